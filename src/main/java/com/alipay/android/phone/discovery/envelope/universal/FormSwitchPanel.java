/*
 * Shows a horizontal row of equal-width tabs, one per string in the data list. setData appends
 * titles and rebuilds every item view, so position i in data matches position i in itemViews.
 * Tapping an item first marks it selected (title view selected, hint visible, all others cleared)
 * and then passes the panel, the item view and its index to the listener. Accessibility reports
 * each item as checkable, with its checked state taken from the title view's selected flag.
 */
package com.alipay.android.phone.discovery.envelope.universal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.discovery.envelope.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class FormSwitchPanel extends LinearLayout{

    /**
     * source data
     */
    private List<String> data;
    /**
     * views
     */
    private List<View> itemViews;
    /**
     * click listener
     */
    private OnItemClickListener itemListener;

    public FormSwitchPanel(Context context) {
        super(context);
        commonInit();
    }

    public FormSwitchPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonInit();
    }

    public FormSwitchPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        commonInit();
    }
    
    /**
     * Every constructor calls this so both lists exist before setData or setViewSelection run.
     */
    private void commonInit() {
        data = new ArrayList<String>();
        itemViews = new ArrayList<View>();
    }


    // build internal views from data
    private void buildViews() {
        // Clearing both lists first keeps child views and itemViews in step; without this a
        // rebuild would add duplicate items.
        removeAllViews();
        itemViews.clear();
        for (int i = 0; i < data.size(); ++i) {
            final View itemView = LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutRes2.from_switch_item,
                    null);
            // Every item has the same base width and weight 1, so the leftover space is split
            // evenly: two items in a 600 px panel each get 100 + 200 = 300 px.
            LinearLayout.LayoutParams params = new LayoutParams(100, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            addView(itemView, params);
            itemViews.add(itemView);

            TextView titleView = (TextView)itemView.findViewById(ResourceIds.IdRes2.title_text_view);
            titleView.setText(data.get(i));
            // Every rebuilt item starts unselected and no earlier selection is restored, so
            // callers must call setViewSelection after setData.
            itemView.findViewById(ResourceIds.IdRes2.selection_hint).setVisibility(INVISIBLE);
            // Copied into a final local so each click handler reports its own position, not the
            // loop's last value.
            final int index = i;
            itemView.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    // The selection is updated before the listener runs, so the listener already
                    // sees the new state.
                    setViewSelection(index);
                    if (itemListener != null) {
                        itemListener.onItemClick(FormSwitchPanel.this, itemView, index);
                    }
                }
            });
            itemView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    View tv = itemView.findViewById(ResourceIds.IdRes2.title_text_view);
                    if (tv != null) {
                        info.setCheckable(true);
                        info.setChecked(tv.isSelected());
                    }
                }
            });
        }
        
    }

    public List<String> getData() {
        return data;
    }
    
    /**
     * Appends to the existing titles rather than replacing them: calling it twice with ["a","b"]
     * leaves four items.
     */
    public void setData(List<String> data1) {
        if (data == null) {
            data = new ArrayList<String>();
        }
        data.addAll(data1);
        buildViews();
    }


    public void setOnItemClickListener(OnItemClickListener l) {
        itemListener = l;
    }
    
    public static interface OnItemClickListener {
        
        void onItemClick(View parent, View itemView, int index);
    }

    /**
     * An index at or past the item count returns with nothing changed. Otherwise exactly that item
     * is shown selected and the rest are cleared, e.g. 1 with two items selects the second and
     * clears the first.
     */
    public void setViewSelection(int newSelection) {
        if (newSelection >= itemViews.size()) {
            return;
        }
        for (int i = 0; i < itemViews.size(); ++i) {
            View itemView = itemViews.get(i);
            View selectView = itemView.findViewById(ResourceIds.IdRes2.selection_hint);
            View titleTV = itemView.findViewById(ResourceIds.IdRes2.title_text_view);
            if (i == newSelection) {
                titleTV.setSelected(true);
                selectView.setVisibility(VISIBLE);
            } else {
                titleTV.setSelected(false);
                selectView.setVisibility(INVISIBLE);
            }
        }
    }
}
