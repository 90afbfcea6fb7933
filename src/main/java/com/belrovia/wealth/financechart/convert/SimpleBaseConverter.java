/*
 * Defines the conversion skeleton that turns ChartBizData into a ChartBaseDataModel. convert calls
 * checkConfig and prepareToConvertRegion and stores the raw data. It then runs region1 data,
 * region1 grid, region2 data and region2 grid in that order. Every hook here is empty, so
 * subclasses supply the work and share the context, formatter and region rectangles held as
 * protected fields.
 */
package com.belrovia.wealth.financechart.convert;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.financechart.formatter.Formatter;
import com.belrovia.wealth.financechart.model.biz.ChartBizData;
import com.belrovia.wealth.financechart.model.chart.ChartBaseDataModel;

/**
 * <p/>
 * FinanceChart DataConvertor
 *
 */

public abstract class SimpleBaseConverter implements IChartConverter{
    private final static String TAG = SimpleBaseConverter.class.getSimpleName();
    protected Context mContext;
    protected Rect mFullRegionContentRect = new Rect();
    protected Rect mRegion1ContentRect = new Rect();
    protected Formatter mFormatter;
    /**
     * region的内接矩形-->外边沿
     */
    protected RectF mRegion1OuterRectF = new RectF();
    protected RectF mRegion2OuterRectF = new RectF();
    protected Rect mRegion2OuterRect = new Rect();
    /**
     * region的内接矩形-->内边沿
     */
    protected Rect mRegion1InnerRect = new Rect();
    protected Rect mRegion2InnerRect = new Rect();


    /**
     * Returns null for null input. When the view's width or height is not positive, the model
     * still gets checkConfig, the preparation step and rawData, but no region is converted.
     */
    @Override
    public ChartBaseDataModel convert(ChartBizData data) {
        ChartBaseDataModel result  = null;
        if (data != null) {
            LoggerFactory.getTraceLogger().info(TAG, "convert start");
            result = new ChartBaseDataModel();
            //初始化参数
            checkConfig(data.viewWidth, data.viewHeight);
            prepareToConvertRegion(result);
            result.rawData = data;
            //宽高都 > 0 时 才去转换
            if (data.viewHeight > 0 && data.viewWidth > 0) {
                //region1
                convertRegion1Data(data, result);
                convertRegion1Grid(data, result);
                //region2
                convertRegion2Data(data, result);
                convertRegion2Grid(data, result);
                LoggerFactory.getTraceLogger().info(TAG, "convert end");
            }
        }
        return result;
    }

    /**
     * region区域转换前的准备
     *
     * @param baseDataModel
     */
    @Override
    public void prepareToConvertRegion(ChartBaseDataModel baseDataModel) {

    }

    /**
     * Receives the view size before any region is prepared; empty here.
     */
    @Override
    public void checkConfig(int width, int height) {

    }

    /**
     * 计算一些值
     */
    @Override
    public void calking() {

    }

    /**
     * 转换region1的数据
     *
     * @param chartBizData
     * @param baseDataModel
     */
    @Override
    public void convertRegion1Data(final ChartBizData chartBizData,
                                   final ChartBaseDataModel baseDataModel) {

    }

    /**
     * 转换region1的视图
     *
     * @param chartBizData
     * @param baseDataModel
     */
    @Override
    public void convertRegion1Grid(final ChartBizData chartBizData,
                                   final ChartBaseDataModel baseDataModel) {

    }

    /**
     * 转换region2的数据
     *
     * @param chartBizData
     * @param baseDataModel
     */
    @Override
    public void convertRegion2Data(final ChartBizData chartBizData,
                                   final ChartBaseDataModel baseDataModel) {

    }

    /**
     * 转换region2的视图
     *
     * @param chartBizData
     * @param baseDataModel
     */
    @Override
    public void convertRegion2Grid(final ChartBizData chartBizData,
                                   final ChartBaseDataModel baseDataModel) {

    }

    /**
     * Replaces the formatter used by later conversions; subclasses cast mFormatter to their own
     * formatter types, so the new one must match those casts.
     */
    public void setFormatter(Formatter formatter) {
        mFormatter = formatter;
    }


}
