/*
 * Request to perform an interaction on a principal, giving an action, the principal's ID and type,
 * an interaction type and a scene code. A string map holds extra data, and location and client
 * context fields follow. Every field is public and starts null.
 */
package com.alipay.kbcomment.common.service.rpc.request.interaction;

import java.util.Map;

public class InteractionActRpcReq {

    /**
     * 互动动作
     */
    public String action;

    /**
     * 主体id
     */
    public String principalId;

    /**
     * 主体类型
     */
    public String principalType;

    /**
     * 互动类型
     */
    public String interactionType;

    /**
     * 场景编码
     */
    public String sceneCode;

    /**
     * 附加数据
     */
    public Map<String, String> extend;

    /**
     * 纬度
     */
    public Double latitude;

    /**
     * 经度
     */
    public Double longitude;

    /**
     * HOME
     */
    public String systemType;

    /**
     * O2O
     */
    public String businessAreaId;

    /**
     * ALIPAY_CITY_CODE
     */
    public String cityCode;

    /**
     * ALIPAY_TEMPLATE_ID
     */
    public String templateType;

    /**
     * ALIPAY_TEMPLATE_PARAM
     */
    public String templateParams;

    /**
     * ALIPAY_DYNAMIC_LOG_MONITOR
     */
    public String dtLogMonitor;
}
