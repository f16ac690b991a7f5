// Stands in for Fresco's DataSubscriber: told when a DataSource gets its result or fails.
package com.facebook.datasource;

public interface DataSubscriber<T> {

    void onNewResult(DataSource<T> dataSource);

    void onFailure(DataSource<T> dataSource);
}
