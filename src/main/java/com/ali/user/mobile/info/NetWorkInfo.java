/*
 * Reports Wi-Fi and network details: whether Wi-Fi is active, the SSID, MAC and BSSID of the
 * current connection, the first non-loopback IP address, and a coarse class of the active
 * connection. The Wi-Fi and address getters route each platform call through a closure handed to
 * AliAspectCenter, built from static join point parts set in the static block. The network-type
 * methods call ConnectivityManager directly with the Context given on each call. The single
 * instance from getInstance holds the WifiManager.
 */
package com.ali.user.mobile.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.ali.user.mobile.log.AliUserLog;
import com.alipay.mobile.aspect.AliAspectCenter;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 网络信息
 */
public final class NetWorkInfo {
	/**
	 * These are the codes that getNetworkType returns, and getNetType turns 1 through 4 into text.
	 * The values are distinct codes, not an ordering: Wi-Fi is 3 and 4G is 4.
	 */
	public static final int NETWORK_TYPE_INVALID = 0;
	public static final int NETWORK_TYPE_2G = 1;
	public static final int NETWORK_TYPE_3G = 2;
	public static final int NETWORK_TYPE_4G = 4;
	public static final int NETWORK_TYPE_WIFI = 3;
	public static final int NETWORK_TYPE_LTE = 13;
	public static final int NETWORK_TYPE_EHRPD = 14;
	public static final int NETWORK_TYPE_HSPAP = 15;
	private static NetWorkInfo instance = null;
	private final WifiManager wifiManager;
	private static final JoinPoint.StaticPart ipAddressPoint;
	private static final JoinPoint.StaticPart ssidPoint;
	private static final JoinPoint.StaticPart macAddressPoint;
	private static final JoinPoint.StaticPart wifiNodeNamePoint;
	private static final JoinPoint.StaticPart bssidPoint;
	private static final JoinPoint.StaticPart hostAddressPoint;
	/**
	 * Lazily creates the one instance under the class lock. The constructor is private, so this is
	 * the only way in from outside, and only the first Context passed counts.
	 */
	public static NetWorkInfo getInstance(Context context)
	{
		synchronized (NetWorkInfo.class) {
			if (instance == null) {
				instance = new NetWorkInfo(context);
			}
		}
		return instance;
	}

	private NetWorkInfo(Context context) {
		wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
	}

	public final void init(Context context) {
	}

	/**
	 * Returns "true" only when Wi-Fi is enabled and the connection reports a non-zero int address.
	 * Null connection info counts as address 0, which gives "false". Unlike the LocationInfo
	 * getters, there is no try block here.
	 */
	public final String getActive() {
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = 0;
		if (wifiInfo == null) {
			ipAddress = 0;
		} else {
	    	// The closure boxes the int, and Conversions.intValue unboxes doAspect's result.
	    	int ipAddress1 = Conversions.intValue(AliAspectCenter.aspectOf().doAspect(new NetWorkInfoIpAddressClosure(new Object[] {this,wifiInfo,Factory.makeJP(ipAddressPoint, this,wifiInfo)}).linkClosureAndJoinPoint( 4112)));
	    	ipAddress = ipAddress1;
		}
		boolean active = wifiManager.isWifiEnabled() && ipAddress != 0;
		return Boolean.valueOf(active).toString();
	}

