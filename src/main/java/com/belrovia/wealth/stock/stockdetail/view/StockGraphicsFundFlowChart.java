/*
 * Draws a four-segment ring chart of fund flow items, with a center label and a two-by-two legend
 * below it, or an empty ring with a message when there is no money amount. addFundFlowData stores
 * the info, reorders its items by name and marks the data changed. onDraw then computes sweep
 * angles and divider end points once for each new data set, and draws arcs, dividers, center text
 * and legend in that order. Each drawing step restyles the shared arcPaint, so each step sets its
 * own style, width and color before using it. animateXY drives phaseX and phaseY from 0 to 1, and
 * the arcs scale their sweeps and start offsets by these phases.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.ThemeUtils;
import com.belrovia.wealth.stock.stockdetail.model.SGFundFlowInfo;
import com.belrovia.wealth.stock.stockdetail.model.SGFundFlowItem;
import com.belrovia.wealth.stock.stockdetail.util.StockGraphicsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金流向饼图
 */
public class StockGraphicsFundFlowChart extends StockGraphicsChartBase implements ValueAnimator.AnimatorUpdateListener{
    /**
     * The bounds of the chart
     */
    private RectF chartRect = new RectF();
    Paint textPaint = new Paint();


    /**
     * The four legend paints copy their colors as ints from the arcColors set in initPaints, so a
     * later replacement of arcColors in reorderItems leaves them unchanged.
     */
    Paint legendPaint1 = new Paint();
    Paint legendPaint3 = new Paint();
    Paint legendPaint0 = new Paint();
    Paint legendPaint2 = new Paint();
    Paint percentPaint = new Paint();
    Paint emptyCirclePaint = new Paint();
    Paint emptyTextPaint = new Paint();
    private int emptyCircleColor;
    private int emptyTextColor;

    /**
     * The radius of the pie chart
     */
    private float radius;

    /**
     * The width of the pie values
     */
    private float strokeWidth;

    /**
     * Paint for the pie values
     */
    private Paint arcPaint;

    /**
     * the arc colors
     */
    private int[] arcColors;
    /**
     * the bounds of the arcs
     */
    private RectF arcRect = new RectF();
    /**
     * the angle sweeps
     */
    private float[] sweepAngles;

    private int centerTextSize;

    /**
     * Multiplier for converting degrees to radians, because Math.cos and Math.sin take radians
     * while every angle here is in degrees.
     */
    private double degreesToRadians = Math.PI / 180;

    /**
     * Stays true until onDraw has computed sweepAngles and dividerEndPoints for the current data;
     * addFundFlowData sets it again so the cached geometry is rebuilt on the next draw.
     */
    private boolean dataChanged = true;

    /**
     * End points of the divider lines of the pie chart
     */
    private PointF[] dividerEndPoints;

    private ObjectAnimator phaseYAnimator;

    private ObjectAnimator phaseXAnimator;

    /**
     * Animation phases from 0 to 1, set by ObjectAnimator through setPhaseY and setPhaseX by
     * property name; at 1 the full chart is drawn.
     */
    protected float phaseY = 1f;
    protected float phaseX = 1f;

    /**
     * Base angle in degrees; drawPieArcs adds 180 to it, giving 270, which in Canvas angles
     * (clockwise from the positive x axis) is the top of the circle.
     */
    private int startAngle=90;

    private SGFundFlowInfo fundFlowInfo;

    public StockGraphicsFundFlowChart(Context context){
        super(context);
        initPaints();
    }

    /**
     * constructor
     */
    public StockGraphicsFundFlowChart(Context context, AttributeSet attrs){
        super(context, attrs);
        initPaints();
    }

    /**
     * A null argument is ignored, so the previous data stays shown. Reordering puts the items in
     * the order the arcs use, and dataChanged makes onDraw recompute the angles for them.
     */
    public void addFundFlowData(SGFundFlowInfo sgFundFlowInfo){
        if(sgFundFlowInfo != null){
            this.fundFlowInfo=sgFundFlowInfo;
            reorderItems(new String[]{ "散户流出", "主力流出", "主力流入", "散户流入"});
            dataChanged=true;
            invalidate();
        }
    }

