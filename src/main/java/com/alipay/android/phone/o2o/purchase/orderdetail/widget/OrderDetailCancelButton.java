/*
 * Implements a button that cancels an order in two RPC steps. A click runs a cancel-check RPC. A
 * successful check with reasons opens a picker. Picking a reason runs the cancel RPC with that
 * reason's code, and success shows a toast and posts RefreshOrderDetailMessage. Both RPCs report
 * to this view, and each callback tells them apart by comparing the executor reference with
 * checkExecutor or cancelExecutor. setData must supply the order number before a click, and the
 * host context must be an O2oBaseActivity.
 */
package com.alipay.android.phone.o2o.purchase.orderdetail.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.android.phone.o2o.purchase.orderdetail.OrderCancelCheckRpcModel;
import com.alipay.android.phone.o2o.purchase.orderdetail.OrderCancelRpcModel;
import com.alipay.android.phone.o2o.purchase.orderdetail.message.RefreshOrderDetailMessage;
import com.alipay.android.phone.o2o.purchase.util.PurchaseUtil;
import com.alipay.mbuyer.common.service.dto.order.cancel.OrderCancelCheckRequest;
import com.alipay.mbuyer.common.service.dto.order.cancel.OrderCancelCheckResponse;
import com.alipay.mbuyer.common.service.dto.order.cancel.OrderCancelRequest;
import com.alipay.mbuyer.common.service.dto.order.cancel.OrderCancelResponse;
import com.alipay.mbuyer.common.service.dto.order.cancel.ReasonInfo;
import com.alipay.mobile.beehive.compositeui.wheelview.picker.OptionPickerDialog;
import com.alipay.mobile.commonui.widget.APAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailCancelButton extends TextView implements RpcExecutor.OnRpcRunnerListener {

    /**
     * Replaced on every reason pick; callbacks match against this exact reference.
     */
    RpcExecutor cancelExecutor;
    private RpcExecutor checkExecutor;
    /**
     * Set by setData and sent in both requests; null if setData was never called.
     */
    String orderNo;
    O2oBaseActivity activity;
    /**
     * Copied from the last picked reason so cancel failure logs can report it.
     */
    String reasonCode;

    public OrderDetailCancelButton(Context context) {
        super(context);
        // The cast throws ClassCastException if the view is inflated with any context that is not
        // an O2oBaseActivity.
        activity = (O2oBaseActivity) context;
        initClickListener();
    }

    public OrderDetailCancelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (O2oBaseActivity) context;
        initClickListener();
    }

    public OrderDetailCancelButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (O2oBaseActivity) context;
        initClickListener();
    }

    private void initClickListener() {

        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The isFastClick guard keeps rapid repeat taps from starting several checks.
                if (!CommonUtils.isFastClick()) {
                    Map<String, String> spmParams = new HashMap<String, String>();
                    spmParams.put("objectid", orderNo);
                    SpmMonitorWrap.behaviorClick(view.getContext(),
                        "a13.b218.c507.d814", spmParams);

                    // The progress dialog shown here is dismissed at the start of onFailed and
                    // onSuccess, and at the end of onGwException.
                    if (activity != null && !activity.isFinishing()) {
                        activity.showProgressDialog("");
                    }

                    OrderCancelCheckRequest request = new OrderCancelCheckRequest();
                    request.orderNo = orderNo;

                    OrderCancelCheckRpcModel model = new OrderCancelCheckRpcModel(request);
                    // A new executor is made on each click. A callback from an earlier check then
                    // matches neither branch and only dismisses the progress dialog.
                    checkExecutor = new RpcExecutor(model, (Activity) getContext());
                    checkExecutor.setListener(OrderDetailCancelButton.this);
                    checkExecutor.run();
                }
            }
        });
    }

    @Override
    public void onFailed(RpcExecutor executor, String errorCode, final String errorMsg, boolean b) {
        if(activity != null && !activity.isFinishing()){
            activity.dismissProgressDialog();
        }

        if (executor == checkExecutor) {
            PurchaseUtil.logBizError("ORDERDETAIL_CR",
                    "BIZ_O2O_PURCHASE_ORDERDETAIL_CR_FAILED",
                    O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_PURCHASE_ORDERDETAIL_CR_FAILED.value, errorCode, errorMsg, "orderNo", orderNo);

            // Tapping the button and dismissing the dialog both post a refresh, each behind the
            // isFastClick guard.
            APAlertDialog loadFailed = new APAlertDialog(getContext(), errorMsg, "确认", null, false);
            loadFailed.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CommonUtils.isFastClick()) {
                        RouteManager.getInstance().post(new RefreshOrderDetailMessage());
                    }
                }
            });

            loadFailed.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (!CommonUtils.isFastClick()) {
                        RouteManager.getInstance().post(new RefreshOrderDetailMessage());
                    }

                }
            });
            loadFailed.show();
        }else if(executor == cancelExecutor){
            PurchaseUtil.logBizError("ORDERDETAIL_CANCEL",
                    "BIZ_O2O_PURCHASE_ORDERDETAIL_CANCEL_FAILED",
                    O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_PURCHASE_ORDERDETAIL_CANCEL_FAILED.value, errorCode, errorMsg,
                    "orderNo", orderNo,
                    "reasonCode", reasonCode);

            Toast.makeText(getContext(), "订单取消失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGwException(RpcExecutor executor, int rpcRetCode, String errorMessage) {
        if (executor == checkExecutor){
            PurchaseUtil.logBizError("ORDERDETAIL_CR",
                    "BIZ_O2O_PURCHASE_ORDERDETAIL_CR_FAILED",
                    O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_PURCHASE_ORDERDETAIL_CR_FAILED.value, String.valueOf(rpcRetCode), errorMessage, "orderNo", orderNo);
        }else if(executor == cancelExecutor){
            PurchaseUtil.logBizError("ORDERDETAIL_CANCEL",
                    "BIZ_O2O_PURCHASE_ORDERDETAIL_CANCEL_FAILED",
                    O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_PURCHASE_ORDERDETAIL_CANCEL_FAILED.value, String.valueOf(rpcRetCode), errorMessage,
                    "orderNo", orderNo,
                    "reasonCode", reasonCode);
        }

        if(activity != null && !activity.isFinishing()){
            activity.dismissProgressDialog();
        }
    }

    @Override
    public void onSuccess(RpcExecutor executor, Object rpcReturnObj, boolean b) {
        if(activity != null && !activity.isFinishing()){
            activity.dismissProgressDialog();
        }

        if (executor == checkExecutor) {
            final OrderCancelCheckResponse response = (OrderCancelCheckResponse) rpcReturnObj;

            // The picker opens only for a successful check with at least one reason. Any other
            // response ends the flow without feedback.
            if(response != null && response.success && response.reasons != null && !response.reasons.isEmpty()){
                // Descriptions keep the order of response.reasons, so the picked index maps
                // straight back to a code. Example: with reasons [A, B], picking the second gives
                // index 1, and B's code is sent.
                List<String> reasons = new ArrayList<String>();
                for (ReasonInfo e : response.reasons) {
                    reasons.add(e.desc);
                }

                OptionPickerDialog opd = new OptionPickerDialog((Activity) getContext(), response.subject, "确认", "取消", reasons);
                // The first reason is preselected, so confirming without scrolling picks index 0.
                opd.setSelectedIndex(0);
                opd.setOnOptionPickListener(new OptionPickerDialog.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(String option, int selectedIndex) {
                        if(!CommonUtils.isFastClick()){
                            if(activity != null && !activity.isFinishing()){
                                activity.showProgressDialog("");
                            }

                            OrderCancelRequest request = new OrderCancelRequest();
                            request.orderNo = orderNo;
                            request.reasonCode = response.reasons.get(selectedIndex).code;

                            reasonCode = request.reasonCode;

                            OrderCancelRpcModel model = new OrderCancelRpcModel(request);
                            cancelExecutor = new RpcExecutor(model, (Activity) getContext());
                            cancelExecutor.setListener(OrderDetailCancelButton.this);
                            cancelExecutor.run();
                        }
                    }
                });
                opd.show();
            }
        }else if(executor == cancelExecutor){
            OrderCancelResponse response = (OrderCancelResponse) rpcReturnObj;
            // Only a successful cancel shows a toast and refreshes. A response with success false
            // gives no feedback.
            if(response != null && response.success) {
                Toast.makeText(getContext(), "订单取消成功", Toast.LENGTH_SHORT).show();
                RouteManager.getInstance().post(new RefreshOrderDetailMessage());
            }
        }
    }

    public void setData(String orderNo) {
        this.orderNo = orderNo;
    }

}
