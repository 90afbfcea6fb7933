package com.alipay.tianyan.mobilesdk.coco;

import android.app.IntentService;

/** An intent service of the app, started through OreoServiceUnlimited. */
public abstract class OreoServiceUnlimitedIntentService extends IntentService {

    public OreoServiceUnlimitedIntentService(String name) {
        super(name);
    }
}
