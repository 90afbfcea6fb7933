package com.alipay.mobile.socialcontactsdk.contact.util;

import android.os.Bundle;

/**
 * A page that loads its data off the main thread: {@link LoadDataProcessHandler} hands it each
 * load request (a Bundle) on the handler's looper thread.
 */
public interface DataLoadInterface {
    void loadData(Bundle bundle);
}
