package com.alipay.mobile.fund.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.wealth.fund.R;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.fund.util.FundConstant;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The money fund app, started by its app id, asks whether the user opened the fund and routes by
 * the start's path: the balance's automatic transfer page shows the setting the server gives (on,
 * keeping 100 in the balance); the automatic transfer-in list shows the user's rules; an
 * open-account start for a fund already open hands over to the fund's home; the transfer-in rule
 * page shows the no-card reply, and again when it resumes.
 */
@RunWith(RobolectricTestRunner.class)
public class FundAppTest {

    @Test
    public void fundAppOpensTheBalanceAutoTransferPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // the server's answers, as local data of the RPC stand-in: the user has opened the fund,
        // and the balance's automatic transfer is on, keeping 100 in the balance
        File answers = new File(LauncherApplicationAgent.getInstance().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mobilewealth.family.yeb.queryYebOpenInfo.json").toPath(),
                "{\"success\":true,\"state\":\"FUND\"}".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(answers, "alipay.mobilewealth.mfund.autoTransIn.querySet.json").toPath(),
                ("{\"success\":true,\"fundAutoTransferInSet\":{\"status\":\"on\",\"leftAmount\":\"100.00\"},"
                        + "\"contractItemList\":[{\"displayName\":\"Agreement\",\"url\":\"https://fund.example/a.htm\"}]}")
                        .getBytes(StandardCharsets.UTF_8));

        Bundle params = new Bundle();
        params.putString("path", "balanceAutoTransferIn");
        context.startApp(null, "20000032", params);

        Intent started = Await.startedActivity(FundAutoTransferBalanceSettingActivity_.class);
        assertNotNull(started);
        assertEquals(FundAutoTransferBalanceSettingActivity_.class.getName(), started.getComponent().getClassName());

        ActivityController<FundAutoTransferBalanceSettingActivity_> page =
                Robolectric.buildActivity(FundAutoTransferBalanceSettingActivity_.class, started).setup();
        View confirm = page.get().findViewById(R.id.confirmBtn);
        Await.until("the confirm view shown", () -> confirm.getVisibility() == View.VISIBLE);
        assertFalse(page.get().isFinishing());
        // the setting is on: the switch is checked and the amount kept in the balance shows
        assertEquals(View.VISIBLE, confirm.getVisibility());
        assertTrue(page.get().autoSwitch.getmToggleButton().isChecked());
        assertEquals("100", page.get().leftAmountInput.getInputedText());
    }

    @Test
    public void fundAppListsTheAutomaticTransfersIn() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // the server's answers: the fund is open, and the user has one automatic transfer in
        File answers = new File(LauncherApplicationAgent.getInstance().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mobilewealth.family.yeb.queryYebOpenInfo.json").toPath(),
                "{\"success\":true,\"state\":\"FUND\"}".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(answers, "alipay.mobilewealth.mfund.autoTransferIn.list.json").toPath(),
                ("{\"success\":true,\"canAddRule\":true,\"ruleListResult\":{\"rules\":[{\"ruleId\":\"r1\","
                        + "\"fundAutoTransferMemoInfo\":{\"memo\":\"Salary\"},\"lastStatus\":\"T\",\"lastExecutestatus\":\"Done\","
                        + "\"bizItems\":[{\"bizItemName\":\"Amount\",\"bizItemValue\":\"500.00\"}]}]}}")
                        .getBytes(StandardCharsets.UTF_8));

        Bundle params = new Bundle();
        params.putString("path", "autoTransferInList");
        context.startApp(null, "20000032", params);

        Intent started = Await.startedActivity(FundAutoTransferInListActivity_.class);
        assertNotNull(started);
        assertEquals(FundAutoTransferInListActivity_.class.getName(), started.getComponent().getClassName());

        ActivityController<FundAutoTransferInListActivity_> page =
                Robolectric.buildActivity(FundAutoTransferInListActivity_.class, started).setup();
        Await.until("the list shown", () -> page.get().listView.getVisibility() == View.VISIBLE);
        assertFalse(page.get().isFinishing());
        // the list shows the rule the server gave
        assertEquals(View.VISIBLE, page.get().listView.getVisibility());
        assertEquals(1, page.get().adapter.getCount());
        assertEquals("r1", page.get().adapter.rules.get(0).ruleId);
    }

    @Test
    public void fundAppClosesAfterAnOpenAccountStartFindsTheFundOpen() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // the server's answer: the fund is open already
        File answers = new File(LauncherApplicationAgent.getInstance().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mobilewealth.family.yeb.queryYebOpenInfo.json").toPath(),
                "{\"success\":true,\"state\":\"FUND\"}".getBytes(StandardCharsets.UTF_8));

        Bundle params = new Bundle();
        params.putString("path", "openaccount");
        context.startApp(null, "20000032", params);
        assertNotNull(context.findAppById("20000032"));

        // the app hands over to the fund's home and closes, instead of asking the server again and again
        Await.until("the fund app closed", () -> context.findAppById("20000032") == null);
    }

    @Test
    public void noCardReplyShownAgainWhenTheTransferInRulePageResumes() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // the server's answers: the fund is open, and the user has no card a rule can take money from
        File answers = new File(LauncherApplicationAgent.getInstance().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mobilewealth.family.yeb.queryYebOpenInfo.json").toPath(),
                "{\"success\":true,\"state\":\"FUND\"}".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(answers, "alipay.mobilewealth.mfund.autoTransferIn.applyUpdate.json").toPath(),
                "{\"success\":false,\"resultCode\":\"16121\",\"resultView\":\"No card\"}".getBytes(StandardCharsets.UTF_8));

        Bundle params = new Bundle();
        params.putString("path", "autoTransferInNewRule");
        context.startApp(null, "20000032", params);

        Intent started = Await.startedActivity(FundAutoTransferInSettingActivity_.class);
        assertNotNull(started);
        ActivityController<FundAutoTransferInSettingActivity_> page =
                Robolectric.buildActivity(FundAutoTransferInSettingActivity_.class, started).setup();
        Await.until("the no-card reply shown", () -> page.get().noCardFragment != null && page.get().noCardFragment.isAdded());
        FundTransferOutNoCardFragment first = page.get().noCardFragment;

        // back from another page (adding a card elsewhere): the page asks again and gets the same reply
        page.pause().resume();
        Await.until("the no-card reply shown again", () -> page.get().noCardFragment != first && page.get().noCardFragment.isAdded());
        assertFalse(page.get().isFinishing());
        assertEquals(View.VISIBLE, page.get().fragmentContainer.getVisibility());
        assertEquals("No card", page.get().noCardFragment.getArguments().getString(FundConstant.KEY_RESULT_VIEW));
    }
}
