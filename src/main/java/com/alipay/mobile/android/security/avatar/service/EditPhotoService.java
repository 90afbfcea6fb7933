package com.alipay.mobile.android.security.avatar.service;

import android.os.Bundle;

import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * External service that takes a photo from the camera (type 0) or the gallery (type 1), lets the
 * user edit it, and hands the result to the listener under the request code.
 */
public abstract class EditPhotoService extends ExternalService {

    public abstract void startEdit(MicroApplication app, int requestCode, int type, Bundle params, String key,
                                   String title, EditPhotoListener listener);
}
