package com.alipay.mobileinno.biz.outservice.rpc.response;

import java.io.Serializable;

/**
 * Answer of a file store upload: status (100 when the upload succeeded), the file's id and path.
 */
public class SFSUploadResult implements Serializable {
    public int resultStatus;
    public String memo;
    public String bindId;
    public String path;
}
