/*
 * Builds the feedback entries for one shop. The constructor reads a JSON array from the
 * "o2o_detail_feedback" config key and fills the shop's id and encoded name into each entry's URL
 * placeholders. buildFeedBack later merges RPC entries into that same list once, and destroy
 * clears it so a merge can run again.
 */
package com.alipay.android.phone.discovery.o2o.detail.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alipay.mobilecsa.common.service.rpc.model.FeedbackType;
import com.alipay.mobilecsa.common.service.rpc.model.merchant.MerchantShopInfo;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 反馈配置管理
 *
 */
public class MerchantFeedbackConfig extends MerchantConfig {

    /**
     * Holds the config entries, then the merged result; it is the very list handed to callers, so
     * clearing or merging changes what they hold.
     */
    private List<FeedbackType>               feedbackTypes = new ArrayList<>();
    private HashMap<String, String>          shopPlaceholders = new HashMap<>();
    /**
     * Set after the first real merge so repeated calls don't merge again; only destroy resets it.
     */
    private boolean                          feedBackBuilt = false;

    public MerchantFeedbackConfig(MerchantShopInfo shopInfo) {

        if (shopInfo != null) {
            //shop placeholder map
            shopPlaceholders.put("#_shopId#", shopInfo.shopId);
            // The name is URL-encoded since it is substituted into URLs; the id goes in unchanged.
            shopPlaceholders.put("#_shopName#", URLEncoder.encode(shopInfo.shopName));
            //extract config
            String configStr = getConfigByKey("o2o_detail_feedback");
            if (!TextUtils.isEmpty(configStr)) {
                try {
                    List<FeedbackType> tempList = JSONArray.parseArray(configStr, FeedbackType.class);
                    loadFeedbackTypes(tempList);
                } catch (Exception e) {
                    O2OLog.getInstance().error(TAG, " feedback config error:" + e.getMessage());
                }
            }
        }
    }

    private void loadFeedbackTypes(List<FeedbackType> tempList) {
        if (tempList != null && !tempList.isEmpty()) {
            feedbackTypes.clear();
            for (FeedbackType item : tempList) {
                if (!TextUtils.isEmpty(item.url)) {
                    //place shop info
                    String url = item.url;
                    if (TextUtils.isEmpty(url)) {
                        url = "";
                    } else {
                        // Each placeholder is replaced everywhere it occurs, e.g. "x?id=#_shopId#"
                        // with shop id 42 becomes "x?id=42".
                        for (Map.Entry<String, String> entry : shopPlaceholders.entrySet()) {
                            url = url.replace(entry.getKey(), entry.getValue());
                        }
                    }
                    item.url = url;
                }
                feedbackTypes.add(item);
            }
        }
    }

    /**
     * 结合config本地配置反馈和rpc反馈返回最终结果
     */
    public List<FeedbackType> buildFeedBack(List<FeedbackType> rpcFeedbackList) {
        // A null or empty RPC list returns the config entries without setting the flag, so a later
        // call with data still merges.
        if (feedBackBuilt || rpcFeedbackList == null || rpcFeedbackList.isEmpty()) {
            return feedbackTypes;
        }
        feedBackBuilt = true;
        List<FeedbackType> newFeedBackTypes = new ArrayList<>();
        List<String> tempList = new ArrayList<>();
        //首先加入本地配置的反馈类型
        for (FeedbackType item : feedbackTypes) {
            // Only "h5" or "dialog" entries, in any case, that have a description are kept; all
            // others are dropped from the result.
            if (item == null || !("h5".equalsIgnoreCase(item.type) || "dialog".equalsIgnoreCase(item.type))
                || TextUtils.isEmpty(item.desc)) continue;
            // Keys are code_desc, e.g. code 1 and desc "bad" give "1_bad"; tempList stays
            // index-aligned with newFeedBackTypes through this loop.
            String feedBackDesc = String.format("%s_%s", item.code, item.desc);
            tempList.add(feedBackDesc);
            newFeedBackTypes.add(item);
        }
        //根据rpc反馈类型覆盖
        for (FeedbackType item : rpcFeedbackList) {
            if (item == null || !("h5".equalsIgnoreCase(item.type) || "dialog".equalsIgnoreCase(item.type))
                    || TextUtils.isEmpty(item.desc)) continue;
            String feedBackDesc = String.format("%s_%s", item.code, item.desc);
            // An RPC entry with a matching key replaces the config entry in its slot, and others
            // are appended; appended keys aren't added to tempList, so two RPC entries sharing a
            // key are both appended.
            if (tempList.contains(feedBackDesc)) {
                int index = tempList.indexOf(feedBackDesc);
                newFeedBackTypes.set(index, item);
            } else {
                newFeedBackTypes.add(item);
            }
        }
        feedbackTypes.clear();
        feedbackTypes.addAll(newFeedBackTypes);
        return feedbackTypes;
    }

    public void destroy() {
        feedbackTypes.clear();
        feedBackBuilt = false;
    }

    public boolean hasFeedBack(List<FeedbackType> rpcFeedbackList) {
        buildFeedBack(rpcFeedbackList);
        return feedbackTypes != null && !feedbackTypes.isEmpty();
    }

}
