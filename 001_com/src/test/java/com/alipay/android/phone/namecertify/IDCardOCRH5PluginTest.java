package com.alipay.android.phone.namecertify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.alipay.android.phone.namecertify.ui.ImageSupporterActivity;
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
}
