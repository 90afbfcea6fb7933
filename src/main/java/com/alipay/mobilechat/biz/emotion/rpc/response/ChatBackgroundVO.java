/*
 * Serializable entry for one chat background with four public String fields: name, originalFid,
 * thumbnailFid and textColor.
 */
package com.alipay.mobilechat.biz.emotion.rpc.response;

import com.alipay.mobilechat.common.service.facade.model.ToStringObj;

import java.io.Serializable;

public class ChatBackgroundVO extends ToStringObj implements Serializable {

    public String name;

    public String originalFid;

    public String thumbnailFid;

    public String textColor;

}
