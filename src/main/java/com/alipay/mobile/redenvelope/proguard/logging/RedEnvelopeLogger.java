/*
 * Builds behavior-log records for the envelope pages and sends them through LoggerFactory's
 * behavior logger as clicks, page opens or exposure events. Each record is a Behavor subclass
 * preset with behaviourPro "LuckyMoney" and logger level 1, then stamped with the fixed app ID, a
 * user-case ID or seed ID, and optional params. The methods up to logFfcClick first offer the call
 * to PatchProxy and do nothing else when the result isSupported. debug and the helpers after it
 * call the logger directly, except behaviorClick, which goes through the guarded logClicked
 * overload.
 */
package com.alipay.mobile.redenvelope.proguard.logging;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.HashMap;
import java.util.Map;

public final class RedEnvelopeLogger {
    public static ChangeQuickRedirect quickRedirect;

    public static void logOuterScheme(Bundle bundle) {
        // A null bundle logs nothing.
        if (!PatchProxy.proxy(new Object[]{bundle}, null, quickRedirect, true, "logOuterScheme(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported && bundle != null) {
            Behavor luckyMoneyBehavor = new LuckyMoneyBehavor();
            luckyMoneyBehavor.setAppID("88886666");
            luckyMoneyBehavor.setSeedID("RedEnvelope_Router");
            // target, prevBiz and bizType fill param1 to param3; each is null when its key is
            // absent.
            luckyMoneyBehavor.setParam1(bundle.getString("target"));
            luckyMoneyBehavor.setParam2(bundle.getString("prevBiz"));
            luckyMoneyBehavor.setParam3(bundle.getString("bizType"));
            // Every key is also copied as an ext param, so those three appear twice; a null value
            // stays null and any other goes through toString, e.g. an Integer 3 becomes "3".
            for (String str : bundle.keySet()) {
                Object obj = bundle.get(str);
                luckyMoneyBehavor.addExtParam(str, obj == null ? null : obj.toString());
            }
            LoggerFactory.getBehavorLogger().click(luckyMoneyBehavor);
        }
    }

    public static void logClicked(String userCaseId, String seedId) {
        if (!PatchProxy.proxy(new Object[]{userCaseId, seedId}, null, quickRedirect, true, "logClicked(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            Behavor luckyMoneyBehavor = new LuckyMoneyBehavor();
            luckyMoneyBehavor.setUserCaseID(userCaseId);
            luckyMoneyBehavor.setAppID("88886666");
            luckyMoneyBehavor.setSeedID(seedId);
            LoggerFactory.getBehavorLogger().click(luckyMoneyBehavor);
        }
    }

    public static void logClicked(String userCaseId, String seedId, HashMap<String, String> hashMap) {
        if (!PatchProxy.proxy(new Object[]{userCaseId, seedId, hashMap}, null, quickRedirect, true, "logClicked(java.lang.String,java.lang.String,java.util.HashMap)", new Class[]{String.class, String.class, HashMap.class}, Void.TYPE).isSupported) {
            Behavor luckyMoneyBehavor = new LuckyMoneyBehavor();
            luckyMoneyBehavor.setUserCaseID(userCaseId);
            luckyMoneyBehavor.setAppID("88886666");
            luckyMoneyBehavor.setSeedID(seedId);
            // A null map sends the click with no ext params.
            if (hashMap != null) {
                for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                    luckyMoneyBehavor.addExtParam(entry.getKey(), entry.getValue());
                }
            }
            LoggerFactory.getBehavorLogger().click(luckyMoneyBehavor);
        }
    }
    
    public static void buryOpenpage(String userCaseId, String seedId) {
        if (!PatchProxy.proxy(new Object[]{userCaseId, seedId}, null, quickRedirect, true, "buryOpenpage(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            Behavor luckyMoneyBehavor = new LuckyMoneyBehavor();
            luckyMoneyBehavor.setUserCaseID(userCaseId);
            luckyMoneyBehavor.setAppID("88886666");
            luckyMoneyBehavor.setSeedID(seedId);
            // Sent as a page open, not a click.
            LoggerFactory.getBehavorLogger().openPage(luckyMoneyBehavor);
        }
    }

    public static void logFfcClick() {
        // The redirect is matched on the signature string given here, which is not this method's
        // name.
        if (!PatchProxy.proxy(new Object[0], null, quickRedirect, true, "ucffc15031603()", new Class[0], Void.TYPE).isSupported) {
            Behavor luckyMoneyBehavor = new LuckyMoneyBehavor();
            luckyMoneyBehavor.setUserCaseID("UC-FFC-150316-03");
            luckyMoneyBehavor.setAppID("88886666");
            luckyMoneyBehavor.setSeedID("klghbeijing");
            LoggerFactory.getBehavorLogger().click(luckyMoneyBehavor);
        }
    }

    /**
     * The record type that every logging method in this class builds.
     */
    public static final class LuckyMoneyBehavor extends Behavor {
        public LuckyMoneyBehavor() {
            setBehaviourPro("LuckyMoney");
            setLoggerLevel(1);
        }
    }

    public static void debug(String tag, String message) {
        // Debug trace with the tag prefixed, e.g. tag "Home" is logged under "RedEnvelope_Home".
        LoggerFactory.getTraceLogger().debug("RedEnvelope_" + tag, message);
    }

    /** A click carrying its spm (seed) and ext params; a null map adds none. */
    public static void behaviorClick(String userCaseId, String seedId, Map<String, String> params) {
        // Copies the map into a HashMap because the guarded overload takes that type; a null map
        // stays null.
        logClicked(userCaseId, seedId, params == null ? null : new HashMap<String, String>(params));
    }

    /** The element shown: an expose event with the same fields as logClicked. */
    public static void behaviorExpose(String userCaseId, String seedId) {
        Behavor behavor = new LuckyMoneyBehavor();
        behavor.setUserCaseID(userCaseId);
        behavor.setAppID("88886666");
        behavor.setSeedID(seedId);
        // Logged as an event of type "exposure" rather than as a click.
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    /** The home input's touch feature sample: the device token and the feature number. */
    public static void UC_HB_20151230_3(String apdid, int feature) {
        Behavor behavor = new LuckyMoneyBehavor();
        behavor.setUserCaseID("UC-HB-20151230-3");
        behavor.setAppID("88886666");
        behavor.setParam1(apdid);
        // The feature number is sent as decimal text, e.g. 7 becomes "7"; no seed ID is set.
        behavor.setParam2(String.valueOf(feature));
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void ucFfc122201(String prodCode) {
        // The product code is sent as param1.
        logUserCase("UC-FFC-1222-01", prodCode);
    }

    public static void ucffc15031602(String bizType) {
        logUserCase("UC-FFC-150316-02", bizType);
    }

    public static void ucffc122414() {
        // The cases without an argument send param1 as null.
        logUserCase("UC-FFC-1224-14", null);
    }

    public static void ucffc122415() {
        logUserCase("UC-FFC-1224-15", null);
    }

    public static void ucffc15010801() {
        logUserCase("UC-FFC-150108-01", null);
    }

    public static void ucffc15010802() {
        logUserCase("UC-FFC-150108-02", null);
    }

    /** A receiver's avatar opened from an envelope's detail list. */
    public static void uchb2016212() {
        logUserCase("UC-HB-2016-212", null);
    }

    public static void logChangeBackgroundClick() {
        logUserCase("UC-FFC-150316-06", null);
    }

    /** The user-case clicks named by their case id, with one optional parameter. */
    private static void logUserCase(String userCaseId, String param1) {
        Behavor behavor = new LuckyMoneyBehavor();
        behavor.setUserCaseID(userCaseId);
        behavor.setAppID("88886666");
        behavor.setParam1(param1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /** The page events of the envelope pages (same fields as LuckyMoneyBehavor). */
    public static final class EnvelopeBehavor extends Behavor {
        public EnvelopeBehavor() {
            setBehaviourPro("LuckyMoney");
            setLoggerLevel(1);
        }
    }

    /** The click events of the envelope pages (same fields as LuckyMoneyBehavor). */
    public static final class ClickBehavor extends Behavor {
        public ClickBehavor() {
            setBehaviourPro("LuckyMoney");
            setLoggerLevel(1);
        }
    }
}
