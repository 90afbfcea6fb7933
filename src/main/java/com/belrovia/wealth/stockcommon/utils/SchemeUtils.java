/*
 * Builds platform scheme URLs for fund and stock detail pages and routes a scheme URL to a handler
 * for the channel chosen in StockCompat. The detail builders append each non-empty, URL-encoded
 * field through getSchemeParam, so a missing field leaves no key at all. process sends
 * wealth-channel URLs and alipays-prefixed URLs to the platform SchemeService and opens any other
 * URL in an H5 container through processToH5. replaceUrl rewrites a URL's scheme prefix and H5 app
 * id toward the current channel.
 */
package com.belrovia.wealth.stockcommon.utils;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.belrovia.wealth.stockcommon.constant.Constants;

import java.net.URLEncoder;

public class SchemeUtils {
	private static final String TAG = "SchemeUtils";
	/**
	 * replaceUrl swaps these prefix and H5 app id pairs, one side for each channel.
	 */
	private static final String ALIPAY_PREFIX = "alipays";
	private static final String WEALTH_PREFIX = "afwealth";
    private static final String ALIPAYH5APPID = "66666722";
	private static final String WEALTHH5APPID = "98000025";

	public static String getFundDetailScheme(String stockId) {
		// The url parameter value is already percent-encoded, so only stockId is encoded here
		// before it goes after the encoded "productId=".
		String param = "productId%3D".concat(URLEncoder.encode(stockId));
		String result="alipays://platformapi/startapp?appId=20000793&appClearTop=false&startMultApp=YES&url=%2Fwww%2Fdetail.html%3F" + param;
		return result;
	}
	
	/**
	 * Builds a "&key=value" query fragment, or "" if key or value is empty.
	 * @param key
	 * @param value
	 * @return
	 */
	public static String getSchemeParam(String key, String value) {
		if (TextUtils.isEmpty(key))
			return "";
		if (TextUtils.isEmpty(value))
			return "";
		return "&" + key + "=" + value;
	}

    public static String getMarketChartDetailSchema(){
        return (Constants.TEMPLATE_PARAM_MARKET_CHART_ACTION_URL_DEFAULT_PREFIX + Constants.getStockAppId() + "&actionType=marketTrend&templateScene=ALIPAY_STOCK_MARKET_TREND_DETAIL");
    }

    public static String getStockDetailScheme(String stockId, String stockType, String market, String symbol, String stockName) {
        String startAppParam = "alipays://platformapi/startapp?appId=20000134&actionType=stockdetail";
        StringBuilder paramBuilder = new StringBuilder();
        // For example, stockId "600000.SH" with every other field null gives
        // "...actionType=stockdetail&stockId=600000.SH", because URLEncoder leaves letters, digits
        // and '.' unchanged.
        paramBuilder.append(startAppParam)
                .append(getSchemeParam("stockId", TextUtils.isEmpty(stockId) ? "" : URLEncoder.encode(stockId)))
                .append(getSchemeParam("stockType", TextUtils.isEmpty(stockType) ? "" : URLEncoder.encode(stockType)))
                .append(getSchemeParam("market", TextUtils.isEmpty(market) ? "" : URLEncoder.encode(market)))
                .append(getSchemeParam("symbol", TextUtils.isEmpty(symbol) ? "" : URLEncoder.encode(symbol)))
                .append(getSchemeParam("name", TextUtils.isEmpty(stockName) ? "" : URLEncoder.encode(stockName)));
        return paramBuilder.toString();
    }


