/*
 * Wraps a ListView and a header docker, both inflated from a layout, in one frame so a sectioned
 * list can keep the current section header pinned at the top. The client supplies an
 * ASListViewAdapter through setmASAdapter, which wraps it in an ASInnerListViewAdapter and
 * installs it on the list. On every scroll, and after reloadData, the inner scroll listener finds
 * which section is at the top and moves that section's cached header view into the docker. It also
 * pushes the docker's content up as the next section's header approaches. A client listener set
 * through setOnScrollListener is called before this docking work.
 */
package com.alipay.mobile.bill.list.utils.asListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alipay.mobile.bill.list.R;

import java.util.ArrayList;

/**
 * An improved listview which can manage the count of heightfor each row, and support to 
 * display sectionheader
 * 
 */


public class ASListView extends FrameLayout{

    // inner list adapter
    private ASInnerListViewAdapter innerAdapter;
    // user adapter
    private ASListViewAdapter adapter;
    private ListView listView;
    private ASListViewHeaderDocker headerDocker;

    /**
     * Client listener called by ASInnerScrollListener; the ListView's own listener slot stays with
     * the inner listener.
     */
    private AbsListView.OnScrollListener scrollListener;
    private int docTopOffset; // top margin of the docked header; default: 0
    private ASInnerScrollListener innerScrollListener;

    private Context context;
	
	/**
	 * True when at least one section has a positive header height; when false, docking is skipped
	 * and the docker is emptied.
	 */
	private boolean hasSectionHeaders;

	public ASListView(Context context) {
		this(context, null, 0);
	}

	public ASListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ASListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		this.hasSectionHeaders = false;

		LayoutInflater.from(this.context).inflate(R.layout.as_list_view, this,
                true);

		// Both views come from the as_list_view layout, so these ids must exist there, and the
		// docker id must refer to an ASListViewHeaderDocker.
		this.listView = (ListView) findViewById(R.id.as_inner_list_view);
		this.headerDocker = (ASListViewHeaderDocker) findViewById(R.id.as_top_dock_container);

