package com.alipay.mobile.common.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.commonui.widget.APBasePwdInputBox;
import com.alipay.mobile.commonui.widget.keyboard.APSafeEditText;

/**
 * A dialog asking for a password: the subclass's layout (with its close view, see
 * {@link #getPwdInputViewId()}), a title, an optional second line (the account), the password box
 * and an OK button. OK hands the typed password to the {@link CloseDialogCallback}; the close view
 * tells it the dialog was cancelled. Who shows the dialog dismisses it.
 */
public abstract class BasePwdInputDialog extends Dialog {

    /** Told when the dialog is closed by OK (with the password) or by its close view. */
    public interface CloseDialogCallback {
        void onClose(boolean confirmed, String pwd);
    }

    private final CloseDialogCallback callback;
    private final APBasePwdInputBox basePwdInputBox;

    public BasePwdInputDialog(Context context, CloseDialogCallback callback, String title) {
        this(context, callback, title, null);
    }

    /** @param subTitle a second line under the title (the dialogs of the gesture pages show the account there); null: none */
    public BasePwdInputDialog(Context context, CloseDialogCallback callback, String title, String subTitle) {
        super(context);
        this.callback = callback;
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), null);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        root.addView(titleView);
        if (!TextUtils.isEmpty(subTitle)) {
            TextView subTitleView = new TextView(context);
            subTitleView.setText(subTitle);
            subTitleView.setTextColor(Color.DKGRAY);
            root.addView(subTitleView);
        }
        basePwdInputBox = new APBasePwdInputBox(context);
        root.addView(basePwdInputBox, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BasePwdInputDialog.this.callback != null) {
                    BasePwdInputDialog.this.callback.onClose(true, getPwd());
                }
            }
        });
        root.addView(ok);
        View close = root.findViewById(getPwdInputViewId());
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BasePwdInputDialog.this.callback != null) {
                        BasePwdInputDialog.this.callback.onClose(false, null);
                    }
                }
            });
        }
        setContentView(root);
    }

    /** The dialog's layout. */
    protected abstract int getLayoutId();

    /** The id, in the layout, of the view that closes the dialog without a password. */
    protected abstract int getPwdInputViewId();

    public APBasePwdInputBox getBasePwdInputBox() {
        return basePwdInputBox;
    }

    public EditText getEditText() {
        return basePwdInputBox.getEditText();
    }

    private String getPwd() {
        EditText editText = basePwdInputBox.getEditText();
        if (editText instanceof APSafeEditText) {
            return ((APSafeEditText) editText).getSafeText();
        }
        return editText.getText().toString();
    }
}
