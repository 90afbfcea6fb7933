package com.alipay.mobile.fund.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.android.phone.wealth.fund.R;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The money fund app's automatic transfer-in setting page shows the first of the user's cards; a
 * tap on the card row opens the card picker, which lists the cards with the selected one marked;
 * the card tapped there goes back to the setting page and the picker closes.
 */
@RunWith(RobolectricTestRunner.class)
public class FundSelectCardTest {

    private static Intent nextStarted(Class<?> page) throws InterruptedException {
        Intent started = Await.startedActivity(page);
        return started;
    }

    @Test
    public void cardPickerHandsTheTappedCardToTheSettingPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // the server's answers: the fund is open, and a new rule may take money from two cards
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mobilewealth.family.yeb.queryYebOpenInfo.json").toPath(),
                "{\"success\":true,\"state\":\"FUND\"}".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(answers, "alipay.mobilewealth.mfund.autoTransferIn.applyUpdate.json").toPath(),
                ("{\"success\":true,\"fundAutoTransferRuleSetResult\":{\"bankCardListModel\":{\"cardForFixed\":["
                        + "{\"cardNo\":\"c1\",\"cardNoLast4\":\"0001\",\"instName\":\"First Bank\",\"sourceChannel\":\"DC\","
                        + "\"amountDaily\":\"50000.00\"},"
                        + "{\"cardNo\":\"c2\",\"cardNoLast4\":\"0002\",\"instName\":\"Second Bank\",\"sourceChannel\":\"DC\","
                        + "\"amountDaily\":\"20000.00\"}]}}}")
                        .getBytes(StandardCharsets.UTF_8));

        Bundle params = new Bundle();
        params.putString("path", "autoTransferInNewRule");
        context.startApp(null, "20000032", params);

        Intent started = nextStarted(FundAutoTransferInSettingActivity_.class);
        assertNotNull(started);
        assertEquals(FundAutoTransferInSettingActivity_.class.getName(), started.getComponent().getClassName());
        ActivityController<FundAutoTransferInSettingActivity_> setting =
                Robolectric.buildActivity(FundAutoTransferInSettingActivity_.class, started).setup();
        Await.until("a selected card", () -> setting.get().selectedCard != null);
        // the first card is the rule's card until another is picked
        assertEquals("c1", setting.get().selectedCard.cardNo);

        Thread.sleep(600);
        setting.get().fundTransferInCardChoose.performClick();
        Intent pickerStart = nextStarted(FundSelectCardActivity_.class);
        assertNotNull(pickerStart);
        assertEquals(FundSelectCardActivity_.class.getName(), pickerStart.getComponent().getClassName());

        ActivityController<FundSelectCardActivity_> picker =
                Robolectric.buildActivity(FundSelectCardActivity_.class, pickerStart).setup();
        LinearLayout cards = picker.get().findViewById(R.id.DCardLayout);
        ShadowLooper.idleMainLooper();
        // both cards are listed; the selected one carries the mark
        assertEquals(2, cards.getChildCount());
        assertEquals(View.VISIBLE, ((com.alipay.mobile.antui.bank.AUBankCardItem) cards.getChildAt(0)).getArrowImage().getVisibility());
        assertEquals(View.GONE, ((com.alipay.mobile.antui.bank.AUBankCardItem) cards.getChildAt(1)).getArrowImage().getVisibility());

        Thread.sleep(600);
        cards.getChildAt(1).performClick();
        // the picker closes 300 ms after the tap
        Await.untilWithClock("the picker closed", () -> picker.get().isFinishing());
        // the tapped card is the setting page's card now, and the picker has closed
        assertEquals("c2", setting.get().selectedCard.cardNo);
        assertTrue(picker.get().isFinishing());
    }
}
