package com.alipay.mfinsnsprod.biz.service.gw.community.api.speech.topic;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.secuprod.biz.service.gw.community.request.speech.comment.ForumHeaderRequest;
import com.alipay.secuprod.biz.service.gw.community.result.forum.ForumRedPointResultV5;

/**
 * Community gateway of a topic's feeds: the red point of the topic's forum.
 */
public interface TopicFeedsGwManager {

    @OperationType("alipay.mfinsnsprod.topic.getForumRedPointDataV5")
    ForumRedPointResultV5 getForumRedPointDataV5(ForumHeaderRequest request);
}
