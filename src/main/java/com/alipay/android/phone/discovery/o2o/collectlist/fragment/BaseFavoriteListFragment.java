/*
 * Base fragment for one tab of the collect list: it owns the pull-refresh layout, the
 * RecyclerView, and the error and empty views. Subclasses supply the adapter and the RPC calls. A
 * local broadcast receiver is registered in onAttach and removed in onDetach. Broadcasts either
 * refresh the list or request the next page for the adapter whose data type matches. onCreateView
 * reuses the pull-refresh layout it inflated earlier, and onViewCreated sets up the adapter and
 * scroll-to-end paging only when the list is not already populated. Every RPC outcome callback
 * ends the pull-refresh animation.
 */
package com.alipay.android.phone.discovery.o2o.collectlist.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.collectlist.activity.CollectListActivity;
import com.alipay.android.phone.discovery.o2o.collectlist.adapter.BaseCollectListAdapter;
import com.alipay.android.phone.o2o.common.widget.O2oPullRefreshLayout;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.android.mvp.scene.app.presenter.O2oBaseFragment;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.antui.basic.AUPullLoadingView;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.commonui.widget.APTitleBar;

public class BaseFavoriteListFragment extends O2oBaseFragment
    implements O2oPullRefreshLayout.RefreshListener, RpcExecutor.OnRpcRunnerListenerForData {

  public static final String ACTION_NEXT_PAGE = "com.alipay.android.phone.discovery.o2o.collectlist.fragment.CollectListFragment.ACTION_NEXT_PAGE";
  public static final String EXTRA_DATA_TYPE = "dataType";
  protected BaseCollectListAdapter mAdapter;
  protected RecyclerView mMainRecyclerView;
  protected LinearLayoutManager mLinearLayoutManager;
  protected O2oPullRefreshLayout    mPullRefreshView;
  protected APTitleBar              mTitleBar;            //收藏列表页的标题
  protected View                    mErrorViewWrapper;
  protected AUNetErrorView          mErrorView;
  protected TextView                mEmptyView;
  protected AUPullLoadingView       mOverView;                      //自定义pullToRefresh的底部样式
  /**
   * -360 lies outside the valid range for both coordinates, so it marks them as not yet known.
   */
  protected double                  longitude    = -360;            //经度：初始化-360，根据条件初始化
  protected double                  latitude     = -360;            //纬度：初始化-360，根据条件初始化
  protected String cityId = null;
  protected int mTabIndex;
  protected boolean mInPersonalTab;                   //是否在「口碑-我的收藏」中
  protected boolean isRefreshList = true; //是否刷新列表
  /**
   * Guards against registering the receiver twice when the fragment is attached again.
   */
  protected boolean mReceiverRegistered = false;

  /**
   * The retry button on the error view reruns refreshListRpc.
   */
  protected View.OnClickListener mRetryListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      refreshListRpc();
    }
  };

  /**
   * 自定义pullToRefresh的样式
   *
   * @return 底部动画样式
   */
  @Override
  public AUPullLoadingView getOverView() {
    // Inflated on first call and cached, so every later call returns the same view.
    if (mOverView == null) {
      mOverView = (AUPullLoadingView) LayoutInflater.from(getActivity()).inflate(com.alipay.mobile.antui.R.layout.au_framework_pullrefresh_overview, null);
      if (mOverView != null) {
        mOverView.setBackgroundColor(Color.TRANSPARENT);
      }
    }
    return mOverView;
  }

  /**
   * 在「口碑-我的收藏」中，下拉不刷新
   *
   * @return 是否刷新
   */
  @Override
  public boolean canRefresh() {
    // Pull-to-refresh is disabled when the fragment is hosted outside CollectListActivity.
    return !mInPersonalTab;
  }

  @Override
  public void onRefresh() {

  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Any host activity other than CollectListActivity counts as the personal tab.
    mInPersonalTab = !(activity instanceof CollectListActivity);
    if (!mReceiverRegistered) {
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("com.alipay.android.phone.lorrezo.collectlist.change");
      intentFilter.addAction(ACTION_NEXT_PAGE);
      // Subclasses add their own actions here. A null result adds nothing.
      String[] extraActions = getExtraActions();
      if (extraActions != null) {
        for (String action : extraActions) {
          intentFilter.addAction(action);
        }
      }
      LocalBroadcastManager.getInstance(getActivity())
          .registerReceiver(broadcastReceiver, intentFilter);
      mReceiverRegistered = true;
    }
  }

  protected String[] getExtraActions() {
    return new String[0];
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View root;
    // On view recreation the earlier layout is reused. It must first be detached from its old
    // parent, because an Android view that already has a parent cannot be added to another.
    if (mPullRefreshView != null) {
      if (mPullRefreshView.getParent() != null) {
        ((ViewGroup) mPullRefreshView.getParent()).removeView(mPullRefreshView);
      }
      root = mPullRefreshView;
    } else {
      root = inflater.inflate(R.layout.kb_collectlist_fragment, container, false);
      // The tag is set only on first inflation, so setTabIndex must be called before the view is
      // first created.
      SpmMonitorWrap.setViewSpmTag("a13.b530.c1301_" + (mTabIndex + 1), root);
      mPullRefreshView = (O2oPullRefreshLayout) root.findViewById(R.id.refresh_view);
      mPullRefreshView.setEnablePull(true);
      mPullRefreshView.setRefreshListener(this);
    }
    return root;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    mMainRecyclerView = (RecyclerView) view.findViewById(R.id.main_recycler_view);
    // Setup runs only when the list has no layout manager or no children, so a reused, populated
    // list keeps its adapter.
    if (mMainRecyclerView == null || mMainRecyclerView.getLayoutManager() == null || mMainRecyclerView.getChildCount() <= 0){
      mLinearLayoutManager = new LinearLayoutManager(getActivity());
      mMainRecyclerView.setLayoutManager(mLinearLayoutManager);
      mErrorViewWrapper = view.findViewById(R.id.error_view_wrapper);
      mErrorView = (AUNetErrorView) view.findViewById(R.id.error_view);
      mAdapter = createListAdapter();
      // The tab index reaches the adapter before it is attached, so the spm ids it builds use the
      // right tab.
      mAdapter.setTabIndex(mTabIndex);
      mMainRecyclerView.setAdapter(mAdapter);
      mMainRecyclerView.setItemAnimator(null);
      mMainRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
          super.onScrollStateChanged(recyclerView, newState);
          // The next page is requested once scrolling stops with the adapter's last position
          // visible.
          if (newState == RecyclerView.SCROLL_STATE_IDLE && mLinearLayoutManager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
            mAdapter.listNextPageRpc();
          }
        }
      });
    }
  }

  /**
   * 子类实现
   *
   * @return 子类数据适配器
   */
  protected BaseCollectListAdapter createListAdapter(){
    // Returns null by default. Subclasses must override it, because onViewCreated calls methods on
    // the result directly.
    return null;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (mAdapter != null) {
      mAdapter.destroy();
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Resetting the flag lets a later onAttach register the receiver again.
    if (mReceiverRegistered) {
      LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
      mReceiverRegistered = false;
    }
  }

  protected void listNextPageRpc() {

  }

  /**
   * The base version only clears the adapter's data and sets isRefreshList. It sends no request
   * itself.
   */
  protected void refreshListRpc() {
    if (mAdapter != null) {
      mAdapter.cleanData();
    }
    isRefreshList = true;
  }

  @Override
  public void onSuccess(RpcExecutor rpcExecutor, Object result, boolean fromCache) {
    // Each outcome callback, success or failure, ends the pull-refresh animation.
    mPullRefreshView.refreshFinished();
  }

  @Override
  public void onDataSuccessAtBg(RpcExecutor rpcExecutor, Object result) {

  }

  @Override
  public void onFailed(RpcExecutor rpcExecutor, String taskDescription, String errorCode,
      boolean isClient) {
    mPullRefreshView.refreshFinished();
  }

  @Override
  public void onGwException(RpcExecutor rpcExecutor, int errorCode, String errorMsg) {
    mPullRefreshView.refreshFinished();
  }

  /**
   * The wrapper is shown while the error view is hidden, so only the wrapper's other content is
   * visible.
   */
  protected void showEmpty() {
    mErrorViewWrapper.setVisibility(View.VISIBLE);
    mErrorView.setVisibility(View.GONE);
  }

  protected int getEmptyImageRes() {
    return 0;
  }

  /**
   * Hook for rewriting the tip text. The default returns it unchanged.
   */
  protected String getEmptyTips(String originTips) {
    return originTips;
  }

  /**
   * state selects the error type shown. The message passes through getEmptyTips, and the button
   * retries through mRetryListener.
   */
  protected void showRetry(int state, String message) {
    mErrorViewWrapper.setVisibility(View.VISIBLE);
    mErrorView.setVisibility(View.VISIBLE);
    mErrorView.resetNetErrorType(state);
    mErrorView.setTips(getEmptyTips(message));
    mErrorView.setAction(getString(R.string.try_once_again), mRetryListener);
  }

  protected void toast(String text, int duration) {
    AUToast.makeToast(getActivity(), 0, text, duration).show();
  }

  /**
   * 设置TabIndex
   *
   * @param tabIndex 当前页Index
   */
  public void setTabIndex(int tabIndex) {
    this.mTabIndex = tabIndex;
  }

  /**
   * 设置TitleBar
   * @param titleBar  标题栏
   */
  public void setTitleBar(APTitleBar titleBar) {
    this.mTitleBar = titleBar;
  }

  /**
   * 广播监听
   * 包括收藏变化、列表加载更多及子类的扩展广播
   */
  private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
    // Delegates to handleBroadcast so that subclasses can override it to handle their extra
    // actions.
    @Override
    public void onReceive(Context context, Intent intent) {
      handleBroadcast(context, intent);
    }
  };

  /**
   * Returns true for the two built-in actions and false otherwise, which leaves other actions for
   * subclass overrides. A next-page broadcast returns true even when its data type does not match,
   * e.g. an extra other than "goods" for the goods adapter.
   */
  protected boolean handleBroadcast(Context context, Intent intent) {
    if (intent != null) {
      String action = intent.getAction();
      if ("com.alipay.android.phone.lorrezo.collectlist.change".equals(action)) {
        refreshListRpc();
        return true;
      } else if (ACTION_NEXT_PAGE.equals(action)) {
        if (mAdapter != null
            && mAdapter.getDataType().equals(intent.getStringExtra(EXTRA_DATA_TYPE))) {
          // The footer item is removed before the next page is requested.
          mAdapter.cleanFooterItem();
          listNextPageRpc();
        }
        return true;
      }
    }
    return false;
  }
}
