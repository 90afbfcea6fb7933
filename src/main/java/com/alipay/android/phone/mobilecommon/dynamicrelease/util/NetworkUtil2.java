/*
 * Works out the device's current network type, maps it to one of five levels and checks that level
 * against caller-supplied lists of level names. getNetworkType reads the active connection,
 * getCurNetLevel upper-cases its result and looks it up in LEVEL_MAP, and the check methods
 * compare that level with each list entry parsed by fromString. Any unknown type name or list
 * entry falls back to the 2G level, as does a missing connection.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本类用于实现获取当前网络环境，设计要点如如下：
 * 1，将各种网络环境分为五种级别；
 * 2，首先根据网络状态判断当前的网络级别；
 * 3，在根据参数预设值，判断级别是不是在预设级别中；
 */
public final class NetworkUtil2 {
    /**
     * 目前支持的网络级别
     */
    public enum NetworkLevel{
    	LEVEL_2G("2g"),
    	LEVEL_3G("3g"),
    	LEVEL_4G("4g"),
    	LEVEL_5G("5g"),
    	LEVEL_WIFI("wifi");
    
    	public String value;
    	
    	NetworkLevel(String level){
    		value=level;
    	}

    // 如果没有符合的网络级别就返回默认值
    static NetworkLevel fromString(String level){
    	// Matching ignores case, so "WiFi" and "wifi" both give LEVEL_WIFI; any other string,
    	// including null, gets DEFAULT_LEVEL.
    	if(LEVEL_2G.value.equalsIgnoreCase(level)){
    		return LEVEL_2G;
    	}
    	if(LEVEL_3G.value.equalsIgnoreCase(level)){
    		return LEVEL_3G;
    	}
    	if(LEVEL_4G.value.equalsIgnoreCase(level)){
    		return LEVEL_4G;
    	}
    	if(LEVEL_5G.value.equalsIgnoreCase(level)){
    		return LEVEL_5G;
    	}
    	if(LEVEL_WIFI.value.equalsIgnoreCase(level)){
    		return LEVEL_WIFI;
    	}
    	return(DEFAULT_LEVEL);
    }
		
   };

	// 默认的网络级别
	private static final NetworkLevel DEFAULT_LEVEL=NetworkLevel.LEVEL_2G;


    // 网络状态级别表
    private static Map<String,NetworkLevel> LEVEL_MAP=new HashMap<String,NetworkLevel>();

    // 构造网络状态级别表
    static {
		// Keys are upper-case because getCurNetLevel upper-cases the type name before the lookup;
		// for example a subtype name "lte" or "LTE" both resolve to LEVEL_4G.
		LEVEL_MAP.put("1XRTT",NetworkLevel.LEVEL_2G);
		LEVEL_MAP.put("4G",NetworkLevel.LEVEL_4G);
		LEVEL_MAP.put("CDMA - 1X",NetworkLevel.LEVEL_2G);
		LEVEL_MAP.put("CDMA - 1XRTT",NetworkLevel.LEVEL_2G);
		LEVEL_MAP.put("CDMA - EHRPD",NetworkLevel.LEVEL_3G);
		LEVEL_MAP.put("CDMA - EVDO REV. 0",NetworkLevel.LEVEL_3G);
		LEVEL_MAP.put("CDMA - EVDO REV. A",NetworkLevel.LEVEL_3G);
		LEVEL_MAP.put("CDMA - EVDO REV. B",NetworkLevel.LEVEL_3G);
		LEVEL_MAP.put("CDMA - HRPD",NetworkLevel.LEVEL_3G);
		LEVEL_MAP.put("CDMA 1X",NetworkLevel.LEVEL_2G);
		LEVEL_MAP.put("CDMA EVDO",NetworkLevel.LEVEL_3G);
		LEVEL_MAP.put("CDMA",NetworkLevel.LEVEL_2G);
		LEVEL_MAP.put("DC",NetworkLevel.LEVEL_2G);
		LEVEL_MAP.put("DC_HSPAP",NetworkLevel.LEVEL_3G);
		LEVEL_MAP.put("EDGE",NetworkLevel.LEVEL_2G);
		LEVEL_MAP.put("EHRPD",NetworkLevel.LEVEL_3G);
		LEVEL_MAP.put("EVDO",NetworkLevel.LEVEL_3G);
		LEVEL_MAP.put("EVDO_0",NetworkLevel.LEVEL_3G);
		LEVEL_MAP.put("EVDO_A",NetworkLevel.LEVEL_3G);
		LEVEL_MAP.put("EVDO_B",NetworkLevel.LEVEL_3G);
		LEVEL_MAP.put("GPRS",NetworkLevel.LEVEL_2G);
		LEVEL_MAP.put("GSM",NetworkLevel.LEVEL_2G);
		LEVEL_MAP.put("HSDPA",NetworkLevel.LEVEL_3G);
		LEVEL_MAP.put("HSPA",NetworkLevel.LEVEL_3G);
		LEVEL_MAP.put("HSPA+",NetworkLevel.LEVEL_3G);
		LEVEL_MAP.put("HSPAP",NetworkLevel.LEVEL_3G);
		LEVEL_MAP.put("HSUPA",NetworkLevel.LEVEL_3G);
		LEVEL_MAP.put("IDEN",NetworkLevel.LEVEL_2G);
		LEVEL_MAP.put("IWLAN",NetworkLevel.LEVEL_4G);
		LEVEL_MAP.put("LTE",NetworkLevel.LEVEL_4G);
		LEVEL_MAP.put("LTE-CA",NetworkLevel.LEVEL_4G);
		LEVEL_MAP.put("LTE_CA",NetworkLevel.LEVEL_4G);
		LEVEL_MAP.put("TD-SCDMA",NetworkLevel.LEVEL_3G);
		LEVEL_MAP.put("TD_SCDMA",NetworkLevel.LEVEL_3G);
		LEVEL_MAP.put("TDS_HSDPA",NetworkLevel.LEVEL_3G);
		LEVEL_MAP.put("UMTS",NetworkLevel.LEVEL_3G);
		LEVEL_MAP.put("WCDMA",NetworkLevel.LEVEL_3G);
		LEVEL_MAP.put("WIFI",NetworkLevel.LEVEL_WIFI);
		LEVEL_MAP.put("UNKNOWN",NetworkLevel.LEVEL_2G);
    }

