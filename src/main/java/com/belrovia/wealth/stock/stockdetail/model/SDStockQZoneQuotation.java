package com.belrovia.wealth.stock.stockdetail.model;

/**
 * Desc: 用于个股Qzone解析接口的报价model
 *
 */
public class SDStockQZoneQuotation extends BaseModel{
    /**
     * Only date and volumeCount are numeric. Every other field keeps the value as a string.
     */
    public String amount; //成交额
    public String amplitude; //振幅
    public String averagePrice; //平均价
    public String circulationMarketValue; //流通市值
    public String decline; //下跌平仓数
    public String draw; //平手平仓数
    public long date; //日期
    public String earningsPerShare; //每股收益
    public String exchangeType;
    public String high; //最高价
    public String high52Week; //52周最高
    public String lastClose; //昨收
    public String low; //最低
    public String low52Week; //52周最低
    public String nav; //单位净值
    public String open; //开盘价
    public String peRatio; //市盈率
    public String price; //当前价格
    public String priceChangeRatioAmount; //涨跌价格
    public String priceChangeRatioState; //涨跌状态
    public String priceChangeRatioRate; //涨跌比率
    public String quarter;
    public String rehab;
    public String status;
    public String statusDesc;
    public String stockCode; //股票代码
    public String stockId;
    public String stockName; //股票名称
    public String subType; //子类型
    public String totalMarketValue; //总市值
    public String turnoverRate; //换手率
    public String type; //类型
    public String volume; //成交量
    public long volumeCount; //成交量
    /**
     * tradeDate is yyyyMMdd and tradeCondTime is HHmmss, so 09:30:05 reads "093005".
     */
    public String tradeDate; //交易日期,格式：yyyyMMdd
    public String tradeCondPrice; //交易时点的价格
    public String tradeCondTime; //交易时点，格式：HHmmss
    public String tradeCondPriceChangeStatus; //交易时点的涨跌状态，1=涨，2=跌，3=平
    public String tradeCondPriceChangeRatioAmount; //交易时点的涨跌额
    /**
     * The rate carries no % sign, so "1.25" means 1.25 percent.
     */
    public String tradeCondPriceChangeRatioRate; //交易时点的涨跌比率，比率没有%
    public String advance; //上涨平仓数
    public String localDate;//本地时区时间
    public String marketShortCode; //市场代码

    //虚拟盘
    public String unlistedStockApplyCode;//虚拟盘申购代码
    public String ipoStatus;//发行状态
    public String ipoCurrentStage;//具体阶段
    public String refreshFrequency;//报价刷新频率
    public String state;//交易阶段
    public String stockSession;//交易时点
}
