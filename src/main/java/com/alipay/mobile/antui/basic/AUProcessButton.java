package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A button that shows that its job is running: while running it is disabled and its text reads
 * "…" after the label.
 */
public class AUProcessButton extends AUButton {

    /** Styles: the main (filled) and the sub (outlined) button. */
    public static final int STYLE_MAIN = 0;
    public static final int STYLE_SUB = 1;

    private CharSequence label;
    private boolean processing;

    public AUProcessButton(Context context) {
        super(context);
    }

    public AUProcessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AUProcessButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setProcessStyle(int style) {
        setBtnType(style == STYLE_SUB ? BTN_TYPE_SUB : BTN_TYPE_MAIN);
    }

    public void startProcess() {
        if (processing) {
            return;
        }
        processing = true;
        label = getText();
        setEnabled(false);
        setText(label + "…");
    }

    public void stopProcess() {
        if (!processing) {
            return;
        }
        processing = false;
        setText(label);
        setEnabled(true);
    }

    public boolean isProcessing() {
        return processing;
    }
}
