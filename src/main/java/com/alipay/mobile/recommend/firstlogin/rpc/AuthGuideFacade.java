package com.alipay.mobile.recommend.firstlogin.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.recommend.firstlogin.rpc.model.AuthGuideQueryReqPB;
import com.alipay.mobile.recommend.firstlogin.rpc.model.AuthGuideQueryResPB;

/**
 * 新设备登陆推荐到verify identity
 *
 * 适用场景：用户在新设备登录
 * 
 */
public interface AuthGuideFacade {

	/**
	 * 根据响应resultCode是200跳转url针对用户引导
	 */
	@OperationType("alipay.mobile.security.auth.guide.query.pb")
	@SignCheck
	AuthGuideQueryResPB query(AuthGuideQueryReqPB request);
}
