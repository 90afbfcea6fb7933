package com.alipay.mobilecodec.service.component;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

/**
 * 二维码组件显示服务
 */
public interface DynamicCodeCompShowService {

  /**
   * 二维码组件显示
   */
  @SignCheck
  @OperationType("alipay.mobilecodec.dycomp.pb.show")
  DyCompShowPbResultPB show(DyCompShowPbRequestPB requestPB);
}
