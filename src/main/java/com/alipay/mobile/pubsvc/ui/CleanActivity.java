/*
 * Shows the user's followed accounts so several can be unfollowed at once. onCreate reads the list
 * from CleanFollowHelper and wraps each entry in a FollowItem that starts selected, or goes back
 * when the list is null. The selection total lives in adapter.selectedCount, which is updated by
 * hand after every change and then rendered by refreshSelectionState. Submitting sends the
 * selected ids to OfficialAccountFacade.batchRemoveFollow on a background thread. Back on the UI
 * thread it shows a result toast and drops the accounts that succeeded, closing the page when none
 * remain. Those accounts are also removed from local follows through PublicPlatformService.
 */
package com.alipay.mobile.pubsvc.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.follow.FollowAdapter;
import com.alipay.mobile.publicsvc.ppchat.proguard.follow.FollowAdapter.FollowItem;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;
import com.alipay.mobile.pubsvc.ui.util.CleanFollowHelper;
import com.alipay.publiccore.biz.service.impl.rpc.OfficialAccountFacade;
import com.alipay.publiccore.biz.service.impl.rpc.pb.FollowRemoveRequest;
import com.alipay.publiccore.biz.service.impl.rpc.pb.FollowRemoveResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 批量取消关注
 */
public class CleanActivity extends BaseActivity {
    ListView listView;
    private TextView topTipView;
    private TextView cancelSelectView;
    private TextView selectionCountView;
    private TextView submitView;

    private FollowAdapter adapter;

    /**
     * True between onResume and onPause; the success toast is shown only while it is set.
     */
    boolean resumed;


    @Override
    public void toast(String message, int duration) {
        AUToast.makeToast(CleanActivity.this, 0, message, duration).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.activity_clean);

        listView = (ListView) findViewById(ResourceIds.Ids.list);

        topTipView = (TextView) findViewById(ResourceIds.Ids.top_tip);
        cancelSelectView = (TextView) findViewById(ResourceIds.Ids.cancel_select);
        selectionCountView = (TextView) findViewById(ResourceIds.Ids.selection_count);
        submitView = (TextView) findViewById(ResourceIds.Ids.submit);

