package com.alipay.mobile.security.bio.service;

/** The bio framework's upload of captured content and behaviour logs to the server. */
public interface BioUploadService {

    void upload(BioUploadItem item);

    /** The callback told each upload's result. */
    void addCallBack(BioUploadCallBack callBack);
}
