/*
 * Draws the legend row above region 1, one colored dot and "name: value" text per region-1 line.
 * Values are read from the model's raw K-line list with KLineUtil. Without a long press the last
 * data point is shown. During a long press the pressed point is shown, its visible index offset by
 * startNum. drawLayer1 feeds the static draw method the selected index stored by setSelectedItem.
 * Items are laid out left to right by summing each item's returned width.
 */
package com.belrovia.wealth.financechart.strategy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.financechart.StockGraphicsUtils;
import com.belrovia.wealth.financechart.model.biz.kline.KLinePointModel;
import com.belrovia.wealth.financechart.model.chart.ChartBaseDataModel;
import com.belrovia.wealth.financechart.model.chart.LineModel;
import com.belrovia.wealth.financechart.util.KLineUtil;

import java.util.List;

public class KLineHorizontalTopStrategy extends BaseTopStrategy {

    private static final String TAG = KLineHorizontalTopStrategy.class.getSimpleName();

    private int mSelectedItem;

    public KLineHorizontalTopStrategy(Context context) {
        super(context);
    }

    @Override
    public void drawLayer1() {

        if (mChartBaseDataModel != null && mCanvas != null) {
            LoggerFactory.getTraceLogger().info(TAG, "drawRegion1TopText");
            // Uses the mSelectedItem stored by setSelectedItem, so that setter must run before a
            // redraw for the legend to follow the press.
            draw(mSelectedItem, isLongPress, mChartBaseDataModel, mCanvas, mTopPaint, mContext);
        }
    }

    /**
     * 绘制区域1顶部各条线的图例文字
     *
     */
    public static void draw(int selectedItem, boolean isLongPress, ChartBaseDataModel chartBaseDataModel, Canvas canvas, Paint paint, Context context) {
        if (context == null || chartBaseDataModel == null || canvas == null || paint == null) {
            return;
        }
        List<KLinePointModel> region1KLineDatas = null;
        // rawData is treated as the K-line point list only when it is a List, and the element type
        // is not checked. Other raw data draws no legend.
        if (chartBaseDataModel.rawData instanceof List) {
            region1KLineDatas = (List<KLinePointModel>) chartBaseDataModel.rawData;
        }

        if (region1KLineDatas != null) {
            int countWidth = 0;
            int size = region1KLineDatas.size();
            int selectItem = 0;
            if (!isLongPress) {
                selectItem = size - 1;
            } else {
                // The visible index is converted to an absolute one. With startNum 40 and a press
                // on the 5th visible candle, selectItem is 45. An index outside the list draws
                // nothing.
                selectItem = selectedItem + chartBaseDataModel.startNum;
            }
            if (selectItem >= 0 && selectItem < size) {
                // Each line reads its value from the data column starting at 8 and counting up, in
                // the order of region1Model.lineList.
                int index = 8;
                for (LineModel lineModel : chartBaseDataModel.region1Model.lineList) {
                    // countWidth accumulates each item's width and tells the next item where to
                    // start.
                    countWidth += drawRegion1TopTextSubItem(chartBaseDataModel, region1KLineDatas, lineModel.name, selectItem,
                            index, countWidth, lineModel.fillColor, isLongPress, canvas, paint, context);
                    index++;
                }
            }
        }
    }

    /**
     * 绘制顶部图例文字中的一项，返回其占用宽度
     *
     */
    private static int drawRegion1TopTextSubItem(ChartBaseDataModel chartBaseDataModel, List<KLinePointModel> region1KLineDatas, String strPrefix, int selectedItem,
                                                 int index, int curCountWidth, int fillColor, boolean isLongPress, Canvas canvas, Paint paint, Context context) {
        if (region1KLineDatas == null || region1KLineDatas.size() == 0 || canvas == null || paint == null || context == null) {
            return 0;
        }
        int credit = 0;
        int top = chartBaseDataModel.region1Model.innerRect.top;
        int left = chartBaseDataModel.region1Model.innerRect.left;

        int size = region1KLineDatas.size();
        String text = strPrefix + ": ";
        if (region1KLineDatas == null || size == 0) {
            text += "--";
        } else {
            // Emptiness is tested on the selected value, which equals the latest value when not
            // long-pressing, because selectItem is then the last index.
            String selectedCurrentValue = KLineUtil.getStringValue(region1KLineDatas, selectedItem, index);
            String latestCurrentValue = KLineUtil.getStringValue(region1KLineDatas, region1KLineDatas.size() - 1, index);

            if (!TextUtils.isEmpty(selectedCurrentValue)) {
                if (isLongPress) {
                    text += selectedCurrentValue;
                } else {
                    text += latestCurrentValue;
                }
            } else {
                text += "--";
            }
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);

        float startX;
        if (curCountWidth == 0) {
            startX = left;
        } else {
            // Every item after the first starts 10dp past the running width total. With density 1,
            // a first item 80 px wide puts the second at x 90.
            startX = curCountWidth + StockGraphicsUtils.dip2px(context, 10);
        }

        // Returned width is 20dp plus the text width and covers the dot, the gap and the label.
        float sumWidth = StockGraphicsUtils.dip2px(context, 20) + StockGraphicsUtils.calcTextWidth(paint, text);
        //绘制圆点
        canvas.drawCircle(startX + StockGraphicsUtils.dip2px(context, 3), top - StockGraphicsUtils.calcTextHeight(paint, text) / 2
                        - StockGraphicsUtils.dip2px(context, 5),
                StockGraphicsUtils.dip2px(context, 3), paint);
        // Label text switches to the top text color after the dot. The text starts at startX+8dp
        // with its baseline 5dp above the inner rect.
        paint.setColor(chartBaseDataModel.region1Model.config.colorTextTop);
        //绘制文字
        canvas.drawText(text, startX + StockGraphicsUtils.dip2px(context, 8), top - StockGraphicsUtils.dip2px(context, 5),
                paint);
        credit = (int) sumWidth;
        return credit;
    }

    @Override
    public void setSelectedItem(int selectedItem) {
        this.mSelectedItem = selectedItem;
    }
}
