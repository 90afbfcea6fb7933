/*
 * Response type that adds a public list of ChatBackgroundVO entries to the inherited CommonResult
 * and is Serializable.
 */
package com.alipay.mobilechat.biz.emotion.rpc.response;

import com.alipay.mobilechat.common.service.facade.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class ChatBackgroundResp extends CommonResult implements Serializable {

    public List<ChatBackgroundVO> chatBackgroundVOs;

}
