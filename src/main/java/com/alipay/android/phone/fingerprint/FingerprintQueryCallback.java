package com.alipay.android.phone.fingerprint;

/**
 * 回调接口，用于接收查询指纹功能的结果
 * 
 *
 */
public interface FingerprintQueryCallback {
    
    /**
     * 查询结果的回调函数
     * 
     * @param isSupportFingerprint ：true, 支持指纹; false，不支持指纹
     */
    public void onResult(boolean isSupportFingerprint);

}
