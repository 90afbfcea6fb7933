package com.alipay.mobile.security.gesture.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.gesturebiz.R;
import com.alipay.mobile.security.securitycommon.SecurityCommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The gesture verify app, started by its app id 20000006, opens the way to unlock the user
 * registered: the gesture verify page, where the right gesture passes; or first the fingerprint
 * page, which on this device (no fingerprint authenticator) tells that the device does not
 * support it.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureVerifyAppTest {

    private static UserInfo loginUser(MicroApplicationContext context, String fingerprintInfo) {
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        user.setLogonId("user@example.com");
        user.setGesturePwd("002&" + SecurityCommonUtil.getMD5Str("0125"));
        user.setFingerprintAuthInfo(fingerprintInfo);
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        return user;
    }

    private static Intent startedActivity(Class<?> page) throws InterruptedException {
        Intent started = Await.startedActivity(page);
        return started;
    }

    @Test
    public void appOpensTheGestureVerifyPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        loginUser(context, null);

        context.startApp(null, "20000006", null);
        Intent started = startedActivity(GestureVerifyActivity_.class);
        assertNotNull(started);
        assertEquals(GestureVerifyActivity_.class.getName(), started.getComponent().getClassName());

        ActivityController<GestureVerifyActivity_> page = Robolectric.buildActivity(GestureVerifyActivity_.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        page.get().onWindowFocusChanged(true);
        View lock = page.get().findViewById(R.id.lockView);
        draw(page.get(), lock, 0, 1, 2, 5);
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void appOpensTheFingerprintPageFirst() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        loginUser(context, "{\"fingerIndex\":\"01\",\"pubKey\":\"AAAA\"}");

        context.startApp(null, "20000006", null);
        Intent started = startedActivity(FingerPrintVerifyActivity_.class);
        assertNotNull(started);
        assertEquals(FingerPrintVerifyActivity_.class.getName(), started.getComponent().getClassName());

        ActivityController<FingerPrintVerifyActivity_> page = Robolectric.buildActivity(FingerPrintVerifyActivity_.class, started).setup();
        Dialog notice = Await.value("the notice dialog", () ->
                ShadowDialog.getLatestDialog() instanceof AUNoticeDialog ? ShadowDialog.getLatestDialog() : null);
        assertTrue(notice instanceof AUNoticeDialog);
        assertEquals(page.get().getString(R.string.fingerprint_dialog_device_unsupport),
                ((AUNoticeDialog) notice).getMsg().getText().toString());
        assertFalse(page.get().isFinishing());
    }

    /** Drags a finger over the pad's cells (numbered row by row from 0), through the page. */
    private static void draw(GestureVerifyActivity_ page, View lock, int... cells) {
        float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        assertTrue(cell > 0);
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = (cells[i] % 3 + 0.5f) * cell;
            float y = (cells[i] / 3 + 0.5f) * cell;
            lock.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        lock.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0, 0, 0));
    }
}
