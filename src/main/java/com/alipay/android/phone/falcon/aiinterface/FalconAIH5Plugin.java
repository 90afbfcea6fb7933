/*
 * Serves two JavaScript actions from tiny-app pages. FalconAIRec builds a FalconAIKitPara from the
 * event parameters and starts a new FalconAIManager, with this plugin as its callback. The
 * callback methods then send one bridge reply and clear the click guard. FalconAIModify composes a
 * modify RPC and runs it on a background executor without replying to the page. A 6-second Timer
 * and an AtomicBoolean allow at most one Rec start per window. The bridge context stored by the
 * latest Rec is shared state that every callback replies through.
 */
package com.alipay.android.phone.falcon.aiinterface;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.falcon.LogUtil;
import com.alipay.android.phone.falcon.rpc.FalconOCRModifyRpc;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class FalconAIH5Plugin extends H5SimplePlugin implements FalconAICallback {
    private static final String JS_ACTION_FALCONAI_REC = "FalconAIRec";
    private static final String JS_ACTION_FALCONAI_MODIFY = "FalconAIModify";
    private static final String TAG = "FalconAIH5Plugin";
    /**
     * Replaced on every accepted Rec, so a reply that is still pending goes to the most recent
     * caller's context.
     */
    H5BridgeContext h5BridgeContext = null;

    FalconAIManager falconAIManager = null;

    private H5Page h5Page;
    /**
     * True from an accepted Rec until ResetTask fires or a callback clears it.
     */
    private AtomicBoolean clickCount = new AtomicBoolean(false);
    private Timer timer;
    private ResetTask task1;

    /**
     * Stores the event's target in h5Page, which isTinyApp reads next. Returns false when the
     * target is not a page.
     */
    private boolean initH5Page(H5Event event) {
        if (!(event.getTarget() instanceof H5Page)) {
            LogUtil.logError(TAG, "target not page.");
            return false;
        }

        h5Page = (H5Page) event.getTarget();
        return true;
    }

    private boolean isTinyApp(H5Page h5Page) {
        // Reads the "isTinyApp" page parameter and treats a missing value as false.
        return h5Page != null && H5Utils.getBoolean(h5Page.getParams(), "isTinyApp", false);
    }

    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        // Returns false because both actions are taken in interceptEvent, which returns true once
        // it has handled them.
        return false;
    }


    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext h5BridgeContext) {

        if (!initH5Page(event)) {
            LogUtil.logError(TAG, "failed to init page info.");
            return false;
        }

        // Non-tiny-app pages get a FORBIDDEN error and the event is consumed. Without a bridge
        // context, false is returned and no error is sent.
        if (!isTinyApp(h5Page)) {
            LogUtil.logError(TAG, "not tinyapp");
            if (h5BridgeContext != null && event != null) {
                h5BridgeContext.sendError(event, H5Event.Error.FORBIDDEN);
                return true;
            }
            return false;
        }

        String jsAction = event.getAction();
        LoggerFactory.getTraceLogger().info(TAG, "receive js action: " + jsAction);

        if (JS_ACTION_FALCONAI_REC.equals(jsAction)) {
            synchronized (this) {
                //防连点，6s内最多生效一次
                LogUtil.logInfo(TAG, "clickCount:" + clickCount.get());
                // A repeat tap inside the window returns true and sends nothing back to the page
                // for that call.
                if (clickCount.get()) {
                    LogUtil.logInfo(TAG, "clickCount return:" + clickCount.get());
                    return true;
                }

                clickCount.set(true);
                try {
                    // Timer.cancel discards the previous ResetTask, so only the newest 6-second
                    // window can clear the flag.
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer("calcClickTimer");
                    task1 = new ResetTask(1);
                    // For example, a tap at 0 s sets the flag, a tap at 3 s is ignored, and at 6 s
                    // ResetTask clears the flag unless a callback has already done so.
                    timer.schedule(task1, 6000);
                } catch (Throwable e) {
                    LogUtil.logError(TAG, e);
                }
                // The previous engine is released before a new manager replaces it, so only one
                // manager is held at a time.
                if (falconAIManager != null) {
                    LogUtil.logError(TAG, "falconAIManager not null");
                    falconAIManager.releaseFalconEngine();
                    falconAIManager = null;
                }

                falconAIManager = new FalconAIManager();
                LoggerFactory.getTraceLogger().info(TAG, "receive js action: " + JS_ACTION_FALCONAI_REC);
                // Stored before doFalconAIRec so that callbacks fired during or after
                // initFalconEngine reply to this call's page.
                this.h5BridgeContext = h5BridgeContext;
                doFalconAIRec(falconAIManager, event, this.h5BridgeContext);
            }
            return true;
        } else if (JS_ACTION_FALCONAI_MODIFY.equals(jsAction)) {
            // Modify is not covered by the click guard, so repeated calls each send their own RPC.
            synchronized (this) {
                LoggerFactory.getTraceLogger().info(TAG, "receive js action: " + JS_ACTION_FALCONAI_MODIFY);
                doFalconAIModify(event);
            }
            return true;

        }
        return false;


    }


    /**
     * Only type 1 clears the click flag; any other type does nothing when it runs.
     */
    class ResetTask extends TimerTask {
        int clickType = 0;

        public ResetTask(int type) {
            clickType = type;
        }

        @Override
        public void run() {
            if (clickType == 1) {
                LogUtil.logInfo(TAG, "time up reset1");
                clickCount.set(false);
            }
        }
    }

    /**
     * Reads five string parameters and composes the RPC with the uid from FalconAIManager and two
     * empty strings. The request runs on a background thread. A missing parameter object throws
     * and is only logged, and no reply is sent to the page.
     */
    private void doFalconAIModify(final H5Event h5Event) {
        if (h5Event != null) {
            try {
                JSONObject jsonObject = h5Event.getParam();
                //唯一号
                String uniquePicID = jsonObject.getString(Contacts.uniquePicID);
                String businessID = jsonObject.getString(Contacts.businessID);
                String companyID = jsonObject.getString(Contacts.companyID);
                //终端识别的结果数据流
                String midData = jsonObject.getString(Contacts.recogResult);
                //用户点击修改后的结果
                String modifyResult = jsonObject.getString(Contacts.modifyResult);
                final FalconOCRModifyRpc falconOCRModifyRpc = new FalconOCRModifyRpc();

                falconOCRModifyRpc.composeRequest(uniquePicID, FalconAIManager.getUid(), businessID, companyID, midData, modifyResult, "", "");
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the calling thread with the argument -1; its outcome is not
                        // reported back to the page.
                        falconOCRModifyRpc.runRequest(-1);
                    }
                });
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }
    }

    /**
     * @des Rec接口调用的能力入口，参数都是h5事件传过来的
     */
    private void doFalconAIRec(FalconAIManager fm, H5Event event, H5BridgeContext h5BridgeContext) {
        // Null parameters produce errCode 11 (INPUTPARAM_ERR), and any Throwable produces errCode
        // 12 (RUNTIME_ERR). In both cases no callback runs, so the click guard stays set until the
        // timer clears it.
        try {
            JSONObject jsonObject = event.getParam();
            if (jsonObject != null) {
                LoggerFactory.getTraceLogger().info(TAG, jsonObject.toJSONString());
                FalconAIKitPara falconAIKitPara = new FalconAIKitPara();
                //必选字段：businessID，companyID
                if (jsonObject.containsKey(Contacts.businessID) && jsonObject.containsKey(Contacts.companyID)) {
                    falconAIKitPara.businessID = jsonObject.getString(Contacts.businessID);
                    LogUtil.logInfo(TAG, "falconAIKitPara.businessID:" + falconAIKitPara.businessID);
                    falconAIKitPara.companyID = jsonObject.getString(Contacts.companyID);
                    LogUtil.logInfo(TAG, "falconAIKitPara.companyID:" + falconAIKitPara.companyID);
                }

                //非必选 lastReadResult:提供接口做识别结果回显的说明必须传
                if (jsonObject.containsKey(Contacts.lastReadResult)) {
                    falconAIKitPara.lastReadResult = jsonObject.getString(Contacts.lastReadResult);
                    LogUtil.logInfo(TAG, "falconAIKitPara.lastReadResult:" + falconAIKitPara.lastReadResult);

                }

                //非必选 maxRecResult:提供接口做识别结果回显的说明必须传
                if (jsonObject.containsKey(Contacts.maxRecResult)) {
                    falconAIKitPara.maxRecResult = jsonObject.getString(Contacts.maxRecResult);
                    LogUtil.logInfo(TAG, "falconAIKitPara.maxRecResult:" + falconAIKitPara.maxRecResult);

                }

                if (fm != null) {
                    fm.initFalconEngine(falconAIKitPara, this);
                }

            } else {
                // The page receives {"errCode":11,"success":"no"}.
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put(Contacts.errCode, Contacts.INPUTPARAM_ERR);
                jsonObject1.put(Contacts.success, "no");
                h5BridgeContext.sendBridgeResult(jsonObject1);

            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(Contacts.errCode, Contacts.RUNTIME_ERR);
            jsonObject.put(Contacts.success, "no");
            h5BridgeContext.sendBridgeResult(jsonObject);


        }
    }


    @Override
    public void onInitialize(H5CoreNode node) {
        super.onInitialize(node);
        LoggerFactory.getTraceLogger().info(TAG, "onInitialize");
    }

    //实现FalconAICallback接口，用于回调接口返回结果
    @Override
    public void onOCRTargetRecognize(JSONObject result) {
        // Forwards the engine's result unchanged. If sendBridgeResult throws, the timer and task
        // are left running, but the flag below is still cleared.
        try {
            h5BridgeContext.sendBridgeResult(result);
            LogUtil.logInfo(TAG, "sendBridgeResult");
            timer.cancel();
            task1.cancel();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        // Cleared outside the try block so that the guard opens even when the reply or the cancel
        // fails.
        clickCount.set(false);
        LogUtil.logInfo(TAG, "clickCount end:" + clickCount.get());

    }

    //用户按返回按钮取消
    @Override
    public void userQuit() {
        // Replies with errCode 13 (QUIT) and success "no".
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(Contacts.success, "no");
            jsonObject.put(Contacts.errCode, Contacts.QUIT);
            h5BridgeContext.sendBridgeResult(jsonObject);
            timer.cancel();
            task1.cancel();
        } catch (Throwable e) {
            LogUtil.logError(TAG, e);
        }
        clickCount.set(false);
        LogUtil.logInfo(TAG, "clickCount end:" + clickCount.get());
    }

    //错误信息统一回调
    @Override
    public void onERR(int errCode) {
        // Passes the engine's code through under errCode, with success "no".
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(Contacts.errCode, errCode);
            jsonObject.put(Contacts.success, "no");
            h5BridgeContext.sendBridgeResult(jsonObject);
            timer.cancel();
            task1.cancel();
        } catch (Throwable e) {
            LogUtil.logError(TAG, e);
        }
        clickCount.set(false);
        LogUtil.logInfo(TAG, "clickCount end:" + clickCount.get());
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        LogUtil.logInfo(TAG, "onPrepare");
        // Registering both actions makes the container send them to interceptEvent.
        filter.addAction(JS_ACTION_FALCONAI_REC);
        filter.addAction(JS_ACTION_FALCONAI_MODIFY);
    }

    @Override
    public void onRelease() {
        LogUtil.logInfo(TAG, "onRelease");
        h5Page = null;
        // Locking on this matches interceptEvent, so a concurrent Rec cannot swap the timer while
        // it is being cancelled.
        synchronized (this) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
        // Releases the engine of the last Rec, if one is still held.
        if (falconAIManager != null) {
            falconAIManager.releaseFalconEngine();
            falconAIManager = null;
        }
    }
}
