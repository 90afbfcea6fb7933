package com.lorrezo.android.component.uploader.service;

public class KbUploaderService {

    public void cancelUpload(com.lorrezo.android.component.uploader.IUploaderTask iUploaderTask) {
        
    }

    public com.lorrezo.android.component.uploader.IUploaderTask uploadImage(String arg0, String arg1, com.lorrezo.android.component.uploader.IUploaderListener iUploaderListener2) {
        return null;
    }

    public com.lorrezo.android.component.uploader.IUploaderTask uploadVideo(String arg0, String arg1, com.lorrezo.android.component.uploader.IUploaderListener iUploaderListener2) {
        return null;
    }
}
