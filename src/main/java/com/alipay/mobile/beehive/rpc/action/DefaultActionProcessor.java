package com.alipay.mobile.beehive.rpc.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcUiProcessor;
import com.alipay.mobile.beehive.rpc.model.FollowAction;

import java.util.List;

/**
 * Takes the follow action that a result carries: tells the callback (by default the subscriber),
 * then shows an "alert" (its sub-actions as buttons, each taken as "subClick" when pressed), a
 * "toast", or leaves the page on "exit". Other types are the business's own: only the callback
 * hears of them.
 */
public class DefaultActionProcessor {
    public static final String TRIGGER_AUTO = "auto";
    public static final String TRIGGER_SUB_CLICK = "subClick";

    private final RpcSubscriber subscriber;
    private TriggerActionCallback triggerActionCallback;

    public DefaultActionProcessor(RpcSubscriber subscriber) {
        this.subscriber = subscriber;
        this.triggerActionCallback = subscriber;
    }

    public void setTriggerActionCallback(TriggerActionCallback callback) {
        this.triggerActionCallback = callback;
    }

    public TriggerActionCallback getTriggerActionCallback() {
        return triggerActionCallback;
    }

    /** True when the result carried an action and it was taken. */
    public boolean handleFollowAction(RpcUiProcessor uiProcessor, Object result, String followAction) {
        if (TextUtils.isEmpty(followAction)) {
            return false;
        }
        FollowAction action;
        try {
            action = JSON.parseObject(followAction, FollowAction.class);
        } catch (Exception e) {
            return false;
        }
        if (action == null || TextUtils.isEmpty(action.type)) {
            return false;
        }
        Activity activity = uiProcessor != null ? uiProcessor.getActivity() : null;
        doAction(activity, result, action, TRIGGER_AUTO);
        return true;
    }

    void doAction(final Activity activity, final Object result, FollowAction action, String triggerType) {
        if (action == null) {
            return;
        }
        if (triggerActionCallback != null) {
            triggerActionCallback.onFollowActionTrigger(result, action, triggerType);
        }
        boolean alive = activity != null && !activity.isFinishing();
        if ("alert".equals(action.type) && alive) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            if (!TextUtils.isEmpty(action.title)) {
                builder.setTitle(action.title);
            }
            builder.setMessage(action.desc);
            List<FollowAction> subs = action.triggerActions;
            if (subs != null && subs.size() > 0) {
                final FollowAction positive = subs.get(0);
                builder.setPositiveButton(buttonText(positive), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doAction(activity, result, positive, TRIGGER_SUB_CLICK);
                    }
                });
                if (subs.size() > 1) {
                    final FollowAction negative = subs.get(1);
                    builder.setNegativeButton(buttonText(negative), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doAction(activity, result, negative, TRIGGER_SUB_CLICK);
                        }
                    });
                }
            } else {
                builder.setPositiveButton(android.R.string.ok, null);
            }
            builder.show();
        } else if ("toast".equals(action.type) && alive && !TextUtils.isEmpty(action.desc)) {
            Toast.makeText(activity, action.desc, Toast.LENGTH_SHORT).show();
        } else if ("exit".equals(action.type) && alive) {
            activity.finish();
        }
    }

    private static String buttonText(FollowAction action) {
        if (!TextUtils.isEmpty(action.title)) {
            return action.title;
        }
        return !TextUtils.isEmpty(action.desc) ? action.desc : "OK";
    }

    public RpcSubscriber getSubscriber() {
        return subscriber;
    }
}
