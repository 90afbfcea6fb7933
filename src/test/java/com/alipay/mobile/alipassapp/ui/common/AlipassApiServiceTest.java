package com.alipay.mobile.alipassapp.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alipay.kabaoprod.biz.mwallet.pass.result.DeletePassResult;
import com.alipay.mobile.alipassapp.api.AlipassApiService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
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
 * Another bundle deletes one of the user's passes through the pass app's service, which the
 * framework finds by its interface; the pass server (local data of the RPC stand-in) answers.
 */
@RunWith(RobolectricTestRunner.class)
public class AlipassApiServiceTest {

    @Test
    public void anotherBundleDeletesAPassThroughThePassService() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.kabao.pass.deletePass.json").toPath(),
                "{\"success\":true,\"resultCode\":\"100\"}".getBytes(StandardCharsets.UTF_8));

        AlipassApiService service = context.findServiceByInterface(AlipassApiService.class.getName());
        assertNotNull(service);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        DeletePassResult result = service.deleteUserPass(page, "P1");
        assertNotNull(result);
        assertTrue(result.success);
        assertEquals("100", result.resultCode);
    }
}
