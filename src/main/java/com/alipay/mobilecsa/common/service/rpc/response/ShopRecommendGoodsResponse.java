package com.alipay.mobilecsa.common.service.rpc.response;

import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

public class ShopRecommendGoodsResponse extends BaseRpcResponse {
    /** The dish blocks, each read as a DynamicBlockInstance (a template name and its data). */
    public List<Object> blockList;
    public List<TemplateModel> templateList;
}
