/*
 * Draws the K-line chart's canvas layers. Region 1 holds candles, indicator lines, grid and dashed
 * guide lines, and a latest-price line. Region 2 holds pillars and lines, or a loading/error
 * overlay when its point count differs from region 1's candle count. setData stores the chart
 * model, and every draw helper reads it through mChartBaseDataModel and paints onto mCanvas.
 * Subclasses call these helpers from drawLayer1–3 and hand the left, right, top and bottom
 * sub-strategies the same model. The shared mDrawPaint is reconfigured by each helper before use.
 */
package com.belrovia.wealth.financechart.strategy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.financechart.R;
import com.belrovia.wealth.financechart.StockGraphicsUtils;
import com.belrovia.wealth.financechart.core.ISubStrategy;
import com.belrovia.wealth.financechart.core.render.CandleRender;
import com.belrovia.wealth.financechart.core.render.PillarRender;
import com.belrovia.wealth.financechart.formatter.Formatter;
import com.belrovia.wealth.financechart.listener.IKlineLeftListener;
import com.belrovia.wealth.financechart.model.chart.CandleModel;
import com.belrovia.wealth.financechart.model.chart.ChartBaseDataModel;
import com.belrovia.wealth.financechart.model.chart.LineModel;
import com.belrovia.wealth.financechart.model.chart.PillarListModel;
import com.belrovia.wealth.financechart.model.chart.PillarModel;
import com.belrovia.wealth.financechart.model.chart.PointModel;

import java.util.ArrayList;
import java.util.List;

public class KLineBaseStrategy extends BaseCanvasStrategy {

    private static final String TAG = "KlineBaseStrategy";

    protected Context mContext;
    protected Paint mDrawPaint = new Paint();

    //绘图Path对象
    protected List<Path> region1LinePaths = new ArrayList<>();
    /**
     * Path objects kept between redraws and refilled by drawLine, one per line in region 1 or
     * region 2.
     */
    protected List<Path> region2LinePaths = new ArrayList<>();

    //左侧视图策略
    protected ISubStrategy mLeftStrategy;
    //左侧视图刷新监听
    protected IKlineLeftListener mIKlineLeftListener;

    //右侧视图策略
    protected ISubStrategy mRightStrategy;

    //顶部文字策略
    protected ISubStrategy mTopStrategy;

    //底部文字策略
    protected ISubStrategy mBottomStrategy;

    /**
     * True only while the last drawLoadingView call drew the spinner; isRegion2Loading() reports
     * it.
     */
    private boolean isRegion2Loading = false;
    /**
     * Spinner angle; it grows by 30 on each loading redraw and is applied modulo 360.
     */
    private float region2Loadingdegrees = 0;

    //构造方法
    public KLineBaseStrategy(Context context) {
        mContext = context;
    }

    @Override
    public void setRightStrategy(ISubStrategy rightStrategy) {
        mRightStrategy = rightStrategy;
    }

    @Override
    public void setTopStrategy(ISubStrategy topStrategy) {
        mTopStrategy = topStrategy;
    }

    @Override
    public void setBottomStrategy(ISubStrategy bottomStrategy) {
        mBottomStrategy = bottomStrategy;
    }

    @Override
    public void setData(ChartBaseDataModel data) {
        super.setData(data);
        // The left-view listener is told of each new non-null model right after the superclass
        // stores it.
        if (mChartBaseDataModel != null && mIKlineLeftListener != null) {
            mIKlineLeftListener.onValueUpdate(mChartBaseDataModel);
        }
    }

    @Override
    public void setLeftStrategy(ISubStrategy leftStrategy) {
        this.mLeftStrategy = leftStrategy;
    }

    @Override
    public void setFormatter(Formatter formatter) {

    }

    public void setLeftViewListener(IKlineLeftListener listener) {
        this.mIKlineLeftListener = listener;
    }

