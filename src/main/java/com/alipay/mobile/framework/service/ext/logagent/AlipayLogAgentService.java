package com.alipay.mobile.framework.service.ext.logagent;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * 通过MPaaS框架输出SDK自身和App的日志
 */
public abstract class AlipayLogAgentService extends ExternalService {

    /**
     * 输出SDK自身和App的日志
     * @param info 日志数据
     */
    public abstract void writeLog(AgentLogInfo info);

    /**
     * 异常信息上报请求
     * @param ex 异常信息
     * @param extra 附加信息，具体值不做要求
     */
    public abstract void onError(Throwable ex, String extra);
}
