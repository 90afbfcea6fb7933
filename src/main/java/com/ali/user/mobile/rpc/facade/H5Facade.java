/*
 * RPC facade with one gateway operation that takes an H5UrlReq and returns an H5UrlRes.
 */
package com.ali.user.mobile.rpc.facade;

import com.ali.user.mobile.rpc.vo.mobilegw.H5UrlReq;
import com.ali.user.mobile.rpc.vo.mobilegw.H5UrlRes;
import com.alipay.mobile.framework.service.annotation.OperationType;

public interface H5Facade {
	@OperationType("ali.user.gw.common.h5url")  
	H5UrlRes foundH5urls(H5UrlReq req);
}
