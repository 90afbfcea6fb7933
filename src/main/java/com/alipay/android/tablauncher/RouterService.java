/*
 * Abstract external service whose subclasses implement callback to handle a Uri with a Context and
 * return a boolean.
 */
package com.alipay.android.tablauncher;

import android.content.Context;
import android.net.Uri;

import com.alipay.mobile.framework.service.ext.ExternalService;

public abstract class RouterService extends ExternalService {
    public abstract boolean callback(Context context, Uri uri);
}
