/*
 * Turns a portfolio query result into per-group lists of PortfolioDataInfo and then orders those
 * lists for display. configAllGroupPortfolioList converts each fund and stock once into a map
 * keyed by asset id, then builds every group from that map, so an asset listed in several groups
 * is one shared object. The resulting group map is handed to the PortfolioDataBean singleton and
 * persisted on a background thread. generateSortlist later splits a list into sortable,
 * empty-value, suspended and delisted buckets, quick-sorts only the first bucket on the field
 * chosen by PortfolioState.mSortBizType, and joins the buckets in that order.
 */
package com.belrovia.wealth.stock.portfolio.data;

import android.text.TextUtils;

import com.alipay.finscbff.portfolio.operation.FundInfoPB;
import com.alipay.finscbff.portfolio.operation.GroupInfoPB;
import com.alipay.finscbff.portfolio.operation.GroupKeyInfoPB;
import com.alipay.finscbff.portfolio.operation.QueryResultInfoPB;
import com.alipay.finscbff.portfolio.operation.StockInfoPB;
import com.alipay.finscbff.portfolio.operation.TagInfoPB;
import com.belrovia.wealth.stock.portfolio.data.bean.GroupInfo;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioDataInfo;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioState;
import com.belrovia.wealth.stock.portfolio.data.bean.TagInfo;
import com.belrovia.wealth.stock.portfolio.data.dbmanager.PortfolioSPManager;
import com.belrovia.wealth.stockcommon.utils.ThreadHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @ClassName PortfolioDataManager
 * @Description 数据处理类
 */
public class PortfolioDataManager {



    /**
     * Description：判断当前排序字段的数据是否为空。<br></>
     * 按现价排序时仅看现价是否为空；按涨跌幅、涨跌额、换手率排序时，还要求该条目既未退市也未停牌。
     */
    private static boolean checkIsValueEmpty(PortfolioDataInfo portfolioDataInfo, int currentSortBizType){
        // The flag starts false, so for any sort field other than the four cases below the method
        // returns false and no entry lands in the empty bucket.
        boolean isNeedCheck = false;
        switch (currentSortBizType) {

            case 257: // 现价
                if(portfolioDataInfo.stockPrice == null || "".equalsIgnoreCase(portfolioDataInfo.stockPrice)){
                    isNeedCheck = true;
                }
                break;
            case 258: // 涨跌幅
                if(portfolioDataInfo.stockQChangeRate == null || "".equals(portfolioDataInfo.stockQChangeRate)){
                    isNeedCheck = true;
                }
                break;
            case 259: // 涨跌额
                if(portfolioDataInfo.stockQChangeAmout == null||"".equals(portfolioDataInfo.stockQChangeAmout)){
                    isNeedCheck = true;
                }
                break;
            case 260: // 换手率
                if(portfolioDataInfo.turnoverRate == null || "".equalsIgnoreCase(portfolioDataInfo.turnoverRate)){
                    isNeedCheck = true;
                }
                break;
        }

        // For rate, amount and turnover sorts, an empty value on a delisted or suspended entry is
        // not reported as empty, so packetSortingList files it under delisted or suspended
        // instead; a price sort skips this pass, so an empty price always counts as empty.
        switch (currentSortBizType) {
            case 258: // 涨跌幅
            case 259: // 涨跌额
            case 260: // 换手率
                if(isNeedCheck && ("1".equalsIgnoreCase(portfolioDataInfo.listStatus) || "1".equalsIgnoreCase(portfolioDataInfo.quoteState))){
                    isNeedCheck = false;
                }
                break;
        }
        return isNeedCheck;
    }

