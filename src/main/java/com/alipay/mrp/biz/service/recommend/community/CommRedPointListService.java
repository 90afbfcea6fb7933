package com.alipay.mrp.biz.service.recommend.community;

import com.alipay.mrp.biz.service.recommend.community.pb.CommRedPointListServiceRequestPB;
import com.alipay.mrp.biz.service.recommend.community.pb.CommRedPointListServiceResultPB;

/**
 * The community red point facade: the group boxes (communities with news) of a user for a place.
 * Its operation type is not known from the tree.
 */
public interface CommRedPointListService {
    CommRedPointListServiceResultPB queryRedPointList(CommRedPointListServiceRequestPB request);
}
