/*
 * Holds the anchor tabs of a detail page and which one is selected. verifyData must run first: it
 * drops null tabs, numbers the rest, adds the pay info block id to the first tab and builds the
 * block-id-to-tab map that getAnchorIndex reads. doSelected then moves the isSelected flag between
 * tabs in step with selectedIndex. setFirstBlockId picks each tab's first block from the page
 * order.
 */
package com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.BlockConfig;
import com.alipay.mobilecsa.common.service.rpc.model.merchant.MerchantShopInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnchorDelegateData extends BaseDelegateData {

    public List<AnchorModel> list;
    public MerchantShopInfo shopInfo;
    public JSONObject templateConfig;
    // 用来标记当前锚点 index
    private transient int selectedIndex = 0;
    /**
     * Transient like selectedIndex, so this local state is left out when the object is serialized.
     */
    private transient Map<String, Integer> anchorIndexByBlockId = new HashMap<>();

    public boolean doSelected(int index) {
        boolean isValidIndex = true;
        // With three tabs and tab 0 selected, doSelected(2) clears tab 0, marks tab 2 and returns
        // true. Calling doSelected(2) again returns true with no change, and doSelected(3) returns
        // false and keeps the selection.
        if(index < list.size() && index >= 0) {
            if(index == selectedIndex){
                return isValidIndex;
            }
            if(selectedIndex >= 0 && selectedIndex< list.size()) {
                list.get(selectedIndex).isSelected = false;
            }
            selectedIndex = index;
            list.get(selectedIndex).isSelected = true;
        } else {
            isValidIndex = false;
        }
        return isValidIndex;
    }

    public boolean isSameSelected(int index) {
        return selectedIndex == index;
    }

    public int getCurrentSelectedIndex() {
        return selectedIndex;
    }

    public int getAnchorIndex(String key){
        return anchorIndexByBlockId.containsKey(key) ? anchorIndexByBlockId.get(key) : -1;
    }

    @Override
    public boolean verifyData() {
        boolean ret = false;
        if(list != null && !list.isEmpty()) {
            List<AnchorModel> tmpList = new ArrayList<>();
            int count = 0;
            for(AnchorModel model : list) {
                if(model != null) {
                    model.index = count++;
                    tmpList.add(model);
                    // 第一个标签增加一个扩展 blockId ，用来展示 payInfo 块
                    if(model.index == 0) {
                        if(model.blockIds == null) {
                            model.blockIds = new ArrayList<>();
                        }
                        model.blockIds.add(BlockConfig.getPayInfoBlockId());
                    }
                    if(model.blockIds != null) {
                        for(String key : model.blockIds) {
                            // A block id listed under several tabs ends up mapped to the last of
                            // them.
                            anchorIndexByBlockId.put(key, model.index);
                        }
                    }
                }
            }
            list = tmpList;
            list.get(selectedIndex).isSelected = true;
        }
        // For example, [A, null, B] becomes [A, B] with indexes 0 and 1; one tab or none makes the
        // data invalid.
        ret = list != null && list.size() > 1;
        return ret;
    }

    public void setFirstBlockId(List<String> orderBlockIds) {
        for(AnchorModel model : list) {
            for(String blockId : orderBlockIds) {
                // Follows orderBlockIds order, so each tab gets the earliest of its blocks on the
                // page; a tab with no match keeps an empty firstBlockId.
                if(model.blockIds != null && model.blockIds.contains(blockId)) {
                    model.firstBlockId = blockId;
                    break;
                }
            }
        }
    }

    public static class AnchorModel implements Serializable {
        public String title;
        public List<String> blockIds;

        // 用来标记当前锚点 index
        public int index = -1;
        // 是否选中状态保存在本地，不需要 kb 下发
        public boolean isSelected = false;

        private transient String firstBlockId = "";

        public String getFirstBlockId() {
            return firstBlockId;
        }
    }
}
