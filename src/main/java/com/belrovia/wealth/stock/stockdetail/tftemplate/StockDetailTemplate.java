/*
 * Assembles the transformer models behind the stock detail page. buildChartCell and
 * buildSimpleCell make cell models whose item lists name the cards to show, and getRenderModel
 * maps a template key to one of the prebuilt render models. configureIdentity fills a
 * TransformerTagIdentity from the stock's type, market and state. It checks the result against
 * SupportedTemplates and swaps in the DEFAULT template tag when the stock is neither a stock nor
 * an index, or when the computed name is not listed. Template names carry an ALIPAY_ prefix when
 * StockCompat.isAlipay() is true, both here and in SupportedTemplates.
 */
package com.belrovia.wealth.stock.stockdetail.tftemplate;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockdetail.util.QuotationTypeUtil;
import com.belrovia.wealth.stock.tftemplate.ALIPAY_STOCKDETAIL_DEFAULT;
import com.belrovia.wealth.stock.tftemplate.ALIPAY_STOCKDETAIL_ES_HK;
import com.belrovia.wealth.stock.tftemplate.ALIPAY_STOCKDETAIL_ES_N;
import com.belrovia.wealth.stock.tftemplate.ALIPAY_STOCKDETAIL_ES_SH;
import com.belrovia.wealth.stock.tftemplate.ALIPAY_STOCKDETAIL_ES_SH_UNLISTED;
import com.belrovia.wealth.stock.tftemplate.ALIPAY_STOCKDETAIL_ES_SH_UNLISTED_CDR;
import com.belrovia.wealth.stock.tftemplate.ALIPAY_STOCKDETAIL_MRI_HK;
import com.belrovia.wealth.stock.tftemplate.ALIPAY_STOCKDETAIL_MRI_SH;
import com.belrovia.wealth.stock.tftemplate.ALIPAY_STOCKDETAIL_MRI_USI;
import com.belrovia.wealth.stockcommon.utils.StockCompat;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTagIdentity;
import com.belrovia.wealth.transformer.model.TransformerCellModel;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理模板
 * <p/>
 * 模版整个数据结构为模板-布局-模块-item
 */
public class StockDetailTemplate {

    /**
     * Both names are fixed once, when the class loads, from StockCompat.isAlipay(); the ALIPAY_
     * forms match the prefixed copies that SupportedTemplates adds under the same check.
     */
    public static final String STOCK_DETAIL_NAME = StockCompat.isAlipay() ? "ALIPAY_STOCKDETAIL" : "STOCKDETAIL";
    public static final String LANDSCAPE_NAME = StockCompat.isAlipay() ? "ALIPAY_STOCKDETAIL_LANDSCAPE" : "STOCKDETAIL_LANDSCAPE";
    /**
     * Public, mutable and static, so every caller shares one map keyed by template string;
     * ArrayMap has no internal locking.
     */
    public static ArrayMap<String, TransformerTemplateToRenderModel>
            renderModelCache = new ArrayMap<>();

