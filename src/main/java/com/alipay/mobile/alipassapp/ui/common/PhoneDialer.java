/*
 * Opens the system dialer with a number filled in, after checking that the device has any activity
 * for the dial action, and shows a toast otherwise.
 */
package com.alipay.mobile.alipassapp.ui.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.widget.SimpleToast;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * @description: 唤起系统拨号类
 */
public final class PhoneDialer {

    public static void dial(Context context, String phoneNo) {
        Intent dialerIntent = new Intent("android.intent.action.DIAL");
        // 根据拨号intent的类型，检查设备是否可以用于拨号任务（具备拨号能力）
        if (context.getPackageManager().queryIntentActivities(dialerIntent, 0).size() == 0) {
            SimpleToast.makeToast(context, R.string.dial_unsupported, 0).show();
        } else {
            // Accepts numbers with or without the scheme: "12345" becomes "tel:12345", while
            // "tel:12345" is kept. phoneNo must not be null.
            if (!phoneNo.startsWith("tel:")) {
                phoneNo = "tel:" + phoneNo;
            }

            Intent dialPhoneIntent = new Intent("android.intent.action.DIAL", Uri.parse(phoneNo));
            try {
                // Launched through the micro application context on its top application, not
                // directly through context; a missing handler is only logged.
                AlipassHelper.getMicroApplicationContext2().startActivity(AlipayApplication.getInstance().getMicroApplicationContext().getTopApplication(), dialPhoneIntent);
            } catch (ActivityNotFoundException e) {
                LoggerFactory.getTraceLogger().error("StackTrace", e);
            }
        }
    }
}
