/*
 * Starts the pet micro-app: the launch bundle received at creation or restart is kept, then turned
 * into an intent for one of two activities and started through the micro-application context.
 * After that start, a local "event_pet_launch" broadcast is sent and a per-user opened flag is
 * stored. onCreate only records the bundle, so the first dispatch happens in onStart, while
 * onRestart replaces the stored bundle and dispatches at once. Each method first asks PatchProxy
 * and returns early, with the proxy's result where there is one, when the call is reported as
 * supported.
 */
package com.alipay.mobile.pet.app;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.pet.ui.ExploreActivity;
import com.alipay.mobile.pet.ui.WelcomeActivity;
import com.alipay.mobile.pet.util.Logger;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;

public class PetApplication extends ActivityApplication {
    private static final String TAG = "PetApplication";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Last launch bundle from onCreate or onRestart; onStart dispatches with whatever was stored
     * here.
     */
    private Bundle inArgs;

    @Override
    public String getEntryClassName() {
        // Returns null; the activity to open is chosen per launch by matchIntent inside dispatch
        // instead.
        return null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        Logger.d(TAG, "onCreate");
        // Only stored here; nothing is launched until onStart calls dispatch with this bundle.
        this.inArgs = bundle;
    }

    @Override
    public void onRestart(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onRestart(android.os.Bundle)", new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        this.inArgs = bundle;
        dispatch(bundle);
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onStart()", new Class[0], void.class).isSupported) {
            return;
        }
        Logger.d(TAG, "onStart");
        dispatch(this.inArgs);
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onDestroy(android.os.Bundle)", new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        Logger.d(TAG, "onDestroy");
    }

    private void dispatch(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "dispatch(android.os.Bundle)", new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        Logger.d(TAG, "The parameters of starting app is " + bundle);
        // 启动调度
        Intent i = matchIntent(bundle);
        // The activity start is requested before the broadcast, so receivers of the launch event
        // hear it after the start request.
        getMicroApplicationContext().startActivity(this, i);
        sendPetLaunchBroadcast();
    }

    private Intent matchIntent(Bundle bundle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "matchIntent(android.os.Bundle)", new Class[]{Bundle.class}, Intent.class);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }
        // getString yields null when the key is absent, equalsIgnoreCase then returns false and
        // WelcomeActivity stays the default; only "learn" in any letter case, e.g. "LEARN",
        // selects ExploreActivity.
        String params = bundle.getString("target");

        Class<?> entry = WelcomeActivity.class;
        Intent intent;
        if ("learn".equalsIgnoreCase(params)) {
            entry = ExploreActivity.class;
        }
        intent = new Intent(getMicroApplicationContext().getApplicationContext(), entry);
        // The whole launch bundle is handed to the chosen activity under "launchParams".
        intent.putExtra("launchParams", bundle);

        return intent;
    }

    private void sendPetLaunchBroadcast() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "sendPetLaunchBroadcast()", new Class[0], void.class).isSupported) {
            return;
        }
        Logger.d(TAG, "sendPetLaunchBroadcast");
        Application context = AlipayApplication.getInstance().getApplicationContext();
        Intent intent = new Intent("event_pet_launch");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        String userId = AlipayUtils.getCurUserId();
        // The key is the current user id followed by "PetHasOpened", so each user gets a separate
        // flag in shared preferences.
        String key = userId + "PetHasOpened";
        // Written only when the value is absent or empty; once "true" is stored, later launches
        // leave it unchanged.
        if (TextUtils.isEmpty(AlipayUtils.getStringFromSp(context, key, null))) {
            AlipayUtils.putStringToSp(context, key, "true");
        }
    }
}