    /**
     * 新建图表栏模块
     */
    public static TransformerCellModel buildChartCell(StockDetailsDataBase stockDetailsDataBase, String layoutId, String pid, String pageName,
                                                      String clientName, String margin, boolean isPortraitMode) {
        // Every item gets layoutId as its cell id and layoutId plus a fixed two-digit suffix as
        // its own id, so portrait mode yields ten items, 01 to 10, and landscape yields four, 01,
        // 03, 04 and 05; the suffixes and the index values in the maps do not close up when
        // portrait-only items are skipped.
        TransformerCellModel cellModel = new TransformerCellModel();
        cellModel.cellId = layoutId;
        cellModel.pid = pid;
        // 模块中item的cardName（模板名称）
        cellModel.clientResourceID = clientName;
        // 模块之间的间距
        cellModel.margin = margin;
        // 模块中item的埋点
        cellModel.scm = "";
        cellModel.type = pageName;
        // 模块中的顶部是否悬浮
        cellModel.sticky = false;
        // 新建时分
        Map<String, String> newsmap_time = new HashMap<>();
        newsmap_time.put("type", "time");
        newsmap_time.put("index", "0");
        List<TransformerCellModel.ItemInCell> timeList = new ArrayList<>();
        // True for the combinations QuotationTypeUtil.isMriChina accepts for this type and market;
        // only the minute and five-day items receive its negation as their last argument, while
        // every K-line item passes false there.
        boolean isIndex = QuotationTypeUtil.isMriChina(stockDetailsDataBase.stockType, stockDetailsDataBase.stockMarket);
        timeList.add(new TransformerCellModel.ItemInCell("分时", layoutId, layoutId + "01", pid, "", pageName,
                pageName, SDCellConstants.minuteChartCardAlias(), newsmap_time, false, !isIndex));
        if (isPortraitMode) {
            // 新建五日
            Map<String, String> newsmap_time_five = new HashMap<>();
            newsmap_time_five.put("type", "time_five");
            newsmap_time_five.put("index", "1");
            timeList.add(new TransformerCellModel.ItemInCell("五日", layoutId, layoutId + "02", pid, "", pageName,
                    pageName, SDCellConstants.fiveDayMinuteChartCard(), newsmap_time_five, false, !isIndex));
        }
        // 新建日K
        Map<String, String> newsmap_day = new HashMap<>();
        newsmap_day.put("type", "day");
        newsmap_day.put("index", "2");
        timeList.add(new TransformerCellModel.ItemInCell("日K", layoutId, layoutId + "03", pid, "", pageName,
                pageName, SDCellConstants.dayKlineCard(), newsmap_day, false, false));
        // 新建周K
        Map<String, String> newsmap_week = new HashMap<>();
        newsmap_week.put("type", "week");
        newsmap_week.put("index", "3");
        timeList.add(new TransformerCellModel.ItemInCell("周K", layoutId, layoutId + "04", pid, "", pageName,
                pageName, SDCellConstants.weekKlineCard(), newsmap_week, false, false));
        // 新建月K
        Map<String, String> newsmap_month = new HashMap<>();
        newsmap_month.put("type", "month");
        newsmap_month.put("index", "4");
        timeList.add(new TransformerCellModel.ItemInCell("月K", layoutId, layoutId + "05", pid, "", pageName,
                pageName, SDCellConstants.monthKlineCard(), newsmap_month, false, false));
        // The five minute-based K-line items exist only in portrait mode and pass a null map,
        // unlike the period items above, which carry type and index entries.
        if (isPortraitMode) {
            timeList.add(new TransformerCellModel.ItemInCell("1分", layoutId, layoutId + "06", pid, "", pageName,
                    pageName, SDCellConstants.min1KlineCard(), null, false, false));
            timeList.add(new TransformerCellModel.ItemInCell("5分", layoutId, layoutId + "07", pid, "", pageName,
                    pageName, SDCellConstants.min5KlineCard(), null, false, false));
            timeList.add(new TransformerCellModel.ItemInCell("15分", layoutId, layoutId + "08", pid, "", pageName,
                    pageName, SDCellConstants.min15KlineCard(), null, false, false));
            timeList.add(new TransformerCellModel.ItemInCell("30分", layoutId, layoutId + "09", pid, "", pageName,
                    pageName, SDCellConstants.min30KlineCard(), null, false, false));
            timeList.add(new TransformerCellModel.ItemInCell("60分", layoutId, layoutId + "10", pid, "", pageName,
                    pageName, SDCellConstants.min60KlineCard(), null, false, false));
        }

        // showSize is set to the full item count, 10 in portrait and 4 in landscape.
        cellModel.showSize = timeList.size();
        cellModel.itemList = timeList;

        return cellModel;
    }

    /**
     * 新建不需要标题栏的模块
     */
    public static TransformerCellModel buildSimpleCell(String layoutId, String pid, String pageName, String clientName, String margin) {
        // Builds a cell holding one item whose item id equals layoutId and whose card alias is
        // clientName; clientResourceID and sticky keep whatever TransformerCellModel starts with,
        // unlike in buildChartCell.
        TransformerCellModel cellModel = new TransformerCellModel();
        cellModel.cellId = layoutId;
        cellModel.pid = pid;
        cellModel.margin = margin;
        cellModel.scm = "";
        cellModel.type = pageName;

        List<TransformerCellModel.ItemInCell> list = new ArrayList<>();
        list.add(new TransformerCellModel.ItemInCell("", layoutId, layoutId, pid, "", pageName,
                pageName, clientName, null, false, false));
        cellModel.itemList = list;

        return cellModel;
    }

