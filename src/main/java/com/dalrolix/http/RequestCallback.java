package com.dalrolix.http;

import com.dalrolix.http.helper.BaseRequest;

/**
 * 请求回调
 */
public interface RequestCallback {
    /**
     * 开始执行
     */
    void onStart();

    /**
     * 执行完成
     */
    void onCompleted();

    /**
     * 执行发生错误
     */
    void onError(Throwable e);

    /**
     * 执行成功
     */
    void onSuccess(BaseRequest result);
}
