/*
 * Service implementation that creates and initialises an AlipayUploader in onCreate, forwards
 * image uploads to it, and destroys it in onDestroy. Cancelling goes straight to the task's own
 * request.
 */
package com.lorrezo.android.component.uploader.service.impl;

import android.os.Bundle;

import com.lorrezo.android.component.uploader.IUploader;
import com.lorrezo.android.component.uploader.IUploaderListener;
import com.lorrezo.android.component.uploader.IUploaderTask;
import com.lorrezo.android.component.uploader.alipay.AlipayUploader;
import com.lorrezo.android.component.uploader.service.KbUploaderService;

public class KbUploaderServiceImpl extends KbUploaderService {

	private IUploader uploader;

	@Override
	public void cancelUpload(IUploaderTask uploaderTask) {

		// Both the task and its request may be null. Cancelling is delegated to the request
		// itself, so it does not depend on the uploader field.
		if(uploaderTask!=null&&uploaderTask.getUploadRequest()!=null){
			uploaderTask.getUploadRequest().cancel();
		}

	}

	@Override
	protected void onCreate(Bundle bundle) {
		
		// The guard keeps a repeated onCreate from replacing an uploader that already exists.
		if(uploader == null){
			uploader = new AlipayUploader();
			uploader.init();
		}

	}

	@Override
	protected void onDestroy(Bundle bundle) {

		if (uploader != null) {
			uploader.destroy();
			uploader = null;
		}

	}

	@Override
	public IUploaderTask uploadImage(String filePath, String biz, IUploaderListener listener) {
		
		// Before onCreate or after onDestroy the uploader is null, and null is returned instead of
		// a task.
		return uploader!=null?uploader.uploadImage(filePath, biz, listener):null;
	}

	@Override
	public IUploaderTask uploadVideo(String filePath, String biz, IUploaderListener listener) {
		
		return null;
	}


}
