/*
 * Draws a blue tooltip bubble with a downward-pointing arrow behind its own text, and aims the
 * arrow at one tab of a bar that splits the screen width evenly. initLayoutParam computes the
 * tab's centre x and aligns the view to the left, right or centre of its RelativeLayout parent.
 * onLayout turns that centre into the arrow's offset from the view's right edge, and onDraw paints
 * the arrow and a rounded body, both with a shadow, before the text is drawn on top.
 */
package com.alipay.mobile.bill.list.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.common.info.DeviceInfo;

public class BillTabGuideView extends TextView {

    private Paint paint;

    private int shadowRadius;

    private int shadowOffsetY;

    private int cornerRadius;

    private int arrowHeight;

    private int arrowWidth;

    private int arrowCenterX;

    private float arrowX;

    private Path path;

    private RectF rect;

    public BillTabGuideView(Context context) {
        this(context, null, 0);
    }

    public BillTabGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BillTabGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Shadow layers on paths and rectangles are rendered reliably only in software, so this
        // view uses a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        shadowRadius = DensityUtil.dip2px(getContext(), 6.67f);
        shadowOffsetY = DensityUtil.dip2px(getContext(), 1.67f);
        cornerRadius = DensityUtil.dip2px(getContext(), 2f);
        arrowHeight = DensityUtil.dip2px(getContext(), 10f);
        arrowWidth = DensityUtil.dip2px(getContext(), 20f);
        // Default offset keeps the arrow clear of the shadow margin and the rounded corner;
        // onLayout falls back to it whenever its computed offset is negative.
        arrowX = shadowRadius + cornerRadius;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#ff108EE9"));
        paint.setShadowLayer(shadowRadius, 0, shadowOffsetY, Color.parseColor("#66108EE9"));

        path = new Path();
        rect = new RectF();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // arrowX is the gap between the view's right edge and the arrow's right corner. E.g.
        // screen 1080, count 4, index 4 gives arrowCenterX 945; with right 1080 and a 60px arrow,
        // arrowX is 1080 - 945 - 30 = 105.
        arrowX = right - arrowCenterX - arrowWidth / 2;
        if (arrowX < 0) {
            arrowX = shadowRadius + cornerRadius;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // y is the arrow's tip line, raised from the bottom by the room the shadow's blur and
        // downward offset need.
        int y = getHeight() - shadowRadius - shadowOffsetY;
        int width = getWidth();
        // 三角
        path.reset();
        // Triangle runs from the right corner down to the tip at half the arrow width, then back
        // up to the left corner.
        path.moveTo(width - arrowX, y - arrowHeight);
        path.lineTo(width - arrowX - arrowWidth / 2, y);
        path.lineTo(width - arrowX - arrowWidth, y - arrowHeight);
        path.close();
        canvas.drawPath(path, paint);
        // 圆角
        rect.set(shadowRadius, shadowRadius - shadowOffsetY, width - shadowRadius, y - arrowHeight);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        // The text is drawn last so that it sits on top of the bubble.
        super.onDraw(canvas);
    }

    /**
     * 根据导航中的位置，设置箭头位置
     *
     * @param index 位置
     * @param count 一共有几项
     */
    public void initLayoutParam(int index, int count) {
        // Index is 1-based; an index outside 1..count, or a non-positive count, hides the view.
        if (index <= 0 || index > count || count <= 0) {
            this.setVisibility(GONE);
            return;
        }
        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) this.getLayoutParams());
        if (layoutParams == null) {
            this.setVisibility(GONE);
            return;
        }

        // 居中
        if (index == (count - index + 1)) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            arrowCenterX = DeviceInfo.getInstance().getScreenWidth() / 2;
        } else {
            // E.g. screen 1080 and count 3: each tab is 360 wide, so index 1 gives centre 180 and
            // aligns left, while index 3 gives centre 900 and aligns right, since 3 > 3 / 2.
            int width = DeviceInfo.getInstance().getScreenWidth() / count;
            arrowCenterX = width / 2 + width * (index - 1);
            if (index <= (count / 2)) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
        }
        this.setLayoutParams(layoutParams);
    }
}
