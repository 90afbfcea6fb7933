/*
 * Splits users into numeric buckets: when the rule has the form digits-percent-digits, a user
 * passes if the id modulo the right number equals the left number. A missing user id always fails,
 * an empty rule passes any user with an id, and any other rule format fails.
 */
package com.alipay.android.phone.easyab.core.plugins;

import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.easyab.core.AbTestService;
import com.alipay.android.phone.easyab.core.Logger;

import java.math.BigInteger;
import java.util.regex.Pattern;

public class UserRulePlugin extends BasePlugin {
    public static final String TAG = "UserRulePlugin";

    public UserRulePlugin(String ruleMsg) {
        super(ruleMsg);
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    // Rule "hit%total": matches when userId mod total equals hit.
    private boolean checkDivideStrategy(AbTestService.InherentProperties inherentProperties) {
        // "10%" splits to a single part, since split drops the trailing empty string, so it fails
        // here.
        String[] params = ruleMsg.split("%");
        if (params.length != 2) {
            return false;
        }

        boolean result = false;
        try {
            // BigInteger accepts ids longer than a long. For "3%10", id 12345 gives 5 and fails
            // while 12343 gives 3 and passes; an empty left side ("%10"), a non-numeric id or a
            // zero total (mod throws ArithmeticException) lands in the catch and fails.
            BigInteger hit = new BigInteger(params[0]);
            BigInteger total = new BigInteger(params[1]);
            BigInteger user = new BigInteger(inherentProperties.userId);
            if (user.mod(total).compareTo(hit) == 0) {
                result = true;
            }
        } catch (Exception e) {
            Logger.e(TAG, "Parse CheckDivideStrategy Error", e);
        }

        return result;
    }

    @Override
    boolean checkRule(AbTestService.InherentProperties inherentProperties) {
        if (TextUtils.isEmpty(inherentProperties.userId)) {
            return false;
        }

        if (TextUtils.isEmpty(ruleMsg)) {
            return true;
        }

        boolean match = false;

        // Only digits on both sides of a single percent sign qualify for bucketing.
        if (Pattern.compile("\\d*%\\d*").matcher(ruleMsg).matches()) {
            match = checkDivideStrategy(inherentProperties);
        }

        return match;
    }
}
