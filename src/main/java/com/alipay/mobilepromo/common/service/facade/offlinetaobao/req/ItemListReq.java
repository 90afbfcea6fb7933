package com.alipay.mobilepromo.common.service.facade.offlinetaobao.req;

public class ItemListReq {

}
