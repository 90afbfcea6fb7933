package com.alipay.android.phone.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The watch pay code service, bound as a watch app binds it (the manifest's exported
 * BarcodeService): its pre-check refuses a watch of another account, and tells the account's own
 * watch that the pay code is off while the user has not turned it on.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodeServiceTest {

    @Test
    public void watchPreCheckAnswersByAccountAndPayCodeSwitch() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000077");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Intent bind = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), BarcodeService.class));
        IBinder binder = Robolectric.buildService(BarcodeService.class, bind).create().get().onBind(bind);
        IAlipayBarcode barcode = IAlipayBarcode$Stub.asInterface(binder);
        assertNotNull(barcode);

        Map<String, String> params = new HashMap<>();
        params.put("package_name", "com.example.watch");
        params.put("user_id", "2088000000000099");
        params.put("sdk_version", "200");
        assertEquals("user_unmatch", new JSONObject(barcode.execBarcodeBiz(0, params)).getString("result"));

        params.put("user_id", "2088000000000077");
        assertEquals("barcode_disable", new JSONObject(barcode.execBarcodeBiz(0, params)).getString("result"));
    }
}
