/*
 * Draws the left-hand price and volume axis labels for a two-region K-line chart, plus a floating
 * value box while the crosshair is being dragged. Data arrives through onValueUpdate, which sets
 * the formatter's precision from the raw points and then builds the lower region's label (and, for
 * one row type, grid line) models into region2Model.regionGridModel. onDraw then paints the upper
 * region's ruler values, which are computed on every draw, followed by the stored lower-region
 * labels. Between onMoveLabelBegin and onMoveLabelEnd the isMove flag makes onDraw also paint the
 * crosshair box at the reported vertical position. Text sizes are shrunk in whole-dip steps so
 * each label fits inside the view's width.
 */
package com.belrovia.wealth.financechart.view.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.belrovia.wealth.financechart.ChartConfig;
import com.belrovia.wealth.financechart.R;
import com.belrovia.wealth.financechart.StockGraphicsUtils;
import com.belrovia.wealth.financechart.formatter.Formatter;
import com.belrovia.wealth.financechart.formatter.HuShenFormatter;
import com.belrovia.wealth.financechart.listener.IKlineLeftListener;
import com.belrovia.wealth.financechart.model.biz.kline.KLinePointModel;
import com.belrovia.wealth.financechart.model.chart.ChartBaseDataModel;
import com.belrovia.wealth.financechart.model.chart.LabelModel;
import com.belrovia.wealth.financechart.model.chart.LineModel;
import com.belrovia.wealth.financechart.model.chart.PointModel;
import com.belrovia.wealth.financechart.model.chart.RegionGridModel;

import java.util.List;

/**
 * Receives chart data and crosshair events through IKlineLeftListener and renders them as a narrow
 * axis strip.
 */
public class KLineLeftView extends View implements IKlineLeftListener{

    private Context mContext = null;
    private Formatter mFormatter;
    private Rect mContentRect = new Rect();
    private Paint mTextPaint = new Paint();
    private Paint mLabelPaint = new Paint();
    /**
     * True only between onMoveLabelBegin and onMoveLabelEnd; onDraw uses it to decide whether to
     * paint the crosshair value box.
     */
    private boolean isMove;
    /**
     * Stays null until the first non-null onValueUpdate; every draw path returns early while it is
     * null.
     */
    private ChartBaseDataModel mChartBaseDataModel;
    /**
     * Vertical centre of the crosshair value box, in this view's coordinates, as passed to
     * onMoveLabelBegin.
     */
    private float mPoint;
    private String mValue;
    /**
     * Supplied with each crosshair event and may be null, in which case the box falls back to
     * colour resources.
     */
    private ChartConfig mConfig;
    /**
     * Reused for every crosshair box so onDraw builds no new Rect each frame.
     */
    private Rect labelTop = new Rect();
    /**
     * Space kept above and below the upper region's ruler; init sets it to 5 dip.
     */
    protected int topBottomPadding;

    /**
     * Both constructors store the context before init, because init converts dip values through
     * mContext.
     */
    public KLineLeftView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public KLineLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * 自适应剩余空间当前字号宽度
     */
    private void adaptText(String text, int extraWidth, int maxSize,
                                    int minSize, Paint textPaint, int maxWidth) {
        if (TextUtils.isEmpty(text) || textPaint == null ||
                minSize <= 0 || maxSize <= 0 || maxWidth <= 0) {
            return;
        }
        int textSize = maxSize;
        while (textSize >= minSize) {
            textPaint.setTextSize(StockGraphicsUtils.dip2px(mContext,textSize));
            float availableSpace = maxWidth - StockGraphicsUtils.calcTextWidth(textPaint,text)-extraWidth;
            if (availableSpace > 0) {
                break;
            }
            textSize--;
        }
    }

    /**
     * 检查formatter对象
     */
    private void checkFormatter() {
        if (mFormatter == null) {
            mFormatter = new HuShenFormatter();
        }
        if (mChartBaseDataModel.rawData !=null){
            // rawData must hold KLinePointModel items; only the first point is read to decide the
            // precision.
            List<KLinePointModel> currentKLineRegionPointList = (List<KLinePointModel>) mChartBaseDataModel.rawData;
            if (currentKLineRegionPointList.size() > 0) {
                String pointStr = currentKLineRegionPointList.get(0).region1Point;
                if (pointStr != null && !"".equals(pointStr)) {
                    // The precision comes from the second '|'-separated field of region1Point; for
                    // a string "a|0.01" that field is "0.01". With fewer than two fields the
                    // formatter keeps its current precision.
                    String[] kArray = pointStr.split("\\|");
                    if (kArray.length > 1) {
                        mFormatter.setPrecise(Formatter.getPreciseFromStr(kArray[1]));
                    }
                }
            }
        }
    }

