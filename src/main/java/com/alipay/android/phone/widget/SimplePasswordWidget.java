package com.alipay.android.phone.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.common.PasswordTextWatcher;

/**
 * Six-digit payment password entry: one box per digit, each showing a dot once typed. The digits
 * go into a hidden numeric field whose only watcher is the widget's own; the sixth digit commits
 * the password to the {@link AutoCommitListener}.
 */
public class SimplePasswordWidget extends FrameLayout {
    public static final int PASSWORD_LENGTH = 6;

    public interface AutoCommitListener {
        void performCommit(String password);
    }

    /** The widget's own watcher: draws the dots and commits at the sixth digit. */
    public class SimapleTextWatcherImpl extends PasswordTextWatcher {
        SimapleTextWatcherImpl(EditText editText) {
            super(editText);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = s.length();
            for (int i = 0; i < boxes.length; i++) {
                boxes[i].setText(i < length ? "\u25CF" : "");
            }
            if (length == PASSWORD_LENGTH && listener != null) {
                listener.performCommit(s.toString());
            }
        }
    }

    private final EditText input;
    private final TextView[] boxes = new TextView[PASSWORD_LENGTH];
    private AutoCommitListener listener;

    public SimplePasswordWidget(Context context) {
        this(context, null);
    }

    public SimplePasswordWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setTransformationMethod(PasswordTransformationMethod.getInstance());
        input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        input.setCursorVisible(false);
        input.setTextColor(Color.TRANSPARENT);
        input.setBackgroundColor(Color.TRANSPARENT);
        input.addTextChangedListener(new SimapleTextWatcherImpl(input));
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(Math.max(1, (int) density), Color.GRAY);
            box.setBackground(border);
            row.addView(box, new LinearLayout.LayoutParams(0, (int) (48 * density), 1f));
            boxes[i] = box;
        }
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard();
            }
        });
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAutoCommitListener(AutoCommitListener listener) {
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

    private void showKeyboard() {
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
