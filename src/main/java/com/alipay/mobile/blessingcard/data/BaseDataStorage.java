package com.alipay.mobile.blessingcard.data;

import com.alibaba.fastjson.TypeReference;

/**
 * 数据存储
 */
public abstract class BaseDataStorage {

    /**
     * 获取数据
     * @param key 数据key
     * @param typeReference 泛型
     * @param <T> 泛型
     * @return 数据
     */
    public abstract <T> T getByReference(String key, TypeReference<T> typeReference);

    /**
     * 获取数据
     * @param key 数据key
     * @param type 类型
     * @param <T> 泛型
     * @return 数据
     */
    public abstract <T> T getByClass(String key, Class<T> type);

    /**
     * 设置数据
     * @param key 数据key
     * @param model 数据value
     */
    public abstract void set(String key, Object model);

    /**
     * 移除数据
     * @param key 数据key
     */
    public abstract void remove(String key);
}
