/*
 * Passes when the device manufacturer fully matches any entry in a comma-separated list of regular
 * expressions, and passes every known manufacturer when the rule is empty.
 */
package com.alipay.android.phone.easyab.core.plugins;

import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.easyab.core.AbTestService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ManufacturerRulePlugin extends BasePlugin {
    public ManufacturerRulePlugin(String ruleMsg) {
        super(ruleMsg);
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    boolean checkRule(AbTestService.InherentProperties inherentProperties) {
        // A missing manufacturer fails even an empty rule, so the empty-rule pass below applies
        // only to devices that report one.
        if (TextUtils.isEmpty(inherentProperties.manufacturer)) {
            return false;
        }

        if (TextUtils.isEmpty(ruleMsg)) {
            return true;
        }

        String[] matchs = ruleMsg.split(",");
        boolean match = false;
        for (int i = 0; i < matchs.length; i++) {
            // Each entry is trimmed and compiled on every call, and matches() must cover the whole
            // string, so "sam.*" matches "samsung" but "sam" does not; an invalid pattern throws
            // out of this method.
            Pattern pattern = Pattern.compile(matchs[i].trim());
            Matcher matcher = pattern.matcher(inherentProperties.manufacturer);
            match = matcher.matches();
            if (match) {
                break;
            }
        }

        return match;
    }
}
