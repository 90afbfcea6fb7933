package com.alipay.android.phone.o2o.comment.personal.model;

import com.alipay.android.phone.discovery.o2o.personal.model.OrderDetailDataModel;
import com.alipay.mobilecsa.common.service.rpc.model.O2OMyKoubeiOrderDetail;
import com.alipay.mobilecsa.common.service.rpc.response.comment.MyWaitCommentResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The orders still waiting for a comment, as the wait-comment query answered them (the plain
 * answer; DynamicOrderDataModel reads the same list from a block answer).
 */
public class OrderDataModel implements Serializable {

    public List<OrderDetailDataModel> myOrderDetail = new ArrayList<>();
    public boolean hasNextPage;
    public long totalSize;

    /**
     * subList keeps the first 3 orders only; totalSize still tells the full count.
     */
    public OrderDataModel(MyWaitCommentResponse response, boolean subList) {
        totalSize = response.totalSize;
        hasNextPage = response.hasNextPage;
        if (response.myLorrezoOrderDetail != null) {
            int len = response.myLorrezoOrderDetail.size();
            if (subList && len > 3) {
                len = 3;
            }
            for (int i = 0; i < len; i++) {
                O2OMyKoubeiOrderDetail orderDetail = response.myLorrezoOrderDetail.get(i);
                if (orderDetail != null) {
                    myOrderDetail.add(new OrderDetailDataModel(orderDetail));
                }
            }
        }
    }
}
