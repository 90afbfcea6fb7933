/*
 * Works out how long payee mode was on during the previous local day and sends one
 * "payee_ModeReport" behaviour event with that duration and the day's screen-off and
 * move-to-background counts. Start and stop times come from preferences as string sets keyed by
 * the day's start in milliseconds. They are parsed and merged into one time-ordered list of
 * flagged events, which is summed into on-periods. Missing edges are filled with local day
 * boundaries from Calendar. reportYesterday is the entry point, and its per-day flag keeps it to
 * one report a day.
 */
package com.alipay.mobile.rome.voicebroadcast.helper;

import android.content.SharedPreferences;
import android.support.v4.util.Pair;

import com.alipay.mobile.rome.voicebroadcast.tts.VoiceBehaviorLogger;
import com.alipay.mobile.rome.voicebroadcast.util.model.ReportData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Set;

final class PayeeModeReport {

    /**
     * The result is whole seconds. Unparseable entries are dropped, and if no usable times remain
     * the result is a full day (86400) when payee mode is on now, or 0 when it is off.
     */
    private static int getDurationSeconds(Set<String> starts, Set<String> stops) {
        int durationSeconds = 0;
        if (starts.isEmpty() && stops.isEmpty()) {
            durationSeconds = PayeeModeController.isPayeeModeEnabled() ? 86400 : 0;
        } else {
            List<Long> startsMillis = new ArrayList<>();
            for (String start : starts) {
                try {
                    startsMillis.add(Long.parseLong(start));
                } catch (Throwable ignored) {
                }
            }
            // The lists must be sorted so that get(0) below picks the earliest start and the
            // earliest stop.
            Collections.sort(startsMillis);
            List<Long> stopsMillis = new ArrayList<>();
            for (String stop : stops) {
                try {
                    stopsMillis.add(Long.parseLong(stop));
                } catch (Throwable ignored) {
                }
            }
            Collections.sort(stopsMillis);
            if (startsMillis.isEmpty() && stopsMillis.isEmpty()) {
                durationSeconds = PayeeModeController.isPayeeModeEnabled() ? 86400 : 0;
            } else if (startsMillis.isEmpty()) {
                // Only stops: mode was on from the start of the day until the first stop
                long firstStopMillis = stopsMillis.get(0);
                long startOfDay = getStartOfDayMillis(firstStopMillis);
                // Example: a single stop at 08:30 gives 8.5 hours after local midnight, which is
                // 30600 seconds.
                durationSeconds = (int) (Math.max(0, firstStopMillis - startOfDay) / 1000L);
            } else if (stopsMillis.isEmpty()) {
                // Only starts: mode was on from the first start until the end of the day
                long firstStartMillis = startsMillis.get(0);
                long nextDayStart = getNextDayStartMillis(firstStartMillis);
                // Example: a single start at 20:00 counts until the next midnight, which is 14400
                // seconds.
                durationSeconds = (int) (Math.max(0, nextDayStart - firstStartMillis) / 1000L);
            } else {
                // true marks a start, false marks a stop
                List<Pair<Boolean, Long>> boolLongPair = new ArrayList<>();
                for (Long firstStart : startsMillis) {
                    boolLongPair.add(Pair.create(true, firstStart));
                }
                for (Long firstStop : stopsMillis) {
                    boolLongPair.add(Pair.create(false, firstStop));
                }
                // Both lists are non-empty here, so sumDurationMillis always receives at least two
                // events.
                durationSeconds = (int) (sumDurationMillis(boolLongPair) / 1000L);
            }
        }

        return durationSeconds;
    }

    /**
     * Fields 11 to 14 of Calendar are hour of day, minute, second and millisecond. Example: offset
     * 0 gives today's local midnight and -1 gives yesterday's.
     */
    static long getDayStartMillis(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        return calendar.getTimeInMillis();
    }

