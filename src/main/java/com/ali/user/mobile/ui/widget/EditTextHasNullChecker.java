package com.ali.user.mobile.ui.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps buttons enabled only while every checked input has text (a login button needs the
 * account and the password); it watches the inputs' text (addTextChangedListener).
 */
public class EditTextHasNullChecker implements TextWatcher {

    private final List<Button> buttons = new ArrayList<Button>();
    private final List<EditText> views = new ArrayList<EditText>();

    public void addNeedEnabledButton(Button button) {
        if (button != null && !buttons.contains(button)) {
            buttons.add(button);
            check();
        }
    }

    public void addNeedCheckView(EditText view) {
        if (view != null && !views.contains(view)) {
            views.add(view);
            check();
        }
    }

    protected boolean hasNull() {
        for (EditText view : views) {
            if (TextUtils.isEmpty(view.getText())) {
                return true;
            }
        }
        return false;
    }

    protected void check() {
        boolean enabled = !hasNull();
        for (Button button : buttons) {
            button.setEnabled(enabled);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        check();
    }
}
