package com.lorrezo.android.component.uploader;

/**
 * A running upload: its request (to cancel or retry it) and its state, 0 started, 3 uploading,
 * 1 done, 2 failed.
 */
public interface IUploaderTask {

    UploaderRequest getUploadRequest();

    int getState();

    String getUrl();

    /** What a finished upload gave (its cloud id and url); null before it succeeds. */
    default IUploaderResult getUploadResult() {
        return getUploadRequest() == null ? null : getUploadRequest().getUploaderResult();
    }

    /** The task's state, as getState tells it. */
    default int getTaskState() {
        return getState();
    }
}
