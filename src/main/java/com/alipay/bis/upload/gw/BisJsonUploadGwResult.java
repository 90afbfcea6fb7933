/*
 * Holds the JSON upload response fields.
 */
package com.alipay.bis.upload.gw;

public class BisJsonUploadGwResult {

    /* 上传接口返回码*/
    public String retCode;

    /* 上传接口返回信息*/
    public String retMessage;

    /* 扩展信息 */
    public String extInfo;

    /**
     * Formats as "code: X, msg: Y, extInfo: Z"; null fields print as "null".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("code: ").append(retCode)
                .append(", msg: ").append(retMessage)
                .append(", extInfo: ")
                .append(extInfo);
        return sb.toString();
    }
}