    /**
     * 区域二数据转换
     */
    private void convertRegion2Data() {
        RegionGridModel regionGrid = new RegionGridModel();
        float rulerValue;
        int row = mChartBaseDataModel.region2Model.config.row;
        int lineNum = row + 1;
        // Value step between adjacent ruler lines; with row 4, max 500 and min 100 this gives 400
        // / 4 = 100.
        rulerValue = (mChartBaseDataModel.region2Model.maxMinPoint.max - mChartBaseDataModel.region2Model.maxMinPoint.min) / (lineNum - 1);
        float value;
        int spaceWidth = StockGraphicsUtils.dip2px(mContext, 3);
        // Each pass resizes mTextPaint to fit one ruler value; the paint ends with the size fitted
        // for the last value, the minimum, and that size is what every label built below records.
        for (int i = 0; i < lineNum; i++) {
            value = mChartBaseDataModel.region2Model.maxMinPoint.max - i * rulerValue;
            adaptText(mFormatter.getRegion2MarkValue(value + ""), spaceWidth, 12, 5, mTextPaint, mContentRect.width());
        }
        // rowType chooses the label layout: 1 gives max and min, 2 gives max plus a magnitude
        // unit, 3 gives max, a centred zero and min, 4 gives fixed 80/50/20 levels with grid
        // lines, and any other value gives max plus the formatter's unit.
        switch (mChartBaseDataModel.region2Model.regionGridModel.rowType) {
            case 1:
                LabelModel labelTop = new LabelModel();
                labelTop.textSize= (int) mTextPaint.getTextSize();
                labelTop.textColor = mChartBaseDataModel.region2Model.config.colorTextLeft;
                labelTop.text = mFormatter.getRegion2MarketNum(mChartBaseDataModel.region2Model.maxMinPoint.max);
                // The stored axisX right-aligns the text against the region's inner left edge;
                // drawRegion2LeftText recomputes x itself and reads only axisY.
                labelTop.axisX = mChartBaseDataModel.region2Model.innerRect.left - StockGraphicsUtils.calcTextWidth(mTextPaint, labelTop.text);
                labelTop.axisY = mChartBaseDataModel.region2Model.innerRect.top + StockGraphicsUtils.calcTextHeight(mTextPaint, labelTop.text) / 2;

                LabelModel labelBottom = new LabelModel();
                labelBottom.textSize = (int) mTextPaint.getTextSize();
                labelBottom.textColor = mChartBaseDataModel.region2Model.config.colorTextLeft;
                labelBottom.text = mFormatter.getRegion2MarketNum(mChartBaseDataModel.region2Model.maxMinPoint.min);
                labelBottom.axisX = mChartBaseDataModel.region2Model.innerRect.left - StockGraphicsUtils.calcTextWidth(mTextPaint, labelBottom.text);
                labelBottom.axisY = mChartBaseDataModel.region2Model.innerRect.bottom - StockGraphicsUtils.calcTextHeight(mTextPaint, labelBottom.text) / 2;

                regionGrid.leftLabelModels.add(labelTop);
                regionGrid.leftLabelModels.add(labelBottom);
                break;
            case 2:
                LabelModel btcLabelTop = new LabelModel();
                btcLabelTop.textSize = (int) mTextPaint.getTextSize();
                btcLabelTop.textColor = mChartBaseDataModel.region2Model.config.colorTextLeft;
                btcLabelTop.text = mFormatter.getRegion2MarketNum(mChartBaseDataModel.region2Model.maxMinPoint.max);
                btcLabelTop.axisX = mChartBaseDataModel.region2Model.innerRect.left - StockGraphicsUtils.calcTextWidth(mTextPaint, btcLabelTop.text);
                btcLabelTop.axisY = mChartBaseDataModel.region2Model.innerRect.top + StockGraphicsUtils.calcTextHeight(mTextPaint, btcLabelTop.text) / 2;
                LabelModel btcLabelBottom = new LabelModel();
                // The unit depends only on max: above 100000000 it is "亿", above 10000 it is "万",
                // otherwise empty, so a max of 25000 shows "万".
                if (mChartBaseDataModel.region2Model.maxMinPoint.max > 100000000) {
                    btcLabelBottom.text = "亿";
                } else if (mChartBaseDataModel.region2Model.maxMinPoint.max > 10000) {
                    btcLabelBottom.text = "万";
                } else {
                    btcLabelBottom.text = "";
                }
                btcLabelBottom.textSize = (int) mTextPaint.getTextSize();
                btcLabelBottom.textColor = mChartBaseDataModel.region2Model.config.colorTextLeft;
                btcLabelBottom.axisX  = mChartBaseDataModel.region2Model.innerRect.left - StockGraphicsUtils.calcTextWidth(mTextPaint, btcLabelBottom.text);
                // Unlike the other bottom labels, this one is lifted by the full text height
                // rather than half of it.
                btcLabelBottom.axisY = mChartBaseDataModel.region2Model.innerRect.bottom - StockGraphicsUtils.calcTextHeight(mTextPaint, btcLabelBottom.text);
                regionGrid.leftLabelModels.add(btcLabelTop);
                regionGrid.leftLabelModels.add(btcLabelBottom);
                break;
            case 3:
                LabelModel normalLabelTop = new LabelModel();
                normalLabelTop.textSize = (int) mTextPaint.getTextSize();
                normalLabelTop.textColor = mChartBaseDataModel.region2Model.config.colorTextLeft;
                // This test holds only when max is exactly zero, in which case the top label shows
                // a fixed "0.01" instead of the formatted max.
                if (Math.abs(mChartBaseDataModel.region2Model.maxMinPoint.max - 0) == 0){
                    normalLabelTop.text = "0.01";
                } else {
                    normalLabelTop.text = mFormatter.getRegion2MarketNum(mChartBaseDataModel.region2Model.maxMinPoint.max);
                }
                normalLabelTop.axisX = mChartBaseDataModel.region2Model.innerRect.left - StockGraphicsUtils.calcTextWidth(mTextPaint, normalLabelTop.text);
                normalLabelTop.axisY = mChartBaseDataModel.region2Model.innerRect.top+ StockGraphicsUtils.calcTextHeight(mTextPaint, normalLabelTop.text) / 2;
                LabelModel normalLabelCenter = new LabelModel();
                normalLabelCenter.textSize = (int) mTextPaint.getTextSize();
                normalLabelCenter.text = "0.0";
                normalLabelCenter.textColor = mChartBaseDataModel.region2Model.config.colorTextLeft;
                normalLabelCenter.axisX = mChartBaseDataModel.region2Model.innerRect.left - StockGraphicsUtils.calcTextWidth(mTextPaint, normalLabelCenter.text);
                // The centre label is a fixed "0.0" placed at the vertical middle of the inner
                // rect, with no text-height adjustment.
                normalLabelCenter.axisY = mChartBaseDataModel.region2Model.innerRect.top + (mChartBaseDataModel.region2Model.innerRect.height()) / 2;
                LabelModel normalLabelBottom = new LabelModel();
                normalLabelBottom.textSize = (int) mTextPaint.getTextSize();
                normalLabelBottom.textColor = mChartBaseDataModel.region2Model.config.colorTextLeft;
                // This formatted text is overwritten by the branch just below, which alone decides
                // the bottom label.
                normalLabelBottom.text = mFormatter.getRegion2MarketNum(mChartBaseDataModel.region2Model.maxMinPoint.min);
                if (Math.abs(mChartBaseDataModel.region2Model.maxMinPoint.min - 0) == 0){
                    normalLabelBottom.text = "-0.01";
                } else {
                    normalLabelBottom.text = mFormatter.getRegion2MarketNum(mChartBaseDataModel.region2Model.maxMinPoint.min);
                }
                normalLabelBottom.axisX = mChartBaseDataModel.region2Model.innerRect.left - StockGraphicsUtils.calcTextWidth(mTextPaint, normalLabelBottom.text);
                normalLabelBottom.axisY = mChartBaseDataModel.region2Model.innerRect.bottom - StockGraphicsUtils.calcTextHeight(mTextPaint, normalLabelBottom.text) / 2;

                regionGrid.leftLabelModels.add(normalLabelTop);
                regionGrid.leftLabelModels.add(normalLabelCenter);
                regionGrid.leftLabelModels.add(normalLabelBottom);
                break;
            case 4:
                float defaultMax = 100;
                float valueMax = mChartBaseDataModel.region2Model.maxMinPoint.max;
                float valueMin = mChartBaseDataModel.region2Model.maxMinPoint.min;
                // A max that is zero or below 80 is replaced by 100, so the 80 line stays inside
                // the region. With max 60 and min 0 the scale becomes 0 to 100.
                valueMax = (valueMax == 0 || valueMax < 80) ?defaultMax:
                        valueMax;
                LabelModel leftLabelModel1 = new LabelModel();
                leftLabelModel1.text = "80";
                leftLabelModel1.textSize = (int) mTextPaint.getTextSize();
                leftLabelModel1.textColor = mChartBaseDataModel.region2Model.config.colorTextLeft;
                leftLabelModel1.axisX = mChartBaseDataModel.region2Model.innerRect.left - StockGraphicsUtils.calcTextWidth(mTextPaint, leftLabelModel1.text);
                // Each fixed level is placed by linear interpolation between valueMax at the top
                // and valueMin at the bottom of the inner rect.
                leftLabelModel1.axisY = getRowType4RulerAxisY(valueMax, valueMin, mChartBaseDataModel.region2Model.innerRect.top,
                        mChartBaseDataModel.region2Model.innerRect.height(), 80f);
                LabelModel leftLabelModel2 = new LabelModel();
                leftLabelModel2.text = "50";
                leftLabelModel2.textSize = (int) mTextPaint.getTextSize();
                leftLabelModel2.textColor = mChartBaseDataModel.region2Model.config.colorTextLeft;
                leftLabelModel2.axisX = mChartBaseDataModel.region2Model.innerRect.left - StockGraphicsUtils.calcTextWidth(mTextPaint, leftLabelModel2.text);
                leftLabelModel2.axisY = getRowType4RulerAxisY(valueMax, valueMin, mChartBaseDataModel.region2Model.innerRect.top,
                        mChartBaseDataModel.region2Model.innerRect.height(), 50f);
                LabelModel leftLabelModel3 = new LabelModel();
                leftLabelModel3.text = "20";
                leftLabelModel3.textSize = (int) mTextPaint.getTextSize();
                leftLabelModel3.textColor = mChartBaseDataModel.region2Model.config.colorTextLeft;
                leftLabelModel3.axisX = mChartBaseDataModel.region2Model.innerRect.left - StockGraphicsUtils.calcTextWidth(mTextPaint, leftLabelModel3.text);
                leftLabelModel3.axisY = getRowType4RulerAxisY(valueMax, valueMin, mChartBaseDataModel.region2Model.innerRect.top,
                        mChartBaseDataModel.region2Model.innerRect.height(), 20f);
                regionGrid.leftLabelModels.add(leftLabelModel1);
                regionGrid.leftLabelModels.add(leftLabelModel2);
                regionGrid.leftLabelModels.add(leftLabelModel3);
                // Each of the three horizontal grid lines spans the inner rect's full width at the
                // y of the matching label, so label and line stay aligned.
                LineModel lineModelGird1 = new LineModel();
                lineModelGird1.fillColor = mChartBaseDataModel.region2Model.config.colorGridHorizontol;
                PointModel pointModelLeft1Grid1 = new PointModel();
                pointModelLeft1Grid1.axisX = mChartBaseDataModel.region2Model.innerRect.left;
                pointModelLeft1Grid1.axisY = leftLabelModel1.axisY;
                PointModel pointModelRight1Grid2 = new PointModel();
                pointModelRight1Grid2.axisX = mChartBaseDataModel.region2Model.innerRect.right;
                pointModelRight1Grid2.axisY = leftLabelModel1.axisY;
                LineModel lineModelGrid2 = new LineModel();
                lineModelGrid2.fillColor = mChartBaseDataModel.region2Model.config.colorGridHorizontol;
                PointModel pointModelLeft2Grid1 = new PointModel();
                pointModelLeft2Grid1.axisX = mChartBaseDataModel.region2Model.innerRect.left;
                pointModelLeft2Grid1.axisY = leftLabelModel2.axisY;
                PointModel pointModelRight2Grid2 = new PointModel();
                pointModelRight2Grid2.axisX = mChartBaseDataModel.region2Model.innerRect.right;
                pointModelRight2Grid2.axisY = leftLabelModel2.axisY;
                LineModel lineModelGrid3 = new LineModel();
                lineModelGrid3.fillColor = mChartBaseDataModel.region2Model.config.colorGridHorizontol;
                PointModel pointModelLeft3Grid1 = new PointModel();
                pointModelLeft3Grid1.axisX = mChartBaseDataModel.region2Model.innerRect.left;
                pointModelLeft3Grid1.axisY = leftLabelModel3.axisY;
                PointModel pointModelRight3Grid2 = new PointModel();
                pointModelRight3Grid2.axisX = mChartBaseDataModel.region2Model.innerRect.right;
                pointModelRight3Grid2.axisY = leftLabelModel3.axisY;
                lineModelGird1.points.add(pointModelLeft1Grid1);
                lineModelGird1.points.add(pointModelRight1Grid2);

                lineModelGrid2.points.add(pointModelLeft2Grid1);
                lineModelGrid2.points.add(pointModelRight2Grid2);

                lineModelGrid3.points.add(pointModelLeft3Grid1);
                lineModelGrid3.points.add(pointModelRight3Grid2);
                regionGrid.horizontalLineModels.add(lineModelGird1);
                regionGrid.horizontalLineModels.add(lineModelGrid2);
                regionGrid.horizontalLineModels.add(lineModelGrid3);
                break;
            default:
                LabelModel curLabel = new LabelModel();
                curLabel.textSize = (int) mTextPaint.getTextSize();
                curLabel.textColor = mChartBaseDataModel.region2Model.config.colorTextLeft;
                // The max is converted to a string before formatting, and the unit label is
                // derived from the same string.
                curLabel.text = mFormatter.getRegion2MarkValue(mChartBaseDataModel.region2Model.maxMinPoint.max + "");
                LabelModel unitLable = new LabelModel();
                unitLable.text = mFormatter.getRegion2MarkUnit(mChartBaseDataModel.region2Model.maxMinPoint.max+"");
                unitLable.textSize = (int) mTextPaint.getTextSize();
                unitLable.textColor = mChartBaseDataModel.region2Model.config.colorTextLeft;
                unitLable.axisX = mChartBaseDataModel.region2Model.innerRect.left - StockGraphicsUtils.calcTextWidth(mTextPaint, unitLable.text);
                unitLable.axisY = mChartBaseDataModel.region2Model.innerRect.bottom - StockGraphicsUtils.calcTextHeight(mTextPaint, unitLable.text) / 2;
                curLabel.axisX = mChartBaseDataModel.region2Model.innerRect.left - StockGraphicsUtils.calcTextWidth(mTextPaint, curLabel.text);
                curLabel.axisY = mChartBaseDataModel.region2Model.innerRect.top+ StockGraphicsUtils.calcTextHeight(mTextPaint, curLabel.text) / 2;
                regionGrid.leftLabelModels.add(curLabel);
                regionGrid.leftLabelModels.add(unitLable);
                break;
        }
        mChartBaseDataModel.region2Model.regionGridModel =regionGrid;
    }

