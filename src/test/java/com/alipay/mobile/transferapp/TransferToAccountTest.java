package com.alipay.mobile.transferapp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.alipay.mobile.antui.amount.AUAmountEditText;
import com.alipay.mobile.antui.input.AUImageInputBox;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.phonecashier.service.PhoneCashierServiceImpl;
import com.alipay.mobile.socialcontactsdk.contact.ui.TransparentActivity;
import com.alipay.mobile.transferapp.ui.TFQueryReceiveInfoActivity_;
import com.alipay.mobile.transferapp.ui.TFToAccountConfirmActivity_;
import com.alipay.mobile.transferapp.ui.TFToAccountInputActivity_;
import com.alipay.mobile.transferapp.ui.TransferHomeActivity_;
import com.alipay.mobile.transferapp.ui.TransferToAccountSuccessActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A transfer to an account from the transfer app's home: the account typed is looked up by the
 * contact service, the receiver queried, the amount confirmed and paid in the cashier; the success
 * page names the receiver and the amount.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferToAccountTest {

    @Test
    public void typedAccountIsPaidAndTheSuccessPageNamesTheReceiver() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        answer("alipay.mobilerelation.searchUser", "{\"resultCode\":100,\"searchResultVOList\":[{\"userId\":\"2088000000000077\","
                + "\"userAccount\":\"mei@example.com\",\"showName\":\"Mei\",\"realName\":\"Mei Chen\"}]}");
        answer("com.alipay.mobileprod.biz.transfer.TransferService.queryReceiverInfo", "{\"resultStatus\":100,\"userID\":"
                + "\"2088000000000077\",\"userAccount\":\"mei@example.com\",\"userName\":\"Mei\",\"userRealName\":\"Mei Chen\"}");
        answer("com.alipay.mobileprod.biz.transfer.TransferService.createToAccount",
                "{\"resultStatus\":100,\"tradeNo\":\"T-0042\",\"bizType\":\"TRADE\"}");

        context.startApp(null, "09999988", null);
        Intent started = Await.startedActivity(TransferHomeActivity_.class);
        TransferHomeActivity_ home = Robolectric.buildActivity(TransferHomeActivity_.class, started).setup().get();
        home.findViewById(R.id.to_account).performClick();
        TFToAccountInputActivity_ input = Robolectric.buildActivity(TFToAccountInputActivity_.class,
                Await.startedActivity(TFToAccountInputActivity_.class)).setup().get();
        ((AUImageInputBox) input.findViewById(R.id.tf_toAccountInptBox)).setText("mei@example.com");
        input.findViewById(R.id.tf_toAccountNextBtn).performClick();

        Intent search = Await.startedActivity(TransparentActivity.class);
        assertEquals(TransparentActivity.class.getName(), search.getComponent().getClassName());
        Robolectric.buildActivity(TransparentActivity.class, search).setup();
        Intent query = Await.startedActivity(TFQueryReceiveInfoActivity_.class);
        assertEquals(TFQueryReceiveInfoActivity_.class.getName(), query.getComponent().getClassName());
        Robolectric.buildActivity(TFQueryReceiveInfoActivity_.class, query).setup();

        Intent confirm = Await.startedActivity(TFToAccountConfirmActivity_.class);
        assertEquals(TFToAccountConfirmActivity_.class.getName(), confirm.getComponent().getClassName());
        TFToAccountConfirmActivity_ confirmPage = Robolectric.buildActivity(TFToAccountConfirmActivity_.class, confirm)
                .setup().get();
        ((AUAmountEditText) confirmPage.findViewById(R.id.tf_moneyInput)).getEditText().setText("25");
        PhoneCashierPaymentResult paid = new PhoneCashierPaymentResult();
        paid.setResultCode(PhoneCashierServiceImpl.RESULT_PAID);
        PhoneCashierServiceImpl.setNextResult(paid);
        confirmPage.findViewById(R.id.tf_nextBtn).performClick();

        Intent success = Await.startedActivity(TransferToAccountSuccessActivity_.class);
        assertEquals(TransferToAccountSuccessActivity_.class.getName(), success.getComponent().getClassName());
        TransferToAccountSuccessActivity_ successPage = Robolectric.buildActivity(TransferToAccountSuccessActivity_.class,
                success).setup().get();
        assertEquals("Transferred to Mei Chen",
                ((TextView) successPage.findViewById(R.id.result_name)).getText().toString());
        assertEquals("25.00 yuan", ((TextView) successPage.findViewById(R.id.result_moneyTextView)).getText().toString());
    }

    private static void answer(String key, String json) throws IOException {
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, key + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
