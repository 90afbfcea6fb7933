/*
 * Builds one risk-control report for the ticket-code query scene and sends it over RPC. The report
 * carries the page id, the user id and a map of device data: the Wi-Fi SSID, the given coordinates
 * and the device id. Every RPC callback only writes a debug log, and the response is never read.
 * startRpc does nothing when the activity is null or finishing, and any exception raised while
 * building or running the request is caught and logged.
 */
package com.alipay.android.phone.o2o.purchase.orderdetail;

import android.text.TextUtils;

import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.kbsecurity.common.service.facade.mobilegw.request.RiskDataReportRequest;
import com.alipay.mobile.common.info.DeviceInfo;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;

public class RiskDataReportPresenter implements RpcExecutor.OnRpcRunnerListenerForData {
    public static final String TAG = "RiskDataReportPresenter";
    public static final String ALIPAY_APPNAME = "ALIPAY";
    public static final String LORREZO_APPNAME = "LORREZO";
    public static final String QUERY_TICKET_CODE_SCENE = "QUERY_TICKET_CODE";
    public static final String WIFI_NODE_NAME = "wifiNodeName"; // WiFi节点
    public static final String CURRENT_LONGITUDE_AND_LATITUDE = "currentLongitudeAndLatitude"; // 当前经纬度
    public static final String DEVICE_SIGN = "deviceSign"; // 设备指纹

    public OrderDetailActivity mActivity;

    public RiskDataReportPresenter(OrderDetailActivity activity) {
        super();
        this.mActivity = activity;
    }

    public void startRpc(double longitude, double latitude) {
        O2OLog.getInstance().debug(TAG, "startRpc");
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        try {
            RiskDataReportRequest rpcReq = new RiskDataReportRequest();
            rpcReq.appName = ALIPAY_APPNAME;
            rpcReq.pageId = mActivity.getPageSpmId();
            rpcReq.scene = QUERY_TICKET_CODE_SCENE;
            rpcReq.userId = AlipayUtils.getUserInfo().getUserId();//用户id
            //上报风控信息
            rpcReq.riskData = new HashMap<>();
            DeviceInfo info = DeviceInfo.createInstance(mActivity);
            // When DeviceInfo is null, the request is still sent, with an empty riskData map.
            if (info != null) {
                // An empty SSID and the "<unknown ssid>" placeholder both become an empty
                // wifiNodeName. Otherwise double quotes are removed, so "Home" becomes Home.
                if (!TextUtils.isEmpty(info.getSSID()) && !info.getSSID().equals("<unknown ssid>")) {
                    rpcReq.riskData.put(WIFI_NODE_NAME, info.getSSID().replace("\"", ""));
                } else {
                    rpcReq.riskData.put(WIFI_NODE_NAME, "");
                }
                // Longitude and latitude are joined by one space, so 120.1 and 30.2 are sent as
                // "120.1 30.2".
                rpcReq.riskData.put(CURRENT_LONGITUDE_AND_LATITUDE, longitude + " " + latitude);
                rpcReq.riskData.put(DEVICE_SIGN, info.getmDid());
            }
            RiskDataReportRpcModel rpcModel = new RiskDataReportRpcModel(rpcReq);
            RpcExecutor mExecutor = new RpcExecutor<>(rpcModel, mActivity);
            // The presenter is registered as listener before run, so the four callbacks below
            // receive this request's outcome.
            mExecutor.setListener(this);
            mExecutor.run();
        }catch (Exception e){
            O2OLog.getInstance().debug(TAG, "error" + e);
        }
    }

    @Override
    public void onSuccess(RpcExecutor executor, Object resp, boolean isCacheData) {
        O2OLog.getInstance().debug(TAG, "onSuccess");
    }

    @Override
    public void onGwException(RpcExecutor executor, int gwResponseCode, String gwResponseMsg) {
        O2OLog.getInstance().debug(TAG, "onGwException");
    }

    @Override
    public void onFailed(RpcExecutor executor, String msgCode, String msgInfo, boolean isCacheData) {
        O2OLog.getInstance().debug(TAG, "onFailed");
    }

    @Override
    public void onDataSuccessAtBg(RpcExecutor executor, Object data) {
        O2OLog.getInstance().debug(TAG, "onDataSuccessAtBg");
    }
}
