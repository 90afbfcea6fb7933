/*
 * Response model for a QR code query that carries the code image URL, a tip text, the image style
 * names and nested share details.
 */
package com.alipay.mobilesecurity.core.model.qrcode;

import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;

import java.io.Serializable;
import java.util.List;

public class QrcodeQueryRes extends MobileSecurityResult implements Serializable{
	 /**二维码图片url*/
    public String qrcodeImageUrl;
    /**二维码图片提示*/
    public String qrcodeTip;
    /**图片风格（对应在线的分享码图片样式）*/
    public List<String> qrcodeImageStyleList;
    /**分享信息**/
    public QrcodeShareInfo qrcodeShareInfo;
}
