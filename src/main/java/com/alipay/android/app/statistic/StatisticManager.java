package com.alipay.android.app.statistic;

import com.alipay.android.app.statistic.logfield.LogField;
import com.alipay.android.app.util.LogUtils;

/**
 * The old cashier's statistic log: the fields it gets are written to the cashier's log.
 */
public class StatisticManager {

    public static void addLogFields(LogField[] fields) {
        if (fields == null) {
            return;
        }
        for (LogField field : fields) {
            if (field != null) {
                LogUtils.record(8, "", "StatisticManager::addLogFields", field.format());
            }
        }
    }
}
