/*
 * Shows a pending-comment dialog over the order list. startRpc checks a remote config switch, the
 * tourist state, a stored date and the in-flight and showing flags, then queries comment tasks
 * from the last day. The background callback keeps the first dynamic block of the reply and
 * downloads its template, recording whether that worked. onSuccess on the UI side then builds the
 * dialog from the first comment task when the template name and page rules match. The activity and
 * context captured in startRpc are used by onSuccess, and onDestroy detaches the executor,
 * dismisses the dialog and drops these references.
 */
package com.alipay.android.phone.o2o.purchase.orderlist.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SharedPreUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.android.phone.o2o.purchase.orderlist.rpc.OrderWaitCommentRpcModel;
import com.alipay.android.phone.o2o.purchase.orderlist.utils.OrderCommentDialog;
import com.alipay.android.phone.o2o.purchase.orderlist.utils.OrderListUtils;
import com.alipay.kbcomment.common.service.facade.model.common.DynamicBlockInstance;
import com.alipay.kbcomment.common.service.rpc.request.comment.CommentTaskQueryRpcReq;
import com.alipay.kbcomment.common.service.rpc.response.DynamicResponse;
import com.alipay.mobile.android.mvp.scene.app.presenter.O2oBaseFragment;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 订单列表的待评价弹窗
 *
 */
public class OrderWaitCommentPresenter implements RpcExecutor.OnRpcRunnerListenerForData {

    public static final String TAG = "OrderWaitCommentPresenter";
    /**
     * Key of the stored date string that startRpc compares with today's date.
     */
    public static final String ORDER_COMMENT_SHOW_DIALOG_TIME = "order_comment_dialog_time";

    private RpcExecutor rpcExecutor = null;
    private OrderWaitCommentRpcModel rpcModel;
    /**
     * Environment passed to the template download; onDestroy sets it to null.
     */
    private O2OEnv env = new O2OEnv("com.alipay.android.phone.o2o.purchase", "android-phone-wallet-o2opurchase", "O2O_OrderList");

    private TemplateModel templateModel;
    private DynamicBlockInstance blockInstance;

    /**
     * Set only by onDataSuccessAtBg and read by onSuccess.
     */
    private boolean templateReady = false;          // 是否下载好模板
    /**
     * True from just before show until the dismiss listener runs; while set, startRpc sends
     * nothing.
     */
    private boolean dialogShowing = false;          // 弹窗是否展示
    private boolean requesting = false;             // 当前是否在请求

    private boolean fromOrderTab;

    private Activity activity;
    private Context context;
    private OrderCommentDialog commentDialog;

    /** 判断当前是否应该展示弹窗
     * @return
     */
    private static boolean shouldShowCommentDialog() {
        // Every path but one leaves this true: a missing service, an empty config, a parse error
        // or a non-Boolean "dialog_show" all keep the dialog on. For example,
        // {"dialog_show":false} turns it off, but {"dialog_show":"false"} keeps it on because the
        // value is a string.
        boolean isCommentDialogOpen = true;
        ConfigService configService = (ConfigService) AlipayUtils.getExtServiceByInterface(ConfigService.class);
        if (configService == null) {
            isCommentDialogOpen = true;
        } else {
            try {
                String config = configService.getConfig("KB_ORDER_LIST_WAIT_COMMENT_DIALOG");
                if (TextUtils.isEmpty(config)) {
                    isCommentDialogOpen = true;
                } else {
                    JSONObject jsonObj = JSONObject.parseObject(config);
                    if (jsonObj == null) {
                        isCommentDialogOpen = true;
                    } else {
                        Boolean temp = true;
                        if (jsonObj.containsKey("dialog_show") && jsonObj.get("dialog_show") instanceof Boolean)
                            temp = jsonObj.getBoolean("dialog_show");
                        isCommentDialogOpen = temp == null ? true : temp;
                    }
                }
            } catch (Exception e) {
                O2OLog.getInstance().debug("KB_ORDER_LIST_WAIT_COMMENT_DIALOG", "parse config error: KB_ORDER_LIST_WAIT_COMMENT_DIALOG: " + e.getMessage());
                isCommentDialogOpen = true;
            }
        }
        return isCommentDialogOpen;
    }

    /**
     * 获取今日时间
     * @return
     */
    public static String getTodayTime(){
        // Formats as yyyy-MM-dd in the device's default time zone, so the daily check follows
        // local days.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return  format.format(new Date(System.currentTimeMillis()));
    }

    @Override
    public void onDataSuccessAtBg(RpcExecutor executor, Object result) {

        DynamicResponse response = (DynamicResponse) result;

        // Reset first so a reply with no usable block cannot reuse the template of an earlier
        // reply.
        templateReady = false;
        blockInstance = null;
        if (response != null) {
            if (response.blockList != null && !response.blockList.isEmpty() && response.blockList.get(0) != null) {
                // 注意取第一个模板
                blockInstance = response.blockList.get(0);
                // 设置数据
                if (blockInstance != null) {
                    // Only the first block is used; the download runs here on the background
                    // callback and its result gates onSuccess.
                    templateModel = new TemplateModel(blockInstance.templateName, blockInstance.templateInfo,null);
                    // 下载模板
                    templateReady = MistCore.getInstance().downloadTemplate(env, templateModel);
                }
            }
        }
    }

