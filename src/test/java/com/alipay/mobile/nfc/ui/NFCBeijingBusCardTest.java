package com.alipay.mobile.nfc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.login.recommandlogin.RecommandLoginActivity;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.nfc.R;
import com.alipay.mobile.nfc.app.NfcApp;
import com.alipay.nfc.model.CardInfo;
import com.alipay.nfc.model.CardTypeEnum;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A Beijing transit card read by the NFC reader app (biz id "beijing"), handed to its card page as
 * the PBOC processor hands a card: the page shows it in the Beijing card view, with its balance and
 * use count and the recharge button, and its records row opens the card's recent records.
 */
@RunWith(RobolectricTestRunner.class)
public class NFCBeijingBusCardTest {

    @Test
    public void beijingCardShowsWithItsRecharge() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(com.eg.android.AlipayGphone.AlipayLogin.class, launch).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // its start settled: with no user it opens the login page
        Await.startedActivity(RecommandLoginActivity.class);

        CardInfo card = new CardInfo();
        card.setCard_type(CardTypeEnum.TransferCard);
        card.setBusi_type(CardTypeEnum.TransferCard.getMemo());
        card.setBusi_id("beijing");
        card.setSerl("10007510012345678");
        card.setCash("12.50");
        card.setCount("3");
        card.setParams(new HashMap<String, String>());
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.startApp(null, NfcApp.NFC_APP_ID, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NFCMainActivity.class);
        intent.putExtra("cardinfo", card);
        context.startActivity(context.findAppById(NfcApp.NFC_APP_ID), intent);
        Intent started = Await.startedActivity(NFCMainActivity.class);
        assertNotNull(started);

        NFCMainActivity page = Robolectric.buildActivity(NFCMainActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("12.50元", ((TextView) page.findViewById(R.id.tv_nfc_bus_card_balance)).getText().toString());
        assertEquals("3次", ((TextView) page.findViewById(R.id.tv_nfc_bus_card_use)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.layout_nfc_bus_card_owner).getVisibility());
        LinearLayout actions = (LinearLayout) page.findViewById(R.id.layout_nfc_bus_card_action);
        assertEquals("充值", ((Button) actions.getChildAt(0)).getText().toString());

        page.findViewById(R.id.btn_last_record).performClick();
        Intent records = Await.startedActivity(NFCMainActivity.class);
        assertNotNull(records);
        assertEquals(NFCMainActivity.VALUE_LAST_TEN_RECORD, records.getStringExtra(NFCMainActivity.KEY_CURRENT_FRAGMENT));
    }
}
