// Stands in for Fresco's CloseableImage: a decoded image that frees its memory when closed.
package com.facebook.imagepipeline.image;

import java.io.Closeable;

/**
 * Lacks Fresco's size and dimension getters.
 */
public abstract class CloseableImage implements Closeable {

    @Override
    public abstract void close();

    public abstract boolean isClosed();
}
