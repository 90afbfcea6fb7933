/*
 * Passes when the device OS level equals any integer in a comma-separated rule list; an empty rule
 * passes any known level.
 */
package com.alipay.android.phone.easyab.core.plugins;

import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.easyab.core.AbTestService;
import com.alipay.android.phone.easyab.core.Logger;

public class OsRulePlugin extends BasePlugin {
    public static final String TAG = "OsRulePlugin";

    public OsRulePlugin(String ruleMsg) {
        super(ruleMsg);
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public boolean checkRule(AbTestService.InherentProperties inherentProperties) {

        // A level of 0 counts as unknown and always fails.
        if (inherentProperties.osLevel == 0) {
            return false;
        }

        if (TextUtils.isEmpty(ruleMsg)) {
            return true;
        }

        String[] matchs = ruleMsg.split(",");
        boolean match = false;
        for (int i = 0; i < matchs.length; i++) {
            try {
                // For rule "21, 23" and level 23, the first entry misses and the second matches;
                // an entry like "2x" throws NumberFormatException, which is logged and skipped so
                // later entries are still checked.
                int osL = Integer.parseInt(matchs[i].trim());
                if (inherentProperties.osLevel == osL) {
                    match = true;
                }
            } catch (Exception e) {
                Logger.e(TAG, "Parse " + matchs[i] + " Error", e);
            }
            if (match) {
                break;
            }
        }

        return match;
    }
}
