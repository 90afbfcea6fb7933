/*
 * Bridges a card channel to a script engine. Each method marked with EasyScriptExport calls one of
 * the NFCChannel operations left abstract here, and turns byte arrays into lowercase two-digit hex
 * strings, so scripts only deal in text. Subclasses supply open, close, transmit, getAtr, getId
 * and the type name. Failures surface in two ways: xChannelApdu raises NFCException with
 * CARD_IO_ERROR, while the other getters and xChannelOpen log or swallow the error and return
 * null.
 */
package com.alipay.mobile.citycard.nfc.channel;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.nfc.exception.NFCErrorCodeEnum;
import com.alipay.mobile.citycard.nfc.exception.NFCException;
import com.alipay.mobile.citycard.script.api.EasyScriptExport;
import com.alipay.mobile.citycard.util.digest.HexUtil2;
import com.alipay.mobile.common.logging.LogCatLog;

import java.io.IOException;

public abstract class AbstractNFCChannel implements NFCChannel {

	private static final String TAG = "CityCard/AbstractNFCChannel";
//	. mockChannel 模拟卡
//	. elterixChannel 雪球卡
//	. tagChannel 真实可接触卡
	protected final static String CHANNEL_TYPE_MOCK = "mockChannel";
	protected final static String CHANNEL_TYPE_SNOWBALL_THECH = "elterixChannel";
	protected final static String CHANNEL_TYPE_TAG = "tagChannel";

	public AbstractNFCChannel() {
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	/**
	 * A hex command such as "00a4" becomes the bytes 0x00 0xa4 and goes through transmit, and the
	 * reply comes back as hex. Any exception from the conversion or from transmit is logged and
	 * rethrown as a card I/O error.
	 */
	@EasyScriptExport(name = "xChannelApdu", description = "发送Apdu")
	public String xChannelApdu(String apdu) {
		try {
			byte[] data = transmit(HexUtil2.hexToBytes(apdu));
			return HexUtil2.toHexString(data, "%02x");
		} catch (Exception e) {
			LogCatLog.e(TAG, "exception", e);
			throw new NFCException(e, NFCErrorCodeEnum.CARD_IO_ERROR);
		}
	}

	@EasyScriptExport(name = "xChannelType", description = "通道类型")
	public String xChannelType() {
		String result = null;
		try {
			result = getNFCChannelType();
		} catch (Exception e) {
		}
		return result;
	}

	@EasyScriptExport(name = "xChannelAtr", description = "获取ATR值")
	public String xChannelAtr() {
		String result = null;
		try {
			byte[] data = getAtr();
			result = HexUtil2.toHexString(data, "%02x");
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Returns "1" when open() reports true, and null when it reports false or throws IOException,
	 * so callers test for null instead of catching.
	 */
	@EasyScriptExport(name = "xChannelOpen", description = "打开通道")
	public String xChannelOpen() {
		String result = null;
		try {
			if (open()) {
				result = "1";
			}
		} catch (IOException e) {
			LogCatLog.e(TAG, "exception", e);
		}

		return result;
	}

	/**
	 * Always answers "1", since close() declares no checked exception and so has nothing to
	 * report.
	 */
	@EasyScriptExport(name = "xChannelClose", description = "关闭通道")
	public String xChannelClose() {
		close();
		return "1";
	}

	@EasyScriptExport(name = "xChannelId", description = "获取ID值")
	public String xChannelId() {
		String result = null;
		try {
			byte[] data = getId();
			result = HexUtil2.toHexString(data, "%02x");
		} catch (Exception e) {

		}
		return result;
	}

}
