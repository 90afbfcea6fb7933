package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alipay.mobile.commonui.widget.keyboard.APSafeEditText;

/**
 * The box a password is typed into: one safe edit text (its text is read through
 * {@link APSafeEditText#getSafeText()}); the password dialogs show it and hide the keyboard through
 * {@link #hideInputMethod()} when they close.
 */
public class APBasePwdInputBox extends APLinearLayout {

    /** Hears what was typed into a password box (the box's index and its text). */
    public interface PWDInputListener2 {
        void pwdInputed(int index, Editable input);
    }

    protected APSafeEditText editText;

    public APBasePwdInputBox(Context context) {
        super(context);
        init(context);
    }

    public APBasePwdInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        editText = new APSafeEditText(context);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }

    /** Hides the soft keyboard of the box's edit text. */
    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
