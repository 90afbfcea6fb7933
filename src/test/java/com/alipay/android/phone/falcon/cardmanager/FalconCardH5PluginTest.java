package com.alipay.android.phone.falcon.cardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.alipay.android.phone.falcon.activities.LandAutoScanActivity;
import com.alipay.android.phone.falcon.manager.CommonCardActivity;
import com.alipay.android.phone.falcon.manager.FalconAlbumImageActivity;
import com.alipay.android.phone.mobilecommon.biometric.R;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A page's card request (Falcon.CardManager, shoot an ID card): the card plugin, joined by the
 * falcon metainfo at start, hands it to FalconTaskManager, which opens the landscape scan page
 * with the request's page settings.
 */
@RunWith(RobolectricTestRunner.class)
public class FalconCardH5PluginTest {

    @Test
    public void idCardRequestOpensTheLandscapeScanPage() {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        assertNotNull(h5Service);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/card.html");
        H5Page page = h5Service.createPage(activity, bundle);
        H5BridgeImpl bridge = (H5BridgeImpl) page.getBridge();

        assertTrue(bridge.onMessageFromJs("h5container.message: {\"func\":\"Falcon.CardManager\",\"param\":"
                + "{\"RequestModel\":\"Shoot\",\"RequestCardType\":\"IDCARD\",\"RequestVToken\":\"token-1\"},"
                + "\"clientId\":\"card_1\"}"));
        ShadowLooper.idleMainLooper();

        Intent started = Await.startedActivity(LandAutoScanActivity.class);
        assertNotNull(started);
        assertEquals(LandAutoScanActivity.class.getName(), started.getComponent().getClassName());
        String params = started.getStringExtra("extra_module_params");
        assertTrue(params, params.contains("\"token\":\"token-1\"") && params.contains("\"totalPageNum\":2"));

        LandAutoScanActivity scan = Robolectric.buildActivity(LandAutoScanActivity.class, started).setup().get();
        assertFalse(scan.isFinishing());
        assertTrue(((TextView) scan.findViewById(R.id.card_top_tips)).getText().length() > 0);
    }

    @Test
    public void requestWithoutModelOpensTheCardPageWithItsCardType() {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/card.html");
        H5Page page = h5Service.createPage(activity, bundle);
        H5BridgeImpl bridge = (H5BridgeImpl) page.getBridge();

        assertTrue(bridge.onMessageFromJs("h5container.message: {\"func\":\"Falcon.CardManager\",\"param\":"
                + "{\"RequestCardType\":\"TempIDCard\",\"RequestVToken\":\"token-2\"},"
                + "\"clientId\":\"card_2\"}"));
        ShadowLooper.idleMainLooper();

        Intent started = Await.startedActivity(CommonCardActivity.class);
        assertEquals("TempIDCard", started.getStringExtra("RequestCardType"));
        assertEquals("token-2", started.getStringExtra("RequestVToken"));
    }

    /**
     * An album photo whose upload gets no answer within the page's 30 seconds: the page's timer
     * ends it with a network failure, and the answer that comes after it is passed over.
     */
    @Test
    public void uploadAnswerAfterTheTimeoutIsPassedOver() throws Exception {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/card.html");
        H5Page page = h5Service.createPage(activity, bundle);
        H5BridgeImpl bridge = (H5BridgeImpl) page.getBridge();

        assertTrue(bridge.onMessageFromJs("h5container.message: {\"func\":\"Falcon.CardManager\",\"param\":"
                + "{\"RequestModel\":\"Albumphoto\",\"RequestCardType\":\"IDCARD\",\"RequestVToken\":\"token-3\","
                + "\"certCode\":\"cert-3\",\"RequestPage\":1,\"RequestTotalPagesNum\":1},\"clientId\":\"card_3\"}"));
        ShadowLooper.idleMainLooper();
        Intent started = Await.startedActivity(FalconAlbumImageActivity.class);
        FalconAlbumImageActivity album = Robolectric.buildActivity(FalconAlbumImageActivity.class, started).setup().get();
        // the picture chooser, passing over the permission request the page starts beside it
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(album).getNextStartedActivityForResult();
        while (pick != null && !Intent.ACTION_PICK.equals(pick.intent.getAction())) {
            pick = Shadows.shadowOf(album).getNextStartedActivityForResult();
        }
        assertNotNull(pick);

        File photo = File.createTempFile("card", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        Shadows.shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file://" + photo.getPath())));
        assertFalse(album.isFinishing());

        // The page's timer measures real time; the upload's answer waits on the main looper
        // meanwhile, as it does on a device whose network answers late.
        long end = System.currentTimeMillis() + Await.DEADLINE_MS;
        while (!album.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(album.isFinishing());

        // the late answer comes now, to the page that has ended
        ShadowLooper.idleMainLooper();
    }
}
