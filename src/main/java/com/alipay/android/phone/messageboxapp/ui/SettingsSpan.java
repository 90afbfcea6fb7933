/*
 * A clickable text span that opens the system app-details settings screen for its owner activity's
 * package. onClick does not call startActivity directly. It builds an AspectJ join point from the
 * static part prepared in the static initializer, then hands a SettingsClickClosure to
 * AliAspectCenter. The closure ends in startSettings.
 */
package com.alipay.android.phone.messageboxapp.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alipay.mobile.aspect.AliAspectCenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SettingsSpan extends ClickableSpan {
    private static final JoinPoint.StaticPart startSettingsPoint;
    final TradeSettingActivity owner;

    SettingsSpan(TradeSettingActivity o) {
        this.owner = o;
    }

    @Override
    public void onClick(final View view) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", owner.getPackageName(), null));
        TradeSettingActivity activity = owner;
        // The state array order {this, activity, intent, jp} must match the slots
        // SettingsClickClosure.run reads: index 1 is the activity and index 2 is the intent.
        JoinPoint jp = Factory.makeJP(startSettingsPoint, this, activity, intent);
        // The aspect center runs the closure, which in turn calls startSettings
        AliAspectCenter.aspectOf().doAspect((new SettingsClickClosure(new Object[]{this, activity, intent, jp})).linkClosureAndJoinPoint(4112));
    }

    /**
     * This is the only place the activity is actually started, and it is reached through the
     * closure's run method.
     */
    static final void startSettings(TradeSettingActivity owner, Intent intent) {
        owner.startActivity(intent);
    }

    static {
        Factory factory = new Factory("TradeSettingActivity.java", SettingsSpan.class);
        startSettingsPoint = factory.makeSJP("method-call", factory.makeMethodSig("1041", "startActivity", "com.alipay.android.phone.messageboxapp.ui.TradeSettingActivity", "android.content.Intent", "x0", "", "void"), 314);
    }
}