    // 取当前的网络类型，比如在wifi下执行就会返回wifi
    public static String getNetworkType(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo2(context);
        if (networkInfo == null) {
            // With no active network, or a null context, the result is "gsm", which getCurNetLevel
            // maps to 2G.
            return "gsm";
        } else {
            if ("wifi".equalsIgnoreCase(networkInfo.getTypeName())) {
                return "wifi";
            } else {
                // 优先使用子类型名称，否则按子类型编号确定
                String netType = "gsm";
                // A non-empty subtype name wins; the subtype numbers below are consulted only when
                // the name is empty. None of the strings set below are keys of LEVEL_MAP except
                // "gsm", so each of them ends up at the 2G level.
                if(!TextUtils.isEmpty(networkInfo.getSubtypeName())){
                	netType = networkInfo.getSubtypeName();
                }else if (networkInfo.getSubtype() == 16) {
                    netType = "gsm";
                } else if (networkInfo.getSubtype() == 17) {
                    netType = "td-cdma";
                } else if (networkInfo.getSubtype() == 18) {
                    netType = "tds-hsdpsa";
                } else if (networkInfo.getSubtype() == 19) {
                    netType = "tds-hsupa";
                }
                return netType;
            }
        }
    }

    // 判断当前网络状态是否在传入参数中
    public static boolean isNetLevelAllowed(Context context,List<String> allowList) {
        //fast pass
    	if(allowList==null||allowList.isEmpty()){
    		// An absent or empty list places no limit, so every network level is allowed.
    		return true;
    	}
        
    	
    	NetworkLevel curNetLevel=getCurNetLevel(context);
        
        //ok， 申请的网络级别里有当前的网络级别，那就返回true
    	for (String require:allowList){
    		// compareTo returns 0 only for the same constant, so this asks whether the entry names
    		// the current level; an unrecognized entry such as "6g" counts as a 2G requirement.
    		if(curNetLevel.compareTo(NetworkLevel.fromString(require))==0){
    			return true;
    		}
    	}

        TraceLogger.w("DynamicRelease", "curNetLevel:"+curNetLevel.value);

	// 说明不在，不允许运行
    	return false;
    }

    // 查询是否只允许wifi
    public static boolean isWifiOnly2(List<String> requires) {
        // Unlike isNetLevelAllowed, an empty list here means "not wifi-only", giving false.
        if (requires==null||requires.isEmpty()){
            TraceLogger.d("DynamicRelease","isWifiOnly() got empty requires, return false");
	    return false;
        }

        // Every entry must parse to LEVEL_WIFI; for example ["wifi", "4g"] returns false at "4g",
        // and an unknown entry also fails because it parses to 2G.
        NetworkLevel curNetLevel=NetworkLevel.LEVEL_WIFI;
        
        for (String require:requires) {
	    if (curNetLevel.compareTo(NetworkLevel.fromString(require))!=0){
		TraceLogger.d("DynamicRelease","isWifiOnly() got require " + require + " witch is not wifi, return false");
		return false;
	    }
        }

    	TraceLogger.d("DynamicRelease", "isWifiOnly() got true");
		return true;
	}

   // 取当前的网络级别，比如在wifi下返回级别就是WIFI，如果在gsm网络下返回就是2G
    public static NetworkLevel getCurNetLevel(Context context){
    	NetworkLevel netLevel=LEVEL_MAP.get(getNetworkType(context).toUpperCase());

        // 如果没有符合上的返回，就返回默认值
    	if(netLevel==null){
    		// Reached for type names that LEVEL_MAP lacks, such as "TD-CDMA" from the subtype
    		// branch.
    		netLevel=DEFAULT_LEVEL;
    	}

    	return(netLevel);
	}

    // 取网络状态
    private static NetworkInfo getActiveNetworkInfo2(Context context) {
        NetworkInfo info = null;
        try {
            // Any error from the system service is swallowed below, so callers see the same null
            // as with no connection.
            if (context == null) {
                return null;
            }
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = cm.getActiveNetworkInfo();
        } catch (Throwable ignore) {

        }
        return info;
    }

	
}