    /**
     * 绘制十字线边框
     */
    private void drawCrossLineLabelBox(Canvas canvas){
        if (canvas == null || mChartBaseDataModel==null || TextUtils.isEmpty(mValue)) return;
        int rectColor = mConfig != null ? mConfig.colorFloatBoxFill
                : ContextCompat.getColor(getContext(),R.color.chart_scroll_text_box_color);
        mLabelPaint.setColor(rectColor);
        float labelHalfWidth = StockGraphicsUtils.calcTextWidth(mLabelPaint, mValue)/2;
        float labelHalfHeight= StockGraphicsUtils.calcTextHeight(mLabelPaint, mValue)/2;
        labelTop.left = mContentRect.right-StockGraphicsUtils.dip2px(mContext,40);
        labelTop.top = (int)(mPoint - labelHalfHeight - StockGraphicsUtils.dip2px(mContext, 1.5f));
        labelTop.right = mContentRect.right;
        labelTop.bottom = (int)(mPoint + labelHalfHeight + StockGraphicsUtils.dip2px(mContext, 1.5f));
        // Clamping keeps the box between the top of the upper region and the bottom of the lower
        // region. When it is clamped, the box is rebuilt from that edge with 3 dip of total
        // padding, so it keeps its height.
        if (labelTop.top<mChartBaseDataModel.region1Model.innerRect.top){
            labelTop.top = mChartBaseDataModel.region1Model.innerRect.top;
            labelTop.bottom =(int) (labelTop.top + labelHalfHeight*2 + StockGraphicsUtils.dip2px(mContext, 3));
        } else if (labelTop.bottom > mChartBaseDataModel.region2Model.innerRect.bottom){
            labelTop.bottom = mChartBaseDataModel.region2Model.innerRect.bottom;
            labelTop.top = (int)(labelTop.bottom - labelHalfHeight*2 - StockGraphicsUtils.dip2px(mContext,3));
        }
        canvas.drawRect(labelTop, mLabelPaint);
        int topFontColor = mConfig != null ? mConfig.colorFloatBoxText
                : ContextCompat.getColor(getContext(),R.color.chart_scroll_text_color);
        mLabelPaint.setColor(topFontColor);
        // The text is refitted to the box width with 3 dip of margin, then its size is measured
        // again so the centring below uses the final font size.
        adaptText(String.valueOf(mValue),StockGraphicsUtils.dip2px(mContext,3),12,5,mLabelPaint,labelTop.width());
        labelHalfWidth = StockGraphicsUtils.calcTextWidth(mLabelPaint, mValue)/2;
        labelHalfHeight = StockGraphicsUtils.calcTextHeight(mLabelPaint, mValue)/2;
        canvas.drawText(String.valueOf(mValue), labelTop.centerX() -labelHalfWidth , labelTop.centerY()
                + labelHalfHeight, mLabelPaint);
    }

