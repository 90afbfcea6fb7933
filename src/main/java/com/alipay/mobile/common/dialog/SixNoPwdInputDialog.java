/*
 * Password input dialog that supplies its layout and input view id to BasePwdInputDialog and hooks
 * its show and dismiss events. On show it enables OK only when six characters are already entered
 * and opens the safe keyboard; on dismiss it hides the input method. Both constructors register
 * these listeners after the base constructor has run.
 */
package com.alipay.mobile.common.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.alipay.mobile.common.dialog.base.BasePwdInputDialog;
import com.alipay.mobile.common.dialog.base.BasePwdInputDialog.CloseDialogCallback;
import com.alipay.mobile.commonui.widget.keyboard.APSafeEditText;
import com.alipay.mobile.ui.R;

public class SixNoPwdInputDialog extends BasePwdInputDialog {

    public SixNoPwdInputDialog(Context context, CloseDialogCallback callback,
                               String title) {
        super(context, callback, title);
        initListeners();
    }

    public SixNoPwdInputDialog(Context context, CloseDialogCallback callback,
                               String title, String color) {
        super(context, callback, title, color);
        initListeners();
    }

    /**
     * @see BasePwdInputDialog#getLayoutId()
     */
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_six_no_pwd_input;
    }

    @Override
    protected int getPwdInputViewId() {
        return R.id.close_pwd_input;
    }

    private void initListeners() {
        // The anonymous listeners route back to the overridable onShow and onDimiss, so a subclass
        // can change what happens without replacing the listeners.
        this.setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                SixNoPwdInputDialog.this.onShow();
            }
        });
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                onDimiss();
            }
        });
    }

    protected void onDimiss() {
        getBasePwdInputBox().hideInputMethod();
    }

    protected void onShow() {
        // The cast requires the input box's edit text to be an APSafeEditText. With five
        // characters entered, 5 == 6 is false, so OK starts disabled; with six it starts enabled.
        APSafeEditText editText = (APSafeEditText) getBasePwdInputBox().getEditText();
        if (editText != null) {
            editText.setOnShowEnableOk(editText.getSafeText().length() == 6);
            editText.showSafeKeyboard();
        }
    }

}
