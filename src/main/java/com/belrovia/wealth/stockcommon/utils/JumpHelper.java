package com.belrovia.wealth.stockcommon.utils;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.constant.MainConstants;

/**
 * Opens the pages the stock pages link to: scheme urls, H5 pages and the search page.
 */
public class JumpHelper {

    public static void processSchema(String url) {
        SchemeUtils.process(SchemeUtils.replaceUrl(url), "JumpHelper");
    }

    public static void processSchemaUrl(String url) {
        processSchema(url);
    }

    /**
     * Opens the page in the H5 container (with its title bar); the url is made to fit the host app
     * and encoded when asked.
     */
    public static void jumpToH5AddHeader(String url, boolean isNeedEncode) {
        SchemeUtils.processToH5(SchemeUtils.replaceUrl(url, isNeedEncode));
    }

    /**
     * Opens the search page for stocks, funds or both; actionSrc tells the page where it was opened
     * from.
     */
    public static void jumpToSearch(MainConstants.SearchType type, String actionSrc) {
        String scheme;
        if (type == MainConstants.SearchType.SEARCH_FUND) {
            scheme = MainConstants.getFundSeachScheme(actionSrc);
        } else if (type == MainConstants.SearchType.SEARCH_STOCK) {
            scheme = MainConstants.getStockSeachScheme(actionSrc);
        } else {
            scheme = MainConstants.getAllSeachScheme(actionSrc);
        }
        processSchema(scheme);
    }

    /**
     * Opens a page of the stock app with the bundle's values as its extras, under the stock app
     * when it runs (else under the app on top).
     */
    public static void startActivity(Bundle bundle, Class<?> activityClass) {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Intent intent = new Intent(LauncherApplicationAgent.getInstance().getApplicationContext(), activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        MicroApplication app = context.findAppById(Constants.getStockAppId());
        context.startActivity(app != null ? app : context.findTopRunningApp(), intent);
    }
}
