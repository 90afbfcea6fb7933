package com.alipay.mobileinno.biz.outservice.rpc.request;

import java.io.Serializable;

/**
 * Upload of a file (a data URL) to the file store for a business scene.
 */
public class SFSUploadReq implements Serializable {
    public String bizScene;
    public String content;
    public String reference;
    public String scope;
}
