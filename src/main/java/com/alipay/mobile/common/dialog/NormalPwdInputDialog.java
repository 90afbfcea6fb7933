package com.alipay.mobile.common.dialog;

import android.content.Context;

import com.alipay.mobile.common.dialog.base.BasePwdInputDialog;
import com.alipay.mobile.ui.R;

/** The dialog asking for the login password (any length), in the same frame as the six-digit one. */
public class NormalPwdInputDialog extends BasePwdInputDialog {

    public NormalPwdInputDialog(Context context, CloseDialogCallback callback, String title, String subTitle) {
        super(context, callback, title, subTitle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_six_no_pwd_input;
    }

    @Override
    protected int getPwdInputViewId() {
        return R.id.close_pwd_input;
    }
}
