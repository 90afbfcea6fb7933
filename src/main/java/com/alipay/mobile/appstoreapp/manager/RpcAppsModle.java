package com.alipay.mobile.appstoreapp.manager;

import com.alipay.mobile.framework.service.ext.openplatform.modle.RpcAppModle;
import com.alipay.mobileappconfig.core.model.v96.PBAppBaseInfo;

import java.util.List;

/** The answer to asking the server for apps by id: success (else the error) and their base info. */
public class RpcAppsModle extends RpcAppModle {
    public List<PBAppBaseInfo> appBaseInfos;
}
