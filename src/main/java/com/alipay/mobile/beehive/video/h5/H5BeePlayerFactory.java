/*
 * Keeps one process-wide registry of player wrappers keyed by view id, so every embed view asking
 * with the same id gets the same player. The factory is a lazily created singleton. createView and
 * destroyView are synchronized, so checking and then adding or removing a key happen as one step.
 * exitFullScreenAll walks the concurrent map without that lock.
 */
package com.alipay.mobile.beehive.video.h5;

import android.content.Context;

import com.alipay.mobile.beehive.video.utils.LogUtils;

import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;

public class H5BeePlayerFactory {

    private static volatile H5BeePlayerFactory instance = null;

    /**
     * Keyed by the view id given to createView, such as "live-player_p1"; entries leave only
     * through destroyView.
     */
    private ConcurrentHashMap<String, BeeVideoPlayerViewWrapper> playerViews = new ConcurrentHashMap<>();

    private H5BeePlayerFactory() {
    }

    //获取单例
    public static H5BeePlayerFactory getInstance() {
        // The volatile field plus the second null check inside the lock ensure only one instance
        // is created and every thread sees it fully built.
        if (instance == null) {
            synchronized (H5BeePlayerFactory.class) {
                if (instance == null) {
                    instance = new H5BeePlayerFactory();
                }
            }
        }
        return instance;
    }

    /**
     * For an existing id, the stored wrapper is returned and the context, key and listener passed
     * in are ignored.
     */
    public final synchronized BeeVideoPlayerViewWrapper createView(Context context, String viewId,
                                                                   String key,
                                                                   BeeVideoPlayerViewWrapper.IEventListener eventListener) {
        LogUtils.b("H5BeePlayerFactory", "createView start, viewId=" + viewId + ", size="
                + playerViews.size());
        if (playerViews.containsKey(viewId)) {
            LogUtils.b("H5BeePlayerFactory", "createView finished, already exist, viewId=" + viewId);
            return playerViews.get(viewId);
        } else {
            BeeVideoPlayerViewWrapper playerView = new BeeVideoPlayerViewWrapper(context, key);
            playerView.setEventListener(eventListener);
            playerViews.put(viewId, playerView);
            LogUtils.b("H5BeePlayerFactory", "createView finished, viewId=" + viewId + ", size="
                    + playerViews.size());
            return playerView;
        }
    }

    /**
     * The key must be the same view id used in createView; the wrapper is removed before
     * destroyPlay runs, so a later createView with that id builds a new player.
     */
    public final synchronized void destroyView(String key) {
        LogUtils.b("H5BeePlayerFactory-ReleaseCall", "destroyView start, key=" + key + ", size="
                + playerViews.size());
        if (playerViews.containsKey(key)) {
            BeeVideoPlayerViewWrapper playerView = playerViews.get(key);
            playerViews.remove(key);
            if (playerView != null) {
                playerView.destroyPlay();
            }
        }
        LogUtils.b("H5BeePlayerFactory-ReleaseCall", "destroyView finished, key=" + key + ", size="
                + playerViews.size());
    }

    /**
     * Every full-screen player is told to exit, not just the first; the result is true when at
     * least one was.
     */
    public final boolean exitFullScreenAll() {
        boolean result = false;
        for (String key : ((AbstractMap<String, BeeVideoPlayerViewWrapper>) playerViews).keySet()) {
            BeeVideoPlayerViewWrapper playerView = playerViews.get(key);
            if (playerView != null && playerView.isFullScreen()) {
                LogUtils.b("H5BeePlayerFactory", "player, key=" + key + " is fullscreen");
                playerView.exitFullScreen();
                result = true;
            }
        }
        return result;
    }
}
