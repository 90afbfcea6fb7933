package com.alipay.pushsdk.deliver;

import android.content.Intent;

import com.alipay.pushsdk.AliPushInterface;
import com.alipay.pushsdk.push.DelayedPushMessageManager;
import com.alipay.pushsdk.push.NotificationService;
import com.alipay.pushsdk.push.PushAppInfo;
import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.tianyan.mobilesdk.coco.OreoServiceUnlimitedIntentService;

import java.util.Date;

/**
 * Handles only intents whose action contains ".push.action.DELAYMSG"; a null intent or any other
 * action is logged or ignored.
 */
public class PushDelayMsgIntentService  extends OreoServiceUnlimitedIntentService {
    public PushDelayMsgIntentService(){
        super("PushDelayMsgIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent == null) {
            LogUtil.e("PushDelayMsgIntentService Intent is null ");
            return;
        }
        String action = intent.getAction();
        LogUtil.d("onHandleIntent: action = " + action);
        if(action == null || !action.contains(".push.action.DELAYMSG"))
            return;

        boolean isServiceStarted = NotificationService.getInstance() != null;
        if(!isServiceStarted){
            LogUtil.w("isPushActivited NotificationService not started");
        }
        boolean registered = NotificationReceiver.registered;
        if(!registered) {
            LogUtil.w("isPushActivited NotificationReceiver not retisted");
        }
        // Push counts as active if either the receiver is registered or the service instance
        // exists. Only when both are missing does it start push, and the delayed message is then
        // dropped for this call.
        boolean isActivited = registered||isServiceStarted;
        if(!isActivited) {
            try {
                AliPushInterface.init(this);
            } catch (Exception e) {
                LogUtil.e("PushDelayMsgIntentService start pushservice fail");
                LogUtil.printErr(e);
            }
            return;
        }

        String ACTION_PUSH_DELAYMSG = "";
        try{
            ACTION_PUSH_DELAYMSG = intent != null ? intent.getStringExtra("perMsgId") : "";
            if(intent == null)
                LogUtil.d("processDelayMsg intent is null");
        }catch(Exception ex){
            LogUtil.printErr(ex);
        }
        LogUtil.d("ACTION_PUSH_DELAYMSG get msgKey="+ACTION_PUSH_DELAYMSG);
        DelayedPushMessageManager pushManager = DelayedPushMessageManager.getInstance(this);
        // Reading the queue size, triggering and saving run under one class lock, so they see the
        // same queue state as other code locking this class.
        synchronized ( DelayedPushMessageManager.class){
            LogUtil.d("tryTriggerDelayedMsg size="+pushManager.delayedMessages.size()+", msgKey="+ACTION_PUSH_DELAYMSG);
            // A missing or empty perMsgId triggers nothing.
            if(ACTION_PUSH_DELAYMSG == null||ACTION_PUSH_DELAYMSG.length() == 0)
                return;

            // The trigger gets the message key, false, the current queue size, the user id and the
            // current epoch milliseconds. Its result (the message was shown and taken off the queue)
            // tells whether the queue is saved.
            pushManager.saveDelayedMessages(
                    pushManager.tryTriggerDelayedMsg( ACTION_PUSH_DELAYMSG,false,
                            pushManager.delayedMessages.size(),
                            new PushAppInfo(pushManager.context).getUserId(),
                            new Date().getTime()));
        }
    }
}
