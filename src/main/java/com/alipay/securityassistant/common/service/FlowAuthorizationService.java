package com.alipay.securityassistant.common.service;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.securityassistant.common.service.facade.flow.OnResultCallback;
import com.alipay.securityassistant.common.service.facade.flow.domain.FlowAuthRequestPB;

import java.util.Map;

/**
 * Abstract entry point for flow authorization; the request signature carries every field a caller
 * may set, and results come back only through the callback, never as a return value.
 */
public abstract class FlowAuthorizationService extends ExternalService {
    /**
     * 默认的过期时间
     */
    public static final long DEFAULT_EXPIRE_TIME = FlowAuthRequestPB.DEFAULT_EXPIRETIME;

    /**
     * 默认的sceneCode
     */
    public static final String SCENE_CODE_REPORT = "COMMON_FLOW";

    /**
     * 请求流程安全服务鉴权, 结果通过callback返回
     *
     * @param bizType     业务类型
     * @param bizCode     业务码
     * @param sceneCode   sceneCode
     * @param signMessage 签名数据
     * @param expireTime  过期时间
     * @param params      请求参数
     * @param callback    回调函数
     */
    public abstract void request(String bizType, String bizCode, String sceneCode, String signMessage,
                                 long expireTime, Map<String, String> params, OnResultCallback callback);
}
