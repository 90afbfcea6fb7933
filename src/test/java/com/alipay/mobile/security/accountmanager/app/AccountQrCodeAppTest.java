package com.alipay.mobile.security.accountmanager.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.security.accountmanager.AccountInfo.ui.SecurityAccountQrCodeActivity_;
import com.alipay.mobile.securitybiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The account QR code app, started by its app id 20000085 (as the settings page starts it) for a
 * logged-in user, opens the QR code page, which asks the security gateway for the user's code
 * (local answer data here) and shows the code's picture and tip.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountQrCodeAppTest {

    @Test
    public void accountQrCodeAppShowsTheUsersCode() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000201");
        user.setLogonId("qr@example.com");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        File files = LoggerFactory.getLogContext().getApplicationContext().getFilesDir();
        File picture = new File(files, "qrcode-test.png");
        Bitmap code = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File answers = new File(files, "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mobile.security.qrcode.queryQrcodeDetail.json").toPath(),
                ("{\"success\":true,\"qrcodeImageUrl\":\"" + picture.toURI() + "\",\"qrcodeTip\":\"Scan to add me\","
                        + "\"qrcodeShareInfo\":{\"qrcodeShareChannel\":[]}}").getBytes(StandardCharsets.UTF_8));

        context.startApp(null, "20000085", null);
        Intent started = Await.startedActivity(SecurityAccountQrCodeActivity_.class);
        assertNotNull(started);
        assertEquals(SecurityAccountQrCodeActivity_.class.getName(), started.getComponent().getClassName());

        ActivityController<SecurityAccountQrCodeActivity_> page =
                Robolectric.buildActivity(SecurityAccountQrCodeActivity_.class, started).setup();
        TextView tip = (TextView) page.get().findViewById(R.id.account_qrcode_warn);
        Await.until("the tip Scan to add me", () -> "Scan to add me".contentEquals(tip.getText()));
        assertFalse(page.get().isFinishing());
        assertEquals("Scan to add me", tip.getText().toString());
        assertNotNull(((ImageView) page.get().findViewById(R.id.account_qrcode_img)).getDrawable());
        assertEquals("qr@example.com", ((TextView) page.get().findViewById(R.id.account_name)).getText().toString());
    }
}
