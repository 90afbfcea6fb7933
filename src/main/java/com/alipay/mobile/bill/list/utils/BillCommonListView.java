/*
 * Wraps an ASListView in a FrameLayout and adds two behaviours: a docking header whose content
 * moves into an overlay container once the list scrolls past it, and a load-more footer driven by
 * scroll position. The inner scroll listener handles both on each scroll event. Load-more works as
 * a latch: reaching the bottom and going idle sets loadingMore and calls the listener once with
 * the current footer state. No further call happens until enableLoadMore clears the latch.
 */
package com.alipay.mobile.bill.list.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.bill.list.newpkg.ui.frgaments.BillListViewFooterView;
import com.alipay.mobile.bill.list.utils.asListView.ASListView;
import com.alipay.mobile.bill.list.utils.asListView.ASSectionHeaderView;

public class BillCommonListView extends FrameLayout {

    public ASListView                 mASListView;
    private ASSectionHeaderView       dockHeaderView;
    private View                      dockedContentView;
    private FrameLayout               dockContainer;


	public boolean mCanPullrefresh;

	//加载更多
	LoadMoreListener loadMoreListener;
    public  static final int LOAD_MORE_STATE_LOADING_MORE = 0;
    public  static final int LOAD_MORE_STATE_NO_MORE = 1;
    public  static final int LOAD_MORE_STATE_LOAD_MORE_ERROR = 2;
    /**
     * Last state set by showFooterViewByState, and the value the next onLoadMoreWithState call
     * receives; it starts at 0, the loading state.
     */
    private int loadMoreState;
    /**
     * Latch set when a load-more call fires; only enableLoadMore clears it.
     */
    private boolean loadingMore;

    private BillListViewFooterView footerView;
    private View.OnClickListener loadMoreClickListener;

    public BillCommonListView(Context context) {
        super(context);
        initView();
    }

    public BillCommonListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BillCommonListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {

		loadMoreListener = null;

        mASListView = new ASListView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mASListView.setLayoutParams(params);
        addView(mASListView);
        mASListView.setOnScrollListener(new BillCommonListOnScrollListener());

		// loadMoreListener is still null at construction, so this call changes nothing; every
		// branch checks the listener first.
		showFooterViewByState(LOAD_MORE_STATE_LOADING_MORE, "");
    }

