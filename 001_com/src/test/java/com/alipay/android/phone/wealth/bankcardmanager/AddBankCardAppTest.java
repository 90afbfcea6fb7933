package com.alipay.android.phone.wealth.bankcardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alipay.android.phone.wealth.bankcardmanager.ui.AddBankCardStepOneActivity_;
import com.alipay.android.phone.wealth.bankcardmanager.ui.AddBankCardStepTwoActivity_;
import com.alipay.mobile.common.helper.ReadSettingServerUrl;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobilewealth.biz.service.gw.api.bank.BankCardExpressManager;
import com.alipay.mobilewealth.biz.service.gw.api.bank.pb.BankCardExpressManagerPB;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The add-card app, started by its app id, opens step one; after the pre-validation the form
 * shows, a typed card number passes the card bin check and the sign parameters come back, and
 * step two opens with them. The servers' answers are the test's local data for the server
 * stand-in: the card bin service's (asked over the HTTP transport) by its host and path, the
 * wealth gateway's card facades (which have no operation type) by facade and method.
 */
@RunWith(RobolectricTestRunner.class)
public class AddBankCardAppTest {

    private static Intent nextStarted() throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 400 && started == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void cardNumberLeadsToStepTwo() throws Exception {
        String ccdcHost = new URL(ReadSettingServerUrl.getCcdcURL(RuntimeEnvironment.getApplication())).getHost();
        answer("http/" + ccdcHost + "/validateCardBinInfo.json",
                "{\"validated\":true,\"cardType\":\"DC\",\"bank\":\"TESTBANK\",\"key\":\"k1\"}");
        answer(BankCardExpressManagerPB.class.getName() + ".preValidate.json", "{\"success\":true}");
        answer(BankCardExpressManager.class.getName() + ".getInputElementV901.json",
                "{\"success\":true,\"bankName\":\"Test Bank\",\"instId\":\"TESTBANK\"}");
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();

        context.startApp(null, "20001047", null);
        Intent started = nextStarted();
        assertNotNull(started);
        assertEquals(AddBankCardStepOneActivity_.class.getName(), started.getComponent().getClassName());

        AddBankCardStepOneActivity_ stepOne = Robolectric.buildActivity(AddBankCardStepOneActivity_.class, started)
                .setup().get();
        View form = stepOne.findViewById(R.id.scrollView);
        for (int i = 0; i < 400 && form.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, form.getVisibility());

        ((APInputBox) stepOne.findViewById(R.id.cardNoEditText)).setText("6222021234567890");
        View next = stepOne.findViewById(R.id.nextContainer);
        assertTrue(next.isEnabled());
        next.performClick();
        started = nextStarted();
        assertNotNull(started);
        assertEquals(AddBankCardStepTwoActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("6222021234567890", started.getStringExtra("cardNo"));

        AddBankCardStepTwoActivity_ stepTwo = Robolectric.buildActivity(AddBankCardStepTwoActivity_.class, started)
                .setup().get();
        assertFalse(stepTwo.isFinishing());
    }

    /** The server stand-in's local data for one call (rpc-data/NAME in the app's files). */
    private static void answer(String name, String json) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
