package com.alipay.android.phone.home.market.AppReplace;

/***
 *延时设置, minDelay是最小延时，maxDelay是最大延时。
 */
public class RpcDelayModel {

    /**最小延时*/
    public long minDelay;
    /**最大延时*/
    public long maxDelay;
}