    private void initPaints(){
        // Default segment colors; reorderItems replaces this array whenever the data has exactly
        // four items.
        arcColors = new int[]{ThemeUtils.getColor(context, R.color.c_f4333c), ThemeUtils.getColor(context, R.color.c_ef7340), ThemeUtils.getColor(context, R.color.c_1caa3d), ThemeUtils.getColor(context, R.color.c_7ed321)};

        //图例名称画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        int textPaintSize = StockGraphicsUtils.dip2px(context, 14F);
        textPaint.setTextSize(textPaintSize);
        textPaint.setColor(context.getResources().getColor(R.color.c_333333));

        //颜色及对应名称画笔
        int legendTextSize = StockGraphicsUtils.dip2px(this.context,13);
        legendPaint0 = new Paint();
        legendPaint0.setAntiAlias(true);
        legendPaint0.setStyle(Paint.Style.FILL);
        legendPaint0.setTextSize(legendTextSize);
        legendPaint0.setColor(this.arcColors[0]);

        legendPaint1 = new Paint();
        legendPaint1.setAntiAlias(true);
        legendPaint1.setStyle(Paint.Style.FILL);
        legendPaint1.setTextSize(legendTextSize);
        legendPaint1.setColor(this.arcColors[1]);

        legendPaint2 = new Paint();
        legendPaint2.setAntiAlias(true);
        legendPaint2.setStyle(Paint.Style.FILL);
        legendPaint2.setTextSize(legendTextSize);
        legendPaint2.setColor(this.arcColors[2]);

        legendPaint3 = new Paint();
        legendPaint3.setAntiAlias(true);
        legendPaint3.setStyle(Paint.Style.FILL);
        legendPaint3.setTextSize(legendTextSize);
        legendPaint3.setColor(this.arcColors[3]);

        //流出流入百分比画笔
        percentPaint = new Paint();
        percentPaint.setAntiAlias(true);
        percentPaint.setStyle(Paint.Style.FILL);
        percentPaint.setTextSize(legendTextSize);
        percentPaint.setColor(ThemeUtils.getColor(this.context,R.color.c_999999));

        emptyCircleColor=ThemeUtils.getColor(this.context,  R.color.stock_detail_cell_empty_circle_color);
        emptyTextColor =ThemeUtils.getColor(this.context,R.color.stock_detail_cell_empty_text_color);

        emptyCirclePaint.setAntiAlias(true);
        emptyCirclePaint.setStrokeWidth(strokeWidth);
        emptyCirclePaint.setStyle(Paint.Style.STROKE);
        emptyCirclePaint.setColor(emptyCircleColor);

        int emptyTextPaintSize = StockGraphicsUtils.dip2px(this.context,13);
        emptyTextPaint.setAntiAlias(true);
        emptyTextPaint.setStyle(Paint.Style.FILL);
        emptyTextPaint.setTextSize(emptyTextPaintSize);
        emptyTextPaint.setColor(emptyTextColor);
    }


    private void drawPieArcs(Canvas canvas) {
        // Arcs start at the top of the circle and run clockwise, each one starting where the
        // previous one ended.
        float startAngle = this.startAngle+180;
        int count = this.fundFlowInfo.items.size();
        arcRect.left = this.chartRect.centerX() - this.radius;
        arcRect.top = this.chartRect.centerY() - this.radius;
        arcRect.right = this.chartRect.centerX() + this.radius;
        arcRect.bottom = this.chartRect.centerY() + this.radius;
        for (int i = 0; i < count; i++) {
            this.arcPaint.setStrokeWidth(this.strokeWidth);
            this.arcPaint.setStyle(Paint.Style.STROKE);

            // The color is chosen by position, so item i takes arcColors[i], and any item past the
            // fourth takes the last color.
            if(i==0){
                this.arcPaint.setColor(this.arcColors[0]);
            }else if(i==1){
                this.arcPaint.setColor(this.arcColors[1]);
            }else if(i==2){
                this.arcPaint.setColor(this.arcColors[2]);
            }else{
                this.arcPaint.setColor(this.arcColors[3]);
            }

            float sweepAngle = sweepAngles[i];
            // The sweep is scaled by phaseY while the next start moves by phaseX, so the two
            // animations separately grow each segment and spread the segments around the ring. At
            // both phases 1, sweeps of 108 and 72 span 270 to 18 and 18 to 90 degrees.
            canvas.drawArc(this.arcRect, startAngle, sweepAngle * phaseY, false, arcPaint);
            startAngle += sweepAngle*phaseX;
        }

    }

