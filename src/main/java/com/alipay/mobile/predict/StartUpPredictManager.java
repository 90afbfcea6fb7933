/*
 * Keeps a process-wide singleton map from hourly time-slot keys to TimeQuantumModel statistics,
 * restored from SharedPreferences when the instance is first created. arrangeAndPruneModels drops
 * days older than the configured window, recomputes each slot's day weights, rates and flags, and
 * deletes slots left with no days. getAdaptedTimeQuantums only reads the flags and rates that
 * pruning leaves, so it must run afterwards; it returns the qualifying slot keys, best first.
 * buildTimeQuantumKey turns a timestamp into an hour-slot key, and SaveCacheToSpRunnable writes
 * the same map back to storage.
 */
package com.alipay.mobile.predict;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 启动预测管理类
 */
public class StartUpPredictManager {

    /**
     * volatile so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile StartUpPredictManager instance;
    /**
     * Package-private so SaveCacheToSpRunnable can open the same preferences file through it.
     */
    Context context;
    /**
     * 记录时间段信息 Key: 格式为11:00:00-12:00:00 Value: 对应时间段的统计信息
     */
    public Map<String, TimeQuantumModel> timeQuantumModels;

    private StartUpPredictManager() {
        this.context = LoggerFactory.getLogContext().getApplicationContext();
        // A missing, empty or unreadable cache yields null here, so the manager falls back to an
        // empty map and starts counting from nothing.
        this.timeQuantumModels = loadCacheFromSP();
        if (timeQuantumModels == null) {
            timeQuantumModels = new HashMap<String, TimeQuantumModel>();
        }
    }

    public static StartUpPredictManager getInstance() {
        if (instance == null) {
            synchronized (StartUpPredictManager.class) {
                if (instance == null) {
                    instance = new StartUpPredictManager();
                }
            }
        }
        return instance;
    }

    /**
     * 根据指定时间，构造时间段Key
     * 
     * @param dateMillis
     * @return
     */
    public static String buildTimeQuantumKey(long dateMillis) {
        // Truncates to the start of the hour and appends the next hour, e.g. 9:42:17 gives
        // "9:00:00-10:00:00"; the H pattern drops the leading zero, and 23:xx gives
        // "23:00:00-0:00:00" because the lenient Calendar rolls hour 24 over to the next day.
        StringBuilder timeQuantumBuilder = new StringBuilder("");
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date(dateMillis));

