package com.alipay.mobile.group.proguard.community;

import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.alipay.mrp.biz.service.recommend.community.pb.CommRedPointListServiceResultPB;

/** The red point list's result rule: a result that says it succeeded. */
public final class RedPointResultProcessor extends BaseRpcResultProcessor<CommRedPointListServiceResultPB> {
    final GroupBoxManager manager;

    public RedPointResultProcessor(GroupBoxManager manager) {
        this.manager = manager;
    }

    @Override
    public final boolean isSuccess(CommRedPointListServiceResultPB result) {
        return result != null && Boolean.TRUE.equals(result.success);
    }
}
