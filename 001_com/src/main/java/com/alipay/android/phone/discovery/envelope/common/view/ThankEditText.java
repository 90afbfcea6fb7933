package com.alipay.android.phone.discovery.envelope.common.view;

public class ThankEditText {
    private boolean focused;
    private Object hint;
    private int imeOptions;
    private Object onFocusChangeListener;
    private String text;
    private Object ubbStr;

    public Object getHint() {
        return hint;
    }

    public Object getUbbStr() {
        return ubbStr;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setImeOptions(int arg0) {
        this.imeOptions = arg0;
    }

    public void setOnFocusChangeListener(Object arg0) {
        this.onFocusChangeListener = arg0;
    }

    public void setText(String arg0) {
        this.text = arg0;
    }
}
