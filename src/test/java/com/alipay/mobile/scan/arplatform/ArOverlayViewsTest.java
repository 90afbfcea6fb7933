package com.alipay.mobile.scan.arplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.distinguishprod.common.service.gw.model.route.LuckyCardModelPB;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MaScanType;
import com.alipay.mobile.scan.arplatform.app.ui.ArScanView;
import com.alipay.mobile.scan.arplatform.app.ui.LittleLuckyView;
import com.alipay.mobile.scan.arplatform.app.ui.ShareView;
import com.alipay.mobile.scan.as.main.MainCaptureActivity;
import com.alipay.mobile.scan.ui.BaseScanFragment;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The AR tab's overlays that the render shows: the year banner, the lucky card and the shot's share preview. */
@RunWith(RobolectricTestRunner.class)
public class ArOverlayViewsTest {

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
    public void overlaysShowOverTheArTab() throws Exception {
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

        arView.showYearBannerView("Scan for the year's cards", null, true);
        assertEquals("Scan for the year's cards", ((TextView) arView.findViewById(R.id.banner_text)).getText().toString());
        assertEquals(View.VISIBLE, arView.findViewById(R.id.arrow).getVisibility());

        final boolean[] closed = new boolean[1];
        LuckyCardModelPB card = new LuckyCardModelPB();
        card.luckyCardBtn = "OK";
        arView.showLittleLuckyView(card, new LittleLuckyView.LittleLuckyViewListener() {
            @Override
            public void onCloseLittleLuckyView() {
                closed[0] = true;
            }

            @Override
            public void onShowLittleLuckyView() {
            }
        });
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Button button = (Button) arView.findViewById(R.id.lucky_card_btn);
        assertEquals("OK", button.getText().toString());
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertTrue(closed[0]);

        // a shot whose file can't be read still gets its preview, a button that shares the shot
        final String[] shared = new String[1];
        arView.setShareListener(new ShareView.OnShareListener() {
            @Override
            public void onShare(boolean isPic, String path) {
                shared[0] = path;
            }
        });
        arView.showShareView(true, "/no/such/shot.jpg");
        ShareView share = find(arView, ShareView.class);
        Await.until("the share click listener", () -> share.hasOnClickListeners());
        share.performClick();
        assertEquals("/no/such/shot.jpg", shared[0]);
    }
}
