/*
 * Singleton uploader that forwards cancel, image and video calls to a KbUploaderService. It finds
 * that service through the framework's micro-application context on first use and reuses it
 * afterwards.
 */
package com.lorrezo.android.component.uploader;

import com.alipay.mobile.framework.AlipayApplication;
import com.lorrezo.android.component.uploader.service.KbUploaderService;

public class KbUploader extends IUploader {

	private KbUploaderService uploaderService;

	/**
	 * Holder idiom: class initialization runs only when get() first touches LazyHolder, and the
	 * JVM runs it once.
	 */
	private static class LazyHolder {
		private static final KbUploader instance = new KbUploader();
	}

	private KbUploaderService getUploaderService() {

		// Only a non-null lookup result is cached; a null result is looked up again on the next
		// call.
		if (uploaderService == null) {

			uploaderService = (KbUploaderService) (AlipayApplication.getInstance()
					.getMicroApplicationContext().findServiceByInterface(KbUploaderService.class.getName()));
		}

		return uploaderService;
	}

	public static final KbUploader get() {
		return LazyHolder.instance;
	}

	@Override
	public void cancelUpload(IUploaderTask uploaderTask) {
		getUploaderService().cancelUpload(uploaderTask);
	}

	@Override
	public IUploaderTask uploadImage(String filePath, String biz, IUploaderListener listener) {
		return getUploaderService().uploadImage(filePath, biz, listener);
	}

	@Override
	public IUploaderTask uploadVideo(String filePath, String biz, IUploaderListener listener) {
		return getUploaderService().uploadVideo(filePath, biz, listener);
	}
}
