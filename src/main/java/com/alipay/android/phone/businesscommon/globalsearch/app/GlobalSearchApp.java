/*
 * Serves as the entry point for search: it reads launch arguments from a Bundle into fields, then
 * builds an Intent for one of three search screens and starts it through the framework's
 * micro-application context. onCreate and onRestart parse the arguments, and onStart and onRestart
 * launch, so parsing always comes before launching. A static timestamp shared by all instances
 * makes onRestart skip any launch within one second of the previous one. With no target the main
 * search screen opens. With a target the intent carries the group id and many options, and the
 * screen depends on whether the top activity is already a search screen.
 */
package com.alipay.android.phone.businesscommon.globalsearch.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.globalsearch.base.SearchActivity;
import com.alipay.android.phone.businesscommon.globalsearch.ui2.IndexSearchActivity;
import com.alipay.android.phone.businesscommon.globalsearch.ui2.MainSearchActivity;
import com.alipay.android.phone.businesscommon.globalsearch.ui2.MoreSearchActivity;
import com.alipay.android.phone.globalsearch.model.BaseSearchArgs;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 搜索的Applicatioin．
 * <p>获取传过来的参数，跳转到具体的搜索页面，如首页搜索等;
 */
public class GlobalSearchApp extends ActivityApplication {
    /**
     * Bundle keys. All of them, plus "queyWord", are left out of the extParams JSON, but only some
     * are read into fields.
     */
    private final String targetKey = "target";
    private final String appIdKey = "appId";
    private final String queryHintKey = "queryHint";
    private final String queryWordKey = "queryWord";
    private final String hotWordKeyName = "hotWordKey";
    private final String hotWordKeyAlt = "hot_word_key";
    private final String keywordKey = "keyword";
    private final String needHistoryKey = "needHistoy";
    private final String closeSuggestKey = "closeSuggest";
    private final String schemeKeywordKey = "scheme_keyword";
    private final String schemeQueryWordKey = "scheme_queryWord";
    private final String schemeQueryHintKey = "scheme_queryHint";
    private final String fromTextChangeKey = "fromTextChange";
    /**
     * Parsed argument state. When parseArguments gets a null bundle, only actionSrc and target are
     * reset, and the other fields keep their values from the previous launch.
     */
    private String target;
    private String queryHint;
    private String queryWord;
    private String hotWordKey;
    private String keyword;
    private boolean needHistory;
    private boolean closeSuggest;
    private String serviceType;
    private String cityCode;
    private String launchMode;
    /**
     * Falls back to "homeTab" when the bundle is null or its value is missing or empty.
     */
    private String actionSrc;
    /**
     * JSON object text built from the bundle's remaining extras, with every value turned into a
     * string.
     */
    private String extParams;

    /**
     * 上次启动跳转的时间，用于忽略1秒内的重复跳转．
     */
    private static long lastStartTime = 0L;

    public GlobalSearchApp() {

    }

