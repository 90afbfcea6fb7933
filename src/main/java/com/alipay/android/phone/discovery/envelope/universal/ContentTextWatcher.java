/*
 * Text watcher that recomputes the send button's enabled state and tells the fragment the count or
 * amount changed. It then validates the amount box again when that box has text.
 */
package com.alipay.android.phone.discovery.envelope.universal;

import android.text.Editable;
import android.text.TextUtils;

import com.alipay.android.phone.discovery.envelope.SimpleTextWatcher;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public final class ContentTextWatcher extends SimpleTextWatcher {
    public static ChangeQuickRedirect changeRedirect;
    final UniversalSendFormFragment fragment;

    ContentTextWatcher(UniversalSendFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (!PatchProxy.proxy(new Object[]{editable}, this, changeRedirect, false, "afterTextChanged(android.text.Editable)", new Class[]{Editable.class}, Void.TYPE).isSupported) {
            // Enablement is recomputed first, so it reflects the new text before the change
            // callback and the validation run.
            this.fragment.sendButton.setEnabled(this.fragment.shouldSendButtonEnable());
            this.fragment.onCountOrAmountChanged();
            // Validation is skipped while the amount box is empty; what the false argument
            // controls is decided inside checkAmountBox.
            if (!TextUtils.isEmpty(this.fragment.amountBox.getInputText())) {
                this.fragment.checkAmountBox(false);
            }

        }
    }
}
