package com.alipay.mobile.alipassapp.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.OffersEntryActivity;
import com.alipay.mobile.alipassapp.ui.passdetail.activity.v2.PassDetailActivity;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The pass app, started with no page named (as the home's card collection entry starts it),
 * opens the pass list, which shows the voucher section the server gives with its pass; a tap on
 * the pass opens the pass's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class OffersEntryTest {

    @Test
    public void passListShowsTheServersPassAndOpensItsDetail() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // the server's answer, as local data of the RPC stand-in: one voucher group with one pass
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.kabao.pass.queryGroupPassInfo.json").toPath(),
                ("{\"success\":true,\"groupPassItemList\":[{\"groupType\":\"voucher\",\"defaultTitle\":\"Vouchers\","
                        + "\"guideInfo\":\"1 pass\",\"unReadCount\":0,\"passItemList\":[{\"passId\":\"p1\","
                        + "\"type\":\"voucher\",\"logoText\":\"Lake Cafe\",\"secondLogoText\":\"10 off\","
                        + "\"serialNumber\":\"s1\",\"partnerId\":\"m1\"}]}]}")
                        .getBytes(StandardCharsets.UTF_8));

        Bundle params = new Bundle();
        params.putString("from", "AlipayIndex");
        context.startApp(null, "20000021", params);

        Intent started = Await.startedActivity(OffersEntryActivity.class);
        assertNotNull(started);
        assertEquals(OffersEntryActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<OffersEntryActivity> page =
                Robolectric.buildActivity(OffersEntryActivity.class, started).setup();
        LinearLayout sections = (LinearLayout) page.get().findViewById(R.id.ll_section_zone);
        Await.until("the sections", () -> sections.getChildCount() != 0);
        assertEquals(1, sections.getChildCount());
        View section = sections.getChildAt(0);
        assertEquals("Vouchers", ((TextView) section.findViewById(R.id.tv_section_title)).getText().toString());
        LinearLayout rows = (LinearLayout) section.findViewById(R.id.ll_section_support_zone);
        assertEquals(1, rows.getChildCount());
        View row = rows.getChildAt(0);
        String name = ((TextView) row.findViewById(R.id.tv_pass_merchant_name)).getText().toString();
        assertTrue(name, name.contains("Lake Cafe"));

        // The list drops a tap within 500 ms of the last one (a static time); a tap of the test
        // run just before in this JVM would count as such a repeat.
        Thread.sleep(600);
        row.performClick();
        Intent detail = Await.startedActivity(PassDetailActivity.class);
        assertNotNull(detail);
        assertEquals(PassDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p1", detail.getStringExtra("p"));
        assertEquals("s1", detail.getStringExtra("serialNumber"));
    }
}
