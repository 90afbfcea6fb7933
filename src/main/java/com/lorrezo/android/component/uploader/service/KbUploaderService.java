package com.lorrezo.android.component.uploader.service;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.lorrezo.android.component.uploader.IUploaderListener;
import com.lorrezo.android.component.uploader.IUploaderTask;

/**
 * Uploads images and videos of the local-services pages; a task can be cancelled while it runs.
 */
public abstract class KbUploaderService extends ExternalService {

    public abstract IUploaderTask uploadImage(String filePath, String biz, IUploaderListener listener);

    public abstract IUploaderTask uploadVideo(String filePath, String biz, IUploaderListener listener);

    public abstract void cancelUpload(IUploaderTask uploaderTask);
}
