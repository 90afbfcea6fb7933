/*
 * Renders a five-day intraday price chart with a volume region below it. updateData picks a price
 * formatter from the stock type and market code, waits for a measured size if needed, sets the
 * region 1 height, and hands off to doUpdateData. doUpdateData either reuses the drawn chart when
 * the newest point is unchanged or converts the response into SimpleBizData for the chart engine.
 * The raw response, the time zone and the last converted point are kept in fields, so the
 * cross-line date box and the cache check read the same data. mergeData separately splices a newer
 * response onto an older one.
 */
package com.belrovia.wealth.financechart.view.timesharing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.IntradayPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.result.IntradaysResultPB;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.financechart.FundTrendChartConfig;
import com.belrovia.wealth.financechart.QuotationTypeUtil;
import com.belrovia.wealth.financechart.R;
import com.belrovia.wealth.financechart.StockGraphicsUtils;
import com.belrovia.wealth.financechart.convert.FiveDaysTimeSharingDataConvertor;
import com.belrovia.wealth.financechart.formatter.Formatter;
import com.belrovia.wealth.financechart.formatter.TimeSharingFormatter;
import com.belrovia.wealth.financechart.formatter.TimeSharingFormatterETFLOF;
import com.belrovia.wealth.financechart.formatter.TimeSharingFormatterHK;
import com.belrovia.wealth.financechart.formatter.TimeSharingFormatterHS;
import com.belrovia.wealth.financechart.model.biz.BizLineModel;
import com.belrovia.wealth.financechart.model.biz.BizLinePointModel;
import com.belrovia.wealth.financechart.model.biz.SimpleBizData;
import com.belrovia.wealth.financechart.strategy.FiveDaysTimeSharingStrategy;
import com.belrovia.wealth.financechart.util.KLineUtil;
import com.belrovia.wealth.financechart.view.common.StrategySize;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class FiveDaysTimeSharingVerticalView extends TimeSharingVerticalView {

    private static final String TAG = FiveDaysTimeSharingVerticalView.class.getSimpleName();

    /**
     * Key under which StrategySize samples and returns sizes for this chart kind.
     */
    private static final String STRATEGY_SIZE_KEY = "FIVE_DAY";

    /**
     * Last response passed to updateData, stored before the symbol checks so it is kept even when
     * they reject it; the cross-line date box reads dates from it.
     */
    private IntradaysResultPB rawData = null;

    /**
     * Time zone id used to format point times and label dates; only a non-empty value passed to
     * updateData replaces it.
     */
    private String mTimeZone = "GMT+8";

    /**
     * Set by doUpdateData when it skipped conversion because the newest point is unchanged; read
     * by canDrawCache.
     */
    private boolean drawCache = false;

    /**
     * Newest point of the last converted response, compared with the next response to decide
     * whether to redraw from cache.
     */
    IntradayPB latestData = null;

    public FiveDaysTimeSharingVerticalView(Context context) {
        super(context);
        initSpecial();
    }

    public FiveDaysTimeSharingVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSpecial();
    }

    /**
     * With fixRatio the plain measured width is used; otherwise StrategySize supplies a width for
     * this key from the measured width and height.
     */
    private int getMeasuredWidthStrategy(boolean fixRatio) {
        return fixRatio ? getMeasuredWidth() : StrategySize.getInstance().getSizeWidth(STRATEGY_SIZE_KEY, getMeasuredWidth(),
                getMeasuredHeight(), false);
    }

    private int getMeasuredHeightStrategy(boolean fixRatio) {
        return fixRatio ? getMeasuredHeight() : StrategySize.getInstance().getSizeHeight(STRATEGY_SIZE_KEY, getMeasuredWidth(),
                getMeasuredHeight(), false);
    }

    /**
     * Records the current measured size with StrategySize, and only when sizes are taken from it
     * rather than used directly.
     */
    private void measuredSampling(boolean fixRatio) {
        if (!fixRatio) {
            StrategySize.getInstance().sampling(STRATEGY_SIZE_KEY, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    /**
     * Runs from both constructors. Volume is the default lower-region series, and the five-day
     * strategy and convertor are registered on the engine, with this view as its cache strategy
     * provider.
     */
    private void initSpecial() {
        mShowType = "VOLUME";
        FiveDaysTimeSharingStrategy fiveDaysTimeSharingStrategy = new FiveDaysTimeSharingStrategy(getContext());
        mChartConfig.showLatestPriceLine = true;
        this.mChartEngine.addStrategy(fiveDaysTimeSharingStrategy);
        mChartEngine.setmCacheStrategyProvider(this);

        mConvertor = new FiveDaysTimeSharingDataConvertor(getContext());
        this.mChartEngine.addConvertor(mConvertor);
    }

    /**
     * Entry point for new data. It returns early when there is no context, the response is null,
     * the symbol is empty, or the symbol has no dot; the status fields and rawData are updated
     * before those symbol checks.
     */
    public void updateData(IntradaysResultPB result, String stockType, int status, String stockStatus, String timeZone) {
        if (mContext == null) {
            LoggerFactory.getTraceLogger().info(TAG, "updateData->context is null, return");
            return;
        }
        mStockStatus = stockStatus;
        mMarketState = status;
        if (!TextUtils.isEmpty(timeZone)) {
            mTimeZone = timeZone;
        }
        rawData = result;
        if (result == null || TextUtils.isEmpty(result.symbol)) {
            return;
        }
        // The second dot-separated part is the market code, e.g. "A.B" splits into ["A", "B"] and
        // "B" is used.
        String[] mStockInfo = result.symbol.split("\\.");
        if (mStockInfo.length < 2) {
            return;
        }
        final String marketShortCode = mStockInfo[1];
        mChartConfig.column = 5;
        // ETF and LOF types take priority over the market code, and US and any other market both
        // get the plain TimeSharingFormatter. The same formatter instance is handed to the
        // convertor.
        if (QuotationTypeUtil.isETF(stockType) || QuotationTypeUtil.isLOF(stockType)) {
            mFormatter = new TimeSharingFormatterETFLOF();
            mConvertor.setFormatter(mFormatter);
        } else {
            if (QuotationTypeUtil.isHS(marketShortCode)) {
                mFormatter = new TimeSharingFormatterHS();
                mConvertor.setFormatter(mFormatter);
            } else if (QuotationTypeUtil.isHK(marketShortCode)) {
                mFormatter = new TimeSharingFormatterHK(stockType);
                mConvertor.setFormatter(mFormatter);
            } else if (QuotationTypeUtil.isUS(marketShortCode)) {
                mFormatter = new TimeSharingFormatter();
                mConvertor.setFormatter(mFormatter);
            } else {
                mFormatter = new TimeSharingFormatter();
                mConvertor.setFormatter(mFormatter);
            }
        }
        // Price precision follows the decimal places of the last close string.
        mFormatter.setPrecise(Formatter.getPreciseFromStr(result.lastClose));
        // Before the first layout the view has no size, so conversion is deferred to a one-shot
        // global layout listener that uses the captured result and market code when it fires.
        if (getMeasuredWidth() == 0 || getMeasuredHeight() == 0) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                private boolean handled = false;

                @Override
                public void onGlobalLayout() {
                    // The flag stops a second callback that arrives before removal takes effect,
                    // so the data is converted only once.
                    if(handled){
                        return;
                    }
                    handled = true;
                    // removeOnGlobalLayoutListener exists only from API 16; older platforms use
                    // the deprecated name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    // 横屏视图使用抽样后的策略尺寸，竖屏直接使用测量尺寸
                    boolean fixRatio = (FiveDaysTimeSharingVerticalView.this instanceof FiveDaysTimeSharingHorizontalView) ? false : true;
                    measuredSampling(fixRatio);
                    // Region 1 gets a fixed share of the height with integer division, e.g. a
                    // portrait height of 530 px gives 530*35/53 = 350 px and a landscape height of
                    // 424 px gives 424*73/106 = 292 px.
                    int height = getMeasuredHeightStrategy(fixRatio);
                    if (mChartConfig.isHorizontal) {
                        mChartConfig.region1OuterHeight = height * 73 / 106;
                    } else {
                        mChartConfig.region1OuterHeight = height * 35 / 53;
                    }
                    doUpdateData(result, marketShortCode, stockType, getMeasuredWidthStrategy(fixRatio), height);
                }
            });
        } else {
            // 横屏视图使用抽样后的策略尺寸，竖屏直接使用测量尺寸
            boolean fixRatio = (FiveDaysTimeSharingVerticalView.this instanceof FiveDaysTimeSharingHorizontalView) ? false : true;
            // Same sizing as the deferred path, run at once because the view is already measured.
            measuredSampling(fixRatio);
            int height = getMeasuredHeightStrategy(fixRatio);
            if (mChartConfig.isHorizontal) {
                mChartConfig.region1OuterHeight = height * 73 / 106;
            } else {
                mChartConfig.region1OuterHeight = height * 35 / 53;
            }
            doUpdateData(result, marketShortCode, stockType, getMeasuredWidthStrategy(fixRatio), height);
        }
    }

    /**
     * stockCode here is the market short code. The chart is redrawn from cache when the newest
     * point equals latestData and the engine reports its model was drawn; otherwise new biz data
     * is converted and pushed. The animation listener, invalidate and requestLayout run on both
     * paths.
     */
    private void doUpdateData(IntradaysResultPB result, String stockCode, String stockType, int fixedWidth, int fixedHeight) {
        SimpleBizData bizData = null;
        if (mContext == null) {
            LoggerFactory.getTraceLogger().info(TAG, "doUpdateData->context is null, return");
        }
        // An empty point list leaves the chart as it was.
        if (result == null || result.intradays == null || result.intradays.size() <= 0) {
            return;
        }
        if (latestData != null && dataEqual(latestData, result.intradays.get(result.intradays.size() - 1))
                && mChartEngine.getChartBaseDataModel() != null && mChartEngine.getChartBaseDataModel().dataHasBeenDrawn) {
            bizData = null;
            drawCache = true;
        } else {
            drawCache = false;
            bizData = transRpcdataToBizdata(result, stockCode, stockType, fixedWidth, fixedHeight);
            mChartEngine.updateData(bizData);
        }
        if (mTimeSharingAnimationListener != null) {
            mTimeSharingAnimationListener.start(mChartEngine.getChartBaseDataModel());
        }
        invalidate();
        requestLayout();
    }

    /**
     * Returns newResult when oldResult is null; otherwise splices newResult onto oldResult and
     * returns oldResult. The old list is searched from the end for the date of newResult's first
     * point, points from that match onward are dropped, and all new points are appended. E.g. old
     * dates d1..d5 with new data starting at d4 give index 3, so d1..d3 are kept and the new
     * points follow. With no match the new points are appended to the old list itself. A null,
     * empty or different-symbol newResult leaves oldResult unchanged.
     */
    public IntradaysResultPB mergeData(IntradaysResultPB oldResult, IntradaysResultPB newResult) {
        if (oldResult == null) {
            return newResult;
        } else if (newResult != null &&  newResult.intradays != null &&
                newResult.intradays.size() > 0 && TextUtils.equals(oldResult.symbol, newResult.symbol) ) {
            int newLength = oldResult.intradays.size();
            IntradayPB newData = newResult.intradays.get(0);
            int index = newLength-1;
            for(; index >= 0; index --){
                if(newData.date.equals(oldResult.intradays.get(index).date)){
                    break;
                }
            }
            List<IntradayPB> data = null;
            if(index >= 0){
                // subList is a view of the old list, so it is copied into a new list before points
                // are added.
                data = new ArrayList<IntradayPB>(oldResult.intradays.subList(0, index));
            } else {
                data = oldResult.intradays;
            }
            for (IntradayPB aNewResult : newResult.intradays) {
                data.add(aNewResult);
            }
            oldResult.intradays = data;
        }

        return oldResult;
    }

    /**
     * 根据返回转换信息
     *
     * @param result
     */
    private SimpleBizData transRpcdataToBizdata(IntradaysResultPB result, String shotCode, String stockType, int fixedWidth, int fixedHeight) {
        // Builds three lines: price and average in region 1, and volume or amount in region 2. The
        // average line is added to the model only for non-index stocks. Width and height are set
        // even when the response has no point list.
        SimpleBizData model = new SimpleBizData();
        model.viewWidth = fixedWidth;
        model.viewHeight = fixedHeight;
        if (result == null || result.intradays == null) {
            LoggerFactory.getTraceLogger().error(TAG, "transRpcdataToBizdata, result is null");
            return model;
        }

        // Total points across five days, e.g. 241 per day gives 1205. When that is zero or less, a
        // per-market default from the config is used.
        mChartConfig.fixTotalPoint = result.totalPointCountPerDay.intValue() * 5;
        if (mChartConfig.fixTotalPoint <= 0) {
            mChartConfig.fixTotalPoint = FundTrendChartConfig.getFiveDaysFixPoint(shotCode); //兼容不带totalPointCountPerDay字段的情况
        }

        BizLineModel region1Model1 = new BizLineModel();
        BizLineModel region2Model1 = new BizLineModel();
        BizLineModel region1Model2 = new BizLineModel();
        region1Model1.name = "";
        region1Model1.fillColor = mChartConfig.colorRegionLine1;
        region2Model1.name = "";
        region1Model2.name = "";
        region1Model2.fillColor = ContextCompat.getColor(mContext, R.color.chart_share_minute_avgline_color);
        // An unparsable last close becomes 0. With no points the price range collapses to the last
        // close.
        float lastClose = KLineUtil.stringToFloat(result.lastClose, 0f);
        float maxValue = Float.MIN_VALUE;
        float minValue = Float.MAX_VALUE;
        float maxCurrentVolume = 0f;
        if (result.intradays.size() <= 0) {
            maxValue = lastClose;
            minValue = lastClose;
        }
        mChartConfig.labels.removeAll(mChartConfig.labels);  //先清空原条目，重新构建
        for (int k = 0; k < result.intradays.size(); k++) {
            BizLinePointModel pointModel1 = new BizLinePointModel();
            BizLinePointModel pointModel2 = new BizLinePointModel();
            IntradayPB intraday = result.intradays.get(k);
            // Points beyond fixTotalPoint are ignored. The last allowed slot shows the newest
            // point of the response, so the current price stays visible when the response holds
            // more points than fit.
            if (k >= mChartConfig.fixTotalPoint) {
                break;
            }
            if (k == mChartConfig.fixTotalPoint - 1) {
                intraday = result.intradays.get(result.intradays.size() - 1);
            }
            pointModel1.value = KLineUtil.stringToFloat(intraday.price, 0f);
            // The lower region shows amount only when mShowType is "AMOUNT"; initSpecial sets
            // "VOLUME".
            pointModel2.value = KLineUtil.stringToFloat(!TextUtils.isEmpty(mShowType) && mShowType.equals("AMOUNT") ?
                    intraday.currentAmount : intraday.currentVolume, 0f);

            // The point label is the HH:mm part of the formatted time, e.g. "... 09:31:00" gives
            // "09:31".
            SimpleDateFormat sdfNew = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdfNew.setTimeZone(TimeZone.getTimeZone(mTimeZone));
            String date = sdfNew.format(new Date(intraday.date));
            if (TextUtils.isEmpty(date)) {
                date = "2017-07-04 12:09:45";
            }
            date = date.split(" ")[1].substring(0, 5);
            pointModel1.data = date;
            pointModel1.timestamp = intraday.date;
            pointModel2.data = date;
            pointModel2.timestamp = intraday.date;

            date = sdfNew.format(new Date(intraday.date));
            if (TextUtils.isEmpty(date)) {
                date = "2017-07-04 12:09:45";
            }
            // The MM-dd part of the date is added as a bottom label only at the first point of
            // each day's share, e.g. with 1205 total points at k = 0, 241, 482, 723 and 964.
            date = date.split(" ")[0].substring(5, 10);
            if (k % (mChartConfig.fixTotalPoint / 5) == 0) {
                mChartConfig.labels.add(date);
            }

            region1Model1.linePointModels.add(pointModel1);
            region2Model1.linePointModels.add(pointModel2);
            if (pointModel1.value > maxValue) {
                maxValue = pointModel1.value;
            }
            if (pointModel1.value < minValue) {
                minValue = pointModel1.value;
            }
            if (pointModel2.value > maxCurrentVolume) {
                maxCurrentVolume = pointModel2.value;
            }
            // For index stocks the raw average values are kept in the list, but they are left out
            // of the price range and of the model.
            BizLinePointModel avgLinePoint = new BizLinePointModel();
            avgLinePoint.value = KLineUtil.stringToFloat(intraday.avgPrice, 0f);
            if (!QuotationTypeUtil.isIndex(stockType)) {
                // The fallback reads index k-1 of the average list, which exists because each
                // iteration appends exactly one average point.
                if (!(avgLinePoint.value > 0f)) {
                    if (k == 0) {
                        //第一个点均线取昨收
                        avgLinePoint.value = lastClose;
                    } else {
                        //均线为“0”时，均线的数值相对于上一均线数据保持不变
                        avgLinePoint.value = region1Model2.linePointModels.get(k - 1).value;
                    }
                }
                if (avgLinePoint.value > maxValue) {
                    maxValue = avgLinePoint.value;
                }
                if (avgLinePoint.value < minValue) {
                    minValue = avgLinePoint.value;
                }
            }
            avgLinePoint.data = pointModel1.data;
            region1Model2.linePointModels.add(avgLinePoint);
        }

        while (mChartConfig.labels.size() < 5) {  //底部日期不足5个时补空
            mChartConfig.labels.add("");
        }
        mChartConfig.labelNum = mChartConfig.labels.size();

        // The last close is passed to the convertor as its average value.
        mConvertor.setAvg(lastClose);

        region1Model1.max = maxValue;
        region1Model1.min = minValue;
        // The adjustment may widen the range around the last close. The average line then copies
        // the adjusted range so both region 1 lines share one scale.
        adjustMaxMinIfNeeded(region1Model1, lastClose, shotCode);

        region1Model2.max = region1Model1.max;
        region1Model2.min = region1Model1.min;

        adjustAvgIfNeeded(region1Model2, lastClose);

        // The volume axis runs from zero to the largest value seen.
        region2Model1.max = maxCurrentVolume;
        region2Model1.min = 0f;

        model.lineRegion1Models.add(region1Model1);
        if (!QuotationTypeUtil.isIndex(stockType)) {
            model.lineRegion1Models.add(region1Model2);
        }
        model.lineRegion2Models.add(region2Model1);
        // Remembered for the next comparison in doUpdateData.
        latestData = result.intradays.size() > 0 ? result.intradays.get(result.intradays.size() - 1) : null;
        return model;
    }

    /**
     * Price and date must match. An empty amount or volume on the first point matches any value,
     * so a stored point without them is compared only on price and date.
     */
    private boolean dataEqual(IntradayPB data1, IntradayPB data2) {
        return data1 != null && data2 != null && TextUtils.equals(data1.price, data2.price) && data1.date.equals(data2.date)
                && (TextUtils.isEmpty(data1.currentAmount) || TextUtils.equals(data2.currentAmount, data1.currentAmount)) &&
                (TextUtils.isEmpty(data1.currentVolume) || TextUtils.equals(data2.currentVolume, data1.currentVolume));
    }

    @Override
    public boolean canDrawCache() {
        return drawCache || isLongPress;
    }

    /**
     * 显示十字线下方的日期
     *
     * @param canvas
     */
    @Override
    protected void drawCrossLineLabelBox(Canvas canvas) {
        // The selected index must exist both in rawData and in the drawn price line.
        super.drawCrossLineLabelBox(canvas);
        if (mSelectedItem < 0) {
            return;
        }
        if (rawData == null || rawData.intradays == null || rawData.intradays.size() < mSelectedItem + 1) {
            return;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mChartConfig.colorFloatBoxFill);
        paint.setTextSize(StockGraphicsUtils.dip2px(getContext(), 12));

        //为了防止数组溢出，做如下特殊处理
        int maxPointCount = mChartEngine.getChartBaseDataModel().region1Model.lineList.get(0).points.size();
        // The index is clamped to the last drawn point, e.g. with 300 drawn points an index of 305
        // becomes 299.
        if (mSelectedItem >= maxPointCount) {
            mSelectedItem = maxPointCount - 1;
        }
        if (mSelectedItem < 0) {
            LoggerFactory.getTraceLogger().warn(TAG, "drawCrossLineLabelBox-mSelectedItem < 0");
            return;
        }

        SimpleDateFormat sdfNew = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdfNew.setTimeZone(TimeZone.getTimeZone(mTimeZone));
        String label = sdfNew.format(new Date(rawData.intradays.get(mSelectedItem).date));
        if (TextUtils.isEmpty(label)) {
            label = "2017-07-04 12:09:45";
        }
        // Only the yyyy-MM-dd part is shown.
        label = label.split(" ")[0];
        // The box is the text size plus 10 dp of horizontal padding and 6 dp of vertical padding.
        float labelWidth = StockGraphicsUtils.calcTextWidth(paint, label) + StockGraphicsUtils.dip2px(getContext(), 10);
        float labelHeight = StockGraphicsUtils.calcTextHeight(paint, label) + StockGraphicsUtils.dip2px(getContext(), 6);
        paint.setColor(mChartConfig.colorFloatBoxFill);
        Rect dateLabelRect = new Rect();
        // The box is centred on the touch x, then shifted to stay inside region 1's inner rect on
        // whichever side it overflows.
        dateLabelRect.left = (int)(clickPostX - labelWidth / 2);
        dateLabelRect.right = (int)(dateLabelRect.left + labelWidth);
        if (dateLabelRect.left < mChartEngine.getChartBaseDataModel().region1Model.innerRect.left) {
            dateLabelRect.left = mChartEngine.getChartBaseDataModel().region1Model.innerRect.left;
            dateLabelRect.right = (int)(dateLabelRect.left + labelWidth);
        } else if (dateLabelRect.right > mChartEngine.getChartBaseDataModel().region1Model.innerRect.right) {
            dateLabelRect.right = mChartEngine.getChartBaseDataModel().region1Model.innerRect.right;
            dateLabelRect.left = (int)(dateLabelRect.right - labelWidth);
        }
        // Vertically the box fills the gap between region 1 and region 2, less 2 dp.
        dateLabelRect.top = mChartEngine.getChartBaseDataModel().region1Model.innerRect.bottom;
        dateLabelRect.bottom = mChartEngine.getChartBaseDataModel().region2Model.innerRect.top - StockGraphicsUtils.dip2px(getContext(), 2);
        canvas.drawRect(dateLabelRect, paint);
        paint.setColor(mChartConfig.colorFloatBoxText);
        // The text starts 5 dp inside the box's left edge and is raised 3 dp from the vertical
        // centre.
        canvas.drawText(label, dateLabelRect.centerX() - labelWidth / 2 + StockGraphicsUtils.dip2px(getContext(), 5),
                dateLabelRect.centerY() + labelHeight / 2 - StockGraphicsUtils.dip2px(getContext(), 3), paint);
    }
}