    /**
     * 绘制区域2左侧文字
     */
    private void drawRegion2LeftText(Canvas canvas) {
        if (mChartBaseDataModel == null || canvas == null) {
            return;
        }
        if (mChartBaseDataModel.region2Model.regionGridModel.leftLabelModels.size() > 0) {
            // The paint takes its size and colour from the first label; adaptText may then shrink
            // the size again for each label in turn.
            mTextPaint.setTextSize(mChartBaseDataModel.region2Model.regionGridModel.leftLabelModels.get(0).textSize);
            mTextPaint.setColor(mChartBaseDataModel.region2Model.regionGridModel.leftLabelModels.get(0).textColor);
            for (LabelModel curLabelModel : mChartBaseDataModel.region2Model.regionGridModel.leftLabelModels) {
                int spaceWidth = StockGraphicsUtils.dip2px(mContext, 3);
                adaptText(curLabelModel.text, spaceWidth, 12, 5, mTextPaint, mContentRect.width());
                // The x position is recomputed so the label's right edge meets this view's right
                // edge.
                float axisX = mContentRect.right - StockGraphicsUtils.calcTextWidth(mTextPaint, curLabelModel.text);
                // Stored y values are shifted by the content top and the upper region's top
                // padding before drawing.
                canvas.drawText(curLabelModel.text, axisX, curLabelModel.axisY + mContentRect.top + mChartBaseDataModel.region1Model.config.topPanningLeftContent, mTextPaint);
            }
        }
    }