    /**
     * 获取RenderModel
     */
    public static TransformerTemplateToRenderModel getRenderModel(@NonNull String templateKey) {
        TransformerTemplateToRenderModel renderModel;
        // Switching on a null String throws NullPointerException, hence the @NonNull key. Plain
        // and ALIPAY_ keys go to the same builder, SZ keys share the SH builders, and A, N and O
        // keys share the ES_N and MRI_USI builders.
        switch (templateKey) {
            case "STOCKDETAIL_ES_SH":
            case "STOCKDETAIL_ES_SZ":
            case "ALIPAY_STOCKDETAIL_ES_SH":
            case "ALIPAY_STOCKDETAIL_ES_SZ":
                renderModel = ALIPAY_STOCKDETAIL_ES_SH.buildStockDetailRenderModel();
                break;
            case "STOCKDETAIL_ES_SH_UNLISTED":
            case "STOCKDETAIL_ES_SZ_UNLISTED":
            case "ALIPAY_STOCKDETAIL_ES_SH_UNLISTED":
            case "ALIPAY_STOCKDETAIL_ES_SZ_UNLISTED":
                renderModel = ALIPAY_STOCKDETAIL_ES_SH_UNLISTED.buildUnlistedStockDetailTemplate();
                break;
            case "STOCKDETAIL_ES_SH_UNLISTED_CDR":
            case "STOCKDETAIL_ES_SZ_UNLISTED_CDR":
            case "ALIPAY_STOCKDETAIL_ES_SH_UNLISTED_CDR":
            case "ALIPAY_STOCKDETAIL_ES_SZ_UNLISTED_CDR":
                renderModel = ALIPAY_STOCKDETAIL_ES_SH_UNLISTED_CDR.createRenderModel();
                break;
            case "STOCKDETAIL_MRI_SH":
            case "STOCKDETAIL_MRI_SZ":
            case "ALIPAY_STOCKDETAIL_MRI_SH":
            case "ALIPAY_STOCKDETAIL_MRI_SZ":
                renderModel = ALIPAY_STOCKDETAIL_MRI_SH.createStockDetailTemplate();
                break;
            case "STOCKDETAIL_ES_HK":
            case "ALIPAY_STOCKDETAIL_ES_HK":
                renderModel = ALIPAY_STOCKDETAIL_ES_HK.buildEsHkTemplate();
                break;
            case "STOCKDETAIL_MRI_HK":
            case "ALIPAY_STOCKDETAIL_MRI_HK":
                renderModel = ALIPAY_STOCKDETAIL_MRI_HK.createStockDetailTemplate();
                break;
            case "STOCKDETAIL_ES_A":
            case "STOCKDETAIL_ES_N":
            case "STOCKDETAIL_ES_O":
            case "ALIPAY_STOCKDETAIL_ES_A":
            case "ALIPAY_STOCKDETAIL_ES_N":
            case "ALIPAY_STOCKDETAIL_ES_O":
                renderModel = ALIPAY_STOCKDETAIL_ES_N.buildStockDetailTemplate();
                break;
            case "STOCKDETAIL_MRI_A":
            case "STOCKDETAIL_MRI_N":
            case "STOCKDETAIL_MRI_O":
            case "STOCKDETAIL_MRI_USI":
            case "ALIPAY_STOCKDETAIL_MRI_A":
            case "ALIPAY_STOCKDETAIL_MRI_N":
            case "ALIPAY_STOCKDETAIL_MRI_O":
            case "ALIPAY_STOCKDETAIL_MRI_USI":
                renderModel = ALIPAY_STOCKDETAIL_MRI_USI.buildStockDetailMriUsiTemplate();
                break;
            // Any key not listed lands here, including names SupportedTemplates accepts such as
            // STOCKDETAIL_ES_USI and every LANDSCAPE name, so those get the default template's
            // model.
            default:
                renderModel = ALIPAY_STOCKDETAIL_DEFAULT.buildDefaultTemplate();
                break;
        }

        return renderModel;
    }

    // 配置；返回是否使用默认模板
    public static boolean configureIdentity(@NonNull final TransformerTagIdentity identity, final String pageStockDetailTagKey,
                                            final StockDetailsDataBase stockDetailsDataBase) {
        // The page tag is set before either branch, so it is the same whichever template tag is
        // chosen below.
        identity.setPageTag(pageStockDetailTagKey);

        boolean isDelisted;
        // Uses the financechart QuotationTypeUtil rather than the imported stockdetail one, so the
        // fully qualified name is needed; a match goes straight to DEFAULT.
        if (com.belrovia.wealth.financechart.QuotationTypeUtil.isNotStockOrIndex(stockDetailsDataBase.stockMarket, stockDetailsDataBase.stockType)) {
            isDelisted = true;
            identity.setTemplateTag("DEFAULT");
            identity.setTypeTag(stockDetailsDataBase.stockCode + System.currentTimeMillis());
        } else {
            isDelisted = false;
            // 按照股票类型、市场及状态提供不同的模板名
            String isUnlisted = "3".equals(stockDetailsDataBase.stockState) ? "_UNLISTED" : "";
            identity.setTemplateTag(stockDetailsDataBase.stockType + "_" + stockDetailsDataBase.stockMarket + isUnlisted);
            // The type tag ends in the current time in milliseconds, so calls for the same stock
            // code at different milliseconds get different type tags.
            identity.setTypeTag(stockDetailsDataBase.stockCode + System.currentTimeMillis());
        }

        // The check runs on the tags set above, so a type, market and state combination missing
        // from SupportedTemplates also falls back to DEFAULT and returns true; the type tag set
        // earlier is kept in that case.
        if (!SupportedTemplates.isSupported(identity)) {
            Logger.d("StockDetailTemplate", "[stock]",
                    "TemplateTag: " + identity.getFullIdentity() + ", is not supported. This error wouldn't cause crash.");
            identity.setTemplateTag("DEFAULT");
            isDelisted = true;
        } else {
            Logger.a("StockDetailTemplate", "[stock]",
                    "TemplateTag: " + identity.getFullIdentity() + ", is supported.");
        }
        // subType is stored as ext on every path, after any fallback.
        identity.setExt(stockDetailsDataBase.subType);

        // True in both DEFAULT cases, the non-stock branch and the unsupported one; false only
        // when the computed tag passed the check.
        return isDelisted;
    }
}
