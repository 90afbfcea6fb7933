/*
 * A text button that, when tapped inside GoodsDetailActivity, sends a collect RPC and reports the
 * outcome through CollectCallBackListener. setup wires the click and attach listeners only when
 * the context is a GoodsDetailActivity; in any other context the view does nothing on tap.
 * setAction and setData supply the request fields and must be called before a tap. The button
 * stays disabled while the RPC runs and is re-enabled in each result callback. Detaching from the
 * window calls onDestroy, which drops the executor listener and the stored references.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail.collect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.purchase.goodsdetail.GoodsDetailActivity;
import com.alipay.kbcontentprod.common.service.facade.model.collect.CollectSubject;
import com.alipay.kbcontentprod.common.service.rpc.request.CollectAdminRpcReq;
import com.alipay.mobile.antui.basic.AUTextView;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;

/**
 * 收藏View
 */
public class CollectButtonView extends AUTextView
        implements View.OnAttachStateChangeListener, RpcExecutor.OnRpcRunnerListener {
    private GoodsDetailActivity goodsDetailActivity;
    private RpcExecutor          rpcExecutor;
    private CollectRpcModel      rpcModel;
    private String               action;             //收藏操作类型
    private CollectSubject       collectSubject;     //主收参数数据结构
    private HashMap<String, String> ext = new HashMap<>();  //ext参数数据结构
    private CollectCallBackListener callBackListener; //collect的回调;

    public CollectButtonView(Context context) {
        super(context);
        setup(context);
    }

    public CollectButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private void setup(Context context) {

        // In other contexts neither click handling nor detach cleanup is installed.
        if (context instanceof GoodsDetailActivity) {
            this.goodsDetailActivity = (GoodsDetailActivity) context;

            // Removing before adding keeps the listener from being registered twice.
            this.removeOnAttachStateChangeListener(this);
            this.addOnAttachStateChangeListener(this);
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rapid repeat taps are ignored entirely, including the click callback.
                    if (CommonUtils.isFastClick()) {
                        return;
                    }
                    // A tourist is sent to the login page instead of the RPC; the click callback
                    // below still fires in both branches.
                    if (AlipayUtils.isLorrezoTourist()) {
                        AlipayUtils.openLorrezoLoginPage();
                    } else {
                        O2OLog.getInstance().debug("CollectButtonView", "collect rpc start");
                        // Disabled until onFailed, onGwException or onSuccess re-enables it.
                        setClickable(false);
                        setEnabled(false);
                        CollectAdminRpcReq collectAdminRpcReq = new CollectAdminRpcReq();
                        collectAdminRpcReq.action = action;
                        collectAdminRpcReq.collectSubject = collectSubject;
                        collectAdminRpcReq.countByObject = true;
                        collectAdminRpcReq.saveObjectData = false;
                        // This is the same map passed to setData, and onDestroy clears that map.
                        collectAdminRpcReq.ext = ext;

                        rpcModel = new CollectRpcModel(collectAdminRpcReq);
                        // A new executor and model are created for each tap.
                        rpcExecutor = new RpcExecutor(rpcModel, goodsDetailActivity);
                        rpcExecutor.setListener(CollectButtonView.this);
                        rpcExecutor.run();
                    }
                    if (callBackListener != null) {
                        callBackListener.setOnClickListener(view);
                    }
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(View view) {

    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        // onViewAttachedToWindow restores nothing, so after a detach the action, data and callback
        // must be set again.
        onDestroy();
    }

    public void onDestroy() {
        //rpc destroy
        if (rpcExecutor != null) {
            // Clearing the listener stops a pending RPC result from reaching this view.
            rpcExecutor.clearListener();
            rpcExecutor = null;
        }
        if (rpcModel != null) {
            rpcModel = null;
        }
        if (goodsDetailActivity != null) {
            goodsDetailActivity = null;
        }
        if (collectSubject != null) {
            collectSubject = null;
        }
        if (ext != null) {
            ext.clear();
        }
        if (callBackListener != null) {
            callBackListener = null;
        }
        O2OLog.getInstance().debug("CollectButtonView", "CollectButtonView onDestroy");
    }

    @Override
    public void onFailed(RpcExecutor rpcExecutor, String errorCode, String errorMsg,
                         boolean appFrameException) {
        // Every result callback notifies the listener first and then re-enables the button.
        if (callBackListener != null) {
            callBackListener.onFail(this, errorCode, errorMsg);
        }
        setClickable(true);
        setEnabled(true);
        O2OLog.getInstance().debug("CollectButtonView", "collect rpc is onFailed：" + errorCode + errorMsg);
    }

    @Override
    public void onGwException(RpcExecutor rpcExecutor, int resultCode, String resultMsg) {
        if (callBackListener != null) {
            callBackListener.onGwE(this, resultCode, resultMsg);
        }
        setClickable(true);
        setEnabled(true);
        O2OLog.getInstance().debug("CollectButtonView", "collect rpc is onGwException：" + resultMsg + resultCode);
    }

    @Override
    public void onSuccess(RpcExecutor rpcExecutor, Object result, boolean fromAutoRefresh) {
        if (callBackListener != null) {
            callBackListener.onSuccess(this, result);
        }
        setClickable(true);
        setEnabled(true);
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * The references are stored as given, not copied.
     */
    public void setData(CollectSubject collectSubject, HashMap<String, String> ext) {
        this.collectSubject = collectSubject;
        this.ext = ext;
    }

    /**
     * collect CallBack回调
     */
    public interface CollectCallBackListener {
        /**
         * 收藏成功的回调
         */
        void onSuccess(AUTextView textView, Object result);

        /**
         * 收藏的失败回调
         */
        void onFail(AUTextView textView, String errorCode, String errorMsg);

        /**
         * 收藏的网关异常回调
         */
        void onGwE(AUTextView textView, int resultCode, String resultMsg);

        /**
         * Called on every tap that passes the fast-click check, whether or not an RPC is sent.
         */
        void setOnClickListener(View v);
    }

    public void setCallBackListener(CollectCallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }
}
