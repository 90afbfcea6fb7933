package com.alipay.android.msp.drivers.actions;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.core.callback.MspNetCallback;
import com.alipay.android.msp.core.clients.MspUIClient;
import com.alipay.android.msp.core.clients.MspWindowClient;
import com.alipay.android.msp.core.context.MspContext;
import com.alipay.android.msp.framework.taskscheduler.TaskHelper;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.SimpleRpcService;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends actions to one cashier task.
 */
public class ActionsCreator {

    /** The cashier server's dispatch, which takes the cashier's requests. */
    private static final String DISPATCH = "alipay.msp.cashier.dispatch.pb.v3";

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
     * Sends the task's request (its data, extra params as headers) to the cashier's server
     * through the RPC service, on the cashier's worker thread. The task keeps the request as its
     * "request" event; the answer (a window of the business) goes to the task's window client, a
     * failed call to the callback.
     */
    public void sendRequest(final String requestData, final Map<String, String> extParams, boolean showLoading, final MspNetCallback callback) {
        EventAction request = new EventAction("request");
        JSONObject data = new JSONObject();
        data.put("requestData", requestData);
        if (extParams != null) {
            data.putAll(extParams);
        }
        request.setActionData(data);
        createEventAction(request);
        LogUtil.record(2, "ActionsCreator:sendRequest", "showLoading=" + showLoading);
        TaskHelper.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    RpcService rpcService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(RpcService.class.getName());
                    String answer = rpcService.getRpcProxy(SimpleRpcService.class).executeRPC(DISPATCH,
                            requestData, extParams == null ? new HashMap<String, String>() : extParams);
                    MspUIClient client = mContext == null ? null : mContext.getMspUIClient();
                    LogUtil.record(2, "ActionsCreator:sendRequest", "answered");
                    if (client instanceof MspWindowClient) {
                        ((MspWindowClient) client).onWindowText(answer);
                    }
                } catch (RpcException e) {
                    if (callback != null) {
                        callback.onFailure(String.valueOf(e.getCode()), e.getMessage());
                    }
                }
            }
        });
    }

    /** Same as {@link #sendRequest}. */
    public void sendNetRequest(String requestData, Map<String, String> extParams, boolean showLoading, MspNetCallback callback) {
        sendRequest(requestData, extParams, showLoading, callback);
    }
}
