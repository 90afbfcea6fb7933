/*
 * Records one timed behavior event: the constructor fills a Behavor with the case id and fixed app
 * fields, the chained methods add seed id, facade, token and extra params to that same object, and
 * commit hands it to the behavior logger. logStart must run before logEnd, because startTime
 * otherwise stays 0 and the timespan becomes the whole epoch time in milliseconds.
 */
package com.alipay.mobile.securitycommon.aliauth.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.rpc.RpcException;

public class TimeConsumingLogAgent
{
  private Behavor behavor;
  private long elapsedTime;
  private long startTime;

  public TimeConsumingLogAgent(String userCaseId)
  {
    Behavor localBehavor = new Behavor();
    this.behavor = localBehavor;
    this.behavor.setUserCaseID(userCaseId);
    this.behavor.setAppID("AliAuth");
    this.behavor.setAppVersion("1.0.0");
  }

  public static void logRpcException(TimeConsumingLogAgent timeConsumingLogAgent, RpcException e)
  {
    // Commits within the call, so the facade, seed id and logEnd timing must already be on the
    // agent to appear in this event.
    timeConsumingLogAgent.addParam3("netException").addExtParam("code", String.valueOf(e.getCode())).addExtParam("msg", e.getMsg()).commit();
  }

  public TimeConsumingLogAgent addExtParam(String key, String value)
  {
    this.behavor.addExtParam(key, value);
    return this;
  }

  public TimeConsumingLogAgent addParam3(String param3)
  {
    this.behavor.setParam3(param3);
    return this;
  }

  public void commit()
  {
    LoggerFactory.getBehavorLogger().event("event", this.behavor);
  }

  public TimeConsumingLogAgent logEnd()
  {
    // Milliseconds since logStart; for example, a start of 1000 and a current time of 1350 give
    // "350".
    this.elapsedTime = (System.currentTimeMillis() - this.startTime);
    this.behavor.addExtParam("timespan", String.valueOf(this.elapsedTime));
    return this;
  }

  public TimeConsumingLogAgent logFacade(String facade)
  {
    this.behavor.addExtParam("facade", facade);
    return this;
  }

  public TimeConsumingLogAgent logSeedID(String seedId)
  {
    this.behavor.setSeedID(seedId);
    return this;
  }

  public TimeConsumingLogAgent logStart()
  {
    this.startTime = System.currentTimeMillis();
    return this;
  }

  public TimeConsumingLogAgent logToken(String token)
  {
    this.behavor.addExtParam("token", token);
    return this;
  }
}
