package com.alipay.mobile.transferapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.transferapp.ui.TFToCardQueryInfoByTFNumActivity_;
import com.alipay.mobile.transferapp.ui.TransferToCardFormActivity_;

import org.junit.Before;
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
 * The transfer app started for a card transfer by its number: the card is looked up by the number
 * and the card form opens filled with it.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferCardByNumberTest {

    private static final String FACADE = "com.alipay.mobileprod.biz.transfer.TransferService.";

    @Before
    public void signIn() {
        AccountService accounts = context().findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        // the permissions the program's pages ask for, granted as the user does at the first start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void transferNumberFillsTheCardForm() throws Exception {
        answer(FACADE + "queryCardInfo", "{\"resultStatus\":100,\"cardNo\":\"6222021234567890\",\"holderName\":\"Ann Li\","
                + "\"bankName\":\"Harbor Bank\",\"bankShortName\":\"HARBOR\"}");
        Bundle params = new Bundle();
        params.putString("actionType", "toCard");
        params.putString("bizInNo", "TF-2026-88");
        context().startApp(null, "09999988", params);
        Intent query = Await.startedActivity(TFToCardQueryInfoByTFNumActivity_.class);
        assertEquals(TFToCardQueryInfoByTFNumActivity_.class.getName(), query.getComponent().getClassName());
        Robolectric.buildActivity(TFToCardQueryInfoByTFNumActivity_.class, query).setup();

        Intent formIntent = Await.startedActivity(TransferToCardFormActivity_.class);
        assertEquals(TransferToCardFormActivity_.class.getName(), formIntent.getComponent().getClassName());
        TransferToCardFormActivity_ form = Robolectric.buildActivity(TransferToCardFormActivity_.class, formIntent)
                .setup().get();
        assertEquals("Ann Li", ((APInputBox) form.findViewById(R.id.hold_name)).getInputedText());
        assertEquals("6222021234567890", ((APInputBox) form.findViewById(R.id.tocard_cardNum)).getInputedText()
                .replace(" ", ""));
        assertEquals("Harbor Bank", ((APTableView) form.findViewById(R.id.bankName)).getLeftText());
    }

    private static MicroApplicationContext context() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }

    private static void answer(String key, String json) throws IOException {
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, key + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
