package com.lorrezo.android.component.uploader;

/** Hears how an upload task goes, from its start to its success or failure. */
public interface IUploaderListener {

    void onStart(IUploaderTask task);

    void onWait(IUploaderTask task);

    void onPause(IUploaderTask task);

    void onResume(IUploaderTask task);

    void onCancel(IUploaderTask task);

    void onProgress(IUploaderTask task, int progress);

    void onSuccess(IUploaderTask task, IUploaderResult result);

    void onFailure(IUploaderTask task, UploaderError error);
}
