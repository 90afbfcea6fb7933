package com.lorrezo.android.mist.core.internal;

import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;

import java.util.Map;

/**
 * Reports the engine's outcomes to the host's monitor (as "mtBizResport" events): a template
 * that fails to parse or render, a page's templates that fail to come by RPC, and a page that
 * came up dynamically.
 */
public final class MonitorUtils {

    static final String BIZ = "MIST_DYNAMIC";

    private MonitorUtils() {
    }

    private static void report(String sub, String target, Map params, String... args) {
        Config config = MistCore.getInstance().getConfig();
        if (config != null && config.getMonitor() != null) {
            config.getMonitor().monitor("mtBizResport", BIZ, sub + ":" + target, params, args);
        }
    }

    public static void failedDynamicParse(String templateName, Map params, String reason) {
        report("parse_fail", templateName, params, reason);
    }

    public static void failedDynamicRender(String templateName, Map params, String reason) {
        report("render_fail", templateName, params, reason);
    }

    public static void failedDynamicPageRpc(String bizCode) {
        report("rpc_fail", bizCode, null);
    }

    public static void successDynamicPage(Env env) {
        report("page_success", env == null ? null : env.bizCode, null);
    }
}
