/*
 * Share authorization result giving an official-level flag, an organization name and logo, and
 * extend data, on top of the base status.
 */
package com.alipay.mobilechat.biz.outservice.rpc.response;

import java.io.Serializable;

public class ShareAuthResult extends BaseRpcResponse implements Serializable {

    /**
     * 是否为官方标志
     */
    public String level;

    /**
     * 机构名
     */
    public String name;

    /**
     * 机构logo
     */
    public String icon;

    /**
     * 广告信息
     */
    public String extendData;

}
