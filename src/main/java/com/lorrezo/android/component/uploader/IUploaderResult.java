package com.lorrezo.android.component.uploader;

/** What a finished upload gives: the file's id in the cloud store and its public url. */
public interface IUploaderResult {

    String getCloudId();

    String getFileUrl();
}
