/*
 * Picks the splash entry to show at startup. getSplasher first checks a flag in shared
 * preferences. It then loads entries from a database on one worker thread, waiting at most three
 * seconds, and gives each entry a weight from its time window and its daily and total show limits.
 * It drops the entries with an invalid weight and returns the one with the highest priority among
 * the rest. Show counts live in a preferences file named by each entry's widgetId, with one key
 * per day, and getSplasher adds one to today's count for the chosen entry. hoverTime is set while
 * entries are weighed and set again for the chosen entry, so read it with getHoverTime only after
 * getSplasher.
 */
package com.alipay.mobile.quinox.splash;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.splash.SpaceObjectInfoModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A tool to get the highest priority Splasher.
 */
public class SplashGetter {
    /**
     * Weight 0 marks an entry that getSplasher removes. RESULT_VALID (2) marks one that stays.
     */
    private static final int RESULT_INVALID = 0;
    /**
     * Both SyncDbTask and getSpaceObjectInfos write this field. After a timeout,
     * getSpaceObjectInfos returns whatever it holds at that moment, which may be null or a list
     * from an earlier call.
     */
    private List<SpaceObjectInfoModel> dbList;
    private int hoverTime;
    private static final String TAG = "SplashGetter";

    /**
     * Key of the flag telling whether the splash database exists
     */
    public static final String DB_SP_EXIST_KEY = "exist";

    /**
     * Name of the shared preferences holding the database exist flag
     */
    public static final String DB_SP_TAG = "welcome_DB_exist";

    /**
     * Used for the preferences files and the files directory, and passed to the database helper.
     */
    private Activity mContext;


    public SplashGetter(Activity activity) {
        this.mContext = activity;
    }

    /**
     * Returns the first entry with the highest priority, because the comparison is strictly
     * greater. For example, priorities [3, 5, 5] give the entry at index 1. An empty list gives
     * null.
     */
    private Splasher checkPriority(List<Splasher> splashers) {
        Splasher maxPriority = null;
        if (splashers.size() <= 0) {
            maxPriority = null;
        } else {
            maxPriority = splashers.get(0);
            for (int i = 0; i < splashers.size(); i++) {
                if (splashers.get(i).getSpaceObjectInfo().priority > maxPriority.getSpaceObjectInfo().priority) {
                    maxPriority = splashers.get(i);
                }
            }
            LoggerFactory.getTraceLogger().debug("welcome", "maxPrioritySplasher= " + (maxPriority == null));
        }
        return maxPriority;
    }

    /**
     * Each call makes a new single-thread executor. Calling shutdown right after submit lets its
     * thread end once the task finishes, without stopping the task. If the 3000 ms wait runs out
     * or fails, the task keeps running and may still set dbList later.
     */
    private List<SpaceObjectInfoModel> getSpaceObjectInfos() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<List<SpaceObjectInfoModel>> future = executor.submit(new SyncDbTask());
        executor.shutdown();
        long beforeTime = System.currentTimeMillis();
        try {
            dbList = future.get(3000, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            // keep whatever the task has stored so far
        } catch (Exception e) {
            // keep whatever the task has stored so far
        }
        LoggerFactory.getTraceLogger().debug("welcome", "return list " + (System.currentTimeMillis() - beforeTime));
        return dbList;
    }

    /**
     * The active window includes the start and excludes the end, both in epoch milliseconds. With
     * start 1000 and end 2000, a time of 1000 goes on to the show-limit check, while a time of
     * 2000 gets RESULT_INVALID.
     */
    private int getSpaceWeight(Splasher splasher) {
        long curTime = System.currentTimeMillis();
        long startTime = splasher.getSpaceObjectInfo().gmtStart;
        long endTime = splasher.getSpaceObjectInfo().gmtEnd;
        LoggerFactory.getTraceLogger().debug("welcome", "curTime = " + curTime);
        LoggerFactory.getTraceLogger().debug("welcome", "getSpaceWeight startTime = " + startTime + " endTime = " + endTime);
        int weight;
        if (((startTime <= curTime) && (endTime > curTime))) {
            LoggerFactory.getTraceLogger().debug("welcome", "getSpaceWeight curTime = " + curTime);
            weight = hasTimesToShow(splasher.getSpaceObjectInfo());
        } else {
            weight = RESULT_INVALID;
            LoggerFactory.getTraceLogger().debug("welcome", "is out of date!");
        }
        return weight;
    }

