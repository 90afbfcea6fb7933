package com.alipay.mobile.alipassapp.ui.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo;
import com.alipay.mobile.alipassapp.ui.operation.model.OperationViewModel;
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
 * A pass whose operation is a dynamic QR code: its detail's operation region asks the framework
 * for the dynamic code service, and the code the pass server gives (local data of the RPC
 * stand-in) is drawn on the pass's code page, its text in groups of four.
 */
@RunWith(RobolectricTestRunner.class)
public class PassDynamicCodeTest {

    @Test
    public void passDetailShowsTheDynamicCodeTheServerGives() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.kabao.pass.v95.dqrcode.json").toPath(),
                "{\"success\":true,\"passId\":\"P1\",\"dqrcode\":\"28123456789012\"}".getBytes(StandardCharsets.UTF_8));

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout region = new FrameLayout(page);
        page.setContentView(region);
        OperationViewModel model = new OperationViewModel();
        model.passId = "P1";
        model.jsonOperations = "[{\"format\":\"dqrcode\",\"message\":\"\",\"messageEncoding\":\"UTF-8\"}]";

        OperationApi api = new OperationApi();
        api.refreshOperationRegion(null, region, model);
        assertNotNull(api.getLifeCircleController());

        TextView altText = Await.value("the code's text", () -> {
            TextView text = (TextView) region.findViewById(R.id.tv_qrcode_altText);
            return text != null && "2812 3456 7890 12".contentEquals(text.getText()) ? text : null;
        });
        assertNotNull(altText);
        assertEquals("2812 3456 7890 12", altText.getText().toString());
        ImageView code = (ImageView) region.findViewById(R.id.iv_qrcode);
        assertNotNull(((BitmapDrawable) code.getDrawable()).getBitmap());

        api.getLifeCircleController().onDestroy();
    }
}
