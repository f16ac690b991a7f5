// Stands in for Fresco's CloseableBitmap: a decoded bitmap image; closing it drops the bitmap.
package com.facebook.imagepipeline.image;

import android.graphics.Bitmap;

public class CloseableBitmap extends CloseableImage {

    private Bitmap bitmap;

    public CloseableBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public synchronized Bitmap getUnderlyingBitmap() {
        return bitmap;
    }

    @Override
    public synchronized void close() {
        // Only drops the reference in this stub, unlike Fresco, whose static bitmap also releases
        // the bitmap through its own reference.
        bitmap = null;
    }

    @Override
    public synchronized boolean isClosed() {
        return bitmap == null;
    }
}
