/*
 * Abstract entry point for sending byte data and statistics over a link and reading its connection
 * state. getInstance loads an implementation class by name through reflection and falls back to
 * DefaultAmnetAdapterService when that fails. Double-checked locking on the class, together with a
 * volatile field, keeps the result to one shared instance.
 */
package com.alipay.mobile.rome.syncadapter.api;

import com.alipay.mobile.rome.syncadapter.api.impl.DefaultAmnetAdapterService;

import java.util.List;
import java.util.Map;

public abstract class AmnetAdapterService {

    /**
     * Holders for link state codes and keys. None is final or given a value here, so the ints read
     * as 0 and the strings as null until something assigns them.
     */
    public static class LinkConstant {
        public static int STATE_BROKEN;
        public static int STATE_CONNECTED;
        public static int STATE_ESTABLISHED;
        public static int STATE_HANDSHAKING;
        public static int STATE_LINKING;
        public static int STATE_SHUTTING;
        public static String KEY_MMTP_SYS_ID;
        public static String MMTP_EXT_FORWARD_IP;
        public static String RPT_JVM_TCP_INIT;
        public static String RPT_JVM_SSL_INIT;
    }

    private static volatile AmnetAdapterService instance;

    public AmnetAdapterService() {
    }

    public static AmnetAdapterService getInstance() {
        if (instance == null) {
            synchronized (AmnetAdapterService.class) {
                if (instance == null) {
                    try {
                        Class clazz = Class.forName("com.alipay.mobile.rome.syncadapter.AmnetAdapterServiceImpl");
                        instance = (AmnetAdapterService)clazz.newInstance();
                    } catch (Exception e) {
                        // Any exception selects the default, so callers always get an instance.
                        // That includes a missing class, a constructor that throws, and a class
                        // that is not an AmnetAdapterService.
                        instance = new DefaultAmnetAdapterService();
                    }
                }
            }
        }
        return instance;
    }

    public abstract void sendDataToSpanner(byte[] data, Map<String, String> extParams);

    public abstract void sendDataToBizSys(byte[] data, Map<String, String> headers, Map<String, String> extParams);

    public abstract void sendStatisticsInfo2Spanner(List<String> statisticsInfo);

    public abstract int getConnState();
}