        // 重置分钟,秒
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);

        String start = StartUpUtil.formatTime(instance.getTimeInMillis(), "H:mm:ss");
        timeQuantumBuilder.append(start);
        timeQuantumBuilder.append("-");

        // 往后加一个小时
        instance.set(Calendar.HOUR_OF_DAY, instance.get(Calendar.HOUR_OF_DAY) + 1);
        String end = StartUpUtil.formatTime(instance.getTimeInMillis(), "H:mm:ss");
        timeQuantumBuilder.append(end);

        new StringBuilder("initKeyWithTime = ").append(timeQuantumBuilder.toString());
        return timeQuantumBuilder.toString();
    }

    /**
     * 从SP中读取缓存Map
     * 
     * @return
     */
    @SuppressWarnings("unchecked")
    private HashMap<String, TimeQuantumModel> loadCacheFromSP() {
        HashMap<String, TimeQuantumModel> hashMap = null;
        try {
            // The file name and key must match the ones written by SaveCacheToSpRunnable.
            SharedPreferences sp = context.getSharedPreferences("start_predict_file", Context.MODE_PRIVATE);
            // An absent key returns the empty default, which skips deserialization and leaves the
            // result null.
            String cacheStr = sp.getString("start_predict_key", "");
            if (!TextUtils.isEmpty(cacheStr)) {
                // 把字符串转为字节数组
                byte[] mobileBytes = Base64.decode(cacheStr);
                ByteArrayInputStream fis = new ByteArrayInputStream(mobileBytes);
                ObjectInputStream ois = new ObjectInputStream(fis);
                hashMap = (HashMap<String, TimeQuantumModel>) ois.readObject();
                ois.close();
                fis.close();
            }
        } catch (Throwable e) {
            // Any decode or deserialization error, including an InvalidClassException when the
            // stored classes no longer match, ends in null so the constructor starts with an empty
            // map.
            new StringBuilder("getCacheFromSP, msg=").append(e);
            hashMap = null;
        }

        return hashMap;
    }

    /**
     * 整理时间段的信息，包括衰退因子计算，规则1和规则2的评估计算
     */
    public final void arrangeAndPruneModels() {
        // 最大衰退天数
        int maxDays = StartUpUtil.getMaxDays();
        // 初始衰退因子
        double initialFactor = StartUpUtil.calcInitialFactor();
        // Empty slots are collected first and removed in a second loop, because removing from the
        // map while iterating its keySet would throw ConcurrentModificationException.
        Map<String, TimeQuantumModel> cleanMap = new HashMap<String, TimeQuantumModel>();

        for (String key : this.timeQuantumModels.keySet()) {
            TimeQuantumModel timeQuantumModel = this.timeQuantumModels.get(key);
            // Drops days outside the window and, only if some remain, refreshes this slot's day
            // weights, rates and pass flags.
            timeQuantumModel.arrangeDayUpList(maxDays, initialFactor);

            if (timeQuantumModel.isTimeQuantumDayUpListEmpty()) {
                cleanMap.put(key, timeQuantumModel);
            }
        }

        // 清理长期失效数据
        for (String key : cleanMap.keySet()) {
            this.timeQuantumModels.remove(key);
        }
    }

    /**
     * 获取在规则1或规则2标准下，可以应用到推荐的资源集合，使用“，”分隔 注意：该方法的调用依赖于arrangeAndPruneModels方法，否则获取的数据不准确
     * 
     * @return
     */
    public final String getAdaptedTimeQuantums() {
        String resultStr = "";
        // Returns "" for a null or empty map, and also when no slot passes either rule.
        if (timeQuantumModels != null && !timeQuantumModels.isEmpty()) {
            List<TimeQuantumModel> timeQuantumList = new ArrayList<TimeQuantumModel>();
            for (String key : this.timeQuantumModels.keySet()) {
                TimeQuantumModel timeQuantumModel = this.timeQuantumModels.get(key);
                // A slot qualifies when rule 1 or rule 2 reached the border rate at the last
                // arrangement.
                if (timeQuantumModel.isTimeQuantumAdapte()) {
                    timeQuantumList.add(timeQuantumModel);
                }
            }

            // 如果过滤后为空，返回空字符串
            if (timeQuantumList.isEmpty()) {
                return resultStr;
            }

            // 排序，优先按照规则1的标准排序
            Collections.sort(timeQuantumList, new Comparator<TimeQuantumModel>() {
                @Override
                public int compare(TimeQuantumModel timeQuantumModel1, TimeQuantumModel timeQuantumModel2) {
                    // Slots passing rule 1 come first, ordered by rate1 descending; the rest
                    // follow, ordered by rate2 descending. Ties return 1, as does a slot without
                    // rule 1 compared against one that has it, so the comparator never returns 0.
                    int result = 1;
                    if (timeQuantumModel1.isTimeQuantumSuc1()) {
                        if (!timeQuantumModel2.isTimeQuantumSuc1()) {
                            result = -1;
                        } else {
                            result = timeQuantumModel2.getTimeQuantumRate1() >= timeQuantumModel1.getTimeQuantumRate1() ? 1 : -1;
                        }
                    } else if (!timeQuantumModel2.isTimeQuantumSuc1()) {
                        result = timeQuantumModel2.getTimeQuantumRate2() >= timeQuantumModel1.getTimeQuantumRate2() ? 1 : -1;
                    }

                    return result;
                }
            });

            StringBuilder resultBuilder = new StringBuilder("");
            // Only the first 24 sorted keys are joined, with commas between them and none at the
            // end.
            int limitCount = timeQuantumList.size() <= 24 ? timeQuantumList.size() : 24;
            for (int i = 0; i < limitCount; i++) {
                resultBuilder.append(timeQuantumList.get(i).getTimeQuantumStr());
                if (i != limitCount - 1) {
                    resultBuilder.append(",");
                }
            }
            resultStr = resultBuilder.toString();
        }

        return resultStr;
    }

}
