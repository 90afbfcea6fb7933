/*
 * Draws a portrait candlestick chart of at most the latest 60 points, with a price area (region 1)
 * above an indicator area (region 2). Base drawing goes to a ChartEngine set up with a vertical
 * strategy, a left strategy and a bottom strategy chosen per period. updateData slices the points,
 * converts them to business data, and hands them to the engine once the view has a measured size,
 * then rebuilds the region 2 grid. Gestures come back through a TimeSharingGestureListenerImpl:
 * onLongPress turns the touch into a selected pillar index and a clamped crosshair point, and
 * onDraw then overlays the crosshair, value boxes, labels and the tip callback. Public init() must
 * run before updateData, because updateData calls mFormatter.setPrecise whenever the first point
 * has a second field.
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
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.financechart.KLineChartConfig;
import com.belrovia.wealth.financechart.R;
import com.belrovia.wealth.financechart.StockGraphicsUtils;
import com.belrovia.wealth.financechart.core.ChartEngine;
import com.belrovia.wealth.financechart.core.ISubStrategy;
import com.belrovia.wealth.financechart.formatter.Formatter;
import com.belrovia.wealth.financechart.formatter.HuShenFormatter;
import com.belrovia.wealth.financechart.listener.IKLineGestureListener;
import com.belrovia.wealth.financechart.listener.IKLineVerticalTipListener;
import com.belrovia.wealth.financechart.listener.TimeSharingGestureListenerImpl;
import com.belrovia.wealth.financechart.model.biz.RegionBizData;
import com.belrovia.wealth.financechart.model.biz.SimpleFullBizData;
import com.belrovia.wealth.financechart.model.biz.kline.IndicatorLinePointModel;
import com.belrovia.wealth.financechart.model.biz.kline.IndicatorModel;
import com.belrovia.wealth.financechart.model.biz.kline.KLineDataManager;
import com.belrovia.wealth.financechart.model.biz.kline.KLineModel;
import com.belrovia.wealth.financechart.model.biz.kline.KLinePointModel;
import com.belrovia.wealth.financechart.model.chart.ChartBaseDataModel;
import com.belrovia.wealth.financechart.model.chart.LineModel;
import com.belrovia.wealth.financechart.model.chart.PointModel;
import com.belrovia.wealth.financechart.model.chart.RegionGridModel;
import com.belrovia.wealth.financechart.model.chart.RegionModel;
import com.belrovia.wealth.financechart.strategy.BaseCanvasStrategy;
import com.belrovia.wealth.financechart.strategy.KLineDayBottomStrategy;
import com.belrovia.wealth.financechart.strategy.KLineHorizontalTopStrategy;
import com.belrovia.wealth.financechart.strategy.KLineLeftStrategy;
import com.belrovia.wealth.financechart.strategy.KLineMinuteBottomStrategy;
import com.belrovia.wealth.financechart.strategy.KLineMonthBottomStrategy;
import com.belrovia.wealth.financechart.strategy.KLineVerticalStrategy;
import com.belrovia.wealth.financechart.strategy.KLineWeekBottomStrategy;
import com.belrovia.wealth.financechart.util.DateUtil;
import com.belrovia.wealth.financechart.util.KLineConverterHelper;
import com.belrovia.wealth.financechart.util.KLineUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the gesture callback of its own touch listener, and as the engine's cache provider
 * through canDrawCache.
 */
public class KLineVerticalView extends FrameLayout implements IKLineGestureListener, BaseCanvasStrategy.CacheStrategyProvider {
    private static final String TAG = KLineVerticalView.class.getSimpleName();
    /**
     * Message code posted to mHandler; handling it clears isDelayLongPress and redraws without the
     * crosshair.
     */
    private static final int MSG_CROSS_LINE_DELAY_DISMISS = 10001;//十字线延迟消失
    private Paint crossLinePaint = new Paint();//十字线画笔
    private Paint mCrossLabelPaint = new Paint();//十字线区域label画笔
    /**
     * Raw touch x from the latest onLongPress, before any clamping.
     */
    private float axisXLongPress;//长按时处触摸点x轴坐标
    private float axisYLongPress;//长按时处触摸点y轴坐标
    /**
     * Crosshair x after snapping to a pillar's stepX in onLongPress; also picks which side the
     * labels go on.
     */
    private float axisXClick;//十字线交点x轴坐标
    /**
     * Crosshair y after clamping between the region 1 inner top and the region 2 inner bottom.
     */
    private float axisYClick;//十字线交点y轴坐标
    /**
     * Mirrors the flag given to the most recent onLongPress; onDraw draws the crosshair while this
     * or isDelayLongPress is true.
     */
    private boolean isLongPress = false;//是否处于长按状态，是
    private boolean vibrated = false;//长按是否震动了，给震动提供依据
    /**
     * Pillar index from onLongPress, clamped to 0 through pillar count minus one; added to
     * mStartNum to index subPointList.
     */
    private int mSelectedItem = 0;//被点到的Item的Index
    /**
     * Set when a long press ends with enableCrossLineDismiss on, so the crosshair stays until the
     * dismiss message arrives.
     */
    private boolean isDelayLongPress = false;//十字线延迟消失
    private boolean enableCrossLineDismiss;//是否支持十字线延迟消失功能，默认是关闭

    //MA标题
    private Paint mMALabelPaint = new Paint();

    private KLineModel mKLineModel;
    /**
     * Window of the latest DRAWING_NUM points from mKLineModel; every label, box and tip reads its
     * records from here.
     */
    List<KLinePointModel> subPointList;
    /**
     * Offset added to mSelectedItem when indexing subPointList; the methods here leave it at 0, so
     * the index equals the selected pillar.
     */
    private int mStartNum = 0;//K线起始位置
    /**
     * updateData keeps this many trailing points and passes the same count to the engine as
     * bizData.drawingNum.
     */
    private static final int DRAWING_NUM = 60;//显示60条数据

    /**
     * 5dp inset used in drawRightCrossLineLabelBox when mapping a region 1 y back to a price.
     */
    private int topBottomPadding;

    private KLineChartConfig mChartConfig;
    private ChartEngine mChartEngine;
    private Formatter mFormatter;
    /**
     * Kept so onDraw can pass the long-press state to the left column on every frame.
     */
    private KLineLeftStrategy mLeftStrategy = null;

    private IKLineVerticalTipListener mKLineVerticalTip;
    /**
     * Outside receiver; onClick, onLongPress, onTouch and disableParentScroll are passed on to it
     * when set.
     */
    private IKLineGestureListener mGestureListener;

    /**
     * Copied from manager.showType in updateData; showTips reads field 6 for AMOUNT and field 7
     * for VOLUME.
     */
    private String mShowType = "VOLUME";//VOLUME、AMOUNT

    private TimeSharingGestureListenerImpl mKLineTouchListener;
    /**
     * "DAY", "WEEK" and "MONTH" make showTips show a date; any other value shows an hour:minute
     * time.
     */
    private String mKlineType = "";
    /**
     * Region 2 indicator: AMOUNT and VOLUME read raw record fields, and any other name is looked
     * up in the point's indicatorMap.
     */
    private String mIndicatorName;
    public static final String INDICATOR_AMOUNT = "AMOUNT";
    public static final String INDICATOR_VOLUME = "VOLUME";

    //十字线路径
    private Path mCrossPathHorizontal = new Path();
    private Path mCrossPathVertical = new Path();
    /**
     * Built with no Looper argument, so it uses the Looper of the thread that constructs the view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CROSS_LINE_DELAY_DISMISS:
                    // With the flag cleared, the redraw takes the non-crosshair branch of onDraw,
                    // which draws the title and calls onShowEnd.
                    isDelayLongPress = false;

                    invalidate();
                    requestLayout();
                    break;
            }
        }
    };

    //区域2标题及标签画笔
    private Paint mRegion2TitlePaint = new Paint();
    private Paint mRegion2TitleBgPaint = new Paint();
    private Paint mRegion2LabelPaint = new Paint();
    /**
     * Drawn in the top left of region 2 only while no crosshair is shown.
     */
    private String mIndicatorTitle;

