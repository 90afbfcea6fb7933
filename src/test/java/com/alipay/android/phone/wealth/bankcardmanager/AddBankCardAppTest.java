package com.alipay.android.phone.wealth.bankcardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alipay.android.phone.wealth.bankcardmanager.ui.AddBankCardStepOneActivity_;
import com.alipay.android.phone.wealth.bankcardmanager.ui.AddBankCardStepThreeActivity_;
import com.alipay.android.phone.wealth.bankcardmanager.ui.AddBankCardStepTwoActivity_;
import com.alipay.android.phone.wealth.bankcardmanager.ui.AddBankCardSuccessActivity_;
import com.alipay.mobile.common.helper.ReadSettingServerUrl;
import com.alipay.mobile.commonui.widget.APCheckCodeHorizontalView;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.nebulacore.ui.H5Activity;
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

/**
 * The add-card app, started by its app id, opens step one; after the pre-validation the form
 * shows, a typed card number passes the card bin check and the sign parameters come back, and
 * step two opens with them; the phone number typed there is checked by the bank, step three's SMS
 * code signs the card, and the success page's button opens the card list. A name typed on step two
 * and cleared again leaves its submit off. The servers' answers are the test's local data for the server
 * stand-in: the card bin service's (asked over the HTTP transport) by its host and path, the
 * wealth gateway's card facades (which have no operation type) by facade and method.
 */
@RunWith(RobolectricTestRunner.class)
public class AddBankCardAppTest {

