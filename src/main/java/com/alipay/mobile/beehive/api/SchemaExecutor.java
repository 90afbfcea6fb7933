package com.alipay.mobile.beehive.api;

import android.net.Uri;

/** Opens a scheme url; 0 when it was handled. */
public interface SchemaExecutor {
    int process(Uri uri);
}
