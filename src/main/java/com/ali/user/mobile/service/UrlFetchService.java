/*
 * Declares a single gateway call that looks up H5 URL data, annotated with RpcMonitor metadata
 * that names its operation type, seed id and use-case id.
 */
package com.ali.user.mobile.service;

import com.ali.user.mobile.rpc.RpcMonitor;
import com.ali.user.mobile.rpc.vo.mobilegw.H5UrlRes;

/**
 * url gateway service
 *
 */
public interface UrlFetchService {
    @RpcMonitor(userCaseId = "YWUC-JTTYZH-C29", seedId = "foundH5urls", operationType = "ali.user.gw.common.h5url", resultType = 2)
    H5UrlRes foundH5urls(String url, String reserved, String scene, String rdsInfo, String loginIdHidden);
}
