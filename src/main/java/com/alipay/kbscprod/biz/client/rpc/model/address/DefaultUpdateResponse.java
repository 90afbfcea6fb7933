/*
 * Result envelope for an update, with a nullable Boolean result beside success, which defaults to
 * false.
 */
package com.alipay.kbscprod.biz.client.rpc.model.address;

public class DefaultUpdateResponse {
    /** 是否成功 */
    public boolean  success = false;

    /** 返回码 */
    public String   errorCode;

    /** 错误描述 */
    public String   errorMsg;

    /** 口语错误Msg */
    public String   tip;

    /** 服务器错误码 */
    public String   errorName;

    /** 结果 */
    public Boolean result;
}
