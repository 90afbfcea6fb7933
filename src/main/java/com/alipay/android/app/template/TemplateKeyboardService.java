package com.alipay.android.app.template;

import android.view.View;

/** The keyboard of a page's input elements. */
public interface TemplateKeyboardService {
    void hideKeyboard(View view);
}
