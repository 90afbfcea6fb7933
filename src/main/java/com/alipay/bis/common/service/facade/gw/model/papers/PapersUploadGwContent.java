package com.alipay.bis.common.service.facade.gw.model.papers;

import com.alipay.bis.common.service.facade.gw.model.common.BisJson.Region;

import okio.ByteString;

/** The content of a card (papers) upload: the picture, which card and page, the face on it and the device. */
public class PapersUploadGwContent {
    public String certCode;
    public String certType;
    public int pageNo;
    public ByteString imgBytes;
    public String imgStr;
    public String producer;
    public String softWareVersion;
    public String deviceModel;
    public long imgTimeGmt;
    public String imgQualityInfo;
    public int shootMode;
    public Region faceRegion;
    public String lastModifiedTime;
}