    /**
     * Funds are put into the map first and stocks second, so a stock whose stockId equals a fund's
     * productId replaces that fund in portfolioMap.
     */
    public static void configAllGroupPortfolioList(QueryResultInfoPB queryResultInfoPB) {
        Map<String, PortfolioDataInfo> portfolioMap = new HashMap();
        List<FundInfoPB> fundList = queryResultInfoPB.fundList;
        List<StockInfoPB> stockList = queryResultInfoPB.stockList;
        List<GroupInfoPB> groupList = queryResultInfoPB.groupList;

        if(fundList != null){
            for(FundInfoPB fundInfoPB : fundList){
                portfolioMap.put(fundInfoPB.productId,convert2BaseModel(fundInfoPB));
            }
        }
        if(stockList != null){
            for(StockInfoPB stockInfoPB : stockList){
                portfolioMap.put(stockInfoPB.stockId,convert2BaseModel(stockInfoPB));
            }
        }
        ConcurrentHashMap<String, GroupInfo> allList = new ConcurrentHashMap<>();
        // Group members are looked up by assetId; an id found in neither the fund nor the stock
        // list is skipped, and a group whose list is null gets no entry in allList at all.
        for(GroupInfoPB groupInfo : groupList){

            List<PortfolioDataInfo> dataInfoList = new ArrayList<>();
            boolean isDelay = false;
            if(groupInfo.list != null) {
                for (GroupKeyInfoPB groupKeyInfoPB : groupInfo.list) {
                    // Every group receives the same object from portfolioMap, so an in-place
                    // update to an entry in group "0", as QEngineDataManager performs, is seen by
                    // any other group holding that entry.
                    PortfolioDataInfo portfolioDataInfo = portfolioMap.get(groupKeyInfoPB.assetId);
                    if(portfolioDataInfo != null) {
                        dataInfoList.add(portfolioDataInfo);
                        // One delayed member is enough: hasDelayState becomes true when any member
                        // of the group has delayState "1".
                        if(TextUtils.equals("1",portfolioDataInfo.delayState)){
                            isDelay = true;
                        }
                    }
                }
                GroupInfo groupInfoModel = convert2GroupModel(groupInfo.groupId, isDelay, dataInfoList);
                allList.put(groupInfo.groupId, groupInfoModel);
            }
        }

        // clearAllList runs before the new map is set; the background task reads
        // mAllPortfolioDataMap only when it executes, so it persists whatever map is current then,
        // not a snapshot taken here.
        PortfolioDataBean.getInstance().clearAllList();
        PortfolioDataBean.getInstance().setAllPortfolioDataList(allList);
        ThreadHelper.runAtBg(new Runnable() {
            @Override
            public void run() {
                PortfolioSPManager.savePortfolioData(PortfolioDataBean.getInstance().mAllPortfolioDataMap);
            }
        });
    }

    /**
     * The key is productId followed by "FUND", so a fund and a stock with equal ids still get
     * distinct keys. Funds get no listStatus, quoteState or turnoverRate, so under a turnover sort
     * every fund falls into the empty bucket.
     */
    private static PortfolioDataInfo convert2BaseModel(FundInfoPB fundInfoPB) {
        PortfolioDataInfo fundModel = new PortfolioDataInfo();
        fundModel.key = fundInfoPB.productId+ "FUND";
        fundModel.dataType = "FUND";
        fundModel.name = fundInfoPB.fundNameAbbr;
        fundModel.productId = fundInfoPB.productId;
        fundModel.stockSymbol = fundInfoPB.fundCode;
        fundModel.stockPrice = fundInfoPB.netValue;
        fundModel.stockQChangeRate = fundInfoPB.dailyGrowthRatio;
        fundModel.fundType = fundInfoPB.fundType;
        fundModel.market = fundInfoPB.market;
        fundModel.suffix = fundInfoPB.market == null ? "" : fundInfoPB.market.toUpperCase();
        fundModel.priceChangeRatioState = fundInfoPB.priceChangeStatus;
        fundModel.stockQChangeAmout = fundInfoPB.dailyGrowthValue;
        fundModel.holdingPosition = fundInfoPB.holdingPosition;
        // The numeric copies are the sort keys: a null or empty string gives 0f, otherwise
        // Float.valueOf parses it, with "%" stripped for the rate, e.g. "-1.20%" gives -1.2f; any
        // other non-numeric text throws NumberFormatException out of the whole configuration.
        if (!TextUtils.isEmpty(fundInfoPB.netValue)) {
            fundModel.stockPriceNum = Float.valueOf(fundInfoPB.netValue);
        } else {
            fundModel.stockPriceNum = 0f;
        }
        if (!TextUtils.isEmpty(fundInfoPB.dailyGrowthRatio)) {
            fundModel.stockQChangeRateNum = Float.valueOf(fundInfoPB.dailyGrowthRatio.replace("%", ""));
        } else {
            fundModel.stockQChangeRateNum = 0f;
        }
        if (!TextUtils.isEmpty(fundInfoPB.dailyGrowthValue)) {
            fundModel.stockQChangeAmoutNum = Float.valueOf(fundInfoPB.dailyGrowthValue);
        } else {
            fundModel.stockQChangeAmoutNum = 0f;
        }
        return fundModel;
    }

