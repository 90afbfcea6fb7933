package com.alipay.mobile.commonui.widget.keyboard;

import android.text.TextWatcher;

/**
 * A TextWatcher for the safe input box: the box tells it of its changes like any watcher, but
 * the text it sees is the masked text.
 */
public abstract class APSafeTextWatcher implements TextWatcher {
}
