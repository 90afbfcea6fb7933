package com.alipay.ccrapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alipay.ccrapp.ui.RepayActivity_;
import com.alipay.ccrapp.ui.RepayResultActivity_;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APButtonInputBox;
import com.alipay.mobile.commonui.widget.APCheckBox;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.phonecashier.service.PhoneCashierServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A card's repayment, started from the card's detail page: the amount typed on the repay page, the agreement ticked, the repayment is
 * created, paid in the cashier, and the result page shows what the server says was repaid.
 */
@RunWith(RobolectricTestRunner.class)
public class CcrRepayTest {

    @Test
    public void typedAmountIsRepaidAndTheResultShows() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        answer("alipay.ccr.getCreditCardDetail", "{\"success\":true,\"creditCardInfo\":{\"bankInfo\":{\"bankName\":\"River Bank\","
                + "\"bankMark\":\"RIVER\"},\"userCardInfo\":{\"cardIndexNo\":\"ccr-card-0002\",\"cardId\":\"c2\",\"tail\":\"4321\","
                + "\"holderName\":\"Lin\"}},\"configInfo\":{}}");
        answer("alipay.home.ccr.createCreditCardRepayment", "{\"success\":true,\"resultStatus\":100,\"billNumber\":\"RB-7\"}");
        answer("alipay.home.ccr.getCreditCardRepaymentResult", "{\"success\":true,\"resultStatus\":100,\"billStatus\":\"P\","
                + "\"repayStatus\":\"PAID\",\"repayAmount\":\"88.50\",\"arriveTimeDesc\":\"Arrives today\"}");

        Bundle params = new Bundle();
        // as the card's detail page starts it
        params.putString("actionType", "repayment");
        params.putString("prevSource", "bankCardDetail");
        params.putString("autoAdd", "true");
        params.putString("cardIndexNo", "ccr-card-0002");
        context.startApp(null, "09999999", params);
        Intent started = Await.startedActivity(RepayActivity_.class);
        assertEquals(RepayActivity_.class.getName(), started.getComponent().getClassName());
        RepayActivity_ page = Robolectric.buildActivity(RepayActivity_.class, started).setup().get();

        APButtonInputBox amount = Await.value("the repay form",
                () -> (APButtonInputBox) page.findViewById(ResourceIds.ViewIds.repayment_money));
        amount.setText("88.50");
        ((APCheckBox) page.findViewById(ResourceIds.ViewIds.agree_checkbox)).setChecked(true);
        PhoneCashierPaymentResult paid = new PhoneCashierPaymentResult();
        paid.setResultCode(PhoneCashierServiceImpl.RESULT_PAID);
        PhoneCashierServiceImpl.setNextResult(paid);
        page.findViewById(ResourceIds.ViewIds.payOk).performClick();

        Intent result = Await.startedActivity(RepayResultActivity_.class);
        assertEquals(RepayResultActivity_.class.getName(), result.getComponent().getClassName());
        assertEquals("RB-7", result.getStringExtra("billNumber"));
        RepayResultActivity_ resultPage = Robolectric.buildActivity(RepayResultActivity_.class, result).setup().get();
        TextView repaid = (TextView) resultPage.findViewById(ResourceIds.ViewIds.repayment_payment);
        Await.until("the repaid amount", () -> repaid.getText().length() > 0);
        assertTrue(repaid.getText().toString().startsWith("88.50"));
    }

    private static void answer(String operationType, String json) throws IOException {
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, operationType + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