    public KLineVerticalView(Context context) {
        super(context);
        init(context);
    }

    public KLineVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /*************************************************业务数据转化逻辑************************************************/
    /**
     * 转化成横向网格
     *
     * @param rowType 行数
     */
    private void convertRegion2HorizontalGrid(int rowType) {
        // Builds the horizontal grid of region 2 from the range the engine has just computed;
        // updateData calls it right after mChartEngine.updateData so it uses the new rect and
        // range.
        LoggerFactory.getTraceLogger().info(TAG, "convertRegion2HorizontalGrid");

        ChartBaseDataModel model = mChartEngine.getChartBaseDataModel();
        if (null == model) {
            return;
        }

        RegionGridModel regionGridModel = new RegionGridModel();

        // Only rowType 4 makes lines; any other value stores an empty grid model, which still
        // replaces the previous one below.
        switch (rowType) {
            case 4:
                float max = model.region2Model.maxMinPoint.max;
                float min = model.region2Model.maxMinPoint.min;

                //上限是100
                if (0 == max || max < 80) {
                    // Raises the top of the scale so the 80 line stays inside, e.g. max 60 and min
                    // 0 become max 100 and min 0, while min is kept as is.
                    max = 100f;
                }

                //20
                LineModel line20 = new LineModel();
                // Worked example: inner top 200, height 100, max 100, min 0 gives y20 = 280, y50 =
                // 250 and y80 = 220.
                float y20 = getRowType4RulerAxisY(max, min, model.region2Model.innerRect.top, model.region2Model.innerRect.height(), 20);

                //50
                LineModel line50 = new LineModel();
                float y50 = getRowType4RulerAxisY(max, min, model.region2Model.innerRect.top, model.region2Model.innerRect.height(), 50);

                //80
                LineModel line80 = new LineModel();
                float y80 = getRowType4RulerAxisY(max, min, model.region2Model.innerRect.top, model.region2Model.innerRect.height(), 80);

                //line80
                line80.fillColor = model.region2Model.config.colorGridHorizontol;
                PointModel start = new PointModel();
                start.axisX = model.region2Model.innerRect.left;
                start.axisY = y80;
                PointModel end = new PointModel();
                end.axisX = model.region2Model.innerRect.right;
                end.axisY = y80;

                //line50
                line50.fillColor = model.region2Model.config.colorGridHorizontol;
                PointModel start50 = new PointModel();
                start50.axisX = model.region2Model.innerRect.left;
                start50.axisY = y50;
                PointModel end50 = new PointModel();
                end50.axisX = model.region2Model.innerRect.right;
                end50.axisY = y50;

                //line20
                line20.fillColor = model.region2Model.config.colorGridHorizontol;
                PointModel start20 = new PointModel();
                start20.axisX = model.region2Model.innerRect.left;
                start20.axisY = y20;
                PointModel end20 = new PointModel();
                end20.axisX = model.region2Model.innerRect.right;
                end20.axisY = y20;

                // Each line has two points spanning the inner rect from left to right at one y.
                line80.points.add(start);
                line80.points.add(end);
                line50.points.add(start50);
                line50.points.add(end50);
                line20.points.add(start20);
                line20.points.add(end20);

                // Added in the order 80, 50, 20, which is top to bottom on screen.
                regionGridModel.horizontalLineModels.add(line80);
                regionGridModel.horizontalLineModels.add(line50);
                regionGridModel.horizontalLineModels.add(line20);
                break;
            default:
                break;
        }

        model.region2Model.regionGridModel = regionGridModel;
    }

    /**************************************************************************************************************/

    /**
     * 根据具体的指标的标题，展示数据
     *
     * @param canvas
     */
    private void drawRegion2Title(Canvas canvas) {
        // Region 2 title drawn only when there is no crosshair, on a tinted box so it stays
        // readable over the lines.
        LoggerFactory.getTraceLogger().info(TAG, "drawRegion2Title");
        if (null == canvas || null == mChartEngine.getChartBaseDataModel()) {
            return;
        }

        // Any colorAlpha other than 255 is treated as night mode.
        boolean isNightMode = mChartEngine.getChartBaseDataModel().colorAlpha != 255;
        if (isNightMode) {
            mRegion2TitlePaint.setColor(ContextCompat.getColor(getContext(), R.color.chart_region2_title_night));
            // Night uses a translucent black backing; day uses a mostly opaque white one.
            mRegion2TitleBgPaint.setColor(0x99000000);
        } else {
            mRegion2TitlePaint.setColor(ContextCompat.getColor(getContext(), R.color.chart_region2_title));
            mRegion2TitleBgPaint.setColor(0xccffffff);
        }
        if (!TextUtils.isEmpty(mIndicatorTitle)) {
            int gap = StockGraphicsUtils.dip2px(getContext(), 3);
            int padding = StockGraphicsUtils.dip2px(getContext(), 2);

            int width = StockGraphicsUtils.calcTextWidth(mRegion2TitlePaint, mIndicatorTitle);
            int height = StockGraphicsUtils.calcTextHeight(mRegion2TitlePaint, mIndicatorTitle);

            RegionModel regionModel = mChartEngine.getChartBaseDataModel().region2Model;

            // The backing box is the text bounds widened by padding on every side, starting gap
            // from the outer corner, so with gap 3dp and padding 2dp it begins 1dp from the
            // corner.
            canvas.drawRect(regionModel.outerRect.left + gap - padding
                    , regionModel.outerRect.top + gap - padding
                    , regionModel.outerRect.left + gap + width + padding
                    , regionModel.outerRect.top + gap + height + padding
                    , mRegion2TitleBgPaint);

            // The baseline sits at top plus gap plus text height, so the glyphs fall inside the
            // backing box.
            canvas.drawText(mIndicatorTitle
                    , regionModel.outerRect.left + gap
                    , regionModel.outerRect.top + height + gap
                    , mRegion2TitlePaint);
        }
    }

