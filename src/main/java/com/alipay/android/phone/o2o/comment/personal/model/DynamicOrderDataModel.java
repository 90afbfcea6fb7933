package com.alipay.android.phone.o2o.comment.personal.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobilecsa.common.service.facade.model.DynamicBlockInstance;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The orders waiting for a comment, read from a block answer: the "wait_comment_list" block's
 * count, paging flag and orders ("myLorrezoOrderDetail"), each kept as the JSON its template
 * binds.
 */
public class DynamicOrderDataModel implements Serializable {

    public List<OrderAdapterDataModel> myOrderDetail = new ArrayList<>();
    public boolean hasNextPage;
    public long totalSize;

    /** subList keeps the first 3 orders only; totalSize still tells the full count. */
    public DynamicOrderDataModel(List<DynamicBlockInstance> blocks, boolean subList) {
        if (blocks == null) {
            return;
        }
        for (DynamicBlockInstance block : blocks) {
            if (block == null || !TextUtils.equals(block.blockName, "wait_comment_list")
                    || !(block.data instanceof JSONObject)) {
                continue;
            }
            JSONObject json = block.data;
            totalSize = json.getLongValue("totalSize");
            hasNextPage = json.getBooleanValue("hasNextPage");
            JSONArray orders = json.getJSONArray("myLorrezoOrderDetail");
            if (orders != null) {
                int len = orders.size();
                if (subList && len > 3) {
                    len = 3;
                }
                for (int i = 0; i < len; i++) {
                    JSONObject order = orders.getJSONObject(i);
                    if (order != null) {
                        myOrderDetail.add(new OrderAdapterDataModel(order));
                    }
                }
            }
        }
    }
}
