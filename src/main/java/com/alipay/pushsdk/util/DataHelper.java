package com.alipay.pushsdk.util;

import android.content.Context;
import android.content.Intent;

import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.direct.data.ReadyData;
import com.alipay.pushsdk.util.log.LogUtil;

/**
 * Hands a push message on inside the app: the message's notice and data go as the push_* extras
 * (as push-direct's ReadyData carries them) in a broadcast of the given action to the app's own
 * package.
 */
public class DataHelper {

    private final Context context;

    public DataHelper(Context context) {
        this.context = context;
    }

    /** Broadcasts the message with the action (such as "<package>.push.action.SHOW_NOTIFICATION"). */
    public void sendNotifierAction(NotifierInfo info, String action) {
        try {
            Intent intent = new Intent(action);
            intent.setPackage(context.getPackageName());
            intent.putExtras(ReadyData.fromPushMessage(info).data);
            context.sendBroadcast(intent);
            LogUtil.d("sendNotifierAction action=" + action + ", msgKey=" + info.getMsgInfo().getMsgKey());
        } catch (Throwable e) {
            LogUtil.printErr(e);
        }
    }
}
