package com.lorrezo.kbretailprod.biz.service.impl.supermarket.rpc;

import com.lorrezo.kbretailprod.biz.service.impl.supermarket.rpc.object.RequestShopBlockQuery;
import com.lorrezo.kbretailprod.biz.service.impl.supermarket.rpc.object.ResponseShopBlockQuery;

/**
 * The retail facade's query of some of a shop's blocks (by block id) with their data, for the
 * merchant page's tabs. No operation type is known from the tree.
 */
public interface ShopBlockQueryService {

    ResponseShopBlockQuery queryShopBlock(RequestShopBlockQuery request);
}