    @Override
    protected void init(){
        super.init();
        this.arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Radius of the ring's centerline, half of 95dp. The stroke is centered on it, so the 20dp
        // ring spans from radius minus 10dp to radius plus 10dp.
        this.radius = StockGraphicsUtils.dip2px(this.context, 95) / 2F;
        this.strokeWidth = StockGraphicsUtils.dip2px(this.context, 20);
        this.centerTextSize = StockGraphicsUtils.getCenterTextSize(this.context);

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // animateXY registers only the longer animator, so this call redraws each of its frames
        // and shows the other phase as it stands at that moment.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        // The chart counts as empty when there is no info, no item list, or a money string that is
        // empty or exactly 0, 0.0 or 0.00; any other spelling of zero counts as data.
        boolean emptyFundFlowData = this.fundFlowInfo ==null || this.fundFlowInfo.items ==null ||
                TextUtils.isEmpty(this.fundFlowInfo.money)||"0".equals(this.fundFlowInfo.money)||
                "0.0".equals(this.fundFlowInfo.money)||"0.00".equals(this.fundFlowInfo.money);
        if(emptyFundFlowData){
            arcRect.left = this.chartRect.centerX() - this.radius;
            arcRect.top = this.chartRect.centerY() - this.radius;
            arcRect.right = this.chartRect.centerX() + this.radius;
            arcRect.bottom = this.chartRect.centerY() + this.radius;
            // The empty ring uses the same bounds as the data arcs and grows from 0 to 360 degrees
            // with phaseY.
            canvas.drawArc(this.arcRect, 0, 360*phaseY, false, emptyCirclePaint);

            String emptyText ="－暂无今日资金－";
            // The message is centered horizontally on the chart, and its baseline sits 40dp below
            // the chart bounds.
            float yPoint = this.chartRect.bottom+StockGraphicsUtils.dip2px(this.context, 40);
            float xPoint =  this.chartRect.centerX() -emptyTextPaint.measureText(emptyText)/2 ;
            canvas.drawText(emptyText, xPoint, yPoint, emptyTextPaint);
        }else{
            // Geometry is cached and rebuilt only for new data; the divider points keep the chart
            // center as it is at this moment.
            if(this.dataChanged){
                int valueCount = this.fundFlowInfo.items.size();
                sweepAngles = new float[valueCount];
                dividerEndPoints = new PointF[valueCount];

                int entryCount = this.fundFlowInfo.items.size();

                float yValueSum = 0f;

                for (int i = 0; i < entryCount; i++) {
                    yValueSum += this.fundFlowInfo.items.get(i).mValue;
                }

                // Each item gets a share of 360 degrees by its value: values 30, 20, 25 and 25 sum
                // to 100, so scale is 3.6 and the sweeps are 108, 72, 90 and 90 degrees.
                float scale = 360f / yValueSum;
                float centerX = this.chartRect.centerX();
                float centerY = this.chartRect.centerY();
                float angleSum = 0f;
                for (int i =0; i < valueCount; i++) {
                    sweepAngles[i] = this.fundFlowInfo.items.get(i).mValue*scale;
                    float endAngle = sweepAngles[i] + angleSum;
                    dividerEndPoints[i] = new PointF();
                    // End points lie on the outer edge of the ring (radius plus half the stroke)
                    // at the end of each segment. An end angle of 0 gives cos 90 = 0 and sin 90 =
                    // 1, a point straight above the center. An end angle of 90 gives cos 180 = -1
                    // and sin 180 = 0, a point directly to the right, matching the arcs.
                    dividerEndPoints[i].x = centerX - (float) Math.cos((this.startAngle + endAngle)*
                                    degreesToRadians)*(this.radius + this.strokeWidth/2F);
                    dividerEndPoints[i].y = centerY - (float) Math.sin((endAngle + this.startAngle)*
                                    degreesToRadians)*(this.radius + this.strokeWidth/2F);
                    angleSum += sweepAngles[i];
                }



                this.dataChanged=false;
            }

            // Dividers are drawn after the arcs so their lines lie over the joins between
            // segments.
            drawPieArcs(canvas);
            drawDividers(canvas);

            // drawDividers leaves arcPaint in stroke style, so it is switched to fill here before
            // the text is drawn.
            this.arcPaint.setColor(context.getResources().getColor(R.color.stock_detail_cell_pie_chart_cicle_text_color));
            this.arcPaint.setStyle(Paint.Style.FILL);
            this.arcPaint.setStrokeWidth(1F);
            this.arcPaint.setTextSize(this.centerTextSize);
            String str = context.getResources().getString(R.string.stock_detail_cell_cashflow_center_text);
            float xPoint = this.chartRect.centerX();
            Paint.FontMetrics fontMetrics = this.arcPaint.getFontMetrics();
            float dis=fontMetrics.bottom-fontMetrics.top;
            // Places the baseline so the text box is centered vertically. With top -30 and bottom
            // 8, the height is 38 and the baseline is centerY + 11, giving a box from centerY - 19
            // to centerY + 19.
            float yPoint = this.chartRect.centerY()+dis/2F-fontMetrics.bottom;
            canvas.drawText(str, xPoint - this.arcPaint.measureText(str) / 2F, yPoint, this.arcPaint);

            drawLegend(canvas);
        }

    }

