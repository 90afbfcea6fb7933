package com.lorrezo.android.component.uploader;

/**
 * An uploader of images and videos: uploads give a task, which can be cancelled. init and destroy
 * bracket its use.
 */
public abstract class IUploader {

    public void init() {
    }

    public void destroy() {
    }

    public abstract IUploaderTask uploadImage(String filePath, String biz, IUploaderListener listener);

    public abstract IUploaderTask uploadVideo(String filePath, String biz, IUploaderListener listener);

    /** Cancels the task's request; a task without one is left. */
    public void cancelUpload(IUploaderTask uploaderTask) {
        if (uploaderTask != null && uploaderTask.getUploadRequest() != null) {
            uploaderTask.getUploadRequest().cancel();
        }
    }
}
