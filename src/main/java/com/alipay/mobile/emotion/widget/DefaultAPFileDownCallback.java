/*
 * Implements every APFileDownCallback method with an empty body. Subclasses then only need to
 * override the start, progress, finish, error or batch events they react to.
 */
package com.alipay.mobile.emotion.widget;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;

public class DefaultAPFileDownCallback implements APFileDownCallback {

	@Override
	public void onDownloadStart(APMultimediaTaskModel task) {
		
	}

	@Override
	public void onDownloadProgress(APMultimediaTaskModel task, int progress, long aimAll, long aimFinished) {
		
	}

	@Override
	public void onDownloadFinished(APMultimediaTaskModel task, APFileDownloadRsp rsp) {
		
	}

	@Override
	public void onDownloadError(APMultimediaTaskModel task, APFileDownloadRsp rsp) {
		
	}

	/**
	 * Batch progress is dropped too; here aimAll is an int, while the single-task progress
	 * callback uses long totals.
	 */
	@Override
	public void onDownloadBatchProgress(APMultimediaTaskModel batchTask, int progress, int aimAll, long aimFinished,
			long taskSuccess) {
		
	}
	
}
