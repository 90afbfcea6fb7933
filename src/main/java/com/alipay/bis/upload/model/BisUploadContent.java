/*
 * Holds the handwriting data and canvas size that are serialized and encrypted as the upload
 * content.
 */
package com.alipay.bis.upload.model;

import java.util.List;

public class BisUploadContent {

    /* 行为类别标识*/
    public String hwStat;

    /* 流水帧行为*/
    public List<String> hwSeqList;

    /* 书写面板宽 */
    public int canvasWidth;

    /* 书写面板高 */
    public int canvasHeight;

}
