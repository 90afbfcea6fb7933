package com.alipay.mobile.security.otp.service.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.onsitepay9.payer.fragments.BasicFacePayFragment;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;
import com.alipay.mobile.otp.api.OtpManager;
import com.alipay.mobilecodec.service.facepay.model.pb.BatchChannelInfo;
import com.alipay.mobilecodec.service.facepay.model.pb.BatchDynamicCode;
import com.alipay.mobilecodec.service.facepay.model.pb.ModelInfoResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The logged-in user's device has a tid (the cashier stored one); the pay code gateway's model
 * info (mode 2: a batch of codes, GM-stored) is handed to the OTP manager found by its interface,
 * which tells the pay code page the seed is ready; the pay code page's OTP adapter then gets the
 * batch's codes in their sort order, each once.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeModeTest {

    @Test
    public void batchCodesComeInSortOrder() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000003");
        user.setLogonId("otp@example.com");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        RuntimeEnvironment.getApplication().getSharedPreferences("msp_tid_storage", Context.MODE_PRIVATE)
                .edit().putString("tid", "TID0000000000042").commit();

        final List<Intent> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter("seed_init_complete"));

        ModelInfoResult info = new ModelInfoResult();
        info.success = true;
        info.userId = "2088000000000003";
        info.tid = "TID0000000000042";
        info.model = "m2";
        info.interval = "30";
        info.algorithm = "GM";
        info.batchId = "B1";
        info.expiryTime = info.securityTime = info.lastExtendTime = new Date(System.currentTimeMillis() + 3600000L);
        BatchChannelInfo channel = new BatchChannelInfo();
        channel.channelIndex = "COMMONINDEX";
        channel.batchDynamicCodes = Arrays.asList(code("282222222222222222", 2), code("281111111111111111", 1));
        info.batchChannelInfos = Arrays.asList(channel);

        OtpManager otp = ServiceLocator.getOtpManager();
        otp.initMode(JSON.toJSONString(info), "switchon");
        Await.until("a notice", () -> !heard.isEmpty());
        assertEquals(1, heard.size());
        assertTrue(heard.get(0).getBooleanExtra("seed_init_complete_falg", false));

        BasicFacePayFragment.OtpManagerAdapter adapter = new BasicFacePayFragment.OtpManagerAdapter(otp);
        assertEquals("281111111111111111", adapter.getDynamicOtp(OtpManager.OTP_BARCODE, null));
        assertEquals("282222222222222222", adapter.getDynamicOtp(OtpManager.OTP_BARCODE, null));
    }

    @Test
    public void batchWithoutRefillDeadlineIsStored() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000003");
        user.setLogonId("otp@example.com");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        RuntimeEnvironment.getApplication().getSharedPreferences("msp_tid_storage", Context.MODE_PRIVATE)
                .edit().putString("tid", "TID0000000000042").commit();

        final List<Intent> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter("seed_init_complete"));

        // no last-extend time: refills have no deadline
        ModelInfoResult info = new ModelInfoResult();
        info.success = true;
        info.userId = "2088000000000003";
        info.tid = "TID0000000000042";
        info.model = "m2";
        info.interval = "30";
        info.algorithm = "GM";
        info.batchId = "B1";
        info.expiryTime = info.securityTime = new Date(System.currentTimeMillis() + 3600000L);
        BatchChannelInfo channel = new BatchChannelInfo();
        channel.channelIndex = "COMMONINDEX";
        channel.batchDynamicCodes = Arrays.asList(code("281111111111111111", 1));
        info.batchChannelInfos = Arrays.asList(channel);

        OtpManager otp = ServiceLocator.getOtpManager();
        otp.initMode(JSON.toJSONString(info), "switchon");
        Await.until("a notice", () -> !heard.isEmpty());
        assertTrue(heard.get(0).getBooleanExtra("seed_init_complete_falg", false));

        BasicFacePayFragment.OtpManagerAdapter adapter = new BasicFacePayFragment.OtpManagerAdapter(otp);
        assertEquals("281111111111111111", adapter.getDynamicOtp(OtpManager.OTP_BARCODE, null));
    }

    private static BatchDynamicCode code(String value, int sort) {
        BatchDynamicCode code = new BatchDynamicCode();
        code.code = value;
        code.sort = sort;
        return code;
    }
}
