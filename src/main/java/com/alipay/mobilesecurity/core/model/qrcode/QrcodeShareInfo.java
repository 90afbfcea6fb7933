/*
 * Serializable share details for a QR code: the share link, the image message text and a list of
 * share channels.
 */
package com.alipay.mobilesecurity.core.model.qrcode;

import com.alipay.mobilesecurity.common.service.model.ToString;

import java.io.Serializable;
import java.util.List;

public class QrcodeShareInfo extends ToString implements Serializable{
	/**分享码链接*/
    public String qrcodeShareLink;
    /**分享码信息*/
    public String qrcodeShareImgMsg;
    /**分享渠道*/
    public List<String> qrcodeShareChannel;
}
