/*
 * Accessor pair for a boolean flag that setIntercept stores and isIntercept reports.
 */
package com.alipay.mobile.emotion.widget;

/**
 * 设置控件的事件是否给父类拦截
 *
 */

public interface Interceptable {
    void setIntercept(boolean intercept);
    boolean isIntercept();
}
