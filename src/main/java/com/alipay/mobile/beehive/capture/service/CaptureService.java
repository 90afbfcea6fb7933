package com.alipay.mobile.beehive.capture.service;

import android.os.Bundle;

import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * Opens the camera screen to take a photo or a video for a business; the result goes to the
 * listener. Parameters are the CaptureParam keys.
 */
public abstract class CaptureService extends ExternalService {
    public abstract void capture(MicroApplication app, CaptureListener listener, String businessId, Bundle params);
}
