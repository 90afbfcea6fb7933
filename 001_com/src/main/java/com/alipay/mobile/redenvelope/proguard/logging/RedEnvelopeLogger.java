package com.alipay.mobile.redenvelope.proguard.logging;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers that send LuckyMoney behaviour events to the behaviour logger.
 */
public final class RedEnvelopeLogger {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * A null bundle logs nothing. target, prevBiz and bizType go to param1 to param3. Every key,
     * those three included, is also copied as an ext param holding its value's toString, or null.
     */
    public static void logOuterScheme(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, null, quickRedirect, true, "logOuterScheme(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported && bundle != null) {
            Behavor luckyMoneyBehavor = new LuckyMoneyBehavor();
            luckyMoneyBehavor.setAppID("88886666");
            luckyMoneyBehavor.setSeedID("RedEnvelope_Router");
            luckyMoneyBehavor.setParam1(bundle.getString("target"));
            luckyMoneyBehavor.setParam2(bundle.getString("prevBiz"));
            luckyMoneyBehavor.setParam3(bundle.getString("bizType"));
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

    /**
     * hashMap may be null, and then the event carries no ext params.
     */
    public static void logClicked(String userCaseId, String seedId, HashMap<String, String> hashMap) {
        if (!PatchProxy.proxy(new Object[]{userCaseId, seedId, hashMap}, null, quickRedirect, true, "logClicked(java.lang.String,java.lang.String,java.util.HashMap)", new Class[]{String.class, String.class, HashMap.class}, Void.TYPE).isSupported) {
            Behavor luckyMoneyBehavor = new LuckyMoneyBehavor();
            luckyMoneyBehavor.setUserCaseID(userCaseId);
            luckyMoneyBehavor.setAppID("8888866666");
            luckyMoneyBehavor.setSeedID(seedId);
            if (hashMap != null) {
                for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                    luckyMoneyBehavor.addExtParam(entry.getKey(), entry.getValue());
                }
            }
            LoggerFactory.getBehavorLogger().click(luckyMoneyBehavor);
        }
    }
    
    /**
     * Same fields as the two-argument logClicked, but recorded as a page open rather than a click.
     */
    public static void buryOpenpage(String userCaseId, String seedId) {
        if (!PatchProxy.proxy(new Object[]{userCaseId, seedId}, null, quickRedirect, true, "buryOpenpage(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            Behavor luckyMoneyBehavor = new LuckyMoneyBehavor();
            luckyMoneyBehavor.setUserCaseID(userCaseId);
            luckyMoneyBehavor.setAppID("88886666");
            luckyMoneyBehavor.setSeedID(seedId);
            LoggerFactory.getBehavorLogger().openPage(luckyMoneyBehavor);
        }
    }

    /**
     * Takes no input. The user case, app and seed IDs are fixed.
     */
    public static void logFfcClick() {
        if (!PatchProxy.proxy(new Object[0], null, quickRedirect, true, "ucffc15031603()", new Class[0], Void.TYPE).isSupported) {
            Behavor luckyMoneyBehavor = new LuckyMoneyBehavor();
            luckyMoneyBehavor.setUserCaseID("UC-FFC-150316-03");
            luckyMoneyBehavor.setAppID("88886666");
            luckyMoneyBehavor.setSeedID("klghbeijing");
            LoggerFactory.getBehavorLogger().click(luckyMoneyBehavor);
        }
    }

    /**
     * Every event built here carries behaviour pro "LuckyMoney" and logger level 1, set before the
     * callers fill in their own fields.
     */
    public static final class LuckyMoneyBehavor extends Behavor {
        public LuckyMoneyBehavor() {
            setBehaviourPro("LuckyMoney");
            setLoggerLevel(1);
        }
    }
}
