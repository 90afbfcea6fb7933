/*
 * Passes when the wallet version fully matches any entry in a comma-separated list of regular
 * expressions, and passes any known version when the rule is empty.
 */
package com.alipay.android.phone.easyab.core.plugins;

import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.easyab.core.AbTestService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WalletRulePlugin extends BasePlugin {
    public WalletRulePlugin(String ruleMsg) {
        super(ruleMsg);
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public boolean checkRule(AbTestService.InherentProperties inherentProperties) {
        // No version fails the rule regardless of the rule text.
        if (TextUtils.isEmpty(inherentProperties.walletVersion)) {
            return false;
        }

        if (TextUtils.isEmpty(ruleMsg)) {
            return true;
        }

        String[] matchs = ruleMsg.split(",");
        boolean match = false;
        for (int i = 0; i < matchs.length; i++) {
            // Entries are patterns, not literals: "10.1.0" also matches "10x1x0" because '.'
            // matches any character, and the loop stops at the first full match.
            Pattern pattern = Pattern.compile(matchs[i].trim());
            Matcher matcher = pattern.matcher(inherentProperties.walletVersion);
            match = matcher.matches();
            if (match) {
                break;
            }
        }

        return match;
    }
}
