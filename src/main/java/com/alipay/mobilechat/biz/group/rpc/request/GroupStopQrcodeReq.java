package com.alipay.mobilechat.biz.group.rpc.request;

import com.alipay.mobilechat.common.service.facade.model.ToStringObj;

import java.io.Serializable;

/**
 * 停用群聊二维码参数
 */
public class GroupStopQrcodeReq extends ToStringObj implements Serializable {

    /**
     * 二维码
     */
    public String qrcode;

}
