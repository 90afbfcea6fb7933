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
import com.alipay.mobile.alipassapp.ui.list.activity.v2.list.CurrentPassListActivity;
import android.support.v7.widget.RecyclerView;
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
 * A tap on the voucher section's header of the pass list (the pass app started with no page
 * named) opens the current vouchers' list, which shows the passes the server gives for the group.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrentPassListTest {

    @Test
    public void voucherSectionOpensTheCurrentPassList() throws Exception {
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
        Files.write(new File(answers, "alipay.kabao.pass.queryGroupPassList.json").toPath(),
                ("{\"success\":true,\"pageTitle\":\"My vouchers\",\"hasMore\":false,\"passList\":[{\"passId\":\"p2\","
                        + "\"type\":\"voucher\",\"logoText\":\"Hill Bakery\",\"secondLogoText\":\"5 off\","
                        + "\"serialNumber\":\"s2\",\"partnerId\":\"m2\"}]}")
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
        // The list drops a tap within 500 ms of the last one (a static time); a tap of the test
        // run just before in this JVM would count as such a repeat.
        Thread.sleep(600);
        section.findViewById(R.id.fl_section_header).performClick();
        Intent list = Await.startedActivity(CurrentPassListActivity.class);
        assertNotNull(list);
        assertEquals(CurrentPassListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("Vouchers", list.getStringExtra("EXTRA_KEY_TITLE"));

        ActivityController<CurrentPassListActivity> listPage =
                Robolectric.buildActivity(CurrentPassListActivity.class, list).setup();
        RecyclerView rows = (RecyclerView) listPage.get().findViewById(R.id.rv_item_list);
        String shown = Await.value("a pass row's merchant", () -> {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 1920);
            String merchant = null;
            for (int c = 0; c < rows.getChildCount(); c++) {
                TextView name = (TextView) rows.getChildAt(c).findViewById(R.id.tv_pass_merchant_name);
                if (name != null && name.getText().length() > 0) {
                    merchant = name.getText().toString();
                }
            }
            return merchant;
        });
        assertNotNull(shown);
        assertTrue(shown, shown.contains("Hill Bakery"));
    }
}
