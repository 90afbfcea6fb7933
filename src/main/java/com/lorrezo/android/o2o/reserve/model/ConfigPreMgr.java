/*
 * Configures the advance booking flow, where the user picks a future date and time. Besides fixed
 * tracking strings, it supplies subtitles with a built-in fallback. After loading saved choices,
 * it moves any saved dining moment that has passed forward to the next time point and adds a
 * display name for it. checkTimePoint splits that moment into a local-midnight date plus an offset
 * time, and formatDateName labels it as today, tomorrow or month-day.
 */
package com.lorrezo.android.o2o.reserve.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * @Description: 预定配置项管理
 */
public class ConfigPreMgr extends ConfigMgr {

    public ConfigPreMgr() {
        super();
        mRootKey = "pre";
        initLocalConfig();
        initServerConfig();
    }

    @Override
    public String getTitleBarSearchSpm() {
        return "a13.b7608.c18300.d33097";
    }

    @Override
    public String getOptionInfoLineSpm() {
        return "a13.b7608.c18301.d33098";
    }

    @Override
    public String getOptionPickerExpose() {
        return "a13.b7608.c18304";
    }

    @Override
    public String getPickerDiningModeSpm() {
        return "a13.b7608.c18304.d33106_";
    }

    @Override
    public String getPickerDiningDateSpm() {
        return "a13.b7608.c18304.d35928_";
    }

    @Override
    public String getPickerDiningTimeSpm() {
        return "a13.b7608.c18304.d33104_";
    }

    @Override
    public String getPickerDiningCountSpm() {
        return "a13.b7608.c18304.d33105_";
    }

    @Override
    public String getPickerCertainSpm() {
        return "a13.b7608.c18304.d33107";
    }

    @Override
    public String getPickerClearSpm() {
        return "a13.b7608.c18304.d33122";
    }

    @Override
    public String getMenuGroupSpm(String title) {
        String spm = "";
        // A null or unknown title gives an empty string; this flow has "mg_range" where the
        // immediate flow has "mg_order_especial".
        if ("mg_category_v1".equalsIgnoreCase(title) || "mg_category".equalsIgnoreCase(title)) {
            spm = "a13.b7608.c18302.d33099";
        } else if ("mg_range".equalsIgnoreCase(title)) {
            spm = "a13.b7608.c18302.d33683";
        } else if ("mg_order".equalsIgnoreCase(title)) {
            spm = "a13.b7608.c18302.d33684";
        } else if ("mg_filter".equalsIgnoreCase(title)) {
            spm = "a13.b7608.c18302.d33685";
        }
        return spm;
    }

    @Override
    public String getSubMenuPreSpm(String title) {
        String prePfx = "";
        if ("mg_category_v1".equalsIgnoreCase(title) || "mg_category".equalsIgnoreCase(title)) {
            prePfx = "a13.b7608.c18525.d33582";
        } else if ("mg_range".equalsIgnoreCase(title)) {
            prePfx = "a13.b7608.c18526.d33583";
        } else if ("mg_order".equalsIgnoreCase(title)) {
            prePfx = "a13.b7608.c18527.d33584";
        } else if ("mg_filter".equalsIgnoreCase(title)) {
            prePfx = "a13.b7608.c18528.d33585";
        }
        return prePfx;
    }

    @Override
    public String getPageSpm() {
        return "a13.b7608";
    }

    @Override
    protected String getInfoTextDefault() {
        return "你好，什么时间，几位？";
    }

    @Override
    public JSONArray getSubTitles() {
        JSONArray subTitles = null;
        if (mServer != null && mServer.containsKey("subTitles")) {
            subTitles = mServer.getJSONArray("subTitles");
        }
        // A missing key or a null value falls back to three built-in entries.
        if (subTitles == null) {
            subTitles = new JSONArray();
            subTitles.add("提前下单");
            subTitles.add("到店就餐");
            subTitles.add("无需排队");
        }
        return subTitles;
    }

    @Override
    protected void initLocalConfig() {
        // Runs from the constructor after mRootKey is set and before initServerConfig, so
        // getClosestTimePoint here uses the default 600-second step.
        super.initLocalConfig();
        long diningDate = 0, diningTime = 0;
        // A missing date or time reads as 0, so such an entry counts as past and is replaced.
        if (mLocal != null && mLocal.size() > 0) {
            diningDate = mLocal.getLongValue(KEY_DINING_DATE);
            diningTime = mLocal.getLongValue(KEY_DINING_TIME);
            // Merges the corrected date and time when the moment had passed, and the display name
            // in either case.
            mLocal.putAll(checkTimePoint(diningDate, diningTime));
        }
    }

    @Override
    public JSONObject checkTimePoint(long diningDate, long diningTime) {
        JSONObject timePoint = new JSONObject();
        long closestTime = getClosestTimePoint();
        // The saved moment is date plus time, compared with the next rounded time point.
        if (diningDate + diningTime < closestTime) {
            Calendar closestCal = Calendar.getInstance();
            closestCal.setTimeInMillis(closestTime);
            // Subtracts the local hour, minute and second to reach local midnight; milliseconds
            // need no subtraction because closestTime is a whole number of seconds. Example: a
            // point at 14:20:00 gives that day's 00:00 as the date and 51600000 ms as the time.
            diningDate = closestTime - closestCal.get(Calendar.HOUR_OF_DAY) * 3600000L - closestCal.get(Calendar.MINUTE) * 60000L - closestCal.get(Calendar.SECOND) * 1000L;
            timePoint.put(KEY_DINING_DATE, diningDate);
            diningTime = closestCal.getTimeInMillis() - diningDate;
            timePoint.put(KEY_DINING_TIME, diningTime);
            timePoint.put("dining_date_name", formatDateName(diningDate, diningTime));
        } else {
            // A moment still ahead is kept; the result then carries only the display name.
            timePoint.put("dining_date_name", formatDateName(diningDate, diningTime));
        }
        return timePoint;
    }

    private static String formatDateName(long diningDate, long diningTime) {
        Calendar dateCal = Calendar.getInstance();
        // Uses the default Calendar, so labels follow the device time zone.
        dateCal.setTimeInMillis(diningDate + diningTime);
        int diningDay = dateCal.get(Calendar.DAY_OF_YEAR);
        int diningYear = dateCal.get(Calendar.YEAR);
        Calendar todayCal = Calendar.getInstance();
        todayCal.setTimeInMillis(ConfigMgr.getCurTimeMillis());
        int currentDay = todayCal.get(Calendar.DAY_OF_YEAR);
        int currentYear = todayCal.get(Calendar.YEAR);
        // Cloning and adding one day handles the end of the year, where tomorrow's year differs
        // from today's.
        Calendar tomorrowCal = (Calendar) todayCal.clone();
        tomorrowCal.add(Calendar.DAY_OF_YEAR, 1);
        SimpleDateFormat dataFormat;
        if (currentDay == diningDay && currentYear == diningYear) {
            // Non-ASCII characters are not pattern letters in SimpleDateFormat, so the prefix is
            // printed as is before hour and minute.
            dataFormat = new SimpleDateFormat("今天 HH:mm");
        } else if (tomorrowCal.get(Calendar.DAY_OF_YEAR) == diningDay && tomorrowCal.get(Calendar.YEAR) == diningYear) {
            dataFormat = new SimpleDateFormat("明天 HH:mm");
        } else {
            // Any other day shows month-day, then 24-hour time.
            dataFormat = new SimpleDateFormat("MM-dd HH:mm");
        }
        return dataFormat.format(dateCal.getTimeInMillis());
    }

}
