/*
 * Result envelope of the address filter call; success starts false, so a response whose flag is
 * never set reads as failed, and results sit in addressFilterPage.
 */
package com.alipay.kbscprod.biz.client.rpc.model.address;

import com.alipay.kbscprod.biz.client.rpc.model.AddressFilterPage;

public class AddressFilterResponse {
    /** 是否成功 */
    public boolean               success          = false;

    /** 返回码 */
    public String                errorCode;

    /** 错误描述 */
    public String                errorMsg;

    /** 口语错误Msg */
    public String                tip;

    /** 服务器错误码 */
    public String                errorName;

    /** 地址出参 */
    public AddressFilterPage     addressFilterPage;
}
