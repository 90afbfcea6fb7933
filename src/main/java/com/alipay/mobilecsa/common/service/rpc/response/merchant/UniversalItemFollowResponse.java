package com.alipay.mobilecsa.common.service.rpc.response.merchant;

public class UniversalItemFollowResponse {

}
