package com.alipay.android.phone.wallet.o2ointl.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alipay.android.phone.wallet.o2ointl.R;

/**
 * An image with rounded corners: the image is clipped to a rectangle whose four corners take
 * their own radius (android:radius for all, or android:topLeftRadius ... one by one, in pixels;
 * setCornerRadius takes them in dp).
 */
public class RoundCornerImageView extends ImageView {

    /** top left, top right, bottom left, bottom right, in pixels */
    private final float[] radii = new float[4];
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
            float radius = a.getDimension(R.styleable.RoundCornerImageView_android_radius, 0);
            radii[0] = a.getDimension(R.styleable.RoundCornerImageView_android_topLeftRadius, radius);
            radii[1] = a.getDimension(R.styleable.RoundCornerImageView_android_topRightRadius, radius);
            radii[2] = a.getDimension(R.styleable.RoundCornerImageView_android_bottomLeftRadius, radius);
            radii[3] = a.getDimension(R.styleable.RoundCornerImageView_android_bottomRightRadius, radius);
            a.recycle();
        }
    }

    /** The corners' radii in dp: top left, top right, bottom left, bottom right. */
    public void setCornerRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        float density = getResources().getDisplayMetrics().density;
        radii[0] = topLeft * density;
        radii[1] = topRight * density;
        radii[2] = bottomLeft * density;
        radii[3] = bottomRight * density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radii[0] > 0 || radii[1] > 0 || radii[2] > 0 || radii[3] > 0) {
            clip.reset();
            bounds.set(0, 0, getWidth(), getHeight());
            clip.addRoundRect(bounds, new float[]{radii[0], radii[0], radii[1], radii[1],
                    radii[3], radii[3], radii[2], radii[2]}, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clip);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
