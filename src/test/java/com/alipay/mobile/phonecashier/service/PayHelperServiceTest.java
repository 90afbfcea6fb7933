package com.alipay.mobile.phonecashier.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alipay.android.app.helper.PayHelperServcie;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.otp.api.OtpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The device holds a tid in the cashier's store (as the cashier keeps it): the pay code's OTP
 * manager gets it through the pay helper service and puts it in the model info request that the
 * device-auth flow sends.
 */
@RunWith(RobolectricTestRunner.class)
public class PayHelperServiceTest {

    @Test
    public void otpManagerGetsTheStoredTid() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000003");
        user.setLogonId("tid@example.com");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // the tid the cashier keeps for this install
        RuntimeEnvironment.getApplication().getSharedPreferences("msp_tid_storage", Context.MODE_PRIVATE).edit()
                .putString("tid", "TIDtest0001").putString("client_key", "seedkey").commit();
        PayHelperServcie payHelper = context.findServiceByInterface(PayHelperServcie.class.getName());
        assertNotNull(payHelper);
        assertEquals("TIDtest0001", payHelper.loadOrCreateTID().getTid());

        OtpManager otp = context.findServiceByInterface(OtpManager.class.getName());
        assertEquals("TIDtest0001", JSON.parseObject(otp.getInitParamJsonStr()).getString("tid"));
    }
}
