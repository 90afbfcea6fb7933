/*
 * CommonResult subclass bundling a GroupVO with a QR code string, its memo, an expiry Date and an
 * image URL as public fields.
 */
package com.alipay.mobilechat.biz.group.rpc.response;

import com.alipay.mobilechat.common.service.facade.result.CommonResult;

import java.io.Serializable;
import java.util.Date;

public class CreateGroupAndQrCodeResult extends CommonResult implements Serializable {

	public GroupVO group;

	public String qrcode;

	public String qrcodeMemo;

	public Date expireDate;

	public String imgUrl;

}
