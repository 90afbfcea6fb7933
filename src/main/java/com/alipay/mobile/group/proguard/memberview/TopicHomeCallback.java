/*
 * Reports the topic home page and its feed list as separate loads, each with success and failure,
 * plus the end of a load-more.
 */
package com.alipay.mobile.group.proguard.memberview;

import com.alipay.mobilecommunity.common.service.rpc.resp.QueryFeedsResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryTopicHomeResp;

public interface TopicHomeCallback extends GroupCallback {
    void onTopicHomeLoaded(QueryTopicHomeResp resp);
    void onTopicHomeFailed();
    void onFeedsLoaded(QueryFeedsResp resp);
    void onFeedsFailed();
    void onLoadMoreFinished();
}
