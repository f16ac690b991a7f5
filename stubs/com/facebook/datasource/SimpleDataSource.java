// Stands in for Fresco's SimpleDataSource: a DataSource whose result or failure is set by its producer.
package com.facebook.datasource;

import com.facebook.common.references.CloseableReference;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class SimpleDataSource<T> implements DataSource<T> {

    private T result;
    private Throwable failure;
    private boolean finished;
    private boolean closed;
    private final Map<DataSubscriber<T>, Executor> subscribers = new LinkedHashMap<DataSubscriber<T>, Executor>();

    public static <T> SimpleDataSource<T> create() {
        return new SimpleDataSource<T>();
    }

    /**
     * A CloseableReference result is handed out as a clone the caller closes.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public synchronized T getResult() {
        // The clone is this stub's own behavior; Fresco's SimpleDataSource returns the stored
        // result as it is, and only its pipeline adapters for closeable results clone references.
        if (result instanceof CloseableReference) {
            return (T) CloseableReference.cloneOrNull((CloseableReference) result);
        }
        return result;
    }

    public synchronized Throwable getFailureCause() {
        return failure;
    }

    public boolean setResult(T value) {
        synchronized (this) {
            if (closed || finished) {
                closeValue(value);
                return false;
            }
            result = value;
            finished = true;
        }
        notifySubscribers();
        return true;
    }

    public boolean setFailure(Throwable throwable) {
        synchronized (this) {
            if (closed || finished) {
                return false;
            }
            failure = throwable;
            finished = true;
        }
        notifySubscribers();
        return true;
    }

    @Override
    public boolean close() {
        T value;
        synchronized (this) {
            if (closed) {
                return false;
            }
            closed = true;
            value = result;
            result = null;
            // Subscribers are dropped with no callback here; Fresco's close calls onCancellation
            // on the subscribers of a source that has not finished.
            subscribers.clear();
        }
        closeValue(value);
        return true;
    }

    @Override
    public void subscribe(DataSubscriber<T> dataSubscriber, Executor executor) {
        synchronized (this) {
            if (closed) {
                return;
            }
            if (!finished) {
                subscribers.put(dataSubscriber, executor);
                return;
            }
        }
        notifySubscriber(dataSubscriber, executor);
    }

    private void notifySubscribers() {
        Map<DataSubscriber<T>, Executor> list;
        synchronized (this) {
            list = new LinkedHashMap<DataSubscriber<T>, Executor>(subscribers);
            subscribers.clear();
        }
        for (Map.Entry<DataSubscriber<T>, Executor> entry : list.entrySet()) {
            notifySubscriber(entry.getKey(), entry.getValue());
        }
    }

    private void notifySubscriber(final DataSubscriber<T> dataSubscriber, Executor executor) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (SimpleDataSource.this) {
                    if (closed) {
                        return;
                    }
                }
                if (getFailureCause() != null) {
                    dataSubscriber.onFailure(SimpleDataSource.this);
                } else {
                    dataSubscriber.onNewResult(SimpleDataSource.this);
                }
            }
        });
    }

    private static void closeValue(Object value) {
        if (value instanceof CloseableReference) {
            ((CloseableReference<?>) value).close();
        }
    }
}
