/*
 * Declares nine remote operations for reading app data, each taking one request object and
 * returning one response object. Each method carries an @OperationType string and @SignCheck.
 * Several operations share request and response types. queryAppInfo and queryAppInfoGroup both use
 * AppBaseInfoReq and AppBaseInfoRes. queryAppReplace and queryUselessApp both use
 * ClientAppReplaceReq and ClientAppReplaceResp. queryAppListByStage and queryLatestReleaseTinyApp
 * both take ClientAppListByStageReq and return ClientAppListSimpleResp.
 */
package com.alipay.mobileappconfig.biz.rpc.facade.app;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobileappconfig.biz.rpc.model.app.ClientAppDetailReq;
import com.alipay.mobileappconfig.biz.rpc.model.app.ClientAppDetailRes;
import com.alipay.mobileappconfig.core.model.hybirdPB.AppBaseInfoReq;
import com.alipay.mobileappconfig.core.model.hybirdPB.AppBaseInfoRes;
import com.alipay.mobileappconfig.core.model.hybirdPB.AppOwnerInfoReq;
import com.alipay.mobileappconfig.core.model.hybirdPB.AppOwnerInfoRes;
import com.alipay.mobileappconfig.core.model.hybirdPB.ClientAppListByStageReq;
import com.alipay.mobileappconfig.core.model.hybirdPB.ClientAppListSimpleResp;
import com.alipay.mobileappconfig.core.model.hybirdPB.ClientAppReplaceReq;
import com.alipay.mobileappconfig.core.model.hybirdPB.ClientAppReplaceResp;
import com.alipay.mobileappconfig.core.model.hybirdPB.ClientTinyAppSpatialReq;
import com.alipay.mobileappconfig.core.model.hybirdPB.ClientTinyAppSpatialResp;

/**
 * Every operation string here is the prefix alipay.mappconfig. followed by the method name.
 * Renaming a Java method does not change its annotation string, so the two must be edited together
 * to keep that pattern.
 */
public interface AppBasicServiceFacade {
    
    /**
     * 查询应用基础信息
     */
    @OperationType("alipay.mappconfig.queryAppInfo")
    @SignCheck
    public AppBaseInfoRes queryAppInfo(AppBaseInfoReq param);
    
    /**
     * 分组查询应用基础信息
     */
    @OperationType("alipay.mappconfig.queryAppInfoGroup")
    @SignCheck
    public AppBaseInfoRes queryAppInfoGroup(AppBaseInfoReq param);
    
    /**
     * 查询应用的所有者信息
     */
    @OperationType("alipay.mappconfig.queryAppOwners")
    @SignCheck
    public AppOwnerInfoRes queryAppOwners(AppOwnerInfoReq param);
    
    /**
     * 按阶段查询服务列表
     */
    @OperationType("alipay.mappconfig.queryAppListByStage")
    @SignCheck
    public ClientAppListSimpleResp queryAppListByStage(ClientAppListByStageReq param);
    
    
    /**
     * 查询服务详情
     */
    @OperationType("alipay.mappconfig.queryAppDetail")
    @SignCheck
    public ClientAppDetailRes queryAppDetail(ClientAppDetailReq param);
    
    
    /**
     * 查询废弃接口与替代接口关系
     */
    @OperationType("alipay.mappconfig.queryAppReplace")
    @SignCheck
    public ClientAppReplaceResp queryAppReplace(ClientAppReplaceReq param);
    
    /**
     * 查询服务中心的废弃接口对应关系的配置
     */
    @OperationType("alipay.mappconfig.queryUselessApp")
    @SignCheck
    public ClientAppReplaceResp queryUselessApp(ClientAppReplaceReq param);
    
    
    /**
     * 查询最新上架的小程序应用
     */
    @OperationType("alipay.mappconfig.queryLatestReleaseTinyApp")
    @SignCheck
    public ClientAppListSimpleResp queryLatestReleaseTinyApp(ClientAppListByStageReq param);
    
    /**
     * 查询附近的小程序应用
     */
    @OperationType("alipay.mappconfig.queryNearbyTinyApp")
    @SignCheck
    public ClientTinyAppSpatialResp queryNearbyTinyApp(ClientTinyAppSpatialReq param);
}
