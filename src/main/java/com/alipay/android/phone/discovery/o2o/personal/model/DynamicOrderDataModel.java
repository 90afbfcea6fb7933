/*
 * Turns a DynamicMyWaitCommentResponse into OrderDetailDataModel entries plus paging fields, all
 * filled in the constructor. It scans every block and reads only those named wait_comment_list
 * whose data is a JSONObject, taking totalSize, hasNextPage and the order array from each.
 */
package com.alipay.android.phone.discovery.o2o.personal.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobilecsa.common.service.facade.model.DynamicBlockInstance;
import com.alipay.mobilecsa.common.service.rpc.model.O2OMyKoubeiOrderDetail;
import com.alipay.mobilecsa.common.service.rpc.response.comment.DynamicMyWaitCommentResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态最近一单的饿model
 */
public class DynamicOrderDataModel implements Serializable {

    public List<OrderDetailDataModel> myOrderDetail = new ArrayList<>();
    public boolean hasNextPage;
    public long totalSize;

    public DynamicOrderDataModel(DynamicMyWaitCommentResponse response, boolean subList) {
        // If several blocks match, the paging fields keep the last block's values while the orders
        // of every match are appended.
        for (DynamicBlockInstance blockInstance : response.blockList) {
            if (TextUtils.equals(blockInstance.blockName, "wait_comment_list")) {
                if (null != blockInstance.data && blockInstance.data instanceof JSONObject) {
                    JSONObject jsonObj = blockInstance.data;
                    totalSize = jsonObj.getLong("totalSize");
                    hasNextPage = jsonObj.getBoolean("hasNextPage");
                    JSONArray jsonArray = jsonObj.getJSONArray("myLorrezoOrderDetail");

                    if (null != jsonArray) {
                        int len = jsonArray.size();
                        // subList caps each block at three orders: an array of 5 yields 3 entries,
                        // or all 5 when subList is false.
                        if (subList && len > 3)
                            len = 3;
                        for (int i = 0; i < len; i++) {
                            // Each element is written back to a JSON string and parsed into the
                            // RPC model before being wrapped.
                            O2OMyKoubeiOrderDetail orderDetail = JSONObject.parseObject(jsonArray.get(i).toString(), O2OMyKoubeiOrderDetail.class);
                            OrderDetailDataModel orderDetailDataModel = new OrderDetailDataModel(orderDetail);
                            myOrderDetail.add(orderDetailDataModel);
                        }
                    }
                }
            }
        }
    }
}
