package com.alipay.mobile.chatapp.model;

/**
 * 气泡消息配音+应用名
 *
 */
public class ChatVoiceOver {

    // 配音内容
    public String voiceOverText;

    // 应用名
    public String appName;
}
