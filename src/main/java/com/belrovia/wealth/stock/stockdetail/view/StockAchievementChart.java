/*
 * Draws a performance composition chart for a stock detail page. The first data group is drawn as
 * vertical bars with period names beneath them, and up to two further groups as connected lines
 * with dots. A left value axis covers "numberic" groups and a right percent axis covers "percent"
 * groups, with a legend row at the bottom and an optional header tag with a pointer. onLayout
 * sizes chartRect and topOffset, and calcDarwingData stores the data and requests a redraw. onDraw
 * then paints the legend, bars, lines, axes and header in that order. animateY drives phaseY for
 * the bars and phaseV for the lines from 0 to 1, and the lines start halfway through.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.secuprod.biz.service.gw.stockv50.model.PerformanceItemV50PB;
import com.alipay.secuprod.biz.service.gw.stockv50.model.PeriodItemV50PB;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.ThemeUtils;
import com.belrovia.wealth.stock.stockdetail.util.StockGraphicsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个股详情页 业绩构成图 View
 */
public class StockAchievementChart extends View implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Starts at 25 and is replaced in onLayout; every vertical position adds it, which shifts the
     * whole plot down to leave room for the header tag.
     */
    private int topOffset = 25;
    
    /**
     * Bar height multiplier. yAnimator reaches it by the property name "phaseY", which relies on
     * the setPhaseY/getPhaseY pair keeping those names.
     */
    protected float phaseY = 1.0f;
    /**
     * Multiplier on each line point's distance from the zero line. lineAnimator animates it
     * through setPhaseV.
     */
    protected float phaseV = 1.0f;
    
    private ObjectAnimator yAnimator;
    private ObjectAnimator lineAnimator;
    
    /**
     * Drawing area with origin 0,0. It is empty until onLayout sets it to the measured width and
     * to the measured height minus topOffset.
     */
    private Rect               chartRect;
    /**
     * Index 0 is drawn as bars and indexes 1 and 2 as lines; any groups beyond the third are
     * ignored everywhere.
     */
    private List<PerformanceItemV50PB> dataList;
    /**
     * Holds the canvas passed to onDraw so the helper draw methods can use it; it is only
     * meaningful while onDraw is running.
     */
    private Canvas             canvas;
    private Context            context;
    private int                barColor;
    private int                textColor;
    private int                axisColor;
    private int                lineColor;

    private int                tagColor;
    /**
     * Rebuilt by drawPeriodBars on each draw, with one rectangle per bar in period order;
     * drawSecondaryLines reads it by period index.
     */
    private ArrayList<Rect>    rectsList;
    /**
     * Lines are skipped while this is false; it becomes true once lineAnimator is running, or
     * through setDrawLine.
     */
    private boolean            drawLine = false;
    private String             headerText;
    private String             headerUnit;
    /**
     * Kept as text and used to divide the left-axis labels; an empty value or "0" leaves the
     * labels unscaled.
     */
    private String             scaleFactor;

    public StockAchievementChart(Context context) {
        super(context);
        setResource(context);
    }

    public StockAchievementChart(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setResource(context);
    }

    /**
     * Derives a padded value range from the first group and maps it onto the plot height. Each
     * period gets a bar drawn from the zero line with its name underneath, and its touch rectangle
     * is recorded. A horizontal zero axis is drawn last.
     */
    private void drawPeriodBars() {
        //业绩构成图表 以第一组数据为标准
        PerformanceItemV50PB item = dataList.get(0);
        // On this early return rectsList is not reassigned, so it still holds whatever the
        // previous draw left in it.
        if(item == null || item.periodItemList == null) {
            return;
        }
        rectsList = new ArrayList<Rect>();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        float maxValue = computeMax(item.periodItemList);
        float minValue = computeMin(item.periodItemList);
        float high;
        float low;
        boolean isNagative;
        // Three cases. All values non-negative gives 0..1.2×max, and all non-positive gives
        // 1.2×min..0. Mixed signs stretch both ends by 20%. Example: max 50, min -20 gives high
        // 60, low -24 and isNagative true.
        if (minValue >= 0) {
            isNagative = false;
            high = maxValue;
            low = 0;
            high=(float) (high*1.2);// 上浮 20%
        } else if (maxValue <= 0) {
            isNagative = false;
            high = 0;
            low = minValue;
            low=(float) (low*1.2);
        } else {
            isNagative = true;
            high = maxValue;
            low = minValue;
            high=(float) (high*1.2);
            low=(float) (low*1.2);
        }
        int margin = StockGraphicsUtils.a(context, 0);
        float op = high - low;
        // op is zero only when every value is zero. Forcing high and op to 1 avoids dividing by
        // zero and puts the zero line at the bottom of topH.
        if (op == 0) {
            high = 1;
            op = 1;
        }
        // The "* 3 / 5" runs in int arithmetic before the conversion to float.
        float topH = (chartRect.height() * 3 / 5 - 2 * margin - StockGraphicsUtils.a(
                context, 10));
        // Pixels from the plot top down to the zero line, and from the zero line to the bottom.
        // Example: high 60, op 84, topH 420 gives 300 above and 120 below.
        float tempChartHeight = (high * topH / op);
        float tempBottomH =((op-high) * topH / op);

        int size = item.periodItemList.size();
        // The bars' band starts one fifth of the way down the chart; from four fifths down is the
        // label and legend row.
        int topMargin = (chartRect.height() / 5) + topOffset;
        int bottomMargin = (chartRect.height() * 4 / 5) + topOffset;
        int leftMargin = StockGraphicsUtils.a(context, 50);
        int rightMargin = StockGraphicsUtils.a(context, 50);
        // Integer division splits the width into nine slots. Bar i fills slot 2i, so five bars
        // fill slots 0, 2, 4, 6 and 8 with gaps between them.
        float step = (chartRect.width() - rightMargin - leftMargin) / 9;
        float zero = topMargin + margin + tempChartHeight;
        // 画bar
        for (int i = 0; i < size; i++) {
            PeriodItemV50PB barItem = item.periodItemList.get(i);
            Rect rect = new Rect();
            rect.top = topMargin;
            rect.left = (int) (leftMargin + step * 2 * i);
            rect.right = (int) (rect.left + step);
            rect.bottom = bottomMargin - StockGraphicsUtils.a(context, 10);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(barColor);
            // An empty or literal "null" value is overwritten with "0" in the model item itself,
            // so the data passed in is changed. Any other non-numeric text makes parseFloat throw.
            if(TextUtils.isEmpty(barItem.value) || "null".equals(barItem.value)) {
                barItem.value = "0";
            }
            float currValue = Float.parseFloat(barItem.value);
            // Top edge for a positive value: the zero line minus the value's share of topH, scaled
            // by phaseY so the bar grows as the animation runs. Example: value 50, topH 420, op 84
            // gives 250 px above zero.
            float v = rect.top + margin+tempChartHeight
                    - topH * currValue / op * phaseY;
            if (isNagative) {
                //有正有负 从0位置开始画
                if (currValue >= 0) {
                    canvas.drawRect(rect.left + margin, v,
                            rect.right - margin, zero, paint);
                } else {
                    // Both currValue and low are negative, so h comes out positive. Example: -20 ×
                    // 120 / -24 gives 100 px below zero.
                    float h = currValue * tempBottomH / low * phaseY;
                    canvas.drawRect(rect.left + margin,
                            zero, rect.right - margin, zero + h,paint);
                }

            } else {
                // When all values are non-negative, the bar runs down to the slot rectangle's
                // bottom edge rather than to the zero line.
                if(low >=0) {
                    canvas.drawRect(rect.left + margin, v, rect.right - margin, rect.bottom - margin, paint);
                } else {//非正数 从0位置向下画
                    // When all values are non-positive, high is 0 and zero sits at the plot top; v
                    // falls below it, so the bar hangs down from zero.
                    canvas.drawRect(rect.left + margin, zero, rect.right - margin, v, paint);
                }
            }
            // The touch area runs from v to the slot bottom whatever the sign of the value.
            Rect touchRect = new Rect();
            touchRect.top = (int) v;
            touchRect.left = rect.left + margin;
            touchRect.right = rect.right - margin;
            touchRect.bottom = rect.bottom - margin;

            // 画文字
            String barText = barItem.name;
            // A new paint is made for the label, and after the loop this text paint is reused for
            // the axis, so the axis must set its own style, color and stroke.
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(textColor);
            paint.setTextSize(StockGraphicsUtils.a(context, 10));
            int textWidth = StockGraphicsUtils.a(paint, barText);
            int textHeight = StockGraphicsUtils.b(paint, barText);
            // Centres the period name under the bar by subtracting half its measured width from
            // the slot's centre.
            canvas.drawText(barText, rect.centerX() - textWidth / 2, textHeight + rect.bottom + StockGraphicsUtils.a(context, 7), paint);
            rectsList.add(touchRect);

        }

        // 画0轴
        Path path = new Path();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(axisColor);
        paint.setStrokeWidth(StockGraphicsUtils.a(context, 1));
        int offset = StockGraphicsUtils.a(context, 5);
        // The axis extends offset beyond the bar area on both sides, at the zero-line height.
        path.moveTo(leftMargin - offset, zero);
        path.lineTo(chartRect.width() - rightMargin + offset,zero);
        canvas.drawPath(path, paint);
    }

    /**
     * chartRect starts empty here and only gets a size in onLayout. The line and header tag colors
     * come from the same resource.
     */
    private void setResource(Context context){
        this.context = context;
        chartRect = new Rect();
        lineColor = ThemeUtils.b(context, R.color.c_efb400);
        axisColor = ThemeUtils.b(context, R.color.c_e8e8e8);
        barColor = ThemeUtils.b(context, R.color.c_a6d7f9);
        textColor = ThemeUtils.b(context, R.color.c_999999);
        tagColor = ThemeUtils.b(context, R.color.c_efb400);
    }

    /**
     * Shows three labels at the top, middle and bottom of the plot: high, (high+low)/2 and low
     * over all numeric groups combined, each divided by scaleFactor. This shared range can differ
     * from the per-group range used to draw bars and lines. Example: max 50, min -20 gives 60.00,
     * 18.00 and -24.00; with scaleFactor "10" they read 6.00, 1.80 and -2.40.
     */
    private void drawLeftAxis(List<PeriodItemV50PB> numberList){
        if(numberList.size() == 0){
            return;
        }
        float unionValue = 1.0f;
        // Float.valueOf throws on a scale string that is not numeric.
        if(!TextUtils.isEmpty(scaleFactor) && !"0".equals(scaleFactor)){
            unionValue = Float.valueOf(scaleFactor);
        }
        Paint paint  = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(textColor);
        paint.setTextSize(StockGraphicsUtils.a(context,11));

        float max = computeMax(numberList);//业绩数据最大值
        float min = computeMin(numberList);//业绩数据最小值
        float high;
        float low;
        if (min >= 0) {
            high = max;
            low = 0;
            high=(float) (high*1.2);// 上浮 20%
        } else if (max <= 0) {
            high = 0;
            low = min;
           low=(float) (low*1.2);
        } else {
            high = max;
            low = min;
            high=(float) (high*1.2);
            low=(float) (low*1.2);
        }

        float axisInterval = (high- low)/2;
        float left = StockGraphicsUtils.a(context,15);
        float top = chartRect.height() / 5 +topOffset;
        float height = chartRect.height() * 3 / 5 - StockGraphicsUtils.a(context, 10);

        for(int i =0; i < 3; i++){
            float value = (high - axisInterval * i) / unionValue;
            float setV = Math.abs(value);
            String axisValue = "";
            // Values that would round up into the next magnitude get the shorter format. 99.996
            // would print as "100.00" with two decimals, so it prints "100.0"; 999.95 prints
            // "1000" instead of "1000.0".
            if(setV>=999.95f){
                axisValue = String.format("%.0f",value);
            } else if (setV>=99.995f){
                axisValue = String.format("%.1f",value);
            }else {
                axisValue = String.format("%.2f",value);
            }
            int h = StockGraphicsUtils.b(paint, axisValue);
            // Each label moves down height/2, which places the three labels at the top, middle and
            // bottom of the plot.
            canvas.drawText(axisValue,left, top +  h / 2 + height / 2.0f * i,paint);
        }

    }

    /**
     * Needs at least two groups and drawLine set. Groups 1 and 2 are each scaled to their own
     * padded range, so a line's scale is independent of the bars. Each line joins consecutive
     * periods and then gets a dot at every point.
     */
    private void drawSecondaryLines() {
        if(dataList.size() < 2 || !drawLine){
            return;
        }
        int size = dataList.size();
        if(size>3)size = 3;//最多取3组数据

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(StockGraphicsUtils.a(context, 2));
        for(int j=1;j<size;j++) {
            paint.setColor(lineColor);
            PerformanceItemV50PB item = dataList.get(j);
            float maxValue = computeMax(item.periodItemList);
            float minValue = computeMin(item.periodItemList);
            float high;
            float low;
            if (minValue >= 0) {
                high = maxValue;
                low = 0;
                high=(float) (high*1.2);// 上浮 20%
            } else if (maxValue <= 0) {
                high = 0;
                low = minValue;
                low=(float) (low*1.2);
            } else {
                high = maxValue;
                low = minValue;
                high=(float) (high*1.2);
                low=(float) (low*1.2);
            }
            int margin = StockGraphicsUtils.a(context, 0);
            float op = high - low;
            float topH = (chartRect.height() * 3 / 5 - 2 * margin - StockGraphicsUtils.a(
                    context, 10));
            float tempChartHeight = (high * topH / op);

            int size2 = item.periodItemList.size();
            int topMargin = (chartRect.height() / 5)+topOffset;
            int leftMargin = StockGraphicsUtils.a(context, 50);
            int rightMargin = StockGraphicsUtils.a(context, 50);
            float step = (chartRect.width() - rightMargin - leftMargin) / 9;
            // Unlike the bars, this zero line does not include margin.
            float zero = topMargin + tempChartHeight;
            // 画线
            for (int i = 0; i < size2; i++) {
                PeriodItemV50PB barItem = item.periodItemList.get(i);
                // The last point has no following point, so segments run only from i to i+1.
                if (i == size2 - 1) {
                    continue;

                }
                if(TextUtils.isEmpty(barItem.value) || "null".equals(barItem.value)){
                    barItem.value = "0";
                }
                // The point's height above the zero line is the value's share of topH, scaled by
                // phaseV.
                float v1 = zero - Float.valueOf(barItem.value) * topH / op * phaseV;
                // Casting to int the same way the bar's left edge is cast keeps each point centred
                // over its bar slot.
                float roundX1 = (int) (leftMargin + step * 2 * i) + step / 2.0f;

                PeriodItemV50PB barItem1 = item.periodItemList.get(i + 1);
                if(TextUtils.isEmpty(barItem1.value) || "null".equals(barItem1.value)){
                    barItem1.value = "0";
                }
                float v2 = zero - Float.valueOf(barItem1.value) * topH / op * phaseV;
                float roundX2 = (int) (leftMargin + step * 2 * (i + 1)) + step / 2.0f;
                canvas.drawLine(roundX1, v1, roundX2, v2, paint);
            }

            //draw the dot in line.
            for(int i=0; i<size2; i++){
                PeriodItemV50PB barItem = item.periodItemList.get(i);
                if(TextUtils.isEmpty(barItem.value) || "null".equals(barItem.value)){
                    barItem.value = "0";
                }

                float roundX = (int) (leftMargin + step * 2 * i) + step/2.0f;
                float value = zero - Float.valueOf(barItem.value) * topH / op*phaseV;
                int radius = StockGraphicsUtils.a(context, 2.5f);
                Paint pt = new Paint();
                pt.setAntiAlias(true);
                pt.setStyle(Paint.Style.FILL);

                // Reads the bar touch rectangle at the same period index, so the bar group must
                // have at least as many periods as this line group.
                if (rectsList.get(i).contains((int) roundX, (int) value)) {
                    pt.setColor(lineColor);
                    canvas.drawCircle(roundX, value, radius, pt);

                } else {
                    pt.setColor(lineColor);
                    canvas.drawCircle(roundX, value, radius, pt);

                }
            }
        }

    }

    /**
     * Percent labels: the fractions are multiplied by 100 and shown with a "%" sign. The range
     * tests are strict here (min > 0, max < 0), but a zero minimum still ends at low 0. Example:
     * max 0.25 and min 0.05 give 30.00%, 15.00% and 0.00%.
     */
    private void drawRightAxis(List<PeriodItemV50PB> list) {
        if(list.size() == 0) {
            return;
        }
        Paint paint  = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(textColor);
        paint.setTextSize(StockGraphicsUtils.a(context,11));
        float max = computeMax(list);
        float min = computeMin(list);
        float high;
        float low;
        if (min > 0) {
            high = max;
            low = 0;
            high=(float) (high*1.2);// 上浮 20%
        } else if (max < 0) {
            high = 0;
            low = min;
            low=(float) (low*1.2);
        } else {
            high = max;
            low = min;
            high=(float) (high*1.2);
            low=(float) (low*1.2);
        }

        float axisInterval = (high- low)/2;
        // This x is the right edge of the bar area, since the bars use the same inset.
        float left = chartRect.width() - StockGraphicsUtils.a(context,50);
        float top = chartRect.height() / 5 +topOffset;
        float height = chartRect.height() * 3 / 5 - StockGraphicsUtils.a(context, 10);
        int offset = StockGraphicsUtils.a(context, 6);

        for(int i =0; i < 3; i++){
            String axisValue = "";
            float value = (high - axisInterval * i) * 100;
            float setV = Math.abs(value);
            if(setV>=999.95f){
                axisValue = String.format("%.0f%%",value);
            }else if(setV>=99.995f){
                axisValue = String.format("%.1f%%",value);
            }else {
                axisValue = String.format("%.2f%%",value);
            }
            int h  = StockGraphicsUtils.b(paint, axisValue);
            int w = StockGraphicsUtils.a(paint, axisValue);

            // With right alignment, adding w + offset puts the label's left edge offset pixels to
            // the right of the bar area.
            canvas.drawText(axisValue,left + w + offset, top + h / 2 + height / 2.0f * i,paint);
        }

    }

    /**
     * Collects each period's raw value string in order, including empty or "null" ones, and passes
     * the list to StockGraphicsUtils.a; the result is used as the group's maximum.
     */
    private static float computeMax(List<PeriodItemV50PB> periodItems){
        ArrayList<String> values = new ArrayList<String>();
        int size = periodItems.size();
        for (int i = 0; i < size; i++) {
            PeriodItemV50PB item = periodItems.get(i);
            values.add(item.value);
        }
        return StockGraphicsUtils.a(values);
    }

    private static float computeMin(List<PeriodItemV50PB> periodItems){
        ArrayList<String> values = new ArrayList<String>();
        int size = periodItems.size();
        for (int i = 0; i < size; i++) {
            PeriodItemV50PB item = periodItems.get(i);
            values.add(item.value);
        }
        return StockGraphicsUtils.b(values);
    }

    /**
     * Sorts the first three groups by valueType: "numberic" goes to the left axis and "percent" to
     * the right. A group of any other type reaches neither, and an empty list makes that axis draw
     * nothing.
     */
    private void drawAxes(){
        List<PeriodItemV50PB> numberList = new ArrayList<PeriodItemV50PB>();
        List<PeriodItemV50PB> percentList = new ArrayList<PeriodItemV50PB>();
        int size = dataList.size();
        if(size > 3) size = 3;//最多取3组数据

        for(int i = 0; i < size; i++){
            PerformanceItemV50PB item = dataList.get(i);
            if("numberic".equals(item.valueType)){
                numberList.addAll(item.periodItemList);
            } else if ("percent".equals(item.valueType)){
                percentList.addAll(item.periodItemList);
            }
        }
        drawLeftAxis(numberList);
        drawRightAxis(percentList);
    }

    public void animateY(int durationMillis) {
        yAnimator = ObjectAnimator.ofFloat(this, "phaseY", 0.f, 1.f);
        lineAnimator = ObjectAnimator.ofFloat(this, "phaseV", 0.f, 1.f);
        yAnimator.setDuration(durationMillis);
        lineAnimator.setDuration(durationMillis / 2);
        lineAnimator.setStartDelay(durationMillis / 2);
        yAnimator.addUpdateListener(this);
        lineAnimator.addUpdateListener(this);
        yAnimator.start();
        lineAnimator.start();
    }

    /**
     * Stores the caller's list itself, and later draws may rewrite its values. postInvalidate lets
     * this be called from any thread; drawLine and the phases are not reset.
     */
    public void calcDarwingData(List<PerformanceItemV50PB> list, String text, String unit, String scale) {
        this.dataList = list;
        this.headerText = text;
        this.headerUnit = unit;
        this.scaleFactor = scale;
        postInvalidate();
    }

    public float getPhaseV() {
        return phaseV;
    }

    public float getPhaseY() {
        return phaseY;
    }

    /**
     * Each animation frame triggers a redraw. isRunning is false during the start delay, so lines
     * stay hidden for the first half of animateY.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        invalidate();
        if(lineAnimator.isRunning()){
            drawLine = true;
        }
    }

    /**
     * With no data nothing but the default View background is drawn.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        if(dataList != null && dataList.size() > 0){
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            //底部标签
            int size = dataList.size();
            if(size > 3)size = 3;//最多取3组数据

            // The legend font is smaller when three groups share the row.
            if(size > 2){
                paint.setTextSize(StockGraphicsUtils.a(context, 10));
            } else {
                paint.setTextSize(StockGraphicsUtils.a(context, 11));
            }
            Rect rect = new Rect();
            rect.top = chartRect.height() * 4 / 5 + topOffset;
            rect.bottom = chartRect.height() + topOffset;
            rect.left = StockGraphicsUtils.a(context,50);
            rect.right = chartRect.width() - StockGraphicsUtils.a(context,50);
            int radius = StockGraphicsUtils.a(context, 3);
            for(int i=0; i < size; i++){
                String tagName = dataList.get(i).performanceValue;
                int blank = StockGraphicsUtils.a(context, 2);
                int parentLeft = rect.left;
                int h = StockGraphicsUtils.b(paint,tagName);
                int w = StockGraphicsUtils.a(paint,tagName);
                if (i == 0) {
                    paint.setColor(barColor);
                } else if(i == 1){
                    paint.setColor(lineColor);
                    // With exactly two groups the second legend entry is right-aligned; with three
                    // it sits one third of the way across.
                    if(i == size -1 ){//最后一个
                        parentLeft = parentLeft + rect.width() - (w + radius * 2 + blank);
                    }else{
                        parentLeft = parentLeft + rect.width() / 3;
                    }
                } else {
                    paint.setColor(lineColor);
                    // Right alignment: the entry starts its dot diameter, gap and text width in
                    // from the right edge.
                    parentLeft = parentLeft + rect.width() - (w + radius * 2 + blank);
                }
                paint.setStyle(Paint.Style.FILL);
                int centerY = rect.top + rect.height() / 2;
                int offset = StockGraphicsUtils.a(context, 8);

                // The dot's centre is at parentLeft, and the text starts radius×2 + blank further
                // right.
                canvas.drawCircle(parentLeft,centerY + offset,radius,paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(textColor);
                int ytext = rect.top + rect.height() / 2 + h / 2;
                canvas.drawText(tagName,parentLeft + radius * 2 + blank, ytext + offset, paint);
            }

            // Bars must come before lines, because drawPeriodBars rebuilds the rectsList that
            // drawSecondaryLines reads.
            drawPeriodBars();
            drawSecondaryLines();
            drawAxes();
            //头部标签
            if(!TextUtils.isEmpty(headerText) && !TextUtils.isEmpty(headerUnit)) {
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(ContextCompat.getColor(context, R.color.stock_detail_cell_achievement_chart_text_growstate_color));
                paint.setTextSize(StockGraphicsUtils.a(context, 12));
                String fillText = headerText + " " + headerUnit;
                int tagWidth = StockGraphicsUtils.a(paint, fillText);
                RectF fillRect = new RectF();
                fillRect.top = StockGraphicsUtils.a(context, 16);
                fillRect.bottom = fillRect.top + StockGraphicsUtils.a(context, 23);

                fillRect.right = chartRect.width() - StockGraphicsUtils.a(context, 15);
                // The tag's width is the text width plus StockGraphicsUtils.a(context, 15) of
                // padding on each side, right-aligned at the same inset from the chart's right
                // edge.
                fillRect.left = fillRect.right - tagWidth - StockGraphicsUtils.a(context, 15) * 2;

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(tagColor);
                canvas.drawRoundRect(fillRect, StockGraphicsUtils.a(context, 1),
                        StockGraphicsUtils.a(context, 1), paint);

                int topMargin = StockGraphicsUtils.a(context, 50);
                int rightMargin = StockGraphicsUtils.a(context, 50);
                // topMargin here serves as the left inset, so step matches the nine-slot step used
                // by the bars.
                int step = (chartRect.width() - rightMargin - topMargin) / 9;
                // The centre of the ninth slot, where the fifth bar sits; the triangle below the
                // tag points at it.
                int roundX = chartRect.width() - rightMargin - step / 2;

                float y1 =  fillRect.bottom + StockGraphicsUtils.a(context, 6);
                float y2 = fillRect.bottom - StockGraphicsUtils.a(context, 1);

                Path path = new Path();
                path.moveTo(roundX, y1);
                path.lineTo(roundX - StockGraphicsUtils.a(context, 5),y2);
                path.lineTo(roundX + StockGraphicsUtils.a(context, 5),y2);
                path.close();
                canvas.drawPath(path, paint);

                paint.setColor(ContextCompat.getColor(context, R.color.stock_detail_cell_achievement_chart_text_growstate_color));
                paint.setTextSize(StockGraphicsUtils.a(context, 12));
                Paint.FontMetrics fm = paint.getFontMetrics();
                float xStart = fillRect.left + StockGraphicsUtils.a(context, 15);
                // Centres the text vertically in the tag. Example: fm.top -14 and fm.bottom 4 give
                // a baseline at centerY + 9 - 4 = centerY + 5.
                int yStart = (int) (fillRect.centerY() + (fm.bottom - fm.top)/2.0f - fm.bottom);
                canvas.drawText(fillText, xStart, yStart, paint);
            }
        }
    }

    /**
     * chartRect is the measured size minus topOffset in height; the drawing code adds topOffset
     * back, so the content sits below the header space.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        topOffset = StockGraphicsUtils.a(context, 21);
        chartRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight() - topOffset);
    }

    public void setDrawLine(boolean drawLine) {
        this.drawLine = drawLine;
    }

    /**
     * Public so ObjectAnimator can set "phaseV" by name; changing the name stops the line
     * animation.
     */
    public void setPhaseV(float phaseV) {
        this.phaseV = phaseV;
    }

    /**
     * Public so ObjectAnimator can set "phaseY" by name; the change shows at the next invalidate
     * in onAnimationUpdate.
     */
    public void setPhaseY(float phaseY) {
        this.phaseY = phaseY;
    }
}
