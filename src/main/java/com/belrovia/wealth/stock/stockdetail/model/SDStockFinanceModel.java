/*
 * Looks up the key-indicator, profit, balance-sheet and cash-flow blocks of a financial statement
 * by their fixed block id. Each public getter passes its id to getBlock. getBlock scans the list
 * in order and returns the first block whose blockId matches, or null when the list is null, empty
 * or has no match.
 */
package com.belrovia.wealth.stock.stockdetail.model;

import android.text.TextUtils;

import com.alipay.finscbff.finance.financialStatement.FinancialStatementBlockPB;

import java.util.List;

/**
 * 财务数据的分块查找
 */
public class SDStockFinanceModel {

    /**
     * 关键指标 KEY
     */
    private static final String B_KEY_INDEX = "FIN_KEY_INDEX";

    /**
     * 利润 KEY
     */
    private static final String B_PROFIT_INDEX = "PROFIT_INDEX";

    /**
     * 资产负债  KEY
     */
    private static final String B_ASSERT_LIABILITY_INDEX = "ASSERT_LIABILITY_INDEX";

    /**
     * 现金流量  KEY
     */
    private static final String B_CASHFLOW_INDEX = "CASHFLOW_INDEX";


    /**
     * 得到关键指标
     */
    public static FinancialStatementBlockPB getKeyIndexBlock(List<FinancialStatementBlockPB> blocks) {
        return getBlock(B_KEY_INDEX, blocks);
    }

    /**
     * 得到利润
     */
    public static FinancialStatementBlockPB getProfitBlock(List<FinancialStatementBlockPB> blocks) {
        return getBlock(B_PROFIT_INDEX, blocks);
    }

    /**
     * 得到资产负债
     */
    public static FinancialStatementBlockPB getAssertBlock(List<FinancialStatementBlockPB> blocks) {
        return getBlock(B_ASSERT_LIABILITY_INDEX, blocks);
    }

    /**
     * 得到 现金流量
     */
    public static FinancialStatementBlockPB getCashFlowBlock(List<FinancialStatementBlockPB> blocks) {
        return getBlock(B_CASHFLOW_INDEX, blocks);
    }

    private static FinancialStatementBlockPB getBlock(String id, List<FinancialStatementBlockPB> blocks) {
        // A null or empty list returns null at once, so callers must handle null for a missing
        // block.
        if(blocks == null || blocks.size() == 0){
            return null;
        }

        for(FinancialStatementBlockPB financialStatementBlockPB : blocks){
            // TextUtils.equals accepts a null blockId, which simply fails to match.
            if(TextUtils.equals(financialStatementBlockPB.blockId, id)){
                return  financialStatementBlockPB;
            }
        }

        return  null;
    }
}
