/*
 * Sizes the card ViewPager (R.id.pager) whenever this root layout's bounds change. onLayout passes
 * its right and bottom edges to solveViewPagerSize as the display width and height. The pager
 * height keeps the card aspect ratio at three quarters of that width. On screens that are not
 * all-screen, the height is capped so the pager plus a fixed reserve fits the display height. Any
 * failure is reported and logged, and the pager keeps its old size.
 */
package com.alipay.mobile.blessingcard.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.common.utils.LogCatUtil;

public class RootRelativeLayout extends RelativeLayout{

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Looked up on the first resize and reused on later ones.
     */
    private ViewPager cardViewPager;

    public RootRelativeLayout(Context context) {
        this(context,null);
    }

    public RootRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RootRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
    }

    private void solveViewPagerSize(int displayWidth,int displayHeight) {
        if (PatchProxy.proxy(new Object[]{new Integer(displayWidth),new Integer(displayHeight)}, this, changeQuickRedirect, false, "solveViewPagerSize(int,int)", new Class[]{int.class,int.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (cardViewPager == null) {
                cardViewPager = (ViewPager) findViewById(R.id.pager);
            }
            // Casting the first dimension to float avoids integer division. For example,
            // card_height 600 and card_width 450 give about 1.333; with displayWidth 1080 that
            // times 810 is 1080 px. Plain int division would give a ratio of 1 and a height of
            // only 810.
            int cardHeight = (int) ((float) getResources().getDimensionPixelOffset(R.dimen.card_height) /
                    getResources().getDimensionPixelOffset(R.dimen.card_width) * (displayWidth * 0.75f));
            // The cast assumes the pager's parent is a LinearLayout. Any ClassCastException or
            // null lookup is caught by the Throwable handler below.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardViewPager.getLayoutParams();
            if (CommonUtil.isAllScreenDevice(getContext())) {
                LogCatUtil.info("BlessingCard", "solveViewPagerSize... isAllScreen, displayHeight = " + displayHeight);
                layoutParams.height = cardHeight;
                cardViewPager.setLayoutParams(layoutParams);
            } else {
                // Reads the platform's status bar height dimension by name. The reserve is that
                // height plus 217 dp for the other content.
                int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                int statusBarHeight = getResources().getDimensionPixelOffset(statusBarHeightId);
                int resetHeight = statusBarHeight + DensityUtil.dip2px(getContext(), 217.0f);
                LogCatUtil.info("BlessingCard", "solveViewPagerSize... isNormalScreen, displayHeight = " + displayHeight + " restOccupy = " + resetHeight);

                // For example, a 72 px status bar and 217 dp at density 3 (651 px) give 723. With
                // a 1080 px card and displayHeight 1800, the total of 1803 overflows, so the pager
                // gets 1800 - 723 = 1077 px.
                if ((resetHeight + cardHeight) > displayHeight) {
                    layoutParams.height = displayHeight - resetHeight;
                    cardViewPager.setLayoutParams(layoutParams);
                } else {
                    layoutParams.height = cardHeight;
                    cardViewPager.setLayoutParams(layoutParams);
                }
            }
        } catch (Throwable e) {
            CommonUtil.reportException("RESIZE_VIEW_PAGER", "solveViewPagerSize", "fail with exception");
            LogCatUtil.error("BlessingCard", "solveViewPagerSize...", e);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, "onLayout(boolean,int,int,int,int)", new Class[]{boolean.class, int.class, int.class, int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onLayout(changed, l, t, r, b);
        // Resizes only when the bounds changed and both edges are positive, so zero-size layout
        // passes and unchanged relayouts skip the work.
        if (changed) {
            if (r > 0 && b > 0) {
                solveViewPagerSize(r, b);
            }
        }
    }
}