    /**
     * Same shape as the fund conversion, plus listStatus, quoteState and turnover, which the
     * bucket logic in packetSortingList reads; the key is stockId followed by "STOCK".
     */
    private static PortfolioDataInfo convert2BaseModel(StockInfoPB stockInfoPB) {
        PortfolioDataInfo stockModel = new PortfolioDataInfo();
        stockModel.key = stockInfoPB.stockId + "STOCK";
        stockModel.dataType = "STOCK";
        stockModel.remindState = stockInfoPB.reminderState;
        stockModel.tags = convert2TagInfo(stockInfoPB.tags);
        stockModel.stockID = stockInfoPB.stockId;
        stockModel.stockSymbol = stockInfoPB.stockCode;
        stockModel.market = stockInfoPB.market;
        stockModel.name = stockInfoPB.stockName;
        stockModel.subType = stockInfoPB.subType;
        stockModel.stockType = stockInfoPB.type;
        stockModel.listStatus = stockInfoPB.listStatus;
        stockModel.suffix = stockInfoPB.market== null ? "" : stockInfoPB.market.toUpperCase();

        stockModel.quoteState = stockInfoPB.quotationState;
        stockModel.stockPrice = stockInfoPB.currentPrice; // 当前价格
        stockModel.stockQChangeRate = stockInfoPB.priceChangePct; // 涨跌幅
        stockModel.stockQChangeAmout = stockInfoPB.priceChangeAmount; // 涨跌额
        stockModel.priceChangeRatioState = stockInfoPB.priceChangeStatus;
        stockModel.turnoverRate = stockInfoPB.turnoverRatio;
        stockModel.delayState = stockInfoPB.delayState;
        stockModel.stockSession = stockInfoPB.stockSession;
        stockModel.tradeCondPrice = stockInfoPB.extendedTradingPrice;
        stockModel.tradeCondPriceChangeRatioAmount = stockInfoPB.extendedTradingPriceChangeAmount;
        stockModel.tradeCondPriceChangeRatioRate = stockInfoPB.extendedTradingPriceChangePct;
        if (!TextUtils.isEmpty(stockInfoPB.currentPrice)){
            stockModel.stockPriceNum = Float.valueOf(stockInfoPB.currentPrice);
        } else {
            stockModel.stockPriceNum = 0f;
        }
        if (!TextUtils.isEmpty(stockInfoPB.priceChangePct)){
            stockModel.stockQChangeRateNum = Float.valueOf(stockInfoPB.priceChangePct.replace("%", ""));
        } else {
            stockModel.stockQChangeRateNum = 0f;
        }
        if (!TextUtils.isEmpty(stockInfoPB.priceChangeAmount)){
            stockModel.stockQChangeAmoutNum= Float.valueOf(stockInfoPB.priceChangeAmount);
        } else {
            stockModel.stockQChangeAmoutNum = 0f;
        }
        // Turnover, like the change rate, has "%" removed before parsing, while price and amount
        // are parsed as they are.
        if (!TextUtils.isEmpty(stockInfoPB.turnoverRatio)){
            stockModel.turnoverRateNum = Float.valueOf(stockInfoPB.turnoverRatio.replace("%", ""));
        } else {
            stockModel.turnoverRateNum = 0f;
        }
        return stockModel;
    }


