package com.alipay.mobilesecurity.core.model.account.face;

import com.alipay.mobilesecurity.common.service.model.ToString;

import java.io.Serializable;

/**
 * face login req info. All fields below are optional.
 */
public class FaceReq extends ToString implements Serializable {
    /**
     * 用以识别当前会话数据源的标志，当faceUrl为图片时，需要传reqType为ABSOLUTE_URL
     */
    public String reqType;

    /**
     * 登录操作支持“先输入密码，再拍照识别”的流程，次数大于等于1的情况下，会对密码进行校验
     */
    public Integer failCount;

    /**
     * securityToken晒选分数
     */
    public String token;

    /**
     * 产品版本号
     */
    public String productVersion;

    /**
     * 是否进行越狱过滤
     */
    public boolean prisonBreak;

    /**
     * 客户端CellID
     */
    public String cellID;
    
    /**
     * 用户手机认证状态
     */
    public String businessMobileValidateStatus;
    
    /**
     * 用户手机认证状态时间
     */
    public String businessMobileValidateStatusDate;
    
    /**
     * umidToken
     */
    public String umidToken;

    /**
     * A string, required only when query result is ABSOLUTE_URL.<br/>
     */
    public String faceUrl;

    /**
     * If failCount > 1, this field is required. User's login id.
     */
    public String loginId;

    /**
     * If failCount > 1, this field is required. User's password.
     */
    public String password;
}
