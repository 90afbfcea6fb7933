/*
 * Static helpers that read network identifiers for the risk report: the current Wi-Fi connection
 * through WifiManager, and the local IPv4 address and wlan0 hardware address through
 * NetworkInterface. Each catches its lookup errors and returns null or a fixed text instead of
 * throwing.
 */
package com.alipay.android.phone.o2o.purchase.orderH5Plugin;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

public class RiskHelper {

  /**
   * Returns null when there is no context, no Wi-Fi service, or getConnectionInfo throws.
   */
  private static WifiInfo getWifiInfo() {
      WifiInfo wifiInfo = null;
      if (H5Utils.getContext() == null) {
          return null;
      }
      WifiManager wifiManager = (WifiManager) H5Utils.getContext().getApplicationContext().getSystemService("wifi");
      if (wifiManager == null) {
          return null;
      }
      try {
          wifiInfo = wifiManager.getConnectionInfo();
      } catch (Exception e) {
          H5Log.e("H5RiskDataPlugin", e);
      }
      return wifiInfo;
  }

  /**
   * Scans every interface; the break stops at the first non-loopback IPv4 address within one
   * interface, but later interfaces overwrite it, so the result comes from the last interface that
   * has such an address, or is null.
   */
  public static String getHostIP() {
      String hostIp = null;
      try {
          Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
          while (nis.hasMoreElements()) {
              NetworkInterface ni = nis.nextElement();
              Enumeration<InetAddress> ias = ni.getInetAddresses();
              while (ias.hasMoreElements()) {
                  InetAddress ia = ias.nextElement();
                  if (!(ia instanceof Inet6Address) && !"127.0.0.1".equals(ia.getHostAddress())) {
                      hostIp = ia.getHostAddress();
                      break;
                  }
              }
          }
      } catch (SocketException e) {
          O2OLog.getInstance().error("H5RiskDataPlugin", e);
      }
      return hostIp;
  }

  public static String getMacByInterface() {
      try {
          for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
              // Only the interface named wlan0, in any letter case, is read.
              if (nif.getName().equalsIgnoreCase("wlan0")) {
                  byte[] macBytes = nif.getHardwareAddress();
                  if (macBytes == null) {
                      return "";
                  }

                  StringBuilder res1 = new StringBuilder();
                  int length = macBytes.length;
                  for (int i = 0; i < length; i++) {
                      // Each byte becomes two uppercase hex digits and a colon, so six bytes give
                      // 17 characters once the trailing colon is removed; an empty address yields
                      // "".
                      res1.append(String.format("%02X:", new Object[] { Byte.valueOf(macBytes[i]) }));
                  }

                  if (res1.length() > 0) {
                      res1.deleteCharAt(res1.length() - 1);
                  }
                  return res1.toString();
              }
          }
      } catch (Exception e) {
          H5Log.e("H5RiskDataPlugin", e);
      }
      // Returned when no wlan0 interface exists or the lookup throws.
      return "02:00:00:00:00:00";
  }

  public static String getWifiMac() {
      // Each getWifiInfo call queries WifiManager again; the BSSID is returned unless the info is
      // missing, the BSSID is empty, or it is all zeros, in which cases the result is null.
      return getWifiInfo() == null || TextUtils.isEmpty(getWifiInfo().getBSSID()) || "00:00:00:00:00:00".equals(getWifiInfo().getBSSID()) ? null : getWifiInfo().getBSSID();
  }
}