    private static GroupInfo convert2GroupModel(String groupId,boolean isDelay,List<PortfolioDataInfo> dataInfoList){
        GroupInfo groupInfoModel = new GroupInfo();
        groupInfoModel.groupId = groupId;
        groupInfoModel.hasDelayState = isDelay;
        groupInfoModel.dataInfoList = dataInfoList;
        return groupInfoModel;
    }


    /**
     * A null tag list yields an empty list rather than null, so a converted stock's tags field is
     * never null.
     */
    private static List<TagInfo> convert2TagInfo(List<TagInfoPB> list){
        List<TagInfo> companyTagInfoList = new ArrayList<TagInfo>();
        if (list != null) {
            for (TagInfoPB temp : list) {
                TagInfo tagInfo = new TagInfo();
                tagInfo.color = temp.color;
                tagInfo.content = temp.content;
                companyTagInfoList.add(tagInfo);
            }
        }
        return companyTagInfoList;
    }




    /**
     * 获取排序的list
     *
     * @param sortList
     * @return
     */
    public static List<PortfolioDataInfo> generateSortlist(PortfolioState portfolioState,List<PortfolioDataInfo> sortList) {
        // Only sort types 1 and 2 reorder and return a new list object; any other type, or a null
        // or empty list, returns sortList itself unchanged.
        List<PortfolioDataInfo> portfolios = sortList;

        if (portfolios != null && portfolios.size() != 0) {
            //根据排序类型调整列表顺序
            switch (portfolioState.mSortType) {
                case 1:
                    sortList = packetSortingList(sortList, 1,portfolioState);// 排序规则
                    break;
                case 2:
                    sortList = packetSortingList(sortList, 2,portfolioState);
                    break;
                default:
                    break;
            }
        }
        return sortList;
    }

    /**
     * Strict ascending comparison on the numeric field picked by sortBizType, with stockSymbol as
     * tie-breaker: two prices of 10.0 with symbols "A" and "B" give true for left "A". For an
     * unknown sortBizType it always returns false, so the quick sort swaps nothing and input order
     * is kept.
     */
    private static boolean isLower(PortfolioDataInfo left, PortfolioDataInfo right, int sortBizType) {
        if (257 == sortBizType) {
            return (left.stockPriceNum < right.stockPriceNum) ||
                    (left.stockPriceNum == right.stockPriceNum && left.stockSymbol.compareTo(right.stockSymbol) < 0);
        } else if (258 == sortBizType) {
            return (left.stockQChangeRateNum < right.stockQChangeRateNum) ||
                    (left.stockQChangeRateNum == right.stockQChangeRateNum && left.stockSymbol.compareTo(right.stockSymbol) < 0);
        } else if (259 == sortBizType) {
            return (left.stockQChangeAmoutNum < right.stockQChangeAmoutNum) ||
                    (left.stockQChangeAmoutNum == right.stockQChangeAmoutNum && left.stockSymbol.compareTo(right.stockSymbol) < 0);
        } else if (260 == sortBizType) {
            return (left.turnoverRateNum < right.turnoverRateNum) ||
                    (left.turnoverRateNum == right.turnoverRateNum && left.stockSymbol.compareTo(right.stockSymbol) < 0);
        }
        else {
            return false;
        }
    }

