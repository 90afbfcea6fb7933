package com.alipay.mobilecsa.common.service.rpc.model.merchant;

/** One header picture of a goods detail answer; its cover is the picture a share of the goods shows. */
public class ItemHeaderInfo {
    public String coverUrl;
}
