/*
 * Decodes images into bitmaps, down-sampling large ones by powers of two until the longer side is
 * at most 1280 pixels. It also reads photo EXIF rotation, rotates bitmaps and compresses them to
 * JPEG bytes. The methods are independent and keep no state.
 */
package com.dalrolix.furong.common.util2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.dalrolix.furong.base.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * 缩放解码时长边的上限(像素)
     */
    private static final int MAX_SIDE = 1280;

    /**
     * 解码应用的图片资源, 不是位图(如xml drawable)或id无效时返回null
     */
    public static Bitmap decodeResource(int resId) {
        return BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), resId);
    }

    public static Bitmap decodeFileScaled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size into options, without allocating pixels; the
        // second pass decodes with the sample size derived from that size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeBytesScaled(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Same two-pass decode as decodeFileScaled; data must not be null.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = sampleSize(options);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static int sampleSize(BitmapFactory.Options options) {
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Doubles the sample until the longer side fits: for 4000 x 3000 the side goes 4000, 2000,
        // 1000, so the sample is 4 and the bitmap about 1000 x 750. Powers of two can land well
        // under MAX_SIDE, and a size that is not positive keeps the sample at 1.
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * 照片EXIF中的旋转角度: 0, 90, 180 或 270
     */
    public static int readExifRotation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    // Normal, undefined and the flipped orientations all map to 0.
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A file that cannot be read is reported as no rotation rather than as an error.
            return 0;
        }
    }

    /**
     * 角度为0时返回原图
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // The modulo check also returns the same bitmap for 360 or -360.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // filter true smooths the rotated pixels; the result is a new bitmap, and the input is
        // left as it is.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Uses JPEG at quality 90, a format that keeps no transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
