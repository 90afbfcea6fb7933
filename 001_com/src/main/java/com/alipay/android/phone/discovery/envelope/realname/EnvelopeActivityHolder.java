package com.alipay.android.phone.discovery.envelope.realname;

import com.alipay.android.phone.discovery.envelope.EnvelopeBaseActivity;
import com.alipay.instantrun.ChangeQuickRedirect;

/**
 * Wraps one activity in a public, reassignable field and keeps nothing else.
 */
public final class EnvelopeActivityHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public EnvelopeBaseActivity activity;

    public EnvelopeActivityHolder(EnvelopeBaseActivity activity) {
        this.activity = activity;
    }
}
