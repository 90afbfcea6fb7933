package com.lorrezo.android.component.uploader;

public interface IUploaderListener {

}