    private static final int RESULT_VALID = 2;

    /**
     * Shared by hasTimesToShow and getSplasher. Dates are formatted in the default time zone, so
     * the day key changes at local midnight.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The daily limit is checked before the total limit, and a limit of 0 is skipped. Example:
     * with showTimesEveryday 2 and a count of 2 today, the entry is invalid. With
     * showTimesEveryday 0, showTimesAfter 5 and counts of 3 and 2 on two days, the total is 5 and
     * the entry is invalid.
     */
    private int hasTimesToShow(SpaceObjectInfoModel spaceObjectInfo) {
        int showTimes;
        int weight = RESULT_VALID;
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(spaceObjectInfo.widgetId, Context.MODE_PRIVATE);
        Date date = new Date(System.currentTimeMillis());
        String key = dateFormat.format(date);
        showTimes = sharedPreferences.getInt(key, 0);
        int totalTimes = SplashGetter.this.totalShowCount(sharedPreferences);
        LoggerFactory.getTraceLogger().info("welcome", "hasTimesToShow showTimes = " + showTimes + " widgetId = " + spaceObjectInfo.widgetId);

        // Set for every entry that is inside its time window, even one that then becomes invalid.
        // getSplasher overwrites it for the chosen entry.
        hoverTime = spaceObjectInfo.hoverTime;
        LoggerFactory.getTraceLogger().debug("welcome", "hoverTime" + "=spaceObjectInfo.hoverTime=" + hoverTime);

        // a limit of 0 means unlimited
        if (spaceObjectInfo.showTimesEveryday != 0 || spaceObjectInfo.showTimesAfter != 0) {
            if (showTimes >= spaceObjectInfo.showTimesEveryday && spaceObjectInfo.showTimesEveryday != 0) {
                weight = RESULT_INVALID;
                LoggerFactory.getTraceLogger().debug("welcome", "weight is RESULT_INVALID showTimes is " + showTimes);
            } else if (totalTimes >= spaceObjectInfo.showTimesAfter && spaceObjectInfo.showTimesAfter != 0) {
                weight = RESULT_INVALID;
                LoggerFactory.getTraceLogger().debug("welcome", "weight is RESULT_INVALID totalTimes is " + totalTimes);
            }

            LoggerFactory.getTraceLogger().debug("welcome", "spaceObjectInfo.showTimesEveryday is " + spaceObjectInfo.showTimesEveryday);
            LoggerFactory.getTraceLogger().debug("welcome", "spaceObjectInfo.showTimesAfter is " + spaceObjectInfo.showTimesAfter);
        }
        return weight;
    }

    /**
     * Returns false when the flag was never written, so no database read happens until something
     * stores true under this key.
     */
    private boolean needGetSplasherFromDb() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(DB_SP_TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(DB_SP_EXIST_KEY, false);
    }

    /**
     * Returns null when the flag is off or the database gives null or no rows. Otherwise it
     * returns one Splasher per row, in database order, invalid ones included, because the
     * filtering happens in getSplasher.
     */
    private List<Splasher> prepareSplasher() {
        List<Splasher> splashers = null;
        boolean ret = this.needGetSplasherFromDb();
        if (!ret) {
            LoggerFactory.getTraceLogger().debug("welcome", "!needGetSplasherFromDb");
        } else {
            List<SpaceObjectInfoModel> objects = this.getSpaceObjectInfos();
            if (objects != null && objects.size() > 0) {
                splashers = new ArrayList<Splasher>();
                for (SpaceObjectInfoModel spaceObjectInfo : objects) {
                    Splasher splasher = this.new Splasher();
                    splasher.setSpaceObjectInfo(spaceObjectInfo);
                    splasher.setWeight((getSpaceWeight(splasher)));
                    splashers.add(splasher);
                }
            } else {
                LoggerFactory.getTraceLogger().debug("welcome", "welcome num is null");
                splashers = null;
            }

        }
        return splashers;
    }

