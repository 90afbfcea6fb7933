package com.alipay.android.launcher.factory;

import com.alipay.android.launcher.beans.WidgetGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The definitions of the launcher's tabs, by their slot index ("0", "1" ...): each names the
 * tab's app id, its bundle and its widget group class. The home tab is first, the fortune
 * (wealth) tab second, the local-life (o2o) tab third (its content may change, see the launcher),
 * then "mine" (the profile and assets tab). This program has no friends tab: its index answers -1.
 */
public final class WidgetGroupDao {

    private static final String FORTUNE_TAB_INDEX = "1";
    private static final String O2O_TAB_INDEX = "2";
    private static final String PROFILE_TAB_INDEX = "3";

    private static final Map<String, WidgetGroup> sTabMaps = new LinkedHashMap<String, WidgetGroup>();

    static {
        sTabMaps.put("0", new WidgetGroup("20000002", "android-phone-wallet-openplatformhome",
                "com.alipay.android.phone.home.widget.HomeWidgetGroup", "true"));
        sTabMaps.put(FORTUNE_TAB_INDEX, new WidgetGroup("20001688", "android-phone-wallet-fortunehome",
                "com.alipay.android.widget.fh.FortuneWidgetGroup", "false"));
        sTabMaps.put(O2O_TAB_INDEX, new WidgetGroup("20000238", "android-phone-wallet-o2ohome",
                "com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup", "false"));
        sTabMaps.put(PROFILE_TAB_INDEX, new WidgetGroup("20000004", "android-phone-wallet-wealthhome",
                "com.alipay.android.widgets.asset.AssetWidgetGroup", "false"));
    }

    private WidgetGroupDao() {
    }

    /** The tab definitions by slot index, in tab order; the launcher may replace a slot's content. */
    public static Map<String, WidgetGroup> getTabMaps() {
        return sTabMaps;
    }

    /** The tab definitions in tab order. */
    public static List<WidgetGroup> getWidgetGroups() {
        synchronized (sTabMaps) {
            return new ArrayList<WidgetGroup>(sTabMaps.values());
        }
    }

    /** The app id of each slot's tab, by slot index. */
    public static Map<String, String> getAppIdMaps() {
        Map<String, String> ids = new LinkedHashMap<String, String>();
        synchronized (sTabMaps) {
            for (Map.Entry<String, WidgetGroup> entry : sTabMaps.entrySet()) {
                ids.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().getId());
            }
        }
        return ids;
    }

    public static String getO2oTabIndex() {
        return O2O_TAB_INDEX;
    }

    public static String getProfileTabIndex() {
        return PROFILE_TAB_INDEX;
    }

    public static String getFortuneTabIndex() {
        return FORTUNE_TAB_INDEX;
    }

    /** The friends tab's index, or -1: there is none. */
    public static int getSocialTabIndex() {
        return -1;
    }
}
