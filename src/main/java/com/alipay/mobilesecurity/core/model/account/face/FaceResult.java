package com.alipay.mobilesecurity.core.model.account.face;

import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;

import java.io.Serializable;

/**
 * The type FaceResult
 */
public class FaceResult extends MobileSecurityResult implements Serializable {
    /**
     * 是否进行打开手机丢失找回保险地址按钮,事故需要，默认false
     */
    public String accountInsuranceButton;

    /**
     * 手机丢失找回保险H5地址按钮
     */
    public String h5url;

    /**
     * 辅助文案，特别事故需要，默认null,e.g. 购买保险
     */
    public String accountInsuranceMemo;

    /**
     * 在failCount大于1的时候才会返回，代表密码输入正确，为了对齐SDK的混合流程返回
     */
    public Boolean faceLoginStatus;

    /**
     * 透传给MDAP，标识一笔请求
     */
    public String token;
}
