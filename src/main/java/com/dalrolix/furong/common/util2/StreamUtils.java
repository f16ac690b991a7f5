/*
 * readAllBytes drains an input stream into a byte array. closeQuietly closes without throwing and
 * is used both here and by Md5Utils.
 */
package com.dalrolix.furong.common.util2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

    /**
     * 读完并关闭输入流
     */
    public static byte[] readAllBytes(InputStream in) throws IOException {
        // The stream is closed in finally on success and on a read error alike, so callers hand
        // over ownership.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Accepts null so callers may pass a stream that was never opened; close failures are
     * swallowed.
     */
    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