    private static long getStartOfDayMillis(long dayMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dayMillis);
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        return calendar.getTimeInMillis();
    }

    private static long sumDurationMillis(List<Pair<Boolean, Long>> booleanLongList) {
        // The sort is stable, so a start and a stop with the same time keep start-then-stop order
        // and add zero. Example: stop 08:00 and start 20:00 count midnight to 08:00, then 20:00 to
        // the next midnight, for 12 hours in all. A start while on or a stop while off is skipped.
        Collections.sort(booleanLongList, PairTimeComparator.ASCENDING_BY_TIME);
        long durationMillis = 0;
        // If the first event is a stop, the mode was already on at the start of the day
        boolean enabled = booleanLongList.get(0).first == false;
        long longValueOfStart = enabled ? getStartOfDayMillis(booleanLongList.get(0).second) : booleanLongList.get(0).second;
        for (Pair<Boolean, Long> booleanLong : booleanLongList) {
            if (enabled) {
                if (!booleanLong.first) {
                    durationMillis += Math.max(0, booleanLong.second - longValueOfStart);
                    enabled = false;
                }
            } else if (booleanLong.first) {
                longValueOfStart = booleanLong.second;
                enabled = true;
            }
        }

        // A trailing start counts until the end of that day
        Pair<Boolean, Long> lastBoolLongPair = booleanLongList.get(booleanLongList.size() - 1);
        // The tail is counted from the kept start, which may be earlier than the last start.
        if (lastBoolLongPair.first) {
            durationMillis += Math.max(0, getNextDayStartMillis(longValueOfStart) - longValueOfStart);
        }

        return durationMillis;
    }

    static void reportYesterday() {
        VoiceHelperPrefs voiceHelperPrefs = new VoiceHelperPrefs();
        long startOfToday = getDayStartMillis(0);
        if (!voiceHelperPrefs.getPreferences().getBoolean("HAS_REPORTED_" + startOfToday, false)) {
            // The flag is committed before the report is built, so the event is attempted at most
            // once per day even if a later step throws.
            voiceHelperPrefs.getPreferences().edit().putBoolean("HAS_REPORTED_" + startOfToday, true).commit();
            long startOfYesterday = getDayStartMillis(-1);
            SharedPreferences sharedPreferences = voiceHelperPrefs.getPreferences();
            // The keys end in yesterday's day-start millis, matching the SCREEN_OFF_ counter that
            // PayeeVoiceAlertTask writes under each day's start.
            Set<String> starts = sharedPreferences.getStringSet("PAYEE_START_" + startOfYesterday, null);
            Set<String> stops = sharedPreferences.getStringSet("PAYEE_STOP_" + startOfYesterday, null);
            int screenOffs = sharedPreferences.getInt("SCREEN_OFF_" + startOfYesterday, 0);
            int moveToBgs = sharedPreferences.getInt("MOVE_TO_BG_" + startOfYesterday, 0);
            ReportData<Set<String>, Set<String>, Integer, Integer> reportData = new ReportData<>(VoiceHelperPrefs.sanitize(starts), VoiceHelperPrefs.sanitize(stops), screenOffs, moveToBgs);
            VoiceBehaviorLogger.create("payee_ModeReport").addParam("dayStart", String.valueOf(startOfYesterday)).addParam("duration", String.valueOf(getDurationSeconds(reportData.starts, reportData.stops))).addParam("screenOffs", String.valueOf(reportData.screenOffs)).addParam("moveToBgs", String.valueOf(reportData.moveToBgs)).send();
            // Runs after the report is sent and passes the start of the day before yesterday.
            voiceHelperPrefs.clearExpiredRecords(getDayStartMillis(-2));
        }
    }

    /**
     * The day is added before the time fields are zeroed, so Calendar handles month and year
     * rollover, and the result is correct on days that are not 24 hours long.
     */
    private static long getNextDayStartMillis(long dayMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dayMillis);
        calendar.add(Calendar.DATE, 1);
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        return calendar.getTimeInMillis();
    }
}
