/*
 * Base for every rule check: each subclass keeps one rule string from the business config and
 * decides whether the given inherent properties satisfy it.
 */
package com.alipay.android.phone.easyab.core.plugins;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.easyab.core.AbTestService;

public abstract class BasePlugin {
    protected String ruleMsg;

    public BasePlugin(String ruleMsg) {
        this.ruleMsg = ruleMsg;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    abstract boolean checkRule(AbTestService.InherentProperties inherentProperties);
}
