/*
 * An image view that draws its image, then a dashed horizontal split line, and clips the whole
 * result to a rounded rectangle. onLayout builds a mask bitmap once, at the view's size, holding a
 * filled rounded rectangle. onDraw paints into an offscreen layer and composites the mask with
 * DST_IN, so only pixels under the rounded shape remain. Until a mask exists, whether before the
 * first layout with a positive size or after creating it failed, the view draws without clipping.
 */
package com.alipay.mobile.alipassapp.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.logging.AppLogger;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.views.FitTopImageView;

public class PassItemBackgroundImageView extends FitTopImageView {
    private AppLogger logger = AppLogger.getLogger(PassItemBackgroundImageView.class);
    /**
     * With DST_IN, only the mask's alpha matters: the drawn pixels are kept where the rounded
     * rectangle is opaque, and the color is irrelevant.
     */
    private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Created once, at the first layout with a positive size, and kept from then on.
     */
    private Bitmap maskBitmap;
    private int cornerRadius;

    private int splitLineLeftMargin;
    private int splitLineRightMargin;
    private int splitLineTopMargin;

    private final Paint splitLinePaint;
    private final Path splitLinePath;

    public PassItemBackgroundImageView(Context context) {
        this(context, null);
    }

    public PassItemBackgroundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassItemBackgroundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maskPaint.setColor(Color.WHITE);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        cornerRadius = (int) getResources().getDimension(R.dimen.di_offers_item_bg_round_corner_radius);
        splitLineLeftMargin = (int) getResources().getDimension(R.dimen.di_offers_item_spilt_line_left_margin);
        splitLineRightMargin = (int) getResources().getDimension(R.dimen.di_offers_item_spilt_line_right_margin);
        splitLineTopMargin = (int) getResources().getDimension(R.dimen.di_offers_item_spilt_line_top_margin);

        splitLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        splitLinePaint.setColor(getResources().getColor(R.color.col_pass_spilt_line));
        splitLinePaint.setStyle(Paint.Style.STROKE);
        // A 3-pixel stroke with 15-pixel dashes and 5-pixel gaps, in raw pixels that are not
        // scaled by density.
        splitLinePaint.setStrokeWidth(3);
        splitLinePaint.setPathEffect(new DashPathEffect(new float[]{15, 5}, 0));
        splitLinePath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layer = 0;
        if (null != maskBitmap) {
            // An offscreen layer is needed so DST_IN acts only on this view's pixels and not on
            // what the parent drew underneath.
            layer = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        }
        super.onDraw(canvas);

        // Reset on every draw so the line follows the current width, running from the left margin
        // to the width minus the right margin at the top margin's height.
        splitLinePath.reset();
        splitLinePath.moveTo(splitLineLeftMargin, splitLineTopMargin);
        splitLinePath.lineTo(getWidth() - splitLineRightMargin, splitLineTopMargin);
        canvas.drawPath(splitLinePath, splitLinePaint);

        if (null != maskBitmap) {
            // Drawn after both the image and the line so both are clipped; restoreToCount then
            // composites the layer back onto the canvas.
            canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
            canvas.restoreToCount(layer);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // A zero size would make createBitmap throw, so the mask waits for a positive size.
        if (w > 0 && h > 0 && maskBitmap == null) {
            try {
                Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                p.setColor(Color.GRAY);
                c.drawRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, p);
                maskBitmap = b;
            } catch (Throwable t) {
                logger.error("Create mask exception :" + t.getMessage());
            }
        }
    }
}
