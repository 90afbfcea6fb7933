/*
 * Lays out a username followed by a best marker in one horizontal row. The constructor inflates
 * both and measures the marker once to record its natural width. onMeasure compares the marker's
 * measured width with that value and switches the username between weight 1 and wrap content,
 * requesting another layout only when the params change. setUsername sets the text and the
 * marker's visibility, which the next measure reacts to.
 */
package com.alipay.android.phone.discovery.envelope.crowd.adapter;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;

/**
 * @Description: 红包详情列表项中的用户名及手气最佳标识
 */
public class GiftCrowdFlowViewInfoItem extends APLinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The marker's natural width, measured once at construction, against which onMeasure detects
     * squeezing.
     */
    private int bestIntrinsicWidth;
    View bestView;
    APTextView userNameView;
    public GiftCrowdFlowViewInfoItem(Context context) {
        this(context, null);
    }
    public GiftCrowdFlowViewInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "init(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            inflate(context, ResourceIds.LayoutRes2.crowd_detail_flow_info_user_name, this);
            userNameView = (APTextView) findViewById(ResourceIds.IdRes2.flow_info_user_name);
            bestView = findViewById(ResourceIds.IdRes2.flow_info_best);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // AT_MOST bounds of the screen size give the marker its natural width before any
            // parent limits it. For example, a marker wanting 60px on a 1080px screen measures 60.
            bestView.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
            bestIntrinsicWidth = bestView.getMeasuredWidth();
            LogCatLog.v("GiftCrowdFlowViewInfoItem", "[init] bestIntrinsicWidth = " + bestIntrinsicWidth);
        }
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "onMeasure(int,int)", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // While the marker is gone, the username params stay as they are.
            if (bestView.getVisibility() != View.GONE) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) userNameView.getLayoutParams();
                int bestWidth = bestView.getMeasuredWidth();
                // 标识被挤压时让用户名占用剩余空间，否则用户名按内容宽度显示
                if (bestWidth < bestIntrinsicWidth) {
                    // For example, with a natural width of 60 and a measured width of 40, the
                    // username gets width 0 and weight 1, so it shrinks and the marker has room.
                    if (lp.weight != 1) {
                        lp.width = 0;
                        lp.weight = 1;
                    } else {
                        // Params are already weighted. Returning skips requestLayout, which would
                        // otherwise trigger measure passes with no change.
                        return;
                    }
                } else if (lp.weight != 0 && userNameFits()) {
                    lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    lp.weight = 0;
                } else {
                    return;
                }
                requestLayout();
            }
        }
    }

    // 用户名按内容宽度显示时是否放得下当前分到的宽度
    private boolean userNameFits() {
        // Text width rounded up plus the compound paddings. For example, 97.3px with 8px on each
        // side needs 114.
        int needed = (int) Math.ceil(Layout.getDesiredWidth(userNameView.getText(), userNameView.getPaint()))
                + userNameView.getCompoundPaddingLeft() + userNameView.getCompoundPaddingRight();
        return needed <= userNameView.getMeasuredWidth();
    }

    /**
     * 设置用户名
     *
     * @param userName 用户名字
     * @param isBest   是否是手气最佳
     */
    public void setUsername(CharSequence userName, boolean isBest) {
        if (!PatchProxy.proxy(new Object[]{userName, new Byte(isBest ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "setUsername(java.lang.CharSequence,boolean)", new Class[]{CharSequence.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            if (bestView != null) {
                LogCatLog.d("GiftCrowdFlowViewInfoItem", "isBest:" + isBest);
                // GONE takes the marker out of the layout, so onMeasure skips the width
                // adjustment.
                bestView.setVisibility(isBest ? View.VISIBLE : View.GONE);
            }
            if (userNameView != null) {
                userNameView.setText(userName);
            }
        }
    }
}
