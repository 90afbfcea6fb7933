/*
 * Callback that receives the input text when the send button is clicked.
 */
package com.alipay.mobile.emotion.util;

public interface OnSendBtnClickListener {
    public void onClick(String inputText);
}