    /**
     * Rebuilds the item list in the order of the given names, and only when there are exactly four
     * items. An item whose name matches no entry is dropped, and a name matched by two items adds
     * both, so the new list can be shorter or longer than four.
     */
    private void reorderItems(String[] text){
        List<SGFundFlowItem> items = this.fundFlowInfo.items;
        List<SGFundFlowItem> result = null;
        if(items!=null&&items.size()==4){
            result = new ArrayList<SGFundFlowItem>();
            for(int i=0;i<text.length;i++){
                for(int j=0;j<items.size();j++){
                    SGFundFlowItem item = items.get(j);
                    if(text[i].equals(item.mValueName)){
                        result.add(item);
                    }
                }
            }

            // The theme colors are swapped in whenever four items arrive, even if none of their
            // names matched.
            arcColors = new int[]{
                    ThemeUtils.getColor(context, R.color.stock_detail_cell_pie_chart_cicle_arc4_color),
                    ThemeUtils.getColor(context, R.color.stock_detail_cell_pie_chart_cicle_arc3_color),
                    ThemeUtils.getColor(context, R.color.stock_detail_cell_pie_chart_cicle_arc1_color),
                    ThemeUtils.getColor(context, R.color.stock_detail_cell_pie_chart_cicle_arc2_color)};
        }

        // With any item count other than four, both the list and the colors are left as they were.
        if(result!=null){
            this.fundFlowInfo.items=result;
        }
    }

    private void drawDividers(Canvas canvas) {
        this.arcPaint.setStyle(Paint.Style.STROKE);
        this.arcPaint.setStrokeWidth(StockGraphicsUtils.dip2px(context, 1F));
        this.arcPaint.setColor(context.getResources().getColor(R.color.jn_stockdetail_cash_divide_line_color));
        // Each line runs from the chart center to a cached end point, so onDraw must have filled
        // the array before this call.
        for (int i = 0; i < dividerEndPoints.length; i++) {
            canvas.drawLine(this.chartRect.centerX(), this.chartRect.centerY(), dividerEndPoints[i].x,
                    dividerEndPoints[i].y, this.arcPaint);
        }

    }

