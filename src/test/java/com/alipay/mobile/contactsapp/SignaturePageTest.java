package com.alipay.mobile.contactsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.model.MyAccountInfoModel;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.ui.SignaturePageActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The contacts app (20000186) started with actionType "signature" opens the signature page; a
 * new signature typed and saved goes to the server and, once accepted, is the user's signature.
 */
@RunWith(RobolectricTestRunner.class)
public class SignaturePageTest {

    @Test
    public void aSavedSignatureIsKept() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        SocialSdkContactService service = context.findServiceByInterface(SocialSdkContactService.class.getName());
        MyAccountInfoModel mine = new MyAccountInfoModel();
        mine.userId = "2088000000000001";
        service.setMyAccountInfoModel(mine);
        File answer = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data/alipay.mobilerelation.setSignature.json");
        answer.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(answer)) {
            out.write("{\"resultCode\":100}".getBytes("UTF-8"));
        }

        Bundle params = new Bundle();
        params.putString("actionType", "signature");
        context.startApp(null, "20000186", params);
        Intent started = Await.startedActivity(SignaturePageActivity_.class);
        assertEquals(SignaturePageActivity_.class.getName(), started.getComponent().getClassName());
        SignaturePageActivity_ page = Robolectric.buildActivity(SignaturePageActivity_.class, started).setup().get();
        assertFalse(page.isFinishing());

        ((EditText) page.findViewById(R.id.signature_edit)).setText("Out hiking");
        APTitleBar titleBar = page.findViewById(R.id.signature_title_bar);
        titleBar.getGenericButton().performClick();
        Await.until("the page closes once the signature is saved", page::isFinishing);
        assertEquals("Out hiking", service.getSignature());
    }
}
