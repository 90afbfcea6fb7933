/*
 * Base activity for scan screens that sets up the window, theme and services before the superclass
 * onCreate runs. On create it keeps the screen on, turns off the transition animation, picks a
 * no-title theme unless a config value is "YES", drops saved fragment state and registers itself
 * as a throttle interceptor. onDestroy unregisters it, and pause and resume bracket page tracking
 * and a performance scene. Each lifecycle method first calls PatchProxy.proxy and returns without
 * running its own body when the result reports isSupported.
 */
package com.alipay.mobile.scan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alipay.biz.bury.BuryAnt;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.base.scene.UserSceneService;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.performance.PerformanceSceneHelper;
import com.alipay.mobile.performance.sensitive.SceneType;
import com.alipay.mobile.scan.ui.ScanUiCallback;
import com.alipay.phone.scancode.support.ServicePool;

public abstract class BaseScanActivity extends BaseFragmentActivity implements
        UserSceneService.ThrottleInterceptor, ScanUiCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    private UserSceneService userSceneService;

    public BuryAnt bury;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        // Keeps the screen on and turns it on when the activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		// remove activity switch animation。
        overridePendingTransition(0, 0);
        ConfigService configService = (ConfigService) ServicePool.getInstance().getExtService(
                ConfigService.class.getName());
        // Only the exact config value "YES" keeps the current theme; a missing service, a null
        // value or any other string switches to Theme_NoTitleBar before super.onCreate runs.
        if (configService != null
                && TextUtils.equals(configService.getConfig("SCAN_USE_V21"), "YES")) {
            // do nothing
        } else {
            Logger.d("BaseScanActivity", "onCreate(android.R.style.Theme_NoTitleBar)");
            setTheme(android.R.style.Theme_NoTitleBar);
        }
        if (savedInstanceState != null) {
            Logger.w("MainCaptureActivity", "savedInstanceState not nul");
            // Removing the saved support-fragment state stops the fragment manager from restoring
            // old fragments during super.onCreate.
            savedInstanceState.remove("android:support:fragments");
        }
        userSceneService = (UserSceneService) ServicePool.getInstance().findService(
                UserSceneService.class.getName());
        if (userSceneService != null) {
            userSceneService.addThrottleInterceptor(this);
        }

        bury = new BuryAnt();

        // Called last, so the theme choice and the trimmed bundle apply when the superclass
        // creates its state.
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "onDestroy()", new Class[0], void.class).isSupported) {
            return;
        }
        if (userSceneService != null) {
            userSceneService.removeThrottleInterceptor(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean handleThrottle() {
        // Returns false on every call.
        return false;
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "onPause()", new Class[0], void.class).isSupported) {
            return;
        }
        // Page end is logged before super.onPause and page start after super.onResume, so each
        // tracked span covers only the visible period.
        TrackIntegrator.getInstance().logPageEndWithSpmId("a48.b136", this, "Scan", null);
        PerformanceSceneHelper.exitSensitiveScene(SceneType.SCAN_APP);
        super.onPause();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "onResume()", new Class[0], void.class).isSupported) {
            return;
        }
        super.onResume();
        PerformanceSceneHelper.enterSensitiveScene(SceneType.SCAN_APP);
        TrackIntegrator.getInstance().logPageStartWithSpmId("a48.b136", this);
    }

}
