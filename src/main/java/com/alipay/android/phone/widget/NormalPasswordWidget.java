package com.alipay.android.phone.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Payment password entry of any length: a password field and a confirm button; the button or the
 * keyboard's done key commits a non-empty password to the {@link CommitListener}.
 */
public class NormalPasswordWidget extends LinearLayout {
    public interface CommitListener {
        void performCommit(String password);
    }

    private final EditText input;
    private final Button confirm;
    private CommitListener listener;

    public NormalPasswordWidget(Context context) {
        this(context, null);
    }

    public NormalPasswordWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    commit();
                    return true;
                }
                return false;
            }
        });
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        addView(confirm, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCommitListener(CommitListener listener) {
        this.listener = listener;
    }

    /** Empties the entry for a new try. */
    public void clearPwd() {
        input.setText("");
    }

    public EditText getEditText() {
        return input;
    }

    /** Releases the entry when its screen goes: the typed password is wiped and the listener dropped. */
    public void destroy() {
        input.setText("");
        listener = null;
    }

    private void commit() {
        String password = input.getText().toString();
        if (password.length() > 0 && listener != null) {
            listener.performCommit(password);
        }
    }
}
