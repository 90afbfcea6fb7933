package com.alipay.mobile.commonui.widget.keyboard;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alipay.mobile.commonui.widget.APEditText;

/**
 * The input box for passwords and other secrets. Its text is masked and, with accessibility
 * protection on, not read out. The keyboard it shows is the system's, as a password field.
 */
public class APSafeEditText extends APEditText {

    private boolean accessibilityProtect;
    private boolean onShowEnableOk = true;

    public APSafeEditText(Context context) {
        super(context);
        init();
    }

    public APSafeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public APSafeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /** The typed text itself (the view shows it masked). */
    public String getSafeText() {
        return getText() == null ? "" : getText().toString();
    }

    /** Keeps accessibility services from reading the text out. */
    public void setAccessibilityProtect(boolean protect) {
        accessibilityProtect = protect;
        setImportantForAccessibility(protect ? View.IMPORTANT_FOR_ACCESSIBILITY_NO : View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
    }

    public boolean isAccessibilityProtect() {
        return accessibilityProtect;
    }

    /** Whether the keyboard's OK key is enabled when the keyboard shows. */
    public void setOnShowEnableOk(boolean enable) {
        onShowEnableOk = enable;
    }

    public boolean isOnShowEnableOk() {
        return onShowEnableOk;
    }

    public void showSafeKeyboard() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
