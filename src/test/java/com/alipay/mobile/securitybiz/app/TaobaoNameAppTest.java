package com.alipay.mobile.securitybiz.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.security.taobaoname.TaobaoNameDisplayActivity;
import com.alipay.mobile.security.taobaoname.TaobaoNameExceptionActivity;
import com.alipay.mobile.securitybiz.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Taobao member name app, started by its app id 20000710 (the person center's row) for a
 * logged-in user whose account knows the member name, opens the member name page with that name;
 * for a user with none, the server's "613" (no verified name) opens the exception page.
 */
@RunWith(RobolectricTestRunner.class)
public class TaobaoNameAppTest {

    @Test
    public void taobaoNameAppShowsTheMemberName() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000301");
        user.setLogonId("tb@example.com");
        user.setTaobaoNick("tb_member_301");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        context.startApp(null, "20000710", null);
        Intent started = Await.startedActivity(TaobaoNameDisplayActivity.class);
        assertNotNull(started);
        assertEquals(TaobaoNameDisplayActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<TaobaoNameDisplayActivity> page = Robolectric.buildActivity(TaobaoNameDisplayActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        assertEquals("tb_member_301", ((TextView) page.get().findViewById(R.id.taobao_name)).getText().toString());
    }

    @Test
    public void taobaoNameAppShowsTheExceptionPageForNoVerifiedName() throws Exception {
        File answers = new File(LauncherApplicationAgent.getInstance().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "com.alipay.mobilesecurity.biz.gw.service.taobaonick.TaobaoNickManagerFacade.queryTaobaoNick.json").toPath(),
                "{\"success\":true,\"resultCode\":\"613\"}".getBytes(StandardCharsets.UTF_8));
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000302");
        user.setLogonId("nonick@example.com");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        context.startApp(null, "20000710", null);
        Intent started = Await.startedActivity(TaobaoNameExceptionActivity.class);
        assertEquals(TaobaoNameExceptionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("613", started.getStringExtra(TaobaoNameApp.EXTRA_CODE));

        TaobaoNameExceptionActivity page = Robolectric.buildActivity(TaobaoNameExceptionActivity.class, started).setup().get();
        assertFalse(page.isFinishing());
        APFlowTipView tip = page.findViewById(R.id.ap_flow_tip_view);
        assertTrue(((TextView) tip.getChildAt(1)).getText().toString().startsWith("Your Taobao account has no verified name yet."));
        assertEquals("OK", tip.getActionButton().getText().toString());
    }
}
