/*
 * An ImageView that clips its image to a hexagon centred in the view. After each layout,
 * createMask draws a filled hexagon into an off-screen bitmap the size of the view, but only once
 * the view has a positive size. onDraw draws the image into a separate layer and blends the mask
 * over it with DST_IN, which keeps the image only where the mask is opaque. Until the mask exists,
 * the image is drawn unclipped.
 */
package com.alipay.android.phone.arenvelope.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.utils.DensityUtil;

/**
 * 六边形头像View<br/>
 * 用六边形蒙板裁剪显示<br/>
 *
 */
public class HexagonImageView extends ImageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fills the hexagon in the mask and, with mXfermode set, blends the mask in onDraw. Its opaque
     * white keeps pixels inside the hexagon at full alpha.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//实心画笔
    private Paint mStrokePaint;//六边形边框画笔
    private int borderColor;//六边形边框颜色
    private Bitmap mRectMask;//六边形蒙板
    private Xfermode mXfermode;//graphics 混合模式

    public HexagonImageView(Context context) {
        this(context, null);
    }

    public HexagonImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HexagonImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.WHITE);
        mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStrokePaint.setColor(Color.WHITE);
        borderColor = Color.parseColor("#EECC90");
        mStrokePaint.setColor(borderColor);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1f));
        // DST_IN keeps the destination (the image) scaled by the source alpha (the mask), so
        // pixels where the mask is transparent become transparent.
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    /**
     * 创建六边形蒙板
     */
    private void createMask() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "createMask()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The mask is built only while mRectMask is null, so later layout passes reuse the first
        // mask.
        if (mRectMask == null) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // A zero size leaves mRectMask null, so the next onLayout tries again and onDraw skips
            // clipping meanwhile.
            if (width <= 0 || height <= 0) {
                return;
            }
            mRectMask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(mRectMask);
            double startRadius = Math.toRadians(-90);
            // The hexagon fits the shorter side: a 100x80 view gets radius 40, so the shape is 80
            // px tall and about 69 px wide.
            int radius = Math.min(width, height) / 2;
            Path hex = new Path();
            // The vertices lie radius px from the center, starting at -90° (straight up) and
            // stepping by π/3. Examples for radius 40: (0,-40), then (34.6,-20), (34.6,20), (0,40), (-34.6,20),
            // (-34.6,-20).
            hex.moveTo((float) (radius * Math.cos(startRadius)), (float) (radius * Math.sin(startRadius)));
            for (int i = 1; i < 6; i++) {
                hex.lineTo((float) (radius * Math.cos(startRadius + Math.PI / 3 * i)), (float) (radius * Math.sin(startRadius + Math.PI / 3 * i)));
            }
            hex.close();

            //保存画布
            mCanvas.save();
            // The path is built around (0,0), so the canvas is moved to the view centre first,
            // (50,40) for a 100x80 view; save and restore keep the translation to this draw.
            mCanvas.translate(width / 2, height / 2);
            mCanvas.drawPath(hex, mPaint);
            mCanvas.restore();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, "onDraw(android.graphics.Canvas)", new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        int sc = 0;
        if (mRectMask != null) {
            // The layer gives the image its own transparent buffer, so DST_IN clears only the
            // image's pixels outside the hexagon, not what was already drawn behind the view.
            sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        }
        super.onDraw(canvas);
        if (mRectMask != null) {
            // The mode is set for this one bitmap draw and cleared right after, leaving the shared
            // paint in its plain fill state.
            mPaint.setXfermode(mXfermode);
            canvas.drawBitmap(mRectMask, 0, 0, mPaint);
            mPaint.setXfermode(null);
            // restoreToCount composites the clipped layer onto the view's canvas; sc is used only
            // when a layer was saved above.
            canvas.restoreToCount(sc);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{new Byte((byte) (changed ? 1 : 0)), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "onLayout(boolean,int,int,int,int)", new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // Runs after super.onLayout, when getMeasuredWidth and getMeasuredHeight hold the measured
        // size.
        createMask();
    }
}
