package com.alipay.mobile.security.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.security.photo.ui.SelectPhotoActivity;
import com.alipay.mobile.securitybiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The select-photo service, found by its interface, opens the select-photo page for the top app
 * with the caller's title and the placeholder picture it was given.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectPhotoServiceTest {

    @Test
    public void serviceOpensTheSelectPhotoPage() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.startApp(null, "20000725", null);
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        SelectAndEditPhotoService service = context.findServiceByInterface(SelectAndEditPhotoService.class.getName());
        final int[] failed = {0};
        ColorDrawable placeholder = new ColorDrawable(0xff336699);
        service.startEdit(context.getTopApplication(), 11, "Background", "bg", null, placeholder, new SelectAndEditPhotoListener() {
            public void onFailed(int code, int reason, BaseActivity activity) {
                failed[0] = reason;
            }

            public void onImageGot(int code, Bitmap bitmap, byte[] bytes, Bundle bundle, BackgroundCallback callback, BaseActivity activity) {
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(0, failed[0]);
        Intent started = Await.startedActivity(SelectPhotoActivity.class);
        assertNotNull(started);
        assertEquals(SelectPhotoActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<SelectPhotoActivity> page = Robolectric.buildActivity(SelectPhotoActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        assertSame(placeholder, ((ImageView) page.get().findViewById(R.id.select_photo_background_image)).getDrawable());
    }
}
