/*
 * Declares static native methods that SecStore and DevicesFeature call; getKV, safeEncrypt and
 * safeDecrypt return a SecStoreResult whose errCode and value those callers read and remap. The
 * static initializer sets isLoad only if constructing APSE with 1 and calling doNothing throws
 * nothing.
 */
package com.alipay.apmobilesecuritysdk.secstore.bridge;

import com.alipay.mobile.security.senative.APSE;

import java.util.concurrent.atomic.AtomicBoolean;

public class SecStoreNativeBridge {
	/**
	 * SecStore passes this as the type argument in every one of its setKV, getKV and delKV calls.
	 */
	public static final int SEC_STORE_LOCAL = 1;
	public static final int SEC_STORE_ORIGINAL = 0;
	private static AtomicBoolean isLoad = new AtomicBoolean(false);
	
	static {
	    if (!isLoad.get()) {
	        try {
	        	new APSE(1).doNothing();
	            isLoad.set(true);
	        } catch (Throwable e){
	            // native library not available; isLoad stays false
	       }
	    }
	}

	public static native String getLocalDevicesFeature(String path,String imei);

	public static native int threadCache();
	
	public static native String getCache(String edgeCache);
	
	/**
	 * SecStore's static initializer calls this once with "edgeCpcheck2" and the device serial.
	 */
	public static native int setCache(String edgeCache,String useridcache);
	
	public static native int delCache(String edgeCache);
	
	public static native SecStoreResult getKV(String path,String mUtdid,int type);
	
	public static native int setKV(String path,String mUtdid,String mUtdid2,int type);

	public static native int delKV(String path,String mUtdid,int type);

	/**
	 * SecStore passes the path from its getFilePath, the value to process, and a type parsed from
	 * the secStoreLocalInfoSwitch setting, which is 0 when it can't be parsed.
	 */
	public static native SecStoreResult safeEncrypt(String path,String mUtdid,int type);
	
	public static native SecStoreResult safeDecrypt(String path,String mUtdid, int type);

	public static native String getSecStore(String mUtdid);
	
	public static native int setSecStore(String mUtdid,String useridcache);
	
	public static native int delSecStore(String mUtdid);

    public static native int setSecStoreMem(String mUtdid, String useridcache);
}
