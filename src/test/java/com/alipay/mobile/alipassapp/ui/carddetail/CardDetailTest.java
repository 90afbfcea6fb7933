package com.alipay.mobile.alipassapp.ui.carddetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.ui.carddetail.activity.KbCardDetailActivity;
import com.alipay.mobile.alipassapp.ui.carddetail.v2.CardDetailActivity;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.OffersEntryActivity;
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
 * A card's detail, opened in the pass app as the card lists open it (the pass id): it shows the card the server
 * gives; an older card (no v2 view in the answer) goes on to the member card page, which shows the
 * card's name and points.
 */
@RunWith(RobolectricTestRunner.class)
public class CardDetailTest {

    private static void loggedInWithAnswer(String cardInfo) throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        File answers = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.kabao.pass.v95.queryCardInfo.json").toPath(),
                cardInfo.getBytes(StandardCharsets.UTF_8));
        // the pass app, as the home's card collection entry starts it, with its pass list
        Bundle params = new Bundle();
        params.putString("from", "AlipayIndex");
        context.startApp(null, "20000021", params);
        Await.startedActivity(OffersEntryActivity.class);
    }

    /** The card lists' intent for a card (BaseCardListActivity.headToCardDetailActivity). */
    private static Intent cardIntent(String passId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardDetailActivity.class);
        intent.putExtra("p", passId);
        intent.putExtra(CardDetailActivity.isNearDataKey, false);
        return intent;
    }

    @Test
    public void theCardDetailShowsTheCard() throws Exception {
        loggedInWithAnswer("{\"success\":true,\"passId\":\"c1\",\"cardInfoV2\":{\"passId\":\"c1\",\"type\":\"mcard\","
                + "\"primaryView\":{\"title\":\"Gym Club\",\"bgColor\":\"#336699\"}}}");

        CardDetailActivity page = Robolectric.buildActivity(CardDetailActivity.class, cardIntent("c1")).setup().get();
        TextView title = page.findViewById(R.id.tv_card_title);
        Await.untilWithClock("the card's title", () -> "Gym Club".equals(title.getText().toString()));
        assertFalse(page.isFinishing());
    }

    @Test
    public void aCardWhoseInfoRowsAreAllBlankShowsWithoutThem() throws Exception {
        loggedInWithAnswer("{\"success\":true,\"passId\":\"c3\",\"cardInfoV2\":{\"passId\":\"c3\",\"type\":\"mcard\","
                + "\"primaryView\":{\"title\":\"Swim Club\",\"bgColor\":\"#336699\","
                + "\"obviousInfo\":{\"labelInfos\":[{\"label\":\"\",\"value\":\"\"}]}}}}");

        CardDetailActivity page = Robolectric.buildActivity(CardDetailActivity.class, cardIntent("c3")).setup().get();
        TextView title = page.findViewById(R.id.tv_card_title);
        Await.untilWithClock("the card's title", () -> "Swim Club".equals(title.getText().toString()));
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.ll_card_owner_info_container)).getChildCount());
        assertFalse(page.isFinishing());
    }

    @Test
    public void anOlderCardOpensTheMemberCardPage() throws Exception {
        loggedInWithAnswer("{\"success\":true,\"passId\":\"c2\",\"primiryField\":{\"name\":\"Book Club\","
                + "\"integral\":\"120\",\"unitContext\":\"points\",\"type\":\"mcard\",\"backgroundColor\":\"#336699\"},"
                + "\"shareSuport\":false,\"presentSuport\":false}");

        Robolectric.buildActivity(CardDetailActivity.class, cardIntent("c2")).setup();
        Intent memberCard = Await.startedActivity(KbCardDetailActivity.class);
        assertEquals(KbCardDetailActivity.class.getName(), memberCard.getComponent().getClassName());
        assertEquals("c2", memberCard.getStringExtra("p"));

        KbCardDetailActivity page = Robolectric.buildActivity(KbCardDetailActivity.class, memberCard).setup().get();
        TextView name = page.findViewById(R.id.tv_card_name);
        Await.untilWithClock("the card's name", () -> "Book Club".equals(name.getText().toString()));
        assertEquals("120", ((TextView) page.findViewById(R.id.tv_card_integral)).getText().toString());
    }
}
