package com.alipay.mobile.publicsvc.ppchat.proguard.api;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.publiccore.client.life.req.LifeAccountSetRequest;
import com.alipay.publiccore.client.life.result.LifeAccountSetResult;
import com.alipay.publiccore.client.pb.LifeTemplateUnsubscribeResult;

/**
 * 生活号 设置 服务层。
 */
public interface LifeAccountService {

    /**
     * 查询本地的生活号接收设置。
     * @param publicId: 服务窗号ID
     */
    public LifeAccountSetResult queryLifeAccountSet(String publicId);

    /**
     * 向服务端拉取生活号接收设置。
     * @param request: 请求参数
     * @param responsable: 请求参数
     * @param callback: 请求回调参数
     * @param isLocalCache: 为true时使用标题栏加载样式。
     */
    public void fetchLifeAccountSet(LifeAccountSetRequest request, ActivityResponsable responsable,
            ResultCallback callback, boolean isLocalCache);

    /**
     * 保存生活号接收设置.
     * @param lifeAccountSetResult : 生活号接收设置结果
     */
    public void saveLifeAccountSet(LifeAccountSetResult lifeAccountSetResult);

    /**
     * 取消关注。
     * @param followObjectId: 生活号的ID。
     * @param responsable
     */
    public void followPublic(String followObjectId, ActivityResponsable responsable,
                             ResultCallback callback);

    /**
     * 订阅或退订模板消息。
     * @param publicId：生活号的ID。
     * @param isSubscribe: 是否是订阅。
     * @param subscriber
     */
    public void unsubscribeTemplate(String publicId, boolean isSubscribe,
                                    RpcSubscriber<LifeTemplateUnsubscribeResult> subscriber);

    /**
     * 从本地数据库中删除生活号对应的广播消息。
     * @param publicId: 生活号的ID
     */
    public void deleteMsgByPublicId(String publicId);

}
