package com.alipay.android.launcher.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The title bar of the launcher's home tab: items on the left, then items on the right, which
 * share the room left over (the search bar takes what it gets).
 */
public class LauncherTitleBar extends LinearLayout {

    private final LinearLayout mLeft;
    private final LinearLayout mRight;

    public LauncherTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeft = new LinearLayout(context);
        mLeft.setOrientation(HORIZONTAL);
        mLeft.setGravity(Gravity.CENTER_VERTICAL);
        mRight = new LinearLayout(context);
        mRight.setOrientation(HORIZONTAL);
        mRight.setGravity(Gravity.CENTER_VERTICAL);
        addView(mLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mRight, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void addLeftItem(View item) {
        mLeft.addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void addRightItem(View item) {
        mRight.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public LinearLayout getLeftContainer() {
        return mLeft;
    }

    public LinearLayout getRightContainer() {
        return mRight;
    }
}
