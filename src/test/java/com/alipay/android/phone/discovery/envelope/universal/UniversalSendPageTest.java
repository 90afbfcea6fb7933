package com.alipay.android.phone.discovery.envelope.universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.alipay.android.phone.discovery.envelope.R;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The envelope app started with the crowd target and the form panel routes to the send form page,
 * which shows its two forms (envelope, passcode envelope) behind the switch panel, each with its
 * send button off until an amount is typed.
 */
@RunWith(RobolectricTestRunner.class)
public class UniversalSendPageTest {

    @Test
    public void crowdTargetShowsTheSendForms() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        user.setIsCertified("Y");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Bundle params = new Bundle();
        params.putString("target", "crowd");
        params.putString("withPanel", "true");
        context.startApp(null, "88886666", params);
        ShadowLooper.idleMainLooper();
        Intent started = Await.startedActivity(UniversalSendContainerActivity.class);
        assertEquals(UniversalSendContainerActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<UniversalSendContainerActivity> page =
                Robolectric.buildActivity(UniversalSendContainerActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.switch_panel).getVisibility());
        ViewPager forms = page.get().findViewById(R.id.form_container);
        assertEquals(2, forms.getAdapter().getCount());
        Button send = forms.getChildAt(0).findViewById(R.id.coupon_send);
        assertNotNull(send);
        assertFalse(send.isEnabled());
        assertNotNull(forms.getChildAt(1).findViewById(R.id.passcode_tip));
    }
}