    /**
     * 绘制区域二的标签内容
     * @param canvas
     */
    private void drawRegion2Label(Canvas canvas) {
        // Writes the selected point's region 2 value or values in the top of region 2 while the
        // crosshair is shown.
        LoggerFactory.getTraceLogger().info(TAG, "drawRegion2Label");
        if (null == subPointList) {
            return;
        }

        // When the crosshair is on the right half, labels are aligned left, and otherwise right,
        // so they stay away from the line.
        float middleOfRect = (mChartEngine.getChartBaseDataModel().region1Model.innerRect.left + mChartEngine.getChartBaseDataModel().region1Model.innerRect.right) / 2;
        boolean toTheRight = false;
        if (axisXClick > middleOfRect) {
            toTheRight = true;
        }

        String content = "";
        int tempSelectedItem = mSelectedItem;
        int index = mStartNum + tempSelectedItem;
        // Out-of-range indexes, including an empty list, draw nothing.
        if (index < 0 || index >= subPointList.size()) {
            return;
        }

        // AMOUNT reads field 6 of the '|'-separated record.
        if (TextUtils.equals(mIndicatorName, INDICATOR_AMOUNT)) {
            String region1Point = subPointList.get(index).region1Point;
            String[] region1Data = null;
            String secondLineLabelPoint = "";

            if (!TextUtils.isEmpty(region1Point)) {
                region1Data = region1Point.split("\\|");
                if (region1Data.length > 6) {
                    Float value = Float.valueOf(mFormatter.getRegion2MarkValue(region1Data[6]));
                    // The test uses the raw field: at one million or more the formatted value
                    // keeps its decimals; below that it is cut to an int, so a formatted 123.0
                    // shows as 123, and then the unit is appended.
                    if (KLineUtil.stringToFloat(region1Data[6], 0) >= 1000000) {
                        secondLineLabelPoint = value + mFormatter.getRegion2MarkUnit(region1Data[6]);
                    } else {
                        secondLineLabelPoint = value.intValue() + mFormatter.getRegion2MarkUnit(region1Data[6]);
                    }
                }
            }
            content = secondLineLabelPoint;
            mRegion2LabelPaint.setColor(mChartEngine.getChartBaseDataModel().region1Model.config.colorTextTop);
            mRegion2LabelPaint.setAlpha(mChartEngine.getChartBaseDataModel().colorAlpha);

            Rect tempRect = new Rect();
            tempRect.top = mChartEngine.getChartBaseDataModel().region2Model.innerRect.top + StockGraphicsUtils.dip2px(getContext(), 6);
            tempRect.left = mChartEngine.getChartBaseDataModel().region2Model.innerRect.left + StockGraphicsUtils.dip2px(getContext(), 8);
            tempRect.right = mChartEngine.getChartBaseDataModel().region2Model.innerRect.right - StockGraphicsUtils.dip2px(getContext(), 8);

            int contentWidth = StockGraphicsUtils.calcTextWidth(mRegion2LabelPaint, content);
            int contentHeight = StockGraphicsUtils.calcTextHeight(mRegion2LabelPaint, content);
            // Left aligned at the inset left edge, or right aligned by subtracting the measured
            // width from the inset right edge.
            if (toTheRight) {
                canvas.drawText(content, tempRect.left, tempRect.top + contentHeight, mRegion2LabelPaint);
            } else {
                canvas.drawText(content, tempRect.right - contentWidth, tempRect.top + contentHeight, mRegion2LabelPaint);
            }
        } else if (TextUtils.equals(mIndicatorName, INDICATOR_VOLUME)) {
            String region1Point = subPointList.get(index).region1Point;
            String thirdLineLabelPoint = "";

            if (!TextUtils.isEmpty(region1Point)) {
                String[] region1Data = region1Point.split("\\|");
                if (region1Data.length > 7) {
                    Float value = Float.valueOf(mFormatter.getRegion2MarkValue(region1Data[7]));
                    if (KLineUtil.stringToFloat(region1Data[7], 0) >= 1000000) {
                        thirdLineLabelPoint = value + mFormatter.getRegion2MarkUnit(region1Data[7]);
                    } else {
                        thirdLineLabelPoint = value.intValue() + mFormatter.getRegion2MarkUnit(region1Data[7]);
                    }
                }
            }
            content = thirdLineLabelPoint;

            Rect tempRect = new Rect();
            tempRect.top = mChartEngine.getChartBaseDataModel().region2Model.innerRect.top + StockGraphicsUtils.dip2px(getContext(), 6);
            tempRect.left = mChartEngine.getChartBaseDataModel().region2Model.innerRect.left + StockGraphicsUtils.dip2px(getContext(), 8);
            tempRect.right = mChartEngine.getChartBaseDataModel().region2Model.innerRect.right - StockGraphicsUtils.dip2px(getContext(), 8);

            mRegion2LabelPaint.setColor(mChartEngine.getChartBaseDataModel().region1Model.config.colorTextTop);
            mRegion2LabelPaint.setAlpha(mChartEngine.getChartBaseDataModel().colorAlpha);

            int contentWidth = StockGraphicsUtils.calcTextWidth(mRegion2LabelPaint, content);
            int contentHeight = StockGraphicsUtils.calcTextHeight(mRegion2LabelPaint, content);
            if (toTheRight) {
                canvas.drawText(content, tempRect.left, tempRect.top + contentHeight, mRegion2LabelPaint);
            } else {
                canvas.drawText(content, tempRect.right - contentWidth, tempRect.top + contentHeight, mRegion2LabelPaint);
            }
        } else {
            // Other indicators come from indicatorMap; if the name is missing, nothing is drawn.
            if (subPointList.get(index).indicatorMap.containsKey(mIndicatorName)) {
                IndicatorModel indicatorModel = subPointList.get(index).indicatorMap.get(mIndicatorName);
                boolean isNightMode = mChartEngine.getChartBaseDataModel().colorAlpha != 255;
                int indicatorLineCount = indicatorModel.indicatorPointList.size();
                Rect tempRect = new Rect();
                tempRect.top = mChartEngine.getChartBaseDataModel().region2Model.innerRect.top + StockGraphicsUtils.dip2px(getContext(), 6);
                tempRect.left = mChartEngine.getChartBaseDataModel().region2Model.innerRect.left + StockGraphicsUtils.dip2px(getContext(), 8);
                tempRect.right = mChartEngine.getChartBaseDataModel().region2Model.innerRect.right - StockGraphicsUtils.dip2px(getContext(), 8);

                mRegion2LabelPaint.setAlpha(mChartEngine.getChartBaseDataModel().colorAlpha);
                mRegion2LabelPaint.setColor(mChartEngine.getChartBaseDataModel().region1Model.config.colorTextTop);
                // Left to right: each label is drawn at the running offset, which then grows by
                // that label's width, so labels sit side by side.
                if (toTheRight) {
                    int left = 0;
                    for (int i = 0; i < indicatorLineCount; i++) {
                        IndicatorLinePointModel linePoint = indicatorModel.indicatorPointList.get(i);
                        // The colour follows the line index i, so each label matches its line in
                        // region 2.
                        mRegion2LabelPaint.setColor(KLineConverterHelper.getRegion2LineColor(getContext(), i, isNightMode));
                        StringBuilder text = new StringBuilder();
                        text.append(linePoint.disName);
                        text.append(": ");
                        text.append(getRegion2Value((float) linePoint.decimalNum));
                        text.append("  ");
                        String labelText = text.toString();

                        int contentHeight = StockGraphicsUtils.calcTextHeight(mRegion2LabelPaint, labelText);
                        canvas.drawText(labelText, tempRect.left + left, tempRect.top + contentHeight, mRegion2LabelPaint);
                        left += StockGraphicsUtils.calcTextWidth(mRegion2LabelPaint, labelText);
                    }
                } else {
                    // Right to left: widths add up before each draw, so with widths 40 and 50 the
                    // last label starts at right minus 50 and the first at right minus 90.
                    int right = 0;
                    for (int i = indicatorLineCount - 1; i >= 0; i--) {
                        IndicatorLinePointModel linePoint = indicatorModel.indicatorPointList.get(i);
                        mRegion2LabelPaint.setColor(KLineConverterHelper.getRegion2LineColor(getContext(), i, isNightMode));
                        StringBuilder text = new StringBuilder();
                        text.append(linePoint.disName);
                        text.append(": ");
                        text.append(getRegion2Value((float) linePoint.decimalNum));
                        text.append("  ");
                        String labelText = text.toString();

                        int contentHeight = StockGraphicsUtils.calcTextHeight(mRegion2LabelPaint, labelText);
                        right += StockGraphicsUtils.calcTextWidth(mRegion2LabelPaint, labelText);
                        canvas.drawText(labelText, tempRect.right - right, tempRect.top + contentHeight, mRegion2LabelPaint);
                    }
                }
            }
        }
    }

