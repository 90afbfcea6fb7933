package com.alipay.mobile.framework.service.voice.impl;

import com.alipay.mobile.framework.permission.RequestPermissionsResultCallback;
import com.alipay.mobile.framework.service.voice.RecognizeListenerSupprot;

/**
 * 权限检查回调函数
 */
final class RecognizePermissionCallback implements RequestPermissionsResultCallback {

	final VoiceInputServiceImpl service;
	final RecognizeListenerSupprot listener; 
	
	RecognizePermissionCallback(VoiceInputServiceImpl svc, RecognizeListenerSupprot listensr)
	{
		service = svc;
		listener = listensr;
	}
	
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults are not read. Any result carrying this code starts recognition.
        if (requestCode == 123) {
        	service.startRecognition(listener);
        }
    }
}
