/*
 * Passes when the operation time falls inside an inclusive interval written in the rule as two
 * "yyyy.MM.dd HH:mm" bounds joined by a hyphen; the times are compared as milliseconds from
 * Date.getTime().
 */
package com.alipay.android.phone.easyab.core.plugins;

import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.easyab.core.AbTestService;
import com.alipay.android.phone.easyab.core.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class TimeIntervalRulePlugin extends BasePlugin {
    public static final String TAG = "TimeIntervalRulePlugin";

    public TimeIntervalRulePlugin(String ruleMsg) {
        super(ruleMsg);
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    boolean checkRule(AbTestService.InherentProperties inherentProperties) {
        // A zero or negative operation time counts as unknown and fails.
        if (inherentProperties.operationTime <= 0) {
            return false;
        }

        if (TextUtils.isEmpty(ruleMsg)) {
            return true;
        }

        // Any hyphen beyond the separator yields more than two parts and fails, so the bounds must
        // use dots as written in the pattern.
        String[] intervals = ruleMsg.split("-");
        if (intervals.length != 2) {
            return false;
        }

        boolean match = false;

        try {
            // The bounds are parsed in the default time zone; a malformed bound is logged and
            // leaves match false.
            DateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            long start = sdf.parse(intervals[0]).getTime();
            long end = sdf.parse(intervals[1]).getTime();
            // Both ends are inclusive, so a time equal to start or end passes.
            if (inherentProperties.operationTime >= start && inherentProperties.operationTime <= end) {
                match = true;
            }
        } catch (Exception e) {
            Logger.e(TAG, "Parse Time Error", e);
        }

        return match;
    }
}
