/*
 * Routes page starts. Each entry reports an open-page behaviour event with the current log user id
 * and the start id. It then passes the context, id and Bundle to the PageRouterEngineService
 * singleton and returns that engine's int result.
 */
package com.lorrezo.android.abintellegince.service;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.lorrezo.android.abintellegince.engine.PageRouterEngineService;
import com.lorrezo.android.abintellegince.utillhelp.EventReport;

public class PageRouterServiceImpl extends com.lorrezo.android.abintellegince.api.PageRouterService {

    private void beginEventReport(String datatype) {
        String loginId = LoggerFactory.getLogContext().getUserId();
        EventReport.behavorOpenPage("UC-APDR-STARTPAGE-20160530-1", "startPage", loginId, datatype);
    }

    @Override
    public int startPage(Context context, String startId, Bundle params) {
        beginEventReport(startId);
        return PageRouterEngineService.getInstance().startPage(context, startId, params);
    }

    @Override
    public int startPageForResult(Context context, String startId, Bundle params,
                                  int requestCode) {
        beginEventReport(startId);
        // A null Bundle is replaced so the two result flags can be stored. A caller's non-null
        // Bundle is changed in place and keeps both keys after the call.
        if (params == null) {
            params = new Bundle();
        }
        params.putBoolean("startPageForResult", true);
        params.putInt("startPageForResultRequestCode", requestCode);
        return PageRouterEngineService.getInstance().startPage(context, startId, params);
    }
}
