/*
 * Receives an AsyncRpcTask's start, success, failure-code and finally events, which that class
 * delivers on the main thread.
 */
package com.alipay.mobile.redenvelope.proguard.async;

public interface TaskCallback<Q, B> {
    void onFaild(int i);

    void onFinally();

    void onStart();

    void onSuccess(Q q, B b);
}