    public void onDestroy() {
        if (rpcExecutor != null) {
            // Detaching the listener keeps a reply still in flight from opening a dialog after
            // destroy.
            rpcExecutor.clearListener();
            rpcExecutor = null;
        }
        if (commentDialog != null) {
            commentDialog.dismiss();
            commentDialog = null;
        }
        context = null;
        activity = null;
        rpcModel = null;
        templateModel = null;
        env = null;
        blockInstance = null;
    }



    @Override
    public void onFailed(RpcExecutor executor, String code, String message, boolean isRetry) {
        requesting = false;
        O2OLog.getInstance().error(TAG, "onFailed");
    }

    /**
     * 系统异常的回调
     *
     * @param executor
     * @param gwErrorCode
     * @param gwErrorMsg
     */
    @Override
    public void onGwException(RpcExecutor executor, int gwErrorCode, String gwErrorMsg) {
        requesting = false;
        O2OLog.getInstance().error(TAG, "onGwException");
    }

    @Override
    public void onSuccess(RpcExecutor executor, Object response, boolean isCache) {
        requesting = false;

        // 模板下载成功，且为待评价弹窗模板
        if (templateReady && TextUtils.equals("LORREZO@tab_order_comment_dialog", blockInstance.templateName)) {

            if (blockInstance != null && blockInstance.data != null) {

                JSONObject dataBody = (JSONObject) blockInstance.data;
                // The data must hold a JSONArray of tasks. When setFrom was given true, the page
                // must also pass OrderListUtils.isOrderTab for the activity captured in startRpc.
                if (dataBody.containsKey("commentTaskList") && dataBody.get("commentTaskList") instanceof JSONArray && (OrderListUtils.isOrderTab(activity) || !fromOrderTab)) {
                    JSONArray commentTaskList = dataBody.getJSONArray("commentTaskList");
                    if (commentTaskList != null && commentTaskList.size() > 0) {
                        // Only the first task is shown, e.g. a list of three tasks still opens one
                        // dialog.
                        JSONObject commentObj = commentTaskList.getJSONObject(0);
                        dialogShowing = true;
                        commentDialog = new OrderCommentDialog(context, commentObj, templateModel);
                        commentDialog.show();
                        commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dialogShowing = false;
                            }
                        });

                    } else {
                        O2OLog.getInstance().error(TAG, "commentTaskList is null");
                    }
                } else {
                    O2OLog.getInstance().error(TAG, "commentTaskList is null or no order fragment");
                }
            } else {
                O2OLog.getInstance().error(TAG, "data is null");
            }
        } else {
            O2OLog.getInstance().error(TAG, "template is down error or data is null");
        }
    }

    public void setFrom(boolean fromOrderListActivity) {
        // The OrderTabPresenter passes its isOrderList flag here; onSuccess reads it.
        this.fromOrderTab = fromOrderListActivity;
    }

    public void startRpc(O2oBaseFragment fragment) {

        // Nothing is sent when the fragment is null, a dialog is showing, the config switch is
        // off, a request is in flight or the user is a tourist.
        if (!(fragment == null || dialogShowing || !shouldShowCommentDialog() || requesting || AlipayUtils.isLorrezoTourist())) {
            // 判断今日有没有弹出过
            String oldDay = SharedPreUtils.getStringData(ORDER_COMMENT_SHOW_DIALOG_TIME);
            // If the stored date equals today's date, no request is made for the rest of the day.
            if(StringUtils.equals(getTodayTime(), oldDay)){
                O2OLog.getInstance().debug(TAG, "oldDay is :" + oldDay +", today is:" + getTodayTime());
                return;
            }

            requesting = true;
            O2OLog.getInstance().debug(TAG, "OrderWaitCommentPresenter starRpc");
            // Captured here for onSuccess, which builds the dialog on this context.
            activity = fragment.getActivity();
            context = fragment.getContext();
            CommentTaskQueryRpcReq request = new CommentTaskQueryRpcReq();
            // 只查询最近24小时内的评价任务，单位是毫秒
            request.beginDate = AlipayUtils.getServerTime() - 24 * 60 * 60 * 1000;
            request.pageName = "ORDER_LIST_COMMENT_DIALOG";
            request.systemType = "android";

            rpcModel = new OrderWaitCommentRpcModel(request);
            // A new executor is made per request; the requesting flag keeps only one in flight.
            rpcExecutor = new RpcExecutor(rpcModel, fragment);
            rpcExecutor.setListener(this);
            rpcExecutor.run();
        }
    }

}
