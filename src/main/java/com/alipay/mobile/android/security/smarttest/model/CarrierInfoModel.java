package com.alipay.mobile.android.security.smarttest.model;

import java.io.Serializable;

/**
 * 联通互联的模型 为了内联 时 返回的数据
 *
 */
public class CarrierInfoModel implements Serializable {
    //联通互联的token
    public String carrierToken ;
    //carrierToken的有效期
    public long carrierTokenTime ;
    //手机
    public String securityPhone ;
    //运营商类型
    public String carrierType ;
    public String memoStr;
    //版权说明
    public String copyRight;

    /**
     * Resets all six fields: the strings to null and the token time to 0.
     */
    public  void  clearInfo()
    {
        carrierToken = null ;
        carrierTokenTime = 0 ;
        securityPhone = null ;
        carrierType = null ;
        memoStr = null ;
        copyRight = null;
    }

}
