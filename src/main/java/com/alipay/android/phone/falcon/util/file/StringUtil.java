/*
 * Two stateless string helpers: one splits a comma-separated string, and the other encodes a
 * string as zero-terminated US-ASCII bytes.
 */
package com.alipay.android.phone.falcon.util.file;

import android.text.TextUtils;

public class StringUtil {
	
	/**
	 * Null or empty input returns null, not an empty array.
	 */
	public static String[] convertStrToArray(String str){
		String[] strArray = null; 
		if(str != null && !TextUtils.isEmpty(str)) {
			strArray=str.split(","); //拆分字符为"," ,然后把结果交给数组strArray
		}
		return strArray; 
	}
	
	
	/**
	 * "ab" gives {97, 98, 0}. Non-ASCII characters are replaced rather than rejected, and null
	 * input returns null.
	 */
	public static byte[] convertUnicodeToAscii(String str)
	{
		byte[] retAscii = null;

		try {
			byte[] from = str.getBytes("US-ASCII");
			int length = from.length;
			retAscii = new byte[length + 1];
			for (int i = 0; i < length; i++) {
				retAscii[i] = from[i];
			}
			
			retAscii[length] = 0;
		} catch (Throwable e) {
			retAscii = null;
		}

		return retAscii;
	}
}
