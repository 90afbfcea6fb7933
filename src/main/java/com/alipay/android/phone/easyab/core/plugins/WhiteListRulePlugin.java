/*
 * Passes only users whose id equals, exactly as a string, one trimmed entry of a comma-separated
 * list; an empty list passes any user with an id.
 */
package com.alipay.android.phone.easyab.core.plugins;

import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.easyab.core.AbTestService;

public class WhiteListRulePlugin extends BasePlugin {
    public WhiteListRulePlugin(String ruleMsg) {
        super(ruleMsg);
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    boolean checkRule(AbTestService.InherentProperties inherentProperties) {
        // A missing user id fails even an empty list.
        if (TextUtils.isEmpty(inherentProperties.userId)) {
            return false;
        }

        if (TextUtils.isEmpty(ruleMsg)) {
            return true;
        }

        String[] matchs = ruleMsg.split(",");
        boolean result = false;
        for (int i = 0; i < matchs.length; i++) {
            // Entries are trimmed but the id is not, so an id with surrounding spaces never
            // matches.
            result = TextUtils.equals(matchs[i].trim(), inherentProperties.userId);
            if (result) {
                break;
            }
        }

        return result;
    }
}