    /**
     * 单个指标属性
     *
     * @param canvas           画布
     * @param dataPoints       数据点
     * @param indexInDataPoint 指标在meta中的位置
     * @param indexOfLabel     指标的label排在第几位
     * @param isLeft           是否是靠着左边画的
     * @param color            MA数线的颜色
     * @param lastLabelX       上一个标签的边界x坐标
     * @return 下一个标签的起始x坐标
     */
    private int drawSingleLabel(Canvas canvas, List<KLinePointModel> dataPoints, int indexInDataPoint, int indexOfLabel, boolean isLeft, int color, int lastLabelX) {
        // Draws one MA label (a coloured dot, then the value) in the top of region 1, starting
        // from lastLabelX in the given direction, and returns the far edge for the next label.
        LoggerFactory.getTraceLogger().info(TAG, "drawSingleLabel");
        String label = "";
        int axisY = mChartEngine.getChartBaseDataModel().region1Model.outerRect.top;

        int lenght = dataPoints.size();
        if (dataPoints == null || lenght == 0) {
            label += "--";
        } else {
            // Reads field indexOfLabel of the point at indexInDataPoint; an empty result shows
            // "--".
            String str = KLineUtil.getStringValue(dataPoints, indexInDataPoint, indexOfLabel);
            float value;
            if (TextUtils.isEmpty(str)) {
                label += "--";
            } else {
                // Parsed and then formatted with the formatter's precision through
                // getRegion2Value.
                value = KLineConverterHelper.getFloat(str);
                label += getRegion2Value(value);
            }

        }
        mMALabelPaint.setStyle(Paint.Style.FILL);
        mMALabelPaint.setColor(color);
        mMALabelPaint.setAntiAlias(true);
        mMALabelPaint.setTextSize(StockGraphicsUtils.dip2px(getContext(), 12));
        Rect tempRect = new Rect();
        tempRect.top = axisY + StockGraphicsUtils.dip2px(getContext(), 8);

        int labelWeight = StockGraphicsUtils.calcTextWidth(mMALabelPaint, label);
        int labelHeight = StockGraphicsUtils.calcTextHeight(mMALabelPaint, label);
        // Dashes measure short, so a placeholder takes the height of a fuller reference string and
        // lines up with numeric labels.
        if (label.equals("--")) {
            labelHeight = StockGraphicsUtils.calcTextHeight(mMALabelPaint, "Just get height");
        }

        // Going right, a label starts 9dp past the previous right edge; going left, it ends 9dp
        // before the previous left edge. Either way it is 8dp wider than the text to leave room
        // for the dot.
        if (isLeft) {
            tempRect.left = lastLabelX + StockGraphicsUtils.dip2px(getContext(), 9);
            tempRect.right = tempRect.left + labelWeight + StockGraphicsUtils.dip2px(getContext(), 8);
        } else {
            tempRect.right = lastLabelX - StockGraphicsUtils.dip2px(getContext(), 9);
            tempRect.left = tempRect.right - labelWeight - StockGraphicsUtils.dip2px(getContext(), 8);
        }
        // The dot, 1.5dp in radius, sits at the label's left edge and is centred on the text
        // height, in the line colour.
        canvas.drawCircle(tempRect.left, tempRect.top + labelHeight / 2, StockGraphicsUtils.dip2px(getContext(), 1.5f), mMALabelPaint);
        //----load content-----
        mMALabelPaint.setColor(mChartEngine.getChartBaseDataModel().region1Model.config.colorTextTop);
        canvas.drawText(label, tempRect.left + StockGraphicsUtils.dip2px(getContext(), 8), tempRect.top + labelHeight, mMALabelPaint);

        // Returning the far edge lets drawTopLabel chain labels without overlap.
        if (isLeft) {
            return tempRect.right;
        } else {
            return tempRect.left;
        }
    }

    /**
     * 配置长按或者左右滑动的时候的头部
     *
     * @param canvas
     */
    private void drawTopLabel(Canvas canvas) {
        LoggerFactory.getTraceLogger().info(TAG, "drawTopLabel");
        //显示坐标大于region1区域的中心点显示飘窗在左边，否则显示在右边
        float middleOfRect = (mChartEngine.getChartBaseDataModel().region1Model.innerRect.left + mChartEngine.getChartBaseDataModel().region1Model.innerRect.right) / 2;
        boolean toTheRight = false;
        if (axisXClick > middleOfRect) {
            toTheRight = true;
        }

        int indexOfDataPoint;
        int lastLabelX;
        if (toTheRight) {
            lastLabelX = mChartEngine.getChartBaseDataModel().region1Model.innerRect.left;
            indexOfDataPoint = 8;
        } else {
            lastLabelX = mChartEngine.getChartBaseDataModel().region1Model.innerRect.right;
            indexOfDataPoint = 10;
        }

        if (toTheRight) {
            for (LineModel lineModel : mChartEngine.getChartBaseDataModel().region1Model.lineList) {
                List<KLinePointModel> rawData = null;
                // Only a List of raw data is passed on; any other type of rawData is passed as
                // null.
                if (mChartEngine.getChartBaseDataModel().rawData instanceof List) {
                    rawData = (List<KLinePointModel>) mChartEngine.getChartBaseDataModel().rawData;
                }
                int index = mSelectedItem;
                lastLabelX = drawSingleLabel(canvas, rawData, mStartNum + index, indexOfDataPoint, toTheRight, lineModel.fillColor, lastLabelX);
                indexOfDataPoint++;
            }
        } else {
            for (int i = mChartEngine.getChartBaseDataModel().region1Model.lineList.size() - 1; i >= 0; i--) {
                LineModel lineModel = mChartEngine.getChartBaseDataModel().region1Model.lineList.get(i);
                List<KLinePointModel> rawData = null;
                if (mChartEngine.getChartBaseDataModel().rawData instanceof List) {
                    rawData = (List<KLinePointModel>) mChartEngine.getChartBaseDataModel().rawData;
                }
                int index = mSelectedItem;
                lastLabelX = drawSingleLabel(canvas, rawData, mStartNum + index, indexOfDataPoint, toTheRight, lineModel.fillColor, lastLabelX);
                indexOfDataPoint--;
            }
        }
    }

    /**
     * 绘制底部十字线标签box
     *
     * @param canvas
     */
    private void drawBottomCrossLineLabelBox(Canvas canvas) {
        // Date box under region 1, centred on the vertical crosshair line where it fits.
        if (mSelectedItem < 0) {
            LoggerFactory.getTraceLogger().warn(TAG, "drawBottomCrossLineLabelBox-mSelectedItem < 0");
            return;
        }

        LoggerFactory.getTraceLogger().info(TAG, "drawBottomCrossLineLabelBox");

        int tempSelectedItem = mSelectedItem;
        int index = mStartNum + tempSelectedItem;
        if (index < 0 || index >= subPointList.size()) {
            return;
        }

        String labelPoint = subPointList.get(index).region1Point;
        // The box text is the part of the record before the first space.
        String textInBox = labelPoint.split(" ")[0];

        // Half sizes are kept because the box is positioned around the crosshair and the text is
        // centred from them.
        float textWidth = StockGraphicsUtils.calcTextWidth(mCrossLabelPaint, textInBox) / 2;
        float textHeight = StockGraphicsUtils.calcTextHeight(mCrossLabelPaint, textInBox) / 2;

        float boxWidth = textWidth * 2 + StockGraphicsUtils.dip2px(getContext(), 10f);
        float left = 0;
        float right = 0;
        // If a centred box would cross the region 2 left edge, it is pinned there; if it would
        // cross the right edge, it is pinned there; e.g. x 20 with box width 60 and left edge 0
        // gives 0 to 60.
        if (axisXClick - boxWidth / 2f <= mChartEngine.getChartBaseDataModel().region2Model.innerRect.left) {
            left = mChartEngine.getChartBaseDataModel().region2Model.innerRect.left;
            right = left + boxWidth;
        } else if (axisXClick + boxWidth / 2f >= mChartEngine.getChartBaseDataModel().region2Model.innerRect.right) {
            right = mChartEngine.getChartBaseDataModel().region2Model.innerRect.right;
            left = right - boxWidth;
        } else {
            // Otherwise the box spans 5dp plus half the text width on each side of the crosshair.
            left = axisXClick - textWidth - StockGraphicsUtils.dip2px(getContext(), 5f);
            right = axisXClick + textWidth + StockGraphicsUtils.dip2px(getContext(), 5f);
        }

        mCrossLabelPaint.setColor(mChartConfig.colorFloatBoxFill);
        Rect bottomRect = new Rect();
        bottomRect.left = (int) left;
        // Its height is the gap between the region 1 inner bottom and the region 2 inner top.
        bottomRect.top = mChartEngine.getChartBaseDataModel().region1Model.innerRect.bottom;
        bottomRect.right = (int) right;
        bottomRect.bottom = mChartEngine.getChartBaseDataModel().region2Model.innerRect.top;

        //绘制背景
        canvas.drawRect(bottomRect, mCrossLabelPaint);

        mCrossLabelPaint.setColor(mChartConfig.colorFloatBoxText);
        //绘制文字
        canvas.drawText(textInBox, bottomRect.centerX() - textWidth, bottomRect.centerY() + textHeight, mCrossLabelPaint);
    }

