/*
 * Static entry points for counting an event. Every overload funnels into the three-argument form,
 * using a count of 1 and null extra parameters where they are left out, and that form passes the
 * values to the CounterManager singleton's addCount.
 */
package com.alipay.mobile.forerunner.runner;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.forerunner.db.CounterManager;

import java.util.HashMap;

/**
 * @ClassName: Counter
 * @Description: 计数器Api
 */
public class Counter extends BaseRunner {

    public Counter() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public static void count(String eventId) {
        count(eventId, 1);
    }

    public static void count(String eventId, int count) {
        count(eventId, count, null);
    }

    /**
     * exParams is passed on unchanged, so the overloads that omit it deliver null to addCount.
     */
    public static void count(String eventId, int count, HashMap<String, String> exParams) {
        CounterManager.getInstance().addCount(eventId, count, exParams);
    }

    public static void count(String eventId, HashMap<String, String> exParams) {
        count(eventId, 1, exParams);
    }

}
