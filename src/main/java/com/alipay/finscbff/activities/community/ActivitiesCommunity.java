/*
 * Declares two remote operations over Wire protobuf messages for a comment feed, one reading a
 * batch of comments and one posting a single comment.
 */
package com.alipay.finscbff.activities.community;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface ActivitiesCommunity{

    /**
     * The quoted operation type string, the package path plus the method name, identifies each
     * call; both methods carry the same sign and login check annotations.
     */
    @OperationType("com.alipay.finscbff.activities.community.queryCommunityData")
    @SignCheck
    @CheckLogin
    public queryCommunityDataResultPB queryCommunityData(queryCommunityDataRequestPB request);

    @OperationType("com.alipay.finscbff.activities.community.writeCommunityComment")
    @SignCheck
    @CheckLogin
    public writeCommunityCommentResultPB writeCommunityComment(
                                                               writeCommunityCommentRequestPB request);
}
