package com.ant.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.ant.phone.airecognize.api.R;
import com.ant.phone.widget.ResultView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The on-device model test page, opened from the running program by its manifest entry: with a
 * model named (cloud id and md5) it shows its result view with the picture button hidden until the
 * model is ready; without one it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class XnnCaptureActivityTest {

    private static Intent pageIntent() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), XnnCaptureActivity.class.getName()));
        return intent;
    }

    @Test
    public void pageWithModelShowsResultView() {
        assertNotNull(LauncherApplicationAgent.getInstance().getMicroApplicationContext());
        Intent intent = pageIntent();
        intent.putExtra(XnnCaptureActivity.CLOUDID, "model-1");
        intent.putExtra(XnnCaptureActivity.MD5, "0123456789abcdef");

        ActivityController<XnnCaptureActivity> page = Robolectric.buildActivity(XnnCaptureActivity.class, intent)
                .create().start().resume();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        assertTrue(page.get().findViewById(R.id.rect_view) instanceof ResultView);
        assertEquals(View.GONE, page.get().findViewById(R.id.chooseImage).getVisibility());
        assertNotNull(page.get().findViewById(R.id.cameraContainer));
    }

    @Test
    public void pageWithoutModelCloses() {
        ActivityController<XnnCaptureActivity> page = Robolectric.buildActivity(XnnCaptureActivity.class, pageIntent())
                .create();
        ShadowLooper.idleMainLooper();
        assertTrue(page.get().isFinishing());
    }
}