    /**
     * Maps targetValue linearly onto the region: with max 100, min 0, startY 10 and height 200, a
     * target of 80 gives 10 + 200 * 20 / 100 = 50. maxValue must differ from minValue or the
     * result is not a finite number.
     */
    private static float getRowType4RulerAxisY(float maxValue,float minValue,int startY,int regionHeight,float targetValue){
        return startY + regionHeight * (maxValue - targetValue) / (maxValue - minValue);
    }

    /**
     * 绘制区域一左侧文字
     */
    public void drawRegion1LeftText(Canvas canvas) {
        if (mChartBaseDataModel == null || canvas == null) {
            return;
        }
        mTextPaint.setColor(mChartBaseDataModel.region1Model.config.colorTextLeft);
        int validHeight = mChartBaseDataModel.region1Model.innerRect.height() - topBottomPadding * 2;
        int lineNum = mChartBaseDataModel.region1Model.config.row + 1;
        // This is integer division on validHeight, so config.row must be positive or it throws.
        float regionHeight = validHeight / mChartBaseDataModel.region1Model.config.row;
        float rulerValue = (mChartBaseDataModel.region1Model.maxMinPoint.max - mChartBaseDataModel.region1Model.maxMinPoint.min) / (lineNum - 1);
        float lastValue;
        checkFormatter();
        int spaceWidth = StockGraphicsUtils.dip2px(mContext, 3);
        //自适应出所有坐标值的字号保证全部能够展现完全
        float curMinTextSize = Float.MAX_VALUE;
        // This first pass finds the smallest fitted size across all ruler values, so every value
        // is drawn at one common size that fits the widest text.
        for (int j = 0; j < lineNum; j++) {
            // With row 4, max 110 and min 100, the step is 2.5 and the values are 110, 107.5, 105,
            // 102.5 and 100.
            lastValue = mChartBaseDataModel.region1Model.maxMinPoint.max - j * rulerValue;
            adaptText(mFormatter.getRegion1MarketNum(lastValue), spaceWidth, 12, 5, mTextPaint, mContentRect.width());
            curMinTextSize =  mTextPaint.getTextSize()<curMinTextSize?mTextPaint.getTextSize():curMinTextSize;
        }
        mTextPaint.setTextSize(curMinTextSize);
        for (int i = 0; i < lineNum; i++) {
            float value = mChartBaseDataModel.region1Model.maxMinPoint.max - i * rulerValue;
            String valueStr = mFormatter.getRegion1MarketNum(value);
            float axisX = mContentRect.right - StockGraphicsUtils.calcTextWidth(mTextPaint, valueStr);
            float axisY;
            // The top value is pushed below the region top by its full text height, and the bottom
            // value sits its baseline above the bottom padding. Middle values are centred
            // vertically on their grid line, which sits at top + topBottomPadding + i *
            // regionHeight.
            if (i == 0) {
                axisY = mChartBaseDataModel.region1Model.innerRect.top + StockGraphicsUtils.calcTextHeight(mTextPaint, valueStr)+ mChartBaseDataModel.region1Model.config.topPanningLeftContent;
            } else if (i == (lineNum - 1)) {
                axisY = mChartBaseDataModel.region1Model.innerRect.bottom - mChartBaseDataModel.region1Model.config.bottomPanningLeftContent;
            } else {
                axisY = mChartBaseDataModel.region1Model.innerRect.top + topBottomPadding + i * regionHeight + StockGraphicsUtils.calcTextHeight(mTextPaint, valueStr) / 2;
            }
            canvas.drawText(valueStr, axisX, axisY, mTextPaint);
        }
    }

