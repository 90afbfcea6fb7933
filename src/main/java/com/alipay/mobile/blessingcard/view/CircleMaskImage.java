/*
 * Draws an ImageView's content clipped to a circle. onDraw opens an offscreen layer and paints the
 * optional custom background drawable and then the image drawable into it. It then draws a cached
 * circular mask bitmap with a DST_IN paint, so only pixels under the circle survive when the layer
 * is restored. The mask is rebuilt only when the view size changes or the bitmap has been
 * recycled. The custom background comes from the customBackground XML attribute or from the two
 * setters, and setNeedMask(false) switches back to plain ImageView drawing.
 */
package com.alipay.mobile.blessingcard.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.common.utils.LogCatUtil;

/**
 * 圆形图片实现<p>
 * 
 *1.给外部一个 drawable的容器，在中间画图片<p>
 *2.外部添加一个 drawable（一般是颜色）在 canvas层面最底层进行覆盖
 *
 */
public class CircleMaskImage extends ImageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is the DST_IN mode set on the paint below. Kept as a field, it is created once per
     * view.
     */
    private PorterDuffXfermode xfermode;
    private Paint paint;
    /**
     * The cached circle bitmap reused across draws while the width and height match originalWidth
     * and originalHeight.
     */
    private Bitmap mask;
    /** 是否开启圆角化 */
    protected boolean isCreateMask;

    /**
     * These hold the size the current mask was built for. Starting at 0 means the first draw of
     * any real size rebuilds the mask.
     */
    private int originalWidth;
    private int originalHeight;
    /** 自定义背景 drawable*/
    private Drawable customBackgroundDrawable;
    public CircleMaskImage(Context context) {
        this(context, null);
    }

    public CircleMaskImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initStyle runs before the paint exists. That is fine because the background setter only
     * stores a drawable and invalidates. The paint's DST_IN xfermode is what turns the mask bitmap
     * into a clip rather than a drawn shape.
     */
    public CircleMaskImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.originalWidth = 0;
        this.originalHeight = 0;
        this.initStyle(context, attrs);
        this.isCreateMask = true;
        this.paint = new Paint();
        // Bitmap filtering is turned off on the mask paint.
        this.paint.setFilterBitmap(false);
        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        this.paint.setXfermode(this.xfermode);
    }

    /**
     * 画ImageView 对应的 Drawable<p>
     * @param canvas
     * @param drawable
     */
    private void drawImgView(Canvas canvas, Drawable drawable){
        if(!PatchProxy.proxy(new Object[]{canvas, drawable}, this, changeQuickRedirect, false, "drawImgView(android.graphics.Canvas,android.graphics.drawable.Drawable)", new Class[]{Canvas.class, Drawable.class}, Void.TYPE).isSupported) {
            // With no image matrix and no top or left padding, the drawable is drawn straight onto
            // the canvas. Otherwise it is drawn with ImageView's own steps: clip to the padding
            // box, shift by the padding, then apply the image matrix.
            if (getImageMatrix() == null && getPaddingTop() == 0 && getPaddingLeft() == 0) {
                drawable.draw(canvas);
            } else {
                // The count is taken before save() so that restoreToCount also undoes the clip,
                // translate and concat below.
                int saveCount = canvas.getSaveCount();
                canvas.save();
                if (this.getCropToPadding()) {
                    int scrollX = this.getScrollX();
                    int scrollY = this.getScrollY();
                    // The clip box is the view's size minus padding, shifted by the scroll offset.
                    // For example, a 100×100 view with 10 padding on each side and no scroll clips
                    // to (10,10)–(90,90).
                    canvas.clipRect(scrollX + this.getPaddingLeft(), scrollY + this.getPaddingTop(), scrollX + this.getRight() - this.getLeft() - this.getPaddingRight(), scrollY + this.getBottom() - this.getTop() - this.getPaddingBottom());
                }
                canvas.translate((float) this.getPaddingLeft(), (float) this.getPaddingTop());
                if (this.getImageMatrix() != null) {
                    canvas.concat(this.getImageMatrix());
                }

                drawable.draw(canvas);
                canvas.restoreToCount(saveCount);
            }
        }
    }

    private void initStyle(Context context, AttributeSet attrs) {
        if(!PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, "initStyle(android.content.Context,android.util.AttributeSet)", new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            if (attrs != null) {
                // A missing customBackground attribute yields resource id 0, which
                // setCustomBackgroundResourceId treats as clearing the background.
                TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleMaskImage);
                int customBackgroundResourceId = array.getResourceId(R.styleable.CircleMaskImage_customBackground, 0);
                this.setCustomBackgroundResourceId(customBackgroundResourceId);
                array.recycle();
            }
        }
    }

    public Bitmap createMask(int width, int height) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "createMask(int,int)", new Class[]{Integer.TYPE, Integer.TYPE}, Bitmap.class);
        if(proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        } else {
            // Builds a transparent ARGB_8888 bitmap with an anti-aliased filled circle; the value
            // passed to Paint is Paint.ANTI_ALIAS_FLAG. Only the circle's alpha matters under
            // DST_IN.
            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint(1);
            paint.setColor(-7829368);
            // The center is (width/2, width/2) and the radius is width/2, using integer division.
            // A 200×200 view gets a circle at (100,100) with radius 100; a width of 101 gives 50.
            canvas.drawCircle((float) (width / 2), (float) (width / 2), (float) (width / 2), paint);
            return output;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(!PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, "onDraw(android.graphics.Canvas)", new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            // With masking turned off, the view draws as a plain ImageView.
            if(!this.isCreateMask) {
                super.onDraw(canvas);
            } else {
                Drawable drawable = this.getDrawable();
                //两个都为空，才走下面代码（区别于drawable为空backgroud不为空的情况）
                if (drawable == null && customBackgroundDrawable == null) {
                    super.onDraw(canvas);
                } else {
                    // The count is taken before saveLayer so the catch block can unwind even if
                    // saveLayer itself has run.
                    int saveCount = canvas.getSaveCount();
                    try {
                        int width   = this.getWidth();
                        int mH  =this.getHeight();
                        // The offscreen layer keeps DST_IN from affecting anything already drawn
                        // below this view. Background, image and mask are composited here and
                        // merged on restoreToCount(count).
                        int count = canvas.saveLayer(0,0,width,mH, null, Canvas.ALL_SAVE_FLAG);

                        if(null != customBackgroundDrawable){
                            //自定义背景（外部添加）
                            customBackgroundDrawable.setBounds(0,0,width,mH);
                            customBackgroundDrawable.draw(canvas);
                        }

                        //ImageView 对应的 Drawable
                        if (drawable != null) {
                            drawImgView(canvas,drawable);
                        }

                        // The mask is rebuilt when it is missing, recycled, or sized for other
                        // dimensions. For example, a resize from 200×200 to 300×300 creates a new
                        // 300-wide circle.
                        if (this.mask == null || this.mask.isRecycled() || this.originalWidth != width || this.originalHeight != mH) {
                            this.mask = this.createMask(width, mH);
                            this.originalWidth = width;
                            this.originalHeight = mH;
                        }
                        // Drawn last with the DST_IN paint, the mask keeps layer pixels only where
                        // the circle is opaque. Everything outside the circle, background
                        // included, becomes transparent.
                        canvas.drawBitmap(this.mask, 0, 0, this.paint);
                        canvas.restoreToCount(count);
                    } catch (Exception e) {
                        // On any failure the warning is logged, the canvas is unwound to its
                        // pre-layer state, and the view falls back to plain ImageView drawing with
                        // no circle.
                        LogCatUtil.warn("BlessingCard", e);
                        canvas.restoreToCount(saveCount);
                        super.onDraw(canvas);
                    }
                }
            }
        }
    }

    /**
     * 设置自定义图片
     * @param customBackgroundDrawable
     */
    public void setCustomBackgroundDrawable(Drawable customBackgroundDrawable) {
        if (!PatchProxy.proxy(new Object[]{customBackgroundDrawable}, this, changeQuickRedirect, false, "setCustomBackgroundDrawable(android.graphics.drawable.Drawable)", new Class[]{Drawable.class}, Void.TYPE).isSupported) {
            this.customBackgroundDrawable = customBackgroundDrawable;
            invalidate();
        }

    }

    public void setCustomBackgroundResourceId(int customBackgroundResourceId) {
        if(!PatchProxy.proxy(new Object[]{new Integer(customBackgroundResourceId)}, this, changeQuickRedirect, false, "setCustomBackgroundResourceId(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // A non-zero id is resolved by its resource type. A "drawable" id loads the drawable,
            // and a "color" id becomes a ColorDrawable. Any other type leaves the previous
            // background in place and still invalidates.
            if (customBackgroundResourceId != 0) {
                String resourceTypeName = this.getResources().getResourceTypeName(customBackgroundResourceId);
                if (TextUtils.equals("drawable", resourceTypeName)) {
                    this.customBackgroundDrawable = this.getResources().getDrawable(customBackgroundResourceId);
                } else if (TextUtils.equals("color", resourceTypeName)) {
                    this.customBackgroundDrawable = new ColorDrawable(this.getResources().getColor(customBackgroundResourceId));
                }

                this.invalidate();
            } else {
                this.customBackgroundDrawable = null;
                this.invalidate();
            }
        }
    }

    /**
     * Only stores the flag without calling invalidate, so the change shows on the next redraw.
     */
    public void setNeedMask(boolean isCreateMask) {
        this.isCreateMask = isCreateMask;
    }
}
