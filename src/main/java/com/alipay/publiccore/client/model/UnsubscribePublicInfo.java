package com.alipay.publiccore.client.model;

/**
 * 取消订阅生活号信息
 */
public class UnsubscribePublicInfo {
    
    /**
     * 生活号ID
     */
    public String publicId; 
    
    /**
     * 是否取消订阅成功
     */
    public boolean unsubscribe = false; 
    
    /**
     * 是否取关成功
     */
    public boolean unfollow = false; 
    
}
