package com.alipay.mobilepromo.common.service.facade.offlinetaobao.result;

public class ItemListResult {

}
