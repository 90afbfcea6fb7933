/*
 * Relays refresh requests from H5 pages to native pages registered under an app id and a target. A
 * single lazily created instance registers a local broadcast receiver for
 * NEBULANOTIFY_O2O_H5_NOTIFY when it is first built. Each broadcast whose action is refreshPage is
 * passed, with its bizData parsed as JSON, to every page listed under the key appId plus target.
 * Pages join and leave that list through registerH5MessagePage and unRegisterH5MessagePage.
 */
package com.alipay.android.phone.o2o.o2ocommon.h5message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * H5与Native之间消息处理注册类
 */

public class H5MessageManager {
    private static H5MessageManager instance;

    /**
     * Keyed by appId and target joined into one string, e.g. appId "2018" with target "shop" gives
     * "2018shop"; each list holds a page at most once.
     */
    private HashMap<String,List<IH5MessagePage>> pageMap = new HashMap<String,List<IH5MessagePage>>();
    private H5MessageManager(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("NEBULANOTIFY_O2O_H5_NOTIFY");
        // refreshReceiver is already set at this point, because instance field initializers run
        // before the constructor body whatever their position in the class.
        LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext()).registerReceiver(refreshReceiver, intentFilter);
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("action");
            String target = intent.getStringExtra("target");
            String appId = intent.getStringExtra("appId");
            String bizDataStr = intent.getStringExtra("bizData");
            JSONObject bizData = null;
            // bizData stays null when the extra is missing, empty or not valid JSON, and the pages
            // are still asked to check.
            if (!TextUtils.isEmpty(bizDataStr)) {
                try {
                    bizData = JSON.parseObject(bizDataStr);
                } catch (Exception e) {
                    // Not JSON: the pages are asked without biz data.
                }
            }
            // Any other action is ignored, as is a key with no registered pages.
            if (TextUtils.equals(action, "refreshPage")) {
                List<IH5MessagePage> h5MessagePageList = pageMap.get(appId+target);
                if (h5MessagePageList != null) {
                    for (IH5MessagePage h5MessagePage : h5MessagePageList) {
                        h5MessagePage.checkPageNeedRefresh(bizData);
                    }
                }
            }
        }
    };

    public static H5MessageManager getInstance(){
        if(instance == null){
            instance = new H5MessageManager();
        }
        return instance;
    }

    /**
     * native页面需要注册接收H5消息的方法
     * @param target
     * @param h5MessagePage
     */
    public void registerH5MessagePage(String appId, String target,final IH5MessagePage h5MessagePage){
        if(TextUtils.isEmpty(target)||TextUtils.isEmpty(appId)){
            return;
        }
        List<IH5MessagePage> h5MessagePages;
        if(pageMap.get(appId + target)!= null){
            h5MessagePages = pageMap.get(appId + target);
        }else{
            h5MessagePages = new ArrayList<IH5MessagePage>();
            pageMap.put(appId + target, h5MessagePages);
        }
        // Registering the same page twice adds it once, as judged by equals.
        if(!h5MessagePages.contains(h5MessagePage)){
            h5MessagePages.add(h5MessagePage);
        }
    }
    /**
     * native页面需要反注册H5消息的方法
     * @param target
     * @param h5MessagePage
     */
    public void unRegisterH5MessagePage(String appId,String target,IH5MessagePage h5MessagePage){
        if(TextUtils.isEmpty(target)||TextUtils.isEmpty(appId)){
            return;
        }
        // Removing a page leaves its list in the map, even when the list becomes empty.
        if(pageMap.containsKey(appId + target)){
            pageMap.get(appId + target).remove(h5MessagePage);
        }
    }
}
