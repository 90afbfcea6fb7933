package com.alipay.ccrapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.ccrapp.ui.CardSettingActivity_;
import com.alipay.ccrapp.ui.CcrDeductSelectDeductTypeActivity_;
import com.alipay.ccrapp.ui.CcrDeductSettingActivity_;
import com.alipay.mobile.commonui.widget.APCheckBox;
import com.alipay.mobile.commonui.widget.APTableView;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A card's automatic repayment, booked from the card's setting page: the deduct page offers the
 * full amount, the minimum is chosen on the deduct type page, and once the user's identity is
 * verified the deduction is signed and the server's words show.
 */
@RunWith(RobolectricTestRunner.class)
public class CcrAutoDeductTest {

    @Test
    public void minimumRepaymentIsSigned() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        answer("alipay.ccr.getCreditCardDetail.json", "{\"success\":true,\"creditCardInfo\":{\"bankInfo\":{\"bankName\":"
                + "\"Harbor Bank\"},\"userCardInfo\":{\"cardIndexNo\":\"ccr-card-0004\",\"cardId\":\"c4\",\"tail\":\"3456\"}},"
                + "\"configInfo\":{}}");
        answer("alipay.home.ccr.getDeductInfo.json", "{\"success\":true,\"resultStatus\":100,\"remindMobilePhoneNo\":"
                + "\"13800001111\",\"deductDay\":\"15\",\"acauthUUID\":\"au-4\",\"realNameAuth\":true}");
        // the identity core finds the user verified at once
        answer("com.alipay.mobile.verifyidentity.rpc.biz.MICRpcFacade.dispatch.json",
                "{\"success\":true,\"verifySuccess\":true,\"data\":\"{\\\"verifyId\\\":\\\"vi-4\\\"}\"}");
        answer("alipay.home.ccr.signDeduct.json", "{\"success\":true,\"resultStatus\":100,\"memo\":\"Automatic repayment is on\","
                + "\"bizId\":\"au-4\"}");

        CardSettingActivity_ setting = openCardSetting("ccr-card-0004");
        APTableView autopay = (APTableView) setting.findViewById(ResourceIds.ViewIds.autopay_info);
        Await.until("the card's settings", autopay::hasOnClickListeners);
        autopay.performClick();
        Intent deduct = Await.startedActivity(CcrDeductSettingActivity_.class);
        assertEquals(CcrDeductSettingActivity_.class.getName(), deduct.getComponent().getClassName());
        CcrDeductSettingActivity_ deductPage = Robolectric.buildActivity(CcrDeductSettingActivity_.class, deduct)
                .setup().get();
        APTableView way = (APTableView) deductPage.findViewById(ResourceIds.ViewIds.ccr_SelectAutopaywayTableView);
        Await.until("the deduct info", () -> deductPage.getString(ResourceIds.StringIds.ccr_deduct_allpayment)
                .equals(way.getRightText()));

        // the deduct type page hands the minimum back
        way.performClick();
        Intent choose = Await.startedActivity(CcrDeductSelectDeductTypeActivity_.class);
        assertEquals(CcrDeductSelectDeductTypeActivity_.class.getName(), choose.getComponent().getClassName());
        CcrDeductSelectDeductTypeActivity_ types = Robolectric.buildActivity(CcrDeductSelectDeductTypeActivity_.class, choose)
                .setup().get();
        types.findViewById(ResourceIds.ViewIds.radioGroup1_button2).performClick();
        types.findViewById(ResourceIds.ViewIds.ccr_seclectConfirmButton).performClick();
        assertTrue(types.isFinishing());
        shadowOf(deductPage).receiveResult(choose, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals(deductPage.getString(ResourceIds.StringIds.ccr_deduct_minpayment), way.getRightText());

        ((APCheckBox) deductPage.findViewById(ResourceIds.ViewIds.agree_checkbox)).setChecked(true);
        deductPage.findViewById(ResourceIds.ViewIds.confirm_btn).performClick();
        AlertDialog signed = Await.value("the signed deduction", () -> {
            AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
            return shown != null && shown.isShowing() ? shown : null;
        });
        assertEquals("Automatic repayment is on", shadowOf(signed).getMessage().toString());
        signed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until("the deduct page closes", deductPage::isFinishing);
    }

    @Test
    public void deductSettingsOpenWhenTheServerSendsNoConfig() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        // the card's answer carries no configInfo
        answer("alipay.ccr.getCreditCardDetail.json", "{\"success\":true,\"creditCardInfo\":{\"bankInfo\":{\"bankName\":"
                + "\"Harbor Bank\"},\"userCardInfo\":{\"cardIndexNo\":\"ccr-card-0005\",\"cardId\":\"c5\",\"tail\":\"7890\"}}}");
        answer("alipay.home.ccr.getDeductInfo.json", "{\"success\":true,\"resultStatus\":100,\"remindMobilePhoneNo\":"
                + "\"13800001111\",\"deductDay\":\"15\",\"acauthUUID\":\"au-5\",\"realNameAuth\":true}");

        CardSettingActivity_ setting = openCardSetting("ccr-card-0005");
        APTableView autopay = (APTableView) setting.findViewById(ResourceIds.ViewIds.autopay_info);
        Await.until("the card's settings", autopay::hasOnClickListeners);
        autopay.performClick();
        Intent deduct = Await.startedActivity(CcrDeductSettingActivity_.class);
        assertEquals(CcrDeductSettingActivity_.class.getName(), deduct.getComponent().getClassName());
    }

    @Test
    public void cardWithAutomaticRepaymentShowsItOn() throws Exception {
        // automatic repayment is set up for the card; the bank has no installment bill query
        answer("alipay.ccr.getCreditCardDetail.json", "{\"success\":true,\"creditCardInfo\":"
                + "{\"bankInfo\":{\"bankName\":\"Test Bank\"},\"userCardInfo\":{\"cardIndexNo\":\"ccr-card-0002\",\"tail\":\"5678\","
                + "\"autoDeductInfo\":{\"supportDeduct\":true,\"deductId\":\"d-2\"}}},\"configInfo\":{}}");

        CardSettingActivity_ page = openCardSetting("ccr-card-0002");
        APTableView autopay = (APTableView) page.findViewById(ResourceIds.ViewIds.autopay_info);
        String shown = Await.value("the automatic repayment row", () -> {
            String text = autopay.getRightText();
            return text != null && text.length() != 0 ? text : null;
        });
        assertEquals(page.getString(ResourceIds.StringIds.ccr_autopay_hasOpen), shown);
    }

    /** Starts the app on the setting page of the card with this index number, as the bank card detail does. */
    private static CardSettingActivity_ openCardSetting(String cardIndexNo) throws Exception {
        Bundle params = new Bundle();
        params.putString("actionType", "cardSetting");
        params.putString("prevSource", "bankCardDetail");
        params.putString("autoAdd", "true");
        params.putString("cardNumber", cardIndexNo);
        params.putString("cardNumberType", "INDEX");
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "09999999", params);
        return Robolectric.buildActivity(CardSettingActivity_.class, Await.startedActivity(CardSettingActivity_.class))
                .setup().get();
    }

    private static void answer(String name, String json) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
