/*
 * Keeps a per-tag pool of up to three width/height samples and reports a size only once the
 * readings agree. Each sample is stored as (larger side, smaller side), so a rotated screen gives
 * the same point. sampling fills a tag's pool until three equal points are held. getSize records
 * the new reading and then picks between the settled pool value and the raw reading. The
 * screen-size calls feed display metrics in under STRATEGY_SCREEN_SIZE, and clear empties the
 * pools so sampling starts over; one shared instance holds every pool.
 */
package com.belrovia.wealth.financechart.view.common;

import android.graphics.Point;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StrategySize {
    /**
     * Created eagerly, so getInstance needs no lazy setup and every caller shares the same pools.
     */
    private static StrategySize mInstance = new StrategySize();
    /**
     * Sample count at which a tag's pool counts as settled; samplingDone compares against it.
     */
    private final int mPoolSize = 3;
    public static final String STRATEGY_SCREEN_SIZE = "STRATEGY_SCREEN_SIZE_?#^";
    /**
     * Maps each tag to its samples; after sampling a list holds one to three points, each
     * normalized to (max, min), and after clear it holds none.
     */
    private Map<String, List<Point>> mPools = new ArrayMap<>();
    private static final String TAG = "StrategySize";

    private StrategySize() {

    }

    public static StrategySize getInstance(){
        return mInstance;
    }

    private Point getScreenSize(WindowManager manager) {
        final DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;

        return getSize(STRATEGY_SCREEN_SIZE, w, h);
    }

    /**
     * Records the reading first, so the result already reflects it. A settled pool returns its
     * first stored point. Two stored equal points are returned even when this reading differs:
     * pool [(1920,1080),(1920,1080)] with reading 1000x1920 gives (1920,1080). Otherwise the
     * reading comes back as (max, min). An empty tag gives (0,0) and stores nothing.
     */
    private Point getSize(String tag, int w, int h) {
        Point size;
        if(TextUtils.isEmpty(tag)){
            LoggerFactory.getTraceLogger().debug(TAG, "Tag is empty");
            return new Point(0, 0);
        }

        sampling(tag, w, h);
        List<Point> points = mPools.get(tag);
        if(samplingDone(tag)){
            Point p1 = points.get(0);
            return p1;
        } else{
            // Normalizing makes a 1080x1920 and a 1920x1080 reading compare equal.
            Point p = new Point(Math.max(w, h),Math.min(w, h));
            if(points.size() <= 1){
                size = p;
            } else if(points.size() < mPoolSize){
                Point p1 = points.get(0);
                Point p2 = points.get(1);
                if(p1.equals(p2)){
                    return p1;
                }
                size = p;
            } else {
                size = p;
            }
        }
        return size;
    }

    private boolean samplingDone(String tag) {
        // A tag with no pool yet counts as not settled.
        return mPools.containsKey(tag) && mPools.get(tag).size() >= mPoolSize;
    }

    /**
     * Empties every list but keeps the keys, so each tag restarts sampling from zero samples.
     */
    public void clear(){
        Set<Map.Entry<String, List<Point>>> entrySet = mPools.entrySet();
        for(Map.Entry<String, List<Point>> entry : entrySet){
            clear(entry.getKey());
        }
    }

    public void clear(String tag){
        if(mPools.containsKey(tag)) {
            mPools.get(tag).clear();
        }
    }

    /**
     * Height is the width of the opposite orientation: on a vertical screen it is point.x, the
     * larger side.
     */
    public int getScreenHeight(WindowManager manager, boolean verticalScreen) {
        return getScreenWidth(manager, !verticalScreen);
    }

    public int getScreenWidth(WindowManager manager, boolean verticalScreen) {
        Point point = getScreenSize(manager);
        LoggerFactory.getTraceLogger().debug(TAG, STRATEGY_SCREEN_SIZE + ": Get screen size: " + point.x +
        ", " + point.y);
        // point.x is the larger side and point.y the smaller, so a vertical screen's width is the
        // smaller side.
        return verticalScreen ? point.y : point.x;
    }

    public int getSizeHeight(String tag, int w, int h, boolean verticalScreen) {
        return getSizeWidth(tag, w, h, !verticalScreen);
    }

    public int getSizeWidth(String tag, int w, int h, boolean verticalScreen) {
        Point point = getSize(tag, w, h);
        LoggerFactory.getTraceLogger().debug(TAG, tag + ": Get screen size: " + point.x +
                ", " + point.y);
        return verticalScreen ? point.y : point.x;
    }

    /**
     * A null manager is ignored; otherwise the current metrics become one sample under
     * STRATEGY_SCREEN_SIZE.
     */
    public void sampling(WindowManager manager) {
        if(null == manager){
            return;
        }
        final DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;

        sampling(STRATEGY_SCREEN_SIZE, w, h);
    }

    public void sampling(String tag, int w, int h) {
        if(TextUtils.isEmpty(tag)){
            LoggerFactory.getTraceLogger().debug(TAG, "Tag is empty");
            return;
        }

        // Creates the pool on first use, so samplingDone and getSize find a list for any non-empty
        // tag.
        if(!mPools.containsKey(tag)){
            mPools.put(tag, new ArrayList<Point>());
        }

        LoggerFactory.getTraceLogger().debug(TAG, tag + ": Sampling start");
        if(samplingDone(tag)) {
            LoggerFactory.getTraceLogger().debug(TAG, tag + ": No need sampling");
            return;
        }

        Point p = new Point(Math.max(w, h), Math.min(w, h));
        LoggerFactory.getTraceLogger().debug(TAG, tag + ": Sampling size: " + p.x +
                ", " + p.y);
        List<Point> points = mPools.get(tag);

        // The first two readings are kept as they come, equal or not.
        if(points.size() < 2){
            LoggerFactory.getTraceLogger().debug(TAG, tag + ": Current sample number is: " +
            points.size());
            points.add(p);
        } else {
            Point p1 = points.get(0);
            Point p2 = points.get(1);
            // Two agreeing samples accept only a third equal reading, which settles the pool.
            if(p1.equals(p2)){
                if(p.equals(p1)){
                    LoggerFactory.getTraceLogger().debug(TAG, tag + ": Current sample number is: 2, and all of three are equal");
                    points.add(p);
                } else {
                    LoggerFactory.getTraceLogger().debug(TAG, tag + ": Current sample number is: 2, but they are not equal to me");
                }
            } else {
                // When the two samples disagree, a reading matching one of them drops the other:
                // [A,B] plus A becomes [A,A], and the next A settles it. A reading matching
                // neither leaves the pool unchanged.
                if(p1.equals(p)){
                    points.remove(1);
                    points.add(p);
                    LoggerFactory.getTraceLogger().debug(TAG, tag + ": Current sample number is: 2, " +
                            "they aren't equal, index 0 is equal to me");
                } else if(p2.equals(p)){
                    points.remove(0);
                    points.add(p);
                    LoggerFactory.getTraceLogger().debug(TAG, tag + ": Current sample number is: 2, " +
                            "they aren't equal, index 1 is equal to me");
                } else {
                    LoggerFactory.getTraceLogger().debug(TAG, tag + ": Current sample number is: 2, " +
                            "all of us aren't equal to each other");
                }
            }
        }
    }
}
