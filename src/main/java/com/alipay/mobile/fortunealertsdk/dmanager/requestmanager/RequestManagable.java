package com.alipay.mobile.fortunealertsdk.dmanager.requestmanager;

import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertRequestContext;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertResponse;

/**
 * Looks at each result the engine gets (from the cache or the server) and plans what to request
 * next; clear drops what it planned.
 */
public interface RequestManagable {
    void manage(AlertRequestContext alertRequestContext, AlertResponse mainResponse, AlertResponse templateResponse);

    void clear();
}
