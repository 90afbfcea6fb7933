package com.alipay.bid.common.service.facade.gw.alive.model;

/** One live image (base64) and the face's quality and rectangle in it, as text. */
public class AliveImage {
    public String aliveImg;
    public String aliveImgFaceQuality;
    public String aliveImgFaceRectHeight;
    public String aliveImgFaceRectWidth;
    public String aliveImgFaceRectX;
    public String aliveImgFaceRectY;
}