    /**
     * 绘制水平线
     *
     * @param canvas
     */
    private void drawHorizontalCrossLine(Canvas canvas) {
        LoggerFactory.getTraceLogger().info(TAG, "drawHorizontalCrossLine");
        if (mSelectedItem < 0) {
            LoggerFactory.getTraceLogger().warn(TAG, "drawHorizontalCrossLine-mSelectedItem < 0");
            return;
        }

        // The Path field is reused, so it is reset before each frame's line.
        mCrossPathHorizontal.reset();
        // The line spans the outer width of region 1 at the clamped crosshair y.
        mCrossPathHorizontal.moveTo(mChartEngine.getChartBaseDataModel().region1Model.outerRect.left, axisYClick);
        mCrossPathHorizontal.lineTo(mChartEngine.getChartBaseDataModel().region1Model.outerRect.right, axisYClick);
        canvas.drawPath(mCrossPathHorizontal, crossLinePaint);
    }

    /**
     * 绘制垂直线
     *
     * @param canvas
     */
    private void drawVerticalCrossLine(Canvas canvas) {
        LoggerFactory.getTraceLogger().info(TAG, "drawHorizontalCrossLine");
        // The vertical line runs from the region 1 outer top to the region 2 inner bottom, through
        // both regions.
        mCrossPathVertical.reset();
        mCrossPathVertical.moveTo(axisXClick, mChartEngine.getChartBaseDataModel().region1Model.outerRect.top);
        mCrossPathVertical.lineTo(axisXClick, mChartEngine.getChartBaseDataModel().region2Model.innerRect.bottom);
        canvas.drawPath(mCrossPathVertical, crossLinePaint);
    }

    /**
     * Registered with the engine in init; true only during the actual press, not during the
     * delayed dismissal.
     */
    @Override
    public boolean canDrawCache() {
        return isLongPress;
    }

    /**
     * 绘制右边十字线标签box
     *
     * @param canvas 画布
     */
    private void drawRightCrossLineLabelBox(Canvas canvas) {
        // Value box at the right edge, giving the chart value under the crosshair y.
        LoggerFactory.getTraceLogger().info(TAG, "drawRightCrossLineLabelBox");
        if (mSelectedItem < 0) {
            LoggerFactory.getTraceLogger().warn(TAG, "drawRightCrossLineLabelBox-mSelectedItem < 0");
            return;
        }

        int tempSelectedItem = mSelectedItem;
        int index = mStartNum + tempSelectedItem;
        if (index < 0 || index >= subPointList.size()) {
            return;
        }
        Rect flaotRect = null;

        float maxY = 0;
        float minY = 0;
        // Region 1 maps y over its inner rect inset by topBottomPadding at top and bottom; region
        // 2 uses its inner rect as is.
        if (isRegion1(axisYClick)) {
            flaotRect = new Rect();
            flaotRect.top = mChartEngine.getChartBaseDataModel().region1Model.innerRect.top + topBottomPadding;
            flaotRect.bottom = mChartEngine.getChartBaseDataModel().region1Model.innerRect.bottom - topBottomPadding;
            flaotRect.left = mChartEngine.getChartBaseDataModel().region1Model.innerRect.left;
            flaotRect.right = mChartEngine.getChartBaseDataModel().region1Model.innerRect.right;

            maxY = mChartEngine.getChartBaseDataModel().region1Model.maxMinPoint.max;
            minY = mChartEngine.getChartBaseDataModel().region1Model.maxMinPoint.min;
        } else if (isRegion2(axisYClick)) {
            flaotRect = mChartEngine.getChartBaseDataModel().region2Model.innerRect;
            maxY = mChartEngine.getChartBaseDataModel().region2Model.maxMinPoint.max;
            minY = mChartEngine.getChartBaseDataModel().region2Model.maxMinPoint.min;
        }

        // A y in the gap between the regions belongs to neither, so no box is drawn.
        if (null == flaotRect) {
            return;
        }

        // Inverse of the y scale: with top 100, bottom 300, max 20, min 10 and y 150, the value is
        // 10 * 150 / 200 + 10 = 17.5.
        float curValue = (maxY - minY) * (flaotRect.bottom - axisYClick) / flaotRect.height() + minY;
        String textInBox = "";
        // With no formatter, the box text stays empty.
        if (null != mFormatter) {
            if (isRegion1(axisYClick)) {
                textInBox = mFormatter.getRegion1MarketNum(curValue);
            } else if (isRegion2(axisYClick)) {
                // AMOUNT and VOLUME use the same one-million rule as the labels, but without a
                // unit.
                if (TextUtils.equals(mIndicatorName, INDICATOR_AMOUNT) || TextUtils.equals(mIndicatorName, INDICATOR_VOLUME)) {
                    Float value = Float.valueOf(mFormatter.getRegion2MarkValue(String.valueOf(curValue)));
                    if (curValue >= 1000000) {
                        textInBox = "" + value;
                    } else {
                        textInBox = "" + value.intValue();
                    }
                } else {
                    textInBox = getRegion2Value(curValue);
                }
            }
        }

        String region1Point = subPointList.get(index).region1Point;
        String[] region1Data = null;
        if (!TextUtils.isEmpty(region1Point)) {
            region1Data = region1Point.split("\\|");
            // Records with five or fewer fields draw no box.
            if (region1Data.length <= 5) {
                return;
            }
        } else {
            return;
        }

        float textWidth = StockGraphicsUtils.calcTextWidth(mCrossLabelPaint, textInBox) / 2;
        float textHeight = StockGraphicsUtils.calcTextHeight(mCrossLabelPaint, textInBox) / 2;

        float width = textWidth * 2 + StockGraphicsUtils.dip2px(getContext(), 10f);
        float height = textHeight * 2 + StockGraphicsUtils.dip2px(getContext(), 6f);

        // Right aligned to the region 1 inner right, and centred vertically on the crosshair y.
        Rect rightRect = new Rect();
        rightRect.right = mChartEngine.getChartBaseDataModel().region1Model.innerRect.right;
        rightRect.left = (int) (rightRect.right - width);
        rightRect.top = (int) (axisYClick - height / 2);
        rightRect.bottom = (int) (rightRect.top + height);

        // Kept between the region 1 inner top and the region 2 inner bottom by moving the whole
        // box, not by shrinking it.
        if (rightRect.top < mChartEngine.getChartBaseDataModel().region1Model.innerRect.top) {
            rightRect.top = mChartEngine.getChartBaseDataModel().region1Model.innerRect.top;
            rightRect.bottom = (int) (rightRect.top + height);
        } else if (rightRect.bottom > mChartEngine.getChartBaseDataModel().region2Model.innerRect.bottom) {
            rightRect.bottom = mChartEngine.getChartBaseDataModel().region2Model.innerRect.bottom;
            rightRect.top = (int) (rightRect.bottom - height);
        }
        mCrossLabelPaint.setColor(mChartConfig.colorFloatBoxFill);

        //绘制背景
        canvas.drawRect(rightRect, mCrossLabelPaint);

        mCrossLabelPaint.setColor(mChartConfig.colorFloatBoxText);
        //绘制文字
        canvas.drawText(textInBox, rightRect.centerX() - textWidth, rightRect.centerY() + textHeight, mCrossLabelPaint);
    }

