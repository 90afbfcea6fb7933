package com.alipay.mobile.pubsvc.life.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A life account's all-messages page (in the manifest, opened from the home's message list):
 * with no template message of the account in the chat store it shows its "no messages" view.
 */
@RunWith(RobolectricTestRunner.class)
public class LifeTemplateActivityTest {

    @Test
    public void anAccountWithoutMessagesShowsTheEmptyView() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000616");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        LoggerFactory.getLogContext().setUserId(user.getUserId());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifeTemplateActivity.class);
        intent.putExtra("publicId", "2015000000000616");
        intent.putExtra("publicName", "Corner Bakery");
        LifeTemplateActivity page = Robolectric.buildActivity(LifeTemplateActivity.class, intent).setup().get();
        View empty = page.findViewById(ResourceIds.Id.template_empty_error);
        Await.until("the empty view shown", () -> empty.getVisibility() == View.VISIBLE);
        assertFalse(page.isFinishing());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
