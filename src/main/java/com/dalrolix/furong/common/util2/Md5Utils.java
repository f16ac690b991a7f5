/*
 * Hashes a file's content with MD5 by streaming it through Digests.md5() and encoding the result
 * with Digests.toHex. It returns null instead of throwing on read errors.
 */
package com.dalrolix.furong.common.util2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Utils {

    /**
     * 文件的MD5(小写十六进制), 读取失败返回null
     */
    public static String fileMd5(File file) {
        MessageDigest digest = Digests.md5();
        // Reads in 8 KB chunks so large files are never held in memory whole.
        byte[] buffer = new byte[8192];
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            int len;
            while ((len = in.read(buffer)) != -1) {
                // Only the first len bytes are fresh; the rest of the buffer may hold data from an
                // earlier read.
                digest.update(buffer, 0, len);
            }
            return Digests.toHex(digest.digest());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }
}