    /**
     * 列表组包处理接口
     * @param localInList
     * @param sortType
     * @return
     */
    private static List<PortfolioDataInfo> packetSortingList(List<PortfolioDataInfo> localInList, int sortType,PortfolioState portfolioState) {
        // Null entries are dropped. Each remaining entry goes to exactly one bucket, tested in
        // this order: empty sort value, delisted (listStatus "1"), suspended (quoteState "1"),
        // otherwise sortable.
        if (localInList != null && !localInList.isEmpty()) {
            // 先把list中的数据按是否停牌、是否有价格分组

            List<PortfolioDataInfo> outListWithEmptyValue = new ArrayList<>(); //空数据列表
            List<PortfolioDataInfo> outListWithDelistedValue = new ArrayList<>(); //退市列表
            List<PortfolioDataInfo> outListWithSuspensionValue = new ArrayList<>(); //停牌列表
            ArrayList<PortfolioDataInfo> outListWithSortValue = new ArrayList<>(); //需要排序的列表
            PortfolioDataInfo tempPortfolioDataInfo;
            for (int i = 0; i < localInList.size(); i++) {
                tempPortfolioDataInfo = localInList.get(i);
                if(tempPortfolioDataInfo == null) {
                    continue;
                }

                if(checkIsValueEmpty(tempPortfolioDataInfo,portfolioState.mSortBizType)){ // 排序字段数据为空
                    outListWithEmptyValue.add(tempPortfolioDataInfo);

                }else if("1".equalsIgnoreCase(tempPortfolioDataInfo.listStatus)){ // 退市
                    outListWithDelistedValue.add(tempPortfolioDataInfo);

                }else if("1".equalsIgnoreCase(tempPortfolioDataInfo.quoteState)){ // 停牌
                    // 按现价排序且有现价的停牌条目仍参与排序
                    if(tempPortfolioDataInfo.stockPrice == null || "".equalsIgnoreCase(tempPortfolioDataInfo.stockPrice)|| portfolioState.mSortBizType != 257){
                        outListWithSuspensionValue.add(tempPortfolioDataInfo);
                    }else {
                        outListWithSortValue.add(tempPortfolioDataInfo);
                    }

                } else{ // 没有停牌和退市
                        outListWithSortValue.add(tempPortfolioDataInfo);
                }
            }

            if (!outListWithSortValue.isEmpty()) {
                quickSortPortfolioList(outListWithSortValue,0,outListWithSortValue.size()-1,portfolioState.mSortBizType);
            }

            // The quick sort yields ascending order, so type 1 reverses it into descending,
            // tie-break included: values 3, 1, 2 sort to 1, 2, 3 and become 3, 2, 1; type 2 keeps
            // ascending.
            if(sortType == 1) {
                // 按从高到低
                Collections.reverse(outListWithSortValue);
            }

            // The result is a fresh list: sorted entries first, then the empty-value, suspended
            // and delisted buckets, each of those kept in input order.
            localInList = new ArrayList<>();
            localInList.addAll(outListWithSortValue);

            if (!outListWithEmptyValue.isEmpty()) {
                // 添加空数据列表
                localInList.addAll(outListWithEmptyValue);
            }

            if (!outListWithSuspensionValue.isEmpty()) {
                // 添加停牌数据列表
                localInList.addAll(outListWithSuspensionValue);
            }

            if (!outListWithDelistedValue.isEmpty()) {
                // 添加退市数据列表
                localInList.addAll(outListWithDelistedValue);
            }

            // Clearing the buckets after addAll leaves the result untouched, since their elements
            // were already copied into localInList.
            outListWithSortValue.clear();
            outListWithSuspensionValue.clear();
            outListWithDelistedValue.clear();
        }
        return localInList;
    }

    /**
     * 快速排序方法
     *
     * @param unsortedArray
     * @param left
     * @param right
     */
    public static void quickSortPortfolioList(ArrayList<PortfolioDataInfo> unsortedArray, int left, int right, int sortBizType) {
        // In-place quick sort of the inclusive range left..right with the first element as pivot:
        // p marks the end of elements lower than the pivot, each lower element found at q is
        // swapped up to p, and finally the pivot is swapped into p. With prices [5, 3, 8, 1], 3
        // and 1 move to slots 1 and 2 giving [5, 3, 1, 8], the pivot swap gives [1, 3, 5, 8], then
        // both sides recurse.
        PortfolioDataInfo target = null;
        int p = left;
        int q = p + 1;
        // A range of zero or one element, or a negative left bound, ends the recursion.
        if (p < 0 || p >= right) {
            return;
        }
        target = unsortedArray.get(p);
        while (q <= right) {
            if (isLower(unsortedArray.get(q), target, sortBizType)) {
                p ++;
                Collections.swap(unsortedArray, p, q);
            }
            q ++;
        }
        if (p != left) {
            Collections.swap(unsortedArray, p, left);
        }
        quickSortPortfolioList(unsortedArray, left, p - 1, sortBizType);
        quickSortPortfolioList(unsortedArray, p + 1, right, sortBizType);
    }



}
