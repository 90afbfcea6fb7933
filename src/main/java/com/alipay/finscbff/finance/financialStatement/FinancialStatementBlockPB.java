package com.alipay.finscbff.finance.financialStatement;

import java.io.Serializable;

/**
 * One block of a stock's financial statement (key indexes, profit, assets, cash flow ...), told
 * apart by its blockId.
 */
public class FinancialStatementBlockPB implements Serializable {
    public String blockId;
}
