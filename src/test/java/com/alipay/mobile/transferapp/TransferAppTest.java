package com.alipay.mobile.transferapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.mobile.antui.amount.AUAmountEditText;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.transferapp.ui.TFToAccountConfirmActivity_;
import com.alipay.mobile.transferapp.ui.TFToAccountInputActivity_;
import com.alipay.mobile.transferapp.ui.TransferHomeActivity_;
import com.alipay.mobile.transferapp.ui.TransferToCardFormActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The transfer app, started by its app id with no action, opens its home page: the title bar and
 * the list headed by the entries to account, to card and to friends; the to-account entry opens
 * the account input page and the to-card entry the card form. A transfer started from a chat
 * opens the confirm page with the receiver, whose next button waits for an amount; a card transfer
 * asked of the app after that opens the card form even with no network.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferAppTest {

    @Test
    public void transferAppOpensItsHomePage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        context.startApp(null, "09999988", null);

        Intent started = nextStartedActivity(TransferHomeActivity_.class);
        assertNotNull(started);
        assertEquals(TransferHomeActivity_.class.getName(), started.getComponent().getClassName());

        ActivityController<TransferHomeActivity_> page =
                Robolectric.buildActivity(TransferHomeActivity_.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        ListView list = (ListView) page.get().findViewById(R.id.historyList);
        assertEquals(View.VISIBLE, list.getVisibility());
        View toAccount = page.get().findViewById(R.id.to_account);
        assertNotNull(page.get().findViewById(R.id.to_card));
        assertNotNull(page.get().findViewById(R.id.to_friends));

        // the to-account entry opens the account input page: its account box and next button
        toAccount.performClick();
        Intent input = nextStartedActivity(TFToAccountInputActivity_.class);
        assertNotNull(input);
        assertEquals(TFToAccountInputActivity_.class.getName(), input.getComponent().getClassName());
        ActivityController<TFToAccountInputActivity_> inputPage =
                Robolectric.buildActivity(TFToAccountInputActivity_.class, input).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(inputPage.get().isFinishing());
        assertNotNull(inputPage.get().findViewById(R.id.tf_toAccountInptBox));
        assertNotNull(inputPage.get().findViewById(R.id.tf_toAccountNextBtn));

        // the to-card entry opens the card form: the holder, card number and amount inputs
        page.get().findViewById(R.id.to_card).performClick();
        Intent card = nextStartedActivity(TransferToCardFormActivity_.class);
        assertNotNull(card);
        assertEquals(TransferToCardFormActivity_.class.getName(), card.getComponent().getClassName());
        ActivityController<TransferToCardFormActivity_> cardPage =
                Robolectric.buildActivity(TransferToCardFormActivity_.class, card).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(cardPage.get().isFinishing());
        assertEquals(View.VISIBLE, cardPage.get().findViewById(R.id.tocard_cardNum).getVisibility());
        assertNotNull(cardPage.get().findViewById(R.id.hold_name));
        assertNotNull(cardPage.get().findViewById(R.id.transfer_amount));
    }

    @Test
    public void chatTransferOpensTheConfirmPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // a transfer started from a chat names its receiver and goes straight to the confirm page
        Bundle params = new Bundle();
        params.putString("actionType", "toAccount");
        params.putString("sourceId", "contactStage");
        params.putString("chatUserId", "2088000000000002");
        params.putString("chatLoginId", "friend@example.com");
        context.startApp(null, "09999988", params);

        Intent started = nextStartedActivity(TFToAccountConfirmActivity_.class);
        assertNotNull(started);
        assertEquals(TFToAccountConfirmActivity_.class.getName(), started.getComponent().getClassName());
        ActivityController<TFToAccountConfirmActivity_> page =
                Robolectric.buildActivity(TFToAccountConfirmActivity_.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        assertEquals("friend@example.com",
                ((TextView) page.get().findViewById(R.id.tf_receiveAccountTextView)).getText().toString());

        // the transfer can go on once a valid amount is typed
        View next = page.get().findViewById(R.id.tf_nextBtn);
        assertFalse(next.isEnabled());
        ((AUAmountEditText) page.get().findViewById(R.id.tf_moneyInput)).getEditText().setText("10");
        assertTrue(next.isEnabled());
    }

    @Test
    public void cardTransferAfterAChatTransferOpensTheCardFormOffline() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Bundle chat = new Bundle();
        chat.putString("actionType", "toAccount");
        chat.putString("sourceId", "contactStage");
        chat.putString("chatUserId", "2088000000000002");
        chat.putString("chatLoginId", "friend@example.com");
        context.startApp(null, "09999988", chat);
        assertNotNull(nextStartedActivity(TFToAccountConfirmActivity_.class));

        // with no network, the running app is started again for a card transfer, not from a chat
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        Bundle card = new Bundle();
        card.putString("actionType", "toCard");
        context.startApp(null, "09999988", card);

        Intent started = nextStartedActivity(TransferToCardFormActivity_.class);
        assertEquals(TransferToCardFormActivity_.class.getName(), started.getComponent().getClassName());
    }

    private static Intent nextStartedActivity(Class<?> page) throws InterruptedException {
        Intent started = Await.startedActivity(page);
        return started;
    }
}
