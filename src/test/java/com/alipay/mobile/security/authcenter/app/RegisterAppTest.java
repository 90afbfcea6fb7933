package com.alipay.mobile.security.authcenter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ali.user.mobile.register.RegContext;
import com.ali.user.mobile.register.model.StateUtils;
import com.ali.user.mobile.register.ui.RegPurePhoneActivity;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUNetworkPopDialog;
import com.alipay.mobile.framework.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The login guide's register action (RegContext.goRegByApp) starts the register app, which opens
 * the register page with the action's params; the page's next step makes the typed number the
 * registration's account and asks the register gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterAppTest {

    @Test
    public void goRegByAppOpensTheRegisterPage() throws Exception {
        Activity guide = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle params = new Bundle();
        params.putString("carrierEnable", "true");
        RegContext.getInstance().goRegByApp(guide, params, null);

        Intent started = Await.startedActivity(RegPurePhoneActivity.class);
        assertNotNull(started);
        assertEquals(RegPurePhoneActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("true", started.getStringExtra("carrierEnable"));

        ActivityController<RegPurePhoneActivity> page = Robolectric.buildActivity(RegPurePhoneActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());

        // the number and the keyboard's next key: the number is the registration's account and the
        // register gateway is asked, which can't be had: the network dialog
        EditText phone = page.get().findViewById(R.id.reg_phone_num);
        phone.setText("13800000009");
        phone.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertEquals("13800000009", StateUtils.fromSp().getAccount().getAccount());
        Await.until("the network dialog", () -> ShadowDialog.getLatestDialog() instanceof AUNetworkPopDialog
                && ShadowDialog.getLatestDialog().isShowing());
    }
}
