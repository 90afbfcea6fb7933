package com.alipay.mobile.framework.service.ext.logagent;

/** One log record of an SDK or the app, handed to AlipayLogAgentService.writeLog. */
public class AgentLogInfo {
}
