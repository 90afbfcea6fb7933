package com.alipay.mobile.blessingcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.mobile.blessingcard.activity.CardSelectActivity;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.SchemeService;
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
 * A friend's blessing card link (as ShareUtils builds it: app 20002021, target cardSelect, the
 * sharer's userId), opened through the SchemeService, starts the blessing card app, whose router
 * opens the card select page for giving the friend a card: it lists the user's own cards from the
 * server's answer, one cell a template with its count.
 */
@RunWith(RobolectricTestRunner.class)
public class BlessingCardLinkTest {

    @Test
    public void aFriendsLinkOpensTheCardSelectPageWithTheUsersCards() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000094");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        File answers = new File(LauncherApplicationAgent.getInstance().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.giftprod.biz.wufu.homeInit.json").toPath(),
                ("{\"success\":true,\"cardTemplateVersion\":\"1\",\"cardTemplateVos\":["
                        + "{\"cardTemplateId\":\"1004\",\"name\":\"Harmony\",\"serial\":1},"
                        + "{\"cardTemplateId\":\"1003\",\"name\":\"Prosperity\",\"serial\":2}],"
                        + "\"cardModels\":[{\"cardId\":\"c1\",\"cardTemplateId\":\"1004\"},"
                        + "{\"cardId\":\"c2\",\"cardTemplateId\":\"1004\"}]}").getBytes(StandardCharsets.UTF_8));

        SchemeService schemes = context.findServiceByInterface(SchemeService.class.getName());
        schemes.process(Uri.parse("alipays://platformapi/startapp?appId=20002021&appClearTop=false&target=cardSelect"
                + "&clientVersion=10.1.0&userId=2088000000000021&loginId=friend@example.com&source="));
        Intent started = Await.startedActivity(CardSelectActivity.class);
        assertEquals("2088000000000021", started.getStringExtra("userId"));

        CardSelectActivity page = Robolectric.buildActivity(CardSelectActivity.class, started).setup().get();
        assertFalse(page.isFinishing());
        GridView grid = page.findViewById(R.id.cs_card_list);
        Await.until("the user's cards", () -> grid.getAdapter().getCount() > 0);
        assertEquals(1, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals(String.format(page.getString(R.string.card_select_num), 2),
                ((TextView) cell.findViewById(R.id.card_num)).getText().toString());
    }
}
