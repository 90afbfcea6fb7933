/*
 * Computes and checks the two-character check code that ends a share token, and wraps an AVMP
 * security component for a second decode path. A check code is the CRC32 of the token body written
 * as two digits of a code table: the alphanumeric table for alphanumeric tokens, otherwise the
 * last configured table or the built-in default. parseToken first tries AVMP for 8-character
 * kernels when an encryption config is given. Failing that, it scans the text for a window whose
 * last two characters match the code of the rest. The AVMP instance is shared static state that
 * initAvmp creates lazily.
 */
package com.alipay.android.phone.wallet.sharetoken.service;

import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.avmp.IAVMPGenericComponent;
import com.alipay.android.phone.wallet.sharetoken.b.TokenLog;
import com.alipay.android.phone.wallet.sharetoken.b.TokenUtil;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * Internal public class that wraps encode and decode methods related to token
 */
public final class ShareTokenCodec {
	/**
	 * Digits, then lowercase, then uppercase: 62 characters, hence divisor 62 and modulus 3844
	 * (62*62) wherever this table is used.
	 */
	private static final String DICT_EN = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * Default table when no configured table is set or matches; its length is the base for both
	 * check digits.
	 */
	private static final String DICT_HANS =
			"\u9706\u8861\u5112\u9759\u7ff0\u5fc6\u4e3d\u8000"
					+ "\u827a\u5dcd\u5170\u96ea\u5c27\u6167\u8fea\u8d5b\u777f\u5fb7\u96c5\u683c\u7eb3\u6b23\u7ef4\u9510\u4f73\u6c83\u665f\u6377\u798f\u8fbe"
					+ "\u4eae\u540d\u6b27\u7279\u8fb0\u5eb7\u94a7\u6b63\u84dd\u6602\u805a\u7565\u6c47\u5b87\u666e\u65af\u6052\u8f89\u7f18\u878d\u8a89\u8bda"
					+ "\u82f1\u8679\u82ac\u99a8\u8fc8\u806a\u5792\u701a\u9a81\u5148\u4f9d\u54f2\u66d9\u6e32\u745c\u83cf\u6613\u5a01\u9053\u552f\u6708\u4e39"
					+ "\u6587\u9999\u9f0e\u514b\u5229\u5361\u60a6\u660e\u7965\u9038\u81f4\u54c1\u5ead\u6714\u80b2\u542f\u632f\u8046\u7fcc\u8fce\u8317\u6770"
					+ "\u667a\u5a77\u8d8a\u6dfc\u4e1a\u610f\u83c1\u840c\u8bed\u8363\u8d6b\u5b81\u94ed\u6bc5\u81fb\u71d5\u707f\u9e92\u9e64\u51e1\u5de7\u79be"
					+ "\u7af9\u5e06\u79c0\u5b97\u8679\u7eaa\u4ead\u4fca\u579a\u79cb\u5029\u5bb8\u831c\u7433\u83e1\u8431\u76db\u4e9a\u534e\u6cf0\u946b\u521b"
					+ "\u661f\u8054\u6668\u745e\u5f69\u66e6\u666f\u5e06\u9a70\u901a\u9a8f\u9886\u8fc5\u9014\u76ca";
	/**
	 * Null until initAvmp succeeds; decodeWithAvmp and getConfigTime then catch the resulting
	 * exception and return empty or -1.
	 */
	public static IAVMPGenericComponent.IAVMPGenericInstance avmpInstance;

