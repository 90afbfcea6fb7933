/*
 * Measures a horizontal row whose width is fixed by its parent, capping the width of its one
 * ellipsizing TextView so the visible children together fit. onMeasure first measures every
 * visible child at its natural width and adds up the widths plus horizontal margins. If that sum
 * exceeds the available width, it sets the TextView's max width to its natural width minus the
 * overflow. It then hands off to the normal LinearLayout measurement.
 */
package com.alipay.mobile.socialcontactsdk.contact.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APLinearLayout;

public class RTLinearLayout extends APLinearLayout {
    public static ChangeQuickRedirect instantRunRedirect;

    public RTLinearLayout(Context context) {
        super(context);
    }

    public RTLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean cannotShrink = false;
        // When PatchProxy reports the call as supported, the whole body, including
        // super.onMeasure, is skipped.
        if (!PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, instantRunRedirect, false, "onMeasure(int,int)", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            // In a horizontal layout with an exact width, shrink the single ellipsizing TextView so all children fit
            if ((getOrientation() == 0) && MeasureSpec.getMode(widthMeasureSpec) == 1073741824) {
                int childCount = getChildCount();
                int size = MeasureSpec.getSize(widthMeasureSpec);
                TextView textView = null;
                int totalWidth = 0;
                boolean skipShrink = false;
                int makeMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), 0);
                int index = 0;
                while (index < childCount && !skipShrink) {
                    View childAt = getChildAt(index);
                    if ((childAt == null || childAt.getVisibility() == View.GONE) ? false : true) {
                        if ((childAt instanceof TextView) && ((TextView) childAt).getEllipsize() != null) {
                            if (textView == null) {
                                textView = (TextView) childAt;
                                // Clears any cap set by an earlier pass so this pass measures the
                                // text at its full natural width; without it, a row that later got
                                // wider would never let the text grow back.
                                textView.setMaxWidth(Integer.MAX_VALUE);
                            } else {
                                // A second ellipsizing TextView leaves no single child to shrink,
                                // so shrinking is abandoned and the loop stops.
                                skipShrink = true;
                            }
                        }
                        // The UNSPECIFIED spec lets each child report its natural width instead of
                        // one already limited by the row.
                        measureChildWithMargins(childAt, makeMeasureSpec, 0, heightMeasureSpec, 0);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childAt.getLayoutParams();
                        if (layoutParams != null) {
                            // Any child with a positive weight, or one without layout params,
                            // turns shrinking off.
                            skipShrink = ((double) layoutParams.weight) > 0.0d ? true : skipShrink;
                            totalWidth = (layoutParams.leftMargin + childAt.getMeasuredWidth() + layoutParams.rightMargin) + totalWidth;
                        } else {
                            skipShrink = true;
                        }
                    }
                    index++;
                }
                if (!(textView != null && totalWidth != 0)) {
                    cannotShrink = true;
                }
                if (!(cannotShrink | skipShrink) && totalWidth > size) {
                    // Example: width 300 and children measuring 50, 200 and 100 including margins
                    // give a total of 350, so the 200-wide TextView is capped at 200 - 50 = 150.
                    int measuredWidth = (textView.getMeasuredWidth() - (totalWidth - size)) - 0;
                    // If the other children alone overflow the row, the cap bottoms out at zero.
                    if (measuredWidth < 0) {
                        measuredWidth = 0;
                    }
                    textView.setMaxWidth(measuredWidth);
                }
            }
            // Runs in every unpatched case, so the row is measured normally with any new cap
            // already in place.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
