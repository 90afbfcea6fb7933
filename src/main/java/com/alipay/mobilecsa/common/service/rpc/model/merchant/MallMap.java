package com.alipay.mobilecsa.common.service.rpc.model.merchant;

public class MallMap {
    public java.util.List<String> areas;
}
