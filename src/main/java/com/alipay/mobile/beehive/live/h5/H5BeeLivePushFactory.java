/*
 * Keeps one process-wide registry of BeeLivePushView instances, keyed by string, so repeated
 * requests for a key return the same view until destroyView removes it. The singleton is created
 * lazily with double-checked locking, and the instance field is volatile so the second check sees
 * a fully built object. Both createView and destroyView synchronize on the factory, which guards
 * the plain HashMap behind them.
 */
package com.alipay.mobile.beehive.live.h5;

import android.content.Context;

import com.alipay.mobile.beehive.live.utils.LogUtils;
import com.alipay.mobile.beehive.live.view.BeeLivePushView;

import java.util.HashMap;
import java.util.Map;

/**
 *  BeeLivePushView管理工厂类
 *
 */

public class H5BeeLivePushFactory {

    /**
     * Single instance.
     */
    private static volatile H5BeeLivePushFactory instance = null;
    /**
     * Only read or changed inside the synchronized methods; H5BeeLivePushView uses keys of the
     * form elementId + "_" + id.
     */
    private Map<String, BeeLivePushView> viewCache = new HashMap<>();

    private H5BeeLivePushFactory(){

    }

    public static H5BeeLivePushFactory getInstance() {
        if (instance == null) {
            synchronized (H5BeeLivePushFactory.class) {
                if (instance == null) {
                    instance = new H5BeeLivePushFactory();
                }
            }
        }
        return instance;
    }

    /**
     * On a hit the passed context is ignored, so a cached view keeps the Context it was first
     * built with.
     */
    public final synchronized BeeLivePushView createView(Context context, String uniqueKey){
        LogUtils.debug("H5BeeLivePushFactory", "createView start, uniqueKey="+uniqueKey);
        BeeLivePushView livePushView = viewCache.get(uniqueKey);
        if(livePushView != null){
            LogUtils.debug("H5BeeLivePushFactory", "createView finished, exist, just return!");
        } else {
            livePushView = new BeeLivePushView(context);
            viewCache.put(uniqueKey, livePushView);
            LogUtils.debug("H5BeeLivePushFactory", "createView finished, key="+uniqueKey+", current size="+viewCache.size());
        }
        return livePushView;
    }

    public final synchronized void destroyView(String key){
        LogUtils.debug("H5BeeLivePushFactory", "destroyView start, key="+key+", cache size="+viewCache.size());
        // The entry is removed before stop and release; an unknown key changes nothing and only
        // logs the unchanged cache size.
        if(viewCache.containsKey(key)){
            BeeLivePushView livePushView = viewCache.get(key);
            viewCache.remove(key);
            if(livePushView != null){
                livePushView.stop();
                livePushView.release();
            }
        }
        LogUtils.debug("H5BeeLivePushFactory", "destroyView finished, key="+key+", cache size="+viewCache.size());
    }

}
