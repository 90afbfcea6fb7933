/*
 * Declares an external service for OTP seed, index, time-difference and config operations; seed
 * generation, time calibration and config update take an SECallBack, whose onSEResult carries a
 * boolean.
 */
package com.alipay.mobile.security.se;

import com.alipay.mobile.framework.service.ext.ExternalService;

public abstract class SEService extends ExternalService {
    public abstract boolean generateOTPSeed(SECallBack sECallBack);

    public abstract String getOTPIndex(String str);

    public abstract Long getOTPTimediff();

    public abstract boolean invalidCurTidUidSeed();

    public abstract boolean removeOTPCurUserIndex(String str);

    public abstract String showTokenNum();

    public abstract boolean timeCalibration(SECallBack sECallBack);

    public abstract boolean updateOTPConfigFile(SECallBack sECallBack);
}
