/*
 * Builds the theme detail view from its layout: a title bar whose back button finishes the screen,
 * a load-more list, a progress view and a dock bar. It forwards each data change to
 * ThemeDetailAdapter first and then tells the list to redraw, so the redraw sees the new rows. It
 * subscribes to ThemeDetailMessage when its widgets are built and unsubscribes on destroy. Each
 * such message shows the hand-up question view and asks the dock bar for its data.
 */
package com.alipay.android.phone.o2o.lifecircle.themedetail;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.alipay.android.phone.o2o.common.view.O2OLoadMoreRecyclerView;
import com.alipay.android.phone.o2o.lifecircle.themedetail.resolver.ThemeDetailMessage;
import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.alipay.android.phone.o2o.lifecircle.widget.LcDockBar;
import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobile.android.mvp.scene.app.AppDelegate;
import com.alipay.mobile.antui.basic.AUTitleBar;

public class ThemeDetailDelegate extends AppDelegate implements IRouteCallback<BaseRouteMessage> {
    
    private AUTitleBar titleBar;
    public O2OLoadMoreRecyclerView mRecyclerView;
    private LinearLayout progressBar;
    private ThemeDetailAdapter adapter;
    private LinearLayout handUpQuestionView;
    public LcDockBar mDockBar;

    @Override
    public int getRootLayoutId() {
        return R.layout.theme_detail;
    }
    
    @Override
    public void initWidget() {
        super.initWidget();
        // Without a root view no widget is looked up, and every view field stays null.
        if (rootView == null) {
            return;
        }
        
        titleBar = (AUTitleBar) rootView.findViewById(R.id.title_bar);
        titleBar.setTitleText(getContext().getString(R.string.theme_title));
        titleBar.getBackButton().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        mRecyclerView = (O2OLoadMoreRecyclerView) rootView.findViewById(R.id.theme_detail_container);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setVerticalScrollBarEnabled(false);
        // The footer stays off until bindData learns from a response whether more pages exist.
        mRecyclerView.setFooterEnable(false);
        mRecyclerView.setAutoLoadMoreEnable(true);

        progressBar = (LinearLayout) rootView.findViewById(R.id.progress_bar);
        handUpQuestionView = (LinearLayout) rootView.findViewById(R.id.hand_up_question);
        // The hand-up view starts hidden when no adapter is set yet or it has no rows.
        if(adapter == null || adapter.getItemCount() == 0){
            handUpQuestionView.setVisibility(View.GONE);
        }
        mDockBar = (LcDockBar) rootView.findViewById(R.id.dockBar);
        RouteManager.getInstance().subscribe(ThemeDetailMessage.class, this);
    }
    
    @Override
    public void onDestroy() {
    	  titleBar = null;
          mRecyclerView = null;
          progressBar = null;
          adapter = null;
          RouteManager.getInstance().unSubscribe(ThemeDetailMessage.class, this);
    }
    
    /**
     * A first load replaces the rows and clears the list's state. Other loads append a page. Both
     * then set the footer and finish the load-more state from hasMore.
     */
    public void bindData(String label, boolean hasMore, boolean firstLoad) {
        if (adapter != null) {
            if (firstLoad) {
                adapter.firstLoadData(label);
            } else {
                adapter.loadMoreData(label);
            }
        }

        if (firstLoad) {
            mRecyclerView.notifyClear();
        }
        mRecyclerView.setFooterEnable(hasMore);
        mRecyclerView.notifyMoreFinish(hasMore);
    }

    // 渲染内存数据
    public void bindMemoryData(String label, boolean hasMore) {
        if (adapter != null) {
            adapter.loadMemoryData(label);
        }
        
        mRecyclerView.setFooterEnable(hasMore);
        mRecyclerView.setAutoLoadMoreEnable(hasMore);
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }
    
    /**
     * Attaches to the list only when initWidget has already found it; otherwise the adapter is
     * only stored.
     */
    public void setAdapter(ThemeDetailAdapter adapter) {
        this.adapter = adapter;
        
        if (mRecyclerView != null) {
        	mRecyclerView.setAdapter(adapter);
        }
    }
    
    public LinearLayout getProgressView() {
        return progressBar;
    }
    
    public void removeItem(int position, String label) {
        if (adapter != null) {
            adapter.removeItem(position, label);
        }

        // Uses the same position the adapter removed, counting the two header rows.
        mRecyclerView.notifyItemRemoved(position);
    }
    
    public void removeListData() {
        if (adapter != null) {
            adapter.removeItemData();
        }

        // Auto load is turned off so that an empty tail does not trigger another page request.
        mRecyclerView.setAutoLoadMoreEnable(false);
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onRouteMessage(BaseRouteMessage message) {
        // A ThemeDetailMessage reveals the hand-up question entry and refreshes the dock bar.
        if(message != null && message instanceof ThemeDetailMessage){
            handUpQuestionView.setVisibility(View.VISIBLE);
            mDockBar.requestCpdData();
        }
    }
}
