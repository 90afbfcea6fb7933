/*
 * Wraps a native-backed key-value store opened under the name ContactEasySP to hold contact
 * objects, with helpers that emit behaviour and error events about it. Loading the class loads two
 * native libraries and records how long that took. The store is opened lazily by the first put or
 * get, which also emits an open event carrying the open time and that load cost. Reads and writes
 * log and swallow exceptions, and can report their duration in milliseconds through a one-element
 * array supplied by the caller.
 */
package com.alipay.mobile.socialcontactsdk.contact.util;

import android.os.SystemClock;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.load.LibraryLoadUtils;
import com.alipay.mobile.easysp.EasySP;
import com.alipay.mobile.easysp.EasySPFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.ErrorReporter;

import java.util.Map;

public final class ContactEasySP {
    /**
     * Public error codes and seed IDs. Within this class only EASYSP_OPEN_SEED_CONTACT is used,
     * passed to spmEasySP when the store opens.
     */
    public static final String EASYSP_ERROR_READ_EXCEPTION = "100117";
    public static final String EASYSP_ERROR_UNCORRECT = "100118";
    public static final String EASYSP_ERROR_VERSION_UNMATCH = "100119";
    public static final String EASYSP_ERROR_WRITE_EXCEPTION = "100116";
    public static final String EASYSP_OPEN_SEED = "EasySP_Open";
    public static final String EASYSP_OPEN_SEED_CONTACT = "EasySP_Open_Contact";
    public static final String EASYSP_READ_SEED = "EasySP_Read";
    public static final String EASYSP_READ_SEED_CONTACT = "EasySP_Read_Contact";
    public static final String EASYSP_WRITE_SEED = "EasySP_Write";
    public static final String EASYSP_WRITE_SEED_CONTACT = "EasySP_Write_Contact";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until the first initEasySP call, then is shared by every put and get.
     */
    private static EasySP easySP = null;
    /**
     * Set once by the static block and reported later as param3 of the open event.
     */
    private static long soLoadCostMillis = 0;

    static {
        // uptimeMillis is monotonic, so a wall-clock change during loading cannot skew the
        // measured cost.
        long begin = SystemClock.uptimeMillis();
        LibraryLoadUtils.loadLibrary("stlport_shared", false);
        LibraryLoadUtils.loadLibrary("easysp", false);
        soLoadCostMillis = SystemClock.uptimeMillis() - begin;
        SocialLogger.error("ContactEasySP", "load so cost:" + soLoadCostMillis + "ms");
    }

    /**
     * Opens the store only while easySP is null. The open event carries the factory's open time as
     * param1, 0 as param2 and the library load cost as param3.
     */
    private static void initEasySP() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "initEasySP()", new Class[0], Void.TYPE).isSupported) {
            if (easySP == null) {
                easySP = EasySPFactory.openSP(AlipayApplication.getInstance().getApplicationContext(), "ContactEasySP");
                spmEasySP(EASYSP_OPEN_SEED_CONTACT, EasySPFactory.getEasySPOpenTime("ContactEasySP"), 0, soLoadCostMillis);
            }
        }
    }

    /**
     * Writes and commits at once. The measured cost covers the put and commit only, not opening
     * the store. costOut4Post is written only when it is non-null and non-empty; on an exception
     * it is left untouched and nothing is thrown.
     */
    public static void putObject(String key, Object obj, long[] costOut4Post) {
        if (!PatchProxy.proxy(new Object[]{key, obj, costOut4Post}, null, changeQuickRedirect, true, "putObject(java.lang.String,java.lang.Object,long[])", new Class[]{String.class, Object.class, long[].class}, Void.TYPE).isSupported) {
            long after;
            try {
                initEasySP();
                long before = SystemClock.uptimeMillis();
                easySP.putObject(key, obj).commit();
                after = SystemClock.uptimeMillis() - before;
                if (costOut4Post != null && costOut4Post.length > 0) {
                    costOut4Post[0] = after;
                }
            } catch (Exception e) {
                SocialLogger.error("ContactEasySP", e);
            }
        }
    }

    /**
     * Returns null when the read throws, and otherwise returns whatever the store gives. The cost
     * array follows the same rules as putObject, so a pre-filled value shows whether a read
     * actually completed.
     */
    public static <T> T getObject(String key, Class<T> tClass, long[] costOut4Get) {
        long after;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, tClass, costOut4Get}, null, changeQuickRedirect, true, "getObject(java.lang.String,java.lang.Class,long[])", new Class[]{String.class, Class.class, long[].class}, Object.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        T result = null;
        try {
            initEasySP();
            long before = SystemClock.uptimeMillis();
            result = easySP.getObject(key, tClass);
            after = SystemClock.uptimeMillis() - before;
            if (costOut4Get != null && costOut4Get.length > 0) {
                costOut4Get[0] = after;
            }
        } catch (Exception e) {
            SocialLogger.error("ContactEasySP", e);
        }
        return result;
    }

    /**
     * Forwards to ErrorReporter.logErrorNoRepeat under the BIZ_ssdk category, passing the
     * behaviour ID, code, extra info and exception unchanged.
     */
    public static void reportError(String behaviorId, String recCode, Map<String, String> extInfo, Exception e) {
        if (!PatchProxy.proxy(new Object[]{behaviorId, recCode, extInfo, e}, null, changeQuickRedirect, true, "reportError(java.lang.String,java.lang.String,java.util.Map,java.lang.Exception)", new Class[]{String.class, String.class, Map.class, Exception.class}, Void.TYPE).isSupported) {
            ErrorReporter.logErrorNoRepeat("BIZ_ssdk", behaviorId, recCode, extInfo, e);
        }
    }

    /**
     * Sends a SocialChat behaviour event with the three numbers as strings and logs the same
     * values. Example: spmEasySP(EASYSP_OPEN_SEED_CONTACT, 12, 0, 30) sets params "12", "0" and
     * "30".
     */
    public static void spmEasySP(String behaviorId, long param1, long param2, long param3) {
        if (!PatchProxy.proxy(new Object[]{behaviorId, new Long(param1), new Long(param2), new Long(param3)}, null, changeQuickRedirect, true, "spmEasySP(java.lang.String,long,long,long)", new Class[]{String.class, Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setSeedID(behaviorId);
            behavor.setBehaviourPro("SocialChat");
            behavor.setParam1(String.valueOf(param1));
            behavor.setParam2(String.valueOf(param2));
            behavor.setParam3(String.valueOf(param3));
            LoggerFactory.getBehavorLogger().event(null, behavor);
            SocialLogger.info("ContactEasySP", "ContactEasySP spm event:" + behaviorId + "," + param1 + "," + param2 + "," + param3);
        }
    }
}
