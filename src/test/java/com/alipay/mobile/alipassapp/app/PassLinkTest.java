package com.alipay.mobile.alipassapp.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.ui.passdetail.activity.v2.PassDetailActivity;
import com.alipay.mobile.common.logging.api.LoggerFactory;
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
 * A pass link as a comment message sends it (p is "passId|source") opens that pass's detail page,
 * which shows the pass the server gives for the id.
 */
@RunWith(RobolectricTestRunner.class)
public class PassLinkTest {

    @Test
    public void passLinkOpensThatPass() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // the server's answer, as local data of the RPC stand-in
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.kabao.pass.queryPassInfoNew.json").toPath(),
                ("{\"success\":true,\"resultCode\":\"100\",\"voucherInfoNew\":\"{\\\"passId\\\":\\\"p53\\\","
                        + "\\\"brandName\\\":\\\"Hill Bakery\\\",\\\"logoText\\\":\\\"5 off\\\"}\"}")
                        .getBytes(StandardCharsets.UTF_8));

        SchemeService schemes = context.findServiceByInterface(SchemeService.class.getName());
        schemes.process(Uri.parse("alipays://platformapi/startapp?appId=20000021&b=c&p=p53|core_coupon&appClearTop=false"));

        Intent detail = Await.startedActivity(PassDetailActivity.class);
        assertEquals("p53", detail.getStringExtra("p"));
        PassDetailActivity page = Robolectric.buildActivity(PassDetailActivity.class, detail).setup().get();
        TextView benefit = (TextView) page.findViewById(R.id.tv_logo_text);
        Await.until("the benefit text", () -> benefit.getText().length() != 0);
        assertEquals("5 off", benefit.getText().toString());
        assertEquals("Hill Bakery", ((TextView) page.findViewById(R.id.tv_pass_name)).getText().toString());
    }
}
