/*
 * Draws an intraday price and volume chart inside a FrameLayout and overlays a cross line while
 * the user long-presses. updateData picks axis labels, side padding and a number formatter for the
 * market, waits for measurement if needed, and then calls doUpdateData. doUpdateData turns the
 * response into a price line, an average line and a volume line, which ChartEngine renders in
 * onDraw. Touches reach this view through TimeSharingGestureListenerImpl, and onLongPress maps the
 * finger to a sample index that the cross-line drawing and showTips read. For mainland non-index
 * stocks it also adds a quote panel, a trade-detail list and a tab strip as child views, sized and
 * placed inside the right padding.
 */
package com.belrovia.wealth.financechart.view.timesharing;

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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.secuprod.biz.service.gw.stockv50.model.TurnOverSummaryInfoV50PB;
import com.alipay.wealthbffweb.stock.stockTrends.StockTrendResponse;
import com.alipay.wealthbffweb.stock.stockTrends.stockTrendItem;
import com.belrovia.wealth.financechart.FundTrendChartConfig;
import com.belrovia.wealth.financechart.QuotationTypeUtil;
import com.belrovia.wealth.financechart.R;
import com.belrovia.wealth.financechart.StockGraphicsUtils;
import com.belrovia.wealth.financechart.convert.BaseTrendDataConvertor;
import com.belrovia.wealth.financechart.convert.TimeSharingDataConvertor;
import com.belrovia.wealth.financechart.core.ChartEngine;
import com.belrovia.wealth.financechart.formatter.Formatter;
import com.belrovia.wealth.financechart.formatter.TimeSharingFormatter;
import com.belrovia.wealth.financechart.formatter.TimeSharingFormatterETFLOF;
import com.belrovia.wealth.financechart.formatter.TimeSharingFormatterHK;
import com.belrovia.wealth.financechart.formatter.TimeSharingFormatterHS;
import com.belrovia.wealth.financechart.listener.IKLineGestureListener;
import com.belrovia.wealth.financechart.listener.ITimeSharingLifecycleListener;
import com.belrovia.wealth.financechart.listener.TimeSharingGestureListenerImpl;
import com.belrovia.wealth.financechart.listener.TimesharingHorizontalTipListener;
import com.belrovia.wealth.financechart.model.biz.BizLineModel;
import com.belrovia.wealth.financechart.model.biz.BizLinePointModel;
import com.belrovia.wealth.financechart.model.biz.SimpleBizData;
import com.belrovia.wealth.financechart.model.chart.ChartBaseDataModel;
import com.belrovia.wealth.financechart.model.chart.PointModel;
import com.belrovia.wealth.financechart.strategy.BaseCanvasStrategy;
import com.belrovia.wealth.financechart.strategy.FundTrendBaseStrategy;
import com.belrovia.wealth.financechart.util.KLineUtil;
import com.belrovia.wealth.financechart.view.common.StrategySize;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * 分时图
 */
