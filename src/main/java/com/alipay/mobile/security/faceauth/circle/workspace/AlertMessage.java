/*
 * Holds the content of one alert as a mutable bean: two message lines, positive and negative
 * texts, a title and an icon flag. Every string starts as null and the flag as false, so readers
 * must handle unset fields as null. Each setter stores the given value as is, with no checks or
 * copying.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

/**
 * ALERT信息
 */
public class AlertMessage {
    private String msg1        = null;
    private String msg2        = null;
    private String positive    = null;
    private String negative    = null;
    private String title       = null;
    private boolean showIcon    = false;

    public String getMsg1() {
        return msg1;
    }

    public void setMsg1(String msg1) {
        this.msg1 = msg1;
    }

    public String getMsg2() {
        return msg2;
    }

    public void setMsg2(String msg2) {
        this.msg2 = msg2;
    }

    public String getPositive() {
        return positive;
    }

    public void setPositive(String positive) {
        this.positive = positive;
    }

    public String getNegative() {
        return negative;
    }

    public void setNegative(String negative) {
        this.negative = negative;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

}
