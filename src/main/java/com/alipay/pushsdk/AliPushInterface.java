package com.alipay.pushsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.pushsdk.direct.helper.ReceivedLogCmdHelper;
import com.alipay.pushsdk.push.NotificationService;
import com.alipay.pushsdk.push.PushAppInfo;
import com.alipay.pushsdk.util.PushPreferences;
import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.tianyan.mobilesdk.coco.OreoServiceUnlimited;

/**
 * The push SDK's entry for the app: the app's ids (client id, utdid, channel, version, product id)
 * kept for the push's registration, the push's start ({@link #init}: the push service with the
 * app info of the start) and the report that the user opened a push message.
 */
public class AliPushInterface {

    static final String KEY_CLIENT_ID = "push_client_id";
    static final String KEY_CHANNEL = "push_channel";
    static final String KEY_VERSION = "push_version";
    static final String KEY_PRODUCT_ID = "push_product_id";

    /** The trigger of a start by the app. */
    static final String TRIGGER_APP = "1";

    /** Starts the push service. */
    public static void init(Context context) {
        Intent intent = new Intent(context, NotificationService.class);
        intent.setPackage(context.getPackageName());
        AliPushAppInfo appInfo = new AliPushAppInfo();
        appInfo.setTrigger(TRIGGER_APP);
        Bundle bundle = new Bundle();
        bundle.putParcelable("appinfo_parcelable", appInfo);
        intent.putExtras(bundle);
        OreoServiceUnlimited.startService(context, intent);
        LogUtil.d("init: push service started");
    }

    /** Reports that the user opened the push message (its key and extra data). */
    public static void activeReport(Context context, String msgKey, String msgExt) {
        ReceivedLogCmdHelper.reportClick(context, msgKey, msgExt == null ? "" : msgExt);
    }

    public static void setClientId(Context context, String clientId) {
        PushPreferences.getInstance(context).putString(KEY_CLIENT_ID, clientId);
    }

    public static void setUtdid(Context context, String utdid) {
        new PushAppInfo(context).setUtdid(utdid);
    }

    public static void setChannel(Context context, String channel) {
        PushPreferences.getInstance(context).putString(KEY_CHANNEL, channel);
    }

    public static void setVersion(Context context, String version) {
        PushPreferences.getInstance(context).putString(KEY_VERSION, version);
    }

    public static void setProductId(Context context, String productId) {
        PushPreferences.getInstance(context).putString(KEY_PRODUCT_ID, productId);
    }
}
