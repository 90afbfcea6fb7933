package com.alipay.mobile.publicsvc.ppchat.proguard.api;

/**
 * 请求结果回调。
 *
 * @param <T>
 *            回调返回的结果的类型
 */
public interface ResultCallback<T> {
    /**
     * 请求成功
     * 
     * @param result
     *            结果
     */
    public void onSuccess(T result);

    /**
     * 请求失败
     * 
     * @param result
     *            错误的结果
     */
    public void onFail(T result);
}