    /**
     * Both paints start at 12 dip with anti-aliasing; the label paint fills, which the crosshair
     * box needs for its background rectangle.
     */
    private void init() {
        topBottomPadding = StockGraphicsUtils.dip2px(mContext, 5);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(StockGraphicsUtils.dip2px(mContext, 12));
        mLabelPaint.setAntiAlias(true);
        mLabelPaint.setStyle(Paint.Style.FILL);
        mLabelPaint.setTextSize(StockGraphicsUtils.dip2px(mContext, 12));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRegion1LeftText(canvas);
        drawRegion2LeftText(canvas);
        if (isMove){
            drawCrossLineLabelBox(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The content rect covers the whole view from its own origin; every draw method reads its
        // width and right edge, so it is valid only after the first layout.
        mContentRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void onMoveLabelBegin(float point, String string, ChartConfig config) {
        mPoint = point;
        mValue = string;
        isMove = true;
        mConfig = config;
        invalidate();
    }

    @Override
    public void onMoveLabelEnd() {
        isMove = false;
        invalidate();
    }

    @Override
    public void onValueUpdate(ChartBaseDataModel model) {
        if (model!=null){
            mChartBaseDataModel = model;
            checkFormatter();
            convertRegion2Data();
            invalidate();
        }
    }
    /**
     * The new formatter is used directly by the upper region's labels at the next draw. The lower
     * region's labels only change at the next onValueUpdate, which also resets the formatter's
     * precision from the data.
     */
    public void  setFormatter(Formatter formatter){
        mFormatter = formatter;
    }
}
