package com.alipay.android.phone.discovery.envelope;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A text watcher that does nothing on its own: the envelope pages' watchers extend it and
 * override only the callbacks they need.
 */
public class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
