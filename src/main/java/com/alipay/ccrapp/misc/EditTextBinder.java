/*
 * Wires one EditText so that a click, or the first time it gains focus, runs a caller-supplied
 * action, and so that pressing Enter or the Done action closes the soft keyboard.
 */
package com.alipay.ccrapp.misc;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.ccrapp.util.ErrorLogger;
import com.alipay.mobile.common.misc.ExtViewUtil;

/**
 * 此类的目标是EditText控件辅助类
 */

public final class EditTextBinder {
    /**
     * Set once a focus gain has run the action, so later focus gains do not repeat it; clicks are
     * not limited by it.
     */
    boolean focusConsumed;

    public final void bindEditText(EditText editText, final Runnable action) {
        // Reset on every bind, so rebinding lets the next focus gain run the new action once.
        this.focusConsumed = false;
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ErrorLogger.log("EditTextClickHandler onClick");
                action.run();
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !focusConsumed) {
                    focusConsumed = true;
                    action.run();
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 回车或完成时收起软键盘
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    || actionId == EditorInfo.IME_ACTION_DONE) {
                    ExtViewUtil.closeSoftInputWindow(editText);
                }
                // Returning false leaves the event unhandled here, so the editor's default
                // handling still runs after the keyboard is closed.
                return false;
            }
        });
    }
}
