package com.alipay.ccrapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alipay.ccrapp.ui.CcrIndexActivity_;
import com.alipay.ccrapp.ui.fragment.NoCardFragment;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The credit card app, started through the framework by its app id, shows its index page; with no card yet, the page for adding one. */
@RunWith(RobolectricTestRunner.class)
public class CcrAppTest {

    @Test
    public void creditCardAppShowsItsIndex() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // the server's answer for a user with no credit card yet, as local data of the RPC stand-in
        // (in the files folder of the log context's application, which the stand-in reads)
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.ccr.getCreditCardList.json").toPath(),
                "{\"resultStatus\":100,\"success\":true,\"creditCardInfoList\":[]}".getBytes(StandardCharsets.UTF_8));

        context.startApp(null, "09999999", null);
        ShadowLooper.idleMainLooper();

        Intent started = Await.startedActivity(CcrIndexActivity_.class);
        assertNotNull(started);
        assertEquals(CcrIndexActivity_.class.getName(), started.getComponent().getClassName());

        ActivityController<CcrIndexActivity_> page = Robolectric.buildActivity(CcrIndexActivity_.class, started).setup();
        Fragment shown = Await.value("the index fragment",
                () -> page.get().getSupportFragmentManager().findFragmentById(ResourceIds.ViewIds.ccr_index_fragment_container));
        assertFalse(page.get().isFinishing());
        assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(page.get()));
        // the answer has no card: the index shows the page for adding the first one
        assertTrue(shown instanceof NoCardFragment);
    }
}
