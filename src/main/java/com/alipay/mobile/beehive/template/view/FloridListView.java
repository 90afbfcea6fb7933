/*
 * A pull-to-refresh list that repaints an external title bar as the inherited header image scrolls
 * past it, and forwards every scroll event to extra listeners. init makes the view its own scroll
 * listener; onScroll then calls each added listener and, once setTitleBar and setNameView have
 * been called and the inherited headerImageView is present, picks between fading and pinning.
 * While the first item is on screen, the title bar's alpha follows the header image's screen Y
 * between its first recorded position and a point 75dp above the top of the screen. Once the list
 * scrolls past that item, or the header rises above that point, a TitleBarChangeListener is told
 * to pin.
 */
package com.alipay.mobile.beehive.template.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alipay.mobile.beehive.R;
import com.alipay.mobile.beehive.photo.util.PhotoUtil;
import com.alipay.mobile.commonui.widget.APTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * <ul>
 * 下拉刷新的ListView,允许不同状态设置下不同的titleBar背景
 * <li>消除全透明状态</li>
 * <li>全透明状态</li>
 * <li>绘制模糊背景并施加X轴平移变换</li>
 * <li>固定状态</li>
 * </ul>
 */
public class FloridListView extends HeaderStretchRefreshListView {
    /** titlebar是全透明的 state */
    private static final int STATE_TRANSPARENT = 0;

    /** 消除全透明状态 */
    private static final int STATE_CLEAR = 1;

    /** 绘制模糊背景并施加X轴平移变换 */
    private static final int STATE_BLUR_AND_TRANSLATE = 2;

    /** 固定状态 */
    private static final int STATE_PINNED = 3;

    /**
     * Only STATE_TRANSPARENT (initial), STATE_CLEAR and STATE_PINNED are assigned; onScroll
     * compares against STATE_PINNED so the pinned callback fires once per entry into that state.
     */
    private int                         state               = STATE_TRANSPARENT;

    private static final String         TAG                 = "FloridListView";

    private List<OnScrollListener>      scrollListenerList;
    private TitleBarChangeListener      titleBarChangeListener;
    private TextView                    nameView;                                              //标题

    /** 顶部视图Y位置 用于判断方向，顶部视图固定，仅作为判断标识*/
    private int                         initHeaderYLocation = -1;

    /**显示标题栏的临界位置，顶部图片Y轴坐标*/
    private int                         fadeoutHeaderYLocation;  
    /**
     * Each location array holds {x, y} from getLocationOnScreen; only index 1 of
     * headerImageLocations drives the fade.
     */
    private int[]                       headerImageLocations;                                  // 顶部图片 View 的屏幕坐标
    private int[]                       nameViewLocations;                                     // name View 的屏幕坐标
    private int[]                       titleBarLocations;                                     // titlebar 的屏幕坐标
    /**
     * -1 means unset, so passing -1 itself selects the drawable background instead.
     */
    private int                         titleBarAllClearBgColor = -1;                          // titleBar清除所有状态时的背景颜色           
    private View                        titleBarView;                                          // titlebar

    public FloridListView(Context context) {
        super(context);
        init();
    }

