/*
 * Renders a landscape candlestick chart: prices in region 1, and a volume, turnover or indicator
 * panel in region 2. Drawing goes through a ChartEngine driven by one KLineHorizontalStrategy,
 * with a crosshair and labels overlaid while the user holds a finger on the chart. updateData
 * takes a KLineModel from a KLineDataManager and converts the visible window into
 * SimpleFullBizData. It pushes that data to the engine once the view has a measured size. Scroll,
 * pinch, fling and long-press callbacks from KLineGestureListenerImpl shift or resize that window
 * through the shared fields mStartNum, mDiffNum and mDrawingNum, push it again and invalidate.
 * setFormatter, then init() and then updateData must run in that order, because updateData uses
 * the formatter that init() installs; several labels are drawn by listeners rather than on the
 * canvas.
 */
package com.belrovia.wealth.financechart.view.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Scroller;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.financechart.KLineChartConfig;
import com.belrovia.wealth.financechart.R;
import com.belrovia.wealth.financechart.StockGraphicsUtils;
import com.belrovia.wealth.financechart.core.ChartEngine;
import com.belrovia.wealth.financechart.formatter.Formatter;
import com.belrovia.wealth.financechart.formatter.HuShenFormatter;
import com.belrovia.wealth.financechart.listener.IKLineGestureListener;
import com.belrovia.wealth.financechart.listener.IKLineHorizontalTipListener;
import com.belrovia.wealth.financechart.listener.IKLineOnDrawListener;
import com.belrovia.wealth.financechart.listener.IKlineLeftListener;
import com.belrovia.wealth.financechart.listener.KLineGestureListenerImpl;
import com.belrovia.wealth.financechart.model.biz.RegionBizData;
import com.belrovia.wealth.financechart.model.biz.SimpleFullBizData;
import com.belrovia.wealth.financechart.model.biz.kline.IndicatorLinePointModel;
import com.belrovia.wealth.financechart.model.biz.kline.IndicatorModel;
import com.belrovia.wealth.financechart.model.biz.kline.KLineDataManager;
import com.belrovia.wealth.financechart.model.biz.kline.KLineModel;
import com.belrovia.wealth.financechart.model.biz.kline.KLinePointModel;
import com.belrovia.wealth.financechart.model.chart.ChartBaseDataModel;
import com.belrovia.wealth.financechart.model.chart.LineModel;
import com.belrovia.wealth.financechart.strategy.BaseBottomStrategy;
import com.belrovia.wealth.financechart.strategy.BaseCanvasStrategy;
import com.belrovia.wealth.financechart.strategy.KLineDayBottomStrategy;
import com.belrovia.wealth.financechart.strategy.KLineHorizontalStrategy;
import com.belrovia.wealth.financechart.strategy.KLineMinuteBottomStrategy;
import com.belrovia.wealth.financechart.strategy.KLineMonthBottomStrategy;
import com.belrovia.wealth.financechart.strategy.KLineWeekBottomStrategy;
import com.belrovia.wealth.financechart.util.DateUtil;
import com.belrovia.wealth.financechart.util.KLineConverterHelper;
import com.belrovia.wealth.financechart.util.KLineUtil;
import com.belrovia.wealth.financechart.view.common.StrategySize;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Implements the gesture callbacks so the KLineGestureListenerImpl created in init can route
 * touches here, and acts as the engine's cache provider, whose canDrawCache answer follows the
 * long-press flag.
 */
public class KLineHorizontalView extends View implements IKLineGestureListener, BaseCanvasStrategy.CacheStrategyProvider {
    private static final String TAG = KLineHorizontalView.class.getSimpleName();
    //成交量
    public static final String INDICATOR_VOLUME = "VOLUME";
    //成交额
    public static final String INDICATOR_AMOUNT = "AMOUNT";
    //最少可绘制数目
    private static final int MIN_DRAWING_NUM = 20;
    /**
     * What of the delayed message that onLongPress posts after a long press ends?
     * dismissCrossLineDelay and uninit cancel it, and the handler clears the delayed crosshair
     * flag when it fires.
     */
    private static final int MSG_CROSS_LINE_DELAY_DISMISS = 10001;
    /**
     * Key under which StrategySize samples and returns the landscape dimensions used in
     * updateData.
     */
    private static final String STRATEGY_SIZE_KEY = "LANDSCAPE_KLINE";

    private ChartEngine mChartEngine;
    /**
     * Region 2 indicator; VOLUME and AMOUNT are read from raw pipe fields of region1Point, and any
     * other name is looked up in each point's indicatorMap.
     */
    private String mIndicatorName;
    /**
     * drawRegion2Title returns without notifying the legend listener while this is empty.
     */
    private String mIndicatorTitle;
    /**
     * Built in updateData; onScroll and onScale write the window fields into it before each engine
     * update.
     */
    private SimpleFullBizData mSimpleFullBizData;
    private KLineHorizontalStrategy mMainStrategy;

    private Formatter mFormatter;
    private KLineChartConfig mChartConfig;

    private IKLineHorizontalTipListener mKLineHorizontalTip;
    private IKlineLeftListener mKlineLeftListener;
    private IKLineLegendListener mkLineLegendListener;
    private KLineModel mKLineModel;

    private IKLineOnDrawListener mKLineOnDrawListener;

    /**
     * "DAY", "WEEK" and "MONTH" select date-only tips and the matching bottom strategy; any other
     * non-empty value is treated as an intraday type.
     */
    private String mKlineType = "";

    private IKLineHorizontalScrollListener mIKLineHorizontalScrollListener;
    private KLineGestureListenerImpl mKLineTouchListener;

    /**
     * 惯性滑动的Scroller
     */
    private Scroller mScroller;

    /**
     * Scroller最后滑动位置
     */
    private int lastScrollerX = 0;

    /**
     * Number of candles in the window; onScale keeps it between 20 and 100, and clear resets it to
     * 100.
     */
    private int mDrawingNum = 100;

    /**
     * Index in pointList of the leftmost visible candle; the selected point is
     * pointList[mSelectedItem + mStartNum].
     */
    private int mStartNum = 0;

    /**
     * How many candles the right edge of the window sits back from the newest point, 0 meaning the
     * newest candle is at the right edge. The code keeps mStartNum = size - mDrawingNum -
     * mDiffNum, so 500 points, 100 drawn and an offset of 30 give start 370, showing 370 to 469.
     */
    private int mDiffNum = 0;
    /**
     * 是不是发生了TOUCH_UP事件
     */
    private boolean touchUpHappen = false;

    /**
     * Raw long-press coordinates as delivered by the gesture listener.
     */
    private float axisXLongPress;
    private float axisYLongPress;
    /**
     * Crosshair position: x snapped to a candle's stepX and y clamped between region 1's inner top
     * and region 2's inner bottom, both set in onLongPress.
     */
    private float axisXClick;
    private float axisYClick;
    /**
     * 是否允许通过手指抬起事件隐藏十字线
     */
    private boolean enableCrossLineDismiss;
    /**
     * 是否delay消失
     */
    private boolean isDelayLongPress = false;
    /**
     * Reset and rebuilt on every crosshair draw, so one instance serves all frames.
     */
    private Path mCrossPathHorizontal = new Path();

    private Path mCrossPathVertical = new Path();
    private Paint crossLinePaint = new Paint();


    /**
     * 5dp inset applied to both ends of region 1 when mapping a y position to a price.
     */
    private int topBottomPadding;

    /**
     * 十字线标签画笔
     */
    private Paint mCrossLabelPaint = new Paint();


    /**
     * The default Handler constructor binds to the looper of the thread that builds the view. When
     * the delayed message fires, the handler clears the flag and redraws, so onDraw takes the
     * non-pressed branch and tells the listeners to hide.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CROSS_LINE_DELAY_DISMISS:
                    isDelayLongPress = false;
                    invalidate();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 长按事件
     */
    private boolean isLongPress = false;
    /**
     * 选中柱子的下标
     */
    private int mSelectedItem = 0;
    /**
     * 底部十字框线类
     */
    private Rect mBottomCrossLineLabelTop = new Rect();
    /**
     * 左侧框线类
     */
    private Rect mLeftCrossLineLabelTop = new Rect();
    /**
     * 区域2 title
     */
    private Paint mRegion2TitlePaint = new Paint();

