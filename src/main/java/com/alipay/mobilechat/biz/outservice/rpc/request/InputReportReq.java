/*
 * Report sent for a user, giving an integer report type and an integer tag assigned by the client.
 */
package com.alipay.mobilechat.biz.outservice.rpc.request;

import java.io.Serializable;

public class InputReportReq implements Serializable {
    /**
     * 用户id
     */
    public String userId;
    /**
     * 上报的类型
     */
    public int type;

    /**
     * 客户端分配的id
     */
    public int tag;
}
