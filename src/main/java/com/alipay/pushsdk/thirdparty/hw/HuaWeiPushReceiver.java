/*
 * Handles HMS push callbacks for the Huawei channel: it saves tokens and reports them through the
 * registered Huawei worker, turns pass-through messages into notifications, and reports opened
 * notifications as clicks. A message is shown only when its idenOfUser matches the principal id
 * stored in TPPushReference. When push direct is already in use, the message goes straight into
 * the PushDirectManager chain. Otherwise one initialization broadcast is sent, and a MsgProcessor
 * on the main-thread handler retries the message until push direct is ready or the retries run
 * out.
 */
package com.alipay.pushsdk.thirdparty.hw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.pushsdk.AliPushInterface;
import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.direct.PushDirectManager;
import com.alipay.pushsdk.direct.data.ProtocolData;
import com.alipay.pushsdk.thirdparty.ITPPushWorker;
import com.alipay.pushsdk.thirdparty.TPPushChannel;
import com.alipay.pushsdk.thirdparty.TPPushReference;
import com.alipay.pushsdk.thirdparty.TPPushWorkerFactory;
import com.alipay.pushsdk.util.DataHelper;
import com.huawei.hms.support.api.push.PushReceiver;

import org.json.JSONArray;
import org.json.JSONObject;

public class HuaWeiPushReceiver extends PushReceiver {

    private static final String TAG = "HuaWeiPushReceiver";
    private static final String ACTION_INITIAL = "com.alipay.push.direct.INITIAL";
    private static final String CHANNEL_TAG = "channel-hw, ";

    /**
     * Number of times a MsgProcessor may re-post itself while push direct is off. The count in
     * mRetryTime is shared by every processor this receiver posts and is only ever incremented.
     */
    private final static int MAX_RETRY = 3;

    private Handler mDelayHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by the first message that finds push direct off, so the initialization broadcast goes
     * out at most once per receiver instance.
     */
    private boolean isBroadcastSend = false;
    private int mRetryTime = 0;

