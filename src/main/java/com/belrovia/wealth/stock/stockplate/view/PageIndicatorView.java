/*
 * Shows a row of dots that marks the current page of a paged strip. initPageCount rebuilds one dot
 * per page with the first one selected. scrollToPage then marks the dot at the given index and
 * unmarks the rest. initPageCount must run first, because the dot list is null until then.
 */
package com.belrovia.wealth.stock.stockplate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.belrovia.wealth.stock.R;

import java.util.ArrayList;
import java.util.List;

public class PageIndicatorView extends LinearLayout {
	private Context context = null;
	private List<View> dots;
	/**
	 * Given in dp here; the constructor scales both by the display density, so 4dp becomes 12px at
	 * density 3.
	 */
	private int dotSize = 4;
	private int dotMargin = 2;

	public PageIndicatorView(Context context) {
		this(context, null);
	}

	public PageIndicatorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PageIndicatorView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
        setGravity(Gravity.CENTER);
		this.setOrientation(LinearLayout.HORIZONTAL);
		dots = null;
		
		WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dis = new DisplayMetrics();  
		wm.getDefaultDisplay().getMetrics(dis);
		dotSize = (int)(dotSize * dis.density);
		dotMargin = (int)(dotMargin * dis.density);
	}

	public void initPageCount(int count) {
		if (dots == null) {
			dots = new ArrayList<View>();
		} else {
			dots.clear();
			this.removeAllViews();
		}

		// Zero or one page shows no dots, and the empty list makes scrollToPage do nothing.
		if(count < 2){
			return;
		}
		
		// All dots share one params object: each is a dotSize square with dotMargin on every side.
		LayoutParams params = new LayoutParams(dotSize, dotSize);
		params.setMargins(dotMargin, dotMargin, dotMargin, dotMargin);

		for (int pageIndex = 0; pageIndex < count; ++pageIndex) {
			View dotItemView = new View(context);
			dotItemView.setBackgroundResource(R.drawable.stock_plate_cell_index_pageindicator_unselect_icon);

			this.addView(dotItemView, params);
			dots.add(dotItemView);
		}
		if (dots.size() > 0) {
			dots.get(0).
					setBackgroundResource(R.drawable.stock_plate_cell_index_pageindicator_select_icon);
		}

	}
	
	/**
	 * An index outside the dot range leaves every dot unselected.
	 */
	public void scrollToPage(int pageIndex) {

		for (int index = 0; index < dots.size(); index++) {
			if (index == pageIndex) {
				dots.get(index).setBackgroundResource(R.drawable.stock_plate_cell_index_pageindicator_select_icon);
			} else {
				dots.get(index).setBackgroundResource(R.drawable.stock_plate_cell_index_pageindicator_unselect_icon);
			}
		}
	}
}
