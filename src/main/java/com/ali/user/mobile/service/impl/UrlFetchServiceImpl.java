/*
 * Implements the H5 URL lookup. It fills an H5UrlReq with the caller's arguments plus device and
 * app identifiers read from the AppInfo singleton. It sends the request through the H5Facade RPC
 * interface that BaseBizService supplies as mRpcInterface, logs the result code and memo, and
 * returns the response unchanged.
 */
package com.ali.user.mobile.service.impl;

import android.content.Context;

import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.info.TidInfo;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.rpc.facade.H5Facade;
import com.ali.user.mobile.rpc.vo.mobilegw.H5UrlReq;
import com.ali.user.mobile.rpc.vo.mobilegw.H5UrlRes;
import com.ali.user.mobile.service.BaseBizService;
import com.ali.user.mobile.service.UrlFetchService;

/**
 * url gateway service
 *
 */
public class UrlFetchServiceImpl extends BaseBizService<H5Facade> implements UrlFetchService {

    /**
     * The context goes to BaseBizService and comes back as mContext when the app key is read
     * below.
     */
    public UrlFetchServiceImpl(Context context) {
        super(context);
    }

    @Override
	public H5UrlRes foundH5urls(String url, String reserved, String scene, String rdsInfo, String loginIdHidden) {
    	
        H5UrlReq h5UrlReq = new H5UrlReq();
        // The url argument travels in the request's logonId field.
        h5UrlReq.logonId = url;
        h5UrlReq.scene = scene;
        h5UrlReq.rdsInfo = rdsInfo;
        h5UrlReq.sdkVersions = AppInfo.getInstance().getSdkVersion();
        h5UrlReq.appKey = AppInfo.getInstance().getAppKey(mContext);
        h5UrlReq.apdId = AppInfo.getInstance().getApdid();
        h5UrlReq.devKeySet = AppInfo.getInstance().getDeviceKeySet();
        // The app id is a fixed constant for every request, unlike the other identifiers, which
        // come from AppInfo.
        h5UrlReq.appId = "ALIPAY";
        h5UrlReq.umidToken = AppInfo.getInstance().getUmid();
        h5UrlReq.loginIdHiddened = loginIdHidden;
        h5UrlReq.productId = AppInfo.getInstance().getProductId();
        h5UrlReq.productVersion = AppInfo.getInstance().getProductVersion();
        
        // The tid is optional. When AppInfo has no TidInfo, walletTid is left unset and the
        // request is still sent.
        TidInfo tidInfo = AppInfo.getInstance().getTidInfo();
        if (tidInfo != null) {
            h5UrlReq.walletTid = tidInfo.getMspTid();
        }
      
    	
        H5UrlRes h5UrlRes = mRpcInterface.foundH5urls(h5UrlReq);
        // Logs resultStatus and memo for each call, then hands back the same response object.
        AliUserLog.d("UrlFetchServiceImpl", String.format("h5url result, code:%s, msg:%s", h5UrlRes.resultStatus, h5UrlRes.memo));
        return h5UrlRes;
    }

	
}