    @Override
    public void onPushState(Context context, boolean pushState) {
        LoggerFactory.getTraceLogger().info(TAG, "channel-hw pushState: " + pushState);
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // Null or empty tokens are dropped before anything is saved or reported.
        if (TextUtils.isEmpty(token)) {
            LoggerFactory.getTraceLogger().error(TAG, "channel-hw receive empty token!");
            return;
        }

        LoggerFactory.getTraceLogger().info(TAG, CHANNEL_TAG + "token: " + token);

        try {
            // getWorker returns null when the Huawei worker was not registered; the exception that
            // follows is caught and logged below.
            ITPPushWorker worker = TPPushWorkerFactory.getWorker(TPPushChannel.HUAWEI);
            worker.saveToken(context, token);
            worker.reportToken(context, "TRIGER_RECEIVER_ONTOKEN");
        } catch (Throwable error) {
            LoggerFactory.getTraceLogger().error(TAG, "channel-hw", error);
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msgBytes, Bundle extras) {
        // Returns true on every path, including dropped messages and caught errors.
        try {
            String principalId = TPPushReference.create(context).getString("key_principalid");
            Context appContext = context.getApplicationContext();
            String data = new String(msgBytes, "UTF-8");

            // Without a stored principal id no message can be matched to a user, so every message
            // is dropped.
            if (TextUtils.isEmpty(principalId)) {
                LoggerFactory.getTraceLogger().error(TAG, CHANNEL_TAG + "onPushMsg, throw msg because of empty principalId, msg: " + data);
                return true;
            }

            // Messages addressed to another user are dropped.
            JSONObject rawMsg = new JSONObject(data);
            String targetPId = rawMsg.optString("idenOfUser");
            if (principalId.equals(targetPId)) {
                if (PushDirectManager.get().useDirect()) {
                    // The DataHelper is built with the app context and then discarded; only the
                    // static toNotifierInfo result is used, and a null result means nothing is
                    // shown.
                    new DataHelper(appContext);
                    NotifierInfo info = DataHelper.toNotifierInfo(rawMsg, false);
                    if (info != null) {
                        PushDirectManager.get().doChain(new ProtocolData(info));
                        LoggerFactory.getTraceLogger().debug(TAG, CHANNEL_TAG + "onPushMsg, show msg, data: " + data);
                    } else {
                        LoggerFactory.getTraceLogger().debug(TAG, CHANNEL_TAG + "onPushMsg, failed to show msg, data: " + data);
                    }
                } else {
                    if (!isBroadcastSend) {
                        isBroadcastSend = true;

                        Intent intent = new Intent(ACTION_INITIAL);
                        // Restricting the broadcast to this app's package means only this app's
                        // own receivers get it.
                        intent.setPackage(appContext.getPackageName());
                        appContext.sendBroadcast(intent);

                        LoggerFactory.getTraceLogger().debug(TAG, CHANNEL_TAG + "onPushMsg, send broadcast to initialize.");
                    }
                    // Each message gets its own processor, and the first attempt runs 200 ms later
                    // on the main looper whether or not the broadcast was sent just now.
                    mDelayHandler.postDelayed(new MsgProcessor(appContext, data), 200);
                }
            } else {
                LoggerFactory.getTraceLogger().error(TAG, CHANNEL_TAG + "onPushMsg, throw msg because of invalid pId, localPid: " + principalId + ", msgPid: " + targetPId);
            }
        } catch (Throwable error) {
            LoggerFactory.getTraceLogger().error(TAG, CHANNEL_TAG + "onPushMsg, unhandled error", error);
        }

        return true;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        try {
            // Missing keys read as empty strings. A null extras bundle throws, and that is caught
            // below.
            String pushMsgKey = extras.getString("pushMsg", "");
            String pushNotifyId = extras.getString("pushNotifyId", "");
            LoggerFactory.getTraceLogger().info(TAG, CHANNEL_TAG + "eventType: " + event + ", pushMsgKey: " + pushMsgKey + ", pushNotifyId: " + pushNotifyId);

            if (TextUtils.isEmpty(pushMsgKey) || context == null) {
                LoggerFactory.getTraceLogger().info(TAG, CHANNEL_TAG + "found pushMsgKey is empty or context is null.");
                return;
            }

            // pushMsg must be a JSON array whose first object carries the message key k; an empty
            // array or malformed JSON throws and is caught.
            JSONArray js = new JSONArray(pushMsgKey);
            JSONObject jObject = js.getJSONObject(0);
            String msgKey = jObject.optString("k");
            // An empty k is only logged; an opened notification is still reported with that empty
            // key.
            if (TextUtils.isEmpty(msgKey)) {
                LoggerFactory.getTraceLogger().error(TAG, CHANNEL_TAG + "can't get param k from pushMsgKey, pushMsgKey: " + pushMsgKey);
            }

            // Only NOTIFICATION_OPENED events are reported through activeReport; other event types
            // are just logged above.
            if (event == Event.NOTIFICATION_OPENED) {
                AliPushInterface.activeReport(context.getApplicationContext(), msgKey, null);
                LoggerFactory.getTraceLogger().info(TAG, "report click, k: " + msgKey);
            }
        } catch (Throwable error) {
            LoggerFactory.getTraceLogger().error(TAG, "channel-hw", error);
        }
    }

    /**
     * Delayed task that keeps trying to show one message until push direct is in use.
     */
    private final class MsgProcessor implements Runnable {

        private final String pushMsg;
        private final Context context;

        public MsgProcessor(Context context, String pushMsg) {
            this.context = context;
            this.pushMsg = pushMsg;
        }

        @Override
        public final void run() {
            try {
                // Trace with mRetryTime starting at 0: the checks see 0, 1 and 2 and re-post after
                // 100, 200 and 300 ms. The fourth check sees 3, fails, and the message is dropped.
                // Later messages from the same receiver continue from whatever count earlier ones
                // left.
                if (!PushDirectManager.get().useDirect()) {
                    // Wait a growing delay for push direct to be enabled, up to MAX_RETRY times.
                    if (mRetryTime++ < MAX_RETRY) {
                        mDelayHandler.postDelayed(this, 100 * mRetryTime);
                        LoggerFactory.getTraceLogger().warn(TAG, CHANNEL_TAG + "MsgProcessor, push direct has not been enable yet, retry: " + mRetryTime + "/" + MAX_RETRY);
                    } else {
                        LoggerFactory.getTraceLogger().warn(TAG, CHANNEL_TAG + "MsgProcessor, push direct has not been enable yet, throw msg: " + pushMsg);
                    }
                    return;
                }

                Context appContext = context.getApplicationContext();
                new DataHelper(appContext);

                // Converted the same way as the direct path in onPushMsg; a parse error on the
                // stored string is caught below.
                NotifierInfo info = DataHelper.toNotifierInfo(new JSONObject(pushMsg), false);
                if (info != null) {
                    PushDirectManager.get().doChain(new ProtocolData(info));
                    LoggerFactory.getTraceLogger().debug(TAG, CHANNEL_TAG + "MsgProcessor, show msg, data: " + pushMsg);
                } else {
                    LoggerFactory.getTraceLogger().debug(TAG, CHANNEL_TAG + "MsgProcessor, failed to show msg, data: " + pushMsg);
                }
            } catch (Throwable error) {
                LoggerFactory.getTraceLogger().error(TAG, CHANNEL_TAG + "MsgProcessor, unhandled error", error);
            }
        }
    }

}
