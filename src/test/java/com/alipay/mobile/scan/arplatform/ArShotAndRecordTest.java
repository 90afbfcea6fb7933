package com.alipay.mobile.scan.arplatform;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MaScanType;
import com.alipay.mobile.scan.arplatform.app.ui.ArScanView;
import com.alipay.mobile.scan.arplatform.app.ui.CircularProgressBar;
import com.alipay.mobile.scan.arplatform.app.ui.ShotAndRecordView;
import com.alipay.mobile.scan.arplatform.config.PageListener;
import com.alipay.mobile.scan.as.main.MainCaptureActivity;
import com.alipay.mobile.scan.ui.BaseScanFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The shot and record bar over the AR tab: its record mode shows the progress ring, its screenshot label hides it. */
@RunWith(RobolectricTestRunner.class)
public class ArShotAndRecordTest {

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
    public void shotAndRecordBarShowsOverTheArTab() throws Exception {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "10000007", new Bundle());
        ShadowLooper.idleMainLooper();
        Intent started = Await.startedActivity(MainCaptureActivity.class);
        MainCaptureActivity page = Robolectric.buildActivity(MainCaptureActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        BaseScanFragment scan = (BaseScanFragment) page.getSupportFragmentManager().findFragmentById(android.R.id.content);
        MaScanResult code = new MaScanResult();
        code.type = MaScanType.ARCODE;
        code.text = "ar-code-1";
        scan.onScanResult(code, false);
        ShadowLooper.idleMainLooper();
        ArScanView arView = find(scan.getView(), ArScanView.class);

        PageListener.InitParams init = new PageListener.InitParams();
        init.parentContainer = (ViewGroup) scan.getView();
        arView.showShotAndRecordLayout(init, "VIDEO", true);
        ShadowLooper.idleMainLooper();
        ShotAndRecordView bar = find(arView, ShotAndRecordView.class);
        CircularProgressBar ring = find(bar, CircularProgressBar.class);
        assertEquals(View.VISIBLE, ring.getVisibility());
        // the screenshot label takes the bar back to shots: the ring goes
        bar.findViewById(R.id.screenshot).performClick();
        assertEquals(View.GONE, ring.getVisibility());
    }
}
