/*
 * Passes when the device model fully matches any entry in a comma-separated list of regular
 * expressions, and passes every known model when the rule is empty.
 */
package com.alipay.android.phone.easyab.core.plugins;

import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.easyab.core.AbTestService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModelRulePlugin extends BasePlugin {
    public ModelRulePlugin(String ruleMsg) {
        super(ruleMsg);
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public boolean checkRule(AbTestService.InherentProperties inherentProperties) {
        // No model fails the rule regardless of the rule text.
        if (TextUtils.isEmpty(inherentProperties.model)) {
            return false;
        }

        if (TextUtils.isEmpty(ruleMsg)) {
            return true;
        }

        String[] matchs = ruleMsg.split(",");
        boolean match = false;
        for (int i = 0; i < matchs.length; i++) {
            // A rule "A1, B.*" splits into "A1" and "B.*" after trimming; model "B20" fails the
            // first, matches the second, and the loop stops there.
            Pattern pattern = Pattern.compile(matchs[i].trim());
            Matcher matcher = pattern.matcher(inherentProperties.model);
            match = matcher.matches();
            if (match) {
                break;
            }
        }

        return match;
    }
}
