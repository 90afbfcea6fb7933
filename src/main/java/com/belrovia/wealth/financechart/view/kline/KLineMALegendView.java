/*
 * Draws a legend of moving-average labels, each a filled dot followed by its text. Callers
 * register entries with update, keyed by string, and each entry keeps its own colors and canvas
 * position. onDraw walks the map and paints every entry with one shared Paint whose color is
 * switched before each dot and each text. update does not call invalidate, so changed entries
 * appear only on the next draw pass.
 */
package com.belrovia.wealth.financechart.view.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.belrovia.wealth.financechart.StockGraphicsUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * K线图图例
 *
 */
public class KLineMALegendView extends View {
    /**
     * One legend entry in canvas pixel coordinates: the dot starts at mLeftPosition and the text
     * begins 10dp to its right.
     */
    private class MAModel {
        /**
         * 作用例如MA5
         */
        public String mMaText = "";
        /**
         * 圆点的颜色
         */
        public int colorCircle;
        /**
         * 文字的颜色
         */
        public int colorText;
        /**
         * 文字早前的位置,因为文字前面还有一个圆点
         */
        public int mLeftPosition;
        /**
         * 文字绘制的顶部位置
         */
        public int mTopPosition;

    }

    /**
     * 保存集合
     */
    private Map<String, MAModel> maMap = new HashMap<String, MAModel>();

    /**
     * Shared by all entries: style, antialiasing and the 12dp text size are set once in init,
     * while the color is overwritten before every draw call.
     */
    private Paint paint = new Paint();

    private Rect maR = new Rect();

    public KLineMALegendView(Context context) {
        super(context);
        init();
    }

    public KLineMALegendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 绘制数据
     * @param canvas 画布
     */
    private void drawMA(Canvas canvas) {
        if (canvas == null) {
            return;
        }

        if (maMap == null || maMap.isEmpty()) {
            return;
        }

        // HashMap iteration order is unspecified, so entries are drawn in no fixed order; each one
        // carries its own position, so order only shows where two entries overlap.
        Iterator<Entry<String, MAModel>> it = maMap.entrySet().iterator();
        while (it.hasNext()) {
            Entry<String, MAModel> entry = it.next();
            MAModel maModel = entry.getValue();

            paint.setColor(maModel.colorCircle);
            maR.left = maModel.mLeftPosition;
            maR.top = maModel.mTopPosition + StockGraphicsUtils.dip2px(getContext(), 8);
            // The dot has radius 2.5dp and is centered 2.5dp right of mLeftPosition, so it covers
            // the first 5dp. Vertically it is centered half a text height below mTopPosition,
            // which puts it level with the middle of the text.
            canvas.drawCircle(maR.left + StockGraphicsUtils.dip2px(getContext(), 2.5f),
                    maModel.mTopPosition + StockGraphicsUtils.calcTextHeight(paint, maModel.mMaText) / 2,
                    StockGraphicsUtils.dip2px(getContext(), 2.5f), paint);

            paint.setColor(maModel.colorText);
            // The text starts 10dp right of the dot's left edge, which leaves a 5dp gap after the
            // dot. Its baseline sits one text height below mTopPosition.
            canvas.drawText(maModel.mMaText, maR.left + StockGraphicsUtils.dip2px(getContext(), 10), maModel.mTopPosition
                    + StockGraphicsUtils.calcTextHeight(paint, maModel.mMaText), paint);
        }
    }

    private void init() {
        // 使用软件层绘制
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Makes sure onDraw runs for this custom view.
        setWillNotDraw(false);
        // 画笔样式为填充
        paint.setStyle(Style.FILL);
        // 消除锯齿
        paint.setAntiAlias(true);
        // 字体大小
        paint.setTextSize(StockGraphicsUtils.dip2px(getContext(), 12));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawMA(canvas);
    }

    /**
     * 添加或修改MA的数据集合
     * @param key 要与数据模型中的扩展参数一致
     * @param text 显示文字的内容，例如MA5
     * @param colorCircle 该MA对应的颜色集合，圆点
     * @param colorText 该ma线对应的颜色，文字
     * @param left //文字绘制的位置
     * @param top 文字绘制的位置
     */
    public void update(String key, int left, int top, String text, int colorCircle, int colorText) {
        // Null or empty keys are ignored. An existing key is updated in place, so the same MAModel
        // object stays in the map.
        if (maMap == null || TextUtils.isEmpty(key)) {
            return;
        }
        if (!maMap.containsKey(key)) {
            MAModel model = new MAModel();

            model.mMaText = text;
            model.colorText = colorText;
            model.colorCircle = colorCircle;
            model.mLeftPosition = left;
            model.mTopPosition = top;
            maMap.put(key, model);
        } else {
            MAModel model = maMap.get(key);

            model.mMaText = text;
            model.colorText = colorText;
            model.colorCircle = colorCircle;
            model.mLeftPosition = left;
            model.mTopPosition = top;
        }
    }
}
