/*
 * Carries the extra details sent after a user taps an action item button. The constructor sets
 * position to -1, so an unset page reads as -1 rather than 0, while content stays null and type
 * stays 0.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.bean;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 普通用户点击一个ActionItem的按钮之后，需要额外填写的一些信息
 */
public final class ActionPayload {
    public ActionPayload() {
        position = -1;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * 菜单在哪一页
     */
    public int position;
    /**
     * 触发点击的内容
     */
    public String content;
    /**
     * 触发点击的内容类型
     */
    public int type;
}
