/*
 * Relays the lifecycle events of one download request to an IDynamicReleaseCallback, adding the
 * bundle name and auto-apply flag fixed at construction. The transport calls the five callbacks,
 * and each one forwards a single matching listener method. Each event except progress is also
 * written to the trace log.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.quinox.utils.TraceLogger;

public final class DownloadCallback2 implements TransportCallback {

	/**
	 * May be null, in which case every callback only logs, or for progress does nothing at all.
	 */
	private final IDynamicReleaseCallback listener;
	private final String bundleName;
	/**
	 * Echoed back unchanged with every forwarded event, next to bundleName.
	 */
	private final boolean autoApply;

	public DownloadCallback2(String bundleName, boolean autoApply, IDynamicReleaseCallback l) {
		listener = l;
		this.bundleName = bundleName;
		this.autoApply = autoApply;
	}
	
	@Override
    public final void onCancelled(Request request) {
		TraceLogger.i("DynamicRelease", "onCancelled(request=" + request + ")");
	    if (listener != null) {
	    	// Any Throwable from the listener, errors included, is logged as a warning and
	    	// swallowed, so it does not propagate to the transport that invoked this callback.
	    	try {
				listener.onDownloadCancelled(bundleName, autoApply);
			} catch (Throwable e) {
				TraceLogger.w("DynamicRelease", e);
			}
	    }
    }

	@Override
    public final void onFailed(Request request, int errCode, String errContent) {
		// Logged at warn level, unlike the debug level used for the cancel, pre- and post-execute
		// events; the error code and message are passed straight through to the listener.
		TraceLogger.w("DynamicRelease", "onFailed(request=" + request + ", code=" + errCode + ", msg=" + errContent + ")");
	    if (listener != null) {
	    	try {
				listener.onDownloadFailed(bundleName, errCode, errContent, autoApply);
			} catch (Throwable e) {
				TraceLogger.w("DynamicRelease", e);
			}
	    }
    }

	@Override
    public final void onPostExecute(Request request, Response response) {
		TraceLogger.d("DynamicRelease", "onPostExecute(request=" + request + ", response=" + response + ")");
	    if (listener != null) {
	    	try {
				listener.onPostDownload(bundleName, autoApply);
			} catch (Throwable e) {
				TraceLogger.w("DynamicRelease", e);
			}
	    }
    }

	@Override
    public final void onPreExecute(Request request) {
		TraceLogger.d("DynamicRelease", "onPreExecute(request=" + request + ")");
	    if (listener != null) {
	    	try {
				listener.onPreDownload(bundleName, autoApply);
			} catch (Throwable e) {
				TraceLogger.w("DynamicRelease", e);
			}
	    }
    }

	@Override
    public final void onProgressUpdate(Request request, double progress) {
	    // Progress is the only event forwarded without a trace log line; the request object is not
	    // passed on.
	    if (listener != null) {
	    	try {
				listener.onDownloadProgressUpdate(bundleName, progress, autoApply);
			} catch (Throwable e) {
				TraceLogger.w("DynamicRelease", e);
			}
	    }
    }

}
