package com.alipay.mobilecsa.common.service.rpc.response.merchant;

import com.alipay.mobilecsa.common.service.facade.model.Block;

public class CollectShopPageResponse {
    public java.util.List<Block> blockList;
}
