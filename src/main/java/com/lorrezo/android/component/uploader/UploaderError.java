package com.lorrezo.android.component.uploader;

/** Why an upload failed: a code, a message and the detail (info) that pages log. */
public class UploaderError {
    public String code;
    public String msg;
    public String info;

    public UploaderError(String code, String msg, String info) {
        this.code = code;
        this.msg = msg;
        this.info = info;
    }
}
