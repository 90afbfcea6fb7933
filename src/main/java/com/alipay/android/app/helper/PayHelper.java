/*
 * Entry points for the payment flow. pay registers the callback with MspContextManager, then
 * starts MspEngine.pay. getInstance lazily creates the singleton after loading properties.
 * getPaySysInfo reads the apdid from the launcher's application context, and createLiveConnection
 * only logs the active network info.
 */
package com.alipay.android.app.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.annotation.Nullable;

import com.alipay.android.msp.core.MspEngine;
import com.alipay.android.msp.core.context.MspContextManager;
import com.alipay.android.msp.pay.callback.IAlipayCallback;
import com.alipay.android.msp.pay.results.MspPayResult;
import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.android.msp.utils.MspAssistUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * 此类为支付助手类
 */
public class PayHelper
{
  /**
   * volatile so that the double-checked locking in getInstance publishes a fully constructed
   * instance to other threads.
   */
  private static volatile PayHelper instance = null;

  private PayHelper()
  {
  }

  /**
   * 进行支付操作，当获取到需要交易的订单信息后调用此方法。
   * 
   * @param orderInfo
   *          待支付的订单信息
   * @param callback
   *          支付结果回调
   * @return MspPayResult 支付结果，出现异常时返回null
   */
  @Nullable
  public static MspPayResult pay(String orderInfo, IAlipayCallback callback)
  {
	  MspPayResult result = null;
	  try
      {
          // The callback is stored before the engine starts, so it is already registered when
          // MspEngine.pay runs.
          MspContextManager.getInstance().setAlipayCallback(callback);
          result = MspEngine.pay(orderInfo, 0,true);
      }
      catch (Exception e)
      {
          LogUtil.printExceptionStackTrace(e);
      }
      return result;
  }
  
  /**
   * Gets the system connectivity service through the launcher's application context and logs the
   * current NetworkInfo. That value prints as null when there is no active network, and the method
   * opens no connection itself.
   */
  public static void createLiveConnection() {
	  ConnectivityManager connectivityManager = (ConnectivityManager)LauncherApplicationAgent.getInstance().getApplicationContext().getSystemService("connectivity");
	  if(connectivityManager != null){
		  LogUtil.printLog("msp", "NetworkInfo : "+connectivityManager.getActiveNetworkInfo(), 1);
	  }
  }

  /**
   * Uses double-checked locking. Properties are loaded from paramContext only when the instance is
   * first created; later calls ignore paramContext.
   */
  public static PayHelper getInstance(Context paramContext)
  {
    if (instance == null)
    {
   	  synchronized (PayHelper.class) {
    	  if (instance == null) {
    		PhoneCashierMspEngine.getPropertiesEngine().loadProperties(paramContext);
    		instance = new PayHelper();
    	  }
      }
    }
    return instance;
  }
  /**
   * 获取客户端的apdid。
   * 
   * @return apdid，出现异常时返回空字符串
   */
  public final synchronized String getPaySysInfo()
  {
    String apdid= "";
    try
    {
      apdid = MspAssistUtil.getApdid(LauncherApplicationAgent.getInstance().getApplicationContext());
    }catch (Exception e){
    	LogUtil.printExceptionStackTrace(e);
	}
    
    return apdid;
  }
}
