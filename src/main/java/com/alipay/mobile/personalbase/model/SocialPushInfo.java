/*
 * Plain holder of an avatar size and URL, a title, and a flag for whether to show a push.
 */
package com.alipay.mobile.personalbase.model;

public class SocialPushInfo{
    /**
     * 头像尺寸
     */
    public int headSize;
    /**
     * 头像地址
     */
    public String headUrl;
    /**
     * 显示名
     */
    public String titleName;
    /**
     * 是否显示推送
     */
    public boolean showPush;
}
