package com.alipay.mobile.alipassapp.biz.wrapper.request;

import com.alipay.kabaoprod.biz.mwallet.pass.request.PassStatusQueryReq;

/**
 * The present status query.
 */
public class AlipassPresentStatusRequest extends PassStatusQueryReq {
}