        // innerAdapter is always null during construction, so the inner scroll listener is always
        // installed here.
        if (this.innerAdapter == null) {
            if (null == this.innerScrollListener) {
                this.innerScrollListener = new ASInnerScrollListener();
            }

            this.listView.setOnScrollListener(this.innerScrollListener);
        }
	}

	/**
	 * Drops the cached header views, since their sections may have changed, and recomputes
	 * hasSectionHeaders. Requires innerAdapter, so setmASAdapter must run first.
	 */
	private void refreshSectionState() {
        this.innerAdapter.headerViewCache.clear();

        boolean hasHeaders = false;
        if (null != this.adapter) {
            for (int section = 0; section < this.adapter.getSectionCount(); section++) {
                if (this.adapter.getSectionHeaderHeight(section) > 0) {
                    hasHeaders = true;

                    break;
                }
            }
        }

        hasSectionHeaders = hasHeaders;
    }

	public void addFooterView(View footerView) {
        this.listView.addFooterView(footerView);
    }

    public void addHeaderView(View headerView) {
        this.listView.addHeaderView(headerView);
    }

    public int getDocTopOffset() {
        return docTopOffset;
    }

    public int getHeaderCount() {
        return this.listView.getHeaderViewsCount();
    }
    
    public ListView getListView() {
		return listView;
	}

    /**
     * Must follow setmASAdapter. After notifying the list, re-runs docking for the current first
     * visible position so the pinned header matches the new data without waiting for a scroll.
     */
    public void reloadData() {
        refreshSectionState();
        this.innerAdapter.notifyDataSetChanged();

        this.innerScrollListener.updateDockedHeader(listView
                .getFirstVisiblePosition());
    }

    public void setDockTopOffset(int docTopOffset2) {
        this.docTopOffset = docTopOffset2;
    }

	/**
	 * Does not replace the ListView's listener; the given listener is called from
	 * ASInnerScrollListener before docking.
	 */
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public ASListViewAdapter getmASAdapter() {
        return adapter;
    }

    /**
     * A new inner adapter starts with an empty header cache; refreshSectionState runs after
     * setAdapter so hasSectionHeaders reflects the new data.
     */
    public void setmASAdapter(ASListViewAdapter adap) {
        this.adapter = adap;
        this.innerAdapter = new ASInnerListViewAdapter(this.getContext(),
                adap);
        this.listView.setAdapter(this.innerAdapter);
        refreshSectionState();
    }
    
    private ASIndexPath getFirstVisibleHeader() {
        return null;
    }

    /**
     * Forwards scroll callbacks to the client listener and keeps the docker in step with the list.
     */
    public class ASInnerScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
            if (null != scrollListener) {
                scrollListener.onScroll(view, firstVisibleItem,
                        visibleItemCount, totalItemCount);
            }

            this.updateDockedHeader(firstVisibleItem);
        }

        /**
         * Decides which header content sits in the docker, and at what top margin, for a first
         * visible position that counts ListView header views. Without section headers it only
         * empties the docker.
         */
        public final void updateDockedHeader(int firstVisibleItemParam) {
            //----------no any section
        	if (!hasSectionHeaders) {
	            if (null != headerDocker) {
	                headerDocker.sendContentView();
	            }
	            
	            return;
	        }
        	
            //----------offset
            int offset = docTopOffset;

            int firstVisibleItem;
            //note: null until an adapter is set
            if (null != innerAdapter) {
                firstVisibleItem = firstVisibleItemParam;
                // A child whose bottom is at or above the offset counts as hidden. For example,
                // with offset 50 and a first child bottom of 40, firstVisibleItem advances by one.
                if (offset > 0) {
                    // skip the children hidden behind the top offset
                    while (listView.getChildCount() > (firstVisibleItem - firstVisibleItemParam)
                            && listView.getChildAt(firstVisibleItem
                                    - firstVisibleItemParam).getBottom() <= offset) {
                        firstVisibleItem++;
                    }
                }

                // remainingHeaderViews counts ListView header views still on screen so their child
                // indices are skipped. sectionedFirstVisibleItem converts to the inner adapter's
                // flat position and is clamped at 0 while header views show. Example: 2 header
                // views and first item 5 give position 3.
                int numberOfHeaderViews = listView.getHeaderViewsCount();
                int remainingHeaderViews = Math.max(numberOfHeaderViews -
                        firstVisibleItemParam, 0);
                int sectionedFirstVisibleItem = Math.max
                        (firstVisibleItem - numberOfHeaderViews, 0);
                ASIndexPath indexPath = innerAdapter
                        .getIndexPathForPosition(sectionedFirstVisibleItem);

                // Collects visible section header wrappers whose bottom lies below the offset, in
                // top-to-bottom child order.
                ArrayList<ASSectionHeaderView> headers = new ArrayList<ASSectionHeaderView>();
                for (int childIdx = firstVisibleItem - firstVisibleItemParam; childIdx
                        < listView.getChildCount(); childIdx++) {
                    if (childIdx >= remainingHeaderViews) {
                        View view = listView.getChildAt(childIdx);
                        if (view instanceof ASSectionHeaderView) {
                            ASSectionHeaderView header = (ASSectionHeaderView) view;
                            if (header.getBottom() > offset) {
                                headers.add(header);
                            }
                        }
                    }
                }

                // No header wrapper is visible, so the top section's cached header goes into the
                // docker at the full offset; if that section has no header, topHeader is null and
                // nothing is moved.
                if (headers.isEmpty()) {

                    View topHeader = innerAdapter.getSectionHeaderView(
                            indexPath.section);
                    if (!headerDocker.hasContentView(topHeader) && null !=
                            topHeader) {
                        headerDocker.receiveContentView(topHeader,
                                adapter.getSectionHeaderHeight(indexPath.section), offset);
                    }

                    headerDocker.setContentOffset(offset);

                }else {

                    // The first visible wrapper belongs to the top section. If it has slid partly
                    // above the offset, its content is docked and the wrapper is dropped from the
                    // list to refill. If it is fully below the offset, the docker is emptied.
                    ASSectionHeaderView firstHeader = headers.get(0);
                    if (indexPath.section == firstHeader.sectionIndex) {
                        if (firstHeader.getTop() < offset) {

                            headers.remove(0);
                            View topHeader = innerAdapter
                                    .getSectionHeaderView(
                                            firstHeader.sectionIndex);
                            if (!headerDocker.
                                    hasContentView(topHeader) && null !=
                                    topHeader) {
                                headerDocker.receiveContentView
                                        (topHeader,
                                                adapter.getSectionHeaderHeight(
                                                        firstHeader.sectionIndex), offset);
                            }
                        }else {

                            headerDocker.sendContentView();
                        }
                    }else if (indexPath.section < firstHeader.sectionIndex) {
                    	
                        // The top section's own wrapper is off screen above the first visible
                        // wrapper, so its content is docked.
                        View topHeader = innerAdapter
                                .getSectionHeaderView(indexPath.section);
                        if (!headerDocker.hasContentView(topHeader) && null != topHeader) {
                            headerDocker.receiveContentView(topHeader,
                                    adapter.getSectionHeaderHeight(indexPath.section), offset);
                        }
                    }
                }

                // Wrappers left empty, by getView or because their content went to the docker, get
                // their cached content back; addCellContentView can pull it out of the docker.
                for (ASSectionHeaderView header : headers) {
                    if (header.isEmptyHeader()) {
                        View sectionHeader = innerAdapter
                                .getSectionHeaderView(
                                        header.sectionIndex);
                        header.addCellContentView(sectionHeader);
                    }
                }

                // Pushes the docked content up as the next header meets it; thresholdTop is the
                // docker's top plus its content height plus the offset. Example: docker top 0,
                // height 40, offset 0 and next header top 30 give a top margin of -10.
                if (!headers.isEmpty()) {
                    ASSectionHeaderView firstHeader = headers.get(0);
                    int thresholdTop = headerDocker.getTop() + headerDocker.getContentHeight() +
                            offset;
                    if (firstHeader.getTop() < thresholdTop) {
                        headerDocker.setContentOffset(offset - (thresholdTop - firstHeader.getTop()));
                    }else {
                        headerDocker.setContentOffset(offset);
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (null != scrollListener) {
                scrollListener.onScrollStateChanged(view, scrollState);
            }

            if (!hasSectionHeaders) {
            	return;
            }
        }
    }
}
