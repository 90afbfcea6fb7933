package com.lorrezo.android.component.uploader;

public interface IUploaderTask {

    Object getState();

    int getTaskState();

    Object getUploadRequest();

    Object getUploadResult();

    Object getUrl();
}
