package com.alipay.android.phone.wallet.o2ointl.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.android.phone.wallet.o2ointl.activity.IntlCommonDynamicPageActivity;
import com.alipay.android.phone.wallet.o2ointl.base.widget.DynamicWrappedRecyclerView;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The overseas app, started by its app id, opens the page its start's "target" names; a target
 * that no page answers opens nothing (the app only logs it); the "commonDynamicPage" target opens the
 * common dynamic page for the page type given, which asks for its content and stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class O2oIntlAppTest {

    @Test
    public void overseasAppOpensNoPageForAnUnknownTarget() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Bundle params = new Bundle();
        params.putString("target", "noSuchPage");
        context.startApp(null, "20000870", params);
        // the app decides on its start; what it posts runs on the main looper
        ShadowLooper.idleMainLooper();

        assertTrue(context.findAppById("20000870") instanceof O2oIntlApp);
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void overseasAppOpensTheCommonDynamicPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Bundle params = new Bundle();
        params.putString("target", "commonDynamicPage");
        params.putString("pageType", "b553");
        params.putString("pageTitle", "Overseas");
        context.startApp(null, "20000870", params);

        Intent started = Await.startedActivity(IntlCommonDynamicPageActivity.class);
        assertNotNull(started);
        assertEquals(IntlCommonDynamicPageActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<IntlCommonDynamicPageActivity> page =
                Robolectric.buildActivity(IntlCommonDynamicPageActivity.class, started).setup();
        // the page's load is answered within its start; what it posts runs on the main looper
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        assertEquals("a108.b553", page.get().getPageSpmId());
        assertTrue(page.get().findViewById(R.id.recycler_view) instanceof DynamicWrappedRecyclerView);
    }
}
