/*
 * Holds the views and selection state of one filter tab. A click on the tab's view, once
 * clickListener is attached to it, is forwarded to listener with this header and its position.
 * FilterPanel then reads the title's selected flag to choose between opening and closing, and
 * stores the chosen label and params here.
 */
package com.alipay.android.phone.businesscommon.globalsearch.filter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.IDisposable;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.mobilesearch.model.FilterGroupModel;

import java.util.Map;

public final class FilterHeader implements IDisposable {
	public TextView titleView;
    public ImageView arrowView;
	public FilterGroupModel group;
	
	public OnFilterClickListener listener;
	public int position;
	
	public String selectedValue;
	public Map<String, String> selectedParams;
	
	int measuredHeight;

    public View headerView;
	
	/**
	 * listener must be set before the first click, and position is passed on as the index.
	 */
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			listener.onItemClick(view, FilterHeader.this, position);
		}
	};
	
	/**
	 * Clearing measuredHeight makes the next open measure the form again.
	 */
	public void reset() {
		selectedValue = null;
		selectedParams = null;
		measuredHeight = 0;
	}
	
	/**
	 * The title's selected flag doubles as the open or closed state that FilterPanel checks.
	 */
	public void updateSelected(boolean selected) {
		titleView.setSelected(selected);
        if (selected) {
            arrowView.setImageResource(SearchResourceIds.DrawableIds.filter_open);
        } else {
            arrowView.setImageResource(SearchResourceIds.DrawableIds.filter_close);
        }
	}

	@Override
	public void dispose() {
        if (headerView != null) {
            headerView.setOnClickListener(null);
        }
        headerView = null;
		titleView = null;
		group = null;
		this.listener = null;
		selectedParams = null;
	}
}
