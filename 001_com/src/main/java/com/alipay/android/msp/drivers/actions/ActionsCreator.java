package com.alipay.android.msp.drivers.actions;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.core.callback.MspNetCallback;
import com.alipay.android.msp.core.context.MspContext;
import com.alipay.android.msp.framework.taskscheduler.TaskHelper;
import com.alipay.android.msp.utils.LogUtil;

import java.util.Map;

/**
 * Sends actions to one cashier task.
 */
public class ActionsCreator {

    private final MspContext mContext;

    private ActionsCreator(MspContext context) {
        mContext = context;
    }

    public static ActionsCreator get(MspContext context) {
        return new ActionsCreator(context);
    }

    /** Hands the event to the task; a missing or exited task drops it. */
    public void createEventAction(EventAction action) {
        boolean taken = mContext != null && mContext.onEventAction(action);
        LogUtil.record(4, "ActionsCreator:createEventAction", action.getName() + " taken=" + taken);
    }

    /** Same as {@link #createEventAction}. */
    public void sendEvent(EventAction action) {
        createEventAction(action);
    }

    /** Same as {@link #createEventAction}. */
    public void sendAction(EventAction action) {
        createEventAction(action);
    }

    /** Hands the event to the task now (a null event is dropped). */
    public void dispatch(EventAction action) {
        dispatchAction(action, false);
    }

    /** Hands the event to the task, on the cashier's worker thread when async; a null event is dropped. */
    public void dispatchAction(final EventAction action, boolean async) {
        if (action == null) {
            return;
        }
        if (async) {
            TaskHelper.execute(new Runnable() {
                @Override
                public void run() {
                    createEventAction(action);
                }
            });
        } else {
            createEventAction(action);
        }
    }

    /**
     * Sends the task's request (its data, extra params) to the cashier's server, and the callback
     * hears the answer. The task keeps the request as its "request" event. The wallet reaches no
     * cashier server, so the callback hears that the request failed.
     */
    public void sendRequest(String requestData, Map<String, String> extParams, boolean showLoading, MspNetCallback callback) {
        EventAction request = new EventAction("request");
        JSONObject data = new JSONObject();
        data.put("requestData", requestData);
        if (extParams != null) {
            data.putAll(extParams);
        }
        request.setActionData(data);
        createEventAction(request);
        LogUtil.record(2, "ActionsCreator:sendRequest", "showLoading=" + showLoading);
        if (callback != null) {
            callback.onFailure("no_server", "the cashier's server is not reached");
        }
    }

    /** Same as {@link #sendRequest}. */
    public void sendNetRequest(String requestData, Map<String, String> extParams, boolean showLoading, MspNetCallback callback) {
        sendRequest(requestData, extParams, showLoading, callback);
    }
}
