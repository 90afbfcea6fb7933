package com.alipay.mobile.scan.arplatform;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MaScanType;
import com.alipay.mobile.scan.arplatform.app.ui.ArScanView;
import com.alipay.mobile.scan.arplatform.app.ui.ShareView;
import com.alipay.mobile.scan.as.main.MainCaptureActivity;
import com.alipay.mobile.scan.ui.BaseScanFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The AR tab's share button opens the common share panel: its channels come from the common
 * share service with their names (strings of the ui module, found by name), and a pick of QQ
 * sends the shot to the QQ app.
 */
@RunWith(RobolectricTestRunner.class)
public class ArSharePanelTest {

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
    public void shareButtonOpensTheChannelPanel() throws Exception {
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

        // a shot taken: the render shows it on the share button
        File shot = new File(page.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        arView.showShareView(true, shot.getPath());
        ShareView button = find(arView, ShareView.class);
        Await.until("the button click listener", () -> button.hasOnClickListeners());
        button.performClick();
        ShadowLooper.idleMainLooper();

        Dialog panel = ShadowDialog.getLatestDialog();
        GridView grid = find(panel.getWindow().getDecorView(), GridView.class);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.append(find(grid.getAdapter().getView(i, null, grid), TextView.class).getText()).append(',');
        }
        assertEquals("Contacts,Timeline,Weibo,Weixin,Weixin Moments,QQ,QZone,Copy link,SMS,", names.toString());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        Shadows.shadowOf(page.getPackageManager()).installPackage(qq);
        grid.performItemClick(null, 5, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent send = Await.startedAction(Intent.ACTION_SEND);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.tencent.mobileqq", send.getPackage());
    }
}
