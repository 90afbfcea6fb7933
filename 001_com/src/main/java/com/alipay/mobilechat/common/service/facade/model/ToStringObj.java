package com.alipay.mobilechat.common.service.facade.model;

public class ToStringObj {
}