    public FloridListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloridListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 裁剪图片
     *
     * @param source 源图片
     * @param width 裁剪的宽
     * @param height 裁剪的高
     * @param horizontalCenterPercent 裁剪中心在整图中的水平位置比率，0<=x<=1
     * @param verticalCenterPercent 裁剪中心在整图中的垂直位置比率，0<=x<=1
     * @param visibleHeightPercent 保留的底部高度占裁剪部分的比率
     */
    private static Bitmap crop(Bitmap source, int width, int height, float horizontalCenterPercent,
                               float verticalCenterPercent, float visibleHeightPercent) {
        // Only the two centre ratios are range-checked; visibleHeightPercent is used as given.
        if (horizontalCenterPercent < 0 || horizontalCenterPercent > 1 || //
            verticalCenterPercent < 0 || verticalCenterPercent > 1) {
            throw new IllegalArgumentException("horizontalCenterPercent and verticalCenterPercent must be between 0.0f and " + "1.0f, inclusive.");
        }

        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Returns the source unchanged when it already matches the target size or when either
        // target dimension is 0.
        if ((width != sourceWidth || height != sourceHeight) && width != 0 && height != 0) {
            Matrix m = new Matrix();
            // The larger ratio makes the scaled crop cover the target in both directions. Example:
            // source 1000x500, target 200x200 gives scale = max(0.2, 0.4) = 0.4, so a 500x500
            // source region is cut.
            float scale = Math.max((float) width / sourceWidth, (float) height / sourceHeight);
            m.setScale(scale, scale);
            int picrewWidth = Math.round(width / scale);
            int picrewHeight = Math.round(height / scale);

            // With centre ratios 0.5, x = 500 - 250 = 250 and y = 250 - 250 = 0; the clamps below
            // keep the region inside the source.
            int x = (int) (sourceWidth * horizontalCenterPercent - picrewWidth / 2);
            int y = (int) (sourceHeight * verticalCenterPercent - picrewHeight / 2);

            x = Math.max(Math.min(x, sourceWidth - picrewWidth), 0);
            y = Math.max(Math.min(y, sourceHeight - picrewHeight), 0);
            // Shifts the region down to keep only its bottom part. With visibleHeightPercent 0.4,
            // y becomes 0 + 500*0.6 = 300 and the height becomes 200, so the output is 200x80
            // after scaling. The compound assignments truncate to int.
            y += picrewHeight * (1 - visibleHeightPercent);
            picrewHeight *= visibleHeightPercent;
            source = Bitmap.createBitmap(source, x, y, picrewWidth, picrewHeight, m, true);
        }
        return source;
    }

    /**
     * 切图到指定的大小
     * @param bitmap 源图片
     * @param scale 保留的底部大小的比例，0<x<=1
     * @param width 目标宽
     * @param height 目标高
     */
    private Bitmap cutBottom(Bitmap bitmap, float scale, int width, int height) {
        // Centres the crop and keeps the bottom `scale` fraction of it, so the output height is
        // about height*scale.
        return crop(bitmap, width, height, 0.5f, 0.5f, scale);
    }

    /**
     * drawable to bitmap
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as is, so the caller shares it with the
        // drawable.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable tDrawable = (BitmapDrawable) drawable;
            if (tDrawable.getBitmap() != null) {
                return tDrawable.getBitmap();
            }
        }
        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        } else {
            // Single color bitmap will be created of 1x1 pixel
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The list must exist before setOnScrollListener, because scroll callbacks iterate it.
     */
    private void init() {
        scrollListenerList = new ArrayList<AbsListView.OnScrollListener>();
        setOnScrollListener(this);
        headerImageLocations = new int[2];
        nameViewLocations = new int[2];
        titleBarLocations = new int[2];

        // Negative, so the fade ends only after the header image's top is 75dp above the screen's
        // top edge.
        fadeoutHeaderYLocation = 0 - PhotoUtil.dp2px(getContext(), 75);

        setMode(1);
    }

    /**
     *<ul>
     *<li>根据下拉的距离显示titlebar的透明度,具体表现为titlebar渐显</li>
     *</ul>
     */
    private void setTitleBarClear(int top) {
        // Fraction of the way from the first recorded Y toward the fade-out Y. Example: init 200,
        // fade-out -150, top 25 gives 175/350 = 0.5, alpha 127 on white.
        float percent = Math.abs((float) (initHeaderYLocation - top) / (initHeaderYLocation - fadeoutHeaderYLocation));
        // At or below the starting position (pulled down) the bar is fully clear, so it uses the
        // all-clear colour or drawable instead of a transparent white.
        if (top >= initHeaderYLocation) {
            percent = 0.0f;
        }
        int color = Color.argb((int) (percent * 255), 0xFF, 0xFF, 0xFF);
        if (Float.compare(percent, 0f) == 0) {
            if (titleBarAllClearBgColor != -1) {
                titleBarView.setBackgroundColor(titleBarAllClearBgColor);
            } else {
                titleBarView.setBackgroundDrawable(getResources().getDrawable(R.drawable.florid_titlebar_bg));
            }
        } else {
            titleBarView.setBackgroundColor(color);
        }
        if (titleBarChangeListener != null) {
            titleBarChangeListener.setTitleBarClear();
        }
    }

