/*
 * Reads two remote config strings and applies each component state they list through the shared
 * PreinstallGuarder. Each string holds `className=state` pairs joined by '#'. The first key sets
 * states unconditionally. The second key sets a state only when that component is currently
 * disabled. The forced list is processed first, so a component named in both lists is forced
 * before the conditional check sees it. Each pair is handled on its own, so a malformed or failing
 * pair is skipped or logged without stopping the rest.
 */
package com.alipay.android.phone.mobilesdk.monitor.handlers;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

public final class ApplyConfiguredComponentStatesRunnable implements Runnable {
    /**
     * Supplies the Context and the state-setting calls. The pair loops only parse strings and
     * delegate to it.
     */
    final PreinstallGuarder guarder;

    public ApplyConfiguredComponentStatesRunnable(PreinstallGuarder preinstallGuarder) {
        this.guarder = preinstallGuarder;
    }

    @Override
    public final void run() {
        String[] entries;
        int length;
        int i;
        // Config format: "className=state#className=state..."
        String configValueByKey = TianyanLoggingStatus.getConfigValueByKey("PreinstallGuarder_setComponentToStateForcedly", "");
        // The default is an empty string, so an absent key skips this whole block.
        if (!TextUtils.isEmpty(configValueByKey)) {
            entries = configValueByKey.split("#");
            length = entries.length;
            i = 0;
            while (i < length) {
                String entry = entries[i];
                if (!TextUtils.isEmpty(entry)) {
                    String[] pair = entry.split("=");
                    // Only exact two-part pairs pass. "a.B=1" gives ["a.B","1"]. "a.B=1=2" gives
                    // three parts and is skipped. "a.B=" drops its trailing empty part and yields
                    // one part, so it is skipped too.
                    if (pair.length == 2) {
                        String className = pair[0];
                        String stateText = pair[1];
                        if (!(TextUtils.isEmpty(className) || TextUtils.isEmpty(stateText))) {
                            try {
                                // A non-numeric state such as "x" makes Integer.parseInt throw,
                                // which the catch below logs before moving to the next pair.
                                // setComponentState catches its own failures.
                                this.guarder.setComponentState(className, Integer.parseInt(stateText));
                            } catch (Throwable e) {
                                LoggerFactory.getTraceLogger().error("PreinstallGuarder", e);
                            }
                        }
                    }
                }
                i++;
            }
        }
        // Processed after the forced list, with identical parsing rules.
        configValueByKey = TianyanLoggingStatus.getConfigValueByKey("PreinstallGuarder_setComponentToStateIfDisabled", "");
        if (!TextUtils.isEmpty(configValueByKey)) {
            entries = configValueByKey.split("#");
            length = entries.length;
            i = 0;
            while (i < length) {
                String entry = entries[i];
                if (!TextUtils.isEmpty(entry)) {
                    String[] pair = entry.split("=");
                    if (pair.length == 2) {
                        String className = pair[0];
                        String stateText = pair[1];
                        if (!(TextUtils.isEmpty(className) || TextUtils.isEmpty(stateText))) {
                            try {
                                PreinstallGuarder.setComponentToStateIfDisabled(this.guarder, className, Integer.parseInt(stateText));
                            } catch (Throwable e) {
                                LoggerFactory.getTraceLogger().error("PreinstallGuarder", e);
                            }
                        }
                    }
                }
                i++;
            }
        }
    }
}
