package com.alipay.ccrapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alipay.ccrapp.ui.AddCardActivity_;
import com.alipay.ccrapp.ui.CcrIndexActivity_;
import com.alipay.ccrapp.ui.ChooseBankActivity_;
import com.alipay.mobile.common.helper.ReadSettingServerUrl;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APMultiTextTableView;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * A user without a credit card adds one from the credit card app's index: the bank is chosen in
 * the bank list, the card number and holder typed, the card number exchanged for its key at the
 * card bin service and the card added; the add page closes with the new card's id.
 */
@RunWith(RobolectricTestRunner.class)
public class CcrAddCardTest {

    @Test
    public void cardWithAChosenBankIsAdded() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        // the permissions the program's pages ask for, granted as the user does at the first start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answer("alipay.ccr.getCreditCardList.json", "{\"resultStatus\":100,\"success\":true,\"creditCardInfoList\":[]}");
        answer("alipay.home.ccr.getCreditCardBankList.json", "{\"resultStatus\":100,\"success\":true,\"bankInfoList\":["
                + "{\"bankMark\":\"HARBOR\",\"bankName\":\"Harbor Bank\",\"status\":\"OPEN\"},"
                + "{\"bankMark\":\"RIVER\",\"bankName\":\"River Bank\",\"status\":\"OPEN\"}]}");
        String cardBinHost = new URL(ReadSettingServerUrl.getCcdcURL(RuntimeEnvironment.getApplication())).getHost();
        answer("http/" + cardBinHost + "/validateCardBinInfo.json", "{\"validated\":true,\"cardType\":\"CC\",\"key\":\"card-key-5\"}");
        answer("alipay.home.ccr.addCreditCard.json", "{\"resultStatus\":100,\"success\":true,\"cardId\":\"ccr-new-5\"}");

        context.startApp(null, "09999999", null);
        CcrIndexActivity_ index = Robolectric.buildActivity(CcrIndexActivity_.class, Await.startedActivity(CcrIndexActivity_.class)).setup().get();
        Await.<View>value("the add-card button", () -> index.findViewById(ResourceIds.ViewIds.no_card_repay)).performClick();
        Intent add = Await.startedActivity(AddCardActivity_.class);
        assertEquals(AddCardActivity_.class.getName(), add.getComponent().getClassName());
        AddCardActivity_ addPage = Robolectric.buildActivity(AddCardActivity_.class, add).setup().get();

        // the bank row opens the bank list; the chosen bank comes back to the add page
        addPage.findViewById(ResourceIds.ViewIds.bankName).performClick();
        Intent choose = Await.startedActivity(ChooseBankActivity_.class);
        assertEquals(ChooseBankActivity_.class.getName(), choose.getComponent().getClassName());
        ChooseBankActivity_ banks = Robolectric.buildActivity(ChooseBankActivity_.class, choose).setup().get();
        ListView list = (ListView) banks.findViewById(ResourceIds.ViewIds.bankAccountListView);
        Await.until("the bank list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        shadowOf(addPage).receiveResult(choose, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("River Bank", ((APMultiTextTableView) addPage.findViewById(ResourceIds.ViewIds.bankName))
                .getLeftText().toString());

        ((APInputBox) addPage.findViewById(ResourceIds.ViewIds.ccr_cardNum)).setText("4392250012345678");
        ((APInputBox) addPage.findViewById(ResourceIds.ViewIds.ccr_cardName)).setText("张小明");
        addPage.findViewById(ResourceIds.ViewIds.btn_repayment).performClick();
        Await.until("the added card", () -> shadowOf(addPage).getResultCode() == Activity.RESULT_OK);
        assertEquals("ccr-new-5", shadowOf(addPage).getResultIntent().getStringExtra("newCardId"));
        // the page closes half a second after the card is added
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(addPage.isFinishing());
    }

    private static void answer(String name, String json) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
