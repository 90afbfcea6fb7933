package com.alipay.mobilechat.biz.group.rpc.request;

import com.alipay.mobilechat.common.service.facade.model.ToStringObj;

import java.io.Serializable;

/**
 * 扫码入群
 */
public class OnsiteEnterReq extends ToStringObj implements Serializable {

    /**
     * 群ID
     */
    public String groupId;

    /**
     * latitude, 纬度
     */
    public double lat;

    /**
     * longitude, 经度
     */
    public double lng;

    /**
     * 入群人数
     */
    public int number;
}
