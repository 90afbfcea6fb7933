/*
 * Stops the service's recognition client without blocking the caller: run stops it only when a
 * client exists and is started, and logs any exception instead of throwing.
 */
package com.alipay.mobile.framework.service.voice.impl;

import com.alipay.mobile.common.utils.LogCatUtil;

/**
 * 停止识别客户端
 */
final class ClientStopTask implements Runnable
{
	final VoiceInputServiceImpl service;
	
	ClientStopTask(VoiceInputServiceImpl svc)
	{
		service = svc;
	}
	
	@Override
	public final void run() {
		try {
			if (null != service.client) {
				if (service.client.isStarted()) {
					service.client.stop();
				}
			}
		} catch (Exception e) {
			LogCatUtil.error("VoiceInputServiceImpl", e.getMessage());
		}
	}
	
}