    /**
     * Duplicates are kept, so a listener added twice is called twice per event.
     */
    public void addOnScrollListener(AbsListView.OnScrollListener l) {
        if (l == null) {
            return;
        }
        scrollListenerList.add(l);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        // External listeners get every event, even before the title bar, name view and header
        // image exist.
        if (scrollListenerList != null) {
            for (OnScrollListener l : scrollListenerList) {
                l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }

        if (titleBarView == null || nameView == null || headerImageView == null) {
            return;
        }

        View firstChild = this.getChildAt(0);
        if (firstChild == null) {
            return;
        }

        // Past the first item, the header is off screen, so no position is measured.
        if (firstVisibleItem > 0) {
            if (state != STATE_PINNED) {
                state = STATE_PINNED;
                if (titleBarChangeListener != null) {
                    titleBarChangeListener.setTitleBarPinned();
                }
            }
        } else {
            state = STATE_CLEAR;
            headerImageView.getLocationOnScreen(headerImageLocations);
            nameView.getLocationOnScreen(nameViewLocations);
            titleBarView.getLocationOnScreen(titleBarLocations);

            // The first Y seen is kept as the zero-fade reference for all later scrolls.
            if (initHeaderYLocation == -1) {
                initHeaderYLocation = headerImageLocations[1];
            }
            // Above the fade-out line the pinned callback runs on each scroll event, with no state
            // check.
            if (headerImageLocations[1] >= fadeoutHeaderYLocation) {
                setTitleBarClear(headerImageLocations[1]);
            } else {
                if (titleBarChangeListener != null) {
                    titleBarChangeListener.setTitleBarPinned();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        if (scrollListenerList != null) {
            for (OnScrollListener l : scrollListenerList) {
                l.onScrollStateChanged(view, scrollState);
            }
        }
    }

    /**
     * List.remove drops only the first equal entry.
     */
    public void removeOnScrollListener(OnScrollListener l) {
        if (l == null) {
            return;
        }
        scrollListenerList.remove(l);

    }

    public void setNameView(TextView nameView) {
        this.nameView = nameView;
    }

    /**
     * Measuring with UNSPECIFIED gives the bar's natural height even before layout, which sets the
     * margin passed to setProgressBarMargin.
     */
    public void setTitleBar(View view) {
        if (view != null) {
            titleBarView = view;
            int iUnspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            view.measure(iUnspecified, iUnspecified);
            int height = view.getMeasuredHeight();
            setProgressBarMargin(height);
        }

    }

    @Deprecated
    public void setTitleBar(APTitleBar titleBar) {
        if (titleBar != null) {
            titleBarView = titleBar;
            int iUnspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            titleBar.measure(iUnspecified, iUnspecified);
            int height = titleBar.getMeasuredHeight();
            setProgressBarMargin(height);
        }
    }

    /**
     * The value goes straight to setBackgroundColor, so it is an ARGB colour.
     */
    public void setTitleBarAllClearBgColor(int resid) {
        titleBarAllClearBgColor = resid;
    }

    /**
     * A null argument is ignored, so a set listener cannot be cleared through this method.
     */
    public void setTitleBarChangeListener(TitleBarChangeListener l) {
        if (l != null) {
            this.titleBarChangeListener = l;
        }
    }

    /**
     * setTitleBarPinned runs when the list passes the first item or the header rises above the
     * fade-out line. setTitleBarClear runs after each fade update, once the background has been
     * set.
     */
    public interface TitleBarChangeListener {

        /** titleBar有色 */
        public void setTitleBarPinned();

        /** titleBar无色 */
        public void setTitleBarClear();

    }
}
