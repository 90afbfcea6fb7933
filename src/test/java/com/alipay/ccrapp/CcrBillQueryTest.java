package com.alipay.ccrapp;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.ccrapp.ui.BillQueryIndexActivity_;
import com.alipay.ccrapp.ui.RepayActivity_;
import com.alipay.mobile.commonui.widget.APInputBox;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A card whose bank can be asked for its bills but has not been authorised: the repay page's bill
 * query entry opens the bill query page, which asks for what the bank's form names (the phone
 * number); once agreed, the query is opened and the page says so.
 */
@RunWith(RobolectricTestRunner.class)
public class CcrBillQueryTest {

    @Test
    public void bankBillQueryIsAuthorised() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        answer("alipay.ccr.getCreditCardDetail.json", "{\"success\":true,\"creditCardInfo\":{\"bankInfo\":{\"bankName\":"
                + "\"River Bank\",\"bankMark\":\"RIVER\",\"supportInstBillQuery\":true},\"userCardInfo\":{\"cardIndexNo\":"
                + "\"ccr-card-0006\",\"cardId\":\"c6\",\"tail\":\"7788\",\"billQuerySwitchOn\":true}},\"configInfo\":{}}");
        answer("alipay.home.ccr.getCreditCardBillQueryForm.json", "{\"success\":true,\"resultStatus\":100,\"needMobile\":\"true\"}");
        answer("alipay.home.ccr.applyCreditCardBillQuery.json", "{\"success\":true,\"resultStatus\":100}");

        Bundle params = new Bundle();
        params.putString("actionType", "repayment");
        params.putString("prevSource", "bankCardDetail");
        params.putString("autoAdd", "true");
        params.putString("cardIndexNo", "ccr-card-0006");
        context.startApp(null, "09999999", params);
        Intent started = Await.startedActivity(RepayActivity_.class);
        assertEquals(RepayActivity_.class.getName(), started.getComponent().getClassName());
        RepayActivity_ repay = Robolectric.buildActivity(RepayActivity_.class, started).setup().get();
        View queryCell = Await.value("the bill query entry", () -> {
            View cell = repay.findViewById(ResourceIds.ViewIds.bill_info_query_cell);
            return cell != null && cell.getVisibility() == View.VISIBLE ? cell : null;
        });
        queryCell.performClick();

        Intent query = Await.startedActivity(BillQueryIndexActivity_.class);
        assertEquals(BillQueryIndexActivity_.class.getName(), query.getComponent().getClassName());
        BillQueryIndexActivity_ queryPage = Robolectric.buildActivity(BillQueryIndexActivity_.class, query).setup().get();
        View phoneRow = Await.value("the bank's form", () -> {
            View row = queryPage.findViewById(ResourceIds.ViewIds.phone_number_layout);
            return row != null && row.getVisibility() == View.VISIBLE ? row : null;
        });
        ((APInputBox) phoneRow.findViewById(ResourceIds.ViewIds.ccr_phone_number)).setText("13800002222");
        queryPage.findViewById(ResourceIds.ViewIds.ccr_sure).performClick();
        AlertDialog agree = (AlertDialog) ShadowDialog.getLatestDialog();
        agree.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String shown = Await.value("the opened query", () -> ShadowToast.getLatestToast() == null ? null
                : text(ShadowToast.getLatestToast().getView()));
        assertEquals(queryPage.getString(ResourceIds.StringIds.ccr_auth_success), shown);
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static void answer(String name, String json) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