	/**
	 * 计算口令的两位校验码
	 *
	 * @param value：口令字符串
	 * @return 校验码，失败时为空串
	 */
	public static String signToken(String value) {
		String checkCode = "";
		if (TextUtils.isEmpty(value)) {
			return checkCode;
		}
		try {
			TokenLog.logDebug("TokenWrapper", "getTokenSign:" + value);
			// 纯英数字口令使用英数字字典，否则使用配置或默认字典
			if (isAlphanumeric(value, value.length())) {
				checkCode = encodeWithCrc(value, DICT_EN, 62, 3844);
			} else if (!TextUtils.isEmpty(value)) {
				String codeTable = "";
				String tableConfig = TokenUtil.getConfig("SHARE_TOKEN_CODE_TABLE_ARRAY", null);
				if (!TextUtils.isEmpty(tableConfig)) {
					String[] tables = tableConfig.split(",");
					if (tables != null && tables.length > 0) {
						// Only the last comma-separated entry signs new tokens, while parseToken
						// accepts any entry, checking from last to first.
						codeTable = tables[tables.length - 1];
					}
				}
				if (TextUtils.isEmpty(codeTable)) {
					codeTable = DICT_HANS;
				}
				// The table length squared as modulus keeps both digit indices below the table
				// length.
				checkCode = encodeWithCrc(value, codeTable, codeTable.length(), codeTable.length() * codeTable.length());
			}
		} catch (Throwable e) {
			TokenLog.logError("TokenWrapper", "getTokenSign error", e);
		}
		return checkCode;
	}

	/**
	 * 解析口令
	 *
	 * @return 返回解析后结构
	 */
	public static String parseToken(String target, int kernelTokenLength, String sEncConfig, String sCodeTable) {
		int tokenLength = kernelTokenLength + 2;
		String result = "";
		TokenLog.logDebug("TokenWrapper", "tokenLength:" + tokenLength + " kernelTokenLength:" + kernelTokenLength);
		// Only 8-character kernels with an encryption config take the AVMP path; its time is
		// reported either way, and an empty result falls through to the CRC scan.
		if (kernelTokenLength == 8 && !TextUtils.isEmpty(sEncConfig)) {
			long avmpTime = System.currentTimeMillis();
			if (!TextUtils.isEmpty(sEncConfig) && avmpInstance == null) {
				initAvmp();
			}
			result = decodeWithAvmp(sEncConfig, sCodeTable, target);
			Map<String, String> eventArgs = new HashMap<String, String>();
			eventArgs.put("avmpTime", String.valueOf(System.currentTimeMillis() - avmpTime));
			SpmTracker.expose(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity(), "a310.b4964", "beehive", eventArgs);
			if (!TextUtils.isEmpty(result)) {
				return result;
			}
		}
		if (target.length() < tokenLength) {
			return "";
		}

		// 多可用指令子串情况下取最后一个子串
		try {
			// Windows are taken from the end backwards: for a 12-character target and kernel 8
			// (tokenLength 10), i=0 checks chars 2..11, i=1 chars 1..10, i=2 chars 0..9, so the
			// rightmost valid token wins.
			for (int i = 0; i < target.length() - tokenLength + 1; i++) {
				String textStr = target.substring(target.length() - i - tokenLength, target.length() - i);
				result = textStr.substring(0, textStr.length() - 2);
				String checkCode = textStr.substring(textStr.length() - 2, textStr.length());
				// An all-alphanumeric window is checked only against DICT_EN; any other tries each
				// configured table, then DICT_HANS, then DICT_EN.
				if (isAlphanumeric(textStr, tokenLength)) {
					if (TextUtils.equals(checkCode, encodeWithCrc(result, DICT_EN, 62, 3844))) {
						return result;
					}
				} else {
					// 根据配置字典数组校验
					String tableConfig = TokenUtil.getConfig("SHARE_TOKEN_CODE_TABLE_ARRAY", null);
					if (!TextUtils.isEmpty(tableConfig)) {
						String[] tables = tableConfig.split(",");
						if (tables != null && tables.length > 0) {
							for (int j = tables.length - 1; j >= 0; j--) {
								String table = tables[j];
								if (TextUtils.equals(checkCode, encodeWithCrc(result, table, table.length(), table.length() * table.length()))) {
									TokenLog.logDebug("TokenWrapper", "tableConfig check");
									return result;
								}
							}
						}
					}

					// 根据默认字典数组校验
					if (!TextUtils.isEmpty(result)) {
						if (TextUtils.equals(checkCode, encodeWithCrc(result, DICT_HANS, DICT_HANS.length(), DICT_HANS.length() * DICT_HANS.length()))) {
							TokenLog.logDebug("TokenWrapper", "dictHans check");
							return result;
						}
					}

					// 根据英数字校验
					if (!TextUtils.isEmpty(result)) {
						if (TextUtils.equals(checkCode, encodeWithCrc(result, DICT_EN, 62, 3844))) {
							return result;
						}
					}
				}
			}
		} catch (Throwable e) {
			TokenLog.logError("TokenWrapper", "check error", e);
		}
		return "";
	}