    /**
     * 10dp text paint for region 2 values; drawRegion2Title also measures the title height with
     * it.
     */
    private Paint mRegion2LabelPaint = new Paint();

    /**
     * Reused anchor for region 2 labels; only top, left and right are assigned.
     */
    private Rect mMaRect = new Rect();

    /**
     * Used only to measure legend text width, because the legend text itself is drawn by the
     * legend listener.
     */
    private Paint mLegendCalcuPaint = new Paint();

    /**
     * The most recent legend box computed by drawLegend; getLegendWidth reports its width.
     */
    private Rect mLegendRect = new Rect();

    /**
     * Both constructors go through init(Context), and XML attributes are not read.
     */
    public KLineHorizontalView(Context context) {
        super(context);
        init(context);
    }

    public KLineHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * draw bottom cross line label
     *
     * @param canvas
     */
    private void drawBottomCrossLineLabelBox(Canvas canvas) {
        LoggerFactory.getTraceLogger().info(TAG, "drawBottomCrossLineLabelBox");
        if (mSelectedItem < 0 || mKLineModel == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "drawBottomCrossLineLabelBox-mSelectedItem < 0, or mKLineModel == null");
            return;
        }

        int index = mSelectedItem + mStartNum;
        if (index >= 0 && index < mKLineModel.pointList.size()) {
            // values[0] is the text of region1Point before its first space, the date half of the
            // leading timestamp field that showTips also parses.
            String[] values = mKLineModel.pointList.get(index).region1Point.split(" ");
            int txtWidth = StockGraphicsUtils.calcTextWidth(mCrossLabelPaint, values[0]) / 2;
            int txtHeight = StockGraphicsUtils.calcTextHeight(mCrossLabelPaint, values[0]) / 2;

            // Box width is the text width plus 10dp, 5dp of padding on each side, matching the
            // centred case below.
            float txtBoxWidth = txtWidth * 2 + StockGraphicsUtils.dip2px(getContext(), 10);
            float left, right;

            // Edge clamp: with inner left 40, a box 80 wide and crosshair x 60, 60 - 40 = 20 is at
            // most 40, so the box starts at 40 and ends at 120 instead of sticking out to the
            // left.
            if (axisXClick - txtBoxWidth / 2 <= mChartEngine.getChartBaseDataModel().region2Model.innerRect.left) {
                left = mChartEngine.getChartBaseDataModel().region2Model.innerRect.left;
                right = left + txtBoxWidth;
            } else if (axisXClick + txtBoxWidth / 2 >= mChartEngine.getChartBaseDataModel().region2Model.innerRect.right) {
                right = mChartEngine.getChartBaseDataModel().region2Model.innerRect.right;
                left = right - txtBoxWidth;
            } else {
                left = axisXClick - txtWidth - StockGraphicsUtils.dip2px(getContext(), 5);
                right = axisXClick + txtWidth + StockGraphicsUtils.dip2px(getContext(), 5);
            }

            mCrossLabelPaint.setColor(mChartConfig.colorFloatBoxFill);
            mBottomCrossLineLabelTop.left = (int) left;
            // Top and bottom span exactly the gap from region 1's inner bottom to region 2's inner
            // top.
            mBottomCrossLineLabelTop.top = mChartEngine.getChartBaseDataModel().region1Model.innerRect.bottom;
            mBottomCrossLineLabelTop.right = (int) right;
            mBottomCrossLineLabelTop.bottom = mChartEngine.getChartBaseDataModel().region2Model.innerRect.top;

            canvas.drawRect(mBottomCrossLineLabelTop, mCrossLabelPaint);

            mCrossLabelPaint.setColor(mChartConfig.colorFloatBoxText);
            // x is the box centre minus half the text width, and the baseline is the centre plus
            // half the text height, which roughly centres the glyphs vertically.
            canvas.drawText(values[0], mBottomCrossLineLabelTop.centerX() - txtWidth,
                    mBottomCrossLineLabelTop.centerY() + txtHeight,
                    mCrossLabelPaint);
        } else {
            LoggerFactory.getTraceLogger().warn(TAG, "drawBottomCrossLineLabelBox-index < 0, or index >= mKLineModel.pointList.size()");
        }

    }

    /**
     * 画横线
     *
     * @param canvas
     */
    private void drawHorizontalCrossLine(Canvas canvas) {
        LoggerFactory.getTraceLogger().info(TAG, "drawHorizontalCrossLine");
        if (mSelectedItem < 0) {
            LoggerFactory.getTraceLogger().warn(TAG, "drawHorizontalCrossLine-mSelectedItem < 0");
            return;
        }
        mCrossPathHorizontal.reset();
        mCrossPathHorizontal.moveTo(mChartEngine.getChartBaseDataModel().region1Model.outerRect.left, axisYClick);
        mCrossPathHorizontal.lineTo(
                mChartEngine.getChartBaseDataModel().region1Model.outerRect.right, axisYClick);
        canvas.drawPath(mCrossPathHorizontal, crossLinePaint);


    }

    /**
     * draw left cross line label
     */
    private void drawLeftCrossLineLabelBox() {
        LoggerFactory.getTraceLogger().info(TAG, "drawLeftCrossLineLabelBox");
        if (mSelectedItem < 0) {
            LoggerFactory.getTraceLogger().warn(TAG, "drawLeftCrossLineLabelBox-mSelectedItem < 0, or mKLineModel == null");
            return;
        }
        float max = 0, min = 0;
        int index = mSelectedItem + mStartNum;
        if (index >= 0 && mKLineModel != null && mKLineModel.pointList != null && index < mKLineModel.pointList.size()) {

            if (mKlineLeftListener == null) {
                return;
            }

            // Region 1 uses its inner rect shrunk by topBottomPadding on both ends, so the axis
            // maximum and minimum map to the padded edges, while region 2 uses its inner rect
            // unchanged.
            if (isRegion1(axisYClick)) {
                mLeftCrossLineLabelTop.top = mChartEngine.getChartBaseDataModel().region1Model.innerRect.top + topBottomPadding;
                mLeftCrossLineLabelTop.bottom = mChartEngine.getChartBaseDataModel().region1Model.innerRect.bottom - topBottomPadding;
                mLeftCrossLineLabelTop.left = mChartEngine.getChartBaseDataModel().region1Model.innerRect.left;
                mLeftCrossLineLabelTop.right = mChartEngine.getChartBaseDataModel().region1Model.innerRect.right;
                max = mChartEngine.getChartBaseDataModel().region1Model.maxMinPoint.max;
                min = mChartEngine.getChartBaseDataModel().region1Model.maxMinPoint.min;

            } else if (isRegion2(axisYClick)) {
                mLeftCrossLineLabelTop.top = mChartEngine.getChartBaseDataModel().region2Model.innerRect.top;
                mLeftCrossLineLabelTop.bottom = mChartEngine.getChartBaseDataModel().region2Model.innerRect.bottom;
                mLeftCrossLineLabelTop.left = mChartEngine.getChartBaseDataModel().region2Model.innerRect.left;
                mLeftCrossLineLabelTop.right = mChartEngine.getChartBaseDataModel().region2Model.innerRect.right;
                max = mChartEngine.getChartBaseDataModel().region2Model.maxMinPoint.max;
                min = mChartEngine.getChartBaseDataModel().region2Model.maxMinPoint.min;
            }

            // Linear map from pixel to value. With max 12, min 10, rect bottom 200, height 100 and
            // y 150, the value is 2 * 50 / 100 + 10 = 11.
            float resultValue = (max - min) * (mLeftCrossLineLabelTop.bottom - axisYClick) / (mLeftCrossLineLabelTop.height()) + min;
            String txt = "";

            if (mFormatter != null) {
                if (isRegion1(axisYClick)) {
                    txt = mFormatter.getRegion1MarketNum(resultValue);
                } else if (isRegion2(axisYClick)) {
                    // Volume and turnover show the formatter's scaled number, with decimals kept
                    // only when the raw value is at least 1,000,000 and truncated to an integer
                    // otherwise; no unit is appended here.
                    if (TextUtils.equals(mIndicatorName, INDICATOR_AMOUNT) || TextUtils.equals(mIndicatorName, INDICATOR_VOLUME)) {
                        Float value = Float.valueOf(mFormatter.getRegion2MarkValue("" + resultValue));
                        if (resultValue >= 1E06F) {
                            txt = value + "";
                        } else {
                            txt = value.intValue() + "";
                        }
                    } else {
                        txt = getRegion2Value(resultValue);
                    }
                }

            }

            // The listener is notified only when the selected point's region1Point has more than
            // five pipe-separated fields.
            String tradeData = mKLineModel.pointList.get(index).region1Point;
            if (!TextUtils.isEmpty(tradeData)) {
                String[] params = tradeData.split("\\|");
                if (params.length > 5) {
                    mKlineLeftListener.onMoveLabelBegin(axisYClick, txt, mChartConfig);
                }
            }

        } else {
            LoggerFactory.getTraceLogger().warn(TAG, "drawLeftCrossLineLabelBox-index < 0, or index >= mKLineModel.pointList.size()");
        }
    }

    /**
     * Builds the text "title: value" for one region 1 line at data index startNum and positions
     * its box next to the previous legend edge dateX. It passes the result to the legend listener
     * and returns the edge where the next legend should start. With align true it lays out left to
     * right (5dp before the first, 9dp between others) and returns the box's right edge; with
     * align false it lays out right to left and returns the left edge. Box width is text width
     * plus 10dp.
     */
    private int drawLegend(int index, int size, String title, List<KLinePointModel> dataList, int startNum, int regionType, boolean align, int color, int dateX) {
        LoggerFactory.getTraceLogger().info(TAG, "drawLegend");
        int top = mChartEngine.getChartBaseDataModel().region1Model.outerRect.top;
        String description;
        if (!TextUtils.isEmpty(title)) {
            description = title + ": ";
        } else {
            description = "";
        }
        if (dataList == null || dataList.isEmpty()) {
            description += "--";
        } else {
            // regionType selects which value KLineUtil reads from the point; drawTopLabel passes 8
            // for the first line and counts up.
            String dataText = KLineUtil.getStringValue(dataList, startNum, regionType);
            // An empty result shows "--"; otherwise the text is parsed and reformatted with the
            // formatter's precision through getRegion2Value.
            dataText = !TextUtils.isEmpty(dataText) ? getRegion2Value(KLineConverterHelper.getFloat(dataText)) : "--";
            description += dataText;
        }
        mLegendRect.top = top + StockGraphicsUtils.dip2px(getContext(), 8);
        int width = StockGraphicsUtils.calcTextWidth(mLegendCalcuPaint, description);
        if (align) {
            if (index == 0) {
                mLegendRect.left = dateX + StockGraphicsUtils.dip2px(getContext(), 5);
            } else {
                mLegendRect.left = dateX + StockGraphicsUtils.dip2px(getContext(), 9);
            }
            mLegendRect.right = mLegendRect.left + width + StockGraphicsUtils.dip2px(getContext(), 10);
        } else {
            if (index == size - 1) {
                mLegendRect.right = dateX - StockGraphicsUtils.dip2px(getContext(), 5);
            } else {
                mLegendRect.right = dateX - StockGraphicsUtils.dip2px(getContext(), 9);
            }
            mLegendRect.left = mLegendRect.right - width - StockGraphicsUtils.dip2px(getContext(), 10);
        }
        // The listener receives region 1's inner top as y and the computed left edge as x.
        int y = mChartEngine.getChartBaseDataModel().region1Model.innerRect.top;
        if (mkLineLegendListener != null) {
            mkLineLegendListener.updateLegend(title, mLegendRect.left, y, description, color, mChartEngine.getChartBaseDataModel().region1Model.config.colorTextTop);
        }

        return align ? mLegendRect.right : mLegendRect.left;
    }

    /**
     * Draws the selected candle's region 2 values at the top of region 2, on the side opposite the
     * crosshair. When the crosshair is right of centre the text starts at the left inset,
     * otherwise it ends at the right inset.
     */
    private void drawRegion2Label(Canvas canvas) {
        LoggerFactory.getTraceLogger().info(TAG, "drawRegion2Label");
        if (mKLineModel == null) {
            return;
        }
        float regionCenter = (mChartEngine.getChartBaseDataModel().region1Model.innerRect.left + mChartEngine.getChartBaseDataModel().region1Model.innerRect.right) / 2;
        boolean isRight;
        if (axisXClick > regionCenter) {
            isRight = true;
        } else {
            isRight = false;
        }
        int index = mSelectedItem + mStartNum;
        if (index >= 0 && index < mKLineModel.pointList.size()) {
            if (TextUtils.equals(mIndicatorName, INDICATOR_AMOUNT)) {
                String tipText = "";
                String amountData = mKLineModel.pointList.get(index).region1Point;
                String[] params;
                if (!TextUtils.isEmpty(amountData)) {
                    params = amountData.split("\\|");
                    // Turnover comes from pipe field 6 and volume from field 7. Each is shown as
                    // the formatter's scaled value plus its unit, keeping decimals only for raw
                    // values of at least 1,000,000.
                    if (params.length > 6) {
                        Float value = Float.valueOf(mFormatter.getRegion2MarkValue(params[6]));
                        float amount = KLineUtil.stringToFloat(params[6], 0);
                        if (amount >= 1E06F) {
                            tipText = value + mFormatter.getRegion2MarkUnit(params[6]);
                        } else {
                            tipText = value.intValue() + mFormatter.getRegion2MarkUnit(params[6]);
                        }
                    }
                }
                mRegion2LabelPaint.setAlpha(mChartEngine.getChartBaseDataModel().colorAlpha);
                mRegion2LabelPaint.setColor(mChartEngine.getChartBaseDataModel().region1Model.config.colorTextTop);
                mMaRect.top = mChartEngine.getChartBaseDataModel().region2Model.innerRect.top + StockGraphicsUtils.dip2px(getContext(), 6);
                mMaRect.left = mChartEngine.getChartBaseDataModel().region2Model.innerRect.left + StockGraphicsUtils.dip2px(getContext(), 8);
                mMaRect.right = mChartEngine.getChartBaseDataModel().region2Model.innerRect.right - StockGraphicsUtils.dip2px(getContext(), 8);
                int width = StockGraphicsUtils.calcTextWidth(mRegion2LabelPaint, tipText);
                int height = StockGraphicsUtils.calcTextHeight(mRegion2LabelPaint, tipText);
                if (isRight) {
                    canvas.drawText(tipText, mMaRect.left, mMaRect.top + height / 2, mRegion2LabelPaint);
                } else {
                    canvas.drawText(tipText, mMaRect.right - width, mMaRect.top + height / 2, mRegion2LabelPaint);
                }
            } else if (TextUtils.equals(mIndicatorName, INDICATOR_VOLUME)) {
                String tipText = "";
                String volumeData = mKLineModel.pointList.get(index).region1Point;
                String[] params;
                if (!TextUtils.isEmpty(volumeData)) {
                    params = volumeData.split("\\|");
                    if (params.length > 7) {
                        Float volume = Float.valueOf(mFormatter.getRegion2MarkValue(params[7]));
                        float vol = KLineUtil.stringToFloat(params[7], 0);
                        if (vol >= 1E06F) {
                            tipText = volume + mFormatter.getRegion2MarkUnit(params[7]);
                        } else {
                            tipText = volume.intValue() + mFormatter.getRegion2MarkUnit(params[7]);
                        }
                    }
                }
                mRegion2LabelPaint.setAlpha(mChartEngine.getChartBaseDataModel().colorAlpha);
                mRegion2LabelPaint.setColor(mChartEngine.getChartBaseDataModel().region1Model.config.colorTextTop);
                mMaRect.top = mChartEngine.getChartBaseDataModel().region2Model.innerRect.top + StockGraphicsUtils.dip2px(getContext(), 6);
                mMaRect.left = mChartEngine.getChartBaseDataModel().region2Model.innerRect.left + StockGraphicsUtils.dip2px(getContext(), 8);
                mMaRect.right = mChartEngine.getChartBaseDataModel().region2Model.innerRect.right - StockGraphicsUtils.dip2px(getContext(), 8);
                int width = StockGraphicsUtils.calcTextWidth(mRegion2LabelPaint, tipText);
                int height = StockGraphicsUtils.calcTextHeight(mRegion2LabelPaint, tipText);
                if (isRight) {
                    canvas.drawText(tipText, mMaRect.left, mMaRect.top + height / 2, mRegion2LabelPaint);
                } else {
                    canvas.drawText(tipText, mMaRect.right - width, mMaRect.top + height / 2, mRegion2LabelPaint);
                }
            } else {
                // The label is skipped for points without an entry for the current indicator.
                if (!mKLineModel.pointList.get(index).indicatorMap.containsKey(mIndicatorName)) {
                    return;
                }
                IndicatorModel model = mKLineModel.pointList.get(index).indicatorMap.get(mIndicatorName);
                int drawingAlpha = 255;
                boolean isNight;
                // Any alpha other than 255 is treated as night mode, which switches the per-line
                // colours.
                if (mChartEngine.getChartBaseDataModel().colorAlpha != drawingAlpha) {
                    isNight = true;
                } else {
                    isNight = false;
                }
                int size = model.indicatorPointList.size();
                mMaRect.top = mChartEngine.getChartBaseDataModel().region2Model.innerRect.top + StockGraphicsUtils.dip2px(getContext(), 6);
                mMaRect.left = mChartEngine.getChartBaseDataModel().region2Model.innerRect.left + StockGraphicsUtils.dip2px(getContext(), 8);
                mMaRect.right = mChartEngine.getChartBaseDataModel().region2Model.innerRect.right - StockGraphicsUtils.dip2px(getContext(), 8);
                mRegion2LabelPaint.setAlpha(mChartEngine.getChartBaseDataModel().colorAlpha);
                int lastPosition = 0;
                // Left layout draws each entry and then advances by its width. Right layout walks
                // the entries backwards and subtracts each width before drawing, so the screen
                // order stays by index. With widths 50 and 40 and right edge R, entry 1 starts at
                // R - 40 and entry 0 at R - 90.
                if (isRight) {
                    for (int i = 0; i < size; i++) {
                        IndicatorLinePointModel pointModel = model.indicatorPointList.get(i);
                        mRegion2LabelPaint.setColor(KLineConverterHelper.getRegion2LineColor(getContext(), i, isNight));
                        StringBuilder txtBuider = new StringBuilder();
                        txtBuider.append(pointModel.disName).append(": ").append(getRegion2Value((float) pointModel.decimalNum)).append("  ");
                        String text = txtBuider.toString();
                        int height = StockGraphicsUtils.calcTextHeight(mRegion2LabelPaint, text);
                        canvas.drawText(text, mMaRect.left + lastPosition, mMaRect.top + height / 2, mRegion2LabelPaint);
                        lastPosition += StockGraphicsUtils.calcTextWidth(mRegion2LabelPaint, text);
                    }
                } else {
                    for (int i = size - 1; i >= 0; i--) {
                        IndicatorLinePointModel pointModel = model.indicatorPointList.get(i);
                        mRegion2LabelPaint.setColor(KLineConverterHelper.getRegion2LineColor(getContext(), i, isNight));
                        StringBuilder txtBuider = new StringBuilder();
                        txtBuider.append(pointModel.disName).append(": ").append(getRegion2Value((float) pointModel.decimalNum)).append("  ");
                        String text = txtBuider.toString();
                        int height = StockGraphicsUtils.calcTextHeight(mRegion2LabelPaint, text);
                        lastPosition += StockGraphicsUtils.calcTextWidth(mRegion2LabelPaint, text);
                        canvas.drawText(text, mMaRect.right - lastPosition, mMaRect.top + height / 2, mRegion2LabelPaint);
                    }
                }
            }
        } else {
            LoggerFactory.getTraceLogger().warn(TAG, "drawLeftCrossLineLabelBox-index < 0, or index >= mKLineModel.pointList.size()");
        }


    }

    /**
     * Picks the day or night title colour and hands the title to the legend listener. The y it
     * passes is region 2's inner top plus six times 1dp plus half the title height, measured with
     * the region 2 label paint.
     */
    private void drawRegion2Title(Canvas canvas, boolean isSelecting) {
        LoggerFactory.getTraceLogger().info(TAG, "drawRegion2Title");
        if (canvas == null || mChartEngine.getChartBaseDataModel() == null) {
            return;
        }
        int colorId = ContextCompat.getColor(getContext(), R.color.chart_region2_title);
        int drawingAlpha = 255;
        boolean isNight = false;
        if (mChartEngine.getChartBaseDataModel().colorAlpha != drawingAlpha) {
            isNight = true;
        }
        colorId = isNight ? ContextCompat.getColor(getContext(), R.color.chart_region2_title_night) : colorId;
        // The title is skipped when there is no title text or no engine data.
        if (TextUtils.isEmpty(mIndicatorTitle) || getBaseData() == null) {
            return;
        }
        int offsetY = StockGraphicsUtils.dip2px(getContext(), 1);
        int h = StockGraphicsUtils.calcTextHeight(mRegion2LabelPaint, mIndicatorTitle);
        if (mkLineLegendListener != null) {
            mkLineLegendListener.updateRegion2Legend(0, mChartEngine.getChartBaseDataModel().region2Model.innerRect.top + offsetY * 6 + h / 2, mIndicatorTitle, colorId, isSelecting);
        }

    }

    /**
     * When not selecting, the legends show the newest visible candle. When selecting, they show
     * the selected candle, laid out from the left edge if the crosshair is on the right half and
     * from the right edge in reverse order otherwise, so the text stays away from the crosshair.
     */
    private void drawTopLabel(boolean isSelecting) {
        LoggerFactory.getTraceLogger().info(TAG, "drawTopLabel");
        if (!isSelecting) {
            int x = mChartEngine.getChartBaseDataModel().region1Model.innerRect.left;
            int count = mChartEngine.getChartBaseDataModel().region1Model.lineList.size();
            int preTxtWidth = x;
            int index = 8;
            for (int i = 0; i < count; i++) {
                LineModel lineModel = mChartEngine.getChartBaseDataModel().region1Model.lineList.get(i);

                List dataList = null;
                if (mChartEngine.getChartBaseDataModel().rawData instanceof List) {
                    dataList = (List) mChartEngine.getChartBaseDataModel().rawData;
                }
                if (dataList == null || dataList.isEmpty()) {
                    return;
                }
                int dataCount = dataList.size();
                // Stops drawing legends when the window start lies beyond dataCount - mDiffNum.
                if (mStartNum > dataCount - mDiffNum) {
                    return;
                }
                // Rightmost visible point: 500 points with offset 30 give index 469; a negative
                // result falls back to the last element.
                int realIndex = dataCount - mDiffNum - 1;
                if (realIndex < 0 || realIndex == dataCount) {
                    if (dataList != null && !dataList.isEmpty()) {
                        realIndex = dataList.size() - 1;
                    }
                }
                preTxtWidth = drawLegend(i, count, lineModel.name, dataList, realIndex, index, true, lineModel.fillColor, preTxtWidth);
                index++;
            }
        } else {

            float regionCenter = (mChartEngine.getChartBaseDataModel().region1Model.innerRect.left + mChartEngine.getChartBaseDataModel().region1Model.innerRect.right) / 2;
            boolean isRight;
            if (axisXClick > regionCenter) {
                isRight = true;
            } else {
                isRight = false;
            }
            int index;
            int preTxtWidth;

            if (isRight) {
                index = 8;
                preTxtWidth = mChartEngine.getChartBaseDataModel().region1Model.innerRect.left;
            } else {
                // The right-to-left pass starts at column 10 and counts down, so with three lines
                // line i gets column 8 + i in both passes.
                index = 10;
                preTxtWidth = mChartEngine.getChartBaseDataModel().region1Model.innerRect.right;
            }
            if (isRight) {
                int count = mChartEngine.getChartBaseDataModel().region1Model.lineList.size();
                for (int i = 0; i < count; i++) {
                    LineModel lineModel = mChartEngine.getChartBaseDataModel().region1Model.lineList.get(i);
                    List dataList = null;
                    if (mChartEngine.getChartBaseDataModel().rawData instanceof List) {
                        dataList = (List) mChartEngine.getChartBaseDataModel().rawData;
                    }
                    preTxtWidth = drawLegend(i, count, lineModel.name, dataList, mSelectedItem + mStartNum, index, true, lineModel.fillColor, preTxtWidth);
                    index++;
                }
            } else {
                int count = mChartEngine.getChartBaseDataModel().region1Model.lineList.size();
                for (int i = count - 1; i >= 0; i--) {
                    LineModel lineModel = mChartEngine.getChartBaseDataModel().region1Model.lineList.get(i);
                    List dataList = null;
                    if (mChartEngine.getChartBaseDataModel().rawData instanceof List) {
                        dataList = (List) mChartEngine.getChartBaseDataModel().rawData;
                    }
                    preTxtWidth = drawLegend(i, count, lineModel.name, dataList, mSelectedItem + mStartNum, index, false, lineModel.fillColor, preTxtWidth);
                    index--;
                }
            }
        }
    }

    /**
     * 画竖线
     *
     * @param canvas
     */
    private void drawVerticalCrossLine(Canvas canvas) {
        mCrossPathVertical.reset();
        mCrossPathVertical.moveTo(axisXClick, mChartEngine.getChartBaseDataModel().region1Model.innerRect.top);
        mCrossPathVertical.lineTo(axisXClick, mChartEngine.getChartBaseDataModel().region2Model.innerRect.bottom);
        canvas.drawPath(mCrossPathVertical, crossLinePaint);
    }

    /**
     * Formats with the formatter's precision pattern, or two decimals when no formatter is set;
     * for example, 1234.567 becomes "1234.57" under "#0.00".
     */
    private String getRegion2Value(float num) {
        if (mFormatter == null) {
            return new DecimalFormat("#0.00").format(num);
        }
        return new DecimalFormat((mFormatter.getPrecise())).format(num);
    }

    /**
     * Software layer plus setWillNotDraw(false) so onDraw runs and draws in software. The config
     * must exist before initCrossLine, which reads its cross-line colour.
     */
    private void init(Context context) {
        LoggerFactory.getTraceLogger().info(TAG, "init(pr)");
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);

        mChartEngine = new ChartEngine(context);

        mKLineTouchListener = new KLineGestureListenerImpl(getContext());
        mKLineTouchListener.addGestureListener(this);
        setOnTouchListener(mKLineTouchListener);

        initChartConfig();

        mMainStrategy = new KLineHorizontalStrategy(getContext());

        // Set after initChartConfig and before setConfig, so the engine receives the flag with the
        // rest of the config.
        mChartConfig.showLatestPriceLine = true;
        mChartEngine.addStrategy(mMainStrategy);
        mChartEngine.setmCacheStrategyProvider(this);
        mChartEngine.setConfig(mChartConfig);

        topBottomPadding = StockGraphicsUtils.dip2px(context, 5);
        mScroller = new Scroller(context);

        initCrossLine();
        initCrossLineLabelBox();
        initRegion2Title();
        initRegion2Label();
        initLegendCalcuPaint();
    }

    /**
     * Builds the landscape defaults: four region 1 rows and one region 2 row, a 17dp top inset and
     * a 10dp gap. It also reads the crosshair and floating-box colours from resources.
     * region1OuterHeight starts at 180dp and is replaced in updateData by 73/106 of the view
     * height.
     */
    private void initChartConfig() {
        LoggerFactory.getTraceLogger().info(TAG, "initChartConfig");
        mChartConfig = new KLineChartConfig();

        mChartConfig.isHorizontal = true;

        mChartConfig.solidPillar = true;

        mChartConfig.region1Row = 4;
        mChartConfig.region2Row = 1;

        mChartConfig.region1TopPanning = StockGraphicsUtils.dip2px(getContext(), 17);
        mChartConfig.region1OuterHeight = StockGraphicsUtils.dip2px(getContext(), 180);
        mChartConfig.regionGapPadding = StockGraphicsUtils.dip2px(getContext(), 10);//两个region之间的高度

        mChartConfig.colorCrossLine = ContextCompat.getColor(getContext(), R.color.chart_cross_line_color);
        mChartConfig.colorFloatBoxFill = ContextCompat.getColor(getContext(), R.color.chart_scroll_text_box_color);
        mChartConfig.colorFloatBoxText = ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color);
    }

    /**
     * Styles the paint from the current config, which is why setChartConfig runs it again.
     */
    private void initCrossLine() {
        crossLinePaint.setAntiAlias(true);
        crossLinePaint.setStyle(Paint.Style.STROKE);
        crossLinePaint.setColor(mChartConfig.colorCrossLine);
        crossLinePaint.setStrokeWidth(StockGraphicsUtils.dip2px(getContext(), 0.5f));
    }

    private void initCrossLineLabelBox() {
        mCrossLabelPaint.setAntiAlias(true);
        mCrossLabelPaint.setStyle(Paint.Style.FILL);
        mCrossLabelPaint.setTextSize(StockGraphicsUtils.dip2px(getContext(), 12));
    }

    private void initLegendCalcuPaint() {
        mLegendCalcuPaint.setStyle(Paint.Style.FILL);
        mLegendCalcuPaint.setAntiAlias(true);
        mLegendCalcuPaint.setTextSize(StockGraphicsUtils.dip2px(getContext(), 12));
    }

    private void initRegion2Label() {
        mRegion2LabelPaint.setStyle(Paint.Style.FILL);
        mRegion2LabelPaint.setAntiAlias(true);
        mRegion2LabelPaint.setTextSize(StockGraphicsUtils.dip2px(getContext(), 10));
    }

    private void initRegion2Title() {
        mRegion2TitlePaint.setAntiAlias(true);
        mRegion2TitlePaint.setStyle(Paint.Style.FILL);
        mRegion2TitlePaint.setTextSize(StockGraphicsUtils.dip2px(getContext(), 10));
    }

    /**
     * Both bounds are inclusive, so a y exactly on the inner top or bottom counts as inside.
     */
    private boolean isRegion1(float axisYLongPress) {
        return axisYLongPress >= mChartEngine.getChartBaseDataModel().region1Model.innerRect.top && axisYLongPress <= mChartEngine.getChartBaseDataModel().region1Model.innerRect.bottom;
    }

    private boolean isRegion2(float axisYLongPress) {
        return axisYLongPress >= mChartEngine.getChartBaseDataModel().region2Model.innerRect.top && axisYLongPress <= mChartEngine.getChartBaseDataModel().region2Model.innerRect.bottom;
    }

    /**
     * Returns false only when y lies strictly inside the gap between regions shrunk by 2px on each
     * side. With region 1 bottom 300 and region 2 top 320, y values above 302 and below 318 hide
     * the horizontal line.
     */
    private boolean showHorizontalCrossLine() {
        LoggerFactory.getTraceLogger().info(TAG, "showHorizontalCrossLine");
        return axisYClick > mChartEngine.getChartBaseDataModel().region1Model.innerRect.bottom + 2 && axisYClick < mChartEngine.getChartBaseDataModel().region2Model.innerRect.top - 2 ? false : true;
    }

    /**
     * 是否显示左側框
     * 1. 纵坐标不超出2个region
     * 2. 临界2px
     *
     * @return
     */
    private boolean showLeftCrossLineLabelBox() {
        ChartBaseDataModel model = mChartEngine.getChartBaseDataModel();

        if (model == null) {
            return false;
        }
        if (!showHorizontalCrossLine()) {
            return false;
        }
        return axisYClick > model.region1Model.innerRect.top && axisYClick < model.region2Model.innerRect.bottom
                || axisYClick == model.region1Model.innerRect.top
                || axisYClick == model.region2Model.innerRect.bottom;
    }

    /**
     * Splits the selected point's region1Point on "|" and assigns fields 1 to 5 to open, close,
     * high, low and hand, leaving missing fields empty. It passes them to the tip listener in the
     * order date, high, close, low, hand, two empty strings, open.
     */
    private void showTips() {
        LoggerFactory.getTraceLogger().info(TAG, "showTips");
        if (mKLineModel == null || mKLineModel.pointList.isEmpty() || mKLineHorizontalTip == null) {
            return;
        }

        String date = "";
        String open = "";
        String close = "";
        String high = "";
        String low = "";
        String hand = "";
        int index = mSelectedItem + mStartNum;

        if (index >= 0 && index < mKLineModel.pointList.size()) {
            String dataList = mKLineModel.pointList.get(index).region1Point;
            if (!TextUtils.isEmpty(dataList)) {
                String[] params = dataList.split("\\|");
                String[] dateParams = null;
                if (params.length > 0) {
                    dateParams = params[0].split(" ");
                }
                if (params.length > 1) {
                    open = params[1];
                }
                if (params.length > 2) {
                    close = params[2];
                }
                if (params.length > 3) {
                    high = params[3];
                }
                if (params.length > 4) {
                    low = params[4];
                }
                if (params.length > 5) {
                    hand = params[5];
                }
                // Day, week and month types show the date part of the first field, and other types
                // show its time part as HH:mm, falling back to "--:--".
                if (TextUtils.equals(mKlineType, "DAY") || TextUtils.equals(mKlineType, "WEEK") ||
                        TextUtils.equals(mKlineType, "MONTH")) {
                    date = DateUtil.getFormatDateByTemplate("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", dateParams != null ? dateParams[0] : "");
                } else {
                    date = DateUtil.getFormatDateByTemplate("HH:mm:ss", "HH:mm", dateParams != null ? dateParams[1] : "");
                    date = TextUtils.isEmpty(date) ? "--:--" : date;
                }

                mKLineHorizontalTip.onShow(date, high, close, low, hand, "", "", open);
            }
        } else {
            LoggerFactory.getTraceLogger().warn(TAG, "showTips-index < 0, or index >= mKLineModel.pointList.size()");
        }

    }

    /**
     * The engine may use its cached drawing only while a long press is active.
     */
    @Override
    public boolean canDrawCache() {
        return isLongPress;
    }

    /**
     * Resets the window, the touch coordinates and the model; flags, listeners and the selected
     * item are left as they are.
     */
    public void clear() {
        LoggerFactory.getTraceLogger().info(TAG, "clear");
        axisXLongPress = axisYLongPress = axisXClick = axisYClick = 0;
        mDrawingNum = 100;
        mStartNum = 0;
        mDiffNum = 0;
        mKLineModel = null;
    }

    @Override
    public void disableParentScroll(boolean disallowIntercept) {
    }

    /**
     * 隐藏cross line
     */
    public void dismissCrossLineDelay() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_CROSS_LINE_DELAY_DISMISS);
        }
        isDelayLongPress = false;
        invalidate();
    }

    public ChartBaseDataModel getBaseData() {
        LoggerFactory.getTraceLogger().info(TAG, "getBaseData");
        return mChartEngine == null ? null : mChartEngine.getChartBaseDataModel();
    }

    public int getDiffNum() {
        return mDiffNum;
    }

    public int getLegendWidth() {
        return mLegendRect.width();
    }

    public int getStartNum() {
        return mStartNum;
    }

    public KLineGestureListenerImpl getTouchListener() {
        return mKLineTouchListener;
    }

    /**
     * Installs a HuShenFormatter when none was set, hands the formatter to the engine and
     * initialises it. The engine receives a formatter only here, so setFormatter must come before
     * this call.
     */
    public void init() {
        LoggerFactory.getTraceLogger().info(TAG, "init(pb)");
        if (mChartEngine != null) {
            if (mFormatter == null) {
                mFormatter = new HuShenFormatter();
            }
            mChartEngine.setFormatter(mFormatter);

            mChartEngine.init();
        }
    }

    @Override
    public void onClick() {
    }

    /**
     * The engine draws the base chart, then the overlays follow: the full crosshair set while
     * pressing or during the one-second delay, or the idle legends with the tip and side labels
     * hidden.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mChartEngine.getChartBaseDataModel() == null) {
            return;
        }

        mChartEngine.draw(canvas);

        // The order matters: the crosshair lines come first, and drawTopLabel(true) runs last so
        // the legends show the selected candle.
        if (isDelayLongPress || isLongPress) {

            if (showHorizontalCrossLine()) {
                drawHorizontalCrossLine(canvas);
            }
            drawVerticalCrossLine(canvas);
            if (showLeftCrossLineLabelBox()) {
                drawLeftCrossLineLabelBox();
            }
            drawBottomCrossLineLabelBox(canvas);
            showTips();
            drawRegion2Label(canvas);
            drawTopLabel(true);
        } else {
            if (mKLineHorizontalTip != null) {
                mKLineHorizontalTip.onShowEnd();
            }
            if (mKlineLeftListener != null) {
                mKlineLeftListener.onMoveLabelEnd();
            }

            drawTopLabel(false);
        }

        // Legends are only computed above; the listener draws them here, after both label paths
        // have updated them.
        if (mkLineLegendListener != null) {
            // 将legend的绘制权限拿出来处理
            mkLineLegendListener.draw();
        }

        drawRegion2Title(canvas, isDelayLongPress || isLongPress);

        // Drives fling: each frame advances the scroller and feeds only the X change since the
        // previous frame to onScroll. onScroll invalidates, so frames continue until the scroller
        // stops.
        if (mScroller.computeScrollOffset()) {
            onScroll(mScroller.getCurrX() - lastScrollerX, true);
            lastScrollerX = mScroller.getCurrX();
        }

        // Keeps requesting frames while the strategy reports region 2 as loading.
        if (mChartEngine.getStrategy().isRegion2Loading()) {
            invalidate();
        }
    }

    /**
     * The fling starts from the finger's x and travels one fifth of the velocity: 1000 px/s gives
     * 200 px of scroll, which onDraw converts into candles.
     */
    @Override
    public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        lastScrollerX = (int) e2.getX();
        mScroller.startScroll((int) e2.getX(), (int) e2.getY(), (int) (velocityX / 5), (int) (velocityX / 5));
        invalidate();
    }

    /**
     * Called with islongPress true while holding and false on release. It maps the finger to a
     * candle, snaps the crosshair to that candle's x, clamps y and pushes the selection to the
     * engine.
     */
    @Override
    public void onLongPress(float xAxis, float yAxis, boolean islongPress) {
        ChartBaseDataModel model = mChartEngine.getChartBaseDataModel();
        if (model == null || model.region1Model.pillarList.isEmpty() || model.region1Model.pillarList.get(0) == null
                || model.region1Model.pillarList.get(0).pillars.isEmpty()) {
            return;
        }
        int size = model.region1Model.pillarList.get(0).pillars.size();
        // Releasing a long press with delayed dismissal enabled keeps the crosshair for one
        // second, until the handler message clears it.
        if (enableCrossLineDismiss && isLongPress && !islongPress) {
            isDelayLongPress = true;
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_CROSS_LINE_DELAY_DISMISS;
            mHandler.sendMessageDelayed(msg, 1000);
        }

        isLongPress = islongPress;

        axisXLongPress = xAxis;
        axisYLongPress = yAxis;
        // 最后一个柱子的下标
        int index = model.region1Model.pillarList.get(0).pillars.size() - 1;
        // Proportional index: (x - left) * n / (last stepX - left + unit). With left 0, 100
        // pillars, last stepX 990 and unit 10 the span is 1000, so x = 505 selects candle 50.
        mSelectedItem = (int) ((axisXLongPress - model.region1Model.innerRect.left) * model.region1Model.pillarList.get(0).pillars.size() /
                (model.region1Model.pillarList.get(0).pillars.get(index).stepX - model.region1Model.innerRect.left + model.region1Model.unit));
        if (mSelectedItem < 0) {
            mSelectedItem = 0;
        }

        if (mSelectedItem >= size) {
            mSelectedItem = size - 1;
        }

        // Past the last pillar the crosshair sits on the last one, left of the inner rect on the
        // first one, and otherwise on the selected pillar.
        if (axisXLongPress > model.region1Model.pillarList.get(0).pillars.get(index).stepX) {
            axisXClick = model.region1Model.pillarList.get(0).pillars.get(index).stepX;
        } else if (axisXLongPress < model.region1Model.innerRect.left) {
            axisXClick = model.region1Model.pillarList.get(0).pillars.get(0).stepX;
        } else {
            axisXClick = model.region1Model.pillarList.get(0).pillars.get(mSelectedItem).stepX;
        }
        if (axisYLongPress <= model.region1Model.innerRect.top) {
            axisYClick = model.region1Model.innerRect.top;
        } else if (axisYLongPress >= model.region2Model.innerRect.bottom) {
            axisYClick = model.region2Model.innerRect.bottom;
        } else {
            axisYClick = axisYLongPress;
        }
        if (mSelectedItem >= size || mSelectedItem < 0) {
            return;
        }
        mChartEngine.setLongPress(isLongPress);
        mChartEngine.setSelectedItem(mSelectedItem);
        invalidate();
        requestLayout();
    }

    /**
     * Pinch zoom: delta in pixels, divided by the current candle width and rounded, changes
     * mDrawingNum. mDiffNum is then shifted so the candle count right of the focus x keeps the
     * focus in place. With a usable width of 1000, 100 candles (width 10), right edge 1000 and
     * focus 600, 40 candles lie to the right. A delta of 200 removes 20 candles, giving width 12.5
     * and 32 candles to the right, so the offset grows by 8.
     */
    @Override
    public void onScale(float delta, float scale) {
        ChartBaseDataModel model = mChartEngine.getChartBaseDataModel();
        if (model == null || model.region1Model.pillarList.size() <= 0 || model.region1Model.pillarList.get(0) == null ||
                model.region1Model.pillarList.get(0).pillars.size() == 0) {
            return;
        }
        //最大绘制点数
        int maxMumber = 100;
        //最小绘制点数
        int minMumber = 20;
        int size = 0;
        if (mKLineModel != null && !mKLineModel.pointList.isEmpty()) {
            size = mKLineModel.pointList.size();
        }

        float oldPiece = (model.region1Model.innerRect.width() - model.region1Model.config.leftPanelWidth) / mDrawingNum;
        int oldPillarNumber = (int) ((model.region1Model.innerRect.right - scale) / oldPiece);

        int pillarNumber = Math.round(delta / oldPiece);
        mDrawingNum -= pillarNumber;
        if (mDrawingNum > maxMumber) {
            mDrawingNum = maxMumber;
        }

        if (mDrawingNum < minMumber) {
            mDrawingNum = minMumber;
        }
        float currentPiece = (model.region1Model.innerRect.width() - model.region1Model.config.leftPanelWidth) / mDrawingNum;
        int currentPillarNumber = (int) ((model.region1Model.innerRect.right - scale) / currentPiece);

        // 缩放前后缩放中心右侧柱子数之差
        int diffValueNum = oldPillarNumber - currentPillarNumber;

        mDiffNum += diffValueNum;

        // The offset is reset to 0 when it goes negative or when there are fewer points than the
        // window holds.
        if (mDiffNum < 0 || size < mDrawingNum) {
            mDiffNum = 0;
        }

        if (mDrawingNum < minMumber || mDrawingNum > maxMumber) {
            return;
        }

        LoggerFactory.getTraceLogger().info(TAG, "mDiffNum:::" + mDiffNum);
        if (mDiffNum < 0) {
            return;
        }
        long strtTime = System.currentTimeMillis();
        // Recomputes the start from the new window, stops when the offset is negative and clamps
        // the start at 0.
        mStartNum = size - mDrawingNum - mDiffNum;
        if (mStartNum > size - mDrawingNum) {
            return;
        }
        if (mStartNum < 0) {
            mStartNum = 0;
        }

        mSimpleFullBizData.startNum = mStartNum;
        mSimpleFullBizData.scrollOffset = mDiffNum;
        mSimpleFullBizData.drawingNum = mDrawingNum;
        mChartEngine.updateData(mSimpleFullBizData);
        if (mKLineOnDrawListener != null) {
            mKLineOnDrawListener.kLineOnDraw(mChartEngine.getChartBaseDataModel());
        }
        mKLineTouchListener.setChartData(mChartEngine.getChartBaseDataModel());
        long endTime = System.currentTimeMillis();
        long tempTime = endTime - strtTime;
        LoggerFactory.getTraceLogger().info(TAG, "dev--scaletime: " + tempTime + "ms");
        invalidate();
    }

    /**
     * Converts a horizontal drag into whole candles using the current candle width and moves the
     * window. Dragging left to right adds to mDiffNum, moving back in history, and the other
     * direction subtracts. With width 10 a 34px drag moves 3 candles. Returns true when the
     * rounded count is positive.
     */
    @Override
    public boolean onScroll(float deltaX, boolean left2right) {

        ChartBaseDataModel model = mChartEngine.getChartBaseDataModel();
        if (model == null || model.region1Model.pillarList.size() <= 0 || model.region1Model.pillarList.get(0) == null ||
                model.region1Model.pillarList.get(0).pillars.size() == 0) {
            return true;
        }

        float piece = (model.region1Model.innerRect.width() - model.region1Model.config.leftPanelWidth) / model.region1Model.pillarList.get(0).pillars.size();

        int pillarNumber = Math.round(deltaX / piece);
        if (left2right) {
            mDiffNum += pillarNumber;
        } else {
            mDiffNum += (-pillarNumber);
        }

        if (mDiffNum < 0) {
            mDiffNum = 0;
        }
        LoggerFactory.getTraceLogger().info(TAG, "mDiffNum:::" + mDiffNum);
        int size = 0;
        if (mKLineModel != null && !mKLineModel.pointList.isEmpty()) {
            size = mKLineModel.pointList.size();
        }

        if (mDiffNum < 0) {
            return pillarNumber > 0;
        }
        // Past the oldest data the overflow is taken back off the offset. With 150 points, 100
        // drawn and an offset of 70, the start is -20, so the offset becomes 50 and the start 0.
        mStartNum = size - mDrawingNum - mDiffNum;
        if (mStartNum > size - mDrawingNum) {
            return true;
        }
        if (mStartNum < 0) {
            mDiffNum += mStartNum;
            if (mDiffNum < 0) {
                mDiffNum = 0;
            }
            mStartNum = 0;
        }
        mSimpleFullBizData.startNum = mStartNum;
        mSimpleFullBizData.scrollOffset = mDiffNum;
        mSimpleFullBizData.drawingNum = mDrawingNum;
        mChartEngine.updateData(mSimpleFullBizData);
        mKLineTouchListener.setChartData(mChartEngine.getChartBaseDataModel());
        // The scroll listener receives the new start index after the engine has the new window.
        if (mIKLineHorizontalScrollListener != null) {
            mIKLineHorizontalScrollListener.onScroll(mStartNum, left2right);
        }
        if (mKLineOnDrawListener != null) {
            mKLineOnDrawListener.kLineOnDraw(mChartEngine.getChartBaseDataModel());
        }
        invalidate();
        if (pillarNumber > 0) {
            return true;
        }
        return false;
    }

    /**
     * A press that stays still for 200ms becomes a long press at the touch-down point. The delayed
     * runnable checks that no touch-up has happened and the listener is not moving, and a new
     * touch-down also cancels any lingering crosshair.
     */
    @Override
    public void onTouch(final float x, final float y, boolean actionDown) {
        if (mHandler != null && isDelayLongPress && actionDown) {
            dismissCrossLineDelay();
        }
        if (actionDown) {
            touchUpHappen = false;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!touchUpHappen && !mKLineTouchListener.isMoving()) {
                        mKLineTouchListener.forceSetLongpress(x, y, true);
                    }
                }
            }, 200);
        } else {
            touchUpHappen = true;
        }
    }

    /**
     * Null is ignored. The given config replaces the one from initChartConfig as is, and the
     * paints are restyled so the new colours apply.
     */
    public void setChartConfig(KLineChartConfig chartConfig) {
        if (chartConfig != null) {
            mChartConfig = chartConfig;
            if (mChartEngine != null) {
                mChartEngine.setConfig(mChartConfig);
                initCrossLine();
                initCrossLineLabelBox();
                initRegion2Title();
                initRegion2Label();
                initLegendCalcuPaint();
            }

        }
    }

    /**
     * 设置是否支持长按之后关闭十字线
     *
     * @param enableDisMissCrossline
     */
    public void setCrossLineDelayDismiss(boolean enableDisMissCrossline) {
        enableCrossLineDismiss = enableDisMissCrossline;
    }

    /**
     * Null is ignored; the engine sees the formatter only through init().
     */
    public void setFormatter(Formatter mFormatter) {
        if (mFormatter != null) {
            this.mFormatter = mFormatter;
        }
    }

    public void setIndicatorTitle(String indicatorTitle) {
        LoggerFactory.getTraceLogger().info(TAG, "setIndicatorTitle->" + indicatorTitle);
        mIndicatorTitle = indicatorTitle;
    }

    public void setKLineOnDrawListener(IKLineOnDrawListener listener) {
        mKLineOnDrawListener = listener;
    }

    /**
     * Also forwarded to the main strategy so it can use the same left-label listener.
     */
    public void setLeftViewListener(IKlineLeftListener listener) {
        mKlineLeftListener = listener;
        if (mMainStrategy != null) {
            mMainStrategy.setLeftViewListener(mKlineLeftListener);
        }
    }

    public void setLegendListener(IKLineLegendListener kLineLegendListener) {
        mkLineLegendListener = kLineLegendListener;
    }

    public void setOnScrollListener(IKLineHorizontalScrollListener listener) {
        mIKLineHorizontalScrollListener = listener;
    }

    /**
     * While the strategy reports region 2 as loading, onDraw keeps invalidating.
     */
    public void setRegion2LoadingState(int state) {
        LoggerFactory.getTraceLogger().info(TAG, "setRegion2LoadingState->" + state);
        if (mChartEngine != null) {
            mChartEngine.getStrategy().setRegion2LoadingState(state);
        }
    }

    public void setTipListener(IKLineHorizontalTipListener listener) {
        mKLineHorizontalTip = listener;
    }

    public void uninit() {
        if (mChartEngine != null) {
            mChartEngine.uninit();
        }
        if (mHandler != null) {
            mHandler.removeMessages(MSG_CROSS_LINE_DELAY_DISMISS);
        }
    }

    /**
     * Loads the model for stkCode, sets precision from its first point and builds the visible
     * window. It also picks the bottom axis strategy for the type and sends everything to the
     * engine, immediately when measured or after the next layout otherwise.
     */
    public void updateData(String klineType, String stkCode, String indicatorName,
                           int indType, KLineDataManager result) {
        LoggerFactory.getTraceLogger().info(TAG, "update");
        // A non-empty type is stored, and an empty type ends the update with nothing changed.
        if (!TextUtils.isEmpty(klineType)) {
            mKlineType = klineType;
        }

        if (TextUtils.isEmpty(klineType)) {
            return;
        }

        // 本地没有就不画
        if (!result.isExist(stkCode)) {
            return;
        }
        KLineModel data;
        data = result.getData(stkCode);

        mKLineModel = data;
        // Precision is derived from the second pipe field of the first point; this needs the
        // formatter that init() installs.
        int pointSize = mKLineModel.pointList.size();
        if(pointSize > 0) {
            String point = mKLineModel.pointList.get(0).region1Point;
            if(point != null && !"".equals(point)) {
                String[] tradeData = point.split("\\|");
                if(tradeData.length >1) {
                    String precise = Formatter.getPreciseFromStr(tradeData[1]);
                    mFormatter.setPrecise(precise);
                }
            }
        }

        //默认位置最后绘制点的位置
        mStartNum = pointSize - mDrawingNum - mDiffNum;

        // This holds only when the offset is negative.
        if (mStartNum > pointSize - mDrawingNum) {
            return;
        }

        if (mStartNum < 0) {
            mStartNum = 0;
        }
        mIndicatorName = indicatorName;
        mSimpleFullBizData = KLineConverterHelper.convertKLine2Biz(getContext(), mStartNum, mDiffNum, mIndicatorName, data.pointList);
        mSimpleFullBizData.dataList = data.pointList;

        if (!TextUtils.isEmpty(mIndicatorName)) {
            // Indicators other than volume and turnover replace the region 2 data with converted
            // indicator series; volume and turnover keep what convertKLine2Biz produced.
            if (!TextUtils.equals(mIndicatorName, INDICATOR_VOLUME) && !TextUtils.equals(mIndicatorName, KLineHorizontalView.INDICATOR_AMOUNT)) {
                RegionBizData region2BizData = KLineConverterHelper.convertRegion2Biz(getContext(), mStartNum, mDiffNum, mIndicatorName, result.getData(stkCode));
                if (region2BizData != null) {
                    mSimpleFullBizData.region2BizData = region2BizData;
                }
            }
        }

        //背景区分  副指标类型
        mSimpleFullBizData.region2BizData.rowType = indType;

        BaseBottomStrategy bottomStrategy;

        // Day, week and month get their own axis strategies, and any other type gets the minute
        // strategy with the type passed through.
        if (TextUtils.equals("DAY", mKlineType)) {
            bottomStrategy = new KLineDayBottomStrategy(getContext());
        } else if (TextUtils.equals("WEEK", mKlineType)) {
            bottomStrategy = new KLineWeekBottomStrategy(getContext());
        } else if (TextUtils.equals("MONTH", mKlineType)) {
            bottomStrategy = new KLineMonthBottomStrategy(getContext());
        } else {
            bottomStrategy = new KLineMinuteBottomStrategy(getContext(), mKlineType);
        }
        BaseCanvasStrategy canvasStrategy = mChartEngine.getStrategy();
        if (null != canvasStrategy) {
            canvasStrategy.setBottomStrategy(bottomStrategy);
        }

        mSimpleFullBizData.startNum = mStartNum;
        mSimpleFullBizData.scrollOffset = mDiffNum;
        mSimpleFullBizData.drawingNum = mDrawingNum;

        // With a measured size the data goes out now. Width and height from StrategySize are
        // swapped if needed so width is the larger one, and region 1 takes 73/106 of the height,
        // 730 for a height of 1060.
        if (getMeasuredWidth() != 0 && getMeasuredHeight() != 0) {
            StrategySize.getInstance().sampling(STRATEGY_SIZE_KEY, getMeasuredWidth(), getMeasuredHeight());
            mSimpleFullBizData.viewWidth = StrategySize.getInstance().getSizeWidth(STRATEGY_SIZE_KEY, getMeasuredWidth(), getMeasuredHeight(), false);
            mSimpleFullBizData.viewHeight = StrategySize.getInstance().getSizeHeight(STRATEGY_SIZE_KEY, getMeasuredWidth(), getMeasuredHeight(), false);
            if (mSimpleFullBizData.viewHeight > mSimpleFullBizData.viewWidth) {
                int temp = mSimpleFullBizData.viewHeight;
                mSimpleFullBizData.viewHeight = mSimpleFullBizData.viewWidth;
                mSimpleFullBizData.viewWidth = temp;
            }
            mChartConfig.region1OuterHeight = mSimpleFullBizData.viewHeight * 73 / 106;
            mChartEngine.updateData(mSimpleFullBizData);
            if (mKLineOnDrawListener != null) {
                mKLineOnDrawListener.kLineOnDraw(mChartEngine.getChartBaseDataModel());
            }
            mKLineTouchListener.setChartData(mChartEngine.getChartBaseDataModel());
            invalidate();
        } else {
            // Before the first measure, a one-shot layout listener applies the same sizing once
            // the view has dimensions.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists from API 16, so older devices use the
                    // earlier method name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    StrategySize.getInstance().sampling(STRATEGY_SIZE_KEY, getMeasuredWidth(), getMeasuredHeight());
                    mSimpleFullBizData.viewWidth = StrategySize.getInstance().getSizeWidth(STRATEGY_SIZE_KEY, getMeasuredWidth(), getMeasuredHeight(), false);
                    mSimpleFullBizData.viewHeight = StrategySize.getInstance().getSizeHeight(STRATEGY_SIZE_KEY, getMeasuredWidth(), getMeasuredHeight(), false);
                    if (mSimpleFullBizData.viewHeight > mSimpleFullBizData.viewWidth) {
                        int temp = mSimpleFullBizData.viewHeight;
                        mSimpleFullBizData.viewHeight = mSimpleFullBizData.viewWidth;
                        mSimpleFullBizData.viewWidth = temp;
                    }
                    mChartConfig.region1OuterHeight = mSimpleFullBizData.viewHeight * 73 / 106;
                    mChartEngine.updateData(mSimpleFullBizData);
                    if (mKLineOnDrawListener != null) {
                        mKLineOnDrawListener.kLineOnDraw(mChartEngine.getChartBaseDataModel());
                    }
                    mKLineTouchListener.setChartData(mChartEngine.getChartBaseDataModel());
                    invalidate();
                }
            });
        }
    }
}
