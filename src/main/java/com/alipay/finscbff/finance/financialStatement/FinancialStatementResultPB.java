package com.alipay.finscbff.finance.financialStatement;

import java.io.Serializable;
import java.util.List;

/** A stock's financial statement: its blocks (key indexes, profit, assets and liabilities, cash flow). */
public class FinancialStatementResultPB implements Serializable {
    public Boolean success;
    public String resultCode;
    public String resultDesc;
    public String resultView;
    public List<FinancialStatementBlockPB> blocks;
}
