package com.alipay.android.phone.wallet.sharetoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import android.support.v4.content.LocalBroadcastManager;

import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenService;
import com.alipay.android.phone.wallet.sharetoken.ui.SendTextTokenActivity;
import com.alipay.android.phone.wallet.sharetoken.ui.TextTokenDecodeActivity;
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
 * Sharing a token copies it and opens the send page, which, with no app to paste into, offers
 * only its close button. A token a friend shared is in the clipboard when the app comes to the
 * foreground: the token check finds the signed token in the text, asks the server where it
 * leads and opens the decode page with what the server says the token is.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenDecodeTest {

    @Test
    public void aCopiedTokenOpensTheDecodePage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        // the server's answer for the token, as local data of the RPC stand-in
        File answers = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mobilecodec.codeRoute.pb.route.json").toPath(),
                ("{\"success\":true,\"resultCode\":1000,\"type\":\"TEXT\",\"bizType\":\"COMMON_SHARE\","
                        + "\"routeInfos\":\"{\\\"title\\\":\\\"A red envelope from Alice\\\",\\\"desc\\\":\\\"Open it in the app\\\","
                        + "\\\"btn1\\\":\\\"Later\\\",\\\"btn2\\\":\\\"Open\\\",\\\"btn2A\\\":\\\"alipays://platformapi/startapp?appId=88886666\\\"}\"}")
                        .getBytes(StandardCharsets.UTF_8));

        // the friend's share put the signed token in the clipboard (here, on this phone)
        ShareTokenService service = context.findServiceByInterface(ShareTokenService.class.getName());
        service.shareToken("Gift", "Copy this: ", "WXYZ5678", " and open the app");
        Intent send = Await.startedActivity(SendTextTokenActivity.class);
        // the send page: no app to paste into here, so its one button closes it
        SendTextTokenActivity sendPage = Robolectric.buildActivity(SendTextTokenActivity.class, send).setup().get();
        assertEquals("Gift", ((TextView) sendPage.findViewById(R.id.title)).getText().toString());
        TextView close = sendPage.findViewById(R.id.btn1);
        assertEquals("Got it", close.getText().toString());
        close.performClick();
        assertTrue(sendPage.isFinishing());

        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND"));
        Intent decode = Await.startedActivity(TextTokenDecodeActivity.class);
        assertEquals(TextTokenDecodeActivity.class.getName(), decode.getComponent().getClassName());
        assertEquals("WXYZ5678", decode.getStringExtra("extra_token_decode_token"));
        TextTokenDecodeActivity page = Robolectric.buildActivity(TextTokenDecodeActivity.class, decode).setup().get();
        assertFalse(page.isFinishing());
        assertEquals("A red envelope from Alice", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Open", ((TextView) page.findViewById(R.id.btn2)).getText().toString());
    }
}
