/*
 * Declares a single RPC operation, registered under an @OperationType name and marked @CheckLogin,
 * through which the caller leaves the group identified by groupId and receives a CommonResult.
 */
package com.alipay.mobilechat.biz.group.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.mobilechat.common.service.facade.result.CommonResult;

public interface ExitGroupRpcService {

      /**
       * 处理用户自主退出群聊逻辑
       *
       * @param groupId 群ID
       */
      @OperationType("alipay.mobilechat.group.exitBySelf")
      @CheckLogin
      CommonResult exit(String groupId);
}
