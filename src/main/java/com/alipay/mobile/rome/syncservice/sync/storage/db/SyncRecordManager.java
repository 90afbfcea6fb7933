package com.alipay.mobile.rome.syncservice.sync.storage.db;

import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.util.concurrent.atomic.AtomicInteger;

/** The sync's message records and their count (counted from the database when first used). */
public final class SyncRecordManager {

    private static volatile SyncRecordManager instance;

    public final MessageDbStore dbStore;

    public final AtomicInteger recordCount = new AtomicInteger(0);

    private SyncRecordManager() {
        dbStore = new MessageDbStore(AppContextHelper.getApplicationContext());
        try {
            recordCount.set(dbStore.dbHelper.count());
        } catch (Exception e) {
            LogUtils.e("SyncRecordManager", "count: " + e);
        }
    }

    public static SyncRecordManager getInstance() {
        if (instance == null) {
            synchronized (SyncRecordManager.class) {
                if (instance == null) {
                    instance = new SyncRecordManager();
                }
            }
        }
        return instance;
    }
}
