/*
 * Builds the common JSON fields for wearable quick-pay requests and routes wear device operations
 * to a bracelet or watch operator. Shared static state links the methods. The two operators hold
 * the watch and bracelet session ids that loadSession reads and saveSession writes. header caches
 * msp params that mspParamHeaderOp persists, and properties holds the config that intitial loads
 * once. Device kind and action come from externalInfo through substring tests for markers such as
 * &bic_type="watch". requestData hands work to a QuickPayRequestTask on a new thread;
 * wearDeviceOperate loads config and dispatches on the calling thread.
 */
package com.alipay.mobile.phonecashier.service;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.app.R;
import com.alipay.android.app.hardwarepay.bracelet.BraceletOperator;
import com.alipay.android.app.hardwarepay.watch.WatchOperator;
import com.alipay.android.app.helper.PayHelper;
import com.alipay.android.msp.framework.helper.GlobalHelper;
import com.alipay.android.msp.framework.helper.MspConfig;
import com.alipay.android.msp.framework.statistics.StatisticManager;
import com.alipay.android.msp.framework.statistics.logfield.LogField;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldPerformance;
import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.android.msp.utils.MspAssistUtil;
import com.alipay.android.msp.utils.Tools;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierWearDeviceService;
import com.alipay.mobile.framework.service.ext.phonecashier.SecDataModel;
import com.alipay.mobile.framework.service.ext.phonecashier.WearDeviceCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.WearDeviceType;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.security.mobile.api.AuthenticatorApi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneCashierWearDeviceServiceImp extends PhoneCashierWearDeviceService
{
  /**
   * Cached msp params. It stays empty until mspParamHeaderOp stores new params or loads the last
   * saved ones.
   */
  private static String header = "";
  /**
   * Null means not loaded yet. It is reset to null when loading fails, so the next intitial call
   * retries.
   */
  private static Properties properties = null;
  /**
   * The operators are static, so session ids set through saveSession are seen by every instance
   * and later loadSession calls.
   */
  private static BraceletOperator braceletOperator = new BraceletOperator();
  private static WatchOperator watchOperator = new WatchOperator();

  /**
   * Fills request with action {type, method}, user_id, pa, the optional ua and utdid,
   * external_info, session and secData. Only JSONException is caught: it is logged and leaves the
   * request partly filled. Any other exception, such as from the auth service lookup, reaches the
   * caller.
   */
  static void fillCommonReqeustModel(Context context, JSONObject request, String externalInfo, String session, String method, SecDataModel secDataModel, boolean includeDeviceInfo)
  {
    JSONObject action = new JSONObject();
    try
    {
      action.put("type", getBizType(externalInfo));
      action.put("method", method);
      request.put("action", action);
      AuthService authService = (AuthService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(AuthService.class.getName());
      request.put("user_id", authService.getUserInfo().getUserId());
      // uaInfo can return fields left null after a failure. The isEmpty checks skip those instead
      // of writing empty values.
      QuickPayUaInfo info = uaInfo();
      if (!TextUtils.isEmpty(info.payAddress))
        request.put("pa", info.payAddress);
      if (includeDeviceInfo)
      {
        if (!TextUtils.isEmpty(info.ua))
          request.put("ua", info.ua);
        if (!TextUtils.isEmpty(info.utdid))
          request.put("utdid", info.utdid);
      }
      request.put("external_info", externalInfo);
      if (!TextUtils.isEmpty(session))
        request.put("session", session);
      if (secDataModel != null)
      {
        // The time spent in getRegAuthData is logged in milliseconds as the
        // AuthenticatorApiGetRegAuthData2 performance field.
        long startTime = System.currentTimeMillis();
        String regAuthData = AuthenticatorApi.getRegAuthData(context, secDataModel.getAuthType(), secDataModel.getWearType(), secDataModel.getUserId());
        StatisticManager.putFields(new LogField[] { new LogFieldPerformance("fp", "AuthenticatorApiGetRegAuthData2", Long.toString(System.currentTimeMillis() - startTime)) });
        request.put("secData", regAuthData);
      }
    }
    catch (JSONException e)
    {
      LogUtil.record(8, "phonecashier", "PhoneCashierWearDeviceServiceImp.fillCommonReqeustModel", "wwdc::" + Tools.toStringThrowable(e));
    }
  }

  // Barcode payments use the vendorpay type, everything else bic.
  private static String getBizType(String externalInfo)
  {
    // The marker must be preceded by &. For example, '&bic_type="barcode"' gives vendorpay, while
    // null or a string starting with 'bic_type="barcode"' gives bic.
    String bizType = "bic";
    if ((externalInfo != null) && (externalInfo.contains("&bic_type=\"barcode\"")))
      bizType = "vendorpay";
    return bizType;
  }

  /**
   * Loads the wear_device_config raw resource into the static properties the first time it is
   * called. The early return inside try still runs the finally block, so the stream is closed on
   * both success and failure.
   */
  private void intitial(Context context)
  {
    if (properties == null)
    {
      LogUtil.record(2, "phonecashier", "PhoneCashierWearDeviceServiceImp.intitial", "001");
      InputStream stream = PhoneCashierMspEngine.getInstance().getResources(null).openRawResource(R.raw.wear_device_config);
      LogUtil.record(2, "phonecashier", "PhoneCashierWearDeviceServiceImp.intitial", "002");
      properties = new Properties();
      try
      {
        properties.load(stream);
        return;
      }
      catch (IOException e)
      {
        properties = null;
        LogUtil.record(8, "phonecashier", "PhoneCashierWearDeviceServiceImp.intitial", "wwdc::" + Tools.toStringThrowable(e));
      }
      finally
      {
        try
        {
          stream.close();
        }
        catch (IOException e)
        {
          LogUtil.printExceptionStackTrace(e);
        }
      }
    }
  }

  private static boolean isStringEqual(String first, String second)
  {
    // Null counts as the empty string, so isStringEqual(null, "") is true. mspParamHeaderOp
    // depends on this when it compares with header.
    if (first == null)
      first = "";
    if (second == null)
      second = "";
    return first.equals(second);
  }

  /**
   * Returns true only when the top running app's id equals "20000125". With no top app the id
   * stays "", giving false.
   */
  static boolean isToopQuickPay()
  {
    MicroApplication application = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp();
    String appId = "";
    if (application != null)
      appId = application.getAppId();
    return TextUtils.equals(appId, "20000125");
  }

  // Query actions carry no session.
  static String loadSession(String externalInfo)
  {
    String session = null;
    // Watch is tested before bracelet, so a string with both markers yields the watch id. A string
    // with neither, or with a query or queryDisplay action, yields null.
    if ((externalInfo != null) && ((!externalInfo.contains("&action=\"query\"")) && (!externalInfo.contains("&action=\"queryDisplay\""))))
    {
      if (externalInfo.contains("&bic_type=\"watch\""))
        session = watchOperator.getWatchId();
      else if (externalInfo.contains("&bic_type=\"bracelet\""))
        session = braceletOperator.getBraceletId();
    }
    return session;
  }

  // Saves new params to memory and preferences, or loads the last saved ones when not saving.
  static String mspParamHeaderOp(Context context, String params, boolean save)
  {
    // Params are saved under last_msp_params in the demo_global_settings preferences file.
    SharedPreferences preferences = GlobalHelper.getInstance().getContext().getSharedPreferences("demo_global_settings", 0);
    if (preferences != null)
    {
      // With save false, equal params, or empty params, nothing is written. If not saving and
      // header is still empty, header is loaded from preferences. For example, save=true with
      // params "" returns the current header unchanged.
      if ((!save) || (isStringEqual(params, header)) || (TextUtils.isEmpty(params)))
      {
        if ((!save) && (TextUtils.isEmpty(header)))
          header = preferences.getString("last_msp_params", "");
      }
      else
      {
        // apply writes to preferences in the background. header is updated in memory at once, so
        // this call returns the new value.
        preferences.edit().putString("last_msp_params", params).apply();
        header = params;
      }
    }
    else
    {
      // Without preferences, header is overwritten with params in every case, including save=false
      // or empty params.
      header = params;
    }
    return header;
  }

  static void saveSession(String externalInfo, String session)
  {
    // An empty session or null externalInfo stores nothing. As in loadSession, watch takes
    // precedence over bracelet.
    if ((!TextUtils.isEmpty(session)) && (externalInfo != null))
    {
      if (externalInfo.contains("&bic_type=\"watch\""))
        watchOperator.setWatchId(session);
      else if (externalInfo.contains("&bic_type=\"bracelet\""))
        braceletOperator.setBraceletId(session);
    }
  }

  /**
   * Builds the ua, pa and utdid values. Any Throwable is logged and the partly filled info is
   * returned, so callers must allow null fields.
   */
  private static QuickPayUaInfo uaInfo()
  {
    PayHelper.getInstance(MspAssistUtil.getContext());
    QuickPayUaInfo info = new QuickPayUaInfo();
    try
    {
      GlobalHelper globalHelper = GlobalHelper.getInstance();
      String apdidToken = PhoneCashierMspEngine.getInstance().getApdidToken(globalHelper.getContext());
      // User agent variant 1 is used only when the apdid token is longer than 15 characters. A
      // 16-character token gives 1; null, empty or a 15-character token gives 2.
      if ((!TextUtils.isEmpty(apdidToken)) && (apdidToken.length() > 15))
      {
        MspConfig.getInstance();
        info.ua = MspConfig.getUserAgent(1);
      }
      else
      {
        MspConfig.getInstance();
        info.ua = MspConfig.getUserAgent(2);
      }
      MspConfig.getInstance();
      info.payAddress = MspConfig.getPayAddress(LauncherApplicationAgent.getInstance().getApplicationContext());
      info.utdid = GlobalHelper.getInstance().getUtdid(LauncherApplicationAgent.getInstance().getApplicationContext());
    }
    catch (Throwable e)
    {
      LogUtil.printExceptionStackTrace(e);
    }
    return info;
  }

  protected void onCreate(Bundle bundle)
  {
  }

  protected void onDestroy(Bundle bundle)
  {
  }

  public void requestData(String externalInfo, String session, SecDataModel secDataModel, boolean includeDeviceInfo, WearDeviceCallback callback)
  {
    Application applicationContext = LauncherApplicationAgent.getInstance().getApplicationContext();
    // The request runs on a new thread, so this returns at once. The callback is passed to the
    // task and not called here.
    new Thread(new QuickPayRequestTask(this, callback, externalInfo, applicationContext, session, secDataModel, includeDeviceInfo)).start();
    StatisticManager.getInstance(StatisticManager.getCurrentBizId()).onEvent("deprecated", "wearableService", "requestData");
  }

  public void wearDeviceOperate(Context context, WearDeviceType deviceType, JSONObject operation, WearDeviceCallback callback)
  {
    // Config is loaded before any operator runs. A load failure leaves properties null and does
    // not stop the operation.
    intitial(context);
    LogUtil.record(1, "phonecashier", "PhoneCashierWearDeviceServiceImp.wearDeviceOperate", "wwdc:: Op::" + operation.toString() + ",deviceType:" + deviceType.name());
    // Bracelet operations receive the callback. For a watch only the operation goes to
    // WatchOperator.readType. Any other device type gets only the log and the event.
    if (deviceType == WearDeviceType.bracelet)
      braceletOperator.operate(context, operation, callback);
    else if (deviceType == WearDeviceType.watch)
      WatchOperator.readType(operation);
    StatisticManager.getInstance(StatisticManager.getCurrentBizId()).onEvent("deprecated", "wearableService", "wearDeviceOperate");
  }
}