    //region 业务代码公共处理
    private void init(Context context) {
        // Sets up the engine, config, strategies, touch handling and paints; mChartConfig must be
        // set before initCrossLine reads its colour.
        LoggerFactory.getTraceLogger().info(TAG, "init(private)");

        // Software layer disables hardware acceleration for this view; a FrameLayout skips onDraw
        // unless willNotDraw is cleared.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);

        mChartEngine = new ChartEngine(context);
        mChartConfig = getChartConfig();

        KLineVerticalStrategy verticalStrategy = new KLineVerticalStrategy(getContext());
        // Forced on after the default config is built; a config later passed to setChartConfig is
        // used as given.
        mChartConfig.showLatestPriceLine = true;
        mLeftStrategy = new KLineLeftStrategy(getContext());
        verticalStrategy.setLeftStrategy(mLeftStrategy);
        mChartEngine.addStrategy(verticalStrategy);
        mChartEngine.setmCacheStrategyProvider(this);
        mChartEngine.setConfig(mChartConfig);

        // This view registers as the listener's gesture callback and installs the listener as its
        // touch handler.
        mKLineTouchListener = new TimeSharingGestureListenerImpl(getContext());
        mKLineTouchListener.addGestureListener(this);
        setOnTouchListener(mKLineTouchListener);

        topBottomPadding = StockGraphicsUtils.dip2px(context, 5f);

        /**
         * 初始化十字线画笔&区域label样式
         */
        initCrossLine();
        initCrossLineLabelBox();

        /**
         * 初始化区域2相关内容
         */
        initRegion2Title();
        initRegion2Label();
    }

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

