package com.alipay.mobilecommunity.common.service.rpc.model;

public class Phrase {
}
