/*
 * Flattens the sections and rows reported by an ASListViewAdapter into the single position
 * sequence a ListView expects. Each section takes one position for its header when its header
 * height is positive, followed by one position per row. getIndexPathForPosition sums section spans
 * to map a flat position back to an ASIndexPath, and getView uses it to return either a header
 * wrapper or the user's cell view. Header content views are built once per section and kept in
 * headerViewCache, which ASListView clears before each reload.
 */
package com.alipay.mobile.bill.list.utils.asListView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.HashMap;

/**
 * inner list adapter
 * 
 */

public class ASInnerListViewAdapter extends BaseAdapter {
    
    private Context context;
    private ASListViewAdapter adapter;
    
    /**
     * Maps a section index to its header content view; the same instance is moved between list
     * wrappers and the docker, so it must be cleared when the data changes.
     */
    HashMap<Integer,View> headerViewCache;
    
    public ASInnerListViewAdapter(Context context, ASListViewAdapter adapter) {
        assert context != null;
        assert adapter != null;
        
        this.context = context;
        this.adapter = adapter;
        
        this.headerViewCache = new HashMap<Integer, View>();
    }
    
    /**
     * Number of flat positions a section takes: its rows plus one for a positive-height header, or
     * 0 for an index past the last section. For example, 3 rows with a 40 px header gives 4.
     */
    private int getSectionSpan(int section) {
        int span;
        if (this.adapter.getSectionCount() <= section) {
            span = 0;
        }else {
            span = this.adapter.getRowCount(section);
            if (this.adapter.getSectionHeaderHeight(section) > 0) {
                span++;
            }
        }
        return span;
    }
    
    /**
     * Returns null when the section has no header height; otherwise builds the view once through
     * the user adapter, sets its height to the adapter's value and caches it. MarginLayoutParams
     * are forced because ASSectionHeaderView.addCellContentView casts to that type.
     */
    public final View getSectionHeaderView(int section) {
        View view = null;
        if (this.adapter.getSectionHeaderHeight(section) <= 0) {
            view = null;
        }else {
            view = this.headerViewCache.get(section);
            if (view == null) {
                view = this.adapter.getSectionHeaderView(section);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams == null || !(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
                    layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                }
                layoutParams.height = this.adapter.getSectionHeaderHeight(section);
                view.setLayoutParams(layoutParams);
                //cache the view
                this.headerViewCache.put(section, view);
            }
        }
        return view;
    }
    
    /**
     * Scans sections in order, adding spans to sectionHead until the position falls inside one. In
     * a headed section, offset 0 is the header (row -1) and later offsets shift down by one.
     * Example: a section 0 with a header and 2 rows covers positions 0 to 2, so position 4 in a
     * headed section 1 has offset 1 and gives row 0. A position past the end leaves both values
     * -1.
     */
    public final ASIndexPath getIndexPathForPosition(int position) {
        int section = -1;
        int row = -1;

        boolean hasHeader = false;
        int sectionHead = 0;
        for (int sectionIter = 0; sectionIter < this.adapter.getSectionCount(); sectionIter++) {
            int sectionSpan = this.getSectionSpan(sectionIter);
            if (sectionHead + sectionSpan > position) {
                section = sectionIter;

                int relativePos = position - sectionHead;

                hasHeader = this.adapter.getSectionHeaderHeight(section) > 0;
                if (relativePos == 0) {
                    if (hasHeader) {
                        row = -1;
                    }else {
                        row = 0;
                    }
                }else {
                    if (hasHeader) {
                        row = relativePos - 1;
                    }else {
                        row = relativePos;
                    }
                }
                break;
            }
            sectionHead += sectionSpan;
        }
        
        return new ASIndexPath(section, row);
    }
    
    @Override
    public int getCount() {
        // Equals the sum of getSectionSpan over all sections: one per positive-height header plus
        // every row.
        int headers = 0;
        for (int section = 0; section < this.adapter.getSectionCount(); section ++) {
            if (this.adapter.getSectionHeaderHeight(section) > 0) {
                headers ++;
            }
        }
        
        int rows = 0;
        for (int section = 0; section < this.adapter.getSectionCount(); section ++) {
            rows += this.adapter.getRowCount(section);
        }
        
        return headers + rows;
    }
    
    @Override
    public Object getItem(int position) {
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Headers return -1, which ListView treats as ITEM_VIEW_TYPE_IGNORE, so header wrappers are
     * not recycled; rows and unmapped positions share type 0.
     */
    @Override
    public int getItemViewType(int position) {
        ASIndexPath indexPath = this.getIndexPathForPosition(position);
        if (ASIndexPath.isInvalid(indexPath) || indexPath.row != -1) {
            return 0;
        }
        return -1;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ASIndexPath indexPath = this.getIndexPathForPosition(position);
        if (ASIndexPath.isInvalid(indexPath)) {
            return null;
        }
        
        // Header positions get a new ASSectionHeaderView each time. pinnedHeaderCount - 1 is the
        // flat position just above the first visible item once ListView header views are
        // subtracted. That wrapper is left empty, because addCellContentView would detach the
        // shared cached view from whatever parent holds it, such as the docker.
        if(indexPath.row == -1) {
        	// Assumes the parent is a ListView, as it is inside ASListView.
        	ListView listView = (ListView) parent;
        	int pinnedHeaderCount = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
        	View cellContentView = this.getSectionHeaderView(indexPath.section);
        	int sectionHeight = this.adapter.getSectionHeaderHeight(indexPath.section);
            ASSectionHeaderView headerView = new ASSectionHeaderView(this.context, sectionHeight);
            headerView.sectionIndex = indexPath.section;
            if (position != (pinnedHeaderCount - 1)) {
            	headerView.addCellContentView(cellContentView);
            }
        	return headerView;
            
        }else {
			// Row positions go straight to the user adapter together with the recycled view.
			return this.adapter.getCellView(indexPath, convertView);
        }
    }
}
