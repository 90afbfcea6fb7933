/*
 * Runs the drop-down filter area under a row of filter headers. A header click goes to
 * itemClickListener, which picks an IFilterCreator from the search service's UI bridge, shows the
 * form it builds with a slide-down animation and marks that header; currentIndex records which
 * header was tapped. The creator reports choices to filterListener, which writes them into that
 * header and may hide the form and dispatch a new search. getFilterParams merges every header's
 * params. reset, refresh and dispose clear this state and the cached creators.
 */
package com.alipay.android.phone.businesscommon.globalsearch.filter;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.alipay.android.phone.IDisposable;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchContext;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.mobilesearch.LocalSearchService;
import com.alipay.android.phone.mobilesearch.UIBridge;
import com.alipay.android.phone.mobilesearch.biz.IFilterCreator;
import com.alipay.android.phone.mobilesearch.biz.IFilterListener;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FilterPanel implements IDisposable {
	public ViewGroup containerView;
    private View anchorView;
	private SearchContext searchContext;
	
	private FrameLayout formView;
	public List<FilterHeader> headers;
	private FrameLayout filterContainer;
	
	private LocalSearchService searchService;
	
	private Map<String, String> filterParams;
	
	public String sceneId;
	
	private Map<String, IFilterCreator> creatorCache;
	
	private int currentIndex = 0;
	
	public FilterPanel(ViewGroup container, View anchorView, SearchContext searchContext){
		this.containerView = container;
        this.anchorView = anchorView;
        formView = (FrameLayout) anchorView.findViewById(SearchResourceIds.ViewIds.filter_form);
        filterContainer = (FrameLayout) formView.findViewById(SearchResourceIds.ViewIds.filter_container);
		this.searchContext = searchContext;
		
		// The service is looked up in the framework's registry by interface name and supplies the
		// UI bridge for creators.
		searchService = (LocalSearchService) AlipayApplication.getInstance().getMicroApplicationContext()
				.findServiceByInterface(LocalSearchService.class.getName());
		
		filterParams = new HashMap<String, String>();
		headers = new ArrayList<FilterHeader>();
		
		containerView.setVisibility(View.GONE);
		// A tap on the backdrop outside the form closes it.
		formView.setOnClickListener(closeClickListener);
		//消费容器内的触摸事件，避免触发外层的关闭
		filterContainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}
	
	public OnFilterClickListener itemClickListener = new OnFilterClickListener() {
		
		@Override
		public void onItemClick(View anchorView, FilterHeader position, int index) {
			try {
				//通栏菜单使用排序筛选，高度取anchorView的高度
				String ui_type = null;
				UIBridge uiBridge = searchService.getUIBridge();
				// The menu header always uses the sort creator and takes the full anchor height,
				// so the measuring step below is skipped for it.
				if ("everywhere_menu".equals(position.group.code)) {
					ui_type = "global-search-sort";
					position.measuredHeight = FilterPanel.this.anchorView.getHeight();
				} else {
					ui_type = String.valueOf(searchContext.getSearchType());
				}
				IFilterCreator creator = uiBridge.getFilterCreator(ui_type);
				if (creator != null) {
					// Creators are kept by type so that resetCreators and dispose can reach each
					// one that was used; the first creator seen for a type stays in the cache.
					if (creatorCache == null) {
						creatorCache = new HashMap<String, IFilterCreator>();
					}
					if (!creatorCache.containsKey(ui_type)) {
						creatorCache.put(ui_type, creator);
					}
				}
				
				String keyword = searchContext.getSearchBar().getKeyword();
				FilterHeader fh = headers.get(index);
				// A selected title means this header's form is open, so a second tap closes it.
				if (fh.titleView.isSelected()) {
					hideFilter();
				} else {
					if (creator != null) {
						//重置所有”选中“标记
						for(FilterHeader header : headers) {
							header.updateSelected(false);
						}
						// The header's earlier params are passed so the creator can mark the
						// current choice.
						View formView = creator.onShow(anchorView, keyword, position.group, fh.selectedParams, filterListener);
						if (formView != null) {
							FilterPanel.this.filterContainer.removeAllViews();
							FilterPanel.this.filterContainer.addView(formView);
							
							// Height is measured once and cached in the header, with width capped
							// at the anchor's and height unbounded. A result above the anchor's
							// height, or zero, falls back to the anchor height: for an 800 px
							// anchor, 300 stays 300, 1000 becomes 800 and 0 becomes 800.
							int height = position.measuredHeight;
							if (height <= 0) {
								formView.measure(View.MeasureSpec.makeMeasureSpec(FilterPanel.this.anchorView.getWidth(), View.MeasureSpec.AT_MOST),
										View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
								height = formView.getMeasuredHeight();
								if (height > FilterPanel.this.anchorView.getHeight()) {
									height = FilterPanel.this.anchorView.getHeight();
								} else if (height == 0) {
									height = FilterPanel.this.anchorView.getHeight();
								}
								position.measuredHeight = height;
							}
							FilterPanel.this.formView.setVisibility(View.VISIBLE);
							
							// The container slides down from height pixels above its place over
							// 500 ms.
							TranslateAnimation animation = new TranslateAnimation(0, 0, -height, 0);
							animation.setDuration(500);
							FilterPanel.this.filterContainer.startAnimation(animation);
							
							searchContext.getSearchBar().onFilterShown();
							
							fh.updateSelected(true);
						}
					}
				}
				// This is set even when closing, so filterListener writes into the header tapped
				// last.
				currentIndex = index;
			} catch(Exception ex) {
				LogCatLog.printStackTraceAndMore(ex);
			}
		}
	};
	
	private IFilterListener filterListener = new IFilterListener() {
		@Override
		public void onFilterSelected(String filterName, Map<String, String> params, boolean fireSearch, boolean closeFilter) {
			// currentIndex names the header whose form reported the choice.
			FilterHeader fh = headers.get(currentIndex);
			// An empty name restores the group's own label.
			if (TextUtils.isEmpty(filterName)) {
				fh.titleView.setText(fh.group.name);
			} else {
				fh.titleView.setText(filterName);
			}
			
			fh.selectedValue = filterName;
			fh.selectedParams = params;
			
			if (closeFilter) {
				hideFilter();
			}
			
            if (fireSearch) {
            	String keyword = searchContext.getSearchBar().getKeyword();
            	SearchRequest2 request = new SearchRequest2(keyword);
            	request.requestType = "search_auto";
            	request.buttonText = "category";
            	// The request's source is the hash code of the merged params, turned into a
            	// string.
            	request.source = String.valueOf(getFilterParams().hashCode());
            	searchContext.getEventDispatcher().dispatch(105, searchContext.getSearchType(), request);
            }
		}
	};
	
	/** The items of a filter bar (the more-results page's bar) and the keyword they were made for. */
	public final List<FilterBarItem> items = new ArrayList<FilterBarItem>();
	public String keyword;
	/** Opens an item's filter (items open filters as the headers do). */
	public final OnFilterClickListener listener = itemClickListener;

	/** A new keyword: the filters are made anew from the bar's items. */
	public void refresh() {
		// Hiding first clears the open header's marks while the old headers are still in the list.
		hideFilter();
		headers.clear();
		for (FilterBarItem item : items) {
			headers.add(item.header());
		}
		// Creators forget their remembered row, so they work it out again on the next show.
		resetCreators();
	}

	private View.OnClickListener closeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			hideFilter();
			headers.get(currentIndex).updateSelected(false);
		}
	};
	
	/**
	 * Hides the panel, makes the first header current, clears every header's selection and cached
	 * height, and resets the creators.
	 */
	public void reset(){
		containerView.setVisibility(View.GONE);
		hideFilter();
		currentIndex = 0;
		if (headers != null) {
			for(FilterHeader header : headers) {
				header.reset();
			}
		}
		resetCreators();
		sceneId = null;
	}
	
	/**
	 * Later headers overwrite equal keys, so {sort: a} followed by {sort: b} gives sort=b. The
	 * same map object is cleared and refilled on each call.
	 */
	public Map<String, String> getFilterParams(){
		filterParams.clear();
		for(FilterHeader header : headers) {
			Map<String, String> headerParams = header.selectedParams;
			if(headerParams != null && headerParams.size() > 0) {
				filterParams.putAll(headerParams);
			}
		}
        if (filterParams != null) {
        	LogCatLog.i("filter", "filter params:"+filterParams.toString());
        }
		return filterParams;
	}
	
	 public void hideFilter(){
		// The bounds check protects against currentIndex pointing past a shorter or cleared
		// headers list.
		if (headers.size() > currentIndex && currentIndex >= 0) {
			FilterHeader fh = headers.get(currentIndex);
			fh.updateSelected(false);
		}
        if(formView.getVisibility() == View.VISIBLE){
        	formView.setVisibility(View.GONE);
        }
    }
    
    public void resetCreators() {
    	if (creatorCache != null) {
    		for(IFilterCreator creator : creatorCache.values()) {
        		if (creator != null) {
        			// Each creator's exception is logged on its own, so the remaining creators
        			// still reset.
        			try {
						creator.reset();
					} catch (Exception ex) {
						LogCatLog.printStackTraceAndMore(ex);
					} 
        		}
        	}
    	}
    }
	
	@Override
	public void dispose() {
		containerView = null;
		searchContext = null;
		
		filterParams.clear();
		// This runs before headers are cleared, so the open header is deselected.
		hideFilter();
		
		if (creatorCache != null) {
			for(IFilterCreator creator : creatorCache.values()) {
	    		try {
	    			creator.reset();
					creator.dispose();
				} catch (Exception ex) {
					LogCatLog.printStackTraceAndMore(ex);
				} 
	    	}
			creatorCache.clear();
		}
		headers.clear();
		sceneId = null;
	}
}
