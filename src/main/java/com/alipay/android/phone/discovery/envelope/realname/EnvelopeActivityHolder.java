package com.alipay.android.phone.discovery.envelope.realname;

import com.alipay.android.phone.discovery.envelope.EnvelopeBaseActivity;
import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.redenvelope.proguard.callback.RealNameCallback;

/**
 * Wraps one activity in a public, reassignable field; check() shows the real-name form in it.
 */
public final class EnvelopeActivityHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public EnvelopeBaseActivity activity;

    public EnvelopeActivityHolder(EnvelopeBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the real-name form (RealNameAuthFragment) in the activity's fragment_content with args;
     * its outcome goes to callback. Nothing in the tree tells what the two flags and the load
     * callback switch (the one caller passes true, false and null), so the form shows either way.
     */
    public void check(Bundle args, boolean flag1, boolean flag2, RealNameCallback callback,
            RealNameController.FragmentLoadCallback loadCallback) {
        RealNameAuthFragment fragment = new RealNameAuthFragment();
        fragment.resultCallback = callback;
        activity.startFragment2(fragment, args);
    }
}
