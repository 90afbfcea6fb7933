/*
 * Declares one remote operation that requires login and signature checks; it is bound to its
 * operation type string and takes a queryMriInfoRequestPB to return a queryMriInfoResultPB.
 */
package com.alipay.finscbff.activities.mri;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public abstract interface ActivitiesMri
{
  @OperationType(value="com.alipay.finscbff.activities.mri.queryMriInfo")
  @SignCheck
  @CheckLogin
  public abstract queryMriInfoResultPB queryMriInfo(queryMriInfoRequestPB request);
}
