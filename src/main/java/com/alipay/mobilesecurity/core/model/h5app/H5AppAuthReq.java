package com.alipay.mobilesecurity.core.model.h5app;

import com.alipay.mobilesecurity.common.service.model.ToString;

import java.io.Serializable;

/**
 * Mini-program access request. accessUrl is only accepted with an http or https scheme and is cut
 * at the first hash sign before checking.
 */
public class H5AppAuthReq extends ToString implements Serializable {

    /**
     * 小程序的APPID
     */
    public String appId;

    /**
     * 小程序入口URL
     * <pre>
     * 获取规则：
     * 1、只识别http://和https://开头的URL
     * 2、以#号为切割，如果存在#号，取#号之前的字符串
     *
     * e.g.
     * 传入：https://ab/cd/ef?gh/index.html#id/index?bc=abc&*ssss#ff
     * 返回：https://ab/cd/ef?gh/index.html
     * 传入：ab/index.html
     * 返回：null（无校验通过）
     * </pre>
     */
    public String accessUrl;

    /**
     * 在线包内域名白名单版本号
     * <pre>
     * </pre>
     */
    public String domainWhiteListTag;

    /**
     * js接口版本号
     * <pre>
     */
    public String   jsapiListTag;

    /**
     * 小程序notify@appId的公号(见小程序管理界面)
     * <pre>
     */
    public String publicId;
}
