/*
 * Writes player flow diagnostics to TLog at error level under the YKPlayer.PlayFlow tag.
 * logPlayFlow starts each entry with a Chinese description of the current network from
 * describeNetwork, then adds the event type and codes, and optionally a CDN IP. It always follows
 * with a second entry that carries the stored user IP.
 */
package com.youku.playerservice.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.taobao.tlog.adapter.AdapterForTLog;

public class TLogUtil {
	private static String userIp = "";

	private static String formatCdnIp(int what, int ip) {
		// Only codes 30000–39999 or exactly 11010 go through PlayerUtil.ipToString. Any other
		// code, or a failed conversion, yields the raw integer as decimal text.
		if (what >= 30000 && what < 40000 || what == 11010) {
			try {
				return PlayerUtil.ipToString(ip);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return String.valueOf(ip);
	}

	private static String describeNetwork(Context context) {
		String networkDesc;
		if (Util.isNetworkAvailable(context)) {
			if (Util.isWifi(context)) {
				networkDesc = " wifi网络，";
			} else {
				try {
					TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					if (manager == null) {
						networkDesc = "获取移动网络状态失败，";
					} else {
						// Mobile network types map to 2G, 3G or 4G labels; any type not listed,
						// including newer ones, is reported as an unknown mobile network.
						switch (manager.getNetworkType()) {
						case TelephonyManager.NETWORK_TYPE_1xRTT:
						case TelephonyManager.NETWORK_TYPE_CDMA:
						case TelephonyManager.NETWORK_TYPE_EDGE:
						case TelephonyManager.NETWORK_TYPE_GPRS:
						case TelephonyManager.NETWORK_TYPE_IDEN:
							networkDesc = "2G网络，";
							break;

						case TelephonyManager.NETWORK_TYPE_EVDO_0:
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
						case TelephonyManager.NETWORK_TYPE_HSDPA:
						case TelephonyManager.NETWORK_TYPE_HSPA:
						case TelephonyManager.NETWORK_TYPE_HSUPA:
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
						case TelephonyManager.NETWORK_TYPE_HSPAP:
						case TelephonyManager.NETWORK_TYPE_UMTS:
						case TelephonyManager.NETWORK_TYPE_EHRPD:
							networkDesc = "3G网络，";
							break;
						case TelephonyManager.NETWORK_TYPE_LTE:
							networkDesc = "4G网络，";
							break;
						default:
							networkDesc = "未知移动网络，";
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					networkDesc = "没有网络，";
				}
			}
		} else {
			networkDesc = "没有网络，";
		}
		return networkDesc;
	}

	/**
	 * 记录播放流程。播放阶段描述，NetWork状况，播放交互错误信息
	 */
	public static void logPlayFlow(Context context, String type, int what, int extra, int msg) {
		// A msg of -1 means no IP is attached. Otherwise msg is logged both raw and formatted, and
		// extra, not what, chooses the formatting.
		if (msg != -1) {
			AdapterForTLog.loge(
					"YKPlayer.PlayFlow",
					describeNetwork(context) + ", " + type + ", what=" + what + "， extra=" + extra + "， msg(ip) ="
							+ msg + ", cdnip =" + formatCdnIp(extra, msg));
		} else {
			AdapterForTLog.loge("YKPlayer.PlayFlow", describeNetwork(context) + ", " + type + ", what=" + what
					+ "， extra=" + extra);
		}
		AdapterForTLog.loge("YKPlayer.PlayFlow", "用户IP：" + userIp);

	}

	public static void logMessage(String message) {
		AdapterForTLog.loge("YKPlayer.PlayFlow", message);
	}
}
