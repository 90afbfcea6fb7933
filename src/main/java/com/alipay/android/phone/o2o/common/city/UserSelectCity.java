package com.alipay.android.phone.o2o.common.city;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.o2o.o2ocommon.util.GlobalConfigHelper;
import com.alipay.mobile.beehive.cityselect.model.CityVO;
import com.alipay.mobile.beehive.cityselect.model.CityVOList;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The city the user chose in the city picker and the cities chosen before (latest first), kept
 * for the signed-in user in the app's preferences. The selected city wins over the located one
 * when the local-services pages ask for their city.
 */
public class UserSelectCity {

    private static final String PREFS = "o2o_user_select_city";
    private static final String KEY_SELECTED = "selected_";
    private static final String KEY_HISTORY = "history_";
    /** How many earlier cities the history keeps. */
    private static final int MAX_HISTORY = 10;

    private static volatile UserSelectCity instance;

    private String userId;
    private CityVO selectedCity;
    private CityVOList historyCity;

    private UserSelectCity() {
        initCityInfoFromCache();
    }

    public static UserSelectCity getInstance() {
        if (instance == null) {
            synchronized (UserSelectCity.class) {
                if (instance == null) {
                    instance = new UserSelectCity();
                }
            }
        }
        return instance;
    }

    /** The business area id stored with the city (none when the city has none). */
    public static String getBizAreaId(CityVO city) {
        if (city == null || city.bizmap == null) {
            return null;
        }
        return city.bizmap.get("bizAreaId");
    }

    /** Reads the selected city and the history of the signed-in user (after a user switch). */
    public synchronized void initCityInfoFromCache() {
        userId = GlobalConfigHelper.getLastUserId();
        SharedPreferences prefs = prefs();
        selectedCity = null;
        historyCity = null;
        if (prefs == null) {
            return;
        }
        try {
            String selected = prefs.getString(KEY_SELECTED + userId, null);
            if (!TextUtils.isEmpty(selected)) {
                selectedCity = JSON.parseObject(selected, CityVO.class);
            }
            String history = prefs.getString(KEY_HISTORY + userId, null);
            if (!TextUtils.isEmpty(history)) {
                historyCity = JSON.parseObject(history, CityVOList.class);
            }
        } catch (Exception e) {
            O2OLog.getInstance().error("UserSelectCity", e);
        }
    }

    public synchronized CityVO getSelectedCity() {
        return selectedCity;
    }

    /** The selected city, or null when the user chose none. */
    public synchronized CityVO getCurrentCity() {
        return selectedCity;
    }

    /** The selected city when it is in the region asked for (mainland or not), else null. */
    public synchronized CityVO getCurrentCity(boolean isMainLand) {
        if (selectedCity != null && selectedCity.isMainLand == isMainLand) {
            return selectedCity;
        }
        return null;
    }

    /** Keeps the city as the user's choice and puts it first in the history. */
    public synchronized void saveSelectCityInfo(CityVO city) {
        if (city == null) {
            return;
        }
        selectedCity = city;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_SELECTED + userId, JSON.toJSONString(city)).apply();
        }
        addHistoryCity(city);
    }

    /** Forgets the user's choice, so the located city is used again. */
    public synchronized void clearSelectedCity() {
        selectedCity = null;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(KEY_SELECTED + userId).apply();
        }
    }

    /** Puts the city first in the history (once, by its adCode), keeping the latest MAX_HISTORY. */
    public synchronized void addHistoryCity(CityVO city) {
        if (city == null || TextUtils.isEmpty(city.adCode)) {
            return;
        }
        if (historyCity == null) {
            historyCity = new CityVOList();
        }
        if (historyCity.cityList == null) {
            historyCity.cityList = new ArrayList<CityVO>();
        }
        Iterator<CityVO> it = historyCity.cityList.iterator();
        while (it.hasNext()) {
            CityVO old = it.next();
            if (old != null && TextUtils.equals(old.adCode, city.adCode)) {
                it.remove();
            }
        }
        historyCity.cityList.add(0, city);
        while (historyCity.cityList.size() > MAX_HISTORY) {
            historyCity.cityList.remove(historyCity.cityList.size() - 1);
        }
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_HISTORY + userId, JSON.toJSONString(historyCity)).apply();
        }
    }

    public synchronized CityVOList getHistoryCity() {
        return historyCity;
    }

    private static SharedPreferences prefs() {
        Context context = LauncherApplicationAgent.getInstance() != null
                ? LauncherApplicationAgent.getInstance().getApplicationContext() : null;
        return context != null ? context.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
    }
}
