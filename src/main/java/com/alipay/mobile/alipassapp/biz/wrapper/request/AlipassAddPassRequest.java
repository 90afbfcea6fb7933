package com.alipay.mobile.alipassapp.biz.wrapper.request;

import com.alipay.kabaoprod.biz.mwallet.pass.request.PassAddReq;

/**
 * The add pass request.
 */
public class AlipassAddPassRequest extends PassAddReq {
}
