/*
 * Draws a horizontal row of equally sized dot views, one of which uses the selected drawable and
 * the rest the normal one. setDotCount rebuilds the row with the first dot selected, and
 * setSelectedDot moves the selection by swapping two backgrounds. setSelectedDotColor recolors the
 * selected drawable instance in place.
 */
package com.alipay.mobile.alipassapp.ui.carddetail.v2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.mobile.alipassapp.R;

/**
 * 点指示器
 */
public class DotIndicator extends LinearLayout {

    // Local members
    private int dotSize;
    private int dotMargin;

    private int selectedIndex = 0;

    private Drawable normalDot;
    private Drawable selectedDot;

    public DotIndicator(Context context) {
        this(context, null);
    }

    public DotIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);

        // Each dot is dotSize square with dotMargin on both sides, so neighbours sit 2 × dotMargin
        // apart; a 4 px margin gives an 8 px gap.
        dotSize = (int) (getResources().getDimension(R.dimen.di_dot_wh));
        dotMargin = (int) (getResources().getDimension(R.dimen.di_dot_margin));

        normalDot = getResources().getDrawable(R.drawable.dr_dot_normal);
        selectedDot = getResources().getDrawable(R.drawable.dr_dot_selected);
    }

    // PUBLIC methods......................................................................................................

    /**
     * Reset the amount of dots and reset the selected dot to the first.
     */
    public void setDotCount(int count) {
        removeAllViews();//reset
        selectedIndex = 0;
        // A count of zero or less leaves the row empty.
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                LayoutParams params = new LayoutParams(dotSize, dotSize);
                params.leftMargin = dotMargin;
                params.rightMargin = dotMargin;
                dot.setLayoutParams(params);
                // The first dot gets the selected drawable to match selectedIndex, which was reset
                // to 0 above.
                dot.setBackgroundDrawable(i == 0 ? selectedDot : normalDot);
                addView(dot);
            }
        }
    }

    /**
     * Select the dot identified by the given position.
     */
    public void setSelectedDot(int position) {
        int childCount = getChildCount();
        // Positions at or past the dot count are ignored; with 3 dots, position 3 changes nothing.
        // Reselecting the current position clears and then sets the same dot.
        if (childCount > 0 && childCount > position) {
            getChildAt(selectedIndex).setBackgroundDrawable(normalDot);
            getChildAt(position).setBackgroundDrawable(selectedDot);
            selectedIndex = position;
        }
    }

    /**
     * Change the default color of selected dot.
     */
    public void setSelectedDotColor(int color) {
        ((GradientDrawable) selectedDot).setColor(color);
        invalidate();
    }
}
