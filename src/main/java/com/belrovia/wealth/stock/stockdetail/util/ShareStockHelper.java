/*
 * Assembles a ShareContent for a stock: an extra-info map with name, code, price, change, time and
 * a status code, plus a target URL, an image, a title and a text body, some of which vary by
 * platform id. The chart image comes from the StockTrendResponse given to the constructor, with
 * the app icon as fallback. shareStock looks up the ShareService, builds content for channel 1024
 * and sends it silently; the builders also work on their own.
 */
package com.belrovia.wealth.stock.stockdetail.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.wealthbffweb.stock.stockTrends.StockTrendResponse;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.model.SDStockQZoneQuotation;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockdetail.view.StockDetailShareBitmapUtil;
import com.belrovia.wealth.uiwidget.util.TimeUtils;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 分享工具类
 *
 */
public class ShareStockHelper {
    private static final String TAG = "ShareStockHelper";

    public Context context;

    private StockTrendResponse trendResponse;

    public ShareStockHelper(Context context, StockTrendResponse aResult) {
        this.context = context;
        this.trendResponse = aResult;
    }

    /**
     * Formats the current device time, not the quote time, through TimeUtils into the time string
     * resource.
     */
    private String getTimeText() {
        return context.getString(R.string.time,
                TimeUtils.convertTimestampToDateString(System.currentTimeMillis()));
    }

    //构建分享的文案
    private String buildShareText(int platformid, SDStockQZoneQuotation quotation) {
        String shareText;
        // Platform 2 appends a literal % after the unsigned rate and ends with a newline; other
        // platforms add no % and no final newline, and platform 4 also starts with name and code.
        if (platformid == 2) {
            StringBuilder sb = new StringBuilder();
            sb.append(getPriceText(quotation) + "\n");
            // priceChangeRatioState "1" selects the ...add string resources for rate and amount;
            // any other value, including null, uses the plain ones.
            if (TextUtils.equals("1", quotation.priceChangeRatioState)) {
                sb.append(getRateWithSignText(quotation) + "\n");
                sb.append(getAmountWithSignText(quotation) + "\n");
            } else {
                sb.append(getRateText(quotation) + "%\n");
                sb.append(getAmountText(quotation) + "\n");

            }
            sb.append(getTimeText() + "(北京)\n");
            shareText = sb.toString();
        } else {
            StringBuilder sb = new StringBuilder();
            if (platformid == 4) {
                //附带股票名称与代码
                sb.append(quotation.stockName).append(" ").append(quotation.stockCode).append("\n");
            }
            sb.append(getPriceText(quotation) + "\n");
            if (TextUtils.equals(quotation.priceChangeRatioState, "1")) {
                sb.append(getRateWithSignText(quotation) + "\n");
                sb.append(getAmountWithSignText(quotation) + "\n");
            } else {
                sb.append(getRateText(quotation) + "\n");
                sb.append(getAmountText(quotation) + "\n");
            }
            sb.append(getTimeText() + "(北京)");
            shareText = sb.toString();
        }
        return shareText;
    }


    private String getRateWithSignText(SDStockQZoneQuotation quotation) {
        return context.getString(R.string.zhangdiefuadd, quotation.priceChangeRatioRate);
    }

    private String getAmountWithSignText(SDStockQZoneQuotation quotation) {
        return context.getString(R.string.zhangdieeradd, quotation.priceChangeRatioAmount);
    }

    private String getRateText(SDStockQZoneQuotation quotation) {
        return context.getString(R.string.zhangdiefu, quotation.priceChangeRatioRate);
    }

    private String getAmountText(SDStockQZoneQuotation quotation) {
        return context.getString(R.string.zhangdieer, quotation.priceChangeRatioAmount);
    }

    private String getPriceText(SDStockQZoneQuotation quotation) {
        return context.getString(R.string.price, quotation.price);
    }