	/**
	 * Empty when there is no connection info. Otherwise the value returned through the closure is
	 * passed on unchanged.
	 */
	public final String getSsid() {
		String ssid = "";
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo == null) {
			ssid = "";
		} else {
            ssid = (String)AliAspectCenter.aspectOf().doAspect(new NetWorkInfoSsidClosure(new Object[]{this,wifiInfo,Factory.makeJP(ssidPoint,this,wifiInfo)}).linkClosureAndJoinPoint(4112));
		}
		return ssid;
	}

	/**
	 * Gives the MAC address of the Wi-Fi connection through the wrapped getMacAddress call, or
	 * empty when the connection info is null.
	 */
	public final String getWifiMac() {
		String macAddress = "";
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo == null) {
			macAddress = "";
		} else {
            macAddress = (String)AliAspectCenter.aspectOf().doAspect(new NetWorkInfoWifiMacClosure(new Object[]{this,wifiInfo,Factory.makeJP(macAddressPoint,this,wifiInfo)}).linkClosureAndJoinPoint(4112));
		}
		return macAddress;
	}

	/**
	 * Gives the same getSSID value as getSsid, but through its own closure class and static part.
	 */
	public final String getWifiNodeName() {
		String wifiNodeName = "";
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo == null) {
			wifiNodeName = "";
		} else {
            wifiNodeName = (String)AliAspectCenter.aspectOf().doAspect(new NetWorkInfoSsidNodeNameClosure(new Object[]{this,wifiInfo,Factory.makeJP(wifiNodeNamePoint,this,wifiInfo)}).linkClosureAndJoinPoint(4112));
		}
		return wifiNodeName;
	}

	/**
	 * Gives the BSSID of the current connection, or empty when the connection info is null. An
	 * exception from WifiManager or the closure reaches the caller.
	 */
	public final String getBssid() {
		String bssid = "";
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo == null) {
			bssid = "";
		} else {
            bssid = (String)AliAspectCenter.aspectOf().doAspect(new NetWorkInfoBssidClosure(new Object[]{this,wifiInfo,Factory.makeJP(bssidPoint,this,wifiInfo)}).linkClosureAndJoinPoint(4112));
		}
		return bssid;
	}

	/**
	 * Walks the interfaces and their addresses in enumeration order and returns the text of the
	 * first non-loopback address, which may be IPv4 or IPv6. When none is found, or on any logged
	 * exception, it returns null.
	 */
	public final String getIPAddress() {
		try {
			Enumeration<NetworkInterface> networkEnumeration = NetworkInterface.getNetworkInterfaces();
			Enumeration<InetAddress> ipAddressEnumeration;
			InetAddress inetAddress;
			while(networkEnumeration.hasMoreElements()) {
				NetworkInterface networkInterface = networkEnumeration.nextElement();
				ipAddressEnumeration = networkInterface.getInetAddresses();
				while (ipAddressEnumeration.hasMoreElements()) {
					inetAddress = ipAddressEnumeration.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
                        String hostAddress = (String)AliAspectCenter.aspectOf().doAspect(new NetWorkInfoHostAddressClosure(new Object[]{this,inetAddress,Factory.makeJP(hostAddressPoint,this,inetAddress)}).linkClosureAndJoinPoint(4112));
                        // A null result from the closure makes toString throw, and the catch then
                        // turns that into a null return.
                        return hostAddress.toString();
					}
				}
			}
		} catch (Exception e) {
			AliUserLog.e("WifiPreference IpAddress", e.toString());
		}
		return null;
	}

	/**
	 * Turns getNetworkType's code into text. For example, a connected mobile network of subtype
	 * LTE gives 4 and so "4g". Code 0 or any other value gives the empty string.
	 */
	public final String getNetType(Context context) {
		int netType = getNetworkType(context);
		String s = "";
		switch (netType) {
			case NetWorkInfo.NETWORK_TYPE_WIFI:
				s = "wifi";
				break;
			case NetWorkInfo.NETWORK_TYPE_2G:
				s = "2g";
				break;
			case NetWorkInfo.NETWORK_TYPE_3G:
				s = "3g";
				break;
			case NetWorkInfo.NETWORK_TYPE_4G:
				s = "4g";
				break;
		}
		return s;
	}

	/**
	 * Returns 0 when there is no active network or it is not connected. Wi-Fi gives 3, cellular
	 * gives its mobile class, and any other connection type gives 0.
	 */
	public final int getNetworkType(Context context) {
		ConnectivityManager manager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo == null) {
			return 0;
		}
		if (!networkInfo.isConnected()) {
			return 0;
		}
		int type = networkInfo.getType();
		int result;
		if (type == ConnectivityManager.TYPE_WIFI) {
			result = NetWorkInfo.NETWORK_TYPE_WIFI;
		} else if (type == ConnectivityManager.TYPE_MOBILE) {
			result = getMobileNetworkClass(networkInfo);
		} else {
			result = 0;
		}
		return result;
	}

	/**
	 * Groups TelephonyManager subtypes into 4G (LTE), 3G (EVDO, the HSPA family, UMTS, eHRPD) and
	 * 2G (1xRTT, CDMA, EDGE, GPRS, iDEN). HSPAP, for example, gives 2 and so "3g". Any other
	 * subtype, unknown included, yields 0.
	 */
	public static int getMobileNetworkClass(int networkType) {
		int result;
		switch (networkType) {
			case TelephonyManager.NETWORK_TYPE_LTE:
				result = NetWorkInfo.NETWORK_TYPE_4G;
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				result = NetWorkInfo.NETWORK_TYPE_3G;
				break;
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				result = NetWorkInfo.NETWORK_TYPE_2G;
				break;
			default:
				result = 0;
		}
		return result;
	}

	/**
	 * Reads the subtype from the NetworkInfo and returns 0 for a null argument.
	 */
	public static int getMobileNetworkClass(NetworkInfo networkInfo) {
		return networkInfo == null ? 0 : getMobileNetworkClass(networkInfo.getSubtype());
	}

    static
    {
        // Both getSSID entries share a signature and differ only in makeSJP's last argument, so
        // getSsid and getWifiNodeName produce separate join points.
        Factory factory = new Factory("NetWorkInfo.java", NetWorkInfo.class);
        macAddressPoint = factory.makeSJP("method-call",  factory.makeMethodSig("1", "getMacAddress", "android.net.wifi.WifiInfo", "", "", "", "java.lang.String"), 73);
        wifiNodeNamePoint = factory.makeSJP("method-call",  factory.makeMethodSig("1", "getSSID", "android.net.wifi.WifiInfo", "", "", "", "java.lang.String"), 78);
        bssidPoint = factory.makeSJP("method-call",  factory.makeMethodSig("1", "getBSSID", "android.net.wifi.WifiInfo", "", "", "", "java.lang.String"), 83);
        ssidPoint = factory.makeSJP("method-call",  factory.makeMethodSig("1", "getSSID", "android.net.wifi.WifiInfo", "", "", "", "java.lang.String"), 88);
        ipAddressPoint = factory.makeSJP("method-call",  factory.makeMethodSig("1", "getIpAddress", "android.net.wifi.WifiInfo", "", "", "", "int"), 93);
        hostAddressPoint = factory.makeSJP("method-call",  factory.makeMethodSig("1", "getHostAddress", "java.net.InetAddress", "", "", "", "java.lang.String"), 106);
    }

	/**
	 * These are the plain platform calls that the closures end in, and the info and joinPoint
	 * arguments are not read.
	 */
	static final int queryIpAddress(NetWorkInfo info, WifiInfo wifiinfo, JoinPoint joinPoint)
	{
		return wifiinfo.getIpAddress();
	}


	static final String querySsid(NetWorkInfo info, WifiInfo wifiinfo, JoinPoint joinPoint)
	{
		return wifiinfo.getSSID();
	}



	static final String queryMacAddress(NetWorkInfo info, WifiInfo wifiinfo, JoinPoint joinPoint)
	{
		return wifiinfo.getMacAddress();
	}

	static final String querySsidNodeName(NetWorkInfo info, WifiInfo wifiinfo, JoinPoint joinPoint)
	{
		return wifiinfo.getSSID();
	}


	static final String queryBssid(NetWorkInfo info, WifiInfo wifiinfo, JoinPoint joinPoint)
	{
		return wifiinfo.getBSSID();
	}


	static final String queryHostAddress(NetWorkInfo info, InetAddress inetAddress, JoinPoint joinPoint)
	{
		return inetAddress.getHostAddress();
	}
}
