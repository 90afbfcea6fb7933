package com.lorrezo.android.component.uploader;

public interface IUploaderTask {

    Object getTaskState();

    boolean getUploadRequest();

    Object getUploadResult();
}
