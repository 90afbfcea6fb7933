package com.alipay.mobilewealth.biz.service.gw.pb.bank;

import com.alipay.mobilewealth.common.service.facade.result.CommonResult;

/**
 * The check before adding a card: how many cards the user has, whether an identity check must
 * come first (verifyId, bizId), and the page to return to.
 */
public class PreValidateResultPB extends CommonResult {
    public int cardCount;
    public boolean needMic;
    public String verifyId;
    public String bizId;
    public String returnUrl;
}
