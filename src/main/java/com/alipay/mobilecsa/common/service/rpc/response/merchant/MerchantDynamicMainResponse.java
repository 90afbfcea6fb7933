package com.alipay.mobilecsa.common.service.rpc.response.merchant;

import com.alipay.mobilecsa.common.service.facade.model.Block;
import com.alipay.mobilecsa.common.service.rpc.model.FeedbackType;
import com.alipay.mobilecsa.common.service.rpc.model.merchant.MerchantShopInfo;
import com.alipay.mobilecsa.common.service.rpc.model.merchant.dynamic.DetailPayInfo;

import java.util.List;
import java.util.Map;

/**
 * The merchant page's main answer: the blocks to show (in groups of ids for the later calls, and
 * the first ones with their data), the templates (JSON objects with templateId, templateJson and
 * type), the shop, the pay block and pay info, the feedback choices and the page's extra data.
 */
public class MerchantDynamicMainResponse {
    public List<String> blockIdGroup;
    public List<Block> blockList;
    public Map<String, Object> data;
    public String desc;
    public Map<String, String> ext;
    public List<FeedbackType> feedbackList;
    public String lorrezoUserProtocol;
    public MerchantShopInfo merchantShopInfo;
    public DetailPayInfo payInfo;
    public Block payInfoBlock;
    public String resultCode;
    public boolean signStatus;
    public boolean success;
    public List<Object> templateInfoList;
    public String templateType;
}
