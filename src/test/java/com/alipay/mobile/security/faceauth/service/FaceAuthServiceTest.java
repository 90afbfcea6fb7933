package com.alipay.mobile.security.faceauth.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.biometric.face.R;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.security.faceauth.api.AntDetectParameter;
import com.alipay.mobile.security.faceauth.api.AntDetectResponse;
import com.alipay.mobile.security.faceauth.api.FaceAuthService;
import com.alipay.mobile.security.faceauth.ui.bank.NavigationActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The face auth service, found by its interface: a check opens the navigation page with the
 * request; backing out of it ends the check, and the caller hears a failed response with its tag.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceAuthServiceTest {

    @Test
    public void backingOutOfTheFaceCheckTellsTheCallerItFailed() {
        FaceAuthService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(FaceAuthService.class.getName());
        List<AntDetectResponse> heard = new ArrayList<AntDetectResponse>();
        AntDetectParameter request = new AntDetectParameter();
        request.setTag("check-1");
        service.auth(request, heard::add);

        Intent started = Await.startedActivity(NavigationActivity.class);
        assertEquals(NavigationActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<NavigationActivity> page = Robolectric.buildActivity(NavigationActivity.class, started).setup();
        TextView description = page.get().findViewById(R.id.nav_description);
        assertEquals(page.get().getString(R.string.face_detect_nav_msg_description), description.getText().toString());

        page.get().onBackPressed();
        ShadowLooper.idleMainLooper();

        assertEquals(1, heard.size());
        assertNotNull(heard.get(0));
        assertFalse(heard.get(0).isSuccess());
        assertEquals("check-1", heard.get(0).getTag());
    }

    @Test
    public void theBackKeyAnswersTheCheckOnce() {
        FaceAuthService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(FaceAuthService.class.getName());
        List<AntDetectResponse> heard = new ArrayList<AntDetectResponse>();
        AntDetectParameter request = new AntDetectParameter();
        request.setTag("check-2");
        service.auth(request, heard::add);

        Intent started = Await.startedActivity(NavigationActivity.class);
        ActivityController<NavigationActivity> page = Robolectric.buildActivity(NavigationActivity.class, started).setup();
        List<Intent> answers = new ArrayList<Intent>();
        LocalBroadcastManager.getInstance(page.get()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answers.add(intent);
            }
        }, new IntentFilter("android.alipay.mobile.security.faceauth"));

        page.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();

        assertEquals(1, heard.size());
        assertEquals("check-2", heard.get(0).getTag());
        assertEquals(1, answers.size());
    }
}
