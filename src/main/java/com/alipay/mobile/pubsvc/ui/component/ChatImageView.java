/*
 * Sizes and crops chat message images. setImageBitmapChat converts the pixel size to dp,
 * scaleDimensions caps the long side at 120 dp (the short side at 60 dp for very elongated
 * images), and fitToBounds raises each side to at least 60 dp and limits the aspect ratio to 2.
 * The result is written into the layout params, and the bitmap is then centre-cropped to the
 * view's aspect ratio. setImageBitmapOccpuy applies the same sizing but shows a placeholder
 * drawable.
 */
package com.alipay.mobile.pubsvc.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.ViewGroup;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;

/**
 * 聊天消息图片展示View
 */
public class ChatImageView extends APImageView {
    private static final String logTag = ChatUtils.buildTag(ChatImageView.class);
    /**
     * Applied in onDraw so scaled bitmaps are drawn with filtering and anti-aliasing; the first
     * argument 0 means no paint flags are cleared.
     */
    private final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    public ChatImageView(Context context) {
        super(context);
    }

    public ChatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 保证最小60dp，并把长宽比限制在2倍以内
     */
    private static Pair<Integer, Integer> fitToBounds(SizeResult sizeResult) {
        // Ratios come from the unclamped sizes, while the base side is the clamped one. Example:
        // 30x20 dp becomes 60x60, then ratio 1.5 gives width (int)(60*1.5) = 90, so the result is
        // 90x60; 120x60 keeps ratio 2 and stays 120x60. Square input skips both branches.
        int wImgViewDp = sizeResult.wImgViewDp;
        int hImgViewDp = sizeResult.hImgViewDp;
        int wDefaultMinD = 60; // 默认最小60dp

        int wImgView = wImgViewDp < wDefaultMinD ? wDefaultMinD : wImgViewDp;
        int hImgView = hImgViewDp < wDefaultMinD ? wDefaultMinD : hImgViewDp;

        if (wImgViewDp > hImgViewDp) {
            float ratio = (float) wImgViewDp / (float) hImgViewDp;
            float realRatio = (ratio > 2 ? 2 : ratio);
            wImgView = (int) (hImgView * realRatio);
        }
        if (hImgViewDp > wImgViewDp) {
            float ratio = (float) hImgViewDp / (float) wImgViewDp;
            float realRatio = (ratio > 2 ? 2 : ratio);
            hImgView = (int) (wImgView * realRatio);
        }
        return new Pair<>(wImgView, hImgView);
    }

    /**
     * Output of scaleDimensions; within this file the scale value is only logged.
     */
    public static class SizeResult {
        double scale;
        int wImgViewDp;
        int hImgViewDp;

        SizeResult(double scale, int wImgViewDp, int hImgViewDp) {
            this.scale = scale;
            this.wImgViewDp = wImgViewDp;
            this.hImgViewDp = hImgViewDp;
        }
    }

