/*
 * Turns the life-message-detail broadcast from an H5 page into a micro-app launch. It reads follow
 * state, praise state and two counts from the intent's string extras, then copies them with the
 * message ids into a Bundle. The app is started through the micro-application context. Any parse
 * or launch failure is caught and logged, so a malformed broadcast starts nothing.
 */
package com.alipay.mobile.chatsdk.broadcastrecv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;

public class MsgDetailBroadcastReceiver extends BroadcastReceiver {

    public static final String INTENT_ACTION = "NEBULANOTIFY_LIFE_MSG_DETAIL";
    private static final String LOGTAG = "chatsdk_" + MsgDetailBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (StringUtils.equals(intent.getAction(), INTENT_ACTION)) {
            LogCatUtil.debug(LOGTAG, "receive h5 broadcast msg");
            try {
                // A flag is true only when the extra reads "true" in any case, such as "TRUE". A
                // missing extra or any other text gives false.
                boolean alreadyFollowed = StringUtils.equalsIgnoreCase(intent.getStringExtra("hasFollowed"), "true");
                boolean alreadyPraised = StringUtils.equalsIgnoreCase(intent.getStringExtra("hasPraised"), "true");
                // Counts arrive as strings, so "12" becomes 12L. A missing or non-numeric value
                // makes Long.valueOf throw, which skips the bundle and the launch.
                long likeCount = Long.valueOf(intent.getStringExtra("praiseCount"));
                long commentCount = Long.valueOf(intent.getStringExtra("replyCount"));

                Bundle bundle = new Bundle();
                bundle.putString("actionType", "msgDetailBroadcast");
                bundle.putString("publicId", intent.getStringExtra("publicId"));
                bundle.putString("cardMsgId", intent.getStringExtra("cardMsgId"));
                bundle.putString("bizType", intent.getStringExtra("bizType"));
                bundle.putString("sceneCode", intent.getStringExtra("sceneCode"));
                // The incoming "bizNo" extra is passed on under the key "contentId".
                bundle.putString("contentId", intent.getStringExtra("bizNo"));
                bundle.putBoolean("alreadyFollowed", alreadyFollowed);
                bundle.putBoolean("alreadyPraised", alreadyPraised);
                bundle.putLong("likeCount", likeCount);
                bundle.putLong("commentCount", commentCount);
                bundle.putBoolean("appClearTop", false);

                AlipayApplication alypayApp = AlipayApplication.getInstance();
                // No source app id is given, and the target is a fixed app id string.
                alypayApp.getMicroApplicationContext().startApp(null, "20000042", bundle);

            } catch (Exception e) {
                LogCatUtil.error(LOGTAG, e);
            }
        }
    }
}
