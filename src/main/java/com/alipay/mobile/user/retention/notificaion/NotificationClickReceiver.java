package com.alipay.mobile.user.retention.notificaion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.user.retention.constants.Constants;
import com.alipay.mobile.user.retention.utils.LogAgent;

import java.net.URLEncoder;

public class NotificationClickReceiver extends BroadcastReceiver {
    private final String TAG = "NotificationClickReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            String url = intent.getStringExtra(Constants.KEY_URL);
            String serviceCode = intent.getStringExtra(Constants.KEY_SERVICE_CODE);
            // contains rather than equals, because the sender appends a random number to each
            // action so that every notification gets its own pending intents.
            if (action.contains(Constants.NOTIFICATION_CLICK_ACTION)) {
                LoggerFactory.getTraceLogger().info("NotificationClickReceiver", "notification click onReceive url=" + url + ", serviceCode=" + serviceCode);
                LogAgent.logBehavor("UC-ANTILOSS-180800904", "clicknotification", serviceCode, "click", null);
                if (!TextUtils.isEmpty(url)) {
                    // Plain web URLs are opened through the scheme that wraps them in the browser app
                    if (!url.startsWith(Constants.ALIPAY_SCHEME)) {
                        url = String.format(Constants.LOCAL_PUSH_SCHEME, URLEncoder.encode(url));
                    }
                    MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                    // Sets the receiver's context as the one to start activities from, before the
                    // scheme is processed.
                    microApplicationContext.setStartActivityContext(context);
                    SchemeService schemeService = (SchemeService) microApplicationContext.findServiceByInterface(SchemeService.class.getName());
                    // Without the service, the tap is logged but nothing is opened.
                    if (schemeService != null) {
                        schemeService.process(Uri.parse(url));
                    }
                }
            } else if (action.contains(Constants.NOTIFICATION_CANCEL_ACTION)) {
                LoggerFactory.getTraceLogger().info("NotificationClickReceiver", "notification cancel onReceive url=" + url + ", serviceCode=" + serviceCode);
                LogAgent.logBehavor("UC-ANTILOSS-180800904", "clicknotification", serviceCode, "cancel", null);
            }
        } catch (Throwable e) {
            // Any failure, including a missing action or extra, is logged and swallowed, so the
            // broadcast never throws.
            LoggerFactory.getTraceLogger().error("NotificationClickReceiver", e);
        }
    }
}
