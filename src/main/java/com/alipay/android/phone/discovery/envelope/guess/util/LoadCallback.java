package com.alipay.android.phone.discovery.envelope.guess.util;

import android.graphics.Bitmap;

/**
 * Hears that drawing the share image failed, or the drawn bitmap with its template config.
 */
public interface LoadCallback
{
	void onFailed();
	
	void onSuccess(Bitmap bitmap, ImageResources data);

}