    @Test
    public void cardIsAddedInThreeSteps() throws Exception {
        String ccdcHost = new URL(ReadSettingServerUrl.getCcdcURL(RuntimeEnvironment.getApplication())).getHost();
        answer("http/" + ccdcHost + "/validateCardBinInfo.json",
                "{\"validated\":true,\"cardType\":\"DC\",\"bank\":\"TESTBANK\",\"key\":\"k1\"}");
        answer(BankCardExpressManagerPB.class.getName() + ".preValidate.json", "{\"success\":true}");
        answer(BankCardExpressManager.class.getName() + ".getInputElementV901.json",
                "{\"success\":true,\"bankName\":\"Test Bank\",\"instId\":\"TESTBANK\",\"certified\":true,"
                        + "\"expressCacheKey\":\"ek1\",\"checkItemList\":[{\"fieldName\":\"mobile\",\"fieldDesc\":\"Phone\"}]}");
        answer(BankCardExpressManager.class.getName() + ".signValidateV901.json",
                "{\"success\":true,\"needSmsCheck\":true,\"expressCacheKey\":\"ek1\",\"mobileNo\":\"138****0000\"}");
        answer(BankCardExpressManager.class.getName() + ".signExpress.json", "{\"success\":true,\"signId\":\"sign-1\"}");
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();

        context.startApp(null, "20001047", null);
        Intent started = Await.startedActivity(AddBankCardStepOneActivity_.class);
        assertNotNull(started);
        assertEquals(AddBankCardStepOneActivity_.class.getName(), started.getComponent().getClassName());

        AddBankCardStepOneActivity_ stepOne = Robolectric.buildActivity(AddBankCardStepOneActivity_.class, started)
                .setup().get();
        View form = stepOne.findViewById(R.id.scrollView);
        Await.until("the card form shown", () -> form.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, form.getVisibility());

        ((APInputBox) stepOne.findViewById(R.id.cardNoEditText)).setText("6222021234567890");
        View next = stepOne.findViewById(R.id.nextContainer);
        assertTrue(next.isEnabled());
        next.performClick();
        started = Await.startedActivity(AddBankCardStepTwoActivity_.class);
        assertNotNull(started);
        assertEquals(AddBankCardStepTwoActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("6222021234567890", started.getStringExtra("cardNo"));

        AddBankCardStepTwoActivity_ stepTwo = Robolectric.buildActivity(AddBankCardStepTwoActivity_.class, started)
                .setup().get();
        assertFalse(stepTwo.isFinishing());

        // step two: the signed-in user's card asks only for the phone number the bank knows
        ((APInputBox) stepTwo.findViewById(R.id.mobileEditText)).setText("13800000000");
        View submit = stepTwo.findViewById(R.id.nextContainer);
        assertTrue(submit.isEnabled());
        submit.performClick();
        started = Await.startedActivity(AddBankCardStepThreeActivity_.class);
        assertEquals(AddBankCardStepThreeActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("ek1", started.getStringExtra("expressCacheKey"));

        // step three: the SMS code signs the card; the success page's button ends the flow and the
        // card list (the H5 app 60000105) opens in the container
        AddBankCardStepThreeActivity_ stepThree = Robolectric.buildActivity(AddBankCardStepThreeActivity_.class, started)
                .setup().get();
        ((APCheckCodeHorizontalView) stepThree.findViewById(R.id.smsCheckCodeBox)).getInputBox().setText("246810");
        stepThree.findViewById(R.id.nextContainer).performClick();
        started = Await.startedActivity(AddBankCardSuccessActivity_.class);
        assertEquals(AddBankCardSuccessActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("sign-1", started.getStringExtra("signId"));
        AddBankCardSuccessActivity_ success = Robolectric.buildActivity(AddBankCardSuccessActivity_.class, started)
                .setup().get();
        success.findViewById(R.id.next).performClick();
        started = Await.startedActivity(H5Activity.class);
        assertEquals(H5Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("60000105", started.getStringExtra("appId"));
        assertEquals("/www/index.html", started.getStringExtra("url"));
    }

    @Test
    public void aNameClearedAgainTurnsStepTwoSubmitOff() throws Exception {
        String ccdcHost = new URL(ReadSettingServerUrl.getCcdcURL(RuntimeEnvironment.getApplication())).getHost();
        answer("http/" + ccdcHost + "/validateCardBinInfo.json",
                "{\"validated\":true,\"cardType\":\"DC\",\"bank\":\"TESTBANK\",\"key\":\"k1\"}");
        answer(BankCardExpressManagerPB.class.getName() + ".preValidate.json", "{\"success\":true}");
        answer(BankCardExpressManager.class.getName() + ".getInputElementV901.json",
                "{\"success\":true,\"bankName\":\"Test Bank\",\"instId\":\"TESTBANK\",\"certified\":false,"
                        + "\"expressCacheKey\":\"ek1\",\"checkItemList\":[{\"fieldName\":\"mobile\",\"fieldDesc\":\"Phone\"}]}");
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();

        context.startApp(null, "20001047", null);
        AddBankCardStepOneActivity_ stepOne = Robolectric.buildActivity(AddBankCardStepOneActivity_.class,
                Await.startedActivity(AddBankCardStepOneActivity_.class)).setup().get();
        View form = stepOne.findViewById(R.id.scrollView);
        Await.until("the card form shown", () -> form.getVisibility() == View.VISIBLE);
        ((APInputBox) stepOne.findViewById(R.id.cardNoEditText)).setText("6222021234567890");
        stepOne.findViewById(R.id.nextContainer).performClick();
        AddBankCardStepTwoActivity_ stepTwo = Robolectric.buildActivity(AddBankCardStepTwoActivity_.class,
                Await.startedActivity(AddBankCardStepTwoActivity_.class)).setup().get();

        // step two for a user not certified: the card holder's name and the phone number
        APInputBox name = (APInputBox) stepTwo.findViewById(R.id.applicantNameEditText);
        assertEquals(View.VISIBLE, name.getVisibility());
        name.setText("Zhang San");
        ((APInputBox) stepTwo.findViewById(R.id.mobileEditText)).setText("13800000000");
        View submit = stepTwo.findViewById(R.id.nextContainer);
        assertTrue(submit.isEnabled());
        // the name cleared again: the form lacks it, so it can't be sent
        name.setText("");
        assertFalse(submit.isEnabled());
    }

    /** The server stand-in's local data for one call (rpc-data/NAME in the app's files). */
    private static void answer(String name, String json) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
