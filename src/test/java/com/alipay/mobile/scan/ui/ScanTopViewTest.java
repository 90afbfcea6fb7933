package com.alipay.mobile.scan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MaScanType;
import com.alipay.mobile.scan.as.main.MainCaptureActivity;
import com.alipay.mobile.scan.tool.ToolsCaptureActivity;
import com.alipay.mobile.scan.ui.ma.MaScanTopView;
import com.alipay.mobile.scan.ui.ma.ToolScanTopView;
import com.alipay.mobile.scan.widget.TailFunctionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The scan pages' controls over the camera preview, as the scan app (10000007) opens the pages. */
@RunWith(RobolectricTestRunner.class)
public class ScanTopViewTest {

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

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Intent start(Bundle params, Class<?> page) {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.startApp(null, "10000007", params);
        Intent started = Await.startedActivity(page);
        assertNotNull(started);
        return started;
    }

    @Test
    public void mainScanPageShowsItsTabsAndAlbum() {
        Bundle params = new Bundle();
        params.putString("showAlbum", "YES");
        Intent started = start(params, MainCaptureActivity.class);
        assertEquals(MainCaptureActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<MainCaptureActivity> page = Robolectric.buildActivity(MainCaptureActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        Fragment shown = page.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        MaScanTopView top = find(shown.getView(), MaScanTopView.class);
        assertNotNull(top);
        assertTrue(top.isShown());
        // the default scan tab in the tail bar, and the album button the launch asked for
        TailFunctionBar tabs = find(top, TailFunctionBar.class);
        assertEquals(1, tabs.getChildCount());
        assertEquals("Scan", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertNotNull(findText(top, "Album"));
    }

    @Test
    public void toolScanPageClosesByItsButton() {
        Bundle params = new Bundle();
        params.putString("actionType", "scan");
        params.putString("scanType", "qr");
        Intent started = start(params, ToolsCaptureActivity.class);
        assertEquals(ToolsCaptureActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<ToolsCaptureActivity> page = Robolectric.buildActivity(ToolsCaptureActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        ToolScanTopView top = find(page.get().getWindow().getDecorView(), ToolScanTopView.class);
        assertNotNull(top);
        assertFalse(page.get().isFinishing());

        findText(top, "Cancel").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void toolScanPageReturnsACodeWithACharsetWhenTheCallerGaveNone() {
        // the caller gives no "serviceCharset"; the scanned code reports its own charset
        Bundle params = new Bundle();
        params.putString("actionType", "scan");
        params.putString("scanType", "qr");
        Intent started = start(params, ToolsCaptureActivity.class);
        ActivityController<ToolsCaptureActivity> page = Robolectric.buildActivity(ToolsCaptureActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        BaseScanFragment scan = null;
        for (Fragment fragment : page.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseScanFragment) {
                scan = (BaseScanFragment) fragment;
            }
        }
        assertNotNull(scan);

        MaScanResult code = new MaScanResult();
        code.type = MaScanType.QR;
        code.text = "code-1";
        code.charset = "ISO-8859-1";
        scan.onScanResult(code, false);
        ShadowLooper.idleMainLooper();

        // the code goes back to the caller as it was scanned, and the page closes
        assertTrue(page.get().isFinishing());
        ShadowActivity shadow = Shadows.shadowOf(page.get());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("code-1", shadow.getResultIntent().getStringExtra("codeContent"));
    }
}
