package com.alipay.mshopcenter.common.service.facade.model;

public class ShopGridInfo {

}
