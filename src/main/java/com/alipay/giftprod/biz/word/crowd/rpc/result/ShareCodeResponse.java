package com.alipay.giftprod.biz.word.crowd.rpc.result;

/**
 * The share code of a word gift: title, the code's prefix, token and suffix, and a message
 * (desc) when it failed.
 */
public class ShareCodeResponse extends CommonResult {
    public String desc;
    public String title;
    public String prefix;
    public String token;
    public String suffix;
}
