package com.alipay.mobilecsa.common.service.rpc.model.merchant;

public class MallMap {
    public String areas;
}
