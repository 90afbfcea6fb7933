/*
 * An ImageView that fixes its height to width × 0.63039213, draws a mask drawable over the picture
 * and rounds the corners. Rounding happens in one of two ways, chosen once at construction from
 * the config key "isClipUsePath". In path mode the canvas is clipped to a rounded outline built
 * from quadratic curves. In bitmap mode the view draws into an offscreen layer and composites a
 * pre-built rounded-rect bitmap with DST_IN, which erases everything outside the corners. onLayout
 * records the size that onDraw reads and builds the rounded bitmap and the mask bounds, so no
 * rounding occurs before the first layout with a positive size.
 */
package com.alipay.mobile.alipassapp.ui.carddetail.v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.config.ConfigHelper2;

public class RoundCornerCardPic extends ImageView {

    /**
     * With DST_IN, the destination pixels are kept in proportion to the source bitmap's alpha.
     * Wherever the rounded bitmap is transparent, outside the corner arcs, the image and mask are
     * cleared.
     */
    private Paint maskPaint;
    private Drawable maskDrawable;
    private int cornerRadius;
    /**
     * 是否用clipPath实现圆角
     */
    private boolean clipUsePath = false;
    /**
     * Used only in bitmap mode. It is null until layout, or after a failed creation, and in either
     * case onDraw leaves the corners square.
     */
    private Bitmap  roundedBitmap;
    /**
     * Copied from the measured size in onLayout; onDraw builds the clip path from these values,
     * not from the canvas.
     */
    private int height;
    private int width;

    private Path clipPath;

    public RoundCornerCardPic(Context context) {
        this(context, null);
    }

    public RoundCornerCardPic(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public RoundCornerCardPic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.maskPaint.setColor(Color.WHITE);
        this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        this.maskDrawable = getMaskDrawable();
        this.cornerRadius = (int) getResources().getDimension(R.dimen.di_card_cover_pic_corner_radius);
        // A missing config instance yields an empty string, so path mode turns on only when the
        // value is exactly "true".
        String isClipUse = ConfigHelper2.getInstance() == null ? "" : ConfigHelper2.getInstance().getValue("isClipUsePath");
        if (isClipUse != null && "true".equals(isClipUse)) {
            this.clipUsePath = true;
        }
        if (clipUsePath && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // clipPath不支持
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        clipPath = new Path();
    }

    /**
     * Creates an ARGB_8888 bitmap of the view's size holding an anti-aliased rounded rectangle of
     * radius cornerRadius. Only its opaque area matters to the DST_IN composite, not the gray
     * color. Any Exception during creation yields null.
     */
    private Bitmap createRoundedBitmap(int width, int height) {
        Bitmap rounded = null;
        try {
            rounded = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(rounded);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.GRAY);
            RectF rectF = new RectF(0, 0, width, height);
            c.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        } catch (Exception e) {
            rounded = null;
        }
        return rounded;
    }

    public Drawable getMaskDrawable() {
        return getResources().getDrawable(R.drawable.ic_card_cover_pic_mask);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = 0;
        if (clipUsePath) {
            // The clip is applied only when both sides exceed the radius. Each corner is a
            // quadratic curve whose control point is the view's own corner.
            if (clipPath != null && width > cornerRadius && height > cornerRadius) {
                clipPath.moveTo(cornerRadius, 0);
                clipPath.lineTo(width - cornerRadius, 0);
                clipPath.quadTo(width, 0, width, cornerRadius);
                clipPath.lineTo(width, height - cornerRadius);
                clipPath.quadTo(width, height, width - cornerRadius, height);
                clipPath.lineTo(cornerRadius, height);
                clipPath.quadTo(0, height, 0, height - cornerRadius);
                clipPath.lineTo(0, cornerRadius);
                clipPath.quadTo(0, 0, cornerRadius, 0);
                canvas.clipPath(clipPath);
            }
        } else {
            if (this.roundedBitmap != null) {
                // The offscreen layer confines the DST_IN composite to this view's own pixels.
                // Without it, the composite would also erase whatever was already drawn beneath
                // the view.
                saved = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.MATRIX_SAVE_FLAG
                        | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            }
        }
        super.onDraw(canvas);
        // The mask is drawn before rounding, so its corners are cut along with the image in both
        // modes.
        if (this.maskDrawable != null) {
            this.maskDrawable.draw(canvas);
        }
        if (!clipUsePath) {
            if (this.roundedBitmap != null) {
                // Applies the rounded alpha to the layer and merges it back; the restore must
                // follow the composite, or the unrounded image would show.
                canvas.drawBitmap(this.roundedBitmap, 0, 0, this.maskPaint);
                canvas.restoreToCount(saved);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        if (width > 0 && height > 0) {
            if (!clipUsePath) {
                // The mask bitmap is built at the first layout with a positive size and is
                // rebuilt whenever a later layout changes the size.
                if (this.roundedBitmap == null || this.roundedBitmap.getWidth() != width
                        || this.roundedBitmap.getHeight() != height) {
                    this.roundedBitmap = createRoundedBitmap(width, height);
                }
            }
            if (this.maskDrawable != null) {
                this.maskDrawable.setBounds(0, 0, width, height);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is derived from the given width; for example, width 1000 gives a height of
        // (int) 630.39 = 630. A zero width, such as from an unspecified spec, falls back to normal
        // measuring.
        int width = MeasureSpec.getSize(widthMeasureSpec);

        if (width > 0) {
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (width * 0.63039213f), MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
