package com.alipay.mobilecsa.common.service.rpc.response.craftsman;

import com.alipay.mobilecsa.common.service.rpc.model.craftsman.BaseCraftsmanInfo;

import java.util.List;

/** A shop's craftsmen. */
public class CraftsmanListQueryResponse {
    public List<BaseCraftsmanInfo> craftsmanList;
}
