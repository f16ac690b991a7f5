// Stands in for Fresco's CloseableReference: a counted reference that closes its value when the last one is closed.
package com.facebook.common.references;

import java.io.Closeable;
import java.io.IOException;

public final class CloseableReference<T extends Closeable> implements Cloneable, Closeable {

    private static final class Shared<T extends Closeable> {
        final T value;
        int count = 1;

        Shared(T value) {
            this.value = value;
        }
    }

    private final Shared<T> shared;
    private boolean closed;

    private CloseableReference(Shared<T> shared) {
        this.shared = shared;
    }

    public static <T extends Closeable> CloseableReference<T> of(T value) {
        return value == null ? null : new CloseableReference<T>(new Shared<T>(value));
    }

    public synchronized T get() {
        if (closed) {
            throw new IllegalStateException("CloseableReference already closed");
        }
        return shared.value;
    }

    public synchronized boolean isValid() {
        return !closed;
    }

    @Override
    public synchronized CloseableReference<T> clone() {
        if (closed) {
            throw new IllegalStateException("CloseableReference already closed");
        }
        synchronized (shared) {
            shared.count++;
        }
        return new CloseableReference<T>(shared);
    }

    public static <T extends Closeable> CloseableReference<T> cloneOrNull(CloseableReference<T> ref) {
        return ref != null && ref.isValid() ? ref.clone() : null;
    }

    @Override
    public void close() {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        boolean last;
        synchronized (shared) {
            last = --shared.count == 0;
        }
        if (last) {
            try {
                shared.value.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void closeSafely(CloseableReference<?> ref) {
        if (ref != null) {
            ref.close();
        }
    }
}
