package com.belrovia.wealth.stock.search.component;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The search page's own keyboard for stock codes: digit keys type into the edit text it serves, a
 * delete key and a confirm key, which tells the page's callback.
 */
public class StockKeyboardView extends LinearLayout implements View.OnClickListener {

    /** Told when the confirm key is pressed. */
    public interface ConfirmCallback {
        void onConfirm();
    }

    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "删除", "0", "确定"};

    private EditText editText;
    private ConfirmCallback confirmCallback;

    public StockKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFD2D5DB);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            TextView key = new TextView(context);
            key.setText(KEYS[i]);
            key.setTag(KEYS[i]);
            key.setGravity(Gravity.CENTER);
            key.setTextSize(20);
            key.setTextColor(0xFF333333);
            key.setBackgroundColor(i == 9 || i == 11 ? 0xFFADB3BC : 0xFFFFFFFF);
            key.setPadding(0, 24, 0, 24);
            key.setOnClickListener(this);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(2, 2, 2, 2);
            row.addView(key, params);
        }
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setConfirmCallback(ConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    /** Whether this keyboard (not the system's) is the one shown. */
    public boolean isCustomShow() {
        return isShow();
    }

    @Override
    public void onClick(View v) {
        String key = (String) v.getTag();
        if ("确定".equals(key)) {
            if (confirmCallback != null) {
                confirmCallback.onConfirm();
            }
            return;
        }
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        if ("删除".equals(key)) {
            if (start != end) {
                text.delete(Math.min(start, end), Math.max(start, end));
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else {
            text.replace(Math.min(start, end), Math.max(start, end), key);
        }
    }
}