    /**
     * 构建分享url
     * @param stockInfo 股票详情
     * @return
     */
    public static String buildShareUrl(SDStockQZoneQuotation zoneQuotation, StockDetailsDataBase stockInfo) {
        String foreignCode;
        try {
            // split takes a regex, so the dot is escaped; "600519.SH" yields "600519", and a code
            // without a dot comes back whole as the only element.
            String[] symbols = stockInfo.stockCode.split("\\.");
            // The array is empty only for input made solely of dots, such as ".", since trailing
            // empty strings are dropped; a null stockCode throws and is caught below, leaving
            // foreignCode null.
            if (symbols.length > 0) {
                foreignCode = symbols[0];
            } else {
                foreignCode = stockInfo.stockCode;
                Logger.warn("SHARE_STOCKCODE_ERROR", "[stock]", stockInfo.stockCode);
            }
        } catch(Exception e) {
            foreignCode = stockInfo.stockCode;
            Logger.warn("SHARE_STOCKCODE_ERROR", "[stock]", stockInfo.stockCode + ": " + e.toString());
        }
        String finalName = "";
        String finalCode = "";
        String finalSubType = "";
        try {
            // Empty values encode to an empty string; non-empty ones are UTF-8 form-encoded, so
            // spaces become + and non-ASCII characters become %XX escapes. If encoding throws,
            // fields not yet set keep their empty defaults.
            if(TextUtils.isEmpty(zoneQuotation.stockName)){
                finalName = URLEncoder.encode("", "UTF-8");
            }else{
                finalName = URLEncoder.encode(zoneQuotation.stockName, "UTF-8");
            }
            if(TextUtils.isEmpty(foreignCode)){
                finalCode = URLEncoder.encode("", "UTF-8");
            }else{
                finalCode = URLEncoder.encode(foreignCode, "UTF-8");
            }
            if(TextUtils.isEmpty(stockInfo.subType)){
                finalSubType = URLEncoder.encode("", "UTF-8");
            }else{
                finalSubType = URLEncoder.encode(stockInfo.subType, "UTF-8");
            }
        } catch (Exception e) {
        }
        // Market and type are appended without encoding and appear as "null" when absent, while
        // symbol and name use the encoded values.
        String target = "alipays://platformapi/startapp?appId=APP_ID&path=detail&symbol=" + finalCode
                + "&market=" + stockInfo.stockMarket + "&type=" + stockInfo.stockType + "&name=" + finalName;
        // subType, stockId and listedStatus are appended only when non-empty; stockId and
        // stockState go in unencoded.
        if(!TextUtils.isEmpty(finalSubType)){
            String subtypeUrlDef = "&subType="+finalSubType;
            target = target + subtypeUrlDef;
        }
        if(!TextUtils.isEmpty(stockInfo.stockId)){
            String stockIdUrlDef = "&stockId="+stockInfo.stockId;
            target = target + stockIdUrlDef;
        }
        if(!TextUtils.isEmpty(stockInfo.stockState)){
            String stateUrlDef = "&listedStatus="+stockInfo.stockState;
            target = target + stateUrlDef;
        }
        return target;
    }

    public static String valueOrDash(String value) {
        if (TextUtils.isEmpty(value)) return "--";
        return value;
    }

