/*
 * Serializable pairing of a timing value with the TypeConfigs that apply at it, which
 * StartStrategy selects by exact match on when.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.strategy;

import java.io.Serializable;
import java.util.List;

public class TimingConfig implements Serializable {

    public int when;
    public List<TypeConfig> typeConfigs;

    public TimingConfig() {
    }

    public TimingConfig(int when, List<TypeConfig> typeConfigs) {
        this.when = when;
        this.typeConfigs = typeConfigs;
    }
}
