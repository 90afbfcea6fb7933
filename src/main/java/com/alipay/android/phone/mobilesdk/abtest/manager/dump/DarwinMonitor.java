/*
 * Keeps process-wide state in static fields: a map from randomly generated keys to changed flags,
 * and two counters. A caller first gets a key from register. After that, triggerChange sets its
 * flag, isChanged reads it and reset clears it. Calls with a key that was never registered are
 * ignored or read as false. The increment methods bump the two counters, and the get-and-reset
 * methods read and zero them, so each read returns the count since the previous read.
 */
package com.alipay.android.phone.mobilesdk.abtest.manager.dump;

import com.alipay.android.hackbyte.ClassVerifier;

import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class DarwinMonitor {

    /**
     * Only register adds entries and nothing removes them, so a key stays valid for the life of
     * the process.
     */
    private static ConcurrentMap<String, AtomicBoolean> dataIsChangedMap = new ConcurrentHashMap<String, AtomicBoolean>();

    private static AtomicLong oldDumpTime = new AtomicLong(0);
    private static AtomicLong newDumpTime = new AtomicLong(0);

    public DarwinMonitor() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Builds an 8-character key, each character drawn from 36 lowercase letters and digits, giving
     * 36^8 possible keys.
     */
    private static String generateKey() {
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 8; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    public static long getNewDumpAndReset(){
        // getAndSet reads and zeroes in one atomic step, so an increment racing with this call
        // lands either in this result or in the next one.
        return newDumpTime.getAndSet(0);
    }

    public static long getOldDumpAndReset(){
        return oldDumpTime.getAndSet(0);
    }

    public static boolean isChanged(String key) {
        // Two lookups are used, but since entries are never removed, a key found by containsKey is
        // still there for get.
        if (dataIsChangedMap.containsKey(key)) {
            return dataIsChangedMap.get(key).get();
        } else {
            return false;
        }
    }

    public static void newDumpIncrement(){
        newDumpTime.incrementAndGet();
    }

    public static void oldDumpIncrement(){
        oldDumpTime.incrementAndGet();
    }

    public static String register() {
        // The lock makes the unused-key check and the put one step, so two concurrent
        // registrations cannot receive the same key.
        synchronized (DarwinMonitor.class) {
            String key = generateKey();

            // Redraws until the key is unused, so a collision never overwrites an earlier key's
            // flag.
            while (dataIsChangedMap.containsKey(key)) {
                key = generateKey();
            }
            dataIsChangedMap.put(key, new AtomicBoolean(false));
            return key;
        }
    }

    public static void reset(String key) {
        if (dataIsChangedMap.containsKey(key)) {
            dataIsChangedMap.get(key).set(false);
        }
    }


    public static void triggerChange(String key) {
        if (dataIsChangedMap.containsKey(key)) {
            dataIsChangedMap.get(key).set(true);
        }
    }

}
