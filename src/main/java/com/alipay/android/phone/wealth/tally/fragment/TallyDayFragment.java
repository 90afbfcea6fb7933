/*
 * Lists the tally flows of one month in a sticky-header list that supports pull to refresh.
 * loadFlows reads the flows for the month of time on a background thread and passes them to
 * showFlows, which runs on the UI thread. showFlows swaps in the new list or adds an empty-state
 * footer. Flows are reloaded when the month changes and on FLOW or ACCOUNT change events.
 * finishRefresh stops the pull spinner when an UPDATE request ends. time and firstVisible survive
 * recreation through the saved bundle. A long press picks a flow that context-menu item 1000 then
 * deletes.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import com.alipay.android.phone.wealth.tally.R.id;
import com.alipay.android.phone.wealth.tally.app.TallyConst;
import com.alipay.android.phone.wealth.tally.R;
import com.alipay.android.phone.wealth.tally.command.Command;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.tally.adapter.SegmentListViewBaseAdapter;
import com.alipay.android.phone.wealth.tally.bean.TallyFlow;
import com.alipay.android.phone.wealth.tally.dao.TallyDao;
import com.alipay.android.phone.wealth.tally.dao.impl.TallyDaoImpl;
import com.alipay.android.phone.wealth.tally.service.TallyCommandService;
import com.alipay.android.phone.wealth.tally.uiwight.StickyHeaderListViewLayout;
import com.alipay.android.phone.wealth.tally.util.TallyLog;
import com.alipay.android.phone.wealth.tally.util.TallyUtil;
import com.alipay.mobile.commonui.widget.APPullRefreshView;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@EFragment(resName = "tally_fragment_day_bill")
public class TallyDayFragment extends TallyBaseFragment implements AbsListView.OnScrollListener {
    SegmentListViewBaseAdapter adapter;
    /**
     * Set by startRefreshing and cleared by finishRefresh, so refreshFinished is only called for a
     * pull that is in progress.
     */
    boolean refreshing = false;
    @ViewById(resName = "list_view")
    protected ListView listView = null;
    protected View tipView = null;
    /**
     * The list that long-press positions index into. showFlows replaces it only with a non-empty
     * result.
     */
    List<TallyFlow> flows = new ArrayList();
    TallyFlow selectedFlow = null;
    int selectedPosition = 0;
    /**
     * Makes onResume run initContent only when initViews has not already done so.
     */
    private boolean contentInitialized = false;
    /**
     * Milliseconds inside the month being shown. It is 0 until onTimeChanged sets it or the saved
     * bundle restores it.
     */
    public long time = 0;
    private int firstVisible = 0;
    @ViewById(resName = "list_box")
    StickyHeaderListViewLayout stickyListBox = null;
    @ViewById(resName = "segment_pull_refresh_view")
    APPullRefreshView pullRefreshView = null;

    // Remembers the long-pressed flow so the context menu can act on it.
    static void selectFlowForContextMenu(TallyDayFragment fragment, int position) {
        // Does nothing on an empty list. If the flow at that position is null, selectedFlow
        // becomes null and the old position and menu listener are kept.
        if (fragment.flows != null && !fragment.flows.isEmpty()) {
            fragment.selectedFlow = fragment.flows.get(position);
            if (fragment.selectedFlow != null) {
                fragment.selectedPosition = position;
                fragment.listView.setOnCreateContextMenuListener(new DayContextMenuListener(fragment));
            }
        }
    }

    /**
     * Always returns true after marking the fragment as refreshing.
     */
    static boolean startRefreshing(TallyDayFragment fragment) {
        fragment.refreshing = true;
        return true;
    }

    private void initContent() {
        // Each call creates a new adapter and attaches it to both the ListView and the sticky
        // header layout.
        this.adapter = new SegmentListViewBaseAdapter(getActivity());
        this.listView.setAdapter(this.adapter);
        // Restores the scroll position read from the list and saved in onSaveInstanceState.
        this.listView.setSelection(this.firstVisible);
        this.listView.setOnItemClickListener(new DayItemClickListener(this));
        this.listView.setOnItemLongClickListener(new DayItemLongClickListener(this));
        this.stickyListBox.setAdapter(this.adapter);
        TallyLog.logDebug(getClass().toString() + "initContent");
        this.contentInitialized = true;
        // Called last, so the adapter exists by the time showFlows delivers data.
        loadFlows();
    }

    @AfterViews
    protected final void initViews() {
        // Inflated without a parent. It is attached only as the list footer when there are no
        // flows.
        this.tipView = getActivity().getLayoutInflater().inflate(R.layout.tally_flow_tip_view, null);
        this.tipView.findViewById(R.id.icon).setBackgroundResource(R.drawable.flow_empty);
        initContent();
        TallyUtil.setupPullRefresh(this.pullRefreshView, new DayRefreshRunnable(this));
    }

    @Override
    public final void onTimeChanged(long newTime) {
        super.onTimeChanged(newTime);
        // Reloads only when TallyUtil.isSameMonth reports that the new time falls in a different
        // month. Otherwise time and the list stay as they are.
        if (!TallyUtil.isSameMonth(this.time, newTime)) {
            this.time = newTime;
            loadFlows();
        }
    }

    @Override
    public final void onDataHandleException(Command.CommandEnum command, String message) {
        super.onDataHandleException(command, message);
        // Any failed UPDATE stops the pull spinner.
        if (command == Command.CommandEnum.UPDATE) {
            finishRefresh();
        }
    }

    @Override
    public final void onDateRequestEnd(Command.CommandEnum command, String sceneCode, String detail) {
        super.onDateRequestEnd(command, sceneCode, detail);
        // A successful UPDATE ends the refresh only when its scene code is PULL_REFRESH.
        if (command == Command.CommandEnum.UPDATE && TallyConst.SCENECODE.PULL_REFRESH.equals(sceneCode)) {
            finishRefresh();
        }
    }

    @Override
    public final void onDataChange(String changeType, String target, String detail) {
        super.onDataChange(changeType, target, detail);
        // The change type is compared ignoring case. FLOW and ACCOUNT changes both trigger a full
        // reload of the month.
        if (TallyConst.ChangeType.FLOW.equalsIgnoreCase(changeType)) {
            loadFlows();
        } else if (TallyConst.ChangeType.ACCOUNT.equalsIgnoreCase(changeType)) {
            loadFlows();
        }
    }

    @UiThread
    protected void showFlows(List<TallyFlow> list) {
        // The data is posted from a background thread, so the activity may already be gone by the
        // time it arrives.
        if (getActivity() == null || getActivity().isFinishing()) {
            TallyLog.logWarn("null == getActivity() || getActivity().isFinishing()");
            return;
        }
        if (list == null || list.isEmpty()) {
            // The footer is added at most once. The adapter is set again so the ListView wraps it
            // together with the new footer.
            if (this.listView.getFooterViewsCount() == 0) {
                this.listView.addFooterView(this.tipView, null, false);
                this.listView.setAdapter(this.adapter);
            }
            if (list == null) {
                list = new ArrayList();
            }
        } else {
            // Removes the tip footer once real flows are present.
            for (int i = 0; i < this.listView.getFooterViewsCount(); i++) {
                this.listView.removeFooterView(this.tipView);
            }
            if (this.flows != null) {
                // The old list is cleared before the new one takes its place. After an empty
                // result the old items stay in flows while the adapter shows the empty list.
                this.flows.clear();
            }
            this.flows = list;
        }
        if (null != this.adapter) {
            // The adapter always receives a non-null list, with null replaced by an empty one.
            this.adapter.setData(list);
            this.adapter.notifyDataSetChanged();
        } else {
            TallyLog.logWarn("null == mDayBillListAdapter");
        }
    }

    @Background
    protected void loadFlows() {
        TallyDao dao = TallyDaoImpl.create2();
        try {
            // Loads the flows for the month of time. If an exception is thrown, it is logged,
            // showFlows is not called and the current rows stay on screen.
            showFlows(dao.getMonthFlows(this.time));
        } catch (IllegalStateException e) {
            TallyLog.logException(e);
        } catch (SQLException e2) {
            TallyLog.logException(e2);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // Item id 1000 deletes selectedFlow through the command service. A tracking click is sent
        // first, carrying the flow uuid as OrderNo and the list position in the spm id.
        if (1000 == menuItem.getItemId()) {
            if (this.selectedFlow == null) {
                TallyLog.logWarn("OnDeleteItem OnOperatorTallyFlow is null");
            } else {
                HashMap hashMap = new HashMap();
                hashMap.put("OrderNo", this.selectedFlow.getUuid());
                SpmTracker.click(getActivity(), "a222.b2347.c5177_0.d10617_" + String.valueOf(this.selectedPosition), "cashbook", hashMap);
                TallyCommandService.getInstance().executeFlowOperator(this.selectedFlow, TallyConst.Operation.DELETE);
            }
        }
        // The superclass result is returned for every item, including 1000.
        return super.onContextItemSelected(menuItem);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (bundle != null) {
            // The current field values serve as defaults for keys that are missing from the
            // bundle.
            this.time = bundle.getLong("time", this.time);
            this.firstVisible = bundle.getInt("firstVisible", this.firstVisible);
        }
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @UiThread
    protected void finishRefresh() {
        // Does nothing unless a pull refresh was started, so stray UPDATE results do not touch the
        // spinner.
        if (this.refreshing) {
            this.pullRefreshView.refreshFinished();
            this.refreshing = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the case where the views were bound but initContent has not yet run.
        if (!this.contentInitialized) {
            TallyLog.logDebug(getClass().toString() + "onResume");
            initContent();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Saved before super so both values are in the bundle that onCreateView reads back. The
        // list's scroll listener belongs to the sticky header layout, so the position is read here.
        if (this.listView != null) {
            this.firstVisible = this.listView.getFirstVisiblePosition();
        }
        bundle.putLong("time", this.time);
        bundle.putInt("firstVisible", this.firstVisible);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Keeps the latest top position, which initContent restores with setSelection.
        this.firstVisible = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
