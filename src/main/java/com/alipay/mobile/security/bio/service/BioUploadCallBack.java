package com.alipay.mobile.security.bio.service;

/** Told the result of a bio upload; a null result means the upload did not reach the server. */
public interface BioUploadCallBack {
    void onResponse(BioUploadResult result);
}
