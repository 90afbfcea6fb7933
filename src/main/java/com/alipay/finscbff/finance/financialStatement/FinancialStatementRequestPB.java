package com.alipay.finscbff.finance.financialStatement;

import java.io.Serializable;

/** Asks for a stock's financial statement: the stock's code, market and type. */
public class FinancialStatementRequestPB implements Serializable {
    public String stockCode;
    public String stockMarket;
    public String stockType;
}
