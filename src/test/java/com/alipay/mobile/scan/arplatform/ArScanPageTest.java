package com.alipay.mobile.scan.arplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MaScanType;
import com.alipay.mobile.scan.arplatform.app.ui.ArScanView;
import com.alipay.mobile.scan.as.main.MainCaptureActivity;
import com.alipay.mobile.scan.ui.BaseScanFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** An AR code scanned on the main scan page opens the page's AR tab, the AR render over the preview. */
@RunWith(RobolectricTestRunner.class)
public class ArScanPageTest {

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void arCodeOpensTheArTab() {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "10000007", new Bundle());
        ShadowLooper.idleMainLooper();
        Intent started = Await.startedActivity(MainCaptureActivity.class);
        assertEquals(MainCaptureActivity.class.getName(), started.getComponent().getClassName());
        MainCaptureActivity page = Robolectric.buildActivity(MainCaptureActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        BaseScanFragment scan = (BaseScanFragment) page.getSupportFragmentManager().findFragmentById(android.R.id.content);

        MaScanResult code = new MaScanResult();
        code.type = MaScanType.ARCODE;
        code.text = "ar-code-1";
        scan.onScanResult(code, false);
        ShadowLooper.idleMainLooper();

        // the AR render's overlay sits over the scan page's preview
        ArScanView arView = find(scan.getView(), ArScanView.class);
        assertNotNull(arView);
        assertEquals(scan.getView(), arView.getParent());
    }

    /**
     * The device config of the NEON switch falls back to its level 0 entry, whose value is no
     * number: the AR code still opens the AR tab.
     */
    @Test
    public void arCodeOpensTheArTabWithANonNumericNeonFallback() {
        ConfigService config = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        config.saveConfigs(Collections.singletonMap("FALCON_AR_PLATFORM_COMPATIBLE_NEON", "{\"0\":\"on\"}"));
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "10000007", new Bundle());
        ShadowLooper.idleMainLooper();
        Intent started = Await.startedActivity(MainCaptureActivity.class);
        MainCaptureActivity page = Robolectric.buildActivity(MainCaptureActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        BaseScanFragment scan = (BaseScanFragment) page.getSupportFragmentManager().findFragmentById(android.R.id.content);

        MaScanResult code = new MaScanResult();
        code.type = MaScanType.ARCODE;
        code.text = "ar-code-2";
        scan.onScanResult(code, false);
        ShadowLooper.idleMainLooper();

        ArScanView arView = find(scan.getView(), ArScanView.class);
        assertNotNull(arView);
        assertEquals(scan.getView(), arView.getParent());
    }
}
