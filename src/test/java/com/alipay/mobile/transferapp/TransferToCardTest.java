package com.alipay.mobile.transferapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPayProgressType;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.phonecashier.service.PhoneCashierServiceImpl;
import com.alipay.mobile.transferapp.ui.BankSelectActivity_;
import com.alipay.mobile.transferapp.ui.TFToCardConfirmActivity_;
import com.alipay.mobile.transferapp.ui.TransferHomeActivity_;
import com.alipay.mobile.transferapp.ui.TransferToCardFormActivity_;
import com.alipay.transfer.model.BankSelectItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A transfer to a bank card from the transfer app's home: the holder, card number and amount
 * typed, the bank chosen in the bank picker, the bank's arrival time shown, the card checked and
 * the transfer confirmed and paid in the cashier; the confirm and form pages then close.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferToCardTest {

    private static final String FACADE = "com.alipay.mobileprod.biz.transfer.TransferService.";

    @Test
    public void cardFormWithAPickedBankIsConfirmedAndPaid() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        // the permissions the program's pages ask for, granted as the user does at the first start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answer(FACADE + "getBankList", "{\"resultStatus\":100,\"success\":true,\"bankList\":[{\"bankName\":\"Harbor Bank\","
                + "\"bankShortName\":\"HARBOR\"},{\"bankName\":\"River Bank\",\"bankShortName\":\"RIVER\"}]}");
        answer(FACADE + "queryBankInfo", "{\"resultStatus\":100,\"success\":true,\"serivceFlag\":\"1\","
                + "\"receiveTimeDes\":\"Within 2 hours\",\"receiveTimeOpts\":[]}");
        answer(FACADE + "checkCardBin", "{\"resultStatus\":100,\"success\":true,\"cardType\":\"DC\",\"bankName\":\"River Bank\","
                + "\"bankShortName\":\"RIVER\"}");
        answer(FACADE + "validateReceiveCard", "{\"resultStatus\":100,\"success\":true}");
        answer(FACADE + "createToCard", "{\"resultStatus\":100,\"success\":true,\"transferNo\":\"TC-9\",\"tradeNo\":\"TC-9\"}");

        context.startApp(null, "09999988", null);
        TransferHomeActivity_ home = Robolectric.buildActivity(TransferHomeActivity_.class, Await.startedActivity(TransferHomeActivity_.class))
                .setup().get();
        home.findViewById(R.id.to_card).performClick();
        TransferToCardFormActivity_ form = Robolectric.buildActivity(TransferToCardFormActivity_.class,
                Await.startedActivity(TransferToCardFormActivity_.class)).setup().get();
        ((APInputBox) form.findViewById(R.id.hold_name)).setText("Lin Wu");
        ((APInputBox) form.findViewById(R.id.tocard_cardNum)).setText("6222021234567890");
        ((APInputBox) form.findViewById(R.id.transfer_amount)).setText("120");

        // the bank row opens the bank picker; the picked bank comes back to the form
        form.findViewById(R.id.bankName).performClick();
        Intent pick = Await.startedActivity(BankSelectActivity_.class);
        assertEquals(BankSelectActivity_.class.getName(), pick.getComponent().getClassName());
        BankSelectActivity_ banks = Robolectric.buildActivity(BankSelectActivity_.class, pick).setup().get();
        ListView list = (ListView) banks.findViewById(R.id.bankListView);
        int river = Await.value("the bank list", () -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if ("River Bank".equals(((BankSelectItem) list.getAdapter().getItem(i)).bankName)) {
                    return i;
                }
            }
            return null;
        });
        list.performItemClick(list.getAdapter().getView(river, null, list), river, list.getAdapter().getItemId(river));
        assertTrue(banks.isFinishing());
        shadowOf(form).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("River Bank", ((APTableView) form.findViewById(R.id.bankName)).getLeftText());
        TextView arrival = (TextView) form.findViewById(R.id.tf_receiveTime_right_text);
        Await.until("the arrival time", () -> "Within 2 hours".equals(arrival.getText().toString()));

        View next = form.findViewById(R.id.btn_next);
        assertTrue(next.isEnabled());
        next.performClick();
        Intent confirm = Await.startedActivity(TFToCardConfirmActivity_.class);
        assertEquals(TFToCardConfirmActivity_.class.getName(), confirm.getComponent().getClassName());
        TFToCardConfirmActivity_ confirmPage = Robolectric.buildActivity(TFToCardConfirmActivity_.class, confirm)
                .setup().get();
        assertEquals("Lin Wu", ((TextView) confirmPage.findViewById(R.id.receiveCardHoldName)).getText().toString());
        assertEquals("120.00 yuan", ((TextView) confirmPage.findViewById(R.id.transferAmount)).getText().toString());

        PhoneCashierPaymentResult paid = new PhoneCashierPaymentResult();
        paid.setResultCode(PhoneCashierServiceImpl.RESULT_PAID);
        paid.setProgress(PhoneCashierPayProgressType.payfinish);
        PhoneCashierServiceImpl.setNextResult(paid);
        confirmPage.findViewById(R.id.payOk).performClick();
        Await.until("the paid transfer closes its pages", () -> confirmPage.isFinishing() && form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(confirmPage).getResultCode());
    }

    private static void answer(String key, String json) throws IOException {
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, key + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
