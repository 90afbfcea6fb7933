package com.alipay.android.phone.wallet.o2ointl.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmHandler;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of tabs above a tabbed list (the dynamic pages' tab block and the stacked grid's
 * parent/child tabs): one text per TabInfo, the selected one larger and coloured, with a line
 * under it in the WithBottomLine style. A tap selects the tab, sends its spm click
 * (prefix + "_" + position) and tells the TabChangeListener.
 */
public class CommonTabLayout extends HorizontalScrollView {

    public enum TabUIStyle {
        Normal,
        WithBottomLine
    }

    public interface TabChangeListener {
        void onTabChanged(@NonNull TabInfo tabInfo);
    }

    public static class TabInfo {
        public int index;
        public String name;
        public String tabId;
        public String iconUrl;
    }

    private final LinearLayout tabContainer;
    private final View bottomLine;
    private final LinearLayout root;
    private final List<TabInfo> tabInfoList = new ArrayList<TabInfo>();
    private final List<TextView> tabViews = new ArrayList<TextView>();
    private TabChangeListener tabChangeListener;
    private TabUIStyle tabUIStyle = TabUIStyle.Normal;
    private IntlSpmHandler spmHandler;
    private String spmIdPrefix;
    private String parentTabId;
    private int selectedIndex = -1;
    private float tabNameNormalSize = 14;
    private float tabNameSelectedSize = 14;
    private int tabNameNormalColor = Color.parseColor("#666666");
    private int tabNameSelectedColor = Color.parseColor("#FF6600");

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(tabContainer, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bottomLine = new View(context);
        bottomLine.setBackgroundColor(Color.parseColor("#EEEEEE"));
        root.addView(bottomLine, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTabChangeListener(TabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    public void setTabSpmInfo(IntlSpmHandler spmHandler, String spmIdPrefix) {
        this.spmHandler = spmHandler;
        this.spmIdPrefix = spmIdPrefix;
    }

    public void setTabUIStyle(TabUIStyle style) {
        this.tabUIStyle = style == null ? TabUIStyle.Normal : style;
        updateSelection();
    }

    /** The parent tab the child tabs now belong to (the stacked grid's second row). */
    public void setParentTabId(String parentTabId) {
        this.parentTabId = parentTabId;
    }

    public void setTabNameNormalSize(float sp) {
        this.tabNameNormalSize = sp;
        updateSelection();
    }

    public void setTabNameSelectedSize(float sp) {
        this.tabNameSelectedSize = sp;
        updateSelection();
    }

    public void setTabNameSelectedColor(int color) {
        this.tabNameSelectedColor = color;
        updateSelection();
    }

    public void showBottomLine(boolean show) {
        bottomLine.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Replaces the tabs; nothing is selected until setSelectedTab. */
    public void refreshTab(List<TabInfo> tabs) {
        tabInfoList.clear();
        tabViews.clear();
        tabContainer.removeAllViews();
        selectedIndex = -1;
        if (tabs == null) {
            return;
        }
        tabInfoList.addAll(tabs);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < tabInfoList.size(); i++) {
            final int position = i;
            TabInfo tabInfo = tabInfoList.get(i);
            TextView tabView = new TextView(getContext());
            tabView.setGravity(Gravity.CENTER);
            tabView.setPadding(padding, padding, padding, padding);
            tabView.setText(tabInfo.name);
            if (spmHandler != null && spmIdPrefix != null) {
                IntlSpmTracker.setViewSpmTag(tabView, spmIdPrefix + "_" + (position + 1));
            }
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (spmHandler != null && spmIdPrefix != null) {
                        IntlSpmTracker.newInstance(spmHandler, spmIdPrefix + "_" + (position + 1)).click(v.getContext());
                    }
                    selectTab(position);
                }
            });
            tabContainer.addView(tabView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tabViews.add(tabView);
        }
    }

    /**
     * Selects the tab at index (a null or unknown index selects the first) and tells the listener,
     * as a tap does: the stacked grid builds its child row from the parent's change, and
     * CommonTabLayoutData ignores a tab that is already selected.
     */
    public void setSelectedTab(Integer index) {
        int position = index == null ? 0 : index;
        if (position < 0 || position >= tabInfoList.size()) {
            position = 0;
        }
        selectTab(position);
    }

    private void selectTab(int position) {
        if (position < 0 || position >= tabInfoList.size()) {
            return;
        }
        selectedIndex = position;
        updateSelection();
        if (tabChangeListener != null) {
            tabChangeListener.onTabChanged(tabInfoList.get(position));
        }
    }

    private void updateSelection() {
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tabView = tabViews.get(i);
            boolean selected = i == selectedIndex;
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? tabNameSelectedSize : tabNameNormalSize);
            tabView.setTextColor(selected ? tabNameSelectedColor : tabNameNormalColor);
            if (tabUIStyle == TabUIStyle.WithBottomLine) {
                ColorDrawable line = new ColorDrawable(selected ? tabNameSelectedColor : Color.TRANSPARENT);
                line.setBounds(0, 0, (int) tabView.getPaint().measureText(tabView.getText().toString()),
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
                tabView.setCompoundDrawables(null, null, null, line);
            } else {
                tabView.setCompoundDrawables(null, null, null, null);
            }
            tabView.setSelected(selected);
        }
    }
}
