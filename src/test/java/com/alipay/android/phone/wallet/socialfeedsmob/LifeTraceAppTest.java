package com.alipay.android.phone.wallet.socialfeedsmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.socialtimelinesdk.R;
import com.alipay.mobile.socialtimelinesdk.ui.TPPublishmentActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A home card's publish action starts app 20000285 with the card's publish parameters: the app
 * hands them to the timeline publish service, which opens the publisher page in text mode.
 */
@RunWith(RobolectricTestRunner.class)
public class LifeTraceAppTest {

    @Test
    public void cardPublishActionOpensThePublisher() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Bundle params = new Bundle();
        params.putString("actionType", "edit");
        params.putString("sparam", "{\"ftype\":\"t\",\"text\":\"hello\"}");
        context.startApp(null, "20000285", params);

        Intent started = Await.startedActivity(TPPublishmentActivity_.class);
        assertNotNull(started);
        assertEquals(TPPublishmentActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("publishModeText", started.getStringExtra("publishMode"));

        ActivityController<TPPublishmentActivity_> page =
                Robolectric.buildActivity(TPPublishmentActivity_.class, started).setup();
        Await.until("the publisher's editor", () -> page.get().findViewById(R.id.life_upload_edit) != null);
        assertFalse(page.get().isFinishing());
        assertNotNull(page.get().findViewById(R.id.edit_fragment));
        assertNotNull(page.get().findViewById(R.id.life_upload_edit));
    }
}
