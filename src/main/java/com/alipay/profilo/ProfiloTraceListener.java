/*
 * Receives Profilo trace lifecycle callbacks, and most of them only log. The flush-analytics
 * callback decides at call time whether the newest trace should be uploaded. It then queues a
 * serial background task that lists the trace files, deletes the oldest beyond
 * ProfiloUtil.LOCAL_STORE_COUNT while sparing the upload candidate, and uploads that candidate if
 * the quota allows. The quota is kept in the default SharedPreferences as a count per app
 * versionName, capped at ProfiloUtil.UPLOAD_LIMIT_COUNT.
 */
package com.alipay.profilo;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.facebook.profilo.core.k;
import com.facebook.profilo.ipc.TraceContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This is traceListener, be conveniently throughout one testing cycle to get each stage results.
 * 
 */
public class ProfiloTraceListener implements k.c{
	private static final String TAG = "ProfiloTraceListener";
	@Override
	public void onAfterConfigUpdate() {
		TraceLogger.i(TAG, "onAfterConfigUpdate");
	}

	public void onBeforeConfigUpdate() {
		TraceLogger.i(TAG, "onBeforeConfigUpdate");
	}

	@Override
	public void onLoggerException(Throwable paramThrowable) {
		TraceLogger.i(TAG, "onLoggerException");
	}

	@Override
	public void onProvidersInitialized() {
		TraceLogger.i(TAG, "onProvidersInitialized");
	}

	@Override
	public void onProvidersStop(final int traceId) {
		TraceLogger.i(TAG, "onProvidersStop");
	}

	@Override
	public void onTraceAbort(final TraceContext paramTraceContext) {
		TraceLogger.i(TAG, "onTraceAbort");
	}

	@Override
	public void onTraceFlushed(final File paramFile, final long paramLong) {
		TraceLogger.i(TAG, "onTraceFlushed");
	}

	@Override
	public void onTraceFlushedDoFileAnalytics(final int paramInt1, int paramInt2, int paramInt3, int paramInt4){
		TraceLogger.i(TAG, "onTraceFlushedDoFileAnalytics");
		// Captured before the task is queued, so a later startTrace that clears the flag does not
		// change this flush's decision.
		final boolean shouldUpload = ProfiloManager.UPLOAD_LAST_TRACE && ProfiloUtil.ENABLE_UPLOAD;
		TraceLogger.i(TAG, "onTraceFlushedDoFileAnalytics, UPLOAD_LAST_TRACE="+ProfiloManager.UPLOAD_LAST_TRACE+" ENABLE_UPLOAD="+ProfiloUtil.ENABLE_UPLOAD);
		AsyncTaskExecutor.getInstance().executeSerially(new Runnable() { 
			public void run() { 
				Iterable<File> list = k.a().b();
				List<File> sortedTraceFiles = new ArrayList<File>(); 
				for (File f:list) {
					sortedTraceFiles.add(f);
				}
				// Orders files by lastModified, compared as decimal strings with the larger value
				// first, so index 0 becomes the upload candidate.
				Collections.sort(sortedTraceFiles, new Comparator<File>() { 
					@Override
					public int compare(File lhs, File rhs) {
						String lfile = ""+lhs.lastModified();
						String rfile = ""+rhs.lastModified();
						return rfile.compareTo(lfile);
					}
				}); 
				if (sortedTraceFiles.size() > 0) {
					// sorted newest first, index 0 is kept safe for upload
					final File safeFile = shouldUpload?sortedTraceFiles.get(0):null;
					int deleteCount = 0;
					int fileCount = sortedTraceFiles.size();
					// Example: with 5 files and a limit of 3, indexes 4 and 3 are deleted; with a
					// limit of 0 and an upload pending, indexes 4 down to 1 are deleted and the
					// candidate at 0 is kept, leaving one file over the limit.
					if (fileCount > ProfiloUtil.LOCAL_STORE_COUNT) {
						int deleteCounts = fileCount - ProfiloUtil.LOCAL_STORE_COUNT;
						for (int index = sortedTraceFiles.size() - 1; index >= 0; index--) {
							File traceFile = sortedTraceFiles.get(index);
							// Skipping the upload candidate does not count as a deletion.
							if (traceFile != safeFile) { 
								if(deleteCount>=deleteCounts){
									break;
								}
								TraceLogger.i(TAG, "remove expired trace file:"+traceFile.getAbsolutePath()+" result:"+traceFile.delete());
								deleteCount++;
							}
						}
					}
					if(safeFile != null){
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ContextHolder.getContext());
						String lastVersion = sp.getString("pf_client_version", "");
						long storeUploadCount = sp.getLong("pf_upload_count", 0L);
						String appVersion = "";
						try {
							appVersion = ContextHolder.getContext().getPackageManager().getPackageInfo(
									ContextHolder.getContext().getPackageName(), 0).versionName; 
						} catch (Throwable e) {
							TraceLogger.w("ProfiloTraceListener", e);
						}
						// The quota is per app version: a changed versionName resets the stored
						// count to 0. For example, a count of 3 stored under an older version
						// becomes 0, so this trace may be uploaded.
						if(!TextUtils.equals(appVersion, lastVersion)){
							storeUploadCount = 0L;
							sp.edit().putString("pf_client_version", appVersion).putLong("pf_upload_count", 0L).commit();
						}
						TraceLogger.i(TAG, "onTraceFlushedDoFileAnalytics, storeUploadCount="+storeUploadCount);
						if(storeUploadCount >= ProfiloUtil.UPLOAD_LIMIT_COUNT){
							TraceLogger.i(TAG, "onTraceFlushedDoFileAnalytics, storeUploadCount more than UPLOAD_LIMIT_COUNT=" + ProfiloUtil.UPLOAD_LIMIT_COUNT);
						}else{
							List<File> infoList = new ArrayList<File>();
							infoList.add(safeFile);
							ProfiloUtil.triggerUpload(infoList);
							// The count rises whenever an upload is triggered, whatever its
							// outcome, and commit writes it before this task continues.
							sp.edit().putLong("pf_upload_count", storeUploadCount+1).commit();
							TraceLogger.i(TAG, "onTraceFlushedDoFileAnalytics, triggerUpload="+safeFile.getAbsolutePath());
						}
					}
				}
			} 
		}, "ProfiloTraceManaging"); 
 	}

	@Override
	public void onTraceStart(final TraceContext paramTraceContext) {
		TraceLogger.i(TAG, "onTraceStart");
	}

	@Override
	public void onTraceStop(final TraceContext paramTraceContext) {
		TraceLogger.i(TAG, "onTraceStop");
	}

	@Override
	public void onTraceWriteAbort(final long paramLong, final int paramInt) {
		TraceLogger.i(TAG, "onTraceWriteAbort");
	}

	@Override
	public void onTraceWriteEnd(final long paramLong, final int paramInt) {
		TraceLogger.i(TAG, "onTraceWriteEnd");
	}

	@Override
	public void onTraceWriteStart(long paramLong, int paramInt, String paramString) {
		TraceLogger.i(TAG, "onTraceWriteStart");
	}

	public void onUploadFailed(final File paramFile) {
		TraceLogger.i(TAG, "onUploadFailed");
	}

	public void onUploadSuccessful(final File paramFile) {
		TraceLogger.i(TAG, "onUploadSuccessful");
	}
	
}
