package com.alipay.mobile.framework.service.voice.impl;

import android.Manifest;
import android.content.pm.PackageManager;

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
        // Recognition starts only when the result carrying this code does not deny recording;
        // the other permissions asked for with it (storage) do not hold it back.
        if (requestCode == 123 && grantResults != null && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length && i < permissions.length; i++) {
                if (Manifest.permission.RECORD_AUDIO.equals(permissions[i])
                        && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
        	service.startRecognition(listener);
        }
    }
}
