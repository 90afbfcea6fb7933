/*
 * Bridges two H5 page actions to native code: a share request that carries an order id, and a name
 * check that carries a user id and a partial name. handleEvent first records the calling page and,
 * when the page's context is an Activity, that Activity. It then sends the action to its handler.
 * Sharing hands the order id to TFShareWithCopyMgr, which shows a share pad on the recorded
 * Activity. Name checking runs TransferVarifyNameMgrCommon and answers the page with a JSON object
 * of success, code and message. onPrepare registers both action names, and onRelease drops the
 * page and Activity references.
 */
package com.alipay.transfer.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.transfer.utils.TransferLog;

/**
 * 本地分享 H5 插件
 * 作用：桥接 H5 页面 打开分享功能
 */
public class TFShareH5Plugin extends H5SimplePlugin {

    public static final String TAG = "TFShareH5Plugin";

    private H5Page h5Page;
    /**
     * Replaced only when the page context is an Activity; otherwise it keeps the value from an
     * earlier event, or null.
     */
    private Activity activity;

    // h5 调用 native的字段
    private String tfShareH5Event = "TFShareWithCopyMgr";
    /**
     * Key in the page parameters that holds the order id passed to the share manager.
     */
    private String h5EventParam = "orderId";


    /**
     * Action name for the name check; onPrepare registers it next to tfShareH5Event.
     */
    private String tfVerifyNameH5Event = "AlipayTransfer.validateName";
    private String paramKeyUserId = "userId";
    private String paramKeyUserPartName = "userPartName";

    /**
     * 初始化h5 页面信息
     *
     * @return true or false
     */
    private boolean initH5Page(H5Event event) {
        // An event whose target is not a page makes handleEvent reply INVALID_PARAM and return
        // false.
        if (!(event.getTarget() instanceof H5Page)) {
            TransferLog.logWarn(TAG, "target not page.");
            return false;
        }
        h5Page = (H5Page) event.getTarget();
        // Unwraps the page context to the Android Context; only an Activity is kept for showing
        // UI.
        Context context = h5Page.getContext().getContext();
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        return true;
    }


    /**
     * 分享处理逻辑转交调用处
     */
    private void shareWithCopyMgr(H5Event event, H5BridgeContext bridgeContext) {
        JSONObject param = event.getParam();
        // A missing parameter object or missing key answers INVALID_PARAM; the share path itself
        // sends no bridge result.
        if (param != null && param.containsKey(h5EventParam)) {
            String orderId = param.getString(h5EventParam);
            TransferLog.logDebug(TAG, "orderId:" + orderId);
            TFShareWithCopyMgr mgr = new TFShareWithCopyMgr();
            mgr.initWithOrderId(orderId);
            mgr.showSharePadFromController(activity);
        } else {
            bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
        }
    }

    /**
     * The result starts as a failure (success false, code -1, "invalid params.") and is sent
     * unchanged when parameters are missing or either field is empty; otherwise the verification
     * callback overwrites it later.
     */
    private void showVerifyNameDialog(H5Event event, final H5BridgeContext bridgeContext) {
        final JSONObject result = new JSONObject();

        JSONObject param = event.getParam();

        result.put("success", false);
        result.put("code", -1);
        result.put("message", "invalid params.");

        if (param == null) {
            TransferLog.logError("showVerifyNameDialog() -> Missing parameters.");

            bridgeContext.sendBridgeResult(result);
        } else {
            String userId = param.getString(paramKeyUserId);
            String userPartName = param.getString(paramKeyUserPartName);

            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userPartName)) {
                TransferLog.logError("showVerifyNameDialog() -> Missing parameters.");

                bridgeContext.sendBridgeResult(result);
            } else {
                // The reply is asynchronous: when the first server check returns 100, the page
                // gets no answer until the user confirms or cancels the name dialog.
                verifyName(userId, userPartName, new TransferVerifyNameCallBack() {
                    @Override
                    public void onVerifyResult(String name, int resultStatus, String memo, boolean canCheck) {
                        boolean success = false;
                        int code = 0;

                        // Status 100 maps to success true and code 1; any other status gives
                        // success false and code 0. For example, status -1 from an RPC failure
                        // yields code 0 with that response's memo.
                        if (resultStatus == 100) {
                            success = true;
                            code = 1;
                        }

                        result.put("success", success);
                        result.put("code", code);
                        result.put("message", memo);

                        // Runs on the thread that called callBack: the RPC worker thread, or the
                        // UI thread when the dialog's cancel button is pressed.
                        bridgeContext.sendBridgeResult(result);
                    }
                });
            }

        }
    }

    /**
     * An empty title makes the dialog use its resource hint, and showToast false means the outcome
     * reaches the page only through the callback.
     */
    private void verifyName(String userId, String userPartName, final TransferVerifyNameCallBack callBack) {
        new TransferVarifyNameMgrCommon(activity, callBack, userId, userPartName,
                "", false).verifyName();
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {

        // Page setup must come first, because both handlers use the Activity stored here.
        if (!initH5Page(event)) {
            TransferLog.logError(TAG, "failed to init page info.");
            bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
            return false;
        }
        String eventStr = event.getAction();

        // An action matching neither name falls through and still returns true, with no reply.
        if (tfShareH5Event.equals(eventStr)) {
            shareWithCopyMgr(event, bridgeContext);
        } else if (tfVerifyNameH5Event.equals(eventStr)) {
            showVerifyNameDialog(event, bridgeContext);
        }

        return true;
    }

    @Override
    public boolean interceptEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        return false;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        // Registering both actions here lets the container deliver them to handleEvent.
        filter.addAction(tfShareH5Event);
        filter.addAction(tfVerifyNameH5Event);
    }

    @Override
    public void onRelease() {
        h5Page = null;
        activity = null;
    }
}
