/*
 * Plain request holder for the version-update check, with public mutable fields that the caller
 * sets directly before passing it to versionUpdateCheck; only prisonBreak has a default value.
 */
package com.alipay.mobileappcommon.biz.rpc.upgrade.model;

import java.util.Map;

/**
 * Every field except prisonBreak starts as null, so any field the caller leaves unset stays null;
 * prisonBreak starts as Boolean.FALSE.
 */
public class ClientUpgradeReq {
    /**
     * 客户端操作系统类型
     */
    public String osType;
    /**
     * 操作系统版本
     */
    public String osVersion;

    /**
     * 客户端ID
     */
    public String clientId;
    /**
     * 客户端产品版本
     */
    public String productVersion;
    /**
     * 用户设备id
     */
    public String did;
    /**
     * 渠道信息
     */
    public String channel;
    /**
     * 客户端请求ip
     */
    public String clientIp;
    /**
     * 当前登录用户
     */
    public String userId;
    public String apkMd5;
    public String sessionId;

    /**
     * 产品id
     */
    public String productId;
    /**
     * 是否越狱
     */
    public Boolean prisonBreak = Boolean.FALSE;
    /**
     * 补丁信息
     */
    public String patch;

    /*
    * 客户端拓展信息
    * */
    public Map<String, String> extInfos;

    /*
    * 客户端位置信息 */
    public String clientPostion;

    /**
     * 检查场景
     */
    public String scene;

    /**
     * 客户端手机型号
     */
    public String mobileModel;

    /**
     * 客户端手机品牌
     */
    public String mobileBrand;

    /**
     * 客户端运行网络
     */
    public String netType;


}
