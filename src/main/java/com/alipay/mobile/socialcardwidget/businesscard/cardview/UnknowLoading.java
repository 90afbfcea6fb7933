/*
 * Draws a grey placeholder skeleton for a card from hand-placed rectangles instead of an inflated
 * layout. bindData picks one of two rectangle sets and a height based on mSourceTag, scales them
 * from 3x-density design coordinates to the current density, and takes the full screen width.
 * onMeasure reports exactly that width and height, and onDraw paints the rectangles with the
 * shared paint. inflateLayout only turns drawing on, so the view measures 0x0 and draws nothing
 * until bindData has run.
 */
package com.alipay.mobile.socialcardwidget.businesscard.cardview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

import java.util.ArrayList;
import java.util.List;

public class UnknowLoading extends BaseCardView {

    private List<RectF> placeholderRects;
    private Paint paint;
    private int layoutWidth;
    private int layoutHeight;

    public UnknowLoading(Context context) {
        super(context, false);
    }

    @Override
    protected void bindData(BaseCard data, BaseMenuRouter router, CardDataChangedListener onCardDataChangedListener, RelationProcessor processor) {
        if (placeholderRects == null) {
            placeholderRects = new ArrayList<>();
        }
        if (paint == null) {
            paint = new Paint();
        }
        // The list is emptied and refilled with new RectF objects on every bind, so the scaling
        // below is never applied twice to the same rectangles.
        placeholderRects.clear();
        // Any tag other than the two home tags, including a null tag, takes this first, smaller
        // layout.
        if (!"home".equals(mSourceTag) && !"home_notification_more".equals(mSourceTag)) {
            paint.setColor(Color.parseColor("#EDF1F0"));
            // 占位色块
            placeholderRects.add(new RectF(140, 75, 230, 165));

            // 直角占位色块
            placeholderRects.add(new RectF(265, 75, 495, 110));
            placeholderRects.add(new RectF(265, 130, 495, 165));

            // 直角占位色块
            placeholderRects.add(new RectF(140, 230, 865, 280));
            placeholderRects.add(new RectF(140, 330, 760, 385));

            layoutHeight = 445;
        } else {
            paint.setColor(Color.parseColor("#F4F4F4"));

            // 直角占位色块
            placeholderRects.add(new RectF(65, 65, 415, 145));

            // 直角占位色块
            placeholderRects.add(new RectF(65, 175, 990, 225));

            // 直角占位色块
            placeholderRects.add(new RectF(65, 260, 990, 310));
            placeholderRects.add(new RectF(65, 340, 595, 390));

            layoutHeight = 560;
        }
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // 坐标按 3 倍密度设计，换算到当前屏幕密度
        float ratio = displayMetrics.density / 3.0F;
        // A non-positive density would collapse every rectangle to zero, so the code falls back to
        // the unscaled design coordinates.
        if (ratio <= 0) {
            ratio = 1;
        }
        // Example at density 2.0: the ratio is 0.667, so RectF(140, 75, 230, 165) becomes about
        // (93.3, 50, 153.3, 110), and the height 445 becomes 296 because the compound assignment
        // truncates to int.
        for (RectF rect : placeholderRects) {
            rect.left *= ratio;
            rect.top *= ratio;
            rect.right *= ratio;
            rect.bottom *= ratio;
        }
        layoutHeight *= ratio;
        layoutWidth = displayMetrics.widthPixels;
    }

    @Override
    protected void inflateLayout(Context context) {
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (placeholderRects != null) {
            for (RectF rect : placeholderRects) {
                canvas.drawRect(rect, paint);
            }
        }
        // The rectangles are drawn before the base drawing, so anything the base class draws lands
        // on top of them.
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored, so the size stays fixed whatever room the
        // container offers.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(layoutWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(layoutHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void refreshView() {
        // All geometry is computed in bindData, so a refresh only needs a redraw; postInvalidate
        // may be called from a non-UI thread.
        postInvalidate();
    }
}
