/*
 * Shows a ranking page as a RecyclerView whose adapter includes a menu row. A floating copy of
 * that menu, mainMenuView, becomes visible once the in-list row scrolls past the top. RankPresent
 * runs the requests and calls back into onSuccess, onFailed, setMenuClickable and showMainLoading.
 * This class turns downward scrolling into load-more requests and popup menu choices into menu
 * requests. Tapping a label in the in-list menu either opens its group at once, or first scrolls
 * the menu row to the top and opens the group from a handler message.
 */
package com.lorrezo.android.o2o.rank.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;
import android.widget.Toast;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.search.delegate.SearchPlaceholderDelegate;
import com.alipay.android.phone.discovery.o2o.search.menu.CategoryData;
import com.alipay.android.phone.discovery.o2o.search.menu.O2OMenuView;
import com.alipay.android.phone.discovery.o2o.search.menu.O2OSubMenuView;
import com.alipay.android.phone.discovery.o2o.search.menu.RadioLabelView;
import com.alipay.android.phone.discovery.o2o.search.model.SearchMenuData;
import com.alipay.android.phone.discovery.o2o.search.rpc.SearchRpcUiProcessor;
import com.alipay.android.phone.o2o.common.view.O2OLoadingView;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.o2o.rank.adapter.RankAdapter;
import com.lorrezo.android.o2o.rank.rpc.RankRpcModel;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RankActivity extends O2oBaseActivity implements Handler.Callback, O2OSubMenuView.OnPopMenuListener {

    /**
     * Created at the end of onCreate, after every view it calls back into exists, and cleared in
     * onDestroy.
     */
    RankPresent presenter;
    RankAdapter adapter;

    /**
     * Message code for opening a menu group after the list has scrolled; arg1 carries the group
     * index.
     */
    private static final int WHAT_AFTER_SELECTED_MENU = 2;
    private O2OMenuView mainMenuView;
    O2OSubMenuView subMenuView;
    /**
     * Visible only between the popup's onMenuPreDisplay and onMenuDisplay callbacks, and hidden
     * again when the popup starts to disappear.
     */
    private View menuGapFiller;
    private O2OLoadingView loadingView;
    Handler handler;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;

    /**
     * Light background used for empty pages; onSuccess switches to a dark one when ranked items
     * are present.
     */
    static final int s_bgDefault = 0xFFF5F5F9;
    private BroadcastReceiver updateReceiver;


    private void transferMenuClick(int position) {
        if (mainMenuView != null) {
            mainMenuView.transferClick(position);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the floating menu's layout space.
     */
    private void setMainMenuVisible(boolean in) {
        mainMenuView.setVisibility(in ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Handles label clicks forwarded by the adapter's listener; every other kind of view is
     * ignored.
     */
    private void onMenuLabelClick(View view) {
        if (!(view instanceof RadioLabelView)) {
            return;
        }
        // the menu view is looked up at most three levels above the label
        O2OMenuView menuView = null;
        ViewParent parent = view.getParent();
        for (int level = 0; level < 3 && parent != null; level++) {
            if (parent instanceof O2OMenuView) {
                menuView = (O2OMenuView) parent;
                break;
            }
            parent = parent.getParent();
        }
        if (menuView == null) {
            return;
        }
        // The menu row's top decides the path. At 0 the row sits at the list top, so the group
        // opens at once. Above 0 the list is scrolled first. A negative top matches neither
        // branch, so the click does nothing.
        int groupId = ((RadioLabelView) view).getGroupId();
        int top = menuView.getTop();
        if (top == 0) {
            transferMenuClick(groupId);
            setMainMenuVisible(true);
        } else if (top > 0) {
            // scroll the menu to the top first, then open the group once the list has moved
            int childCount = recyclerView.getChildCount();
            if (childCount > 0) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(childCount - 1));
                if (holder instanceof SearchPlaceholderDelegate.PlaceViewHolder) {
                    ((SearchPlaceholderDelegate.PlaceViewHolder) holder).setLayoutHeight(true);
                }
            }
            layoutManager.scrollToPositionWithOffset(adapter.getMenuPosition(), 0);
            // Removing any pending message first means quick repeated taps open only the latest
            // group. The message is handled on the main looper after this click returns.
            handler.removeMessages(WHAT_AFTER_SELECTED_MENU);
            handler.sendMessage(handler.obtainMessage(WHAT_AFTER_SELECTED_MENU, groupId, groupId));
        }
    }

    @Override
    public HashMap<String, String> getExtParam() {
        HashMap<String, String> map = new HashMap<>();
        if (presenter != null) {
            map.put("listtype", presenter.getRankType());
            map.put("listid", presenter.getLastRankId());
        }
        return map;
    }

    @Override
    public String getPageSpmId() {
        return "a13.b5141";
    }

    public RankAdapter getRankAdapter() {
        return adapter;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_AFTER_SELECTED_MENU:
                transferMenuClick(msg.arg1);
                setMainMenuVisible(true);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Read by RankPresent for each request to mark whether the page has no rows yet.
     */
    public boolean isPageEmpty() {
        return adapter == null || adapter.getItemCount() == 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        getWindow().setBackgroundDrawable(new ColorDrawable(s_bgDefault));

        handler = new Handler(getMainLooper(), this);

        loadingView = (O2OLoadingView) findViewById(R.id.rank_loading);

        this.layoutManager = new LinearLayoutManager(this);
        recyclerView = (RecyclerView) this.findViewById(R.id.rank_recycle);
        recyclerView.setLayoutManager(layoutManager);

        menuGapFiller = findViewById(R.id.menu_gap_filler);
        mainMenuView = (O2OMenuView) this.findViewById(R.id.main_menu_container);
        subMenuView = (O2OSubMenuView) this.findViewById(R.id.pop_menu_container);
        subMenuView.setPopMenuListener(this);

        // Tapping a group on the floating menu toggles the popup sub menu for that index.
        mainMenuView.setGroupClick(new O2OMenuView.OnGroupMenuClick() {
            @Override
            public void onGroupClick(int index) {
                subMenuView.showOrHide(index);
            }
        });

        adapter = new RankAdapter(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMenuLabelClick(view);
            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last position already checked for load-more, so checkIsLoadMore runs once per new
            // last-visible position. Several scroll events that all end at position 14 start at
            // most one request.
            private int lastVisibleItem = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy >= 0 && presenter.hasMore() && !RankActivity.this.recyclerView.isComputingLayout()) {
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    if (lastVisibleItem != lastVisibleItemPosition) {
                        lastVisibleItem = lastVisibleItemPosition;
                        if (adapter.checkIsLoadMore(lastVisibleItemPosition)) {
                            presenter.startRpc(RankRpcModel.RPC_TYPE_MORE, presenter.getLastRankId(), false, adapter.getMenuSelected());
                        }
                    }
                }

                // Floating menu visibility follows the in-list menu row. With the row at position
                // 2, it is hidden while the first visible item is 1 and shown once that item is 3.
                // When the row itself is first, the menu is shown only after the row's top goes
                // above the list edge.
                int menuPosition = adapter != null ? adapter.getMenuPosition() : -1;
                if (menuPosition >= 0) {
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    if (firstVisiblePosition >= 0) {
                        boolean inShowMainMenu;
                        if (menuPosition > firstVisiblePosition) {
                            inShowMainMenu = false;
                        } else if (menuPosition < firstVisiblePosition) {
                            inShowMainMenu = true;
                        } else {
                            View child = layoutManager.findViewByPosition(firstVisiblePosition);
                            if (child == null) {
                                // Without a laid-out view, the current visibility is left as it
                                // is.
                                return;
                            }
                            inShowMainMenu = child.getTop() < 0;
                        }
                        setMainMenuVisible(inShowMainMenu);
                    }
                }
            }
        });

        // A missing extra yields null, which becomes the request's rank id.
        String rankId = getIntent() != null ? getIntent().getStringExtra("rankId") : "";

        presenter = new RankPresent(this);
        // The first request is a fresh load that also asks for menu data.
        presenter.startRpc(RankRpcModel.RPC_TYPE_NEW, rankId, true, null);
    }

    @Override
    protected void onDestroy() {
        handler.removeMessages(WHAT_AFTER_SELECTED_MENU);
        presenter.onDestroy();
        presenter = null;
        super.onDestroy();
        adapter.onDestroy();
    }

    /**
     * Called for request errors and for responses the presenter rejects. It hides loading, drops
     * the load-more row and re-enables the menu. An empty reason becomes system_error_msg. With
     * rows on screen the error is a short toast; otherwise uiProcessor shows a warning whose retry
     * starts a fresh load.
     */
    public void onFailed(SearchRpcUiProcessor baseRpcUiProcessor, String reasonMsg) {
        showMainLoading(false);
        adapter.removeLoadMoreItem();
        setMenuClickable(true);
        if (StringUtils.isEmpty(reasonMsg)) {
            reasonMsg = getString(R.string.system_error_msg);
        }
        if (adapter.getItemCount() > 0) {
            toast(reasonMsg, Toast.LENGTH_SHORT);
        } else {
            baseRpcUiProcessor.showWarn(reasonMsg, null);
        }
    }

    @Override
    public void onMenuDisappeared() {
    }

    @Override
    public void onMenuDisplay() {
        menuGapFiller.setVisibility(View.GONE);
    }

    @Override
    public void onMenuPreDisappear() {
        menuGapFiller.setVisibility(View.GONE);
    }

    @Override
    public void onMenuPreDisplay() {
        menuGapFiller.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMenuSelected(int position, O2OSubMenuView.MenuView view) {
        SearchMenuData searchMenuData = adapter.getMenuGroupData();
        if (position == -1 || searchMenuData == null) {
            return;
        }
        CategoryData data = searchMenuData.getGroupItem(position);
        if (data == null || data.itemDatas == null) {
            O2OLog.getInstance().warn("o2o_rank", ("getGroupItem is null, currentMenuGroupId = " + position));
            return;
        }

        if (data != null && StringUtils.isNotEmpty(data.spmClick)) {
            Map<String, String> map = Collections.singletonMap("title", data.name);
            SpmMonitorWrap.behaviorClick(this, data.spmClick, map);
        }

        int pricePosition = adapter.getMenuPosition();
        if (pricePosition >= 0) {
            adapter.notifyItemChanged(pricePosition);
        }
        mainMenuView.setGroupName(position, data.name);
        presenter.startRpc(RankRpcModel.RPC_TYPE_MENU, "", false, searchMenuData.getSelectedParam());
        setMenuClickable(false);
    }

    @Override
    public void onMenuUnselected(int index) {
        // -1 clears the selected group on the floating menu.
        mainMenuView.setGroupSelected(-1);
    }

    @Override
    protected void onPause() {
        // Unregistering on every pause keeps the debug receiver active only while the page is in
        // the foreground.
        super.onPause();
        if (updateReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only debug builds listen for the update broadcast, which reloads through startMockRpc.
        // The receiver is created once and registered again on each resume.
        if (CommonUtils.isDebug) {
            if (updateReceiver == null) {
                updateReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        presenter.startMockRpc();
                    }
                };
            }
            LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter("com.alipay.lorrezo.mist.update"));
        }
    }

    /**
     * When loadMore is true, a page is appended. Otherwise the page is rebuilt: both menus are set
     * up when menu data exists, or the floating menu is hidden. The list then returns to the top,
     * and the background becomes light for an empty page or an empty-rank item, and dark
     * otherwise.
     */
    public void onSuccess(boolean loadMore, boolean hasMore) {
        showMainLoading(false);
        adapter.setAdapterData(loadMore, hasMore);
        if (!loadMore) {
            SearchMenuData menuGroupData = adapter.getMenuGroupData();
            if (menuGroupData != null && menuGroupData.hasMenuData()) {
                mainMenuView.initData(menuGroupData);
                subMenuView.initData(menuGroupData);
                SpmMonitorWrap.setViewSpmTag(menuGroupData.spmId, mainMenuView);
            } else {
                setMainMenuVisible(false);
            }
            layoutManager.scrollToPositionWithOffset(0, 0);
            boolean hideSearchBar = adapter.getItemCount() == 0;
            int background = hideSearchBar || adapter.hasRankEmptyItem() ? s_bgDefault : 0xFF2C2C2C;
            getWindow().setBackgroundDrawable(new ColorDrawable(background));
        }
    }

    public void setMenuClickable(boolean clickable) {
        // Without menu data nothing changes. Otherwise the flag on the data, the in-list menu row
        // and the floating menu's children are updated together.
        SearchMenuData data = adapter != null ? adapter.getMenuGroupData() : null;
        if (data != null) {
            data.menuClickable = clickable;
            adapter.notifyItemChanged(adapter.getMenuPosition());
            mainMenuView.setChildrenClickable(clickable);
        }
    }

    public void showMainLoading(boolean in) {
        if (adapter != null && loadingView != null) {
            // The full-page loading view appears only while the list is empty, so requests made
            // over existing rows show no overlay.
            if (in && adapter.getItemCount() == 0) {
                loadingView.setVisibility(View.VISIBLE);
            } else {
                loadingView.setVisibility(View.GONE);
            }
        }
    }

}
