/*
 * Passes update-check events on to a RequestCallback. Start, error and completion go straight
 * through, and each emitted item is cast to RequestUpdateHelper and delivered as onSuccess.
 */
package com.dalrolix.http.subscriber;

import com.dalrolix.http.RequestCallback;
import com.dalrolix.http.helper.RequestUpdateHelper;

import rx.Subscriber;

public class UpdateSubscriber extends Subscriber {
    private RequestCallback callback;

    @Override
    public void onNext(Object result) {
        // An item of any other type fails this cast, and the error then reaches onError.
        deliverUpdate((RequestUpdateHelper) result);
    }

    public UpdateSubscriber(RequestCallback callback) {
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

    public void deliverUpdate(RequestUpdateHelper result) {
        callback.onSuccess(result);
    }
}
