/*
 * Declares a message that exposes an action string and maps an int event to an int result.
 */
package com.alipay.mobile.socialcardwidget.base.view;

public interface IBaseViewMsg {

    public String getAction();

    public int event(int what);
}
