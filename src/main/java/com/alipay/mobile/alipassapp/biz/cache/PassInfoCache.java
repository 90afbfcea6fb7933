package com.alipay.mobile.alipassapp.biz.cache;

/**
 * The cached details (T) of single passes, by pass id.
 */
public interface PassInfoCache<T> {
    T loadPassInfo(String passId);

    void savePassInfo(T passInfo);

    void removePassInfo(String passId);
}
