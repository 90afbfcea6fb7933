package com.alipay.mobile.user.retention.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.user.retention.rpc.model.LossPreventPullReqPB;
import com.alipay.mobile.user.retention.rpc.model.LossPreventPullResPB;

/**
 * 找回设备契约  接口
 */
public interface LossPreventFacade {

	/**
	 * 调用服务端接口
	 */
	@OperationType("alipay.mobile.security.lossprevent.pull.pb")
	@SignCheck
	public LossPreventPullResPB pull(LossPreventPullReqPB req);
}