    /**
     * 计算缩放后的宽高
     */
    private static SizeResult scaleDimensions(int widthDp, int heightDp) {
        // Worked cases: 200x150 dp has ratio 1.33 and width over 120, so it becomes 120x90 with
        // scale 0.6. 400x100 has ratio 4, so the width is capped at 120 and height 100 becomes 60
        // (scale 0.6), giving 120x60. Sizes whose long side is at most 120 pass through unchanged.
        float scale = 1;
        int wImgViewDp = widthDp;
        int hImgViewDp = heightDp;
        int wDefaultMinD = 60; // 默认最小60dp
        int wDefaultMaxD = 120; // 默认最大120dp

        if (widthDp >= heightDp) {
            float ratio = (float) widthDp / (float) heightDp;

            if (ratio <= 2) {
                //如果宽大于最大尺寸，则按比例窄边调整小尺寸
                if (widthDp > wDefaultMaxD) {
                    scale = ((float) wDefaultMaxD) / widthDp;
                    wImgViewDp = wDefaultMaxD;
                    hImgViewDp = (int) (wDefaultMaxD / ratio);
                }
            } else {
                // 如果宽大于最大尺寸，则窄边为最大尺寸的一半
                if (widthDp > wDefaultMaxD) {
                    // Ratio above 2: only the long side is capped; the short side drops to 60 dp
                    // only when it exceeds 60, otherwise it is kept and scale stays 1.
                    wImgViewDp = wDefaultMaxD;
                    if (heightDp <= wDefaultMinD) {
                        wImgViewDp = wDefaultMaxD;
                    } else {
                        scale = ((float) wDefaultMinD) / heightDp;
                        hImgViewDp = wDefaultMinD;
                    }
                }
            }
        } else {
            float ratio = (float) heightDp / (float) widthDp;

            if (ratio <= 2) {
                //如果高大于最大尺寸，则按比例窄边调整小尺寸
                if (heightDp > wDefaultMaxD) {
                    scale = ((float) wDefaultMaxD) / heightDp;
                    wImgViewDp = (int) (wDefaultMaxD / ratio);
                    hImgViewDp = wDefaultMaxD;
                }
            } else {
                // 如果高大于最大尺寸，则窄边为最大尺寸的一半
                if (heightDp > wDefaultMaxD) {
                    hImgViewDp = wDefaultMaxD;
                    if (widthDp <= (wDefaultMinD )) {
                        hImgViewDp = wDefaultMaxD;
                    } else {
                        scale = ((float) (wDefaultMinD )) / widthDp;
                        wImgViewDp = (wDefaultMinD);
                    }
                }
            }
        }

        LoggerFactory
                .getTraceLogger()
                .debug(logTag, "Scale:" + scale + " wImgViewDp:" + wImgViewDp + " hImgViewDp:" + hImgViewDp);

        return new SizeResult(scale, wImgViewDp, hImgViewDp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Set before super.onDraw so the image is drawn through the filter.
        canvas.setDrawFilter(drawFilter);
        super.onDraw(canvas);
    }

    public void setImageBitmap(final Bitmap bm, int widthPx, int heightPx) {
        setImageBitmapChat(bm, widthPx, heightPx);
    }

    public void setImageBitmapChat(final Bitmap bm, int widthPx, int heightPx) {
        // Requires layout params already assigned by a parent, since they are modified in place
        // below. widthPx and heightPx drive the view size, while the crop uses the bitmap's own
        // size.
        int dpWidth = DensityUtil.px2dip(getContext(), widthPx);
        int dpHeight = DensityUtil.px2dip(getContext(), heightPx);

        //先按最大尺寸缩放
        SizeResult sizeResult = scaleDimensions(dpWidth, dpHeight);

        //再粗略调整长宽比
        Pair<Integer, Integer> pair = fitToBounds(sizeResult);
        int wImgView = pair.first;
        int hImgView = pair.second;

        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = DensityUtil.dip2px(getContext(), wImgView);
        lp.height = DensityUtil.dip2px(getContext(), hImgView);
        setScaleType(ScaleType.FIT_CENTER);
        
        //再对长宽比超出视图的图做裁剪
        int wImg = bm.getWidth();
        int hImg = bm.getHeight();

        int xAxis = 0;//left corner xAxis
        int yAxis = 0;//left corner yAxis
        int sizeRatio = 1; // 裁剪阈值倍数
        
        //如果图片的宽度大于高度，则从左右截图
        if (wImg > hImg) {
            // Centre-crop horizontally when the bitmap is wider than the view's ratio allows;
            // sizeRatio 1 means any excess triggers the crop. Example: an 800x200 bitmap in a
            // 120x60 view compares 4 with 2, so xAxis = (800 - 400) / 2 = 200 and the width
            // becomes 400.
            float ratio = (float) wImgView / (float) hImgView;
            float ratioImg = (float) wImg / (float) hImg;
            if (ratioImg > ratio * sizeRatio) {
                float rate = (wImg - ratio * hImg) / (float) 2;
                xAxis = (int) rate;
                wImg = wImg - xAxis * 2;
            }
        } else { //如果图片的高度大于宽度，则从上下截图
            // Square bitmaps also take this branch: a 100x100 bitmap in a 120x60 view has view
            // ratio 0.5 < 1, so yAxis = (100 - 50) / 2 = 25 and the height becomes 50.
            float ratio = (float) hImgView / (float) wImgView;
            float ratioImg = (float) hImg / (float) wImg;
            if (ratioImg > ratio * sizeRatio) {
                float rate = (hImg - ratio * wImg) / (float) 2;
                yAxis = (int) rate;
                hImg = hImg - yAxis * 2;
            }
        }
        
        // Takes the computed window out of the source; when no crop applies, the window spans the
        // whole bitmap.
        Bitmap newBitmap = Bitmap.createBitmap(bm, xAxis, yAxis, wImg, hImg);
        super.setImageBitmap(newBitmap);
    }

	public void setImageBitmapOccpuy(int widthPx, int heightPx){
		// Reserves the same on-screen size that a bitmap of this pixel size would get, and shows
		// the default placeholder until a real image is set.
		int dpWidth = DensityUtil.px2dip(getContext(), widthPx);
		int dpHeight = DensityUtil.px2dip(getContext(), heightPx);

		//先按最大尺寸缩放
		SizeResult sizeResult = scaleDimensions(dpWidth, dpHeight);

		// 粗略调整长宽比
		Pair<Integer, Integer> pair = fitToBounds(sizeResult);
		int wImgView = pair.first;
		int hImgView = pair.second;

		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = DensityUtil.dip2px(getContext(), wImgView);
		lp.height = DensityUtil.dip2px(getContext(), hImgView);
		setScaleType(ScaleType.FIT_CENTER);
		setImageResource(ResourceIds.drawable.pub_msg_todo_img_default);
	}
}
