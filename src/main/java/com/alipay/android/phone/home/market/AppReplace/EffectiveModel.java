package com.alipay.android.phone.home.market.AppReplace;

import java.io.Serializable;

/***
 *应用替换的生效设置参数， clickExpiryDays是应用替换生效的天数，clickEffectiveTimes是应用替换生效点击次数
 */
public class EffectiveModel implements Serializable {
    /**是应用替换生效点击次数*/
    public int clickEffectiveTimes;
    /**是应用替换生效的天数*/
    public float clickExpiryDays;
}
