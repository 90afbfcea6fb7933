/*
 * Adapts framework download events onto an H5DownloadCallback. Each of the five event methods
 * first offers the call to PatchProxy.proxy and returns at once when the result reports
 * isSupported. Otherwise it logs the event with the request's URL when a request is present,
 * except onProgress, which logs nothing, and then forwards to the wrapped callback. The wrapped
 * callback always receives null in place of the request, while codes, messages, save paths and
 * progress values pass through unchanged.
 */
package com.alipay.mobile.nebulabiz.baseprovider;

import android.support.annotation.NonNull;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.service.ext.download.DownloadCallback;
import com.alipay.mobile.framework.service.ext.download.DownloadRequest;
import com.alipay.mobile.nebula.appcenter.download.H5DownloadCallback;
import com.alipay.mobile.nebula.util.H5Log;

public class AppCenterCallback implements DownloadCallback {

    /**
     * Handed to every PatchProxy.proxy call below; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "AppCenterCallback";
    /**
     * Sole target of all forwarded events. The annotation checks nothing, so a null passed to the
     * constructor only fails later, with a NullPointerException when an event reaches a forwarding
     * call.
     */
    @NonNull
    private H5DownloadCallback mH5DownloadCallback;

    /**
     * Package-private, so instances come only from code in this package.
     */
    AppCenterCallback(@NonNull H5DownloadCallback h5DownloadCallback) {
        this.mH5DownloadCallback = h5DownloadCallback;
    }

    @Override
    public void onCancel(DownloadRequest downloadRequest) {
        if (PatchProxy.proxy(new Object[]{downloadRequest}, this, changeQuickRedirect, false, "onCancel(com.alipay.mobile.framework.service.ext.download.DownloadRequest)", new Class[]{DownloadRequest.class}, Void.TYPE).isSupported) {
            return;
        }

        // The null check guards only the log line; the event is still forwarded when the request
        // is null.
        if (downloadRequest != null) {
            H5Log.d(TAG, "AppCenterCallback onCancel: " + downloadRequest.getDownloadUrl());
        }
        mH5DownloadCallback.onCancel(null);
    }

    @Override
    public void onFailed(DownloadRequest downloadRequest, int errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{downloadRequest, Integer.valueOf(errorCode), errorMsg}, this, changeQuickRedirect, false, "onFailed(com.alipay.mobile.framework.service.ext.download.DownloadRequest,int,java.lang.String)", new Class[]{DownloadRequest.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (downloadRequest != null) {
            H5Log.d(TAG, "AppCenterCallback onFailed: " + downloadRequest.getDownloadUrl()
                    + "\n errorCode: " + errorCode
                    + " errorMsg: " + errorMsg);
        }
        // For example, onFailed(req, 404, "Not Found") reaches the wrapped callback as
        // onFailed(null, 404, "Not Found").
        mH5DownloadCallback.onFailed(null, errorCode, errorMsg);
    }

    @Override
    public void onFinish(DownloadRequest downloadRequest, String s) {
        if (PatchProxy.proxy(new Object[]{downloadRequest, s}, this, changeQuickRedirect, false, "onFinish(com.alipay.mobile.framework.service.ext.download.DownloadRequest,java.lang.String)", new Class[]{DownloadRequest.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (downloadRequest != null) {
            H5Log.d(TAG, "AppCenterCallback onFinish: " + downloadRequest.getDownloadUrl()
                    + "\n savePath: " + s);
        }
        // s is the value logged as the save path above and is passed on unchanged.
        mH5DownloadCallback.onFinish(null, s);
    }

    @Override
    public void onPrepare(DownloadRequest downloadRequest) {
        if (PatchProxy.proxy(new Object[]{downloadRequest}, this, changeQuickRedirect, false, "onPrepare(com.alipay.mobile.framework.service.ext.download.DownloadRequest)", new Class[]{DownloadRequest.class}, Void.TYPE).isSupported) {
            return;
        }

        if (downloadRequest != null) {
            H5Log.d(TAG, "AppCenterCallback onPrepare: " + downloadRequest.getDownloadUrl());
        }
        mH5DownloadCallback.onPrepare(null);
    }

    @Override
    public void onProgress(DownloadRequest downloadRequest, int i) {
        if (PatchProxy.proxy(new Object[]{downloadRequest, Integer.valueOf(i)}, this, changeQuickRedirect, false, "onProgress(com.alipay.mobile.framework.service.ext.download.DownloadRequest,int)", new Class[]{DownloadRequest.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        mH5DownloadCallback.onProgress(null, i);
    }
}
