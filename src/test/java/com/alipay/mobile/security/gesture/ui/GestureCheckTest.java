package com.alipay.mobile.security.gesture.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.GestureService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.gesturebiz.R;
import com.alipay.mobile.security.securitycommon.SecurityCommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The gesture service, found by its interface, opens the gesture check page for the logged-in
 * user who set a gesture: a wrong pattern tells how many tries are left, the right one passes the
 * check and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureCheckTest {

    @Test
    public void gestureServiceOpensTheCheckPage() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        user.setLogonId("user@example.com");
        // the gesture linking the top row and the middle of the right column, stored as a gesture
        // setting stores it
        user.setGesturePwd("002&" + SecurityCommonUtil.getMD5Str("0125"));
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        GestureService gestures = context.findServiceByInterface(GestureService.class.getName());
        gestures.validateGesture();
        ShadowLooper.idleMainLooper();
        Intent started = Await.startedActivity(GestureActivity_.class);
        assertNotNull(started);
        assertEquals(GestureActivity_.class.getName(), started.getComponent().getClassName());

        ActivityController<GestureActivity_> page = Robolectric.buildActivity(GestureActivity_.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        TextView hint = (TextView) page.get().findViewById(R.id.topTextView);
        assertEquals(page.get().getString(R.string.gesture_password_check), hint.getText().toString());

        View lock = page.get().findViewById(R.id.lockView);
        draw(lock, 0, 1, 2, 4);
        assertEquals(String.format(page.get().getString(R.string.gesture_passwordIsWrong_limit), 4),
                hint.getText().toString());
        assertEquals("1", accounts.getUserInfoBySql(null, null).getGestureErrorNum());
        assertFalse(page.get().isFinishing());

        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        draw(lock, 0, 1, 2, 5);
        assertTrue(page.get().isFinishing());
        assertEquals("0", accounts.getUserInfoBySql(null, null).getGestureErrorNum());
    }

    /** Drags a finger over the pad's cells (numbered row by row from 0). */
    private static void draw(View lock, int... cells) {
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
