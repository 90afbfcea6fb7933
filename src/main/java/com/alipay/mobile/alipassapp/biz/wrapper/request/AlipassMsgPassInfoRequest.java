package com.alipay.mobile.alipassapp.biz.wrapper.request;

import com.alipay.kabaoprod.biz.mwallet.pass.request.PassInfoQueryReq;

/**
 * The message pass info query.
 */
public class AlipassMsgPassInfoRequest extends PassInfoQueryReq {
}
