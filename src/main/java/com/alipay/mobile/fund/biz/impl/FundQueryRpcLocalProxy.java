/*
 * Holds one lazily created instance that looks up the framework RPC service and gets RPC proxies
 * for the fund home and profit query gateway interfaces. getInstance creates the instance on its
 * first call under the class lock, and the constructor fills both proxies at once. If the lookup
 * throws, the error is logged and construction still finishes, so either proxy field may remain
 * null until initRpcProxies is called again.
 */
package com.alipay.mobile.fund.biz.impl;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilewealth.biz.service.gw.api.mfund.FundHomeManager;
import com.alipay.mobilewealth.biz.service.gw.api.mfund.FundProfitQueryManager;

public final class FundQueryRpcLocalProxy
{
  /**
   * Public and read directly by callers; it stays null if proxy creation failed before reaching
   * it.
   */
  public FundProfitQueryManager profitQueryManager;
  private FundHomeManager homeManager;
  private static FundQueryRpcLocalProxy instance;

  /**
   * Synchronized so that concurrent first calls cannot build two instances; every later call
   * returns the same object.
   */
  public static synchronized FundQueryRpcLocalProxy getInstance()
  {
    if (instance == null)
      instance = new FundQueryRpcLocalProxy();
    return instance;
  }

  private FundQueryRpcLocalProxy()
  {
    try
    {
      initRpcProxies();
    }
    catch (Exception e)
    {
      LoggerFactory.getTraceLogger().error("StackTrace", e);
    }
    if (Boolean.FALSE)
    {
      ClassVerifier.class.toString();
    }
  }

  /**
   * Looks up the RPC service separately for each proxy, and the home proxy is assigned first, so a
   * failure on the second lookup leaves only the first set.
   */
  public final void initRpcProxies()
  {
    MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
    this.homeManager = ((RpcService)microApplicationContext.findServiceByInterface(RpcService.class.getName())).getRpcProxy(FundHomeManager.class);
    this.profitQueryManager = ((RpcService)microApplicationContext.findServiceByInterface(RpcService.class.getName())).getRpcProxy(FundProfitQueryManager.class);
  }
}