    /**
     * Loads the stock's points from the manager, keeps the last DRAWING_NUM, builds region 1 and
     * region 2 business data, picks the bottom axis strategy for the period, and feeds the engine
     * once width and height are known.
     */
    public void updateData(String type, String stockCode, final String indicatorName, final int rowType, KLineDataManager manager) {
        LoggerFactory.getTraceLogger().info(TAG, "updateData->start");

        // An empty type keeps the previous mKlineType, but the bottom strategy below uses the raw
        // argument, so an empty type selects the minute strategy.
        if (!TextUtils.isEmpty(type)) {
            mKlineType = type;
        }

        mKLineModel = manager.getData(stockCode);

        // Unknown stock: returns before any state changes.
        if (null == mKLineModel) {
            return;
        }

        // With 100 points this keeps indices 40 to 99 as a new list; with 60 or fewer, the model's
        // own list is shared.
        if (mKLineModel.pointList != null && mKLineModel.pointList.size() > DRAWING_NUM) {
            subPointList = new ArrayList<>(mKLineModel.pointList.subList(mKLineModel.pointList.size() - DRAWING_NUM, mKLineModel.pointList.size()));
        } else {
            subPointList = mKLineModel.pointList;
        }

        String region1Point;
        String[] region1Data = null;
        // Precision is taken from field 1 of the first point in the full list; this needs
        // mFormatter, which public init() or setFormatter provides.
        if (mKLineModel.pointList.size() > 0) {
            region1Point = mKLineModel.pointList.get(0).region1Point;
            if (region1Point != null && !"".equals(region1Point)) {
                region1Data = region1Point.split("\\|");
                if (region1Data.length > 1) {
                    mFormatter.setPrecise(Formatter.getPreciseFromStr(region1Data[1]));
                }
            }
        }

        LoggerFactory.getTraceLogger().info(TAG, "updateData->start convert kline region 1 data");
        final SimpleFullBizData bizData = KLineConverterHelper.convertKLine2Biz(getContext(), mStartNum, 0, indicatorName, subPointList);
        bizData.dataList = subPointList;
        this.mIndicatorName = indicatorName;
        mShowType = manager.showType;

        // Region 2 data is converted on its own only for a non-empty indicator other than VOLUME
        // and AMOUNT, using a temporary model over the windowed points.
        if (!TextUtils.isEmpty(indicatorName) && !TextUtils.equals(indicatorName, INDICATOR_VOLUME)) {
            if (!TextUtils.equals(indicatorName, INDICATOR_AMOUNT)) {
                KLineModel model = new KLineModel();
                model.rehabType = mKLineModel.rehabType;
                model.symbol = mKLineModel.symbol;
                model.indicatorLineMap = mKLineModel.indicatorLineMap;
                model.pointList = subPointList;
                LoggerFactory.getTraceLogger().info(TAG, "updateData->start convert kline region 2 data");
                RegionBizData region2BizData = KLineConverterHelper.convertRegion2Biz(getContext(), mStartNum, 0, indicatorName, model);
                // A null result keeps the region 2 data already put into bizData.
                if (region2BizData != null) {
                    bizData.region2BizData = region2BizData;
                }
            }
        }

        ISubStrategy kLineSubStrategy = null;
        if (TextUtils.equals("DAY", type)) {
            kLineSubStrategy = new KLineDayBottomStrategy(getContext());
        } else if (TextUtils.equals("WEEK", type)) {
            kLineSubStrategy = new KLineWeekBottomStrategy(getContext());
        } else if (TextUtils.equals("MONTH", type)) {
            kLineSubStrategy = new KLineMonthBottomStrategy(getContext());
        } else {
            kLineSubStrategy = new KLineMinuteBottomStrategy(getContext(), type);
        }
        kLineSubStrategy.setConfig(mChartConfig);
        BaseCanvasStrategy strategy = mChartEngine.getStrategy();
        if (null != strategy) {
            LoggerFactory.getTraceLogger().info(TAG, "updateData-set top/bottom strategy");
            strategy.setBottomStrategy(kLineSubStrategy);
            strategy.setTopStrategy(new KLineHorizontalTopStrategy(getContext()));
        }
        // Dereferences region2BizData, so it must be set by this point.
        bizData.region2BizData.rowType = rowType;
        bizData.drawingNum = DRAWING_NUM;

        // Before the first layout, the measured size is 0, so the engine update waits for the next
        // global layout.
        if (0 == getMeasuredWidth() || 0 == getMeasuredHeight()) {
            LoggerFactory.getTraceLogger().info(TAG, "updateData->width or height is zero");
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // The listener removes itself first so the update runs once; the API 16
                        // check picks the renamed removal method.
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    bizData.viewWidth = getMeasuredWidth();
                    bizData.viewHeight = getMeasuredHeight();

                    LoggerFactory.getTraceLogger().info(TAG, "updateData->chart engine->updateData");
                    mChartEngine.updateData(bizData);
                    // Grid lines are built after the engine update so they use the new region 2
                    // rect and range.
                    convertRegion2HorizontalGrid(bizData.region2BizData.rowType);

                    invalidate();
                    requestLayout();
                }
            });
        } else {
            bizData.viewWidth = getMeasuredWidth();
            bizData.viewHeight = getMeasuredHeight();

            LoggerFactory.getTraceLogger().info(TAG, "updateData->chart engine->updateData");
            mChartEngine.updateData(bizData);
            convertRegion2HorizontalGrid(bizData.region2BizData.rowType);

            invalidate();
            requestLayout();
        }

        LoggerFactory.getTraceLogger().info(TAG, "updateData->end");
    }

    /**
     * Releases the engine and drops any pending dismiss message so it is not handled after
     * teardown.
     */
    public void uninit() {
        if (mChartEngine != null) {
            mChartEngine.uninit();
        }

        if (mHandler != null) {
            mHandler.removeMessages(MSG_CROSS_LINE_DELAY_DISMISS);
        }
    }

    /**
     * Supplies a HuShenFormatter when none is set and passes the formatter to the engine; a
     * formatter set later with setFormatter reaches the engine only when this runs again.
     */
    public void init() {
        LoggerFactory.getTraceLogger().info(TAG, "init(public)");
        if (mChartEngine == null) {
            return;
        }
        if (mFormatter == null) {
            mFormatter = new HuShenFormatter();
        }
        mChartEngine.setFormatter(mFormatter);
        mChartEngine.init();
    }

    public void setOnGestureListener(IKLineGestureListener listener) {
        mGestureListener = listener;
    }

    /**
     * Does not redraw; the title appears on the next onDraw without a crosshair.
     */
    public void setIndicatorTitle(String title) {
        LoggerFactory.getTraceLogger().info(TAG, "setIndicatorTitle: " + title);
        mIndicatorTitle = title;
    }

    /**
     * A null config is ignored; the paints that read config colours are re-initialised, while the
     * region 2 label paint does not use the config.
     */
    public void setChartConfig(KLineChartConfig config) {
        if (null != config) {
            mChartConfig = config;
            if (null != mChartEngine) {
                mChartEngine.setConfig(mChartConfig);
                /**
                 * 重新初始化十字相关内容
                 */
                initCrossLine();
                initCrossLineLabelBox();
                initRegion2Title();
            }
        }
    }

    /**
     * When on, releasing a long press keeps the crosshair about one second, through the dismiss
     * message.
     */
    public void setCrossLineDelayDismiss(boolean enable) {
        enableCrossLineDismiss = enable;
    }

    /**
     * Null is ignored, so an earlier formatter stays.
     */
    public void setFormatter(Formatter formatter) {
        if (null != formatter) {
            mFormatter = formatter;
        }
    }

    public void setTipListener(IKLineVerticalTipListener listener) {
        mKLineVerticalTip = listener;
    }

    @Override
    public void onClick() {
        if (null != mGestureListener) {
            mGestureListener.onClick();
        }
    }
    //endregion

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until the engine has a data model.
        super.onDraw(canvas);
        if (mChartEngine.getChartBaseDataModel() == null) {
            return;
        }
        // The left strategy gets the combined pressed or delayed state before the engine draws.
        mLeftStrategy.setLongPress(isDelayLongPress || isLongPress);
        mChartEngine.draw(canvas);

        // Overlays are drawn after the engine so they sit above it: lines, value boxes, MA labels,
        // tip callback, then region 2 labels.
        if (isDelayLongPress || isLongPress) {
            drawHorizontalCrossLine(canvas);
            drawVerticalCrossLine(canvas);
            drawRightCrossLineLabelBox(canvas);
            drawBottomCrossLineLabelBox(canvas);
            drawTopLabel(canvas);
            showTips();
            drawRegion2Label(canvas);
        } else {
            // Without a crosshair, every frame draws the title and tells the tip listener to hide.
            drawRegion2Title(canvas);
            if (null != mKLineVerticalTip) {
                mKLineVerticalTip.onShowEnd();
            }
        }

        // While region 2 is loading, each frame schedules another, giving a continuous redraw loop
        // until the state changes.
        if (mChartEngine.getStrategy().isRegion2Loading()) {
            invalidate();
            requestLayout();
        }
    }

    @Override
    public void onLongPress(float x, float y, boolean isLongPress) {
        ChartBaseDataModel model = mChartEngine.getChartBaseDataModel();
        // Ignored until region 1 has a first pillar series with at least one pillar.
        if (model == null || model.region1Model.pillarList.isEmpty() || model.region1Model.pillarList.get(0) == null || model.region1Model.pillarList.get(0).pillars.isEmpty()) {
            return;
        }

        if (null != mGestureListener) {
            mGestureListener.onLongPress(x, y, isLongPress);
        }

        int len = model.region1Model.pillarList.get(0).pillars.size();

        //延迟消失控制
        if (enableCrossLineDismiss && this.isLongPress && !isLongPress) {
            isDelayLongPress = true;
            Message message = mHandler.obtainMessage();
            message.what = MSG_CROSS_LINE_DELAY_DISMISS;

            mHandler.sendMessageDelayed(message, 1000);
        }

        this.isLongPress = isLongPress;
        if (vibrated && !isLongPress) {
            vibrated = false;
        }
        this.axisXLongPress = x;
        this.axisYLongPress = y;

        int lastIndex = model.region1Model.pillarList.get(0).pillars.size() - 1;
        // Index = offset from the inner left times pillar count divided by the span to the last
        // stepX plus one unit; with left 0, 10 pillars, last stepX 90 and unit 10, x 45 gives 45 *
        // 10 / 100 = 4.
        mSelectedItem = (int) ((axisXLongPress - model.region1Model.innerRect.left) * (float) model.region1Model.pillarList.get(0).pillars.size() / (model.region1Model.pillarList.get(0).pillars.get(lastIndex).stepX - model.region1Model.innerRect.left + model.region1Model.unit));
        // Clamped so a touch outside the chart selects the first or last pillar.
        if (mSelectedItem < 0) {
            mSelectedItem = 0;
        }
        if (mSelectedItem >= len) {
            mSelectedItem = len - 1;
        }
        //处理x轴，保证位于region1 的中间
        if (axisXLongPress > model.region1Model.pillarList.get(0).pillars.get(lastIndex).stepX) {
            axisXClick = model.region1Model.pillarList.get(0).pillars.get(lastIndex).stepX;
        } else if (axisXLongPress < model.region1Model.innerRect.left) {
            axisXClick = model.region1Model.pillarList.get(0).pillars.get(0).stepX;
        } else {
            axisXClick = model.region1Model.pillarList.get(0).pillars.get(mSelectedItem).stepX;
        }

        // y is kept between the region 1 inner top and the region 2 inner bottom.
        if (axisYLongPress <= model.region1Model.innerRect.top) {
            axisYClick = model.region1Model.innerRect.top;
        } else if (axisYLongPress >= model.region2Model.innerRect.bottom) {
            axisYClick = model.region2Model.innerRect.bottom;
        } else {
            axisYClick = axisYLongPress;
        }

        if (mSelectedItem < len && mSelectedItem >= 0) {
            // The engine gets the press state and index, then the view redraws with the new
            // crosshair.
            mChartEngine.setLongPress(this.isLongPress);
            mChartEngine.setSelectedItem(mSelectedItem);
            invalidate();
            requestLayout();
        }
    }

    /**
     * Consumes the scroll without moving, since the shown window is fixed.
     */
    @Override
    public boolean onScroll(float distanceX, boolean isEnd) {
        return true;
    }

    @Override
    public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    }

    @Override
    public void onScale(float ratio, float direction) {
    }

    @Override
    public void onTouch(float x, float y, boolean isUp) {
        // A finger up during the delayed period cancels the pending dismissal and clears the flag
        // at once.
        if (null != mHandler && isDelayLongPress && isUp) {
            mHandler.removeMessages(MSG_CROSS_LINE_DELAY_DISMISS);
            isDelayLongPress = false;
        }
        // Every finger up posts the dismiss message with no delay, so the flag is cleared and the
        // view redrawn on the handler's next turn.
        if (isUp) {
            Message message = mHandler.obtainMessage();
            message.what = MSG_CROSS_LINE_DELAY_DISMISS;

            mHandler.sendMessage(message);
        }

        if (null != mGestureListener) {
            mGestureListener.onTouch(x, y, isUp);
        }
    }

    @Override
    public void disableParentScroll(boolean isDisable) {
        if (null != mGestureListener) {
            mGestureListener.disableParentScroll(isDisable);
        }
    }

    /**
     * Passes the selected point's values to the tip listener; nothing happens without a listener
     * or a valid index.
     */
    private void showTips() {
        LoggerFactory.getTraceLogger().info(TAG, "showTips");
        if (subPointList == null) {
            return;
        }
        if (null == mKLineVerticalTip) {
            return;
        }
        int tempSelectedItem = mSelectedItem;
        int index = mStartNum + tempSelectedItem;
        if (index < 0 || index >= subPointList.size()) {
            LoggerFactory.getTraceLogger().warn(TAG, "showTips-index < 0, or index >= subPointList.size()");
            return;
        }

        String region1Point = subPointList.get(index).region1Point;
        String[] region1Data = null;
        String datePoint = "";
        String openingPoint = "";
        String heighestPoint = "";
        String minimumPoint = "";
        String closingPoint = "";
        String firstLineLabelPoint = "";
        String secondLineLabelPoint = "";
        if (region1Point != null && !"".equals(region1Point)) {
            region1Data = region1Point.split("\\|");

            // Fields 0 to 5 are date, open, high, low, close and the first label; missing fields
            // stay empty.
            if (region1Data.length > 0) {
                datePoint = region1Data[0];
            }
            if (region1Data.length > 1) {
                openingPoint = region1Data[1];
            }
            if (region1Data.length > 2) {
                heighestPoint = region1Data[2];
            }
            if (region1Data.length > 3) {
                minimumPoint = region1Data[3];
            }
            if (region1Data.length > 4) {
                closingPoint = region1Data[4];
            }
            if (region1Data.length > 5) {
                firstLineLabelPoint = region1Data[5];
            }
            if (!TextUtils.isEmpty(region1Point)) {
                // The second label reads field 6 for AMOUNT or field 7 for VOLUME, using mShowType
                // rather than the region 2 indicator.
                if (TextUtils.equals(INDICATOR_AMOUNT, mShowType)) {
                    if (region1Data.length > 6) {
                        Float value = Float.valueOf(mFormatter.getRegion2MarkValue(region1Data[6]));
                        if (KLineUtil.stringToFloat(region1Data[6], 0) >= 1000000) {
                            secondLineLabelPoint = value + mFormatter.getRegion2MarkUnit(region1Data[6]);
                        } else {
                            secondLineLabelPoint = value.intValue() + mFormatter.getRegion2MarkUnit(region1Data[6]);
                        }
                    }
                } else if (TextUtils.equals(INDICATOR_VOLUME, mShowType)) {
                    if (region1Data.length > 7) {
                        Float value = Float.valueOf(mFormatter.getRegion2MarkValue(region1Data[7]));
                        if (KLineUtil.stringToFloat(region1Data[7], 0) >= 1000000) {
                            secondLineLabelPoint = value + mFormatter.getRegion2MarkUnit(region1Data[7]);
                        } else {
                            secondLineLabelPoint = value.intValue() + mFormatter.getRegion2MarkUnit(region1Data[7]);
                        }
                    }
                }

            }
            // Daily, weekly and monthly periods show a date; other periods show a time, or "--:--"
            // when reformatting gives nothing.
            if (TextUtils.equals("DAY", mKlineType) || TextUtils.equals("WEEK", mKlineType) || TextUtils.equals("MONTH", mKlineType)) {
                datePoint = DateUtil.getFormatDateByTemplate("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", datePoint);
            } else {
                datePoint = DateUtil.getFormatDateByTemplate("yyyy-MM-dd HH:mm:ss", "HH:mm", datePoint);
                if (TextUtils.isEmpty(datePoint)) {
                    datePoint = "--:--";
                }
            }
            // Arguments go in listener order: date, low, high, close, first label, second label,
            // an empty string, open, then the trading label.
            mKLineVerticalTip.onShow(datePoint, minimumPoint, heighestPoint, closingPoint, firstLineLabelPoint, secondLineLabelPoint, "", openingPoint, TextUtils.equals(INDICATOR_AMOUNT, mShowType) ? "成交" : "成交");
        }
    }

    /**
     * Builds the default config: four rows in region 1, one in region 2, solid pillars, max and
     * min only in the left column, fixed dp sizes, and crosshair colours from resources.
     */
    private KLineChartConfig getChartConfig() {
        KLineChartConfig config = new KLineChartConfig();
        config.solidPillar = true;

        config.region1Row = 4;
        config.region2Row = 1;

        showAllRegion(config);

        // 区域2底部文字与horizontal grid的间距
        config.region2BottomTextTopPadding = StockGraphicsUtils.dip2px(getContext(), 3f);

        //label区域，距离左边的边距
        config.leftColumnLeftPadding = StockGraphicsUtils.dip2px(getContext(), 7);
        //动分时左边label区域距离分时图顶部的距离
        config.leftColumnTopPadding = StockGraphicsUtils.dip2px(getContext(), 14);
        //表示底部的padding
        config.leftColumnBottomPadding = 0;

        //只是显示最大值和最小值
        config.onlyShowMaxMinLeftColumn = true;

        // Fixed height of the left label column.
        config.leftColumnHeight = StockGraphicsUtils.dip2px(getContext(), 115);

        // 区域一的总高度，包括区域一的panning
        config.region1OuterHeight = StockGraphicsUtils.dip2px(getContext(), 160);

        //区域1和区域2之间的间隙
        config.regionGapPadding = StockGraphicsUtils.dip2px(getContext(), 5);

        //十字线
        config.colorCrossLine = ContextCompat.getColor(getContext(), R.color.chart_cross_line_color);
        config.colorFloatBoxFill = ContextCompat.getColor(getContext(), R.color.chart_scroll_text_box_color);
        config.colorFloatBoxText = ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color);
        return config;
    }

    private void showAllRegion(KLineChartConfig config) {
        config.region1TopPanning = StockGraphicsUtils.dip2px(getContext(), 0f);
        // Region 2 takes region 1's horizontal panning so both regions share x positions, which
        // the crosshair and pillar mapping rely on.
        config.region2LeftPanning = config.region1LeftPanning;
        config.region2RightPanning = config.region1RightPanning;
        config.region2BottomPanning = StockGraphicsUtils.dip2px(getContext(), 0f);
    }

    /**
     * Loading state goes to the engine's strategy; onDraw keeps redrawing while that strategy
     * reports region 2 loading.
     */
    public void setRegion2LoadingState(int state) {
        if (null != mChartEngine) {
            LoggerFactory.getTraceLogger().info(TAG,"setRegion2LoadingState: " + state);
            mChartEngine.getStrategy().setRegion2LoadingState(state);
        }
    }

    private boolean isRegion1(float y) {
        // Bounds are inclusive; a y in the gap between the two regions is in neither.
        return y >= mChartEngine.getChartBaseDataModel().region1Model.innerRect.top && y <= mChartEngine.getChartBaseDataModel().region1Model.innerRect.bottom;
    }

    //region 区域二业务数据相关接口
    private boolean isRegion2(float y) {
        return y >= mChartEngine.getChartBaseDataModel().region2Model.innerRect.top && y <= mChartEngine.getChartBaseDataModel().region2Model.innerRect.bottom;
    }

    /**
     * 按精度格式化数值，无formatter时保留两位小数
     */
    private String getRegion2Value(float value) {
        // The pattern comes from the formatter's precision; e.g. "#0.00" formats 3.14159 as 3.14.
        return (mFormatter == null) ? new DecimalFormat("#0.00").format(value) : new DecimalFormat(mFormatter.getPrecise()).format(value);
    }

    private static float getRowType4RulerAxisY(float max, float min, int region2TopPadding, int region2Height, float value) {
        // Linear map with max at the top and min at the bottom: value = max gives the top, value =
        // min gives top plus height.
        float y = region2TopPadding + region2Height * (max - value) / (max - min);
        return y;
    }
    //endregion

    //region 区域二样式初始化
    private void initRegion2Title() {
        // Only size and style are set here; drawRegion2Title sets the colours on each frame for
        // day or night.
        mRegion2TitlePaint.setAntiAlias(true);
        mRegion2TitlePaint.setStyle(Paint.Style.FILL);
        mRegion2TitlePaint.setTextSize(StockGraphicsUtils.dip2px(getContext(), 10));

        mRegion2TitleBgPaint.setAntiAlias(true);
        mRegion2TitleBgPaint.setStyle(Paint.Style.FILL);
    }

    private void initRegion2Label() {
        mRegion2LabelPaint.setStyle(Paint.Style.FILL);
        mRegion2LabelPaint.setAntiAlias(true);
        mRegion2LabelPaint.setTextSize(StockGraphicsUtils.dip2px(getContext(), 10));
    }

    /**
     * 10dp plus the config's region 2 bottom panning, which the default config sets to 0.
     */
    public int getRegion2BottomGap() {
        int gap = StockGraphicsUtils.dip2px(getContext(), 10f);
        if (null != mChartConfig) {
            gap = gap + mChartConfig.region2BottomPanning;
        }
        LoggerFactory.getTraceLogger().info(TAG, "getRegion2BottomGap->" + gap);
        return gap;
    }
    //endregion
}
