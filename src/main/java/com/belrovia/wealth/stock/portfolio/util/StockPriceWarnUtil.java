/*
 * Opens the price alert page for one stock by building a URL and handing it to SchemeService. A
 * URL template cached under "cache_optional_stock_hint" is preferred: the placeholder texts held
 * in two string resources are replaced by the stock id and the encoded name, and the flags
 * appClearTop and startMultApp are added if absent. Without a template, the URL is the default
 * alert URL followed by one encoded path. Both branches end with the same fixed theme parameters.
 */
package com.belrovia.wealth.stock.portfolio.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.belrovia.wealth.stock.portfolio.R;
import com.belrovia.wealth.stockcommon.constant.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 股票价格预警
 *
 */
public class StockPriceWarnUtil {
    private static final String TAG = "StockPriceWarnUtil";
    public static void goToStockPricePage(final Context context, String stockId, String stockName){
        // Any null argument returns silently, with no page opened.
        if (context == null||stockId==null||stockName==null) {
            return;
        }
        try {
            String url = null;
            String cacheUrlInfo = StockCacheHelper.getString("cache_optional_stock_hint");
            if (cacheUrlInfo != null && !TextUtils.isEmpty(cacheUrlInfo)) {
                // stockName is URL-encoded as UTF-8 but stockId is inserted raw.
                url = cacheUrlInfo.replace(context.getResources().getString(R.string.optionalStockPriceNotifyUrl_stockid), stockId)
                        .replace(context.getResources().getString(R.string.optionalStockPriceNotifyUrl_stockname), URLEncoder.encode(stockName,"utf-8"));
                // Each flag is added only if its name appears nowhere in the URL, and is joined
                // with "&".
                if (!url.contains("appClearTop")) {
                    url += "&appClearTop=false";
                }
                if(!url.contains("startMultApp")){
                    url += "&startMultApp=YES";
                }
            } else {
                // The whole path and query is encoded as one value, so its "&" and "=" become
                // percent escapes; the name is encoded once, as part of that value.
                url = Constants.getDefaultAlertUrl() + URLEncoder.encode("/www/stockremind.html?symbol=" + stockId + "&name=" + stockName + "&appClearTop=false&startMultApp=YES", "utf-8");
            }
            final SchemeService schemeService = (SchemeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
            // The fixed theme parameters are appended in both branches.
            schemeService.process(Uri.parse(url + "&afwTheme=White&titleBarColor=16777215&titleColor=3355443&backgroundColor=16777215&bounceTopColor=16119285&bounceBottomColor=16119285"));
        } catch (UnsupportedEncodingException e) {
            // Only the encoding exception is caught and logged; other exceptions reach the caller.
            LoggerFactory.getTraceLogger().print(TAG, e.toString());

        }
    }
}
