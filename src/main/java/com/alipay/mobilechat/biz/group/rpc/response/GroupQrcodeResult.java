/*
 * CommonResult subclass carrying QR code text, its memo, an expiry Date and an image URL, without
 * any group.
 */
package com.alipay.mobilechat.biz.group.rpc.response;

import com.alipay.mobilechat.common.service.facade.result.CommonResult;

import java.io.Serializable;
import java.util.Date;

public class GroupQrcodeResult extends CommonResult implements Serializable {

	public String qrcode;

	public String qrcodeMemo;

	public Date expireDate;

	public String imgUrl;

}
