/*
 * Sends SPM behaviour logs for the social chat module through the framework's behaviour logger.
 * Each method fills a Behavor with seed id, three params, extra map entries and the fixed
 * "SocialChat" behaviour pro. spmClick logs it as a click and spmWithAction as an event named by
 * mAction. spmWithActionJustOnce deduplicates calls to spmWithAction per user, seed id and action.
 */
package com.alipay.mobile.personalbase.util;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.personalbase.log.SocialLogger;

import java.util.HashSet;
import java.util.Map;

/**
 * SPM埋点工具类
 */
public class SpmLogger {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keys already logged in this process; entries are never removed, so each key is sent at most
     * once until the process restarts.
     */
    private static HashSet<String> justOnceKeys = new HashSet<>();

    public static void spmClick(String seedID, String param1, String param2, String param3, Map<String, String> params) {
        if (!PatchProxy.proxy(new Object[]{seedID, param1, param2, param3, params}, null, changeQuickRedirect, true, "spmClick(java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.util.Map)", new Class[]{String.class, String.class, String.class, String.class, Map.class}, Void.TYPE).isSupported) {
            SocialLogger.debug("spm", "spm 埋点 " + seedID + " | " + param1 + " | " + param2 + " | " + param3);
            Behavor behavor = new Behavor();
            behavor.setSeedID(seedID);
            behavor.setBehaviourPro("SocialChat");
            behavor.setParam1(param1);
            behavor.setParam2(param2);
            behavor.setParam3(param3);
            // A null or empty map adds no ext params; each entry is copied into the Behavor and
            // also logged at debug level.
            if (params != null && params.size() > 0) {
                for (String key : params.keySet()) {
                    SocialLogger.debug("spm", key + "-----" + params.get(key));
                    behavor.addExtParam(key, params.get(key));
                }
            }
            // Reported as a click; spmWithAction differs only in sending an event under mAction.
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    public static void spmWithAction(String seedID, String param1, String param2, String param3, Map<String, String> params, String mAction) {
        if (!PatchProxy.proxy(new Object[]{seedID, param1, param2, param3, params, mAction}, null, changeQuickRedirect, true, "spmWithAction(java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.util.Map,java.lang.String)", new Class[]{String.class, String.class, String.class, String.class, Map.class, String.class}, Void.TYPE).isSupported) {
            SocialLogger.debug("spm", "spm 埋点 " + seedID + " | " + param1 + " | " + param2 + " | " + param3 + " | action " + mAction);
            Behavor behavor = new Behavor();
            behavor.setSeedID(seedID);
            behavor.setBehaviourPro("SocialChat");
            behavor.setParam1(param1);
            behavor.setParam2(param2);
            behavor.setParam3(param3);
            if (params != null && params.size() > 0) {
                for (String key : params.keySet()) {
                    SocialLogger.debug("spm", key + "-----" + params.get(key));
                    behavor.addExtParam(key, params.get(key));
                }
            }
            // The action string names the event type sent with this Behavor.
            LoggerFactory.getBehavorLogger().event(mAction, behavor);
        }
    }

    public static void spmWithActionJustOnce(String seedID, String param1, String param2, String param3, Map<String, String> params, String mAction) {
        if (!PatchProxy.proxy(new Object[]{seedID, param1, param2, param3, params, mAction}, null, changeQuickRedirect, true, "spmWithActionJustOnce(java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.util.Map,java.lang.String)", new Class[]{String.class, String.class, String.class, String.class, Map.class, String.class}, Void.TYPE).isSupported) {
            try {
                // Key is user id, seed id and action joined by "|", for example
                // "u1|a.b.c|exposure"; params are not part of the key, so a second call with other
                // params is still skipped.
                String s = ((AccountService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(AccountService.class.getName())).getCurrentLoginUserId() + "|" + seedID + "|" + mAction;
                if (!justOnceKeys.contains(s)) {
                    // The key is recorded before sending, so if spmWithAction then throws, the
                    // event is not retried.
                    justOnceKeys.add(s);
                    spmWithAction(seedID, param1, param2, param3, params, mAction);
                }
            } catch (Throwable e) {
                // Any failure, such as a failed account lookup, is logged and the event is not
                // sent.
                SocialLogger.error("pb", e);
            }
        }
    }
}
