package com.alipay.mobile.rome.syncservice.sync.storage.db;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/** The store of the sync's message records; while its database is being made again it takes no work. */
public class MessageDbStore {

    public final AtomicBoolean recreating = new AtomicBoolean(false);

    public final MessageDbHelper dbHelper;

    public MessageDbStore(Context context) {
        dbHelper = new MessageDbHelper(context);
    }
}
