package com.alipay.android.phone.globalsearch.api;

/**
 * 加解密接口
 * Decode values of encrypt indexes.
 */
public interface Decryptor
{
    /**
     * 解密
     * @param type       bizName包含的分类名
     */
    String[] decryptValues(String bizName, int type, String[] inp, String[] pages);
}
