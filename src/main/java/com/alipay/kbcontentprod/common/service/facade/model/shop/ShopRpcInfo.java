package com.alipay.kbcontentprod.common.service.facade.model.shop;

public class ShopRpcInfo {

}
