package com.alipay.publiccore.biz.service.impl.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.publiccore.client.pb.BizTypeRequest;
import com.alipay.publiccore.client.pb.BizTypeResult;
import com.alipay.publiccore.client.pb.DynamicMsgRequest;
import com.alipay.publiccore.client.pb.DynamicMsgResult;
import com.alipay.publiccore.client.pb.LifeHomeRequest;
import com.alipay.publiccore.client.pb.LifeHomeResult;
import com.alipay.publiccore.client.pb.LifeTemplateUnsubscribeRequest;
import com.alipay.publiccore.client.pb.LifeTemplateUnsubscribeResult;

/**
 * The life accounts' server (protobuf calls): an account's business type, its life home, its dynamic messages
 * and the subscription to its template messages. The operations' names are taken from the
 * methods (the callers do not show them).
 */
public interface LifeServiceFacade {

    @OperationType("alipay.publiccore.life.getBizType.pb")
    BizTypeResult getBizType(BizTypeRequest request);

    @OperationType("alipay.publiccore.life.getLifeHome.pb")
    LifeHomeResult getLifeHome(LifeHomeRequest request);

    @OperationType("alipay.publiccore.life.queryDynamicMsg.pb")
    DynamicMsgResult queryDynamicMsg(DynamicMsgRequest request);

    @OperationType("alipay.publiccore.life.unsubscribeTemplate.pb")
    LifeTemplateUnsubscribeResult unsubscribeTemplate(LifeTemplateUnsubscribeRequest request);
}
