/*
 * Passes the speech client's callbacks on to a RecognizeListenerSupprot. Partial results are
 * parsed into text and a data id before they go out, and service-state changes pass straight
 * through. With a null listener both callbacks do nothing.
 */
package com.alipay.mobile.framework.service.voice.impl;

import com.alibaba.idst.nls.NlsListener;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.voice.RecognizeListenerSupprot;

import java.util.HashMap;

/**
 * 语音识别结果回调
 */
final class NlsResultListener extends NlsListener
{
	final VoiceInputServiceImpl service;
	final RecognizeListenerSupprot callback;
	
	NlsResultListener(VoiceInputServiceImpl svc, RecognizeListenerSupprot listener)
	{
		service = svc;
		callback = listener;
	}
	
	@Override
	public final void onRecognizingResult(int remainTime, RecognizedResult result){
		if (callback != null) {
			String recoText = null;
			HashMap<String, Object> ext = new HashMap<String, Object>();
    		if(result != null){
				ParsedResult presult = ResultParser.parse(result.results);
				recoText = presult.text;
				LoggerFactory.getTraceLogger().info("VoiceInputServiceImpl", recoText);
				ext.put("voiceDataId", presult.dataId);
			}
    		// A null result still reaches the listener, with null text and an empty extras map, so
    		// listeners must cope with a missing transcript.
    		callback.onRecognizingResult(remainTime, recoText, ext);
		}
	}
	
	@Override
	public final void onServiceStatChanged(boolean connected, boolean ready)
	{
		if(callback != null){
			callback.onServiceStatChanged(connected, ready);
		}
	}

}
