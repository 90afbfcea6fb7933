package com.alipay.mobile.onsitepayservice.api;

import com.alipay.mobile.framework.service.ext.ExternalService;

import org.json.JSONObject;

/**
 * Asks the server again and again what became of a pay code (its dynamic id) while the code is
 * shown, and tells the page what the server answers (paid, to confirm, seed to delete ...).
 */
public abstract class OnsitepayLoopService extends ExternalService {

    /** What the page is told of the server's answers about its code. */
    public interface LoopCallBack {
        void deleteSeed();

        void onDelSeedAndIndexSuccess();

        void onSwitchOnlineCode();

        void onOpenUrl(JSONObject response);

        void onAutoPaySuccess(JSONObject response);

        /** The payment waits for the user's confirmation in the cashier. */
        void onC2BConfirm(JSONObject response, String dynamicId);

        /** The payment failed; action is its sub action type, message the server's memo. */
        default void onC2BFail(String action, String message) {
        }

        void onPreAuthAutoPaySuccess(JSONObject response);

        void onPreAuthConfirmPay(JSONObject response, String dynamicId);
    }

    /** Runs the query RPC of a loop; gives the server's answer (JSON) or null. */
    public interface QueryRpcExcuter {
        String invokeRpc(String extendInfo);
    }

    /** Takes one answer of the server (tag: where it came from) for the code excuteLoopDynamicID. */
    public abstract void onSuccess(JSONObject response, String tag, String excuteLoopDynamicID);

    public abstract void stopLoopQuery();

    public abstract boolean isLoopQuerying();

    public abstract void setQueryRpcExcuter(QueryRpcExcuter queryRpcExcuter);

    public abstract void setQueryRpcExtInfo(String info);

    public abstract void restartLoopQuery(String dynamicId, LoopCallBack callback);

    public abstract void setPayCodeService(OnsitepayPayCodeService service);

    /** Starts the loop for the code; false when it can't be started. */
    public abstract boolean startLoopQueryTask(String dynamicId, LoopCallBack callback);
}
