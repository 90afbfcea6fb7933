package com.alipay.mobilecsa.common.service.rpc.response.comment;

import com.alipay.mobilecsa.common.service.rpc.model.merchant.MerchantShopInfo;

/** The commented shop and the CDP ad place code of the comment result page. */
public class CommentSuccessResponse {
    public MerchantShopInfo merchantShopInfo;
    public String placeCode;
}
