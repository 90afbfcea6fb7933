/*
 * Plain response holder for an app's detail: a success/resultCode/resultMsg status trio followed
 * by descriptive app fields, all public and set directly by whoever fills it. Most fields are
 * Strings, including appPics, which holds the screenshots in a single String; appReleaseTime is a
 * Date.
 */
package com.alipay.mobileappconfig.biz.rpc.model.app;

import java.util.Date;

/**
 * The defaults describe a failed call: success is false, resultCode is "UNKNOWN" and resultMsg is
 * an unknown-error message, so a response that is never filled in reads as a failure.
 */
public class ClientAppDetailRes {
  
    /** 
     * 成功标识 
     */  
    public boolean success = false;
    
    /** 
     * 结果码 
     */  
    public String resultCode = "UNKNOWN";  
      
    /** 
     * 结果消息 
     */  
    public String resultMsg = "未知异常";


    /**
     * 应用id
     */
    public String appId;
    /**
     * 应用名称
     */
    public String appName;
    
    /** 应用图标地址 */
    public String appIcon;
    
    /** 应用生命周期标识 */
    public String lifeCircle;
    
    /** 应用生命周期文字 */
    public String lifeHorn;
    
    /** 
     * 应用label 
     */  
    public String appLabel;

    /**
     * 应用版本
     */
    public String appVersion;

    /**
     * 应用标签
     */
    public String appTag;

    /**
     * 总描述文字
     */
    public String appDesc;

    /**
     * 应用描述截图
     */
    public String appPics;

    /**
     * 应用slogan
     */
    public String slogan;

    /**
     * webSite
     */
    public String webSite;
    
    /**
     * 一级分类
     */
    public String categoryFirst;
    
    /**
     * 二级分类
     */
    public String categorySecond;

    /**
     * 三级分类
     */
    public String categoryThird;

    /**
     * 开发者
     */
    public String appDeveloper;

    /**
     * 动态
     */
    public String appTrends;

    /**
     * 服务声明
     */
    public String serviceDeclaration;

    /**
     * 联系电话
     */
    public String servicePhone;

    /**
     * 服务邮件
     */
    public String serviceEmail;

    /**
    * 版本发布时间
    */
    public Date appReleaseTime;

    /**
     * 备注
     */
    public String memo;

    /**
     * 处罚码
     */
    public String penaltyCode;

}
