/*
 * Coordinates one chart: a converter turns business data into a ChartBaseDataModel, and a canvas
 * strategy draws that model. The expected call order is setConfig, setFormatter and the optional
 * addConvertor or addStrategy, then init, then updateData, then draw. init fills in a
 * KLineDataConverter and a KLineVerticalStrategy when none were supplied, and passes the config
 * and formatter to them. The long-press flag and selected index are kept here and copied into the
 * strategy on every draw. getIndexOfTime and getSelectIndex map a time string or a touch x to a
 * point index in the stored model's first region.
 */
package com.belrovia.wealth.financechart.core;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.financechart.ChartConfig;
import com.belrovia.wealth.financechart.FundTrendChartConfig;
import com.belrovia.wealth.financechart.convert.IChartConverter;
import com.belrovia.wealth.financechart.convert.KLineDataConverter;
import com.belrovia.wealth.financechart.formatter.Formatter;
import com.belrovia.wealth.financechart.model.biz.ChartBizData;
import com.belrovia.wealth.financechart.model.chart.ChartBaseDataModel;
import com.belrovia.wealth.financechart.model.chart.LineModel;
import com.belrovia.wealth.financechart.model.chart.PillarListModel;
import com.belrovia.wealth.financechart.strategy.BaseCanvasStrategy;
import com.belrovia.wealth.financechart.strategy.KLineVerticalStrategy;
import com.belrovia.wealth.financechart.util.KLineUtil;

public class ChartEngine {
    private static final String TAG = ChartEngine.class.getSimpleName();
    /**
     * context
     */
    private Context mContext;
    /**
     * converter
     */
    private IChartConverter mConverter;
    /**
     * chart base data model
     */
    private ChartBaseDataModel mChartBaseDataModel;
    /**
     * formatter
     */
    private Formatter mFormatter;
    /**
     * config
     */
    private ChartConfig mChartConfig;
    /**
     * strategy
     */
    private BaseCanvasStrategy mStrategy;

    /**
     * Held here rather than in the strategy; draw pushes both into the strategy just before
     * drawing, so they can be set at any time.
     */
    private boolean isLongPress;
    private int mSelectedItem;


    /**
     * A null context is only logged, not rejected; it is still stored and later handed to the
     * default converter and strategy in init.
     */
    public ChartEngine(Context context) {
        if (context == null) {
            LoggerFactory.getTraceLogger().error(TAG, "chart engine context is null.");
        }
        mContext = context;
    }

    /**
     * Drops every colon so a time string can be compared as a number, e.g. "09:30" becomes "0930";
     * null or empty input gives "".
     */
    private String removeColon(String baseStr) {
        if (TextUtils.isEmpty(baseStr)) {
            baseStr = "";
        } else {
            if (baseStr.contains(":")) {
                StringBuilder sb = new StringBuilder();
                String[] splitStr = baseStr.split(":");
                for (int i = 0; i < splitStr.length; i++) {
                    sb.append(splitStr[i]);
                }
                baseStr = sb.toString();
            }
        }
        return baseStr;
    }

    /**
     * add convertor
     */
    public void addConvertor(IChartConverter converter) {
        mConverter = converter;
    }

    /**
     * add strategy
     */
    public void addStrategy(BaseCanvasStrategy strategy) {
        mStrategy = strategy;
    }

    public void clear() {
        LoggerFactory.getTraceLogger().info(TAG, "clear");
    }

    /**
     * destroy
     */
    public void destroy() {
        LoggerFactory.getTraceLogger().info(TAG, "destroy");
    }

    /**
     * mStrategy is set by addStrategy or init, so drawing before either is a logged no-op.
     */
    public void draw(Canvas canvas) {
        if (canvas == null || mStrategy == null) {
            LoggerFactory.getTraceLogger().info(TAG, "draw canvas is null or strategy is null");
            return;
        }
        LoggerFactory.getTraceLogger().info(TAG, "draw start");
        // Copying the touch state before each draw lets the strategy render the highlight for the
        // latest long press.
        mStrategy.setLongPress(isLongPress);
        mStrategy.setSelectedItem(mSelectedItem);
        mStrategy.draw(canvas);
        LoggerFactory.getTraceLogger().info(TAG, "draw end");
    }

    public ChartBaseDataModel getChartBaseDataModel() {
        return mChartBaseDataModel;
    }

    /**
     * get index of time
     */
    public int getIndexOfTime(String selectedTime) {
        // Binary search over the first line's points, comparing colon-stripped times as longs, so
        // points must be in ascending time order. Returns -1 with no model, the exact match index
        // if found, and 0 when there is no match, no line, or a NumberFormatException. Example:
        // points "09:30", "09:31", "09:32" and "09:31": mid (0+2)/2 = 1, 931 equals 931, so 1 is
        // returned.
        if (mChartBaseDataModel == null) {
            return -1;
        }
        int result = 0;
        selectedTime = removeColon(selectedTime);

        if (mChartBaseDataModel.region1Model.lineList.size() > 0) {
            int firstIndex = 0;
            int lastIndex = mChartBaseDataModel.region1Model.lineList.get(0).points.size() - 1;
            while (firstIndex <= lastIndex) {
                String value = mChartBaseDataModel.region1Model.lineList.get(0).points.get((firstIndex + lastIndex) / 2).data;
                value = removeColon(value);

                try {
                    if (KLineUtil.stringToLong(selectedTime, 0L) > KLineUtil.stringToLong(value, 0L)) {
                        firstIndex = (firstIndex + lastIndex) / 2 + 1;
                    } else if (KLineUtil.stringToLong(selectedTime, 0L) < KLineUtil.stringToLong(value, 0L)) {
                        lastIndex = (firstIndex + lastIndex) / 2 - 1;
                    } else {
                        return (firstIndex + lastIndex) / 2;
                    }
                } catch (NumberFormatException e) {
                    return result;
                }
            }
        }

        return result;
    }

