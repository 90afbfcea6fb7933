/*
 * Strokes each trend line of both chart regions as one polyline on top of the grid and labels that
 * the fund-trend base strategy draws, and reports caching as off. It runs through the
 * drawRegionLine hook that the base calls from its second layer.
 */
package com.belrovia.wealth.financechart.strategy;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;

import com.belrovia.wealth.financechart.model.chart.LineModel;
import com.belrovia.wealth.financechart.model.chart.PointModel;

import java.util.ArrayList;
import java.util.List;

public class FiveDaysTimeSharingStrategy extends FundTrendBaseStrategy {



    public FiveDaysTimeSharingStrategy(Context mContext) {
        super(mContext);
    }

    @Override
    public boolean closeCache() {
        // Returning false keeps caching off for this strategy.
        return false;
    }
    /**
     * 绘制分时图
     */
    @Override
    protected void drawRegionLine() {
        Paint paint = new Paint();
        List<Path> pathList = new ArrayList<Path>();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);//描边不填充
        for (int index = mChartBaseDataModel.region1Model.lineList.size()+mChartBaseDataModel.region2Model.lineList.size()-1; index >= 0; index--) {
            Path path = new Path();
            pathList.add(path);
            LineModel lineModel = index < mChartBaseDataModel.region1Model.lineList.size()
                    ? mChartBaseDataModel.region1Model.lineList.get(index)
                    : mChartBaseDataModel.region2Model.lineList.get(index - mChartBaseDataModel.region1Model.lineList.size());
            // The single Paint is reused for every line, so stroke width and color are set again
            // for each line before it is drawn.
            paint.setStrokeWidth(lineModel.lineWidth);//设置描边宽度
            int size = lineModel.points.size();
            // The first point starts the path with moveTo and later points join it with lineTo. A
            // line with no points leaves an empty path, which draws nothing.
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
            paint.setColor(lineModel.fillColor);
            mCanvas.drawPath(path, paint);
        }
    }
}