        // The actual selection is kept in FollowItem.selected and adapter.selectedCount, not in
        // the ListView's checked state.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processRemoveFollow();
            }
        });

        cancelSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processCancelSelect();
            }
        });

        topTipView.setText(CleanFollowHelper.readCleanTopTip());
        List<FollowAccountShowModel> followItems = CleanFollowHelper.readFollowAccountList();

        // A null list means nothing to show, so the page closes through onBackPressed, which also
        // logs the launch click. A non-null empty list still opens: 0 selected equals 0 rows, so
        // the toggle reads cancel_select_all and submit is disabled.
        if (followItems != null) {
            adapter = new FollowAdapter(CleanActivity.this);
            if (followItems != null) {
                // 默认全部选中
                List<FollowItem> items = new ArrayList<>();
                for (FollowAccountShowModel model : followItems) {
                    FollowItem followItem = new FollowItem(model);
                    followItem.selected = true;
                    items.add(followItem);
                }
                adapter.items = items;
                // selectedCount must match the number of selected items. All start selected, so 5
                // accounts give 5 and the toggle offers cancel_select_all.
                adapter.selectedCount = items.size();
                adapter.notifyDataSetChanged();
            }

            listView.setAdapter(adapter);
            // This must follow setAdapter, because refreshSelectionState reads the adapter back
            // from listView.
            refreshSelectionState();
        } else {
            onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        resumed = true;

        // Starts page tracking under this spm id; onPause ends it with the same id.
        TrackIntegrator.getInstance().logPageStartWithSpmId("a138.b1772", CleanActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        resumed = false;

        TrackIntegrator.getInstance().logPageEndWithSpmId("a138.b1772", CleanActivity.this, "Channels", null);
    }

    private void processCancelSelect() {
        if (listView.getAdapter() == null) {
            return;
        }
        // The toggle clears every row only when all are selected; otherwise it selects all. With 3
        // of 5 selected it selects all 5 and sets the count to 5.
        boolean allSelected = ((FollowAdapter) listView.getAdapter()).selectedCount == listView.getCount();
        boolean shouldSelectAll = !allSelected;

        // With an empty adapter the toggle returns before changing anything.
        if (listView.getAdapter() == null || listView.getAdapter().isEmpty()) {
            return;
        }
        FollowAdapter adapter = (FollowAdapter) listView.getAdapter();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            FollowItem followItem = (FollowItem) adapter.getItem(i);
            followItem.selected = shouldSelectAll;
        }

        if (shouldSelectAll) {
            adapter.selectedCount = adapter.getCount();
        } else {
            adapter.selectedCount = 0;
        }
        adapter.notifyDataSetChanged();

        refreshSelectionState();
    }

    /**
     * Renders adapter.selectedCount, so callers must update that field first, and an adapter must
     * already be set. A count of 2 shows already_select formatted with 2. The toggle text switches
     * to cancel_select_all when the count equals the row count, and submit turns grey and disabled
     * at 0.
     */
    public void refreshSelectionState() {
        int selectedCount = ((FollowAdapter) listView.getAdapter()).selectedCount;
        if (selectedCount == 0) {
            selectionCountView.setVisibility(View.INVISIBLE);
        } else {
            selectionCountView.setText(String.format(getString(ResourceIds.string.already_select), selectedCount));
            selectionCountView.setVisibility(View.VISIBLE);
        }

        if (selectedCount == listView.getCount()) {
            cancelSelectView.setText(getResources().getString(ResourceIds.string.cancel_select_all));
        } else {
            cancelSelectView.setText(getResources().getString(ResourceIds.string.select_all));
        }

        if (selectedCount == 0) {
            submitView.setTextColor(Color.parseColor("#DCDCDC"));
            submitView.setEnabled(false);
        } else {
            submitView.setTextColor(Color.parseColor("#F4333C"));
            submitView.setEnabled(true);
        }
    }

    private void processRemoveFollow() {
        if (listView.getCheckedItemIds() == null || listView.getAdapter() == null) {
            return;
        }
        // The ids come from the adapter's own item selection; the checked-ids check above only
        // guards against null.
        final List<String> selectedIds = ((FollowAdapter) listView.getAdapter()).getSelectedIds();


        // The row count before removal, reported at the end alongside the number selected.
        int prevCount = listView.getAdapter().getCount();

        if (selectedIds == null) {
            LoggerFactory.getTraceLogger().warn("CleanActivity", "processRemoveFollow selectedids null");
            return;
        }
        LoggerFactory.getTraceLogger().debug("CleanActivity", "processRemoveFollow selectedids " + selectedIds);

        // The dialog is shown before the empty check, so the empty path dismisses it straight
        // away.
        showProgressDialog(getString(ResourceIds.string.remove_follow_dialog));

        if (selectedIds == null || selectedIds.isEmpty()) {
            LoggerFactory.getTraceLogger().warn("CleanActivity", "requestBatchRemoveFollow idlist null");
            dismissProgressDialog();
        } else {
            // The RPC and the local-follow removal run on a BackgroundExecutor thread, and every
            // view change is posted back with runOnUiThread.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    LoggerFactory.getTraceLogger().debug("CleanActivity", "requestBatchRemoveFollow " + selectedIds);

                    final MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
                    RpcService rpcService = (RpcService) microApplicationContext.findServiceByInterface(RpcService.class.getName());
                    final OfficialAccountFacade officialAccountFacade = rpcService.getRpcProxy(OfficialAccountFacade.class);

                    FollowRemoveRequest request = new FollowRemoveRequest();
                    request.removeList = selectedIds;

                    if (officialAccountFacade != null) {
                        FollowRemoveResult result = null;
                        try {
                            // If the call throws, result stays null: the failure toast shows and
                            // the list is left unchanged.
                            result = officialAccountFacade.batchRemoveFollow(request);

                            LoggerFactory.getTraceLogger().debug("CleanActivity", "onFinishedBatchRemoveFollow ret:" + result.succuss + " code:" + result.resultCode + " msg" + result.resultMsg
                                    + " sucList:" + result.sucList + " failList:" + result.failList);
                        } catch (Exception e) {
                            LoggerFactory.getTraceLogger().error("CleanActivity", "requestBatchRemoveFollow", e);
                        }

                        // A final copy is needed so the anonymous Runnables below can read the
                        // result.
                        final FollowRemoveResult finalResult = result;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();

                                // The success text needs a non-null result, succuss set, and the
                                // page resumed; a missing or failed result shows the failure text.
                                if (finalResult != null && finalResult.succuss) {
                                    // Failure toasts show even when the page is paused; only the
                                    // success toast checks resumed.
                                    if (resumed) {
                                        toast(getString(ResourceIds.string.remove_follow_success), 0);
                                    }
                                } else {
                                    toast(getString(ResourceIds.string.remove_follow_failed), 0);
                                }
                            }
                        });

                        // The list is updated from sucList without checking succuss, so a partly
                        // successful batch still removes the accounts that succeeded.
                        if (finalResult != null && finalResult.sucList != null) {
                            CleanFollowHelper.reset();

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (listView.getAdapter() != null) {
                                        List<FollowItem> items = ((FollowAdapter) listView.getAdapter()).items;

                                        if (items != null) {
                                            Iterator<FollowItem> itemIterator = items.iterator();
                                            while (itemIterator.hasNext()) {
                                                FollowItem followItem = itemIterator.next();
                                                // Only rows whose accountId appears in sucList are
                                                // removed; failed rows stay, keeping their
                                                // selection.
                                                if (followItem.accountId != null && finalResult.sucList.contains(followItem.accountId)) {
                                                    itemIterator.remove();
                                                }
                                            }

                                            FollowAdapter followAdapter = (FollowAdapter) listView.getAdapter();
                                            followAdapter.notifyDataSetChanged();

                                            List<String> remainingSelectedIds = followAdapter.getSelectedIds();
                                            // The count is rebuilt from the remaining selected
                                            // ids. If 5 were selected and 3 succeed, the 2
                                            // failures stay selected and the count becomes 2.
                                            followAdapter.selectedCount = (remainingSelectedIds != null) ?
                                                    remainingSelectedIds.size() : 0;
                                            refreshSelectionState();

                                            // Once every account is removed, the page closes.
                                            if (items.isEmpty()) {
                                                onBackPressed();
                                                LoggerFactory.getTraceLogger().debug("CleanActivity", "onBackPressed");
                                            }
                                        }
                                    }
                                }
                            });

                            // 移除本地follows
                            PublicPlatformService publicPlatformService = (PublicPlatformService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(PublicPlatformService.class.getName());
                            LogCatUtil.debug("CLeanActivity", "onFinishedBatchRemoveFollow, publicPlatformService.batchRemoveLocalFollows");
                            publicPlatformService.batchRemoveLocalFollows(ChatUtils.getCurrentUserId(), finalResult.sucList);
                        } else {
                            LoggerFactory.getTraceLogger().error("CleanActivity", "onFinishedBatchRemoveFollow null");
                        }
                    }
                }
            });
        }

        // Reported on every submit that gets past the null checks, including an empty selection.
        // It runs as soon as the background task is queued, not when it finishes.
        LifeLogUtil.reportSelectCount(selectedIds.size(), prevCount);
    }

    @Override
    public void onBackPressed() {
        // Every back action logs the launch click, including the calls from onCreate and after the
        // last account is removed.
        super.onBackPressed();

        LifeLogUtil.reportLaunchClick();
    }
}
