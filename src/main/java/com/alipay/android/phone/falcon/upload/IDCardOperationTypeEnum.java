package com.alipay.android.phone.falcon.upload;

/** How a card picture's upload ended. */
public enum IDCardOperationTypeEnum {
    /** The server took the picture (it passed, or the next page is asked for). */
    ID_UPLOAD_SUCC,
    /** The upload failed: no answer, or the server turned the picture down. */
    ID_UPLOAD_FAIL
}
