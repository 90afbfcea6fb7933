/*
 * Extends component layout data with one int spacing value for the message box.
 */
package com.alipay.mobile.socialcardwidget.base.model.component.layout;

public class MessageBoxLayoutData extends ComponentLayoutData {
    public int mMessageLineSpace; //消息盒子，内部文字间距
}
