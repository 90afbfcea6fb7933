/*
 * RPC interface with two gateway operations. Both require a logged-in user (@CheckLogin) and a
 * signature check (@SignCheck), and both map a WealthInfoDynamicReqPB to a
 * WealthHomeDynamicV99ResultPB. They differ only in the operation name sent to the gateway.
 */
package com.alipay.mobilewealth.biz.service.gw.api.home.pb;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.mobilewealth.biz.service.gw.request.home.WealthInfoDynamicReqPB;
import com.alipay.mobilewealth.biz.service.gw.result.home.WealthHomeDynamicV99ResultPB;

public interface WealthHomePBManager {

  /**
   * 查询财富首页信息（V99）
   */
  @CheckLogin
  @OperationType("alipay.wealth.home.queryWealthHomeInfoV99")
  @SignCheck
  public WealthHomeDynamicV99ResultPB queryWealthHomeInfoV99(WealthInfoDynamicReqPB request);

  /**
   * 查询财富首页信息（V996）
   */
  @CheckLogin
  @OperationType("alipay.wealth.home.queryWealthHomeInfoV996")
  @SignCheck
  public WealthHomeDynamicV99ResultPB queryWealthHomeInfoV996(WealthInfoDynamicReqPB request);
}
