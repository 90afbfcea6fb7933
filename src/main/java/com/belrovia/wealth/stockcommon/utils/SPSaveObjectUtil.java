/*
 * Stores one object per SharedPreferences file by Java-serializing it, hex-encoding the bytes and
 * saving the text under a fixed entry name, and readObject reverses these steps. Both saveObject
 * and readObject use the caller's key as the preferences file name, so each key gets its own file
 * holding that same entry. bytesToHexString writes two uppercase digits per byte, which
 * StringToBytes reads back.
 */
package com.belrovia.wealth.stockcommon.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SPSaveObjectUtil{
	private static final String TAG="SPSaveObjectUtil";
	private static final String KEY = "loginResult";
	
	/**
	 * Returns null for an odd length or for any character outside 0-9 and A-F after upper-casing
	 * and trimming. For example, "1a" becomes "1A" and yields the byte 1*16+10 = 26, and "" yields
	 * an empty array.
	 */
	public static byte[] StringToBytes(String stringData) {
		String transmitData = stringData.toUpperCase().trim();
		int iLen = transmitData.length();
		if ((iLen % 2) != 0) {
			return null;
		}
		
		byte[] byteData = new byte[iLen / 2];
		for (int i = 0; i < transmitData.length();) {
			int iTmp = 0x00;
			int iValueHeight = 0x00;
			int iValueLow = 0x00;
			int iAsck = transmitData.charAt(i);
			if ((iAsck >= 0x30) && (iAsck <= 0x39)) {
				iValueHeight = iAsck - 0x30;
			} else if ((iAsck >= 0x41) && (iAsck <= 0x46)) {
				iValueHeight = iAsck - 0x37;
			} else {
				return null;
			}

			iAsck = transmitData.charAt(1 + i);
			if ((iAsck >= 0x30) && (iAsck <= 0x39)) {
				iValueLow = iAsck - 0x30;
			} else if ((iAsck >= 0x41) && (iAsck <= 0x46)) {
				iValueLow = iAsck - 0x37;
			} else {
				return null;
			}
			
			iTmp = iValueHeight * 16 + iValueLow;
			// i is always even here, so (1 + i) / 2 equals i / 2.
			int iIndex = 1 + i;
			byteData[iIndex / 2] = (byte) iTmp;
			i += 2;
		}

		return byteData;
	}

	public static String bytesToHexString(byte[] bytes) {
		if (bytes == null) {
			return null;
		} else if (bytes.length == 0) {
			return "";
		}

		StringBuffer hexString = new StringBuffer(bytes.length);
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF turns -1 into "ff" instead of a sign-extended value, and a single
			// digit such as "a" gets a leading 0 to give "0A".
			String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() < 2) {
				hexString.append(0);
			}

			hexString.append(hex.toUpperCase());
		}

		return hexString.toString();
	}
	
	public static Object readObject(Context context,String key) {
		Object result =null;
		try {
			SharedPreferences sReferences= context.getSharedPreferences(key, Context.MODE_PRIVATE);
			// No entry, an empty entry, corrupt data or an unknown class all give null.
			if (sReferences.contains(KEY)) {
				String data=sReferences.getString(KEY, "");
				if(!TextUtils.isEmpty(data)){
					byte[] mobileBytes=StringToBytes(data);
					ByteArrayInputStream bais = new ByteArrayInputStream(mobileBytes);
					ObjectInputStream ois = new ObjectInputStream(bais);
					result=ois.readObject();
					return result;
				}
			}
		}catch(StreamCorruptedException e){
			LogCatLog.e(TAG, "exception", e);
		} catch (IOException e) {
			LogCatLog.e(TAG, "exception", e);
		} catch (ClassNotFoundException e) {
			LogCatLog.e(TAG, "exception", e);
		}
		return result;
	}
	
	public static void saveObject(Context context, String key, Object obj) {
		try {
			SharedPreferences sReferences= context
					.getSharedPreferences(key, Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = sReferences.edit();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			// An object that is not Serializable raises NotSerializableException, which is an
			// IOException, so it is logged and nothing is stored.
			oos.writeObject(obj);
			String mobileValue=bytesToHexString(baos.toByteArray());
			ed.putString(KEY, mobileValue);
			ed.apply();
		} catch (IOException e) {
			if (e.getMessage() != null){
				LoggerFactory.getTraceLogger()
						.error(TAG,"保存obj失败,e->" + e.getMessage());
			}
		}
	}
}
