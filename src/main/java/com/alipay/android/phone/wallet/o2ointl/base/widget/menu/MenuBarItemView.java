/*
 * One tab of the menu bar: a name label, a count badge and a RadioTagView tag, inflated from a
 * layout in the one-argument constructor. The label color follows press, select and focus through
 * a ColorStateList, and setSelectable switches between that look and a fixed grey, non-clickable
 * one. MenuBarView creates these tabs, stores each tab's menu position in index and reads it back
 * on click.
 */
package com.alipay.android.phone.wallet.o2ointl.base.widget.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.o2o.common.view.RadioTagView;
import com.alipay.android.phone.wallet.o2ointl.R;

public class MenuBarItemView extends RelativeLayout {
    public static final int NORMAL_COLOR = 0xFF666666;
    private TextView nameView;
    private TextView countView;
    private RadioTagView tagView;
    /**
     * Position of this tab's entry in MenuBarView's data list; -1 until assigned there.
     */
    public int index = -1;

    public MenuBarItemView(Context context) {
        super(context);
        // Attached to this view, so the inflated children can then be looked up by id.
        LayoutInflater.from(context).inflate(R.layout.menu_bar_item_view, this, true);
        nameView = (TextView) findViewById(R.id.name_view);
        nameView.setTextColor(createTextColorList());
        countView = (TextView) findViewById(R.id.count_view);
        tagView = (RadioTagView) findViewById(R.id.tag_view);
        tagView.setColor(NORMAL_COLOR, 0xFF29A1F7);
        tagView.setNewStyle(true);
    }

    public MenuBarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuBarItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private static ColorStateList createTextColorList() {
        // ColorStateList takes the first state set that matches, so order matters: an enabled and
        // pressed tab matches entry 0 and turns blue; the empty set last is the fallback.
        int[][] states = new int[5][];
        states[0] = new int[] { android.R.attr.state_pressed };
        states[1] = new int[] { android.R.attr.state_selected };
        states[2] = new int[] { android.R.attr.state_focused };
        states[3] = new int[] { android.R.attr.state_enabled };
        states[4] = new int[] {};

        int[] colors = new int[5];
        // Blue for pressed, selected and focused; grey for plain enabled and for every other
        // state.
        colors[0] = colors[1] = colors[2] = 0xFF29A1F7;
        colors[3] = colors[4] = NORMAL_COLOR;
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Forces the tag view to redraw on press and on release. The event still goes on to the
        // normal RelativeLayout handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            tagView.invalidate();
        }
        return super.onTouchEvent(event);
    }

    public void setName(String name) {
        nameView.setText(name);
        requestLayout();
    }

    public void setSelectable(boolean selectable) {
        if (selectable) {
            // A new state list is built on each call, so the stateful colors come back after the
            // fixed grey.
            nameView.setTextColor(createTextColorList());
            tagView.setVisibility(VISIBLE);
            setClickable(true);
        } else {
            // A single color ignores state, so the label stays grey even when pressed.
            nameView.setTextColor(NORMAL_COLOR);
            tagView.setVisibility(GONE);
            setClickable(false);
        }
    }

    public void updateCountView(int count) {
        // The badge shows only for 2 or more: 0 or 1 hides it, and MenuBarView passes 1 to hide it
        // after replacing the name.
        if (count <= 1) {
            if (countView != null) {
                countView.setVisibility(View.GONE);
            }
            return;
        }

        if (countView != null) {
            countView.setText(String.valueOf(count));
            countView.setVisibility(View.VISIBLE);
        }
    }
}
