/*
 * Turns handler registrations into receivers on the app-local broadcast manager, and sends
 * messages as local broadcasts. Each regist call creates one receiver whose filter matches the
 * command as its Intent action. It records that receiver in a two-level map, category then
 * command, so a whole category or everything can be unregistered later. Sending wraps a
 * HandlerMessage into an Intent whose action is the command, with the Bundle and parameter map as
 * extras under fixed keys. The receiver unpacks them and calls the handler's onMessage. The
 * receiver map has no synchronization.
 */
package com.alipay.mobile.emotion.handle.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 用于处理各种统一的命令广播，将注册接受转换为广播注册
 *
 */
public class LocalBroadcastFactory {

    private static final String TAG = LocalBroadcastFactory.class.getSimpleName();

    private static LocalBroadcastFactory sInstance = new LocalBroadcastFactory();

    private static final String KEY_BUNDLE = "messageBundle";

    private static final String KEY_MAPS = "messageMaps";

    /**
     * Maps category to (command to receiver). regist keeps at most one receiver per category and
     * command pair.
     */
    private final HashMap<String, HashMap<String, BroadcastReceiver>> mReceivers = new HashMap<String, HashMap<String, BroadcastReceiver>>();

    private LocalBroadcastFactory() {
    }

    /**
     * Returns null when the category is unknown or its inner map is empty.
     */
    private BroadcastReceiver getCategoryReceiver(String category, String command) {
        HashMap<String, BroadcastReceiver> maps = mReceivers.get(category);
        if (maps != null && maps.size() > 0) {
            return maps.get(command);
        }
        return null;
    }

    public static LocalBroadcastFactory getInstance() {
        return sInstance;
    }

    /**
     * Looked up from the application's base context on each call rather than cached.
     */
    private static LocalBroadcastManager getLocalBroadcastManager() {
        return LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getBaseContext());
    }

    private void putReceiverByCategory(String category, String command, BroadcastReceiver receiver) {
        HashMap<String, BroadcastReceiver> maps = mReceivers.get(category);
        if (maps == null) {
            maps = new HashMap<String, BroadcastReceiver>();
            mReceivers.put(category, maps);
        }
        maps.put(command, receiver);
    }

    private HashMap<String, BroadcastReceiver> removeReceiverByCategory(String category) {
        return mReceivers.remove(category);
    }

    /**
     * Needs no registration state: any receiver whose filter holds the command as its action gets
     * the Intent.
     */
    public static void sendLocalBrodcast(HandlerMessage msg) {
        LocalBroadcastManager lbm = getLocalBroadcastManager();
        lbm.sendBroadcast(wrapperHandlerMessage(msg));
    }

    /**
     * Each failure to unregister is swallowed so the remaining receivers are still removed. The
     * inner map is then emptied.
     */
    private void unregist(LocalBroadcastManager lbm, HashMap<String, BroadcastReceiver> receivers) {
        if (receivers == null || receivers.isEmpty()) {
            return;
        }

        Collection<BroadcastReceiver> collection = receivers.values();
        Iterator<BroadcastReceiver> it = collection.iterator();
        while (it.hasNext()) {
            BroadcastReceiver receiver = it.next();
            try {
                lbm.unregisterReceiver(receiver);
            } catch (Throwable e) {
            }
        }
        receivers.clear();

    }

    private static Intent wrapperHandlerMessage(HandlerMessage toWrapper) {
        Intent wrapped = new Intent(toWrapper.getCommand());
        wrapped.putExtra(KEY_BUNDLE, toWrapper.getExtraBundle());
        // A null map passes the cast, while a map whose class is not Serializable throws
        // ClassCastException here.
        wrapped.putExtra(KEY_MAPS, (Serializable)toWrapper.getParameters());
        return wrapped;
    }

    public LocalBroadcastFactory regist(String category, String command, final HandlerInterface handler) {

        // Null arguments are silently ignored rather than rejected.
        if (category == null || handler == null || command == null) {
            return this;
        }

        // A second registration for the same category and command does nothing, so the first
        // handler keeps receiving. The same command under another category gets its own receiver,
        // and both fire.
        if (getCategoryReceiver(category, command) != null) {
            return this;
        }

        LocalBroadcastManager lbm = getLocalBroadcastManager();
        if (null == lbm) {
            return this;
        }

        BroadcastReceiver receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Intents with an empty action are dropped. Otherwise maps and extraBundle reach
                // the handler as null when the sender supplied none.
                if (!TextUtils.isEmpty(action)) {
                    Map<String, Object> maps = (Map<String, Object>)intent.getSerializableExtra(KEY_MAPS);

                    Bundle extraBundle = intent.getBundleExtra(KEY_BUNDLE);
                    handler.onMessage(maps, extraBundle);
                }
            }

        };

        // Recording the receiver lets the duplicate check, unregistByCategory and unregistAll find
        // it later.
        putReceiverByCategory(category, command, receiver);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(command);
        lbm.registerReceiver(receiver, intentFilter);

        return this;
    }

    public void unregistAll() {
        // Unregisters the receivers of every category, then drops all categories.
        if (mReceivers != null && mReceivers.size() > 0) {
            LocalBroadcastManager lbm = getLocalBroadcastManager();
            for (HashMap<String, BroadcastReceiver> maps : mReceivers.values()) {
                unregist(lbm, maps);
            }
            mReceivers.clear();
        }
    }

    /**
     * The category is removed from the map first. An unknown category yields null, which unregist
     * treats as nothing to do.
     */
    public void unregistByCategory(String category) {
        HashMap<String, BroadcastReceiver> maps = removeReceiverByCategory(category);
        unregist(getLocalBroadcastManager(), maps);
    }

}
