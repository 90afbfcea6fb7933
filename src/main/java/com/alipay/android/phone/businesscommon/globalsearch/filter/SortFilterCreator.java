/*
 * Builds the single-choice sort list shown inside the filter panel. onShow inflates the container
 * once, then rebuilds its rows from the group's items on each call while reusing row holders. It
 * marks one row from the passed selection or from the items' own flags. A row click records the
 * group code and item code in selectedParams and reports them to the listener, asking for both a
 * search and a close. reset clears the remembered row so the next onShow derives it again.
 */
package com.alipay.android.phone.businesscommon.globalsearch.filter;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.mobilesearch.biz.IFilterCreator;
import com.alipay.android.phone.mobilesearch.biz.IFilterListener;
import com.alipay.android.phone.mobilesearch.model.FilterGroupModel;
import com.alipay.android.phone.mobilesearch.model.FilterItemModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SortFilterCreator implements IFilterCreator { 
	
	/**
	 * The Resources are read only when sortContainer is null and needs inflating.
	 */
	private WeakReference<Resources> resourcesRef; 
	
	private LinearLayout sortContainer;
	
	private Map<String, String> selectedParams;
	private FilterGroupModel filterGroup;
	private IFilterListener filterListener;
	private List<SortItemHolder> itemViews;
	/**
	 * A value of -1 means no row is marked; otherwise it indexes both filterGroup.list and
	 * itemViews.
	 */
	private int selectedIndex;
	
	public SortFilterCreator(Resources resources) {
		this.resourcesRef = new WeakReference<Resources>(resources);
		
		selectedParams = new HashMap<String, String>();
		itemViews = new ArrayList<SortItemHolder>();
		selectedIndex = -1;
	}

	@Override
	public void dispose() {
		sortContainer = null;
		
		if (itemViews != null) {
			for(SortItemHolder holder : itemViews) {
				if (holder.itemView != null) {
					holder.itemView.setOnClickListener(null);
				}
				holder.dispose();
			}
			itemViews.clear();
		}
	}

	@Override
	public View onShow(View anchorView, String keyword,
			FilterGroupModel filterGroup, Map<String, String> selectedMap,
			IFilterListener listener) {
		this.filterListener = listener;
		
		if(sortContainer == null) {
			XmlResourceParser sortLayoutParser = resourcesRef.get().getLayout(SearchResourceIds.LayoutIds.filter_sort_layout);
			LayoutInflater inflater = LayoutInflater.from(anchorView.getContext());
			sortContainer = (LinearLayout)inflater.inflate(sortLayoutParser, null);
		}
		
		if (filterGroup != null) {
			// A different signature means a different group, so a kept row index no longer
			// applies. With the same signature the old index survives unless the loop below finds
			// a match.
			if (this.filterGroup == null || !TextUtils.equals(this.filterGroup.signature, filterGroup.signature)) {
				selectedIndex = -1;
			}
			
			// Rows are detached before being added again, because a view that already has a parent
			// cannot be added a second time.
			sortContainer.removeAllViews();
			LayoutInflater inflater = LayoutInflater.from(sortContainer.getContext());
			
			int size = filterGroup.list.size();
			for(int i = 0; i < size; i++) {
				FilterItemModel item = filterGroup.list.get(i);
				
				// With no prior selection, the last item flagged isSelected wins. Otherwise the
				// item whose code equals the first map value wins: the value price against the
				// codes default and price gives index 1.
				if (selectedMap == null || selectedMap.size() == 0) {
					if (item.isSelected) {
						selectedIndex = i;
					}
				} else {
					//只比较selectedMap中的第一个值
					String selectedCode = selectedMap.values().iterator().next();
					if (TextUtils.equals(selectedCode, item.code)) {
						selectedIndex = i;
					}
				}
				
				SortItemHolder holder = null;
				if (itemViews.size() > i) {
					holder = itemViews.get(i);
				} else {
					holder = new SortItemHolder();
					itemViews.add(holder);
				}
				
				if (holder.itemView == null) {
					holder.itemView = LayoutInflater.from(sortContainer.getContext()).inflate(SearchResourceIds.LayoutIds.filter_sort_item, sortContainer, false);
					holder.nameView = (TextView) holder.itemView.findViewById(SearchResourceIds.ViewIds.item_sort_name);
					holder.selectedMark = holder.itemView.findViewById(SearchResourceIds.ViewIds.sort_item_selected);
				}
				holder.nameView.setText(item.name);
				View itemView = holder.itemView;
				// The tag carries the row index that itemClickListener reads back.
				itemView.setTag(i);
				itemView.setOnClickListener(itemClickListener);
				sortContainer.addView(itemView);
				// Separators go only between rows, so three items give item, line, item, line,
				// item, followed by the closing line below.
				if (i < size - 1) {
					View splitLine = inflater.inflate(SearchResourceIds.LayoutIds.item_split_line, sortContainer, false);
					sortContainer.addView(splitLine);
				}
				
				// Every row starts unmarked; only selectedIndex is marked after the loop.
				holder.setItemSelected(false);
			}
			View itemSplitLine = inflater.inflate(SearchResourceIds.LayoutIds.line_start_end, sortContainer, false);
			sortContainer.addView(itemSplitLine);
			
			this.filterGroup = filterGroup;

			if (selectedIndex >= 0) {
				itemViews.get(selectedIndex).setItemSelected(true);
			}
		}
		return sortContainer;
	}

	@Override
	public void onFilterFrameClose(View view, FilterGroupModel filterGroup) {
	}

	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The same selectedParams map is cleared and refilled on each click, holding one entry
			// from group code to item code, and is handed to the listener.
			int index = (Integer)v.getTag();
			selectedIndex = index;
			
			FilterItemModel item = filterGroup.list.get(selectedIndex);
			selectedParams.clear();
            selectedParams.put(filterGroup.code, item.code);
            filterListener.onFilterSelected(item.name, selectedParams, true, true);
		}
	};

	@Override
	public void reset() {
		selectedIndex = -1;
	}
}