	/**
	 * Takes the CRC32 of content's default-charset bytes modulo mod and writes it as two
	 * base-divisor digits from codeTable. With DICT_EN, a CRC of 100000 gives 100000 % 3844 = 56,
	 * digits 56/62=0 and 56%62=56, so "0U".
	 */
	private static String encodeWithCrc(String content, String codeTable, int divisor, int mod) {
		CRC32 crc32 = new CRC32();
		crc32.update(content.getBytes());
		long checkValue = crc32.getValue() % mod;
		String checkCode = "";
		checkCode += codeTable.charAt((int) (checkValue / divisor));
		checkCode += codeTable.charAt((int) (checkValue % divisor));
		return checkCode;
	}

	public static String decodeWithAvmp(String sEncConfig, String sCodeTable, String target) {
		String result = "";
		if (sCodeTable == null) {
			sCodeTable = "";
		}
		TokenLog.logDebug("TokenWrapper", "sEncConfig:" + sEncConfig + " sCodeTable:" + sCodeTable);
		try {
			byte[] bytes = new byte[0];
			byte[] acrossDictBytes = sCodeTable.getBytes();
			byte[] sEncBytes = sEncConfig.getBytes();
			byte[] targetBytes = target.getBytes();

			// byte[].class tells AVMP the return type, and each input goes as bytes with its
			// length. Any failure, a null instance included, is logged and reported, and the
			// result stays empty.
			byte[] invokeAVMPResult = (byte[]) avmpInstance.invokeAVMP("decode_token", bytes.getClass(), acrossDictBytes, acrossDictBytes.length, sEncBytes, sEncBytes.length, targetBytes, targetBytes.length, 300);
			result = new String(invokeAVMPResult);
		} catch (Throwable e) {
			TokenLog.logError("TokenWrapper", "invokeAVMPDecode", e);
			LoggerFactory.getMonitorLogger().mtBizReport("ShareToken", "avmp_crash", "1003", null);
		}
		return result;
	}

	/**
	 * 初始化AVMP
	 */
	public static synchronized boolean initAvmp() {
		try {
			if (avmpInstance == null) {
				IAVMPGenericComponent avmpComp = SecurityGuardManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext()).getInterface(IAVMPGenericComponent.class);
				avmpInstance = avmpComp.createAVMPInstance("sharetoken", "sharetoken");
			} else {
				TokenLog.logDebug("TokenWrapper", "AVMP instance has been initialized");
			}
			return true;
		} catch (Throwable e) {
			TokenLog.logError("TokenWrapper", "unkown exception has occured", e);
			LoggerFactory.getMonitorLogger().mtBizReport("ShareToken", "avmp_init", "1001", null);
			return false;
		}
	}

	/**
	 * Checks only the first len characters; the debug call on each match does not affect the
	 * result.
	 */
	private static boolean isAlphanumeric(String str, int len) {
		for (int i = 0; i < len; i++) {
			char c = str.charAt(i);
			if (c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z') {
				TokenLog.logDebug("", "");
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Asks AVMP for its config time as decimal text; -1 if the instance is missing, the call
	 * fails, or the text is not an integer.
	 */
	public static int getConfigTime() {
		int version = -1;
		try {
			byte[] bytes = new byte[0];
			byte[] invokeAVMPResult = (byte[]) avmpInstance.invokeAVMP("get_configtime", bytes.getClass());
			String sVersion = new String(invokeAVMPResult);
			version = Integer.parseInt(sVersion);
		} catch (Throwable e) {
			TokenLog.logError("TokenWrapper", "getConfigTimeVersion", e);
		}
		return version;
	}
}
