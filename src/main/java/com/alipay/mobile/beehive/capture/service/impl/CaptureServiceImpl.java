package com.alipay.mobile.beehive.capture.service.impl;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.beehive.capture.service.CaptureListener;
import com.alipay.mobile.beehive.capture.service.CaptureService;
import com.alipay.mobile.beehive.capture.ui.CaptureActivity;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;

/**
 * The capture service: each call is a session (the caller's listener, business and options) that
 * the capture page ({@link CaptureActivity}) takes when it opens and tells once how it ended; a
 * new capture first tells an unfinished one that it was cancelled.
 */
public class CaptureServiceImpl extends CaptureService {

    /** One capture: whom it tells, for which business, with which options. */
    public static class Session {
        public final CaptureListener listener;
        public final String businessId;
        public final Bundle params;
        private boolean told;
        private CaptureServiceImpl service;

        Session(CaptureListener listener, String businessId, Bundle params) {
            this.listener = listener;
            this.businessId = businessId;
            this.params = params == null ? new Bundle() : new Bundle(params);
        }

        /** Tells the listener how the capture ended, unless it was told already. */
        public void finish(boolean canceled, com.alipay.mobile.beehive.capture.modle.MediaInfo media) {
            if (told) {
                return;
            }
            told = true;
            if (service != null && service.pending == this) {
                service.pending = null;
            }
            if (listener != null) {
                listener.onAction(canceled, canceled ? null : media);
            }
        }
    }

    private Session pending;

    @Override
    public void capture(MicroApplication app, CaptureListener listener, String businessId, Bundle params) {
        if (pending != null) {
            pending.finish(true, null);
        }
        pending = new Session(listener, businessId, params);
        pending.service = this;
        MicroApplicationContext context = getMicroApplicationContext();
        Intent intent = new Intent(context.getApplicationContext(), CaptureActivity.class);
        context.startActivity(app != null ? app : context.findTopRunningApp(), intent);
    }

    /**
     * The session of the capture page (null when there is none); it stays until it is told, so a
     * page created again (turned, say) takes it too.
     */
    public Session take() {
        return pending;
    }

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
        pending = null;
    }
}
