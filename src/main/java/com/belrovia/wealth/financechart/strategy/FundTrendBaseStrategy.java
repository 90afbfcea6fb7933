/*
 * Draws a two-region trend chart from the shared chart data model in three layers. Layer 1 holds
 * horizontal and vertical grid lines plus top and bottom labels. Layer 2 holds the trend lines,
 * dashed horizontal guides and left labels; layer 3 and preDraw draw nothing. If the layers run in
 * number order, lines sit over the grid and left labels over the lines. The context serves only
 * dip-to-pixel conversion, and four side sub-strategies are held through setters.
 */
package com.belrovia.wealth.financechart.strategy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.belrovia.wealth.financechart.StockGraphicsUtils;
import com.belrovia.wealth.financechart.core.ISubStrategy;
import com.belrovia.wealth.financechart.formatter.Formatter;
import com.belrovia.wealth.financechart.model.chart.LabelModel;
import com.belrovia.wealth.financechart.model.chart.LineModel;
import com.belrovia.wealth.financechart.model.chart.PointModel;

import java.util.ArrayList;
import java.util.List;

public class  FundTrendBaseStrategy extends BaseCanvasStrategy {

    /**
     * In this code the context is only passed to StockGraphicsUtils.dip2px to turn dp sizes into
     * pixels.
     */
    protected Context mContext;
    protected ISubStrategy mLeftStrategy;
    protected ISubStrategy mRightStrategy;
    protected ISubStrategy mTopStrategy;
    protected ISubStrategy mBottomStrategy;
    public FundTrendBaseStrategy(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void preDraw(Canvas mCanvas) {

    }

    @Override
    public void drawLayer1() {
        drawRegionGridHorizontal();
        drawRegionGridVertical();
        drawRegionGridTopLabel();
        drawRegionGridBottomLabel();
    }

    @Override
    public void drawLayer2() {
        // Lines are drawn only when region 1 has at least one line, and only then is
        // dataHasBeenDrawn set. Region 2 lines alone are never drawn.
        if (mChartBaseDataModel.region1Model.lineList.size() > 0) {
            drawRegionLine();
            mChartBaseDataModel.dataHasBeenDrawn = true;
        }
        if (mChartBaseDataModel.region1Model.regionGridModel.dashHorizontalLineModels.size() > 0) {
            drawRegionDashHorizontal();
        }
        // Left labels come after the lines and guides in this layer, so they stay readable over
        // them.
        drawRegionGridLeftLabel();
    }

    @Override
    public void drawLayer3() {

    }

    @Override
    public boolean closeCache() {
        return false;
    }

    @Override
    public void setFormatter(Formatter formatter) {

    }

    @Override
    public void setLeftStrategy(ISubStrategy leftStrategy) {
        mLeftStrategy = leftStrategy;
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

    /**
     * 横向
     * 类型：
     * 虚线
     * 实线
     */
    private void drawRegionGridHorizontal() {
        // Region 1 horizontal grid lines are drawn one by one with per-line style. Each model must
        // hold at least two points; only points 0 and 1 are used as the segment's ends.
        final int size = mChartBaseDataModel.region1Model.regionGridModel.horizontalLineModels.size();
        if (size > 0) {
            for (int index = 0; index < size; index++) {
                LineModel lineModel = mChartBaseDataModel.region1Model.regionGridModel.horizontalLineModels.get(index);
                // A pointsInterval above 0.01 selects a dashed line, and the same value becomes
                // the DashPathEffect phase that shifts where the pattern starts.
                if (lineModel.pointsInterval > 0.01f) {//如果是虚线
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setColor(lineModel.fillColor);
                    paint.setStrokeWidth(StockGraphicsUtils.dip2px(mContext, 1));
                    Path path = new Path();
                    path.moveTo(lineModel.points.get(0).axisX, lineModel.points.get(0).axisY);
                    path.lineTo(lineModel.points.get(1).axisX, lineModel.points.get(1).axisY);
                    float a = StockGraphicsUtils.dip2px(mContext, 4);
                    float b = StockGraphicsUtils.dip2px(mContext, 3);
                    // The dash pattern is 4 dp on, 3 dp off, repeated. At a density of 2 this
                    // gives {8, 6, 8, 6} pixels.
                    float[] intervalLineArray = new float[]{a, b, a, b};
                    paint.setPathEffect(new DashPathEffect(intervalLineArray, lineModel.pointsInterval));
                    paint.setStyle(Paint.Style.STROKE);
                    mCanvas.drawPath(path, paint);
                } else {
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setColor(lineModel.fillColor);
                    // Alpha is applied only when positive, after setColor. A zero or negative
                    // alpha keeps the alpha already in fillColor.
                    if (lineModel.alpha > 0) {
                        paint.setAlpha(lineModel.alpha);
                    }
                    // Solid grid lines are 1 pixel wide, not 1 dp, unlike the dashed branch.
                    paint.setStrokeWidth(1);
                    mCanvas.drawLine(lineModel.points.get(0).axisX, lineModel.points.get(0).axisY, lineModel.points.get(1).axisX, lineModel.points.get(1).axisY, paint);
                }
            }
        }
        // Region 2 lines share one 0.5 dp paint whose color comes from the first model, so
        // per-line colors beyond the first are ignored.
        if (mChartBaseDataModel.region2Model.regionGridModel.horizontalLineModels.size() > 0) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(StockGraphicsUtils.dip2px(mContext, 0.5f));
            paint.setColor(mChartBaseDataModel.region2Model.regionGridModel.horizontalLineModels.get(0).fillColor);
            for (LineModel lineModel : mChartBaseDataModel.region2Model.regionGridModel.horizontalLineModels) {
                mCanvas.drawLine(lineModel.points.get(0).axisX, lineModel.points.get(0).axisY, lineModel.points.get(1).axisX, lineModel.points.get(1).axisY, paint);
            }
        }
    }

    /**
     * 竖向
     */
    private void drawRegionGridVertical() {
        final int size1 = mChartBaseDataModel.region1Model.regionGridModel.verticalLineModels.size();
        if (size1 > 0) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // Setting the color also sets its alpha, so an alpha applied for one line does not
            // carry into the next line on the shared paint.
            for (int index = size1 - 1; index >= 0; index--) {
                LineModel lineModel = mChartBaseDataModel.region1Model.regionGridModel.verticalLineModels.get(index);
                paint.setColor(lineModel.fillColor);
                if (lineModel.alpha > 0) {
                    paint.setAlpha(lineModel.alpha);
                }
                paint.setStrokeWidth(lineModel.lineWidth);
                mCanvas.drawLine(lineModel .points.get(0).axisX, lineModel.points.get(0).axisY, lineModel .points.get(1).axisX, lineModel .points.get(1).axisY, paint);
            }
        }
        final int size2 = mChartBaseDataModel.region2Model.regionGridModel.verticalLineModels.size();
        if (mChartBaseDataModel.region2Model.regionGridModel.verticalLineModels.size() > 0) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            for (int index = size2 - 1; index >= 0; index--) {
                LineModel lineModel = mChartBaseDataModel.region2Model.regionGridModel.verticalLineModels.get(index);
                paint.setColor(lineModel.fillColor);
                if (lineModel.alpha > 0) {
                    paint.setAlpha(lineModel.alpha);
                }
                paint.setStrokeWidth(lineModel.lineWidth);
                mCanvas.drawLine(lineModel.points.get(0).axisX, lineModel.points.get(0).axisY, lineModel.points.get(1).axisX, lineModel.points.get(1).axisY, paint);
            }
        }
    }



    /**
     * 画顶部标签  点+文字
     */
    private void drawRegionGridTopLabel() {
        // Each top label is preceded by a 3 dp radius dot in the color of the region 1 line at the
        // same index. Region 1 therefore needs at least as many lines as there are top labels, or
        // get throws IndexOutOfBoundsException.
        if (mChartBaseDataModel.region1Model.regionGridModel.topLabelModels.size() > 0) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            for (int index = 0; index < mChartBaseDataModel.region1Model.regionGridModel.topLabelModels.size(); index++) {
                LabelModel labelModel = mChartBaseDataModel.region1Model.regionGridModel.topLabelModels.get(index);
                paint.setColor(mChartBaseDataModel.region1Model.lineList.get(index).fillColor);
                // The dot is centered 5 dp left of the text start and half the measured text
                // height above the baseline, so it sits level with the text's middle.
                mCanvas.drawCircle(labelModel.axisX - StockGraphicsUtils.dip2px(mContext, 5), labelModel.axisY - StockGraphicsUtils.calcTextHeight(paint, labelModel.text) / 2, StockGraphicsUtils.dip2px(mContext, 3), paint);
                paint.setColor(labelModel.textColor);
                paint.setTextSize(labelModel.textSize);
                mCanvas.drawText(labelModel.text, labelModel.axisX, labelModel.axisY, paint);
            }
        }
    }

    /**
     * 画底部标签
     */
    private void drawRegionGridBottomLabel() {
        // Bottom labels come from region 2 when it has any and from region 1 only otherwise, never
        // both. All of them use the first label's text size and the region's bottom text color.
        if (mChartBaseDataModel.region2Model.regionGridModel.bottomLabelModels.size() > 0) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(mChartBaseDataModel.region2Model.config.colorTextBottom);
            paint.setTextSize(mChartBaseDataModel.region2Model.regionGridModel.bottomLabelModels.get(0).textSize);
            for (LabelModel labelModel : mChartBaseDataModel.region2Model.regionGridModel.bottomLabelModels) {
                mCanvas.drawText(labelModel.text, labelModel.axisX, labelModel.axisY, paint);
            }
        } else if (mChartBaseDataModel.region1Model.regionGridModel.bottomLabelModels.size() > 0) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(mChartBaseDataModel.region1Model.config.colorTextBottom);
            paint.setTextSize(mChartBaseDataModel.region1Model.regionGridModel.bottomLabelModels.get(0).textSize);
            for (LabelModel labelModel : mChartBaseDataModel.region1Model.regionGridModel.bottomLabelModels) {
                mCanvas.drawText(labelModel.text, labelModel.axisX, labelModel.axisY, paint);
            }
        }
    }

    /**
     * 左侧标签
     */
    private void drawRegionGridLeftLabel() {
        // Unlike bottom labels, left labels of both regions are drawn, each region with its own
        // left text color and its first label's text size.
        if (mChartBaseDataModel.region1Model.regionGridModel.leftLabelModels.size() > 0) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(mChartBaseDataModel.region1Model.config.colorTextLeft);
            paint.setTextSize(mChartBaseDataModel.region1Model.regionGridModel.leftLabelModels.get(0).textSize);
            for (LabelModel labelModel : mChartBaseDataModel.region1Model.regionGridModel.leftLabelModels) {
                mCanvas.drawText(labelModel.text, labelModel.axisX, labelModel.axisY, paint);
            }
        }
        if (mChartBaseDataModel.region2Model.regionGridModel.leftLabelModels.size() > 0) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(mChartBaseDataModel.region2Model.config.colorTextLeft);
            paint.setTextSize(mChartBaseDataModel.region2Model.regionGridModel.leftLabelModels.get(0).textSize);
            for (LabelModel labelModel : mChartBaseDataModel.region2Model.regionGridModel.leftLabelModels) {
                mCanvas.drawText(labelModel.text, labelModel.axisX, labelModel.axisY, paint);
            }
        }
    }

    /**
     * 绘制横向虚线
     */
    private void drawRegionDashHorizontal() {
        if (mChartBaseDataModel.region1Model.regionGridModel.dashHorizontalLineModels.size() > 0) {
            for (LineModel lineModel : mChartBaseDataModel.region1Model.regionGridModel.dashHorizontalLineModels) {
                // Models above the 0.01 interval get the same 4 dp / 3 dp dash as the horizontal
                // grid. The rest are drawn solid at 0.5 dp, thinner than solid grid lines.
                if (lineModel.pointsInterval > 0.01f) {
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setColor(lineModel.fillColor);
                    paint.setStrokeWidth(StockGraphicsUtils.dip2px(mContext, 1));
                    Path path = new Path();
                    path.moveTo(lineModel.points.get(0).axisX, lineModel.points.get(0).axisY);
                    path.lineTo(lineModel.points.get(1).axisX, lineModel.points.get(1).axisY);
                    float a = StockGraphicsUtils.dip2px(mContext, 4);
                    float b = StockGraphicsUtils.dip2px(mContext, 3);
                    float[] intervalLineArray = new float[]{a, b, a, b};
                    paint.setPathEffect(new DashPathEffect(intervalLineArray, lineModel.pointsInterval));
                    paint.setStyle(Paint.Style.STROKE);
                    mCanvas.drawPath(path, paint);
                } else {
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setColor(lineModel.fillColor);
                    paint.setStrokeWidth(StockGraphicsUtils.dip2px(mContext, 0.5f));
                    mCanvas.drawLine(lineModel.points.get(0).axisX, lineModel.points.get(0).axisY, lineModel.points.get(1).axisX, lineModel.points.get(1).axisY, paint);
                }
            }
        }
    }

    /**
     * 绘制矩形色块
     */
    protected void drawRectColor(Rect rect, int color) {
        // The paint keeps its default fill style, so the whole rect is filled in the given color,
        // without antialiasing.
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(StockGraphicsUtils.dip2px(mContext, 0.5f));
        mCanvas.drawRect(rect, paint);
    }


    /**
     * 支持：多分时线
     * 绘制分时图
     */
    protected void drawRegionLine() {
        Paint paint = new Paint();
        List<Path> pathList = new ArrayList<Path>();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);//描边不填充
        // Same back-to-front walk as the subclass: region 2 lines from last to first, then region
        // 1 lines from last to first, so region 1's first line is painted last and lies on top.
        for (int index = mChartBaseDataModel.region1Model.lineList.size()+mChartBaseDataModel.region2Model.lineList.size()-1; index >= 0; index--) {
            Path path = new Path();
            pathList.add(path);
            LineModel lineModel = index < mChartBaseDataModel.region1Model.lineList.size()
                    ? mChartBaseDataModel.region1Model.lineList.get(index)
                    : mChartBaseDataModel.region2Model.lineList.get(index - mChartBaseDataModel.region1Model.lineList.size());
            paint.setStrokeWidth(lineModel.lineWidth);//设置描边宽度
            int size = lineModel.points.size();
            // The first point opens the path and every later point extends it. With a single point
            // the path has no segment and nothing is visible.
            boolean setStart = true;
            for (int i = 0; i < size; i++) {
                PointModel pointModel = lineModel.points.get(i);
                if (setStart) {
                    setStart = false;
                    path.moveTo(pointModel.axisX, pointModel.axisY);
                } else {
                    path.lineTo(pointModel.axisX, pointModel.axisY);
                }
            }
            // Color and stroke width are reset on the shared paint for each line, so no style
            // carries over from the line drawn before it.
            paint.setColor(lineModel.fillColor);
            mCanvas.drawPath(path, paint);
        }
    }

}
