package com.alipay.android.phone.namecertify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.alipay.android.phone.falcon.idcard.IdCardPhoto;
import com.alipay.android.phone.falcon.idcard.IdCardRecognizeService;
import com.alipay.android.phone.falcon.idcard.IdCardRecognizeService.IdCardConstants;

import com.alipay.android.phone.namecertify.ui.ImageSupporterActivity;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * A real-name page of the H5 container asks for a picture from the album (securityPhoto): the
 * name certify bundle's plugin, given to the container at the program's start, opens the picture
 * chooser, which asks the phone's gallery for a picture.
 */
@RunWith(RobolectricTestRunner.class)
public class IDCardOCRH5PluginTest {

    @Test
    public void albumPhotoOpensThePictureChooser() {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/certify.html");
        H5Page page = h5Service.createPage(activity, bundle);
        assertNotNull(page);

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        H5BridgeImpl bridge = (H5BridgeImpl) page.getBridge();
        assertTrue(bridge.onMessageFromJs("h5container.message: {\"func\":\"securityPhoto\","
                + "\"param\":{\"channel\":\"album\",\"imgs\":\"front\"},\"clientId\":\"photo_1\"}"));
        ShadowLooper.idleMainLooper();

        Intent chooser = Await.startedActivity(ImageSupporterActivity.class);
        assertNotNull(chooser);
        assertEquals(ImageSupporterActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals(1, chooser.getIntExtra("OperationType", 0));

        ImageSupporterActivity chooserPage = Robolectric.buildActivity(ImageSupporterActivity.class, chooser)
                .create().get();
        Intent pick = Await.startedAction(Intent.ACTION_PICK);
        assertNotNull(pick);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
    }

    /**
     * A page asks for both sides of the ID card: the capture page hands the portrait side (kept
     * for later) and then the emblem side to the recognition service, and the page gets one
     * answer with both images.
     */
    @Test
    public void bothSidesCaptureAnswersThePageWithBothImages() {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/certify.html");
        H5Page page = h5Service.createPage(activity, bundle);
        WebView webView = ((H5WebView) page.getWebView()).getWebView();

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":\"securityPhoto\","
                + "\"param\":{\"credentialType\":\"idcard\",\"captureType\":\"Both\",\"imgs\":\"front\"},"
                + "\"clientId\":\"ocr_1\"}"));
        Intent capture = Await.startedActivity(IdCardPhoto.class);
        assertEquals(2, capture.getIntExtra("pageNum", 0));

        // What the capture page hands back: the front side first (callbacks kept), then the back.
        IdCardRecognizeService service = (IdCardRecognizeService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().getExtServiceByInterface(IdCardRecognizeService.class.getName());
        Bundle front = new Bundle();
        front.putString(IdCardConstants.ResultQuitFlag, "notquit");
        front.putByteArray(IdCardConstants.ResultImgByte, new byte[] {1, 2, 3});
        front.putInt(IdCardConstants.ResultPhotoType, 1);
        front.putString(IdCardConstants.ResultName, "Zhang San");
        front.putString("captureType", "Both");
        service.doCallBack(front, false);
        Bundle back = new Bundle();
        back.putString(IdCardConstants.ResultQuitFlag, "notquit");
        back.putByteArray(IdCardConstants.ResultImgByte, new byte[] {4, 5, 6});
        back.putInt(IdCardConstants.ResultPhotoType, 2);
        service.doCallBack(back);

        String answer = Await.value("the answer to ocr_1", () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("ocr_1") ? js : null;
        });
        assertTrue(answer, answer.contains("\"imagePortrait\":\"AQID\""));
        assertTrue(answer, answer.contains("\"imageEmblem\":\"BAUG\""));
        assertTrue(answer, answer.contains("\"name\":\"Zhang San\""));
    }
}
