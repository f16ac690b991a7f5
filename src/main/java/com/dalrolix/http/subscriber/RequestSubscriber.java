/*
 * Passes RxJava events on to a RequestCallback. Start, error and completion go straight through,
 * and each emitted item is cast to RequestHelper and delivered as onSuccess.
 */
package com.dalrolix.http.subscriber;

import com.dalrolix.http.RequestCallback;
import com.dalrolix.http.helper.RequestHelper;

import rx.Subscriber;

public class RequestSubscriber extends Subscriber {
    private RequestCallback callback;

    @Override
    public void onNext(Object result) {
        // An item that is not a RequestHelper fails this cast, and the error then reaches onError.
        deliverResult((RequestHelper) result);
    }

    public RequestSubscriber(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onCompleted() {
        callback.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        callback.onError(e);
    }

    public void deliverResult(RequestHelper result) {
        callback.onSuccess(result);
    }
}
