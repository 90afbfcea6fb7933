package com.alipay.mobile.nebulax.common.config;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Which apps NebulaX opens, from the config "nebulax_applist": "all", "none", or a comma list of
 * app ids with the kinds "tiny_inner", "tiny_outer" and "h5" (PARTIAL). Until a config is applied
 * (and for an empty one) nothing is switched: NONE before any config, PARTIAL with no ids after an
 * empty one, as the event tracker reads the same config.
 */
public class NXSwitchStrategy {

    public enum Type {
        NONE, PARTIAL, ALL
    }

    private static volatile NXSwitchStrategy sInstance;

    private Type switchType = Type.NONE;

    private final Set<String> appIds = new HashSet<>();

    private boolean tinyInnerEnabled;

    private boolean tinyOuterEnabled;

    private boolean h5Enabled = true;

    private NXSwitchStrategy() {
    }

    public static NXSwitchStrategy getInstance(Context context) {
        if (sInstance == null) {
            synchronized (NXSwitchStrategy.class) {
                if (sInstance == null) {
                    sInstance = new NXSwitchStrategy();
                }
            }
        }
        return sInstance;
    }

    /** The same as getInstance. */
    public static NXSwitchStrategy g(Context context) {
        return getInstance(context);
    }

    public synchronized Type getSwitchType() {
        return switchType;
    }

    /** Applies a value of the config "nebulax_applist" (see the class). */
    public synchronized void applyConfig(String config) {
        switchType = Type.PARTIAL;
        appIds.clear();
        tinyInnerEnabled = false;
        tinyOuterEnabled = false;
        h5Enabled = false;
        if (config == null || config.trim().length() == 0) {
            return;
        }
        config = config.trim();
        if ("all".equalsIgnoreCase(config)) {
            switchType = Type.ALL;
        } else if ("none".equalsIgnoreCase(config)) {
            switchType = Type.NONE;
        } else {
            for (String token : config.split(",")) {
                token = token.trim();
                if (token.length() == 0) {
                    continue;
                }
                if ("tiny_inner".equals(token)) {
                    tinyInnerEnabled = true;
                } else if ("tiny_outer".equals(token)) {
                    tinyOuterEnabled = true;
                } else if ("h5".equals(token)) {
                    h5Enabled = true;
                } else {
                    appIds.add(token);
                }
            }
        }
    }
}
