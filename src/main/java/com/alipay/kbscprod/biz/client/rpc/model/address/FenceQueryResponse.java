package com.alipay.kbscprod.biz.client.rpc.model.address;

import com.alipay.kbscprod.biz.client.rpc.model.Enclosures;

import java.util.List;

/**
 * 围栏查询出参
 */
public class FenceQueryResponse {
    /** 是否成功 */
    public boolean                   success      = false;

    /** 返回码 */
    public String                    errorCode;

    /** 错误描述 */
    public String                    errorMsg;

    /** 口语错误Msg */
    public String                    tip;

    /** 服务器错误码 */
    public String                    errorName;

    /** 围栏列表 */
    public List<Enclosures> enclosures;
}