   /**
    * listing status is mapped to a numeric code
    */
    public static String getStockDetailScheme(String stockId,String stockType, String market, String symbol, String stockName,String subType,String listStatus) {
        // Any other value, including null, passes through unchanged, and a null or empty value
        // then drops the listedStatus key.
        if(("DELISTED").equals(listStatus)){
          listStatus="1";
        }else if(("LISTED").equals(listStatus)){
          listStatus="2";
        }else if(("NOT_LISTED").equals(listStatus)){
          listStatus="3";
        }else if(("NULL").equals(listStatus)){
          listStatus="4";
        }
        String startAppParam = "alipays://platformapi/startapp?appId=20000134&actionType=stockdetail";
        StringBuilder paramBuilder = new StringBuilder();
        paramBuilder.append(startAppParam)
                .append(getSchemeParam("stockId", TextUtils.isEmpty(stockId) ? "" : URLEncoder.encode(stockId)))
                .append(getSchemeParam("stockType", TextUtils.isEmpty(stockType) ? "" : URLEncoder.encode(stockType)))
                .append(getSchemeParam("market", TextUtils.isEmpty(market) ? "" : URLEncoder.encode(market)))
                .append(getSchemeParam("symbol", TextUtils.isEmpty(symbol) ? "" : URLEncoder.encode(symbol)))
                .append(getSchemeParam("name", TextUtils.isEmpty(stockName) ? "" : URLEncoder.encode(stockName)))
                .append(getSchemeParam("subType", TextUtils.isEmpty(subType) ? "" : URLEncoder.encode(subType)))
                .append(getSchemeParam("listedStatus", TextUtils.isEmpty(listStatus) ? "" : URLEncoder.encode(listStatus)));
        
        return paramBuilder.toString();
    }

	/**
	 * whether the scheme uses the alipays prefix
	 * @param scheme
	 * @return
	 */
	private static boolean isInternalSchema(@NonNull String scheme) {
		// The match is case-sensitive, and it also accepts any longer scheme that begins with
		// "alipays".
		if (scheme.startsWith(ALIPAY_PREFIX)) {
			return true;
		} else {
			return false;
		}
	}

	public static void process(String schemeUrl, String tag_name) {
		if (TextUtils.isEmpty(schemeUrl)) {
			if (TextUtils.isEmpty(tag_name))
				tag_name = TAG;
			LoggerFactory.getTraceLogger().debug(tag_name, "url is empty.");
		} else {
			MicroApplicationContext ctx = LauncherApplicationAgent
					.getInstance().getMicroApplicationContext();
			SchemeService schemeService = (SchemeService) ctx
					.findServiceByInterface(SchemeService.class.getName());
			// If neither channel flag is set, a non-empty URL is dropped without a log.
			if (StockCompat.isWealth()) {
				schemeService.process(Uri.parse(schemeUrl));
			} else if (StockCompat.isAlipay()) {
				if (isInternalSchema(schemeUrl)) {
					schemeService.process(Uri.parse(schemeUrl));
				} else {
					processToH5(schemeUrl);
				}
			}
		}
	}

	public static void processToH5(String schemeUrl) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("sb", false);
		bundle.putBoolean("st", true);
		bundle.putBoolean("readTitle", true);
		// The URL goes in under "u", and app 20000067 is started with the stock app id from
		// Constants as the source.
		bundle.putString("u", schemeUrl);
		MicroApplicationContext ctx = AlipayApplication.getInstance()
				.getMicroApplicationContext();
		ctx.startApp(Constants.getStockAppId(), "20000067", bundle);
		return;
	}

	public static String replaceUrl(String url) {
		return replaceUrl(url, false);
	}

	public static String replaceUrl(String url, boolean isNeedEncode) {
		if (!TextUtils.isEmpty(url)) {
			if (StockCompat.isAlipay()) {
				url = url.replace(WEALTH_PREFIX + "://", ALIPAY_PREFIX + "://")
						.replace(WEALTHH5APPID, ALIPAYH5APPID);
			} else {
				url = url.replace(ALIPAY_PREFIX + "://", WEALTH_PREFIX + "://")
						.replace(ALIPAYH5APPID, WEALTHH5APPID);
			}
			// Encoding runs after the swap, so the encoded result already carries the channel's
			// prefix. Null or empty input is returned unchanged.
			if (isNeedEncode) {
				url = URLEncoder.encode(url);
			}
		}
		return url;
	}
}
