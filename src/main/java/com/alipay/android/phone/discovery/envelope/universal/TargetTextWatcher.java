/*
 * Text watcher that recomputes the send button's enabled state and tells the fragment the count or
 * amount changed. It then validates the count box again whenever that box holds text.
 */
package com.alipay.android.phone.discovery.envelope.universal;

import android.text.Editable;
import android.text.TextUtils;

import com.alipay.android.phone.discovery.envelope.SimpleTextWatcher;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public final class TargetTextWatcher extends SimpleTextWatcher {
    public static ChangeQuickRedirect changeRedirect;
    final UniversalSendFormFragment fragment;

    TargetTextWatcher(UniversalSendFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (!PatchProxy.proxy(new Object[]{editable}, this, changeRedirect, false, "afterTextChanged(android.text.Editable)", new Class[]{Editable.class}, Void.TYPE).isSupported) {
            this.fragment.sendButton.setEnabled(this.fragment.shouldSendButtonEnable());
            this.fragment.onCountOrAmountChanged();
            // An empty count box is skipped, so clearing it does not trigger checkCountBox.
            if (!TextUtils.isEmpty(this.fragment.countBox.getInputText())) {
                this.fragment.checkCountBox();
            }

        }
    }
}