    private void drawLegend(Canvas canvas) {
        // This reorders the shared item list itself, so every later read of fundFlowInfo.items,
        // including drawPieArcs on the next draw, sees legend order.
        String[] text = new String[]{ "散户流入", "主力流入", "散户流出", "主力流出"};
        reorderItems(text);
        // Paint i colors the marker of item i, so the legend rows take the default arcColors at
        // positions 1, 0, 3 and 2 from initPaints.
        Paint[] paints = {this.legendPaint1,legendPaint0,legendPaint3,legendPaint2};
        //计算legend文字高度
        Paint.FontMetricsInt fontMetrics =textPaint.getFontMetricsInt();
        float fontHeigh = fontMetrics.bottom - fontMetrics.top;

        float commonRadius = StockGraphicsUtils.dip2px(this.context,3.5F);

        float colorSize = StockGraphicsUtils.dip2px(this.context, 110);

        float xPerPointIndent = this.chartRect.centerX()-colorSize;

        // The first legend row's baseline is 45dp below the bottom of the ring's centerline
        // circle.
        float yPerPointIndent=this.chartRect.centerY()+this.radius+StockGraphicsUtils.dip2px(this.context, 45);

        float xPointIndent=xPerPointIndent-StockGraphicsUtils.dip2px(this.context, 10);
        // Marker centers sit 10dp left of the percent text, and are raised by half the font height
        // plus the marker half-size so that each square lines up with its text.
        float yPointIndent=yPerPointIndent+commonRadius-fontHeigh/2;

        float xPerNumIndent = StockGraphicsUtils.dip2px(this.context, 6);
        int len  = this.fundFlowInfo.items.size();
        for (int i=0;i< len;i++){
            SGFundFlowItem item = this.fundFlowInfo.items.get(i);
            // The label truncates the value rather than rounding it: 37.8 shows as 37%.
            int x = (int)item.mValue;
            String perText =x+"% ";
            String name= item.mValueName+" ";

            // 后两项画在右列
            float xPer = xPerPointIndent;
            float xPoint = xPointIndent;
            // The right column is 145dp (110dp plus 35dp) to the right, so items 0 and 1 stack on
            // the left and items 2 and 3 on the right.
            if(i>1){
                xPoint = xPointIndent+(StockGraphicsUtils.dip2px(this.context, 110)+StockGraphicsUtils.dip2px(this.context,35));
                xPer = StockGraphicsUtils.dip2px(this.context, 110)+StockGraphicsUtils.dip2px(this.context,35)+xPerPointIndent;
            }

            // 奇数项画在下一行
            float yPer = yPerPointIndent;
            float yPoint = yPointIndent;
            if(i%2==1){
                yPoint=yPointIndent+StockGraphicsUtils.dip2px(this.context,25);
                yPer=StockGraphicsUtils.dip2px(this.context,25)+yPerPointIndent;
            }

            // The name starts a fixed gap after the percent, the width of 00% plus 6dp, so names
            // line up whatever the digits. Math.min keeps a fifth or later item on the last paint.
            float spaceNumToName = xPerNumIndent+paints[Math.min(i, paints.length - 1)].measureText("00%");
            // Square marker with a side of 7dp, centered on the marker point.
            canvas.drawRect(xPoint-commonRadius, yPoint-commonRadius, xPoint+commonRadius, yPoint+commonRadius , paints[Math.min(i, paints.length - 1)]);

            canvas.drawText(perText, xPer, yPer, this.percentPaint);

            canvas.drawText(name, xPer+spaceNumToName, yPer, this.textPaint);
        }


    }

    @Override
    protected void prepareContentRect(){
        // The view is 180dp tall whatever the content, and the chart is the square of side 2 *
        // radius centered in it.
        this.contentRect.set(0, 0, getMeasuredWidth(), StockGraphicsUtils.dip2px(this.context,180));
        PointF center = new PointF(this.contentRect.centerX(),this.contentRect.centerY());
        this.chartRect.set(center.x-this.radius, center.y-this.radius, center.x+this.radius, center.y+this.radius);
    }

    /**
     * Creates fresh animators on every call. Only the animator with the longer duration gets the
     * update listener, with phaseY taking it on a tie, so redraws continue until the later phase
     * finishes.
     */
    public void animateXY(int durationX, int durationY){
        this.phaseYAnimator = ObjectAnimator.ofFloat(this, "phaseY", new float[]{0.0F, 1F});
        this.phaseYAnimator.setDuration(durationY);


        this.phaseXAnimator = ObjectAnimator.ofFloat(this, "phaseX", new float[]{0.0F, 1F});
        this.phaseXAnimator.setDuration(durationX);

        if (durationX>durationY){

            this.phaseXAnimator.addUpdateListener(this);
        }else{
            this.phaseYAnimator.addUpdateListener(this);
        }

        this.phaseXAnimator.start();
        this.phaseYAnimator.start();
    }

    public float getPhaseX(){
        return this.phaseX;
    }

    public float getPhaseY(){
        return this.phaseY;
    }


    /**
     * The setters do not invalidate, so redraws during an animation come only from
     * onAnimationUpdate. ObjectAnimator finds these setters by the names phaseX and phaseY, so
     * renaming them stops the animation.
     */
    public void setPhaseX(float paramFloat){
        this.phaseX = paramFloat;
    }

    public void setPhaseY(float paramFloat){
        this.phaseY = paramFloat;
    }

}