    // 图片格式转换
    private static byte[] bitmapToPngBytes(Bitmap bitmap) {
        // Returns an empty array, not null, when compression fails, for example on a null bitmap;
        // PNG is lossless, so the quality value 100 does not change the output.
        byte[] bytes = new byte[]{};
        try {
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 0x64, bao);
            bytes = bao.toByteArray();
        } catch(Exception e) {
            Logger.warn(TAG, "[stock]", e.getMessage());
        }
        return bytes;
    }
    /**
     * 构建分享内容
     * @param platformid        平台id
     * @param zoneQuotation     股票报价数据
     * @param stockInfo         股票信息
     * @return
     */
    public final ShareContent buildShareContent(int platformid,
                                                SDStockQZoneQuotation zoneQuotation, StockDetailsDataBase stockInfo) {
        // state "1" or status "1" forces status 0 below, ahead of the change-direction flag.
        boolean stateUp = zoneQuotation != null && TextUtils.equals("1", zoneQuotation.state);
        boolean stateDown = zoneQuotation != null && TextUtils.equals("1", zoneQuotation.status);
        ShareContent content = new ShareContent();
        content.setExtraInfo(new HashMap<String, Object>());
        // From here on zoneQuotation is read directly, so callers must pass a non-null quotation.
        content.getExtraInfo().put("titleName", valueOrDash(zoneQuotation.stockName));
        content.getExtraInfo().put("stockCode", valueOrDash(zoneQuotation.stockCode));
        // The price is stored as given, without the dash fallback used for the neighbouring
        // fields.
        String price = zoneQuotation.price;
        content.getExtraInfo().put("stockPrice", price);
        content.getExtraInfo().put("stockPriceChange", valueOrDash(zoneQuotation.priceChangeRatioAmount));
        String stockChangeRatio = zoneQuotation.priceChangeRatioRate;
        // null and "--" both become "--"; an empty string passes through unchanged, unlike with
        // valueOrDash.
        if (stockChangeRatio != null && !"--".equals(stockChangeRatio)) {
            content.getExtraInfo().put("stockPriceChangeRatio", stockChangeRatio);
        } else {
            content.getExtraInfo().put("stockPriceChangeRatio", "--");
        }
        long timestamp = zoneQuotation.date;
        // Zero or negative dates are stored as 0L, so the time entry is always a long.
        if (timestamp > 0) {
            content.getExtraInfo().put("time", timestamp);
        } else {
            content.getExtraInfo().put("time", 0L);
        }

        // Platform 4 gets a web page keyed by stockId; every other platform gets the app deep link
        // from buildShareUrl.
        if (4 == platformid) {
            content.setUrl("https://share.example/fd-ijfa5nup/share-stock.html?stockId=" + stockInfo.stockId
                    + "&infoType=INFO_TYPE_NEWS");
        } else {
            content.setUrl(buildShareUrl(zoneQuotation, stockInfo));
        }
        content.setContentType("url");
        attachShareImage(content, stockInfo);

        // Example: state "0", status "0" and priceChangeRatioState "2" give status 2; state "1"
        // gives 0 whatever the change flag.
        int status = 3;
        if (stateUp || stateDown) {
            status = 0;
        } else {
            if (TextUtils.equals("1", zoneQuotation.priceChangeRatioState)) {
                status = 1;
            } else if (TextUtils.equals("2", zoneQuotation.priceChangeRatioState)) {
                status = 2;
            } else {
                status = 3;
            }
        }

        Logger.debug("ShareHelper", "[stock]", "state = " + zoneQuotation.state + "status = " + zoneQuotation.status
                + "priceChangeRatioState = " + zoneQuotation.priceChangeRatioState);
        content.getExtraInfo().put("status", status);

        // 部分平台在标题中附带行情文案
        if (platformid == 16
                || platformid == 2048) {
            // For platforms 16 and 2048 the title is name, code and the full share text joined by
            // spaces; other platforms get name and code only.
            String text = buildShareText(platformid, zoneQuotation);
            if (!TextUtils.isEmpty(text))
                content.setTitle(zoneQuotation.stockName + " " + zoneQuotation.stockCode + " " + text);
            else
                content.setTitle(zoneQuotation.stockName);
        } else {
            content.setTitle(zoneQuotation.stockName + " " + zoneQuotation.stockCode);
        }

        // The body is built for every platform, so platforms 16 and 2048 carry the same text in
        // both title and content.
        content.setContent(buildShareText(platformid, zoneQuotation));

        return content;
    }

    /***
     * 分享时 向content塞入image信息
     * @param content
     * @param stockDetailBase
     */
    public final void attachShareImage(ShareContent content, StockDetailsDataBase stockDetailBase) {
        byte[] imageBytes = null;
        // Without a trend response or its lastClose value, no chart image is attempted.
        if (trendResponse == null || TextUtils.isEmpty(trendResponse.lastClose)
                ) {
            //分时图数据为空时，不需要生成截屏
        } else {
            imageBytes = StockDetailShareBitmapUtil.buildShareImage(context, trendResponse, stockDetailBase.stockMarket, stockDetailBase.stockType);
        }

        // Both a null result and an empty array from the chart builder fall back to the
        // share_app_icon drawable encoded as PNG.
        if (imageBytes == null || imageBytes.length == 0) {
            //当截屏失败时，用默认icon作为分享的图片
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_app_icon);
            imageBytes = bitmapToPngBytes(bitmap);
        }
        content.setImage(imageBytes);
    }

    /**
     * Shares the stock's quotation text and chart image through the share service, to the
     * contacts channel (1024). Nothing is shared without the service or a quotation.
     */
    public final void shareStock(View anchor, StockDetailsDataBase stockInfo, SDStockQZoneQuotation quotation) {
        // The service is resolved by interface name from the micro-application context on every
        // call.
        ShareService shareService = (ShareService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ShareService.class.getName());
        if (shareService == null || quotation == null) {
            Logger.warn(TAG, "[stock]", "shareStock: no share service or quotation");
            return;
        }
        // Channel 1024 is none of 2, 4, 16 or 2048, so the content gets the deep-link URL, a
        // name-and-code title and the text body without a name prefix.
        ShareContent content = buildShareContent(1024, quotation, stockInfo);
        // Attaching again replaces the image that buildShareContent already set with a freshly
        // built one.
        attachShareImage(content, stockInfo);
        shareService.silentShare(content, 1024, "stock");
    }
}
