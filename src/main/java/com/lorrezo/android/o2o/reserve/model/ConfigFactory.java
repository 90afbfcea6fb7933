/*
 * Picks ConfigNowMgr when isNow is true, otherwise ConfigPreMgr.
 */
package com.lorrezo.android.o2o.reserve.model;

public class ConfigFactory {

    public static ConfigMgr createConfigMgr(boolean isNow) {
        ConfigMgr mgr = isNow ? new ConfigNowMgr() : new ConfigPreMgr();
        return mgr;
    }

}
