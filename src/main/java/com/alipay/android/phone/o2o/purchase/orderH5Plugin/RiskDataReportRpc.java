/*
 * Builds and sends one risk report for an order page: the page id, trade number and verification
 * number set by setH5Data, plus scene, user id, location, Wi-Fi and network details, device tokens
 * and server time. startRpc makes the call synchronously through the RPC service proxy, only logs
 * the result and swallows any exception, so it has to run off the main thread, as H5RiskDataPlugin
 * arranges.
 */
package com.alipay.android.phone.o2o.purchase.orderH5Plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.kbsecurity.common.service.facade.common.ApiResult;
import com.alipay.kbsecurity.common.service.facade.mobilegw.RiskDataReportFacade;
import com.alipay.kbsecurity.common.service.facade.mobilegw.request.RiskDataReportRequest;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.HashMap;

public class RiskDataReportRpc {

  public static final String QUERY_TICKET_CODE = "QUERY_TICKET_CODE";
  public static final String ANALIZY_CAPTURE_TICKET_CODE = "ANALIZY_CAPTURE_TICKET_CODE";
  private String orlTradeNo = null;
  private String verificationNo = null;
  private String  pageId = null;
  
  /**
   * Argument order differs from the field order: page id first, then trade number, then
   * verification number. Null values are stored as given and sent as nulls in riskData.
   */
  public void setH5Data(String pageID, String rlTradeNo, String verificationId) {
      this.orlTradeNo = rlTradeNo;
      this.verificationNo = verificationId;
      this.pageId = pageID;
  }

  public void startRpc(String scene) {
      RiskDataReportRequest request = new RiskDataReportRequest();
      request.scene = scene;
      if (AlipayUtils.getUserInfo() != null) {
          request.userId = AlipayUtils.getUserInfo().getUserId();
      }

      request.riskData = new HashMap<>();
      request.pageId = this.pageId;
      request.appName = "ALIPAY";
      //  if scene is ANALIZY_CAPTURE_TICKET_CODE  set extra param
      if (scene.equals(ANALIZY_CAPTURE_TICKET_CODE)) {
          // Only the screenshot scene asks for asynchronous analysis; other scenes leave
          // analyzeType unset.
          request.analyzeType = "ASYNC";
      }

      LBSLocation lbsLocation = LBSLocationWrap.getInstance().getLastLocation("", false);
      if (lbsLocation != null) {
          // Longitude then latitude joined by one space, so 120.1 and 30.2 give "120.1 30.2".
          request.riskData.put("currentLongitudeAndLatitude", lbsLocation.getLongitude() + " " + lbsLocation.getLatitude());
          request.riskData.put("getPosDate", String.valueOf(lbsLocation.getLocalTime()));
      }
      DeviceInfo deviceInfo = DeviceInfo.createInstance(H5Utils.getContext());
      if (deviceInfo != null) {
          // Surrounding quotes are stripped, so an SSID reported as "\"Cafe\"" is sent as Cafe; an
          // empty or "<unknown ssid>" value is sent as an empty string.
          if (!TextUtils.isEmpty(deviceInfo.getSSID()) && !deviceInfo.getSSID().equals("<unknown ssid>")) {
              request.riskData.put("wifiNodeName", deviceInfo.getSSID().replace("\"", ""));
          } else {
              request.riskData.put("wifiNodeName", "");
          }
          request.riskData.put("deviceSign", deviceInfo.getmDid());
      }
      APSecuritySdk.TokenResult tokenResult = APSecuritySdk.getInstance(H5Utils.getContext()).getTokenResult();
      if (tokenResult != null) {
          request.riskData.put("apdidToken", tokenResult.apdidToken);
          request.riskData.put("umidToken", tokenResult.umidToken);
      }

      // These entries are filled on every call, even when location, device info or tokens were
      // missing.
      request.riskData.put("clientMac", RiskHelper.getMacByInterface());
      request.riskData.put("wirelessMac", RiskHelper.getWifiMac());
      request.riskData.put("clientIp", RiskHelper.getHostIP());

      request.riskData.put("gmtOccur", String.valueOf(AlipayUtils.getServerTime()));
      request.riskData.put("orlTradeNo", orlTradeNo);
      request.riskData.put("verificationNo", verificationNo);
      H5Log.d(H5RiskDataPlugin.TAG, "startRpc:" + scene);

      RpcService rpcService = (RpcService) AlipayUtils.findServiceByInterface(RpcService.class);
      // A failure in the proxy lookup or the call is only logged, so the caller never learns
      // whether the report reached the server.
      try {
          RiskDataReportFacade facade = rpcService.getRpcProxy(RiskDataReportFacade.class);
          ApiResult result = facade.report(request);
          if (result != null) {
              H5Log.d(H5RiskDataPlugin.TAG, "ApiResult onSuccess " + JSON.toJSONString(result));
          }
      } catch (Exception e) {
          H5Log.e(H5RiskDataPlugin.TAG, e);
      }
  }
}
