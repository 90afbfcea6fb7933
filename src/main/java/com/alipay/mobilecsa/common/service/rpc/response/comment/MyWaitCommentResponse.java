package com.alipay.mobilecsa.common.service.rpc.response.comment;

import com.alipay.mobilecsa.common.service.rpc.model.O2OMyKoubeiOrderDetail;

import java.util.List;

/** The orders waiting for a comment, one page, with the full count. */
public class MyWaitCommentResponse {
    public List<O2OMyKoubeiOrderDetail> myLorrezoOrderDetail;
    public long totalSize;
    public boolean hasNextPage;
}
