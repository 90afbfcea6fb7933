/*
 * Builds GroupKeyInfoPB request items from portfolio entries or from an id-to-type map. It also
 * maps a stock code and market code to a short market label, using the QuotationTypeUtil checks.
 */
package com.belrovia.wealth.stock.portfolio.util;

import com.alipay.finscbff.portfolio.operation.GroupKeyInfoPB;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioDataInfo;
import com.belrovia.wealth.financechart.QuotationTypeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommonUtils {

    /**
     * Returns null, not an empty list, for null or empty input, so callers must check for null.
     * Otherwise it returns one item per entry, in input order. A "STOCK" entry, in any case, uses
     * stockID as the asset id; any other type uses productId, so dataType "fund" copies productId.
     */
    public static ArrayList<GroupKeyInfoPB> convertDataInfoToGroupKeyInfo(List<PortfolioDataInfo> dataInfoArrayList) {
        ArrayList<GroupKeyInfoPB> GroupKeyInfoPBs = null;
        if (dataInfoArrayList != null && !dataInfoArrayList.isEmpty()) {
            GroupKeyInfoPBs = new ArrayList<>();
            for (PortfolioDataInfo dataInfo : dataInfoArrayList) {
                GroupKeyInfoPB groupKeyInfo = new GroupKeyInfoPB();
                groupKeyInfo.dataType = dataInfo.dataType;
                if ("STOCK".equalsIgnoreCase(dataInfo.dataType)) {
                    groupKeyInfo.assetId = dataInfo.stockID;
                } else {
                    groupKeyInfo.assetId = dataInfo.productId;
                }
                GroupKeyInfoPBs.add(groupKeyInfo);
            }
        }
        return GroupKeyInfoPBs;
    }

    /**
     * Unlike convertDataInfoToGroupKeyInfo, this returns an empty list rather than null for null
     * or empty input. Map keys become asset ids and values become data types, in the map's
     * iteration order.
     */
    public static List<GroupKeyInfoPB> convertMapToKeyInfoPB(Map<String,String> groupKeyMap){
        List<GroupKeyInfoPB> groupKeyInfoPBs = new ArrayList<>();
        if(groupKeyMap != null && !groupKeyMap.isEmpty()){
            Set<String> set = groupKeyMap.keySet();

            for(String stockID: set){
                GroupKeyInfoPB groupKeyInfo = new GroupKeyInfoPB();
                groupKeyInfo.assetId = stockID;
                groupKeyInfo.dataType = groupKeyMap.get(stockID);
                groupKeyInfoPBs.add(groupKeyInfo);
            }
        }
        return groupKeyInfoPBs;
    }

    /**
     * The checks run in a fixed order and the first match wins, so a code that passes both a stock
     * test and an index test gets the stock label. If nothing matches, the result is "unknown".
     */
    public static String getSpmMarketType(String stockCode, String marketCode){
            String mParentId = "unknown";
            if (QuotationTypeUtil.isHSGP(stockCode, marketCode)) {
                mParentId = "es_sh";
            } else if (QuotationTypeUtil.isHSIndex(stockCode, marketCode)) {
                mParentId = "mri_cn";
            } else if (QuotationTypeUtil.isHkGP(stockCode, marketCode)) {
            // 港股
                mParentId = "es_hk";
            } else if (QuotationTypeUtil.isHKIndex(stockCode, marketCode)) {
            // 港指
                mParentId = "mri_hk";
            } else if (QuotationTypeUtil.isUSGP(stockCode, marketCode)) {
            // 美股
                mParentId = "es_us";
            } else if (QuotationTypeUtil.isUSIndex(stockCode, marketCode)) {
            // 美指
                mParentId = "mri_us";
            }
            return mParentId;
    }
}
