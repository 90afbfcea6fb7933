package com.alipay.android.phone.wallet.goldword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.wallet.goldword.ui.MainActivity;
import com.alipay.android.phone.wallet.goldword.util.SharedPreferencesMgr;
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
import org.robolectric.annotation.GraphicsMode;

/**
 * The send page of the gold word app shows the agreement row to an account not opened yet: with
 * the agreement's name the server gives, or with the default terms when its words carry none.
 * Native graphics, so that the gold word font gives the page its words.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendPageAgreementTest {

    @Test
    public void anUnopenedAccountWhoseWordsCarryNoAgreementNameSeesTheDefaultTerms() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000004");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // the server's words for an account not opened yet, without the agreement's name
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.giftprod.biz.word.crowd.queryWords.json").toPath(),
                "{\"success\":true,\"opened\":\"N\",\"words\":[]}".getBytes(StandardCharsets.UTF_8));
        context.startApp(null, GoldWordApp.APP_ID, new Bundle());
        Intent started = Await.startedActivity(MainActivity.class);
        MainActivity page = Robolectric.buildActivity(MainActivity.class, started).setup().get();

        // the page keeps the account status the words give, and then shows the agreement row
        Await.untilWithClock("the account status of the words", () -> "N".equals(SharedPreferencesMgr.getAccountStatus()));
        TextView protocol = page.findViewById(R.id.open_protocol);
        assertTrue(protocol.getText().toString().contains(page.getString(R.string.protocol_agreement_default)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.open_protocol_container).getVisibility());
    }
}
