/*
 * Declares one signed gateway operation that sends a HeadImgUploadRequest and receives a
 * HeadImgUploadResult. The request is a name plus key-value items, and the result carries success,
 * code, message, image URL and version.
 */
package com.alipay.mobilesecurity.biz.gw.service.headimg;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobilesecurity.core.model.headimg.HeadImgUploadRequest;
import com.alipay.mobilesecurity.core.model.headimg.HeadImgUploadResult;

public interface HeadImgManagerFacade {

	/**
	 * 上传用户头像
	 */
	@OperationType("alipay.mobile.security.headImg.uploadHeadImg.pb2")
	@SignCheck
	public HeadImgUploadResult uploadHeadImgV2( HeadImgUploadRequest request);
}
