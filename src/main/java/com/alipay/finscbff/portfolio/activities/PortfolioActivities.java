/*
 * Remote interface with two operations: query takes no argument and returns QueryResultPB, and
 * doFatigue takes a DoFatigueRequestPB and returns DoFatigueResultPB. Each operation names its
 * operation-type string and carries the SignCheck and CheckLogin annotations.
 */
package com.alipay.finscbff.portfolio.activities;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface PortfolioActivities {

  @OperationType("com.alipay.finscbff.portfolio.activities.query")
  @SignCheck
  @CheckLogin
  QueryResultPB query();


  @OperationType("com.alipay.finscbff.portfolio.activities.doFatigue")
  @SignCheck
  @CheckLogin
  DoFatigueResultPB doFatigue(DoFatigueRequestPB request);
}
