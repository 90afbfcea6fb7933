package com.lorrezo.android.component.uploader;

public interface IUploaderResult {

    Object getCloudId();

    String getFileUrl();
}
