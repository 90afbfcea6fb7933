package com.alipay.mobile.group.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The pieces of the group nickname dialog (the setting page builds the dialog itself): its back
 * key and buttons, and the input watcher that keeps emoji out and shows the characters left.
 */
public final class EditNickNameDialog {
    /** The most characters a nickname may have (the input's filter allows one more). */
    static final int MAX_LENGTH = 27;

    private EditNickNameDialog() {
    }

    /** Told of the nickname the user confirmed. */
    public interface NickNameListener {
        void onNickNameConfirmed(String nickName, Dialog dialog, EditText et);
    }

    /** The back key closes the dialog and runs the page's cancel action. */
    public static final class DialogKeyListener implements DialogInterface.OnKeyListener {
        final Dialog dialog;
        final Runnable cancelListener;

        public DialogKeyListener(Dialog dialog, Runnable cancelListener) {
            this.dialog = dialog;
            this.cancelListener = cancelListener;
        }

        @Override
        public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                dialog.cancel();
                if (cancelListener != null) {
                    cancelListener.run();
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Removes emoji as they are typed and, once the text nears the limit, shows how many
     * characters are left.
     */
    public static final class TextLimitWatcher implements TextWatcher {
        final Pattern emojiPattern;
        final EditText et;
        final TextView leftCount;

        public TextLimitWatcher(Pattern emojiPattern, EditText et, TextView leftCount) {
            this.emojiPattern = emojiPattern;
            this.et = et;
            this.leftCount = leftCount;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            Matcher matcher = emojiPattern.matcher(s.toString());
            if (matcher.find()) {
                String cleaned = matcher.replaceAll("");
                et.setText(cleaned);
                et.setSelection(cleaned.length());
                return;
            }
            int left = MAX_LENGTH - s.length();
            leftCount.setText(String.valueOf(left));
            leftCount.setVisibility(left <= 5 ? View.VISIBLE : View.GONE);
        }
    }

    /** The cancel button: hides the keyboard, closes the dialog and runs the cancel action. */
    public static final class CancelClickListener implements View.OnClickListener {
        final Activity activity;
        final EditText et;
        final Dialog dialog;
        final Runnable cancelListener;

        public CancelClickListener(Activity activity, EditText et, Dialog dialog, Runnable cancelListener) {
            this.activity = activity;
            this.et = et;
            this.dialog = dialog;
            this.cancelListener = cancelListener;
        }

        @Override
        public void onClick(View v) {
            KeyboardUtil.hideKeyboard(activity, et);
            dialog.cancel();
            if (cancelListener != null) {
                cancelListener.run();
            }
        }
    }

    /** The confirm button: a nickname that is not blank and within the limit goes to the listener. */
    public static final class ConfirmClickListener implements View.OnClickListener {
        final NickNameListener listener;
        final EditText et;
        final Dialog dialog;
        final Activity activity;

        public ConfirmClickListener(NickNameListener listener, EditText et, Dialog dialog, Activity activity) {
            this.listener = listener;
            this.et = et;
            this.dialog = dialog;
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            String nickName = et.getText() == null ? "" : et.getText().toString().trim();
            if (TextUtils.isEmpty(nickName) || nickName.length() > MAX_LENGTH) {
                return;
            }
            listener.onNickNameConfirmed(nickName, dialog, et);
        }
    }
}
