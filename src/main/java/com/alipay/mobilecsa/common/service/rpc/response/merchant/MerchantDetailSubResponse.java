package com.alipay.mobilecsa.common.service.rpc.response.merchant;

import com.alipay.mobilecsa.common.service.facade.model.Block;

import java.util.List;
import java.util.Map;

/** The answer to a merchant page's later block request: the blocks with their data, and extra data. */
public class MerchantDetailSubResponse {
    public List<Block> blockList;
    public Map<String, Object> data;
}
