/*
 * Exposes code routing to an embedding host. requestCodec bumps the inherited postcode counter,
 * asks SdkCodeRouter on a background task, and reports the RouteRes or the failure through the
 * inherited service-invoke callback. The host passes that result back to checkRouteResultsOfWallet
 * with its postcode. Only a result tagged with the latest counter value is accepted and kept in
 * routeResPair. After onDestroy drops the callback, results are no longer delivered.
 */
package com.alipay.mobile.scan.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.scancode.sdk.ScanSdkExportService;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobilecodec.service.pai.res.RouteRes;
import com.alipay.phone.scancode.executor.CommonExecutor;
import com.alipay.phone.scancode.support.ScanRecorder;

public class ScanSdkExportServiceImpl extends ScanSdkExportService {
    public static final String TAG = "ScanSdkExportServiceImpl";

    @Override
    public void onCreate(Bundle extras) {
        Logger.d(TAG, "Service OnCreate : " + extras);
    }

    @Override
    public void onDestroy(Bundle extras) {
        Logger.d(TAG, "Service OnDestroy : " + extras);
        // Clear the reference and then null the field, so a request still running on the executor
        // finds no callback and delivers nothing.
        if (mServiceInvokeCallback != null) {
            mServiceInvokeCallback.clear();
            mServiceInvokeCallback = null;
        }
        
        if(sdkSignPair != null){
        	sdkSignPair = null;
        }

    }

    /**
     * 通过 RPC 请求码
     */
    @Override
    public void requestCodec(final String type, final String sceneChannelId, final String scene,
                         final String codeValue) {
        // record operation
        postcode++;
        // Recording and the postcode bump both happen before validation, so rejected calls are
        // still counted and logged.
        ScanRecorder.recordAlipayInsideCallRpc(sceneChannelId, scene, codeValue);

        // If any of the three inputs is empty, the caller gets a null result at once on its own
        // thread and no task is scheduled.
        if (TextUtils.isEmpty(sceneChannelId) || TextUtils.isEmpty(scene) || TextUtils.isEmpty(codeValue)) {
            if (mServiceInvokeCallback != null && mServiceInvokeCallback.get() != null) {
                mServiceInvokeCallback.get().onCodeResultCallback(null);
            }
            return;
        }
        // The route request blocks, so it runs on the URGENT executor and every callback below is
        // invoked from that worker thread.
        CommonExecutor.execute(TaskScheduleService.ScheduleType.URGENT, new Runnable() {

            @Override
            public void run() {
                try {
                    final RouteRes res = SdkCodeRouter.requestCodec(type, sceneChannelId, scene, codeValue);
                    // The callback is checked again after the request because onDestroy may have
                    // cleared it while the call was in flight.
                    if (mServiceInvokeCallback != null && mServiceInvokeCallback.get() != null) {
                        mServiceInvokeCallback.get().onCodeResultCallback(res);
                    }
                } catch (RpcException e) {
                    // RPC failures go to their own callback, and any other exception goes to
                    // onCodeExceptionCallback. In each case the host hears exactly one outcome.
                    Logger.e(TAG, "RpcException in requestCodec: " + e.getMessage());
                    if (mServiceInvokeCallback != null && mServiceInvokeCallback.get() != null) {
                        mServiceInvokeCallback.get().onCodeRpcExceptionCallback(e);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "Exception in requestCodec: " + e.getMessage());
                    if (mServiceInvokeCallback != null && mServiceInvokeCallback.get() != null) {
                        mServiceInvokeCallback.get().onCodeExceptionCallback(e);
                    }
                }
            }
        });
    }


    /**
     * 检查钱包返回路由结果
     * @param routeRes 路由结果
     * @param postcode 当前验证码
     */
    @Override
    public boolean checkRouteResultsOfWallet(RouteRes routeRes, long postcode) {
        //如果路由结果为空，验证不通过
        Logger.d(TAG, "The postcode is " + this.postcode);
        Logger.d(TAG, "checkRouteResultsOfWallet( routeRes : " + routeRes + ", postcode : " + postcode);
        // A null route result never passes, whatever postcode comes with it.
        if (routeRes == null) {
            return false;
        }
        //路由结果不为空，需要与当前上下文比较校验

        // the current exported service is not used to scan
        if (this.postcode != postcode) {
            // The parameter shadows the field. For example, after three requestCodec calls the
            // field is 3, so a result tagged 2 from an older request is rejected.
            return false;
        }

        //如果需要其他校验，可以放在这里进行校验
        routeResPair = new RouteResPair();
        // The accepted result is stored with its postcode, replacing any earlier pair.
        routeResPair.postcode = postcode;
        routeResPair.routeRes = routeRes;

        return true;
    }
}
