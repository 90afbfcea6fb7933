/*
 * Circular avatar view that draws a partial ring inset from its edge and can fade that ring in.
 * The ring paint starts fully transparent, and drawCircle animates only its alpha. onDraw repaints
 * the arc with the current paint, and createMask supplies the circular mask used by the base
 * class.
 */
package com.ali.user.mobile.login.recommandlogin.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ali.user.mobile.utils.CommonUtil;
import com.alipay.mobile.antui.basic.AUCircleImageView;

public class PreFaceLoginImageView extends AUCircleImageView {
    private Paint paint;
    private RectF borderRect;

    public PreFaceLoginImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public PreFaceLoginImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public PreFaceLoginImageView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        // The alpha byte is 00, so the ring stays invisible until drawCircle runs.
        paint.setColor(Color.parseColor("#00DEE6EC"));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(CommonUtil.dp2Px(getContext(), 5));
        borderRect = new RectF();
    }

    @Override
    public Bitmap createMask(int longSide, int shortSide) {
        // The bitmap is 5 dp smaller than the given sides in each direction. The circle is centred
        // on half the full sides, with a radius of half the long side minus 5 dp.
        Bitmap bigBitmap = Bitmap.createBitmap(
                longSide - CommonUtil.dp2Px(getContext(), 5),
                shortSide - CommonUtil.dp2Px(getContext(), 5), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bigBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xff888888);
        canvas.drawCircle(longSide / 2, shortSide / 2,
                (longSide / 2) - CommonUtil.dp2Px(getContext(), 5), paint);
        return bigBitmap;
    }

    /**
     * 描边透明度渐变动效
     */
    public void drawCircle() {
        final StringBuilder stringBuilder = new StringBuilder();
        // Over 500 ms the alpha climbs from 0 to 255 while the colour stays fixed. Each value
        // becomes two hex digits: for example, 10 gives "a", padded to "0a", so the colour is
        // "#0aDEE6EC". invalidate then makes onDraw repaint.
        ValueAnimator animator = ValueAnimator.ofInt(0, 255);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                String alphaText = Integer.toHexString((Integer) animation.getAnimatedValue());
                if (alphaText.length() == 1) {
                    alphaText = "0" + alphaText;
                }
                // The builder is reused for every frame, so it is emptied first.
                stringBuilder.delete(0, stringBuilder.length());
                stringBuilder.append("#").append(alphaText).append("DEE6EC");
                paint.setColor(Color.parseColor(stringBuilder.toString()));
                invalidate();
            }
        });
        animator.setDuration(500);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        borderRect.set(CommonUtil.dp2Px(getContext(), 3),
                CommonUtil.dp2Px(getContext(), 3),
                width - CommonUtil.dp2Px(getContext(), 3),
                height - CommonUtil.dp2Px(getContext(), 3));
        // The arc starts at 105 degrees and sweeps 330, leaving a 30-degree gap centred at 90
        // degrees, which is the bottom in Android's clockwise angles; the rectangle is inset 3 dp
        // on each side.
        canvas.drawArc(borderRect, 105, 330, false, paint);
    }
}
