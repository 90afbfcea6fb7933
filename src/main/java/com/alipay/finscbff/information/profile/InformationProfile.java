/*
 * Declares one remote operation, queryEntrance, which takes a ProfileEntranceRequestPB and returns
 * a ProfileEntranceResultPB; no implementation appears alongside it.
 */
package com.alipay.finscbff.information.profile;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public abstract interface InformationProfile
{
  @SignCheck
  @OperationType(value="com.alipay.finscbff.information.profile.queryEntrance")
  @CheckLogin
  public abstract ProfileEntranceResultPB queryEntrance(ProfileEntranceRequestPB request);
}
