package com.alipay.mobilechat.biz.outservice.rpc.response;

public class TagRes {
}