    @Override
    protected void onStart() {
        LogCatLog.i("GlobalSearchApp", "GlobalSearchApp onStart !");
        // Stamped before launching, so an onRestart that arrives within the next second is
        // ignored.
        lastStartTime = System.currentTimeMillis();
        launchSearch();
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onRestart(Bundle bundle) {
        LogCatLog.i("GlobalSearchApp", "GlobalSearchApp onRestart !");
        // Parsed even when the launch is then skipped, so the fields still reflect the newest
        // bundle.
        parseArguments(bundle);
        try {
            // Math.abs also covers a clock that moved backwards. For example, lastStartTime 10000
            // ms and now 10600 ms gives 600 < 1000, so there is no second launch.
            if (Math.abs(System.currentTimeMillis() - lastStartTime) < 1 * 1000) {
                LogCatLog.i("GlobalSearchApp", "onRestart laststarttime < 1000");
                return;
            }
        } catch (Throwable e1) {
            LogCatLog.printStackTraceAndMore(e1);
        }
        // Updated only when a launch really happens, so every restart within one second of the
        // last launch is dropped.
        lastStartTime = System.currentTimeMillis();
        launchSearch();
    }

    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        parseArguments(bundle);
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    private void parseArguments(Bundle bundle) {
        if (bundle == null) {
            actionSrc = "homeTab";
            target = null;
        } else {

            actionSrc = bundle.getString("actionSrc");
            if (TextUtils.isEmpty(actionSrc)) {
                actionSrc = "homeTab";
            }
            target = bundle.getString(targetKey);
            queryHint = bundle.getString(queryHintKey);
            queryWord = bundle.getString(queryWordKey);
            if (TextUtils.isEmpty(queryWord)) {
                queryWord = bundle.getString("queyWord");
            }
            hotWordKey = bundle.getString(hotWordKeyName);
            if (TextUtils.isEmpty(hotWordKey)) {
                hotWordKey = bundle.getString(hotWordKeyAlt);
            }
            keyword = bundle.getString(keywordKey);
            serviceType = bundle.getString("serviceType");
            cityCode = bundle.getString("city_code");
            String needHistoryStr = bundle.getString(needHistoryKey);
            // Only "true" or "yes", in any letter case, turns the flag on. A missing key or any
            // other text gives false.
            needHistory = "true".equalsIgnoreCase(needHistoryStr) || "yes".equalsIgnoreCase(needHistoryStr);
            String closeSuggestStr = bundle.getString(closeSuggestKey);
            closeSuggest = "true".equalsIgnoreCase(closeSuggestStr) || "yes".equalsIgnoreCase(closeSuggestStr);
            launchMode = bundle.getString(BaseSearchArgs.launchModeKey);
            Map<String, String> mapParams = new HashMap<String, String>();
            String key = null;
            // Each extra not in the excluded list and with a non-null value is copied as text. For
            // example, an int 3 under "page" becomes "page":"3".
            for (Iterator<String> it = bundle.keySet().iterator(); it.hasNext(); ) {
                key = it.next();
                if (!TextUtils.equals(targetKey, key) && !TextUtils.equals(appIdKey, key) && !TextUtils.equals(queryHintKey, key) && !TextUtils.equals(queryWordKey, key) && !TextUtils.equals("queyWord", key) && !TextUtils.equals(hotWordKeyName, key) && !TextUtils.equals(hotWordKeyAlt, key)
                        && !TextUtils.equals(keywordKey, key) && !TextUtils.equals(needHistoryKey, key) && !TextUtils.equals(closeSuggestKey, key) && !TextUtils.equals(schemeKeywordKey, key)
                        && !TextUtils.equals(schemeQueryWordKey, key) && !TextUtils.equals(schemeQueryHintKey, key) && !TextUtils.equals(fromTextChangeKey, key)) {
                    Object object = bundle.get(key);
                    if (object != null) {
                        mapParams.put(key, String.valueOf(object));
                    }
                }
            }
            // Built even when no extras remain, which gives "{}".
            JSONObject jsObj = new JSONObject(mapParams);
            extParams = jsObj.toString();
        }
    }

    /**
     * Reads the parsed fields, so it must run after parseArguments. The top activity comes from a
     * weak reference and may already be null.
     */
    private void launchSearch() {
        Activity withActivity;
        Intent intent;
        MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
        Application app = microApplicationContext.getApplicationContext();
        WeakReference<Activity> weakReference = microApplicationContext.getTopActivity();
        withActivity = weakReference.get();
        intent = new Intent();
        // A null or empty target opens the main screen with only the query texts and extras. Hot
        // word, history, suggestion, service type and city code are not passed on this path.
        if (TextUtils.isEmpty(target)) {
            intent.setClass(app, MainSearchActivity.class);
            intent.putExtra("actionSrc", actionSrc);
            intent.putExtra("extParams", extParams);
            intent.putExtra(BaseSearchArgs.queryHintKey, queryHint);
            intent.putExtra(BaseSearchArgs.queryWordKey, queryWord);
            intent.putExtra(BaseSearchArgs.keywordKey, keyword);
            // For launch mode "immediately", in any letter case, an existing instance in the task
            // is reused and the activities above it are cleared, instead of stacking another copy.
            if ("immediately".equalsIgnoreCase(launchMode)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
        } else {
            // A search screen already on top leads to the more-results screen. Otherwise,
            // including when the reference is empty, the index screen opens.
            if (withActivity != null && withActivity instanceof SearchActivity) {
                intent.setClass(app, MoreSearchActivity.class);
                intent.putExtra("actionSrc", actionSrc);
            } else {
                intent.setClass(app, IndexSearchActivity.class);
                intent.putExtra("actionSrc", actionSrc);
            }

            intent.putExtra("extParams", extParams);
            intent.putExtra(BaseSearchArgs.groupIdKey, target);
            intent.putExtra(BaseSearchArgs.needFocusKey, true);
            intent.putExtra(BaseSearchArgs.keywordKey, keyword);
            intent.putExtra(BaseSearchArgs.queryHintKey, queryHint);
            intent.putExtra(BaseSearchArgs.queryWordKey, queryWord);
            intent.putExtra(BaseSearchArgs.hotWordKey, hotWordKey);
            intent.putExtra(BaseSearchArgs.needHistoryKey, needHistory);
            intent.putExtra(BaseSearchArgs.closeSuggestKey, closeSuggest);
            intent.putExtra("content_type", serviceType);
            intent.putExtra("city_code", cityCode);
            if ("immediately".equalsIgnoreCase(launchMode)) {
                // In immediately mode, a search screen on top replaces the class chosen above with
                // its own class, so that screen is brought back rather than a new one created.
                if (withActivity instanceof SearchActivity) {
                    intent.setClass(app, withActivity.getClass());
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
        }

        // Started on behalf of the top running app. The application context, not the top activity,
        // is the component source for the intent.
        AlipayApplication.getInstance().getMicroApplicationContext().startActivity(microApplicationContext.findTopRunningApp(), intent);
    }
}