    /**
     * get select item by touch x
     */
    public int getSelectIndex(float x) {
        // mChartConfig must already be set, as it is read unguarded below.
        if (mChartBaseDataModel == null) {
            return -1;
        }

        // Touch x is measured from the view edge; subtracting the left label column makes it
        // relative to the plot area.
        x = x - mChartConfig.leftColumnWidth;
        int xSelect;

        int totalPointNum;
        // Fund trend charts use a fixed point count if positive; otherwise drawingNum is used only
        // when it is at least 3, else 1, so xScale never divides by zero.
        if (mChartConfig instanceof FundTrendChartConfig) {
            totalPointNum = ((FundTrendChartConfig) mChartConfig).fixTotalPoint > 0 ? ((FundTrendChartConfig) mChartConfig).fixTotalPoint : 1;
        } else {
            totalPointNum = (mChartBaseDataModel.drawingNum - 1) > 1 ? mChartBaseDataModel.drawingNum : 1;
        }
        float xScale = (1.0f * mChartBaseDataModel.region1Model.innerRect.width()) / totalPointNum;
        // Rescales x from the outer width (minus the label column) to the inner width, then
        // divides by the per-point width. Example: column 40, touch 240 gives 200; inner 300,
        // outer 340, 60 points gives xScale 5; 200 * 300 / 300 / 5 = 40.
        xSelect = (int) (x * mChartBaseDataModel.region1Model.innerRect.width() / (mChartBaseDataModel.region1Model.outerRect.width() - mChartConfig.leftColumnWidth) / xScale);
        xSelect = (xSelect >= 0 ? xSelect : 0);

        // The upper clamp uses the longest series among lines and pillar lists; with no data,
        // count stays 0 and no upper clamp applies.
        int count = 0;
        for (LineModel lineModel : mChartBaseDataModel.region1Model.lineList) {
            if (lineModel.points.size() > count) {
                count = lineModel.points.size();
            }
        }
        for (PillarListModel pillarListModel : mChartBaseDataModel.region1Model.pillarList) {
            if (pillarListModel.pillars.size() > count) {
                count = pillarListModel.pillars.size();
            }
        }

        if ((xSelect >= count) && (count > 0)) {
            xSelect = count - 1;
        }
        return xSelect;
    }

    /**
     * get chart strategy
     */
    public BaseCanvasStrategy getStrategy() {
        return mStrategy;
    }

    /**
     * init
     */
    public void init() {
        // Config and formatter are pushed here, so setConfig and setFormatter should come first; a
        // later setConfig still reaches the converter, but a later setFormatter does not reach the
        // strategy.
        if (mConverter == null) {
            mConverter = new KLineDataConverter(mContext);
        }
        mConverter.setConfig(mChartConfig);

        if (mStrategy == null) {
            mStrategy = new KLineVerticalStrategy(mContext);
        }
        mStrategy.setFormatter(mFormatter);
        mStrategy.init();
    }

    /**
     * set config
     */
    public void setConfig(ChartConfig config) {
        mChartConfig = config;
        if (mConverter != null) {
            mConverter.setConfig(mChartConfig);
        }
    }

    /**
     * set formatter
     */
    public void setFormatter(Formatter formatter) {
        mFormatter = formatter;
    }

    public void setLongPress(boolean isLongPress) {
        this.isLongPress = isLongPress;
    }

    public void setSelectedItem(int selectedItem) {
        mSelectedItem = selectedItem;
    }

    /**
     * set CacheStrategy Provider
     */
    public void setmCacheStrategyProvider(BaseCanvasStrategy.CacheStrategyProvider provider) {
        // Forwarded only if a strategy exists, so call this after addStrategy or init.
        if (mStrategy != null) {
            mStrategy.setmCacheStrategyProvider(provider);
        }
    }

    /**
     * uninit
     */
    public void uninit() {
        // The context is released only when a strategy exists.
        if (mStrategy != null) {
            mStrategy.uninit();
            mContext = null;
        }
    }

    /**
     * update chart data
     */
    public void updateData(ChartBizData chartBizData) {
        LoggerFactory.getTraceLogger().info(TAG, "updateData");
        // Only the converter is checked; init creates both converter and strategy, so calling init
        // first ensures setData has a strategy.
        if (mConverter == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "chart engine doesn't initialized");
            return;
        }
        // The converted model is kept so getIndexOfTime and getSelectIndex work on the same data
        // the strategy draws.
        mChartBaseDataModel = mConverter.convert(chartBizData);
        mStrategy.setData(mChartBaseDataModel);
    }

}
