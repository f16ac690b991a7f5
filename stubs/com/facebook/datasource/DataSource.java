// Stands in for Fresco's DataSource: the result of an image pipeline request, ready now or later.
package com.facebook.datasource;

import java.util.concurrent.Executor;

public interface DataSource<T> {

    T getResult();

    boolean close();

    void subscribe(DataSubscriber<T> dataSubscriber, Executor executor);
}
