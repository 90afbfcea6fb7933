/*
 * Base for RPC listeners that screens each response for result code 1509 before passing it on.
 * onSuccess and onFailed both call handleResultCode first. When it returns true, which shows an
 * update notice, the subclass hooks are skipped. Otherwise onSuccessResult gets the result cast to
 * T, or onFailedDetail gets the error code and description.
 */
package com.alipay.mobile.alipassapp.ui.common;

import android.app.Activity;

import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.kabaoprod.biz.shared.result.KabaoCommonResult;
import com.alipay.mobile.alipassapp.util.ReflectHelper;
import com.alipay.mobile.beehive.rpc.RpcUiProcessor;
import com.alipay.mobile.common.utils.StringUtils;
import com.squareup.wire.Message;

/**
 * @description: rpc调用返回结果的处理抽象类
 */
public abstract class RpcResultHandler<T> implements RpcExecutor.OnRpcRunnerListener {


    @Override
    public void onFailed(RpcExecutor rpcExecutor, String errorCode, String desc, boolean isLoaded) {
        if (!handleResultCode(rpcExecutor)) {
            onFailedDetail(rpcExecutor, errorCode, desc);
        }
    }

    public abstract void onFailedDetail(RpcExecutor<T> rpcExecutor, String errorCode, String desc);

    @Override
    public void onSuccess(RpcExecutor rpcExecutor, Object result, boolean isLoaded) {
        if (!handleResultCode(rpcExecutor)) {
            onSuccessResult((T) result);
        }
    }

    public abstract void onSuccessResult(T result);

    /**
     * RPC返回resultCode的处理
     */
    private static boolean handleResultCode(RpcExecutor rpcExecutor) {
        // Only non-null responses that are KabaoCommonResult or Wire Message instances are
        // inspected; anything else returns false so normal handling goes on.
        Object rpcResult = rpcExecutor.getResponse();
        if (rpcResult==null) {
            return false;
        }
        Class<?> rpcResultCls = rpcResult.getClass();

        boolean instanceOf = false;
        if (rpcResultCls!=null && KabaoCommonResult.class.isAssignableFrom(rpcResultCls)) {
            instanceOf = true;
        }

        if (!instanceOf) {
            //判断是否为Wire消息类型
            rpcResultCls = rpcResult.getClass();
            if (rpcResultCls!=null && Message.class.isAssignableFrom(rpcResultCls)) {
                instanceOf = true;
            }
        }

        if (!instanceOf) {
            return false;
        }

        //通过反射拿到resultCode，resultView字段的值
        String resultCode = (String)ReflectHelper.getFieldValue(rpcResult, "resultCode");
        String resultView = (String)ReflectHelper.getFieldValue(rpcResult, "resultView");

        if (rpcResult != null && StringUtils.equals("1509", resultCode)) {
            // 强更
            Activity item = null;
            RpcUiProcessor uiProcessor = rpcExecutor.getRpcUiProcessor();
            if (uiProcessor != null && uiProcessor.getActivity() != null) {
                item = uiProcessor.getActivity();
            }
            // Returns true even when no activity was found; showUpdateNotice then does nothing,
            // yet the subclass callbacks are still skipped.
            NoticeDialogUtil.showUpdateNotice(item, resultView);
            return true;
        }
        return false;
    }
}