    /**
     * Only lines with pointsInterval above 0.01 are drawn, each from points 0 to 1, so every such
     * line needs at least two points.
     */
    protected void drawRegion1DashHorizontal() {
        // 画虚线
        if (mChartBaseDataModel.region1Model.regionGridModel.dashHorizontalLineModels.size() > 0) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            for (LineModel grayLine : mChartBaseDataModel.region1Model.regionGridModel.dashHorizontalLineModels) {
                if (grayLine.pointsInterval > 0.01f) {
                    paint.setColor(grayLine.fillColor);
                    paint.setStrokeWidth(StockGraphicsUtils.dip2px(mContext, 1));

                    Path grayPath = new Path();
                    grayPath.moveTo(grayLine.points.get(0).axisX, grayLine.points.get(0).axisY);
                    grayPath.lineTo(grayLine.points.get(1).axisX, grayLine.points.get(1).axisY);

                    float normalLineWidth = StockGraphicsUtils.dip2px(mContext, 4);
                    float normalGapLineWidth = StockGraphicsUtils.dip2px(mContext, 3);
                    // Pattern is 4dp dash and 3dp gap repeated, and pointsInterval is the phase,
                    // shifting where the pattern starts along the line.
                    paint.setPathEffect(new DashPathEffect(new float[]{normalLineWidth, normalGapLineWidth,
                            normalLineWidth, normalGapLineWidth}, grayLine.pointsInterval));
                    paint.setStyle(Paint.Style.STROKE);
                    mCanvas.drawPath(grayPath, paint);
                }
            }
        }
    }

    //画区域1水平网格
    protected void drawRegion1GridHorizontal() {
        // Lines with pointsInterval above 0.01 are drawn dashed as in drawRegion1DashHorizontal,
        // and the rest solid.
        if (mChartBaseDataModel.region1Model.regionGridModel.horizontalLineModels.size() > 0) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            for (LineModel grayLine : mChartBaseDataModel.region1Model.regionGridModel.horizontalLineModels) {
                if (grayLine.pointsInterval > 0.01f) {
                    paint.setColor(grayLine.fillColor);
                    paint.setStrokeWidth(StockGraphicsUtils.dip2px(mContext, 1));
                    Path grayPath = new Path();
                    grayPath.moveTo(grayLine.points.get(0).axisX, grayLine.points.get(0).axisY);
                    grayPath.lineTo(grayLine.points.get(1).axisX, grayLine.points.get(1).axisY);

                    float normalLineWidth = StockGraphicsUtils.dip2px(mContext, 4);
                    float normalGapLineWidth = StockGraphicsUtils.dip2px(mContext, 3);
                    paint.setPathEffect(new DashPathEffect(new float[]{normalLineWidth, normalGapLineWidth,
                            normalLineWidth, normalGapLineWidth}, grayLine.pointsInterval));
                    paint.setStyle(Paint.Style.STROKE);
                    mCanvas.drawPath(grayPath, paint);
                } else {
                    // Solid lines use the first horizontal line's color and a 0.5dp stroke,
                    // whatever their own fillColor is.
                    paint.setColor(mChartBaseDataModel.
                            region1Model.regionGridModel.horizontalLineModels.get(0).fillColor);
                    paint.setStrokeWidth(StockGraphicsUtils.dip2px(mContext, 0.5f));
                    mCanvas.drawLine(grayLine.points.get(0).axisX, grayLine.points.get(0).axisY
                            , grayLine.points.get(1).axisX, grayLine.points.get(1).axisY, paint);
                }
            }
        }
    }

    //画折线
    protected void drawLine(List<LineModel> lineList, List<Path> region1LinePaths) {
        LoggerFactory.getTraceLogger().debug(TAG, "drawLine");

        if (mChartBaseDataModel == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "not draw drawRegion1Line, char data is null");
        }

        // Paths in the passed list are reset and reused by index, and new ones are appended when
        // lineList has more lines. With 3 stored paths and 5 lines, paths 0–2 are refilled and two
        // are added. Surplus paths stay empty.
        int pathCount = region1LinePaths.size();
        int currentPathCount = 0;
        if (pathCount > 0) {
            for (Path path : region1LinePaths) {
                path.reset();
            }
        }

        mDrawPaint.setAntiAlias(true);
        mDrawPaint.setStrokeWidth(StockGraphicsUtils.dip2px(mContext, 1));
        mDrawPaint.setStyle(Paint.Style.STROKE);
        // colorAlpha must be set after any color, because Paint.setColor replaces alpha too; it is
        // reapplied per line below.
        mDrawPaint.setAlpha(mChartBaseDataModel.colorAlpha);

        Path linePath;

        //draw lines
        currentPathCount = lineList.size();

        for (int index = 0; index < currentPathCount; index++) {
            if (index >= pathCount) {
                linePath = new Path();
                region1LinePaths.add(linePath);
            } else {
                linePath = region1LinePaths.get(index);
            }

            LineModel lineModel = lineList.get(index);

            int pointsCount = lineModel.points.size();
            boolean isFirstPoint = true;

            for (int pointIndex = 0; pointIndex < pointsCount; pointIndex++) {
                PointModel point = lineModel.points.get(pointIndex);

                // Empty points are skipped, and the first non-empty one starts the path. A gap of
                // empty points is therefore bridged by one straight segment to the next real
                // point.
                if (!point.isEmpty) {
                    if (isFirstPoint) {
                        linePath.moveTo(point.axisX, point.axisY);
                        isFirstPoint = false;
                    } else {
                        linePath.lineTo(point.axisX, point.axisY);
                    }
                }
            }

            mDrawPaint.setColor(lineModel.fillColor);
            // Reapplied because setColor on the previous line overwrote the alpha.
            mDrawPaint.setAlpha(mChartBaseDataModel.colorAlpha);
            mCanvas.drawPath(linePath, mDrawPaint);
        }
    }


    //画区域1的股票轨道图
    protected void drawRegion1Pillar() {
        LoggerFactory.getTraceLogger().info(TAG, "drawRegion1Pillar");

        if (mChartBaseDataModel == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "drawRegion1Pillar->chart data is null");
        }

        mDrawPaint.setAntiAlias(true);
        mDrawPaint.setStrokeWidth(StockGraphicsUtils.dip2px(mContext, 1));

        // Only the first drawingNum candles of each list are drawn; indices past the list's size
        // are skipped.
        int drawNum = mChartBaseDataModel.region1Model.config.drawingNum;
        for (PillarListModel pillarListModel : mChartBaseDataModel.region1Model.pillarList) {
            int pillarsCount = pillarListModel.pillars.size();

            for (int index = 0; index < drawNum; index++) {
                if (pillarsCount <= index) {
                    continue;
                }
                // Each candle gets a slot 2×unit wide, and the renderer gets the slot's first-half
                // right edge. With left 10, unit 4 and index 3, startX is 34 and endX is 38, and
                // the next candle's endX is 46.
                float startX = mChartBaseDataModel.region1Model.innerRect.left + index * 2.0f * mChartBaseDataModel.region1Model.unit;
                float endX = startX + mChartBaseDataModel.region1Model.unit;

                // Every region-1 pillar must be a CandleModel, or the cast throws.
                CandleModel pillarModel = (CandleModel) pillarListModel.pillars.get(index);

                CandleRender candleRender = new CandleRender(mContext);
                // The candle renderer receives the region's top and the unit, and a new renderer
                // is made for each candle.
                candleRender.setData(pillarModel, mChartBaseDataModel.region1Model.innerRect.top, endX, mChartBaseDataModel.region1Model.unit);
                candleRender.setCanvas(mCanvas);
                candleRender.setPaint(mDrawPaint);
                candleRender.draw();
            }
        }
    }

    //画区域2的股票轨道图
    protected void drawRegion2Pillar() {
        LoggerFactory.getTraceLogger().info(TAG, "drawRegion2Pillar");

        mDrawPaint.setAntiAlias(true);
        mDrawPaint.setStrokeWidth(StockGraphicsUtils.dip2px(mContext, 1));

        for (PillarListModel pillarListModel : mChartBaseDataModel.region2Model.pillarList) {
            int pillarsCount = pillarListModel.pillars.size();

            // Unlike region 1, all pillars are walked with no drawingNum cap, and empty ones are
            // skipped.
            for (int index = 0; index < pillarsCount; index++) {
                if (pillarListModel.pillars.get(index).isEmpty) {
                    continue;
                }
                float startX = mChartBaseDataModel.region2Model.innerRect.left + index * 2.0f * mChartBaseDataModel.region2Model.unit;
                float endX = startX + mChartBaseDataModel.region2Model.unit;

                PillarModel pillarModel = pillarListModel.pillars.get(index);

                PillarRender pillarRender = new PillarRender(mContext);
                pillarRender.setType(pillarListModel.type);
                // Pillars get the whole inner rect and their list's type, and use the same 2×unit
                // slot spacing as candles.
                pillarRender.setData(pillarModel, mChartBaseDataModel.region2Model.innerRect, endX, mChartBaseDataModel.region2Model.unit);
                pillarRender.setCanvas(mCanvas);
                pillarRender.setPaint(mDrawPaint);
                pillarRender.draw();
            }
        }
    }

    /**
     * Returns true when it drew the overlay, so the caller skips region-2 pillars and lines.
     * Region 1's count comes from the first pillar list. Region 2's count comes from the first
     * line's points, or else the first pillar list, or else 0. For example, 120 candles against 0
     * region-2 points is a mismatch.
     */
    protected boolean drawLoadingView() {
        //区域2数据点数与区域1不一致时，绘制加载中或错误提示
        boolean willDrawLoadingView = (mChartBaseDataModel.region1Model.pillarList.size() > 0 ? mChartBaseDataModel.region1Model.pillarList.get(0).pillars.size() : 0) != (mChartBaseDataModel.region2Model.lineList.size() > 0 ? mChartBaseDataModel.region2Model.lineList.get(0).points.size() : mChartBaseDataModel.region2Model.pillarList.size() > 0 ? mChartBaseDataModel.region2Model.pillarList.get(0).pillars.size() : 0);

        // State 1 draws the rotating spinner and "loading" text, and any other nonzero state draws
        // centered error text. With equal counts or state 0, nothing is drawn.
        if (willDrawLoadingView && region2LoadingState != 0) {
            Paint textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(mChartBaseDataModel.region2Model.config.colorTextLeft);
            textPaint.setTextSize(StockGraphicsUtils.dip2px(mContext, 13));

            if (region2LoadingState == 1) {
                isRegion2Loading = true;
                final String loadingStr = "加载中";
                // The bitmap is chosen by whether colorAlpha is 255, and it is decoded fresh on
                // each call and recycled after drawing.
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                        mChartBaseDataModel.colorAlpha != 255 ?
                                R.drawable.af_progressbar_bg : R.drawable.af_progressbar_dark_bg);
                Rect loadingRect = new Rect();
                int hMargin = StockGraphicsUtils.dip2px(mContext, 3);
                // Width of the spinner, gap and text together is used to center the group. With
                // 20, 3 and 39 px, viewWidth is 62, so the spinner starts 31 px left of the
                // center.
                int viewWidth = StockGraphicsUtils.dip2px(mContext, 20) + hMargin +
                        StockGraphicsUtils.calcTextWidth(textPaint, loadingStr);
                loadingRect.left = mChartBaseDataModel.region2Model.innerRect.centerX() - viewWidth / 2;
                loadingRect.top = mChartBaseDataModel.region2Model.innerRect.centerY()
                        - StockGraphicsUtils.dip2px(mContext, 10);
                loadingRect.right = loadingRect.left + StockGraphicsUtils.dip2px(mContext, 20);
                loadingRect.bottom = loadingRect.top + StockGraphicsUtils.dip2px(mContext, 20);

                float cX = (loadingRect.left + loadingRect.right) / 2.0f;
                float cY = (loadingRect.top + loadingRect.bottom) / 2.0f;
                mCanvas.save();
                // Rotation is about the spinner's own center and is undone by restore, so the text
                // is drawn upright.
                mCanvas.rotate(region2Loadingdegrees % 360, cX, cY);
                mCanvas.drawBitmap(bitmap, null, loadingRect, mDrawPaint);
                mCanvas.restore();

                // Baseline is the spinner's vertical center plus half the text height, less 2dp,
                // to sit the text level with the icon.
                mCanvas.drawText(loadingStr, loadingRect.right + hMargin, loadingRect.centerY()
                                + StockGraphicsUtils.calcTextHeight(textPaint, loadingStr) / 2 -
                                StockGraphicsUtils.dip2px(mContext, 2)
                        , textPaint);
                // Each redraw advances the spinner by 30°, so 12 redraws make a full turn.
                region2Loadingdegrees += 30;
                bitmap.recycle();
            } else {
                isRegion2Loading = false;
                final String errorStr = "- 暂时无法获取数据 -";
                mCanvas.drawText(errorStr,
                        mChartBaseDataModel.region2Model.innerRect.centerX() -
                                StockGraphicsUtils.calcTextWidth(textPaint, errorStr) / 2,
                        mChartBaseDataModel.region2Model.innerRect.centerY()
                                + StockGraphicsUtils.calcTextHeight(textPaint, errorStr) / 2 -
                                StockGraphicsUtils.dip2px(mContext, 2),
                        textPaint);
            }
            // Reached only when an overlay was drawn.
            return true;
        } else {
            isRegion2Loading = false;
        }


        return false;
    }

    //画最新价格
    protected void drawLatestPrice(List<PillarListModel> pillarList) {
        if (mChartBaseDataModel != null && pillarList != null) {
            Paint pricePath = new Paint();
            pricePath.setStyle(Paint.Style.STROKE);
            pricePath.setAntiAlias(true);
            if (mChartBaseDataModel.isNight) {
                pricePath.setColor(Color.parseColor("#E2780E"));
            } else {
                pricePath.setColor(Color.parseColor("#F68300"));
            }
            pricePath.setStrokeWidth(StockGraphicsUtils.dip2px(mContext, 1));
            pricePath.setPathEffect(
                    new DashPathEffect(new float[]{StockGraphicsUtils.dip2px(mContext, 4),
                            StockGraphicsUtils.dip2px(mContext, 3)}, 0));
            Path pPath = new Path();

            // latestPrice is used as a y pixel coordinate, not a price value. The line is drawn
            // only when it lies strictly between the inner rect's top and bottom.
            float latestPrice = mChartBaseDataModel.region1Model.latestPrice;

            if (latestPrice < mChartBaseDataModel.region1Model.innerRect.bottom && latestPrice > mChartBaseDataModel.region1Model.innerRect.top) {
                LoggerFactory.getTraceLogger().info(TAG, "model.latestPrice =" + latestPrice);
                // Starts at x 0 rather than the inner rect's left and runs to its right edge.
                pPath.moveTo(0, latestPrice);
                pPath.lineTo(mChartBaseDataModel.region1Model.innerRect.right, latestPrice);

                mCanvas.save();
                mCanvas.drawPath(pPath, pricePath);
                mCanvas.restore();
            }

        } else {
            LoggerFactory.getTraceLogger().warn(TAG, "drawLateestPrice mChartBaseDataModel or pillarList is null");
        }
    }


    @Override
    public boolean closeCache() {
        // Always false.
        return false;
    }

    @Override
    public void drawLayer1() {
        // Only warns; the subclasses' drawLayer1 recheck the canvas and data themselves.
        if (mCanvas == null || mChartBaseDataModel == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "drawLayer1->data: " + mChartBaseDataModel + ", canvas: " + mCanvas);
        }
    }

    @Override
    public void drawLayer2() {

    }

    @Override
    public void drawLayer3() {

    }

    //unit值在x轴的比值
    public float getUnit() {
        // Needs setData to have stored a model, since it dereferences it directly.
        return mChartBaseDataModel.region1Model.unit;
    }

    @Override
    public boolean isRegion2Loading() {
        return isRegion2Loading;
    }

}
