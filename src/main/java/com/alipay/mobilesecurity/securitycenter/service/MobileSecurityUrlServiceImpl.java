/*
 * Implements the URL lookup over RPC. getUrl puts the two login ids and device and app identifiers
 * read from the AppInfo singleton into a SecurityMedPackRequestPb. It then sends the request
 * through queryMedPack on the SecurityCenterCheckFacade proxy supplied by BaseBizService and
 * returns the reply unchanged.
 */
package com.alipay.mobilesecurity.securitycenter.service;

import android.content.Context;

import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.info.TidInfo;
import com.ali.user.mobile.service.BaseBizService;
import com.alipay.mobilesecurity.securitycenter.pb.SecurityCenterCheckFacade;
import com.alipay.mobilesecurity.securitycenter.pb.SecurityMedPackRequestPb;
import com.alipay.mobilesecurity.securitycenter.pb.SecurityMedPackResponsePb;

/**
 * @ClassName: MobileSecurityUrlServiceImpl 
 * @Description: 通过SecurityCenterCheckFacade查询安全中心入口url
 */
public class MobileSecurityUrlServiceImpl 
       extends BaseBizService<SecurityCenterCheckFacade> implements MobileSecurityUrlService{

	/**
	 * The context goes to the base service, and getUrl later reads it back as mContext to look up
	 * the app key.
	 */
	public MobileSecurityUrlServiceImpl(Context context) {
		super(context);
	}
	
	/**
	 * @see com.alipay.mobilesecurity.securitycenter.service.MobileSecurityUrlService#getUrl(java.lang.String, java.lang.String)
	 */
    @Override
    public SecurityMedPackResponsePb getUrl(String loginId, String maskLoginId){
        SecurityMedPackRequestPb requestPb = new SecurityMedPackRequestPb();
        requestPb.loginId = loginId;
        requestPb.maskLoginId = maskLoginId;
        // tid is set only when TidInfo is present; otherwise it keeps the request's default value.
        TidInfo tidInfo = AppInfo.getInstance().getTidInfo();
        if (null != tidInfo){
            requestPb.tid = tidInfo.getMspTid();
        }
        // These identifiers are assigned exactly as AppInfo returns them, with no null checks.
        requestPb.apdid = AppInfo.getInstance().getApdid();
        requestPb.umidToken = AppInfo.getInstance().getUmid();
        requestPb.appKey = AppInfo.getInstance().getAppKey(mContext);
        requestPb.appVersion = AppInfo.getInstance().getProductVersion();

        // The call runs synchronously with no exception handling, so any RPC failure reaches the
        // caller.
        return mRpcInterface.queryMedPack(requestPb);
    }
}
