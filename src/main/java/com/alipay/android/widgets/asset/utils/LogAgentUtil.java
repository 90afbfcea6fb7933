/*
 * Sends user behaviour to the logging framework through static helpers that keep no state between
 * calls. Some methods fill a Behavor and pass it to the behaviour logger's openPage or event.
 * Others build one with Behavor.Builder and send it with click(). The tagView methods only attach
 * identifiers to a View for later tracking.
 */
package com.alipay.android.widgets.asset.utils;

import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.monitor.track.TrackIntegrator;

public class LogAgentUtil {
    public static void openAdPage(){
        Behavor behavor = new Behavor();
        behavor.setUserCaseID("UC-FFC-150108-10");
        behavor.setAppID("09999970");
        behavor.setSeedID("adPage");
        LoggerFactory.getBehavorLogger().openPage(behavor);
    }

    public static void trackSpmClick(View view){
        // The view must be non-null, since its context is read to report the click under a fixed
        // id.
        SpmTracker.click(view.getContext(), "a18.b64.c22064.d40568", "common", null);
    }
    
    public static void tagViewWithAppId(View view, String appId){
        // Both calls tag the same view: first a content id such as "eapp.appId=app1" for appId
        // "app1", then a fixed spm.
        TrackIntegrator.getInstance().tagViewEntityContentId(view, String.format("eapp.appId=%s",appId));
        TrackIntegrator.getInstance().tagViewSpm(view, "a18.b64.c1092.0");
    }
    
    public static void tagViewWithSpm(View view, String appId, String gridName, int pos){
        TrackIntegrator.getInstance().tagViewEntityContentId(view, String.format("eapp.appId=%s",appId));
        // gridName "grid" and pos 3 give spm "a18.b64.c1092_grid.3"; logSpmClick builds the same
        // id, so a tagged view and its logged click match.
        TrackIntegrator.getInstance().tagViewSpm(view, String.format("a18.b64.c1092_%s.%d",gridName, pos));
    }
    public static void logAppClick(String appId) {
        // click() sends the event, so every setter must run before it.
        Behavor.Builder builder = new Behavor.Builder("");
        builder.setBehaviourPro("common");
        builder.setSeedID("a18.b64.c1092.0");
        builder.setEntityContentId(String.format("eapp.appId=%s",appId));
        builder.click();
    }
    
    public static void logSpmClick(String gridName, int pos, String appId){
        Behavor.Builder builder = new Behavor.Builder("");
        builder.setBehaviourPro("common");
        builder.setSeedID(String.format("a18.b64.c1092_%s.%d",gridName, pos));
        builder.addExtParam("appid", appId);
        builder.setLoggerLevel(1);
        builder.setEntityContentId(String.format("eapp.appId=%s",appId));
        builder.click();
        
    }
    
        
    public static void logWealthEvent(String type, String action) {
        Behavor behavor = new Behavor();
        behavor.setUserCaseID("UC-WEALTH-150513-00");
        behavor.setAppID("20000004");
        // The seed joins both arguments with a colon; type "asset" and action "show" give
        // "asset:show".
        behavor.setSeedID(type + ":" + action);
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }

    /**
     * 金额变动log收集
     */
    public static void logBalanceChange(String type, boolean isPhoneCache) {
        Behavor behavor2 = new Behavor();
        behavor2.setBehaviourPro("common");
        behavor2.setUserCaseID("UC-WEALTHHOME");
        behavor2.setAppID("20000004");
        behavor2.setSeedID("BALANCE-CHANGE");
        // The type string becomes the extra parameter's key and the cache flag its value, "true"
        // or "false".
        behavor2.addExtParam(type, isPhoneCache ? "true" : "false");
        behavor2.setLoggerLevel(2);
        LoggerFactory.getBehavorLogger().event("event", behavor2);
    }

    public static void logTabClick() {
        Behavor.Builder builder = new Behavor.Builder("");
        builder.setSeedID("a18.b64.c1093.d1736");
        builder.click();
    }

    public static void logLaunchWithNoCache() {
        Behavor behavor2 = new Behavor();
        behavor2.setBehaviourPro("common");
        behavor2.setUserCaseID("UC-WEALTHHOME");
        behavor2.setAppID("20000004");
        behavor2.setSeedID("LaunchWithNoCache");
        behavor2.setLoggerLevel(2);
        LoggerFactory.getBehavorLogger().event("event", behavor2);
    }
    
}