    public void addDockHeaderView(View headerContentView, int dockHeight) {
        // Only one dock header is allowed; a second call or a null view is ignored.
        if (dockHeaderView != null || headerContentView == null) return;
        // MarginLayoutParams are required because onScroll casts the content's params to that type
        // and resets topMargin when docking.
        headerContentView.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, dockHeight));
        dockHeaderView = new ASSectionHeaderView(getContext(), dockHeight);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dockHeight);
        dockHeaderView.setLayoutParams(params);
        dockHeaderView.addCellContentView(headerContentView);
        mASListView.addHeaderView(dockHeaderView);
        mASListView.setDockTopOffset(dockHeight);
        dockedContentView = headerContentView;
    }

    public void addFooterViewPaddingForTabBar(int paddingBottom){
        if(footerView != null) {
            footerView.setPadding(0, 0, 0, paddingBottom);
        }
    }

    public void addHeaderView(View headerView) {
        assert dockHeaderView == null;
        mASListView.addHeaderView(headerView);
    }

	/**
	 * 列表在最顶部时可下拉刷新
	 */
	public boolean canPullRefresh() {
		ListView listView = mASListView.getListView();
		// True only when the first row is at position 0 and sits flush with the list's top edge,
		// so not scrolled even partly.
		return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() == 0;
	}

    public void reloadData() {
        mASListView.reloadData();
    }

    public class BillCommonListOnScrollListener implements AbsListView.OnScrollListener{

        /**
         * Set by each onScroll call while a listener exists and cleared when load-more fires, so
         * another scroll is needed before the next trigger.
         */
        private boolean hasScrolled = false;
        /**
         * True when the last item is reached and the list does not fit entirely on screen.
         */
        private boolean atBottom;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            //滚到底
			if (loadMoreListener != null && hasScrolled && atBottom) {

				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                    // atBottom is cleared even when the latch blocks the call, so the next trigger
                    // needs a new scroll to the bottom.
                    atBottom = false;

					if (!loadingMore) {

                        loadingMore = true;
                        hasScrolled = false;

						if (loadMoreListener != null) {
							loadMoreListener.onLoadMoreWithState(loadMoreState);
						}
					}
				}
			}

        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            //<editor-fold desc="粘顶代码">
            if ((firstVisibleItem == (mASListView.getHeaderCount() - 1))) {
                if((dockHeaderView != null) && (!dockHeaderView.isEmptyHeader())){
                    View contentView = dockHeaderView.loanContentView();
                    // The overlay is created once and added after the list, so it draws on top of
                    // it in this FrameLayout.
                    if(dockContainer == null) {
                        dockContainer = new FrameLayout(getContext());
                        addView(dockContainer);
                    }
                    ViewGroup.LayoutParams clpParams = BillCommonListView.this.getLayoutParams();
					LayoutParams containerLayoutParams = new LayoutParams(clpParams.width, clpParams.height);
                    dockContainer.setLayoutParams(containerLayoutParams);
                    dockContainer.bringToFront();
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
                    marginLayoutParams.topMargin = 0;
                    contentView.setLayoutParams(marginLayoutParams);
                    dockContainer.addView(contentView, marginLayoutParams);
                    dockedContentView = contentView;
                }
            } else if (firstVisibleItem > (mASListView.getHeaderCount() - 1)) {
                if((dockHeaderView != null) && (!dockHeaderView.isEmptyHeader())){
                    View contentView = dockHeaderView.loanContentView();
                    if(dockContainer == null) {
                        dockContainer = new FrameLayout(getContext());
                        addView(dockContainer);
                    }
					ViewGroup.LayoutParams clpParams = BillCommonListView.this.getLayoutParams();
					LayoutParams containerLayoutParams = new LayoutParams(clpParams.width, clpParams.height);
                    dockContainer.setLayoutParams(containerLayoutParams);
                    dockContainer.bringToFront();
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
                    marginLayoutParams.topMargin = 0;
                    contentView.setLayoutParams(marginLayoutParams);
                    dockContainer.addView(contentView, marginLayoutParams);
                    dockedContentView = contentView;
                }
            } else if (firstVisibleItem < (mASListView.getHeaderCount() - 1)) {
                // Content goes back to the header only when the overlay has children, which means
                // it was moved there earlier.
                if((dockedContentView != null) && (dockContainer != null) && (dockContainer.getChildCount() != 0)){
                    dockContainer.removeView(dockedContentView);
                    dockHeaderView.addCellContentView(dockedContentView);
                }
            }
            //</editor-fold>

            ////////////////////////////////////////////////////////////////////////////////////////////////////
            // 粘顶代码结束
            ////////////////////////////////////////////////////////////////////////////////////////////////////

			//<editor-fold desc="是否滚到底">
			if (loadMoreListener != null) {

                hasScrolled = true;

                // A list whose items all fit on screen cannot scroll further, so load-more is not
                // armed. For example, first 10 with 5 visible of 15 gives 15 >= 15 and arms it,
                // while 15 visible of 15 does not.
                if (visibleItemCount == totalItemCount) {
                    atBottom = false;
                } else {
                    atBottom = firstVisibleItem + visibleItemCount >= totalItemCount;
                }
            }
			//</editor-fold>
        }
    }

    public void enableLoadMore() {
        // Clears the latch; it must be called after each load finishes, or no further load-more
        // call will fire.
        loadingMore = false;
    }

	/**
	 * 加载更多
	 */
    public interface LoadMoreListener {
		void onLoadMoreWithState(int state);
		void onLoadMore();
	}

    public void setLoadMoreListener(LoadMoreListener listener) {
            this.loadMoreListener = listener;
            if (loadMoreListener != null) {
                // The footer is created and added only here, and hideLoadMoreFooter and
                // showFooterViewByState rely on it.
                footerView = (BillListViewFooterView) LayoutInflater.from(getContext()).inflate(R.layout.bill_list_foot, null);
                mASListView.addFooterView(footerView);

                // The footer gets this click listener only in the error state.
                loadMoreClickListener =  new BounceAnimationHelper(BillCommonListView.this);
            }

    }

    public void hideLoadMoreFooter(){
        footerView.setVisibility(View.GONE);
		footerView.setOnClickListener(null);
    }

	/**
	 * Each state shows its footer view and records loadMoreState. Only the error state keeps a
	 * click listener; the others remove it. noMoreHint is used only for the no-more state, and
	 * unknown states change nothing.
	 */
	public void showFooterViewByState(int newState, String noMoreHint) {
		switch (newState) {
			case LOAD_MORE_STATE_LOAD_MORE_ERROR:
				if(loadMoreListener != null){
					footerView.setVisibility(View.VISIBLE);
					footerView.showGetMoreView();
					footerView.setOnClickListener(loadMoreClickListener);
					loadMoreState = LOAD_MORE_STATE_LOAD_MORE_ERROR;
				}
				break;
			case LOAD_MORE_STATE_LOADING_MORE:
				if (loadMoreListener != null) {
					footerView.setVisibility(View.VISIBLE);
					footerView.showLoadingView();
					footerView.setOnClickListener(null);
					loadMoreState = LOAD_MORE_STATE_LOADING_MORE;
				}
				break;
			case LOAD_MORE_STATE_NO_MORE:
				if (loadMoreListener != null) {
					footerView.setVisibility(View.VISIBLE);
					footerView.setNoMoreContent(noMoreHint);
					footerView.showHasNoMoreView();
					footerView.setOnClickListener(null);
					loadMoreState = LOAD_MORE_STATE_NO_MORE;
				}
				break;
		}
	}

}
