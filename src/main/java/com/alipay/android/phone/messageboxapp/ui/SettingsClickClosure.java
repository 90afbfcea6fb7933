/*
 * Runs the settings launch as an AspectJ around-closure: run takes the activity and intent from
 * captured state slots 1 and 2 and passes them to SettingsSpan.startSettings.
 */
package com.alipay.android.phone.messageboxapp.ui;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

public final class SettingsClickClosure extends AroundClosure {
    public SettingsClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public final Object run(Object[] args) {
        Object[] state = this.state;
        SettingsSpan.startSettings((TradeSettingActivity)state[1], (Intent)state[2]);
        return null;
    }
}
