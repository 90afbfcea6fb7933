package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadOption;

/**
 * One image upload: a local path or the image's bytes, how it is compressed, and who is told.
 * A synchronous upload returns when done.
 */
public class APImageUpRequest {

    /** File types: a picture, a gif. */
    public static final int FILE_TYPE_IMAGE = 0;
    public static final int FILE_TYPE_GIF = 1;

    public String path;
    public byte[] fileData;
    public int width;
    public int height;
    public boolean isSync;
    public boolean setPublic;
    public int uploadType;
    public APImageUploadOption option;
    public APImageUploadCallback callback;

    private int fileType = FILE_TYPE_IMAGE;

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
}
