/*
 * Shows a row of equal-width category labels built from SearchMenuData, above an optional
 * one-pixel grey bottom line. initData fills categoryArea with one RadioLabelView per category and
 * copies the categories into a list, so child i, group id i and categories.get(i) refer to the
 * same group. setGroupName, setGroupSelected, transferClick and onMenuUnselected all rely on that
 * shared index. Each constructor runs init, which inflates the layout before any other method
 * touches categoryArea.
 */
package com.alipay.android.phone.discovery.o2o.search.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.search.model.SearchMenuData;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the menu UI.
 */
public class O2OMenuView extends LinearLayout {
    /**
     * Holds only RadioLabelView children added by initData, in category order.
     */
    private LinearLayout categoryArea;
    /**
     * Created lazily by the first showBottomLine(true); stays null until then.
     */
    private View bottomLine = null;

    private List<CategoryData> categories;

    public O2OMenuView(Context context) {
        super(context);
        init(null);
    }

    public O2OMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public O2OMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Read at click time, so it may be set before or after initData.
     */
    private OnGroupMenuClick groupClickListener;

    private void init(AttributeSet attrs) {
        setOrientation(VERTICAL);
        categories = new ArrayList<CategoryData>();
        // With attachToRoot true the inflated content is already a child when findViewById runs,
        // and a later bottom line is added below it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_menu_view, this, true);
        categoryArea = (LinearLayout) findViewById(R.id.category_area);
        if (attrs != null) {
            TypedArray tarry = getContext().obtainStyledAttributes(attrs, R.styleable.O2OMenuView, 0, 0);
            // When the attribute is absent or false and no line exists yet, showBottomLine(false)
            // does nothing.
            showBottomLine(tarry.getBoolean(R.styleable.O2OMenuView_show_bottom_line, false));
            tarry.recycle();
        }
    }

    public void initData(SearchMenuData searchMenuData) {
        initData(searchMenuData, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast holds because this listener is only attached to labels created in
                // initData.
                final RadioLabelView labelView = (RadioLabelView) v;
                if (null != groupClickListener) {
                    groupClickListener.onGroupClick(labelView.getGroupId());
                }
                // The click is reported to monitoring only if the label is in the selected state
                // when the listener runs.
                if (labelView.isSelected()) {
                    SpmMonitorWrap.behaviorClick(labelView.getContext(), labelView.spmClick);
                }
            }
        });

    }

    public void initData(SearchMenuData searchMenuData, OnClickListener onClickListener) {
        // With no groups, the area is hidden but the old labels and list stay, so index-based
        // methods still act on them.
        if (searchMenuData.getGroupSize() == 0) {
            categoryArea.setVisibility(GONE);
        } else {
            categoryArea.setVisibility(VISIBLE);
            // Both the views and the list are cleared, so repeated calls keep their indices
            // aligned.
            categoryArea.removeAllViews();
            categories.clear();
            categories.addAll(searchMenuData.categoryDatas);
            boolean autoSelected = !searchMenuData.isPageDiningList();//dining pageList does't have menu selected state.
            for (int i = 0; i < categories.size(); i++) {
                final CategoryData groupData = categories.get(i);
                RadioLabelView labelView = new RadioLabelView(getContext());
                labelView.setGravity(Gravity.CENTER_HORIZONTAL);
                labelView.setName(groupData.name);
                labelView.setGroupId(i);
                labelView.setGroupData(groupData);
                labelView.setOnClickListener(onClickListener);
                labelView.setAutoSelected(autoSelected);
                // Width 0 with weight 1 splits the row equally; for example, four categories each
                // get a quarter.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.weight = 1;
                categoryArea.addView(labelView, params);
                // Any group with no items ends up disabled, whatever the page type.
                if (groupData.getSize() == 0) {//no items: hide the arrow and disable the label
                    labelView.hideArrow();
                    labelView.setEnabled(false);
                } else if (searchMenuData.isPageDiningList()) {
                    labelView.setCustomize(false, groupData.reserveRedLabel);
                    if (groupData.getSize() > 0 && "mg_order_especial".equals(groupData.code)) {
                        labelView.hideArrow();
                    }
                }
                labelView.spmClick = groupData.spmClick;
                SpmMonitorWrap.setViewSpmTag(groupData.spmClick, labelView);
            }
        }
    }

    /**
     * The data name and the label are updated under separate bounds checks, and the label is also
     * deselected.
     */
    public void setGroupName(int index, String newText) {
        if (index >= 0 && index < categories.size()) {
            CategoryData groupData = categories.get(index);
            groupData.name = newText;
        }
        if (index >= 0 && index < categoryArea.getChildCount()) {
            RadioLabelView labelView = (RadioLabelView) categoryArea.getChildAt(index);
            if (null != labelView) {
                labelView.setName(newText);
                labelView.setSelected(false);
            }
        }
    }

    /**
     * An index outside the children, such as -1, deselects every label.
     */
    public void setGroupSelected(int position) {
        int count = categoryArea.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = categoryArea.getChildAt(i);
            child.setSelected(position == i);
        }
    }

    public void setGroupClick(OnGroupMenuClick groupClick) {
        this.groupClickListener = groupClick;
    }

    /**
     * false before the line exists is a no-op; after the line is created, the flag only toggles
     * its visibility.
     */
    public void showBottomLine(boolean canshow) {
        if (null != bottomLine) {
            bottomLine.setVisibility(canshow ? VISIBLE : GONE);
        } else if (canshow) {
            bottomLine = new View(getContext());
            bottomLine.setBackgroundResource(R.color.line_color_grey);
            // A one-pixel-high, full-width line appended after the inflated content in this
            // vertical layout.
            final LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            addView(bottomLine, params);
        }
    }

    public void transferClick(int position) {
        if (position >= 0 && position < categoryArea.getChildCount()) {
            View view = categoryArea.getChildAt(position);
            // callOnClick runs only the listener, while the older performClick also plays click
            // feedback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                view.callOnClick();
            } else {
                view.performClick();
            }
        }
    }

    public void onMenuUnselected(int index) {
        int size = Math.min(categories.size(), categoryArea.getChildCount());  //guard against data and views out of sync
        // For example, with 3 categories but 2 labels, index 2 is ignored.
        if (index >= 0 && index < size) {
            CategoryData categoryData = categories.get(index);
            ((RadioLabelView) categoryArea.getChildAt(index)).setCustomize(false, categoryData.reserveRedLabel);
        }
    }

    /**
     * Enabling also re-enables labels that initData disabled for empty groups.
     */
    public void setChildrenClickable(boolean clickable) {
        int childCount = categoryArea.getChildCount();
        for (int i = 0; i < childCount; i++) {
            categoryArea.getChildAt(i).setEnabled(clickable);
        }
    }

    /**
     * Receives the label's index in the row, which is the same as its category index.
     */
    public interface OnGroupMenuClick {
        void onGroupClick(int position);
    }
}
