package com.alipay.kbcomment.common.service.rpc.model.item;

public class ItemRpcInfo {

}
