/*
 * Turns a string into a short lowercase hex name taken from its MD5 digest, for use as a file
 * name.
 */
package com.alipay.mobile.chatapp.bgselector;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utilz {
	private static final String logTag = Utilz.class.getSimpleName();

	/**
	 * Returns null for null or empty input, or when hashing fails. Otherwise the 16-byte digest
	 * becomes 32 hex chars, and chars 8 to 23 are returned.
	 */
	public static String toMd5(String oper) {
		String hexstr = null;
		if (!TextUtils.isEmpty(oper)) {
			try {
				MessageDigest messageDigest = MessageDigest.getInstance("MD5");
				byte[] transform = messageDigest.digest(oper.getBytes("UTF-8"));
				StringBuilder stringBuilder = new StringBuilder(
						transform.length * 2);
				for (byte tmpByte : transform) {
					// Pads single-digit bytes to two chars, so byte 0x0A becomes "0a" rather than
					// "a" and every byte takes exactly two chars.
					if ((tmpByte & 0xFF) < 16) {
						stringBuilder.append("0");
					}
					stringBuilder.append(Integer.toHexString(tmpByte & 0xFF));
				}
				hexstr = stringBuilder.toString();
				// keep the middle 16 hex characters of the digest
				if (!TextUtils.isEmpty(hexstr) && hexstr.length() > 24) {
					hexstr = hexstr.substring(8, 24);
				}
			} catch (NoSuchAlgorithmException e) {
				LoggerFactory.getTraceLogger().error(logTag, e.getMessage());
			} catch (UnsupportedEncodingException e) {
				LoggerFactory.getTraceLogger().error(logTag, e.getMessage());
			}
		}

		return hexstr;
	}
}
