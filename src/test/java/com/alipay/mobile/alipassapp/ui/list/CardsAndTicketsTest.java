package com.alipay.mobile.alipassapp.ui.list;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.ui.carddetail.v2.CardDetailActivity;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.OffersEntryActivity;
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

/**
 * The pass app (20000021) lists the card and the ticket sections the server gives, each with its
 * row; a tap on the card opens the card's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class CardsAndTicketsTest {

    @Test
    public void theCardAndTicketSectionsShowTheirRows() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.kabao.pass.queryGroupPassInfo.json").toPath(),
                ("{\"success\":true,\"groupPassItemList\":["
                        + "{\"groupType\":\"card\",\"defaultTitle\":\"Cards\",\"unReadCount\":0,\"passItemList\":[{\"passId\":\"c1\","
                        + "\"type\":\"mcard\",\"logoText\":\"Gym Club\",\"isRead\":true}]},"
                        + "{\"groupType\":\"ticket\",\"defaultTitle\":\"Tickets\",\"unReadCount\":0,\"passItemList\":[{\"passId\":\"t1\","
                        + "\"type\":\"ticket\",\"logoText\":\"City Cinema\",\"secondLogoText\":\"Film Night\",\"isRead\":true}]}]}")
                        .getBytes(StandardCharsets.UTF_8));

        Bundle params = new Bundle();
        params.putString("from", "AlipayIndex");
        context.startApp(null, "20000021", params);
        OffersEntryActivity page = Robolectric.buildActivity(OffersEntryActivity.class, Await.startedActivity(OffersEntryActivity.class)).setup().get();
        LinearLayout sections = page.findViewById(R.id.ll_section_zone);
        Await.until("the sections", () -> sections.getChildCount() == 2);

        View cards = sections.getChildAt(0);
        assertEquals("Cards", ((TextView) cards.findViewById(R.id.tv_section_title)).getText().toString());
        View card = ((LinearLayout) cards.findViewById(R.id.ll_section_support_zone)).getChildAt(0);
        assertEquals("Gym Club", ((TextView) card.findViewById(R.id.tv_card_title)).getText().toString());
        View tickets = sections.getChildAt(1);
        assertEquals("Tickets", ((TextView) tickets.findViewById(R.id.tv_section_title)).getText().toString());
        View ticket = ((LinearLayout) tickets.findViewById(R.id.ll_section_support_zone)).getChildAt(0);
        assertEquals("Film Night", ((TextView) ticket.findViewById(R.id.tv_first_title)).getText().toString());

        // the list drops a tap within 500 ms of the last one
        Thread.sleep(600);
        card.performClick();
        Intent detail = Await.startedActivity(CardDetailActivity.class);
        assertEquals(CardDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c1", detail.getStringExtra("p"));
    }
}
