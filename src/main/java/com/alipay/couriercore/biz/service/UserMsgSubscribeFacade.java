package com.alipay.couriercore.biz.service;

import com.alipay.couriercore.biz.model.MsgSubscribeResultPB;
import com.alipay.couriercore.biz.model.SubscribeQueryRequestPB;
import com.alipay.couriercore.biz.model.SubscribeStatusSyncRequestPB;

/**
 * The courier platform's message subscriptions of the user: query the subscriptions of some
 * types, and change them. Its operation types are not known from the tree, so the RPC stand-in
 * answers its calls by facade and method.
 */
public interface UserMsgSubscribeFacade {
    MsgSubscribeResultPB queryMsgSubscribe(SubscribeQueryRequestPB request);

    MsgSubscribeResultPB switchChange(SubscribeStatusSyncRequestPB request);
}
