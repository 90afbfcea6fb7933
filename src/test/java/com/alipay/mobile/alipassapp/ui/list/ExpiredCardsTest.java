package com.alipay.mobile.alipassapp.ui.list;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.OffersEntryActivity;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.list.CurrentCardListActivity;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.list.ExpiredCardListActivity;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APTitleBar;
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
import org.robolectric.RuntimeEnvironment;

/**
 * The card list, opened as the pass list's card section opens it, has the expired cards button in
 * its title bar; it opens the expired card list, which lists the cards the server gives.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpiredCardsTest {

    @Test
    public void theCardListOpensTheExpiredCards() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.kabao.pass.queryGroupPassList.json").toPath(),
                ("{\"success\":true,\"pageTitle\":\"Expired cards\",\"hasMore\":false,\"passList\":[{\"passId\":\"c9\","
                        + "\"type\":\"mcard\",\"logoText\":\"Old Gym\",\"isRead\":true,\"status\":\"expired\"}]}")
                        .getBytes(StandardCharsets.UTF_8));

        // the pass app, as the home's card collection entry starts it, with its pass list
        Bundle params = new Bundle();
        params.putString("from", "AlipayIndex");
        context.startApp(null, "20000021", params);
        Await.startedActivity(OffersEntryActivity.class);
        // the pass list's card section opens the card list with its title and group
        Intent cards = new Intent(RuntimeEnvironment.getApplication(), CurrentCardListActivity.class);
        cards.putExtra("EXTRA_KEY_TITLE", "Cards");
        cards.putExtra("EXTRA_KEY_GROUP_TYPE", "card");
        CurrentCardListActivity list = Robolectric.buildActivity(CurrentCardListActivity.class, cards).setup().get();
        APTitleBar titleBar = list.findViewById(R.id.title_bar);
        Await.untilWithClock("the expired cards button", () -> titleBar.getGenericButton().isShown());
        // the list drops a tap within 500 ms of the last one
        Thread.sleep(600);
        titleBar.getGenericButton().performClick();
        Intent expired = Await.startedActivity(ExpiredCardListActivity.class);
        assertEquals(ExpiredCardListActivity.class.getName(), expired.getComponent().getClassName());

        ExpiredCardListActivity page = Robolectric.buildActivity(ExpiredCardListActivity.class, expired).setup().get();
        View rows = page.findViewById(R.id.rv_item_list);
        TextView card = Await.value("the expired card", () -> {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 1920);
            TextView title = rows.findViewById(R.id.tv_card_title);
            return title != null && "Old Gym".equals(title.getText().toString()) ? title : null;
        });
        assertEquals("Old Gym", card.getText().toString());
    }
}