public class TimeSharingBaseView extends FrameLayout implements IKLineGestureListener,
        BaseCanvasStrategy.CacheStrategyProvider {
    private static final String TAG = TimeSharingVerticalView.class.getSimpleName();
    /**
     * Message code for clearing the lingering cross line. onTouch and onLongPress post it,
     * mHandler handles it, and uninit removes pending copies.
     */
    private static final int MSG_CROSS_LINE_DELAY_DISMISS = 10001;
    /**
     * This field is static, so every instance shares it, and the latest updateData call on any
     * instance overwrites it with the response's volume show type.
     */
    protected static String mShowType = "VOLUME";
    /**
     * StrategySize uses this key to store samples for this chart and to look up sizes for it.
     */
    private static final String STRATEGY_SIZE_KEY = "TIME_SHARE";
    protected Context mContext = null;
    private SDPanKouView mPanKouView = null;
    private IndicatorView mIndicatorView = null;
    private SDMingxiWidget mSDMingxiWidget = null;
    private TextView five = null;
    private TextView mingxi = null;
    /**
     * parsePankouData rebuilds this list as ten entries: sell levels 5 down to 1, then buy levels
     * 1 up to 5.
     */
    private ArrayList<SDPanKouView.SDPanKouEntity> mPankouData = new ArrayList<SDPanKouView.SDPanKouEntity>();

    protected TimeSharingGestureListenerImpl mTimeSharingGestureListenerImpl;
    protected ChartEngine mChartEngine;
    protected Formatter mFormatter;
    protected BaseTrendDataConvertor mConvertor;
    protected FundTrendChartConfig mChartConfig;
    /**
     * True while a long press is active. Together with isDelayLongPress it decides in onDraw
     * whether the cross line and tips are drawn, and canDrawCache also reads it.
     */
    protected boolean isLongPress = false;
    private boolean vibrated = false;

    /**
     * Index into the points of region1's first line. onLongPress, drawCrossLineLabelBox and
     * showTips each clamp it to 0..pointNum-1 before use, because the data can shrink between a
     * press and a redraw.
     */
    protected int mSelectedItem = 0;
    protected String mStockStatus = "";
    protected int mMarketState = 0;
    /**
     * The first item, last item and size of the last response given to doUpdateData.
     * isChartDataChanged compares a new response against these to decide whether the chart can
     * skip conversion.
     */
    private stockTrendItem cacheFirstData = null;
    private stockTrendItem cacheLastData = null;
    private int cacheSize = 0;
    /**
     * Set by doUpdateData when the new response matches the cached one and the theme has not
     * changed. canDrawCache reports it to ChartEngine.
     */
    private boolean drawCache = false;

    private int mPankouGridLineColor = 0;
    /**
     * togPankouIndicator sets this to true when the quote panel tab is shown and to false when the
     * detail tab is shown.
     */
    private boolean isFiveShowing = true;
    private TimesharingHorizontalTipListener mTipListener;
    protected TimeSharingAnimationListener mTimeSharingAnimationListener;
    private ITimeSharingLifecycleListener mTimeSharingLifecycleListener;
    /**
     * Name of the volume figure passed to the tip listener. getStockInfo replaces it with the
     * turnover wording when the response's show type is AMOUNT.
     */
    private String volumeName = "成交量";
    /**********外部传入的颜色***************/
    protected int mColorPositive;
    private int mColorNegative;
    private int mColorDefault;
    private int mColorGray;
    /**
     * A 5dp inset at the top and bottom of region1. drawCrossLineLabelBox leaves it out when it
     * converts the cursor's y position back into a price.
     */
    private int topBottomPadding;
    private int mColorSelected;
    /**
     * An alpha for the row-band paint. The value 0 means the paint's alpha is left unchanged.
     */
    private int mRowAlpha;
    private boolean isShowRowBackground;
    /**********十字线***************/
    protected boolean isDelayLongPress = false;//延迟消失十字线
    private boolean enableCrossLineDismiss;//十字线延迟消失
    private IKLineGestureListener mGestureListener;
    /**
     * Formats each sample's millisecond date as hours and minutes. When a response names a time
     * zone, that zone is set here and stays for later responses that carry none.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
    /**
     * Precision codes as a string of at least three characters. updateData uses the first
     * character for the formatter's price precision, and showTips uses the second for the
     * average-price tip. The default is used when a response gives fewer than three characters.
     */
    private String dataAccuracy = "222";
    /**
     * Cross-line centre. onLongPress snaps x to the selected point's x position and clamps y
     * between region1's top and region2's bottom.
     */
    protected float clickPostX;
    protected float clickPostY;
    private Path mCrossPathHorizontal = new Path();
    private Paint mCrossPaintHorizontal = new Paint();
    private Path mCrossPathVertical = new Path();
    private Paint mCrossPaintVertical = new Paint();
    private Paint mInnerCirclePaint = new Paint();//十字线中心点
    private Paint mOuterCirclePaint = new Paint();
    private Paint mCrossLabelPaint = new Paint();
    /**
     * init replaces both radius defaults: the inner radius becomes 3.75dp and the outer radius
     * becomes the inner radius plus 1px.
     */
    private int mCrossCircleOuterRadius = 8;
    private int mCrossCircleInnerRadius = 5;
    /**
     * Rects reused on every frame. mLabelBottom holds the time label under region1. mLabelLeft
     * first holds the value label and is then reused for the percentage label on the right.
     */
    private Rect mLabelBottom = new Rect();
    private Rect mLabelLeft = new Rect();


    /**
     * showTips resets all five tip strings to "--" on every call before filling them from the
     * selected point.
     */
    private String mTipsDate = "--";
    private String mTipsPrice = "--";
    private String mTipsVolume = "--";
    private String mTipsAvg = "--";
    private String mTipsMount = "--";

    /**
     * Number of bands that drawRowBackground splits region1 into. It is used as a divisor, so it
     * must not be zero.
     */
    private int mRow = 1;

    /**********十字线***************/

    public TimeSharingBaseView(Context context) {
        super(context);
        // Both constructors share init, so code that inflates the view from XML and code that
        // builds it directly get the same engine, gesture and paint setup.
        init(context);
    }

    public TimeSharingBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Forces this view to draw in software rather than on a hardware layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // FrameLayout skips onDraw by default. Without this call the chart and cross line would
        // never be painted.
        setWillNotDraw(false);
        mContext = context;

        mChartEngine = new ChartEngine(mContext);

        // getConfig can be overridden. It runs from the superclass constructor, before any
        // subclass field initializers, so an override cannot rely on its own fields being set yet.
        mChartConfig = getConfig();
        FundTrendBaseStrategy strategyVolume = new FundTrendBaseStrategy(getContext());
        mChartConfig.showLastCloseLine = true;
        mChartConfig.showLatestPriceLine = true;

        mFormatter = new TimeSharingFormatter();

        // The convertor must receive its formatter before the engine holds it. updateData later
        // swaps in a market-specific formatter through the same setter.
        mConvertor = getConvertor();
        mConvertor.setFormatter(mFormatter);
        mChartEngine.addConvertor(mConvertor);
        mChartEngine.addStrategy(strategyVolume);
        mChartEngine.setConfig(mChartConfig);

        mChartEngine.init();
        // Registers this view as the engine's cache-strategy provider, so the engine can query
        // canDrawCache.
        mChartEngine.setmCacheStrategyProvider(this);

        // 处理手势信息
        mTimeSharingGestureListenerImpl = new TimeSharingGestureListenerImpl(mContext);
        // The gesture helper calls back into this view's IKLineGestureListener methods, and those
        // methods forward to mGestureListener when one is set.
        mTimeSharingGestureListenerImpl.addGestureListener(this);
        setOnTouchListener(mTimeSharingGestureListenerImpl);

        mColorPositive = ContextCompat.getColor(getContext(), R.color.chart_candle_positive);
        mColorNegative = ContextCompat.getColor(getContext(), R.color.chart_candle_negative);
        mColorDefault  = ContextCompat.getColor(getContext(), R.color.chart_handicap_title_text_color);
        mColorGray = ContextCompat.getColor(getContext(), R.color.chart_handicap_price_gray_color);
        mColorSelected = ContextCompat.getColor(getContext(), R.color.chart_handicap_indicator_color);
        topBottomPadding = StockGraphicsUtils.dip2px(mContext, 5);


        // These paint set-up calls read colours from mChartConfig, so they must run after
        // getConfig has assigned it.
        initVerticalCrossLine();
        initHorizontalCrossLine();
        initCrossCircle();
        initCroossLineLabelBox();

        mCrossCircleInnerRadius = StockGraphicsUtils.dip2px(getContext(), 3.75f);
        mCrossCircleOuterRadius = mCrossCircleInnerRadius + 1;
    }

    private void drawCrossCircle(Canvas canvas) {
        // The stroked outer ring is drawn first, one pixel wider, and the filled inner disc is
        // drawn on top of it.
        canvas.drawCircle(clickPostX, clickPostY, mCrossCircleOuterRadius, mOuterCirclePaint);
        canvas.drawCircle(clickPostX, clickPostY, mCrossCircleInnerRadius, mInnerCirclePaint);
    }

    private void drawHorizontalCrossLine(Canvas canvas) {
        // Only negative indexes are rejected here. The line's position comes from clickPostY
        // alone, so an index past the end does not matter to this method.
        if (mSelectedItem < 0)
        {
            LoggerFactory.getTraceLogger().warn(TAG, "drawHorizontalCrossLine-mSelectedItem < 0");
            return;
        }
        mCrossPathHorizontal.reset();
        // The line always spans region1's inner width, even when the cursor is down in the volume
        // region.
        mCrossPathHorizontal.moveTo(mChartEngine.getChartBaseDataModel().region1Model.innerRect.left, clickPostY);
        mCrossPathHorizontal.lineTo(mChartEngine.getChartBaseDataModel().region1Model.innerRect.right, clickPostY);
        canvas.drawPath(mCrossPathHorizontal, mCrossPaintHorizontal);
    }

    /**
     * 错行显示背景
     * @param canvas
     */
    private void drawRowBackground(Canvas canvas){
        // A null canvas is ignored. The band height is region1's outer height divided by mRow,
        // using integer division.
        if (canvas == null) return;
        // If there is no config, the height falls back to 120dp.
        int verticalSpacingPixel = mChartConfig != null?mChartConfig.region1OuterHeight : StockGraphicsUtils.dip2px(
                getContext(), 120);
        verticalSpacingPixel = verticalSpacingPixel / mRow;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        if(mRowAlpha != 0){
            paint.setAlpha(mRowAlpha);
        }

        LoggerFactory.getTraceLogger().debug(TAG, "drawRowBackground-> row " + mRow);

        // Even bands use the positive colour and odd bands the negative colour. For example, a
        // 480px height with mRow 4 gives bands at 0, 120, 240 and 360.
        for(int i = 0; i< mRow; i++){
            if(i % 2 == 0){
                paint.setColor(ContextCompat.getColor(getContext(),R.color.chart_candle_positive));
            }else{
                paint.setColor(ContextCompat.getColor(getContext(), R.color.chart_candle_negative));
            }
            // Each band spans the full measured width and starts at the view's top, not at
            // region1's inner rect.
            Rect rect = new Rect(0, verticalSpacingPixel * i, getMeasuredWidth(), verticalSpacingPixel * (i+1));
            canvas.drawRect(rect, paint);
        }
    }

    private void drawVerticalCrossLine(Canvas canvas) {
        mCrossPathVertical.reset();
        // The vertical line runs from region1's top to region2's bottom, so it also crosses the
        // gap between the two regions.
        mCrossPathVertical.moveTo(clickPostX, mChartEngine.getChartBaseDataModel().region1Model.innerRect.top);
        mCrossPathVertical.lineTo(clickPostX, mChartEngine.getChartBaseDataModel().region2Model.innerRect.bottom);
        canvas.drawPath(mCrossPathVertical, mCrossPaintVertical);
    }

    /**
     * Holds the parsed values of one trend item. data is the hours-and-minutes text and timestamp
     * is the raw millisecond date.
     */
    class StockInfo {
        public float value = 0;
        public float avg = 0;
        public String data = "";
        public long timestamp;
        public float volume = 0;

    }

    private boolean isChartDataChanged(StockTrendResponse result) {
        // Returns true only when the response matches what was last drawn: the same first item and
        // last item as judged by stockTrendItem.equals, the same size, and the engine reports that
        // its data has been drawn. A null or empty response returns false.
        return cacheFirstData != null
                && result != null
                && result.trendItems != null
                && result.trendItems.size() > 0
                && cacheFirstData.equals(result.trendItems.get(0))
                && cacheSize == result.trendItems.size()
                && cacheLastData.equals(result.trendItems.get(cacheSize - 1))
                && mChartEngine.getChartBaseDataModel() != null
                && mChartEngine.getChartBaseDataModel().dataHasBeenDrawn;

    }

    // 盘口数据：卖五到卖一，再买一到买五
    private void parsePankouData(TurnOverSummaryInfoV50PB info) {
        // A null summary leaves the previous list unchanged. Otherwise the list is cleared and
        // refilled, so index 4 holds sell level 1 and index 5 holds buy level 1.
        if (null == info) {
            return;
        }
        mPankouData.clear();
        SDPanKouView.SDPanKouEntity seller5 = new SDPanKouView.SDPanKouEntity();
        seller5.price = info.seller5Price;
        seller5.vol = info.seller5Num;
        mPankouData.add(seller5);
        SDPanKouView.SDPanKouEntity seller4 = new SDPanKouView.SDPanKouEntity();
        seller4.price = info.seller4Price;
        seller4.vol = info.seller4Num;
        mPankouData.add(seller4);
        SDPanKouView.SDPanKouEntity seller3 = new SDPanKouView.SDPanKouEntity();
        seller3.price = info.seller3Price;
        seller3.vol = info.seller3Num;
        mPankouData.add(seller3);
        SDPanKouView.SDPanKouEntity seller2 = new SDPanKouView.SDPanKouEntity();
        seller2.price = info.seller2Price;
        seller2.vol = info.seller2Num;
        mPankouData.add(seller2);
        SDPanKouView.SDPanKouEntity seller1 = new SDPanKouView.SDPanKouEntity();
        seller1.price = info.seller1Price;
        seller1.vol = info.seller1Num;
        mPankouData.add(seller1);
        SDPanKouView.SDPanKouEntity buy1 = new SDPanKouView.SDPanKouEntity();
        buy1.price = info.buy1Price;
        buy1.vol = info.buy1Num;
        mPankouData.add(buy1);
        SDPanKouView.SDPanKouEntity buy2 = new SDPanKouView.SDPanKouEntity();
        buy2.price = info.buy2Price;
        buy2.vol = info.buy2Num;
        mPankouData.add(buy2);
        SDPanKouView.SDPanKouEntity buy3 = new SDPanKouView.SDPanKouEntity();
        buy3.price = info.buy3Price;
        buy3.vol = info.buy3Num;
        mPankouData.add(buy3);
        SDPanKouView.SDPanKouEntity buy4 = new SDPanKouView.SDPanKouEntity();
        buy4.price = info.buy4Price;
        buy4.vol = info.buy4Num;
        mPankouData.add(buy4);
        SDPanKouView.SDPanKouEntity buy5 = new SDPanKouView.SDPanKouEntity();
        buy5.price = info.buy5Price;
        buy5.vol = info.buy5Num;
        mPankouData.add(buy5);
    }

    
    /**
     * Draws up to three boxes: a time label under region1 (only when labels are outside), a value
     * label at the cursor's height, and a percentage against the last close when the cursor is
     * inside region1. The index is clamped again here because the data may have changed since the
     * press.
     */
    protected void drawCrossLineLabelBox(Canvas canvas)
    {
        if ((mSelectedItem < 0) || mChartEngine.getChartBaseDataModel().region1Model.lineList.isEmpty())
        {
            LoggerFactory.getTraceLogger().info(TAG, "drawCrossLineLabelBox  mSelectedItem: " + mSelectedItem + ", or region1 line list is empty");
            return;
        }

        int pointNum = mChartEngine.getChartBaseDataModel().region1Model.lineList.get(0).points.size();
        // With an empty point list pointNum is 0, so the index becomes -1, and the next check
        // returns before anything is drawn.
        if(mSelectedItem >= pointNum)
        {
            mSelectedItem = (pointNum - 1);
        }
        if (mSelectedItem < 0)
        {
            LoggerFactory.getTraceLogger().warn(TAG, "drawCrossLineLabelBox-mSelectedItem < 0");
            return;
        }
        String currentTimestamp = mChartEngine.getChartBaseDataModel().region1Model.lineList.get(0).points.get(mSelectedItem).data;
        mCrossLabelPaint.setTextSize(StockGraphicsUtils.dip2px(getContext(), 12));
        // The box is the text size plus padding: 10dp wider and 6dp taller than the timestamp
        // text.
        float labelWidth = StockGraphicsUtils.calcTextWidth(mCrossLabelPaint, currentTimestamp)
                           + StockGraphicsUtils.dip2px(getContext(), 10);
        float labelHeight = StockGraphicsUtils.calcTextHeight(mCrossLabelPaint, currentTimestamp)
                           + StockGraphicsUtils.dip2px(getContext(), 6);

        if (!mChartConfig.isLeftTextInner) {
            mCrossLabelPaint.setColor(mChartConfig.colorFloatBoxFill);
            // The time box is centred on the cross line and then shifted to stay inside region1.
            // For example, a 100px box at x 30 with the inner left edge at 20 starts at -20, so it
            // is moved to 20..120.
            mLabelBottom.left = (int) (clickPostX - labelWidth / 2);
            mLabelBottom.right = (int) (mLabelBottom.left + labelWidth);
            if (mLabelBottom.left < mChartEngine.getChartBaseDataModel().region1Model.innerRect.left) {
                mLabelBottom.left = mChartEngine.getChartBaseDataModel().region1Model.innerRect.left;
                mLabelBottom.right = (int) (mLabelBottom.left + labelWidth);
            } else if (mLabelBottom.right > mChartEngine.getChartBaseDataModel().region1Model.innerRect.right) {
                mLabelBottom.right = mChartEngine.getChartBaseDataModel().region1Model.innerRect.right;
                mLabelBottom.left = (int) (mLabelBottom.right - labelWidth);
            }
            // The box fills the gap between region1's bottom and a point 2dp above region2's top.
            mLabelBottom.top = mChartEngine.getChartBaseDataModel().region1Model.innerRect.bottom;
            mLabelBottom.bottom = mChartEngine.getChartBaseDataModel().region2Model.innerRect.top
                    - StockGraphicsUtils.dip2px(getContext(), 2);
            canvas.drawRect(mLabelBottom, mCrossLabelPaint);
            mCrossLabelPaint.setColor(mChartConfig.colorFloatBoxText);
            canvas.drawText(currentTimestamp, mLabelBottom.centerX() - labelWidth / 2 + StockGraphicsUtils.dip2px(getContext(), 5),
                    mLabelBottom.centerY() + labelHeight / 2
                            - StockGraphicsUtils.dip2px(getContext(), 3), mCrossLabelPaint);
        }

        // The cursor's y position maps linearly onto price inside the padded area. For example,
        // top 0, padding 10 and height 220 leave 200px; y 110 gives rate 0.5, so with a max of
        // 10.5 and a min of 9.5 the price is 10.0.
        float rate = (clickPostY - mChartEngine.getChartBaseDataModel().region1Model.innerRect.top - topBottomPadding) /
                     (mChartEngine.getChartBaseDataModel().region1Model.innerRect.height() - topBottomPadding * 2);
        float currentValue = mChartEngine.getChartBaseDataModel().region1Model.maxMinPoint.max - rate * (mChartEngine.getChartBaseDataModel().region1Model.maxMinPoint.max - mChartEngine.getChartBaseDataModel().region1Model.maxMinPoint.min);

        String labelRightTop = mFormatter.getRegion1MarketNum(currentValue);
        // When the cursor is in the volume region, the label shows a volume instead. It uses the
        // same linear mapping over region2 without padding. Values of one million or more keep
        // decimals; smaller values are shown as integers, and the formatter supplies the unit.
        if(clickPostY > mChartEngine.getChartBaseDataModel().region2Model.innerRect.top){
            float rate2 = (clickPostY - mChartEngine.getChartBaseDataModel().region2Model.innerRect.top) /
                    mChartEngine.getChartBaseDataModel().region2Model.innerRect.height();
            float v = mChartEngine.getChartBaseDataModel().region2Model.maxMinPoint.max - rate2 * (mChartEngine.getChartBaseDataModel().region2Model.maxMinPoint.max - mChartEngine.getChartBaseDataModel().region2Model.maxMinPoint.min);
            String volumeRight = String.valueOf(v);
            Float volume = KLineUtil.stringToFloat(mFormatter.getRegion2MarkValue(String.valueOf(volumeRight)), 0);
            if(KLineUtil.stringToFloat(volumeRight, 0) >= 1000000){
                labelRightTop = volume + mFormatter.getRegion2MarkUnit(String.valueOf(volumeRight));
            }else{
                labelRightTop = volume.intValue() + mFormatter.getRegion2MarkUnit(String.valueOf(volumeRight));
            }

        }
        
        mCrossLabelPaint.setColor(mChartConfig.colorFloatBoxFill);
        // With inner labels, the box starts at region1's inner left edge and is 10dp wider than
        // the text. With outer labels, it fills the left column minus 3dp on each side, and
        // adaptText shrinks the text size to fit.
        if (mChartConfig.isLeftTextInner) {
            float rightTopBoxWidth = StockGraphicsUtils.calcTextWidth(mCrossLabelPaint, labelRightTop) + StockGraphicsUtils.dip2px(getContext(), 10);

            mLabelLeft.left = mChartEngine.getChartBaseDataModel().region1Model.innerRect.left;
            mLabelLeft.right = (int) (rightTopBoxWidth + mLabelLeft.left);
        }else{
            mLabelLeft.left = mChartEngine.getChartBaseDataModel().region1Model.outerRect.left + StockGraphicsUtils.dip2px(getContext(), 3);
            mLabelLeft.right = mChartEngine.getChartBaseDataModel().region1Model.innerRect.left - StockGraphicsUtils.dip2px(getContext(), 3);
            adaptText(labelRightTop, StockGraphicsUtils.dip2px(getContext(), 3), 12, 5, mCrossLabelPaint, mLabelLeft.width() );
        }
        // The value box is centred on the cursor and then clamped between region1's top and
        // region2's bottom.
        mLabelLeft.bottom = (int) (clickPostY + labelHeight / 2);
        mLabelLeft.top = (int) (mLabelLeft.bottom - labelHeight);
        if (mLabelLeft.top < mChartEngine.getChartBaseDataModel().region1Model.innerRect.top) {
            mLabelLeft.top = mChartEngine.getChartBaseDataModel().region1Model.innerRect.top;
            mLabelLeft.bottom = (int) (mLabelLeft.top + labelHeight);
        } else if(mLabelLeft.bottom > mChartEngine.getChartBaseDataModel().region2Model.innerRect.bottom) {
            mLabelLeft.bottom = mChartEngine.getChartBaseDataModel().region2Model.innerRect.bottom;
            mLabelLeft.top = (int) (mLabelLeft.bottom - labelHeight);
        }
        canvas.drawRect(mLabelLeft, mCrossLabelPaint);
        mCrossLabelPaint.setColor(mChartConfig.colorFloatBoxText);
        canvas.drawText(labelRightTop,
                mLabelLeft.centerX() - StockGraphicsUtils.calcTextWidth(mCrossLabelPaint, labelRightTop) / 2,
                mLabelLeft.centerY() + StockGraphicsUtils.calcTextHeight(mCrossLabelPaint, labelRightTop) / 2,
                mCrossLabelPaint);
        // The convertor's average is the last close, set by transRpcdataToBizdata. So the
        // right-hand label is the change from the last close: a value of 10.2 against 10 gives
        // 0.02.
        float avgPrice = mConvertor.getAvg();
        // The percentage label appears only while the cursor is above region1's bottom, because it
        // describes a price and not a volume.
        if(clickPostY < mChartEngine.getChartBaseDataModel().region1Model.innerRect.bottom){
            float rate3 = ((currentValue - avgPrice) / avgPrice);
            String labelRight = ((TimeSharingFormatter)mFormatter).getRegion1MarketNumRight(rate3);
            mCrossLabelPaint.setTextSize(StockGraphicsUtils.dip2px(getContext(), 12));
            float rightBottomBoxWidth = StockGraphicsUtils.calcTextWidth(mCrossLabelPaint, labelRight) + StockGraphicsUtils.dip2px(getContext(), 10);
            mCrossLabelPaint.setColor(mChartConfig.colorFloatBoxFill);
            if (mChartConfig.isLeftTextInner) {
                mLabelLeft.right = mChartEngine.getChartBaseDataModel().region1Model.innerRect.right;
                mLabelLeft.left = (int) (mLabelLeft.right - rightBottomBoxWidth);
            }else{
                mLabelLeft.left = mChartEngine.getChartBaseDataModel().region1Model.innerRect.right + StockGraphicsUtils.dip2px(getContext(), 3);
                // With outer labels, the percentage box starts 3dp right of region1 and is capped
                // at 56dp wide. onLayout and onMeasure shift the side widgets by the same 56dp.
                float tempWidth = rightBottomBoxWidth > StockGraphicsUtils.dip2px(mContext, 56) ? StockGraphicsUtils.dip2px(mContext, 56) : rightBottomBoxWidth;
                mLabelLeft.right = (int) (mLabelLeft.left + tempWidth);
                adaptText(labelRight, StockGraphicsUtils.dip2px(getContext(), 3), 12, 5, mCrossLabelPaint, mLabelLeft.width() );
            }
            canvas.drawRect(mLabelLeft, mCrossLabelPaint);
            mCrossLabelPaint.setColor(mChartConfig.colorFloatBoxText);
            canvas.drawText(labelRight,
                    mLabelLeft.centerX() - StockGraphicsUtils.calcTextWidth(mCrossLabelPaint, labelRight) / 2,
                    mLabelLeft.centerY() + StockGraphicsUtils.calcTextHeight(mCrossLabelPaint, labelRight) / 2,
                    mCrossLabelPaint);
        }
    }

    @Override
    public void onTouch(float x, float y, boolean touchUp)
    {
        // A touch-up cancels any pending delayed dismissal. An immediate dismiss message is then
        // posted, so lifting the finger clears a lingering cross line on the next message loop
        // pass.
        if (null != mHandler && isDelayLongPress && touchUp) {
            mHandler.removeMessages(MSG_CROSS_LINE_DELAY_DISMISS);
            isDelayLongPress = false;
        }
        if (touchUp) {
            Message m = mHandler.obtainMessage();
            m.what = MSG_CROSS_LINE_DELAY_DISMISS;
            mHandler.sendMessage(m);
        }
        // The touch is forwarded only after local handling, so an outside listener sees it after
        // the dismissal has been queued.
        if (null != mGestureListener) {
            mGestureListener.onTouch(x, y, touchUp);
        }
    }

    @Override
    public void onLongPress(float x, float y, boolean isLongPress)
    {
        ChartBaseDataModel chartBaseDataModel = mChartEngine.getChartBaseDataModel();
        // At least two points are required because the point spacing below is divided by pointNum
        // - 1. Without enough data the press is treated as ended.
        if ( null == chartBaseDataModel
             || chartBaseDataModel.region1Model.lineList.size() <= 0
             || chartBaseDataModel.region1Model.lineList.get(0) == null
             || chartBaseDataModel.region1Model.lineList.get(0).points.size() < 2){
            this.isLongPress = false;
            return;
        }
        if(null != mGestureListener){
            mGestureListener.onLongPress(x, y, isLongPress);
        }
        int pointNum = chartBaseDataModel.region1Model.lineList.get(0).points.size();
        // A change from pressing to released, with delayed dismissal enabled, keeps the cross line
        // for 1000 ms by setting isDelayLongPress and posting a delayed message.
        if (enableCrossLineDismiss && this.isLongPress && !isLongPress) {
            isDelayLongPress = true;
            Message m = mHandler.obtainMessage();
            m.what = MSG_CROSS_LINE_DELAY_DISMISS;
            mHandler.sendMessageDelayed(m, 1000);
        }
        this.isLongPress = isLongPress;
        if (vibrated && !isLongPress) {
            vibrated = false;
        }
        // The index comes from the average point spacing. For example, 242 points from x 0 to x
        // 482 give a spacing of 2, so a finger at 101 with the inner left edge at 0 selects index
        // 50 after truncation.
        float pointGapWidth = (chartBaseDataModel.region1Model.lineList.get(0).points.get(pointNum - 1).axisX -
                               chartBaseDataModel.region1Model.lineList.get(0).points.get(0).axisX)/(pointNum - 1);
        mSelectedItem =  (int) ((x - chartBaseDataModel.region1Model.innerRect.left)/pointGapWidth);

        // The index is clamped on both sides, so a finger left of the chart selects the first
        // point and one past the end selects the last.
        if(mSelectedItem < 0){
            mSelectedItem = 0;
        }
        if(mSelectedItem >= pointNum){
            mSelectedItem = (pointNum - 1);
        }

        if (mSelectedItem < pointNum && mSelectedItem >= 0) {
            // x snaps to the chosen sample, so the cross line sits on a data point, while y
            // follows the finger within region1's top and region2's bottom.
            clickPostX = chartBaseDataModel.region1Model.lineList.get(0).points.get(mSelectedItem).axisX;
            clickPostY = y;

            if (clickPostY < mChartEngine.getChartBaseDataModel().region1Model.innerRect.top) {
                clickPostY = mChartEngine.getChartBaseDataModel().region1Model.innerRect.top;
            } else if (clickPostY > mChartEngine.getChartBaseDataModel().region2Model.innerRect.bottom) {
                clickPostY = mChartEngine.getChartBaseDataModel().region2Model.innerRect.bottom;
            }
            // Redraws so that onDraw shows the cross line and tips. It also requests a new layout
            // pass.
            invalidate();
            requestLayout();
        }
    }

    @Override
    public void onScale(float scale, float ratio) {

    }

    /**
     * Fills the tip strings for the selected sample and passes them to the tip listener. Nothing
     * happens when no listener is set.
     */
    private void showTips() {
        if (mSelectedItem < 0) {
            return;
        }
        if (null == mTipListener) {
            return;
        }
        mTipsDate = "--";
        mTipsPrice = "--";
        mTipsVolume = "--";
        mTipsAvg = "--";
        mTipsMount = "--";
        // The index is clamped against the current point count, because the chart may have been
        // redrawn with fewer points since the press.
        int pointNum = mChartEngine.getChartBaseDataModel().region1Model.lineList.get(0).points.size();
        if(mSelectedItem >= pointNum)
        {
            mSelectedItem = (pointNum - 1);
        }
        if (mSelectedItem < 0)
        {
            LoggerFactory.getTraceLogger().warn(TAG, "showTips-mSelectedItem < 0");
            return;
        }
        PointModel pointModel = mChartEngine.getChartBaseDataModel().region1Model.lineList.get(0).points.get(mSelectedItem);
        String pointDate = pointModel.data;

        float aveValue = mConvertor.getAvg();
        float monentValue = pointModel.value;
        String currentPrice = mFormatter.getRegion1MarketNum(monentValue);
        mTipsDate = pointDate;
        mTipsPrice = currentPrice;

        // The volume is read at the same index from region2's first line, so the two regions must
        // hold the same number of points.
        float volume = mChartEngine.getChartBaseDataModel().region2Model.lineList.get(0).points.get(mSelectedItem).value;
        String strVolume;
        Float volumeFormat = KLineUtil.stringToFloat(mFormatter.getRegion2MarkValue(String.valueOf(volume)), 0);
        if(volume >= 1000000){
            strVolume = volumeFormat + mFormatter.getRegion2MarkUnit(String.valueOf(volume));
        }else{
            strVolume = volumeFormat.intValue() + mFormatter.getRegion2MarkUnit(String.valueOf(volume));
        }
        mTipsVolume = strVolume;

        // A second region1 line exists only when the average line was added, which is for
        // non-index quotes. For index quotes the average tip stays "--".
        if(mChartEngine.getChartBaseDataModel().region1Model.lineList.size() > 1){
            char pricePrecise = '2';
            // The average uses the second precision character. For example, "234" gives '3'. If
            // the character is not a digit, two decimals are used.
            if(dataAccuracy.length() > 1){
                pricePrecise = dataAccuracy.charAt(1);
            }
            DecimalFormat decimalFormat;
            if (Character.isDigit(pricePrecise)) {
                decimalFormat = new DecimalFormat(Formatter.getPreciseFromStr(Character.getNumericValue(pricePrecise)));
            }else{
                decimalFormat = new DecimalFormat("#0.00");
            }
            mTipsAvg = decimalFormat.format(mChartEngine.getChartBaseDataModel().region1Model.lineList.get(1).points.get(mSelectedItem).value);
        }
        // The amount is the price minus the convertor's average, which is the last close. Positive
        // differences get a leading plus sign; negative values keep whatever sign the formatter
        // produces.
        float difference = monentValue - aveValue;
        String mount = mFormatter.getRegion1MarketNum(difference);
        if(difference > 0.0){
            mount = "+" + mount;
        }
        mTipsMount = mount;
        // The same tip values are sent in a different order per orientation. Horizontal sends
        // volume then the average line, and vertical sends the change then volume. Price fills two
        // slots in both.
        if (mChartConfig.isHorizontal) {
            mTipListener.onShow(mTipsDate, mTipsPrice, mTipsPrice, mTipsVolume,
                    mTipsAvg, String.valueOf(aveValue), volumeName);
        } else {
            mTipListener.onShow(mTipsDate, mTipsPrice, mTipsPrice, mTipsMount,
                    mTipsVolume, String.valueOf(aveValue), volumeName);
        }

    }
    


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so the child panel and detail widgets receive their own touches. This
        // view's own gestures come through its OnTouchListener.
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing order matters: row bands first, then the engine's chart, then the cross-line
        // overlay on top.
        if(isShowRowBackground){
            drawRowBackground(canvas);
        }
        mChartEngine.draw(canvas);
        if(isDelayLongPress || isLongPress )
        {
            // The single-pass loop lets break skip the cross-line drawing when the cursor is in
            // the gap between the regions. showTips still runs in that case.
            do
            {
                if((clickPostY > mChartEngine.getChartBaseDataModel().region1Model.innerRect.bottom) &&
                        clickPostY < mChartEngine.getChartBaseDataModel().region2Model.innerRect.top)
                {
                    break;
                }
                
                drawHorizontalCrossLine(canvas);
                drawVerticalCrossLine(canvas);
                drawCrossCircle(canvas);
                drawCrossLineLabelBox(canvas);
            } while(false);
            
            showTips();
        }
        else
        {
            // When no press is active, the listener is told to hide its tips on every redraw.
            if (null != mTipListener)
            {
                mTipListener.onShowEnd();
            }
        }
    }

    public void setDefaultValueColor(int mColorDefault) {
        // Colours are stored so that widgets created later use them. They are pushed at once only
        // after updateData has created the panel, and the detail widget is created alongside it.
        this.mColorDefault = mColorDefault;
        if (null != mPanKouView) {
            mPanKouView.setDefaultValueColor(mColorDefault);
            mSDMingxiWidget.setDefaultValueColor(mColorDefault);
        }
    }
    public void setGrayValueColor(int mColorGray) {
        this.mColorGray = mColorGray;
        if (null != mPanKouView) {
            mPanKouView.setGrayValueColor(mColorGray);
        }
    }
    public void setPositiveValueColor(int mColorPositive) {
        this.mColorPositive = mColorPositive;
        if (null != mPanKouView) {
            mPanKouView.setPositiveValueColor(mColorPositive);
            mSDMingxiWidget.setPositiveValueColor(mColorPositive);
        }
    }
    public void setSelectedValueColor(int mColorSelected) {
        // Only stored. updateData uses it for the tab text when it first creates the tab strip.
        this.mColorSelected = mColorSelected;
    }
    public void setNegativeValueColor(int mColorNegative) {
        this.mColorNegative = mColorNegative;
        if (null != mPanKouView) {
            mPanKouView.setNegativeValueColor(mColorNegative);
            mSDMingxiWidget.setNegativeValueColor(mColorNegative);
        }
    }
    /**
     * In strategy mode this returns the raw measured width. Otherwise StrategySize supplies the
     * width for this chart's key, based on the current measured size.
     */
    private int getMeasuredWidthStrategy(boolean isStrategy) {
        int width = getMeasuredWidth();
        if (isStrategy) {
            return width;
        }
        width = StrategySize.getInstance().getSizeWidth(
                STRATEGY_SIZE_KEY, getMeasuredWidth(), getMeasuredHeight(),
                false);
        return width;
    }

    private int getMeasuredHeightStrategy(boolean isStrategy)
    {
        int height = getMeasuredHeight();
        if (isStrategy)
        {
            return height;
        }
        
        height = StrategySize.getInstance().getSizeHeight(STRATEGY_SIZE_KEY,
                getMeasuredWidth(), getMeasuredHeight(), false);
        return height;
    }

    /**
     * Records the current measured size under the chart's key, but only when not in strategy mode,
     * which is the case for TimeSharingHorizontalView.
     */
    private void measuredSampling(boolean isStrategy) {
        if (isStrategy) {
            return;
        }
        StrategySize.getInstance().sampling(STRATEGY_SIZE_KEY,
                getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Replaces average points outside the line's bounds. The first point takes the last close and
     * each later point takes its already corrected predecessor. For example, bounds 9.5..10.5,
     * last close 10 and values [0, 10.1, 12, 10.2] become [10, 10.1, 10.1, 10.2].
     */
    protected void adjustAvgIfNeeded(BizLineModel bizLineModel, float lastClose){
        if(bizLineModel == null || bizLineModel.linePointModels.size() <= 0) {
            return;
        }
        BizLinePointModel firstPoint = bizLineModel.linePointModels.get(0);
        if (firstPoint.value > bizLineModel.max || firstPoint.value < bizLineModel.min) {
            firstPoint.value = lastClose;
        }
        for(int i = 1; i < bizLineModel.linePointModels.size(); i++) {
            BizLinePointModel pointModel = bizLineModel.linePointModels.get(i);
            if(pointModel.value > bizLineModel.max || pointModel.value < bizLineModel.min) {
                pointModel.value = bizLineModel.linePointModels.get(i-1).value;
            }
        }
    }

    /**
     * Adjusts the price axis bounds around the last close, then enforces a minimum band of 0.5% on
     * either side. The result is written back into the model's max and min.
     */
    protected void adjustMaxMinIfNeeded(BizLineModel region1LineModel, float lastClose, String marketShort){
        if(region1LineModel == null) {
            return;
        }

        float max = region1LineModel.max;
        float min = region1LineModel.min;
       

        // For mainland markets the range is made symmetric about the last close by extending the
        // shorter side. For example, last close 10, max 10.4 and min 9.8 give min 9.8 - 0.4 + 0.2
        // = 9.6.
        if(QuotationTypeUtil.isHS(marketShort)) {
            if(max - lastClose > lastClose - min) {
                min = min - (max - lastClose) + (lastClose - min);
            } else{
                max = max + (lastClose - min) - (max - lastClose);
            }
        } else {
                // Elsewhere the range first grows to include the last close. If the last close
                // lies strictly inside, one end is stretched so that the last close falls on a
                // quarter line of the range.
                if (lastClose > max) {
                    max = lastClose;
                }
                if (lastClose < min) {
                    min = lastClose;
                }
                if (lastClose < max && lastClose > min) {
                    float range = max - min;
                    float reviseGap = range / 4;

                    // field is the eighth of the range, counted from the top, that holds the last
                    // close. Each case divides by a truncated multiple of a quarter that is at
                    // least 1 for that eighth.
                    int field = (int) ((max - lastClose) / (range / 8));
                    switch (field) {
                        case 0:
                        case 1:
                        case 3:
                        case 5:
                            // Worked case: max 11, min 9, last close 10.8 gives range 2 and field
                            // 0. Then 1.8 / 3 * 4 - 2 = 0.4, so max becomes 11.4, and the last
                            // close sits exactly three quarters up from the minimum.
                            max += (lastClose - min) / (int) ((lastClose - min) / reviseGap) * 4 - range;
                            break;
                        case 2:
                        case 4:
                        case 6:
                        case 7:
                            // The mirror case stretches the minimum downward, so that the distance
                            // above the last close is a whole number of quarters.
                            min -= (max - lastClose) / (int) ((max - lastClose) / reviseGap) * 4 - range;
                            break;
                        default:
                            break;
                    }
                }
        }

        // 最高最低价都贴近昨收时，至少保留昨收上下0.5%的范围
        float bottom;
        float top;
        // With last close 10 the floor band is 9.95..10.05. Other markets keep this band only when
        // max and min both lie strictly inside it. Mainland markets keep it only when max and min
        // both equal the last close. A last close of zero or less always keeps the computed range.
        if(lastClose > 0) {
                bottom = 0.995f * lastClose;
                top = 1.005f * lastClose;
                if(QuotationTypeUtil.isHS(marketShort)) {
                    if(Float.compare(max, lastClose) != 0 || Float.compare(min, lastClose) != 0){
                        bottom = min;
                        top = max;
                    }
                } else if(!(max < top) || !(min > bottom)){
                    bottom = min;
                    top = max;
                }
        } else {
            bottom = min;
            top = max;
        }
        region1LineModel.max = top;
        region1LineModel.min = bottom;
    }

    /**
     * Builds three lines from the response: price, average and volume. Each point carries the
     * hours-and-minutes text and the timestamp. The price and average values feed the price range,
     * and volume runs from 0 to its maximum. width and height become the business data's view
     * size.
     */
    private SimpleBizData transRpcdataToBizdata(StockTrendResponse result,
                                                String marketType, String quotationType, int width, int height){
        SimpleBizData simpleBizData = new SimpleBizData();
        simpleBizData.viewWidth = width;
        simpleBizData.viewHeight = height;
        // This overwrites the shared config's point count with the market's fixed total, and the
        // loop below stops at that count.
        mChartConfig.fixTotalPoint = FundTrendChartConfig.getFixPoint(marketType);
        BizLineModel bizLineModel = new BizLineModel();
        BizLineModel bizAvgLineModel = new BizLineModel();
        BizLineModel volumeLineModel = new BizLineModel();
        bizLineModel.name = "";
        bizLineModel.fillColor = mChartConfig.colorRegionLine1;
        volumeLineModel.name = "";
        bizAvgLineModel.name = "";
        bizAvgLineModel.fillColor = ContextCompat.getColor(mContext, R.color.chart_share_minute_avgline_color);
        float lastClose = KLineUtil.stringToFloat(result.lastClose, 0);
        float maxPrice = Float.MIN_VALUE;
        float maxVolume = 0f;
        float minPrice = Float.MAX_VALUE;

        do {
            // A null item list leaves the business data without lines, because the break skips the
            // code that adds them.
            if(result == null || null == result.trendItems)
            {
                LoggerFactory.getTraceLogger().error(TAG, "transRpcdataToBizdata, result.stockTrendInfos is null");
                break;
            }

            LoggerFactory.getTraceLogger().info(TAG, "transRpcdataToBizdata, result.stockTrendInfos.size() = " + result.trendItems.size());
            // With no items, max and min collapse to the last close, so adjustMaxMinIfNeeded can
            // widen them to the 0.5% band when the last close is positive.
            if (result.trendItems.size() <= 0)
            {
                maxPrice = lastClose;
                minPrice = lastClose;
            }

            if (!TextUtils.isEmpty(result.dataTimeZone)) {
                TimeZone tz = TimeZone.getTimeZone(result.dataTimeZone);
                simpleDateFormat.setTimeZone(tz);
            }


            for (int i = 0; i < result.trendItems.size() && i < mChartConfig.fixTotalPoint; i++)
            {
                /****拼装分时图数据****/
                BizLinePointModel linePointModel = new BizLinePointModel();
                BizLinePointModel volumeModel = new BizLinePointModel();
                StockInfo sampleStockInfo = getStockInfo(
                        result.trendItems.get(i), result.volShowType);
                linePointModel.value = sampleStockInfo.value;
                volumeModel.value = sampleStockInfo.volume;
                linePointModel.data = sampleStockInfo.data;
                linePointModel.timestamp = sampleStockInfo.timestamp;
                volumeModel.data = sampleStockInfo.data;
                volumeModel.timestamp = sampleStockInfo.timestamp;
                bizLineModel.linePointModels.add(linePointModel);
                volumeLineModel.linePointModels.add(volumeModel);

                /****获取最高价&最低价****/
                if (linePointModel.value > maxPrice)
                {
                    maxPrice = linePointModel.value;
                }
                if (linePointModel.value < minPrice)
                {
                    minPrice = linePointModel.value;
                }
                /****获取最大成交量****/
                if (volumeModel.value > maxVolume)
                {
                    maxVolume = volumeModel.value;
                }

                /****获取均线****/
                BizLinePointModel avgLinePointModel = new BizLinePointModel();
                avgLinePointModel.value = sampleStockInfo.avg;
                if(QuotationTypeUtil.isIndex(quotationType)) {
                    //指数无均价
                } else {
                    // The negated test also catches NaN as well as zero and negative values. A
                    // missing average copies the previous point's average, or uses the last close
                    // for the first point.
                    if (!(avgLinePointModel.value > 0)){
                        //均价不大于0/null，补充成前一个点的均价，若为第一个点，则补上昨收
                        if(i == 0){
                            avgLinePointModel.value = lastClose;
                        } else{
                            // Index i-1 is always present, because every iteration appends exactly
                            // one average point, even for index quotes.
                            avgLinePointModel.value = bizAvgLineModel.linePointModels.get(i-1).value;
                        }
                    }
                    // The average values also widen the price range, so the average line always
                    // fits inside region1.
                    if(avgLinePointModel.value > maxPrice){
                        maxPrice = avgLinePointModel.value;
                    }
                    if(avgLinePointModel.value < minPrice){
                        minPrice = avgLinePointModel.value;
                    }
                }

                avgLinePointModel.data = sampleStockInfo.data;
                avgLinePointModel.timestamp = sampleStockInfo.timestamp;
                bizAvgLineModel.linePointModels.add(avgLinePointModel);
            }

            // The last close becomes the convertor's reference. Both the percentage label and the
            // change tip measure against it.
            mConvertor.setAvg(lastClose);
            bizLineModel.max = maxPrice;
            bizLineModel.min = minPrice;

            adjustMaxMinIfNeeded(bizLineModel, lastClose, marketType);

            // The average line shares the adjusted price bounds, so adjustAvgIfNeeded must run
            // after adjustMaxMinIfNeeded.
            bizAvgLineModel.max = bizLineModel.max;
            bizAvgLineModel.min = bizLineModel.min;
            adjustAvgIfNeeded(bizAvgLineModel, lastClose);

            volumeLineModel.max = maxVolume;
            volumeLineModel.min = 0f;

            simpleBizData.lineRegion1Models.add(bizLineModel);
            if(!QuotationTypeUtil.isIndex(quotationType)) {
                simpleBizData.lineRegion1Models.add(bizAvgLineModel);
            }
            simpleBizData.lineRegion2Models.add(volumeLineModel);

        } while (false);
        return simpleBizData;
    }

    /**
     * Returns true only for a mainland market whose quotation type is not an index.
     */
    public boolean checkHSStock(String marketType, String quotationType) {
        if (QuotationTypeUtil.isHS(marketType)) {
            if (!QuotationTypeUtil.isIndex(quotationType)) {
                return true;
            }
        }
        return false;
    }

    protected void doUpdateData(StockTrendResponse result,String marketType, String quotationType, int width,
                                int height, boolean changeThemes) {

        // A null context is only logged, and the update continues.
        if (null == mContext) {
            LoggerFactory.getTraceLogger().info(TAG, "doUpdateData->context is null, return");
        }
        // A matching response without a theme change skips conversion entirely and only marks the
        // cache as drawable.
        if (isChartDataChanged(result) && !changeThemes) {
            drawCache = true;
            LoggerFactory.getTraceLogger().info(TAG, "doUpdateData drawCache is true");
        } else {
            drawCache = false;
            LoggerFactory.getTraceLogger().info(TAG, "doUpdateData drawCache is false");
            // A horizontal chart measured taller than it is wide passes its height and width
            // swapped, so the data is sized for the landscape shape.
            if(mChartConfig.isHorizontal && height > width){
                mChartEngine.updateData(transRpcdataToBizdata(result, marketType, quotationType, height, width));
            }else{
                mChartEngine.updateData(transRpcdataToBizdata(result, marketType, quotationType, width, height));
            }
        }

        // cacheSize follows every response with items. First and last are replaced only when the
        // list is non-empty, so an empty list keeps the previous entries.
        if(null != result && null != result.trendItems) {
            cacheSize = result.trendItems.size();
        	if (cacheSize > 0) {
        		cacheFirstData = result.trendItems.get(0);
        		cacheLastData = result.trendItems.get(cacheSize - 1);
        	}
        }

       // The animation listener starts from the engine's model, whether or not it was rebuilt just
       // now.
       if (null != mTimeSharingAnimationListener) {
            mTimeSharingAnimationListener.start(mChartEngine.getChartBaseDataModel());
        }

        invalidate();
        requestLayout();
    }

    private StockInfo getStockInfo(stockTrendItem info,String showType) {

        StockInfo stockInfo = new StockInfo();
        // A null item returns an empty StockInfo, with zeros and an empty time text.
        if(null != info){
            if(!TextUtils.isEmpty(showType)){
                if(showType.equals("AMOUNT")){
                    volumeName = "成交额";
                }
            }
            stockInfo.data = simpleDateFormat.format(new Date(info.date));
            stockInfo.timestamp = info.date;
        } else {
            return stockInfo;
        }

        // The numeric fields are read with KLineUtil.stringToFloat, passing 0 as the fallback
        // argument.
        stockInfo.volume = KLineUtil.stringToFloat(
                info.volume, 0);
        stockInfo.avg = KLineUtil.stringToFloat(info.avgPrice, 0);
        stockInfo.value = KLineUtil.stringToFloat(
                info.price, 0);


        return stockInfo;

    }

    protected FundTrendChartConfig getConfig() {
        // Default layout: 242 points, 5 columns, labels inside the chart, 4 price rows and 1
        // volume row, a 160dp price region and a 5dp gap between regions. Subclasses may override
        // it.
        FundTrendChartConfig config = new FundTrendChartConfig();
        config.fixTotalPoint = 242;
        config.column = 5;
        config.isLeftTextInner = true;
        config.region1Row = 4;
        config.region2Row = 1;
        // Padding is set through showAllRegion, which subclasses can override to change region
        // margins.
        showAllRegion(config);
        config.leftColumnWidth = StockGraphicsUtils.dip2px(mContext, 0);
        config.leftColumnLeftPadding = StockGraphicsUtils.dip2px(getContext(), 0);
        config.leftColumnRightPadding = StockGraphicsUtils.dip2px(getContext(), 0);
        config.leftColumnTopPadding = StockGraphicsUtils.dip2px(getContext(), 0);
        config.leftColumnBottomPadding = 0;
        config.region1OuterHeight = StockGraphicsUtils.dip2px(getContext(), 160);
        config.regionGapPadding = StockGraphicsUtils.dip2px(getContext(), 5);
        config.colorCrossLine = ContextCompat.getColor(getContext(), R.color.chart_cross_line_color);
        config.colorFloatBoxFill = ContextCompat.getColor(getContext(), R.color.chart_scroll_text_box_color);
        config.colorFloatBoxText = ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color);
        config.colorRegionLine1 = ContextCompat.getColor(mContext, R.color.chart_cross_line_color);
        config.colorRegionLine1Shadow = ContextCompat.getColor(mContext, R.color.chart_minute_line_fitter);
        config.drawVerticalGridInTopPadding = false;

        return config;
    }

    protected void showAllRegion(FundTrendChartConfig config) {
        // Region1 has no top or side padding, and region2 copies its side padding. Region2 gets
        // 24dp at the bottom, and region1 gets none.
        config.region1LeftPanning = StockGraphicsUtils.dip2px(getContext(), 0);
        config.region1TopPanning = StockGraphicsUtils.dip2px(getContext(), 0);
        config.region1RightPanning = StockGraphicsUtils.dip2px(getContext(), 0);

        config.region2LeftPanning = config.region1LeftPanning;
        config.region2RightPanning = config.region1RightPanning;
        config.region2BottomPanning = StockGraphicsUtils.dip2px(getContext(), 24);
        config.region1BottomPanning = 0;

    }


    /**
     * 初始化横线
     */
    protected void initHorizontalCrossLine() {
        // Both cross-line paints use a 0.5dp stroke in the config's cross-line colour.
        // setChartConfig recolours them later.
        mCrossPaintHorizontal.setAntiAlias(true);
        mCrossPaintHorizontal.setStyle(Paint.Style.STROKE);
        mCrossPaintHorizontal.setStrokeWidth(StockGraphicsUtils.dip2px(getContext(), 0.5f));
        mCrossPaintHorizontal.setColor(mChartConfig.colorCrossLine);
    }

    /**
     * 初始化竖线
     */
    protected void initVerticalCrossLine() {
        mCrossPaintVertical.setAntiAlias(true);
        mCrossPaintVertical.setStyle(Paint.Style.STROKE);
        mCrossPaintVertical.setStrokeWidth(StockGraphicsUtils.dip2px(getContext(), 0.5f));
        mCrossPaintVertical.setColor(mChartConfig.colorCrossLine);
    }

    protected void initCrossCircle() {
        // The outer ring is a 1px stroke in the config's shadow colour, and the inner disc is
        // filled opaque white.
        mOuterCirclePaint.setAntiAlias(true);
        mOuterCirclePaint.setStyle(Paint.Style.STROKE);
        mOuterCirclePaint.setStrokeWidth(1);
        mOuterCirclePaint.setColor(mChartConfig.colorCrossShandow);

        mInnerCirclePaint.setAntiAlias(true);
        mInnerCirclePaint.setStyle(Paint.Style.FILL);
        mInnerCirclePaint.setColor(0xffffffff);
        mInnerCirclePaint.setStrokeWidth(StockGraphicsUtils.dip2px(getContext(), 1f));
    }

    protected void initCroossLineLabelBox() {
        // The same paint serves as both box fill and text. Callers switch its colour between fill
        // and text colour before each draw.
        mCrossLabelPaint.setAntiAlias(true);
        mCrossLabelPaint.setStyle(Paint.Style.FILL);
        mCrossLabelPaint.setColor(mChartConfig.colorFloatBoxFill);
        mCrossLabelPaint.setTextSize(StockGraphicsUtils.dip2px(getContext(), 12));
    }

    // 适应十字线文字的宽度
    private void adaptText(String text, int rightMargin, int maxSize, int minSize,
                           Paint paint, int width) {
        // Tries text sizes from maxSize down to minSize in dp and keeps the first one that leaves
        // more than rightMargin spare in width. If none fits, the paint ends at minSize. Empty
        // text or non-positive sizes leave the paint unchanged.
        if(TextUtils.isEmpty(text) || null == paint || minSize <=0 || maxSize <= 0 ||  width <= 0 ){
            return;
        }
        int screenFlag = maxSize;
        int textSize = 0;

        while (screenFlag >= minSize) {
            textSize = StockGraphicsUtils.dip2px(mContext, screenFlag);
            paint.setTextSize(textSize);
            if (width - StockGraphicsUtils.calcTextWidth(paint, text) - rightMargin > 0) {
                return;
            }
            screenFlag--;
        }
    }

    @Override
    public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    }

    @Override
    public boolean onScroll(float distanceX, boolean touchUp)
    {
        // Reports every scroll as handled and does nothing else.
        return true;
    }

    /**
     * 是否长按
     */
    public boolean isInLongPress() {
        // Counts the lingering period after release as part of the long press.
        return isLongPress || isDelayLongPress;
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // A missing context skips child placement.
        if(mContext == null){
            LoggerFactory.getTraceLogger().info(TAG, "onLayout->context is null, return");
            return;
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);

            // 修正盘口的位置，在右侧边框线上
            int panKouLeft = getMeasuredWidth() - mChartConfig.region1RightPanning;

            if (!mChartConfig.isLeftTextInner){
                panKouLeft = panKouLeft + StockGraphicsUtils.dip2px(mContext, 56);
            }else{
                panKouLeft = getMeasuredWidth() - mChartConfig.region1RightPanning + StockGraphicsUtils.dip2px(mContext, 7);
            }
            // The panel and detail list share one slot, from 2dp above the top to 32dp above the
            // bottom. Only one of them is visible at a time.
            if ((view instanceof SDPanKouView || view instanceof SDMingxiWidget) && view.getVisibility() != GONE) {
                int top_to_dip = getMeasuredHeight() - StockGraphicsUtils.dip2px(mContext, 32);
                int top_from_dip = -StockGraphicsUtils.dip2px(mContext, 2);

                view.layout(panKouLeft, top_from_dip, getMeasuredWidth(), top_to_dip);
            } else if (view instanceof IndicatorView && view.getVisibility() != GONE) {
                int top_to_dip = getMeasuredHeight() - StockGraphicsUtils.dip2px(mContext, 34);
                int bottom_to_dip = getMeasuredHeight();

                view.layout(panKouLeft, top_to_dip + StockGraphicsUtils.dip2px(mContext, 4), getMeasuredWidth(), bottom_to_dip);

            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(mContext == null){
            LoggerFactory.getTraceLogger().info(TAG, "onMeasure->context is null, return");
            return;
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Only visible panel, detail and tab views are measured, at an exact width taken from
            // the right padding. The width loses 12dp when labels are inside, and 15dp plus 56dp
            // when they are outside.
            if ((child instanceof SDPanKouView || child instanceof SDMingxiWidget || child instanceof IndicatorView) && child.getVisibility() != GONE) {
                int pankou_width = mChartConfig.region1RightPanning - StockGraphicsUtils.dip2px(mContext, 15);
                if (mChartConfig.isLeftTextInner){
                    pankou_width = mChartConfig.region1RightPanning - StockGraphicsUtils.dip2px(mContext, 12);
                }

                if (!mChartConfig.isLeftTextInner){
                    pankou_width = pankou_width - StockGraphicsUtils.dip2px(mContext, 56);
                }
                int width_Measure = MeasureSpec.makeMeasureSpec(pankou_width, MeasureSpec.EXACTLY);
                // Subtracting a negative 2dp adds it, so the measured height equals the layout
                // span from -2dp to height minus 32dp. The tab strip gets 32dp.
                int height_to_dip = getMeasuredHeight()  - StockGraphicsUtils.dip2px(mContext, 32) - -StockGraphicsUtils.dip2px(mContext, 2);
                if (child instanceof IndicatorView) {
                    height_to_dip = StockGraphicsUtils.dip2px(mContext, 32);
                }
                int height_Measure = MeasureSpec.makeMeasureSpec(height_to_dip, MeasureSpec.EXACTLY);
                child.measure(width_Measure, height_Measure);
            }
        }
    }

    public boolean isFiveShowing() {
        return isFiveShowing;
    }

    public void setTipListener(TimesharingHorizontalTipListener tipListener) {
        mTipListener = tipListener;
    }

    public void setTimeSharingAnimationListener(TimeSharingAnimationListener timeSharingAnimationListener) {
        mTimeSharingAnimationListener = timeSharingAnimationListener;
    }

    public void setMingXiListener(ITimeSharingLifecycleListener listener) {
        mTimeSharingLifecycleListener = listener;
    }

    public void setNoMoreData(boolean noMoreData) {
        // A no-op until the detail widget exists.
        if(null != mSDMingxiWidget){
            mSDMingxiWidget.setNoMoreData(noMoreData);
        }
    }

    public void setChartConfig(FundTrendChartConfig chartConfig) {
        // A null config is ignored. Otherwise the paints are recoloured, the detail widget gets
        // the night flag and the engine receives the same config object.
        if (null == chartConfig) {
            return;
        }
        mChartConfig = chartConfig;
        mCrossPaintHorizontal.setColor(mChartConfig.colorCrossLine);
        mCrossPaintVertical.setColor(mChartConfig.colorCrossLine);
        mOuterCirclePaint.setColor(mChartConfig.colorCrossShandow);
        mCrossLabelPaint.setColor(mChartConfig.colorFloatBoxFill);
        if (null != mSDMingxiWidget) {
            mSDMingxiWidget.setIsNight(mChartConfig.isNight);
        }
        if (null != mChartEngine) {
            mChartEngine.setConfig(mChartConfig);
        }
    }


    public void updateMingXi(ArrayList<SDMingxiWidget.SDMingxiEntity> siarray,
                             int nextPageIndex,int type, String stockName) {
        // Both overloads do nothing before updateData has created the detail widget for a mainland
        // stock.
        if (null == mSDMingxiWidget) {
            LoggerFactory.getTraceLogger().warn(TAG, "updateMingXi mSDMingxiWidget == null");
            return;
        }
        mSDMingxiWidget.update(siarray, nextPageIndex,type, stockName);
    }

    public void updateMingXi(ArrayList<SDMingxiWidget.SDMingxiEntity> siarray, String stockName) {

        if (null == mSDMingxiWidget) {
            LoggerFactory.getTraceLogger().warn(TAG, "updateMingXi mSDMingxiWidget == null");
            return;
        }

        mSDMingxiWidget.update(siarray, stockName);
    }

    public void updatePankou(ArrayList<SDPanKouView.SDPanKouEntity> siarray, String stockCode, String stockName) {
        if (null == mPanKouView) {
            LoggerFactory.getTraceLogger().warn(TAG, "updatePankou mSDMingxiWidget == null");
            return;
        }
        // The panel shows all of its content only when labels are drawn outside the chart.
        boolean showAll = false;
        if (null != mChartConfig) {
            showAll = mChartConfig.isLeftTextInner ? false : true;
        }
        mPanKouView.updatePankouData(siarray, stockCode, stockName, showAll);
    }

    public void updateData(StockTrendResponse result,String marketType, String quotationType, int marketState, 
    		String marketStatus, boolean isAlipayUser) {
    	// Short form that treats the update as not caused by a theme change, so an unchanged
    	// response can reuse the cache.
    	updateData(result, marketType, quotationType, marketState, marketStatus, isAlipayUser, false);
	}

    /**
     * 填充数据到控件，并显示 需要手动调用对应的方法，来更新数据
     */
    public void updateData(StockTrendResponse result,
                           String marketType, String quotationType, int marketState, String marketStatus,boolean isAlipayUser, boolean isThemeChanged)
    {
        // Configures the chart for the market and quote type, installs the formatter and
        // precision, sets region heights from the measured size, and then hands off to
        // doUpdateData. Nothing happens without a context or a response.
        if (null == mContext) {
            LoggerFactory.getTraceLogger().info(TAG, "updateData->context is null, return");
            return;
        }
        if (null == result) {
            LoggerFactory.getTraceLogger().error(TAG, "updateData called, but result is null");
            return;
        }

        LoggerFactory.getTraceLogger().info(TAG, "updateData start");
        mMarketState = marketState;
        // Accuracy strings of three or more characters are used as given; anything shorter falls
        // back to "222".
        dataAccuracy = (!TextUtils.isEmpty(result.dataAccuracy) && result.dataAccuracy.length() > 2) ? String.valueOf(result.dataAccuracy) : "222";
        mShowType = result.volShowType;
        // Clears the axis labels so that each branch below adds a fresh set.
        mChartConfig.labels.removeAll(mChartConfig.labels);

        // Mainland non-index stocks reserve 113dp of right padding, or 199dp with outside labels,
        // for the side widgets, and use 4 columns.
        if (QuotationTypeUtil.isHS(marketType) && !QuotationTypeUtil.isIndex(quotationType)) {
            if (mChartConfig.isLeftTextInner) {
                mChartConfig.region1RightPanning = StockGraphicsUtils.dip2px(mContext, 113);
                mChartConfig.region2RightPanning = StockGraphicsUtils.dip2px(mContext, 113);
            } else {
                mChartConfig.region1RightPanning = StockGraphicsUtils.dip2px(mContext, 199);
                mChartConfig.region2RightPanning = StockGraphicsUtils.dip2px(mContext, 199);
            }
            mChartConfig.column = 4;
            if (mChartConfig.isHorizontal) {
                mChartConfig.labelNum = 5;
                mChartConfig.labels.add("09:30");
                mChartConfig.labels.add("10:30");
                mChartConfig.labels.add("11:30/13:00");
                mChartConfig.labels.add("14:00");
                mChartConfig.labels.add("15:00");
            } else {
                mChartConfig.labelNum = 3;
                mChartConfig.labels.add("09:30");
                mChartConfig.labels.add("11:30/13:00");
                mChartConfig.labels.add("15:00");
            }
            mChartConfig.forceDrawLastVerticalGridline = true;
            // The side widgets are created once. Their click listeners capture this call's
            // response, market and status values, and later calls reuse these same listeners.
            if (null == mPanKouView) {
                mPanKouView = new SDPanKouView(mContext);
                mSDMingxiWidget = new SDMingxiWidget(mContext);
                mSDMingxiWidget.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Once the detail widget has a height, this one-time listener removes
                        // itself and sets each row to one eleventh of that height.
                        if (mSDMingxiWidget.getHeight() != 0) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                mSDMingxiWidget.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                mSDMingxiWidget.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            int headerHeight = mSDMingxiWidget.getHeight() / 11;
                            mSDMingxiWidget.setItemHeight(headerHeight);
                        }
                    }
                });
                mSDMingxiWidget.setIsNight(mChartConfig.isNight);
                mSDMingxiWidget.setmMingXiListener(mTimeSharingLifecycleListener);
                mSDMingxiWidget.setmGestureListener(mGestureListener);
                mSDMingxiWidget.updateEmptyView();
                mIndicatorView = new IndicatorView(mContext);
                five = (TextView) mIndicatorView.findViewById(R.id.stockdetails_graphics_five);
                mingxi = (TextView) mIndicatorView.findViewById(R.id.stockdetails_graphics_detail);
                five.setTextColor(mColorSelected);
                mingxi.setTextColor(mColorDefault);
                five.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Visibility 0 is VISIBLE and 8 is GONE, so the five tab shows the panel
                        // and the detail tab shows the list. Clicking the panel or the list
                        // switches to the other one.
                        togPankouIndicator(0, 8, mColorSelected, mColorDefault, result.stockCode,
                                marketType, quotationType, marketStatus, isAlipayUser);
                            if (mTimeSharingLifecycleListener != null) {
                                mTimeSharingLifecycleListener.onPanKouClick();
                            }
                    }
                });
                mingxi.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        togPankouIndicator(8, 0, mColorDefault, mColorSelected, result.stockCode,
                                marketType, quotationType, marketStatus, isAlipayUser);
                            if (mTimeSharingLifecycleListener != null) {
                                mTimeSharingLifecycleListener.onMingXiClick();
                            }
                    }
                });
                this.mPanKouView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        togPankouIndicator(8, 0, mColorDefault, mColorSelected, result.stockCode,
                                marketType, quotationType, marketStatus, isAlipayUser);
                        if (null != mTimeSharingLifecycleListener) {
                            mTimeSharingLifecycleListener.onMingXiClick();
                        }
                    }
                });

                this.mSDMingxiWidget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        togPankouIndicator(0, 8, mColorSelected, mColorDefault, result.stockCode,
                                marketType, quotationType, marketStatus, isAlipayUser);
                        if (null != mTimeSharingLifecycleListener) {
                            mTimeSharingLifecycleListener.onPanKouClick();
                        }
                    }
                });
                mPanKouView.setPositiveValueColor(mColorPositive);
                mPanKouView.setNegativeValueColor(mColorNegative);
                mPanKouView.setGrayValueColor(mColorGray);
                mPanKouView.setDefaultValueColor(mColorDefault);
                mPanKouView.setTextColor(mColorDefault);
                if (mChartConfig.isHorizontal) {
                    mPanKouView.setTextSize(12);
                }
                if (mPankouGridLineColor != 0) {
                    mPanKouView.setGridLineColor(mPankouGridLineColor);
                }
                mSDMingxiWidget.setPositiveValueColor(mColorPositive);
                mSDMingxiWidget.setNegativeValueColor(mColorNegative);
                mSDMingxiWidget.setDefaultValueColor(mColorDefault);
                if (mChartConfig.isHorizontal) {
                    mSDMingxiWidget.setHeaderTextSize(11);
                    mSDMingxiWidget.setTextSize(12);
                }
                // The panel starts visible and the detail list starts hidden, matching the initial
                // isFiveShowing value of true.
                addView(mPanKouView);
                mSDMingxiWidget.setVisibility(View.GONE);
                addView(mSDMingxiWidget);
                addView(mIndicatorView);
                if (mTimeSharingLifecycleListener != null) {
                    mTimeSharingLifecycleListener.onPanKouInit();
                    mTimeSharingLifecycleListener.onMingXiInit();
                }
            }
        } else if (QuotationTypeUtil.isHSIndex(quotationType, marketType)) {
            mChartConfig.column = 4;
            // labelNum is set here and then overwritten by the orientation branch below.
            mChartConfig.labelNum = 5;
            if (mChartConfig.isHorizontal) {
                mChartConfig.labelNum = 5;
                mChartConfig.labels.add("09:30");
                mChartConfig.labels.add("10:30");
                mChartConfig.labels.add("11:30/13:00");
                mChartConfig.labels.add("14:00");
                mChartConfig.labels.add("15:00");
            } else {
                mChartConfig.labelNum = 3;
                mChartConfig.labels.add("09:30");
                mChartConfig.labels.add("11:30/13:00");
                mChartConfig.labels.add("15:00");
            }
        } else if (QuotationTypeUtil.isHK(marketType)) {
            // The column count for this market is left at its previous value.
            mChartConfig.labelNum = 3;
            mChartConfig.labels.add("09:30");
            mChartConfig.labels.add("12:00/13:00");
            mChartConfig.labels.add("16:00");
        } else if(QuotationTypeUtil.isUSGP(quotationType, marketType)
                || QuotationTypeUtil.isUSIndex(quotationType, marketType)){
            mChartConfig.column = 6;
            mChartConfig.labelNum = 3;
            mChartConfig.labels.add("09:30");
            mChartConfig.labels.add("12:30");
            mChartConfig.labels.add("16:00");
        } else {
            mChartConfig.column = 4;
            if(mChartConfig.isHorizontal){
                mChartConfig.labelNum = 5;
                mChartConfig.labels.add("09:30");
                mChartConfig.labels.add("10:30");
                mChartConfig.labels.add("11:30/13:00");
                mChartConfig.labels.add("14:00");
                mChartConfig.labels.add("15:00");
            } else{
                mChartConfig.labelNum = 3;
                mChartConfig.labels.add("09:30");
                mChartConfig.labels.add("11:30/13:00");
                mChartConfig.labels.add("15:00");
            }
            mChartConfig.forceDrawLastVerticalGridline = true;
        }

        // ETF and LOF types take priority over the market checks. Every branch passes the new
        // formatter to the convertor so that both use the same one.
        if (QuotationTypeUtil.isETF(quotationType) ||
                QuotationTypeUtil.isLOF(quotationType)) {
            mFormatter = new TimeSharingFormatterETFLOF();
            mConvertor.setFormatter(mFormatter);
        } else if (QuotationTypeUtil.isHS(marketType)) {
            mFormatter = new TimeSharingFormatterHS();
            mConvertor.setFormatter(mFormatter);
        } else if (QuotationTypeUtil.isHK(marketType)) {
            mFormatter = new TimeSharingFormatterHK(quotationType);
            mConvertor.setFormatter(mFormatter);
        } else if (QuotationTypeUtil.isUS(marketType)) {
            mFormatter = new TimeSharingFormatter();
            mConvertor.setFormatter(mFormatter);
        } else {
            mFormatter = new TimeSharingFormatter();
            mConvertor.setFormatter(mFormatter);
        }

        // The formatter's precision comes from the first accuracy character. A non-digit falls
        // back to two decimals.
        char pricePrecise = '2';
        if (dataAccuracy.length() > 0) {
            pricePrecise = dataAccuracy.charAt(0);
        }
        if (Character.isDigit(pricePrecise)) {
            mFormatter.setPrecise(Formatter.getPreciseFromStr(Character.getNumericValue(pricePrecise)));
        } else {
            mFormatter.setPrecise("#0.00");
        }

        // 尚未测量时，等布局完成后再转化数据并刷新
        if (getMeasuredWidth()==0 || getMeasuredHeight()==0) {
            StockTrendResponse finalResult = result;
            ViewTreeObserver vto = getViewTreeObserver();
            // The listener removes itself before doing any work, and the handled flag makes sure
            // the deferred conversion runs at most once.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                private boolean handled = false;
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    if (!handled) {
                        handled = true;
                        // isStrategy is true for every view except TimeSharingHorizontalView,
                        // which is the only one that samples and looks up sizes through
                        // StrategySize.
                        boolean isStrategy = !(TimeSharingBaseView.this instanceof TimeSharingHorizontalView);
                        measuredSampling(isStrategy);
                        int height = getMeasuredHeightStrategy(isStrategy);
                        if (mChartConfig.isHorizontal) {
                            // Region1 takes a fixed share of the height. For example, a horizontal
                            // height of 1060 gives 730. The other cases use 240/292 with region2
                            // hidden, 35/53, or 152/207 for mainland stocks.
                            mChartConfig.region1OuterHeight = height * 73 / 106;
                        } else if (!checkHSStock(marketType, quotationType)) {
                            if(mChartConfig.invisibleRegion2){
                                mChartConfig.region1OuterHeight = height * 240 / 292;
                            } else {
                                mChartConfig.region1OuterHeight = height * 35 / 53;
                            }
                        } else {
                            mChartConfig.region1OuterHeight = height * 152 / 207;

                        }
                        doUpdateData(finalResult, marketType, quotationType, getMeasuredWidthStrategy(isStrategy), height, isThemeChanged);
                    }
                }
            });
        } else {
        	// Already measured, so the same sizing as the deferred path runs at once.
        	boolean isStrategy = !(TimeSharingBaseView.this instanceof TimeSharingHorizontalView);
            measuredSampling(isStrategy);
            int height = getMeasuredHeightStrategy(isStrategy);
            if (mChartConfig.isHorizontal) {
                mChartConfig.region1OuterHeight = height * 73 / 106;
            } else if (!checkHSStock(marketType, quotationType)) {
                if(mChartConfig.invisibleRegion2){
                    mChartConfig.region1OuterHeight = height * 240 / 292;
                } else {
                    mChartConfig.region1OuterHeight = height * 35 / 53;
                }
            } else {
                mChartConfig.region1OuterHeight = height * 152 / 207;
            }
            doUpdateData(result, marketType, quotationType, getMeasuredWidthStrategy(isStrategy), height, isThemeChanged);
        }
        LoggerFactory.getTraceLogger().info(TAG, "updateData end");
    }

    protected void togPankouIndicator(int five,
                                      int mingxi, int fiveColor, int mingxiColor, String stockCode, String marketType,
                                      String quotationType, String stockStatus, boolean isAlipayUser) {
        // Does nothing before the panel exists. The five and mingxi parameters are visibility
        // values, and they hide the same-named fields, which is why the fields are reached through
        // this.
        if (null == mPanKouView) {
            return;
        }
        if (five == View.VISIBLE) {
            isFiveShowing = true;
        } else {
            isFiveShowing = false;
        }
        // Reports the tab click to SpmTracker, naming the tab just selected. The parameters differ
        // by orientation and by the user flag.
        Map<String, String> tmpParamMap = new HashMap<String, String>();
        tmpParamMap.put("ob_id", stockCode);
        tmpParamMap.put("ob_type", "stock");
        tmpParamMap.put("market_type",
                (quotationType + "_" + marketType).toLowerCase());
        tmpParamMap.put("tab_name", isFiveShowing ? "five" : "detail");
        tmpParamMap.put("stock_status", stockStatus);
        if (mChartConfig.isHorizontal) {
            SpmTracker.click(this, "SJS64.b1870.c3789.d5733", isAlipayUser ? "Stock" : "FORTUNEAPP", tmpParamMap);
        } else {
            SpmTracker.click(this, "SJS64.P2467.c3778.d5713", isAlipayUser ? "Stock" : "FORTUNEAPP", tmpParamMap);
        }
        // Visibility and tab colours change only after the click has been reported.
        mPanKouView.setVisibility(five);
        mSDMingxiWidget.setVisibility(mingxi);
        this.five.setTextColor(fiveColor);
        this.mingxi.setTextColor(mingxiColor);
    }


    public void setOnGestureListener(
            IKLineGestureListener klineGestureListener) {
        mGestureListener = klineGestureListener;
    }

    @Override
    public void onClick() {
        if (null != mGestureListener) {
            mGestureListener.onClick();
        }
    }

    /**
     * When enabled, ending a long press keeps the cross line on screen for one second.
     */
    public void setCrossLineDelayDismiss(boolean enableCrossLineDismiss) {
        this.enableCrossLineDismiss = enableCrossLineDismiss;
    }

    public BaseTrendDataConvertor getConvertor(){
        // Each call builds a new convertor. init calls it once, and subclasses may override it.
        return new TimeSharingDataConvertor(getContext());
    }
    public void setRowAlpha(int row) {
        this.mRowAlpha = row;
    }
    public void setRow(int row) {
        // Must be at least 1 while row backgrounds are shown, because drawRowBackground divides by
        // it.
        this.mRow = row;
    }
    public void setTextColor(int color) {
        if (null != mPanKouView) {
            mPanKouView.setTextColor(color);
        }
    }

    public void setStockStatus(String stockStatus) {
        // Empty status strings are ignored.
        if(!TextUtils.isEmpty(stockStatus)){
            mStockStatus = stockStatus;
        }
    }
    public void setMarketState(int state) {
        mMarketState = state;
    }
    public void showRowBackground(boolean isShowRowBackground){
        this.isShowRowBackground = isShowRowBackground;
    }
    public void setMingXiState(int state) {
        if (mSDMingxiWidget == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "setMingXiState mSDMingxiWidget == null");
            return;
        }
        mSDMingxiWidget.setStateButton(state);
    }

    public void init() {
        // Re-runs the engine's own init. It is separate from the private init used by the
        // constructors.
        if (mChartEngine != null) {
            mChartEngine.init();
        }
    }

    public void uninit() {
        if (mChartEngine != null) {
            mChartEngine.uninit();
        }
        // Also drops any pending dismiss message, so the handler cannot redraw after teardown.
        if(null != mHandler) {
            mHandler.removeMessages(MSG_CROSS_LINE_DELAY_DISMISS);
        }
    }

    public void setPankouGridLineColor(int color){
        mPankouGridLineColor = color;
    }
    @Override
    public boolean canDrawCache()
    {
        // Tells the engine it may use its cache when the data is unchanged or a long press is only
        // moving the cross line.
        return drawCache || isLongPress;
    }

    @Override
    public void disableParentScroll(boolean disable) {
        if (null != mGestureListener) {
            mGestureListener.disableParentScroll(disable);
        }
    }
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view. Field
     * initializers run before the constructor body, so it exists before init.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CROSS_LINE_DELAY_DISMISS:
                    // Only the lingering flag is cleared. The redraw then reaches onDraw's else
                    // branch, which hides the tips unless a press is still active.
                    isDelayLongPress = false;
                    invalidate();
                    requestLayout();
                    break;
                default:
                    break;
            }
        }
    };
}
