package com.alipay.ccrapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.ccrapp.ui.CardRemarkActivity_;
import com.alipay.ccrapp.ui.CardSettingActivity_;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A card's setting page, opened from the card's detail page: its remark row opens the remark page,
 * whose finish button saves the remark typed, and the setting page's row shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class CcrCardRemarkTest {

    private static final String DETAIL = "{\"success\":true,\"creditCardInfo\":{\"bankInfo\":{\"bankName\":\"Harbor Bank\"},"
            + "\"userCardInfo\":{\"cardIndexNo\":\"ccr-card-0003\",\"cardId\":\"c3\",\"tail\":\"9012\"%s}},\"configInfo\":{}}";

    @Test
    public void remarkTypedIsSavedAndShown() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        answer("alipay.ccr.getCreditCardDetail.json", String.format(DETAIL, ""));
        answer("alipay.home.ccr.setCreditCardMemo.json", "{\"success\":true,\"resultStatus\":100}");
        Bundle params = new Bundle();
        params.putString("actionType", "cardSetting");
        params.putString("prevSource", "bankCardDetail");
        params.putString("autoAdd", "true");
        params.putString("cardNumber", "ccr-card-0003");
        params.putString("cardNumberType", "INDEX");
        context.startApp(null, "09999999", params);
        CardSettingActivity_ setting = Robolectric.buildActivity(CardSettingActivity_.class, Await.startedActivity(CardSettingActivity_.class))
                .setup().get();
        APTableView remarkRow = (APTableView) setting.findViewById(ResourceIds.ViewIds.card_remark);
        Await.until("the card's settings", () -> setting.getString(ResourceIds.StringIds.card_remark_tip)
                .equals(remarkRow.getRightText()));

        remarkRow.performClick();
        Intent remark = Await.startedActivity(CardRemarkActivity_.class);
        assertEquals(CardRemarkActivity_.class.getName(), remark.getComponent().getClassName());
        CardRemarkActivity_ remarkPage = Robolectric.buildActivity(CardRemarkActivity_.class, remark).setup().get();
        ((APInputBox) remarkPage.findViewById(ResourceIds.ViewIds.remark_input)).setText("Travel card");
        ((APTitleBar) remarkPage.findViewById(ResourceIds.ViewIds.title_bar)).getGenericButton().performClick();
        Await.until("the saved remark", remarkPage::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(remarkPage).getResultCode());

        // the card as the server now has it, then the remark handed back to the setting page
        answer("alipay.ccr.getCreditCardDetail.json", String.format(DETAIL, ",\"cardRemark\":\"Travel card\""));
        shadowOf(setting).receiveResult(remark, Activity.RESULT_OK, shadowOf(remarkPage).getResultIntent());
        assertEquals("Travel card", remarkRow.getRightText());
    }

    private static void answer(String name, String json) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