    // sums all stored show counts
    private int totalShowCount(SharedPreferences sharedPreferences) {

        int total = 0;

        // Every value is cast to Integer, so the file is expected to hold only the int day counts
        // that getSplasher writes. The sum covers every stored day.
        Collection<?> each = sharedPreferences.getAll().values();
        for (Iterator<?> it = each.iterator(); it.hasNext(); ) {
            Integer e = (Integer) it.next();
            total += e.intValue();
        }
        return total;
    }

    /**
     * Builds filesDir/welcome/<widgetId>_<last path segment of hrefUrl>. For example, hrefUrl
     * "a/b/c.png" with widgetId "w1" gives .../welcome/w1_c.png. Because split drops trailing
     * empty strings, "a/b/" gives the segment "b".
     */
    public String getPath(Splasher splasher) {
        String arr[] = splasher.getSpaceObjectInfo().hrefUrl.split("/");
        return mContext.getFilesDir().getAbsolutePath() + "/welcome/" + splasher.getSpaceObjectInfo().widgetId + "_" + arr[arr.length - 1];
    }

    public int getHoverTime() {
        return hoverTime;
    }

    public void setHoverTime(int hoverTime) {
        this.hoverTime = hoverTime;
    }

    /**
     * get the most priority Splasher.
     *
     * @return Splasher class
     */
    public Splasher getSplasher() {
        Splasher maxPrioritySplasher = null;
        List<Splasher> tmp = prepareSplasher();
        if (tmp != null && tmp.size() > 0) {
            // Removing through the iterator avoids a ConcurrentModificationException while invalid
            // entries are dropped during the loop.
            for (Iterator<Splasher> it = tmp.iterator(); it.hasNext(); ) {
                Splasher t = it.next();
                if (t.getWeight() == RESULT_INVALID) {
                    it.remove();
                }
            }
            LoggerFactory.getTraceLogger().debug("welcome", "splashers size is " + tmp.size());
            maxPrioritySplasher = this.checkPriority(tmp);

            // Makes getHoverTime match the chosen entry rather than the last entry that was
            // weighed.
            if (maxPrioritySplasher != null) {
                hoverTime = maxPrioritySplasher.getSpaceObjectInfo().hoverTime;
            }

            // count this showing
            try {
                // Counts are kept only for entries with at least one limit. Today's count goes
                // from n to n+1 (for example 1 to 2), and commit writes it synchronously. Any
                // failure is logged, and the chosen splasher is still returned.
                if (maxPrioritySplasher != null && (maxPrioritySplasher.getSpaceObjectInfo().showTimesAfter != 0 || maxPrioritySplasher.getSpaceObjectInfo().showTimesEveryday != 0)) {
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences(maxPrioritySplasher.getSpaceObjectInfo().widgetId, Context.MODE_PRIVATE);

                    Date date = new Date(System.currentTimeMillis());
                    String key = dateFormat.format(date);
                    int showTimes = sharedPreferences.getInt(key, 0);
                    sharedPreferences.edit().putInt(key, showTimes + 1).commit();
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("welcome", e);
            }
        } else {
            maxPrioritySplasher = null;
            LoggerFactory.getTraceLogger().debug("welcome", "splashers size is null");
        }
        return maxPrioritySplasher;
    }

    /**
     * Pairs one database row with its weight. It is an inner class, so prepareSplasher creates it
     * through an outer instance.
     */
    public class Splasher {
        private SpaceObjectInfoModel spaceObjectInfo;
        private int weight;

        public SpaceObjectInfoModel getSpaceObjectInfo() {
            return spaceObjectInfo;
        }

        public int getWeight() {
            return weight;
        }

        public void setSpaceObjectInfo(SpaceObjectInfoModel spaceObjectInfo) {
            this.spaceObjectInfo = spaceObjectInfo;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

    }

    /**
     * Stores the rows in dbList as well as returning them, so the waiting caller sees them through
     * the field. Any exception is swallowed and gives null.
     */
    private class SyncDbTask implements Callable<List<SpaceObjectInfoModel>> {
        @Override
        public List<SpaceObjectInfoModel> call() {
            List<SpaceObjectInfoModel> spaceObjectInfos = null;
            try {
                SplashSqlDbHelper helper = new SplashSqlDbHelper();
                dbList = helper.findSpaceObjectInfoBySql(mContext);
                spaceObjectInfos = dbList;
            } catch (Exception e) {
            }
            return spaceObjectInfos;
        }
    }
}
