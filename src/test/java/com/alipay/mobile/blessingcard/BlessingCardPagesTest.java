package com.alipay.mobile.blessingcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.blessingcard.activity.IndexActivity;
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
 * The blessing card app (20002021) started with no target opens the card book, which shows the
 * bundle's own layout and words (its resources are a package of their own, byte 0x1b).
 */
@RunWith(RobolectricTestRunner.class)
public class BlessingCardPagesTest {

    @Test
    public void theAppOpensTheCardBook() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        context.startApp(null, "20002021", null);
        Intent started = Await.startedActivity(IndexActivity.class);

        IndexActivity page = Robolectric.buildActivity(IndexActivity.class, started).setup().get();
        assertFalse(page.isFinishing());
        TextView title = page.findViewById(R.id.title);
        assertNotNull(title);
        assertEquals("Blessing cards", title.getText().toString());
        assertNotNull(page.findViewById(R.id.pager));
    }

    /**
     * The server's answer leaves a card's scratched flag out for a card not yet scratched: the
     * card book shows the card, offering to scratch it.
     */
    @Test
    public void theCardBookShowsACardWhoseScratchedFlagIsLeftOut() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000002");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        File answers = new File(LauncherApplicationAgent.getInstance().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.giftprod.biz.wufu.homeInit.json").toPath(),
                ("{\"success\":true,\"cardTemplateVersion\":\"1\",\"cardTemplateVos\":["
                        + "{\"cardTemplateId\":\"1004\",\"name\":\"Harmony\",\"serial\":1}],"
                        + "\"cardModels\":[{\"cardId\":\"c1\",\"cardTemplateId\":\"1004\"}]}")
                        .getBytes(StandardCharsets.UTF_8));
        context.startApp(null, "20002021", null);
        Intent started = Await.startedActivity(IndexActivity.class);

        IndexActivity page = Robolectric.buildActivity(IndexActivity.class, started).setup().get();
        View pager = page.findViewById(R.id.pager);
        TextView flip = Await.value("the card's flip button", () -> (TextView) pager.findViewById(R.id.card_flip_btn_desc));
        assertEquals(page.getString(R.string.flip_btn_scratch), flip.getText().toString());
    }
}
