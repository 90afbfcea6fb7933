/*
 * Row of page dots. setTotalCount rebuilds one ImageView per page, and setCurSel repaints the dots
 * so the selected index gets a pushed drawable and the others normal ones. The first heartCount
 * positions use heart drawables instead of round points.
 */
package com.alipay.android.phone.wealth.tally.uiwight;

import com.alipay.android.phone.wealth.tally.R.drawable;
import com.alipay.android.phone.wealth.tally.R;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;


public class RoundIndicator extends LinearLayout
{

    /**
     * 总数目
     */
    private int totalCount = 0;

    /**
     * 当前选中项
     */
    private int curSel = 0;
    
    /**
     * Number of leading positions drawn as hearts. A value at or above the dot count makes every
     * dot a heart.
     */
    private int heartCount = 0;


    public RoundIndicator(final Context context)
    {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL); // 垂直居中
    }
    
    public int getCurSel() {
        return curSel;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * 刷新数据项
     */
    public void notifyChange()
    {
        // Loops over actual children, so dots repaint only after setTotalCount has added views. An
        // index outside the range leaves every dot normal.
        for (int index = 0; index < getChildCount(); ++index)
        {
            if (curSel == index)
            {
            	if(heartCount>index)
            		getChildAt(index).setBackgroundResource(R.drawable.heart_push);
            	else
            		getChildAt(index).setBackgroundResource(R.drawable.roundpoint_push);
            }
            else
            {
            	if(heartCount>index)
            		getChildAt(index).setBackgroundResource(R.drawable.heart_normal);
            	else
            		getChildAt(index).setBackgroundResource(R.drawable.roundpoint_normal);
            }
        }
    }

    /**
     * 设置当前选项
     */
    public void setCurSel(final int index)
    {
        curSel = index;
        notifyChange();
    }

    /**
     * 设置总数目
     */
    public void setTotalCount(final int total, final int heart)
    {
        // Totals outside 0 to 10 are ignored, which leaves the previous dots and counts in place.
        // A total of 0 clears the row.
        if (total < 0 || total > 10)
        {
            return;
        }

        totalCount = total;
        heartCount = heart;
        removeAllViews();

        for (int index = 0; index < total; ++index)
        {
            ImageView img = new ImageView(getContext());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            DisplayMetrics metrics = getResources().getDisplayMetrics();

            // 7dp的占位宽度
            if (index != 0)
            {
                // A gap of 7dp, converted to pixels, goes before every dot but the first: for
                // example, 21px at density 3.
                params.leftMargin = (int) (7f * metrics.density);
            }

            // New dots have no background until notifyChange or setCurSel runs.
            this.addView(img, params);
        }
    }
    public RoundIndicator(final Context context, final AttributeSet atts)
    {
        super(context, atts);
        setGravity(Gravity.CENTER_VERTICAL); // 垂直居中
    }
}
