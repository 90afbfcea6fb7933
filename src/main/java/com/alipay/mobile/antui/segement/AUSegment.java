package com.alipay.mobile.antui.segement;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.model.ItemCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs with a line under the selected one; with scrolling on, the tabs keep their width
 * and the row scrolls. A click selects its tab and tells the listener.
 */
public class AUSegment extends AULinearLayout {

    /** Hears a click on the tab at the index. */
    public interface TabSwitchListener {
        void onTabClick(int index, View view);
    }

    private static final int SELECTED = 0xff1677ff;
    private static final int NORMAL = 0xff333333;

    private final HorizontalScrollView scrollView;
    private final LinearLayout tabRow;
    private final View bottomLine;
    private final List<TextView> tabs = new ArrayList<TextView>();
    private TabSwitchListener tabSwitchListener;
    private boolean scrollable;
    private int currentIndex;

    public AUSegment(Context context) {
        this(context, null);
    }

    public AUSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xffffffff);
        scrollView = new HorizontalScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                adjustLinePosition(currentIndex, 0);
            }
        };
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        tabRow = new LinearLayout(context);
        tabRow.setOrientation(HORIZONTAL);
        scrollView.addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bottomLine = new View(context);
        bottomLine.setBackgroundColor(SELECTED);
        addView(bottomLine, new LayoutParams(0, dp(2)));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void init(List<ItemCategory> categories) {
        init(categories, false);
    }

    public void init(List<ItemCategory> categories, boolean scrollable) {
        List<String> names = new ArrayList<String>();
        if (categories != null) {
            for (ItemCategory category : categories) {
                names.add(category == null ? "" : category.categoryname);
            }
        }
        this.scrollable = scrollable;
        resetTabView(names.toArray(new String[0]));
    }

    public void resetTabView(String[] names) {
        tabRow.removeAllViews();
        tabs.clear();
        if (names == null) {
            return;
        }
        for (int i = 0; i < names.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(names[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(dp(12), 0, dp(12), 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTabAndAdjustLine(index);
                    if (tabSwitchListener != null) {
                        tabSwitchListener.onTabClick(index, v);
                    }
                }
            });
            LinearLayout.LayoutParams params = scrollable
                    ? new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            tabRow.addView(tab, params);
            tabs.add(tab);
        }
        selectTab(Math.min(currentIndex, names.length - 1));
        post(new Runnable() {
            @Override
            public void run() {
                adjustLinePosition(currentIndex, 0);
            }
        });
    }

    public void setTabSwitchListener(TabSwitchListener listener) {
        this.tabSwitchListener = listener;
    }

    private void selectTab(int index) {
        if (index < 0) {
            return;
        }
        currentIndex = index;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(i == index ? SELECTED : NORMAL);
        }
    }

    public void setCurrentSelTab(int index) {
        selectTabAndAdjustLine(index);
    }

    public void selectTabAndAdjustLine(int index) {
        selectTab(index);
        adjustLinePosition(index, 0);
    }

    /** Moves the line under the tab at the index, offset by a share of the next tab (a pager's scroll). */
    public void adjustLinePosition(int index, float offset) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        TextView tab = tabs.get(index);
        int width = tab.getWidth();
        float x = tab.getLeft() - scrollView.getScrollX();
        if (offset != 0 && index + 1 < tabs.size()) {
            x += (tabs.get(index + 1).getLeft() - tab.getLeft()) * offset;
        }
        LayoutParams params = (LayoutParams) bottomLine.getLayoutParams();
        if (params.width != width) {
            params.width = width;
            bottomLine.setLayoutParams(params);
        }
        bottomLine.setTranslationX(x);
    }

    /** The tab at the index when the row scrolls (null when it does not). */
    public View getRightViewScroll(int index) {
        return scrollable && index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }
}
