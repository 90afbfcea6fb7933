package com.alipay.mmmbbbxxx.tracking;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报消息盒子schema跳转失败
 */
public final class SchemaFailReportTask implements Runnable {
	final String schema;
	final String templateCode;
	final String msgId;

	public SchemaFailReportTask(String schema, String templateCode, String msgId) {
		this.schema = schema;
		this.templateCode = templateCode;
		this.msgId = msgId;
	}

	@Override
	public final void run() {
		// No field is checked before reporting. Null values go into the map as they are.
		Map<String, String> hashMap = new HashMap();
		hashMap.put("schema", this.schema);
		hashMap.put("templateCode", this.templateCode);
		hashMap.put("msgId", this.msgId);
		LoggerFactory.getMonitorLogger().mtBizReport(
				"BIZ_MESSAGE_BOX",
				"BIZ_MESSAGE_BOX_SCHEMA_FAIL",
				"1",
				hashMap);
	}
}
