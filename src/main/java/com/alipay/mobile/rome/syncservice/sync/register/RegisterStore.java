package com.alipay.mobile.rome.syncservice.sync.register;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The businesses that the sync's server registered on this device, kept in private preferences. */
public final class RegisterStore {

    private static final String LOGTAG = "RegisterStore";

    private static final String SP_NAME = "sync_register_store";

    private static final String SP_PERSISTENT_NAME = "sync_register_store_persistent";

    private static final RegisterStore INSTANCE = new RegisterStore();

    /** The registered biz names. */
    public final List<String> bizKeys = new CopyOnWriteArrayList<String>();

    private final Map<String, String> bizTypes = new ConcurrentHashMap<String, String>();

    private final Map<String, Biz.BizDimeEnum> bizDimes = new ConcurrentHashMap<String, Biz.BizDimeEnum>();

    /** The bizs the server marked persistent: their messages are kept and sent again until received. */
    private final Set<String> persistentBizs = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private volatile boolean dynamicBizConfigSwitch = true;

    private RegisterStore() {
    }

    public static RegisterStore getInstance() {
        return INSTANCE;
    }

    /** A biz the server sent data of: its name is kept under its type. */
    public void register(String bizType, String bizName, Boolean multiDevice, Integer principalIdType, Boolean persistentBiz) {
        if (TextUtils.isEmpty(bizName) || TextUtils.isEmpty(bizType)) {
            return;
        }
        bizTypes.put(bizName, bizType);
        if (Boolean.TRUE.equals(persistentBiz)) {
            persistentBizs.add(bizName);
        } else {
            persistentBizs.remove(bizName);
        }
        if (!bizKeys.contains(bizName)) {
            bizKeys.add(bizName);
        }
        save(bizName, bizType, Boolean.TRUE.equals(persistentBiz));
    }

    private static void save(String bizName, String bizType, boolean persistent) {
        try {
            Context context = AppContextHelper.getApplicationContext();
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(bizName, bizType).apply();
            SharedPreferences.Editor editor = context.getSharedPreferences(SP_PERSISTENT_NAME, Context.MODE_PRIVATE).edit();
            if (persistent) {
                editor.putBoolean(bizName, true);
            } else {
                editor.remove(bizName);
            }
            editor.apply();
        } catch (Exception e) {
            LogUtils.e(LOGTAG, "save: [ Exception=" + e + " ]");
        }
    }

    public boolean isPersistentBiz(String bizName) {
        return bizName != null && persistentBizs.contains(bizName);
    }

    /** The type the server registered the biz under, or its name when it registered none. */
    public String resolveBizType(String bizName) {
        String bizType = bizTypes.get(bizName);
        return bizType == null ? bizName : bizType;
    }

    /** The biz's dimension as the server last sent its data (a 6005 packet's user or device data), or null. */
    public Biz.BizDimeEnum getBizDime(String bizName) {
        return bizName == null ? null : bizDimes.get(bizName);
    }

    public void setBizDime(String bizName, Biz.BizDimeEnum dime) {
        if (!TextUtils.isEmpty(bizName)) {
            bizDimes.put(bizName, dime);
        }
    }

    /** Whether the server's dynamic biz config is on (the registrations then follow the server's). */
    public void setDynamicBizConfigSwitch(boolean enabled) {
        LogUtils.i(LOGTAG, "setDynamicBizConfigSwitch: " + enabled);
        dynamicBizConfigSwitch = enabled;
    }

    /** Loads the stored registrations. */
    public static void load() {
        try {
            SharedPreferences sp = AppContextHelper.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
                if (!INSTANCE.bizKeys.contains(entry.getKey())) {
                    INSTANCE.bizKeys.add(entry.getKey());
                }
                if (entry.getValue() instanceof String && !TextUtils.isEmpty((String) entry.getValue())) {
                    INSTANCE.bizTypes.put(entry.getKey(), (String) entry.getValue());
                }
            }
            SharedPreferences persistentSp = AppContextHelper.getApplicationContext().getSharedPreferences(SP_PERSISTENT_NAME, Context.MODE_PRIVATE);
            for (Map.Entry<String, ?> entry : persistentSp.getAll().entrySet()) {
                if (Boolean.TRUE.equals(entry.getValue())) {
                    INSTANCE.persistentBizs.add(entry.getKey());
                }
            }
            LogUtils.i(LOGTAG, "load: [ count=" + INSTANCE.bizKeys.size() + " ]");
        } catch (Exception e) {
            LogUtils.e(LOGTAG, "load: [ Exception=" + e + " ]");
        }
    }
}
