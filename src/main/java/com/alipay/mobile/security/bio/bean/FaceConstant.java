/*
 * Static version strings that FaceMetaInfo copies into the face service metadata.
 */
package com.alipay.mobile.security.bio.bean;

public class FaceConstant {
	// 封装以后的sdk版本号--展示用
	public static String FaceSDK_Version = "2.4.1";
	// 当前版本号--通信用
	public static String ClientVersion = "c:"
			+ "6.9;d:" + "6.8;v:" + "6.8";

}
