/*
 * Shows the bills that carry one tag and lets the user rename the tag, add bills to it in bulk, or
 * change a single bill's tag. The tag id and name arrive as intent extras, and onCreate closes the
 * screen if either is missing. loadBillList sends a paged list request through RpcRunner, and the
 * static helpers take the activity as an argument to update the shared billItems list and switch
 * between the loading, list and empty views. Broadcasts, results from child screens and item
 * actions set needReload, so onResume reloads the first page.
 */
package com.alipay.mobile.bill.list.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.bill.rpc.beehive.ModifyTagForBillListProcessor;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.tablelist.AUSingleTitleListItem;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.bill.list.common.newList.BillCellHolder;
import com.alipay.mobile.bill.list.common.newList.BillListItemModel;
import com.alipay.mobile.bill.list.common.rpcProcessor.QueryListResProcessorNew;
import com.alipay.mobile.bill.list.ui.rpc.GetBillListDataRunnable;
import com.alipay.mobile.bill.list.ui.rpc.ModifytagForBillListRunnable;
import com.alipay.mobile.bill.list.utils.ActivityUtils;
import com.alipay.mobile.bill.list.utils.BillCommonListView;
import com.alipay.mobile.bill.list.utils.BillItemMoreFunctionController;
import com.alipay.mobile.bill.list.utils.BillListUtils;
import com.alipay.mobile.bill.list.utils.asListView.ASIndexPath;
import com.alipay.mobile.bill.list.utils.asListView.ASListViewAdapter;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobilebill.common.service.model.pb.PagingCondition;
import com.alipay.mobilebill.common.service.model.pb.QueryListReq;
import com.alipay.mobilebill.common.service.model.req.tag.BatchTagPBReq;
import com.alipay.mobilebill.common.service.model.req.tag.SingleBillModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 标签单标签管理页面
 */
public class BillTagDetailActivity extends BillBaseActivity {

    private static final int layoutRes = R.layout.bill_tag_detail_activity;

    // UI component
    private AUTitleBar titleBar;

    /** 标签summary cell */
    private AUSingleTitleListItem tagSummaryItem;

    /** 新加标签cell */
    private AUSingleTitleListItem addTagItem;

    /** 新加标签按钮 */
    private APButton addTagButton;

    BillCommonListView billListView;

    /**
     * loadingView, emptyView and listContainer are switched together by showLoadingView,
     * showListView and showEmptyView, so exactly one of the three is visible after any of those
     * calls.
     */
    View loadingView;

    View emptyView;

    View listContainer;

    // Data
    /** 标签ID */
    String tagId;

    /** 标签name */
    String tagName;

    /**
     * Backs BillListAdapter2. It is created in onCreate before the first load, and appendBillItems
     * only adds to it.
     */
    ArrayList<BillListItemModel> billItems;

    /**
     * Kept between calls so a load-more request reuses the same request object. A first-page load
     * replaces it with a fresh request.
     */
    QueryListReq queryReq;

    /**
     * The most recent list-loading runner. Its subscriber is cancelled before the next load
     * starts, and the runner is cancelled in onDestroy, so a stale response cannot arrive after a
     * newer request.
     */
    RpcRunner rpcRunner;

    /**
     * A deferred-reload flag. It is set by result handling and markNeedReload, and onResume
     * consumes and clears it.
     */
    boolean needReload;

    /**
     * Both receivers are registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver refreshReceiver;
    private BroadcastReceiver nebulaReceiver;

    /**
     * A single shared instance for all rows. Its listener is swapped on each showMoreFunction
     * call, and its swipeEnabled flag is passed to every cell.
     */
    BillItemMoreFunctionController moreFunctionController;

    static void handleItemClick(BillListItemModel model) {
        BillListUtils.openBillItem(model);
    }

    /**
     * Shows the more-function menu for a bill item.
     */
    static void showMoreFunction(BillTagDetailActivity activity, BillListItemModel model) {
        // The listener is replaced before the menu opens, so the chosen action applies to this
        // model and not to the last one shown.
        if (activity.moreFunctionController != null) {
            activity.moreFunctionController.listener = new TagDetailItemMoreListener(activity, model);
            activity.moreFunctionController.showMoreFunctions(activity, model.canDelete.booleanValue());
        }
    }

    /**
     * Modifies the given tag on a single bill (operation 0).
     */
    static void modifyBillTag(BillTagDetailActivity activity, BillListItemModel model, String tagId) {
        // A null model or an empty tag id sends no request.
        if (model != null && !StringUtils.isEmpty(tagId)) {
            BatchTagPBReq req = new BatchTagPBReq();
            SingleBillModel singleBill = new SingleBillModel();
            singleBill.bizInNo = model.bizInNo;
            singleBill.bizType = model.bizType;
            singleBill.gmtBizCreate = model.gmtCreate;
            // Both lists hold exactly one element, so the batch request acts on one bill and one
            // tag.
            req.billList = Arrays.asList(new SingleBillModel[]{singleBill});
            req.tagIdList = Arrays.asList(new String[]{tagId});
            req.operation = 0;
            RpcRunConfig config = new RpcRunConfig();
            config.showFlowTipOnEmpty = false;
            config.showWarn = false;
            config.showNetError = false;
            // The request runs with a blocking loader and without warning, network-error or empty
            // tips, so the subscriber handles all feedback.
            config.loadingMode = LoadingMode.BLOCK_LOADING;
            BatchTagDeleteSubscriber subscriber = new BatchTagDeleteSubscriber(activity, activity, model);
            new RpcRunner(config, new ModifytagForBillListRunnable(), subscriber, new ModifyTagForBillListProcessor())
                    .start(req);
        }
    }

    /**
     * Converts the raw items with fromSingleItems, appends them after the existing rows and
     * redraws. A null list leaves both the data and the view unchanged.
     */
    static void appendBillItems(BillTagDetailActivity activity, List list) {
        if (list != null) {
            activity.billItems.addAll(BillListItemModel.fromSingleItems(list));
            activity.billListView.reloadData();
        }
    }

    /**
     * Hides the empty view and the list and shows only the spinner. showListView and showEmptyView
     * below do the same for their own view.
     */
    static void showLoadingView(BillTagDetailActivity activity) {
        activity.emptyView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.listContainer.setVisibility(View.GONE);
    }

    static void showListView(BillTagDetailActivity activity) {
        activity.listContainer.setVisibility(View.VISIBLE);
        activity.emptyView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.GONE);
    }

    static void showEmptyView(BillTagDetailActivity activity) {
        activity.emptyView.setVisibility(View.VISIBLE);
        activity.loadingView.setVisibility(View.GONE);
        activity.listContainer.setVisibility(View.GONE);
    }

    /**
     * Only sets the flag, so the reload runs on the next onResume rather than now. It always
     * returns true.
     */
    static boolean markNeedReload(BillTagDetailActivity activity) {
        activity.needReload = true;
        return true;
    }

    /**
     * Passes both the tag id and the name. BillTagEditActivity switches to rename mode only when
     * both are non-empty. Request code 1 pairs with the result code 1 that the edit screen sets.
     */
    static void openTagEdit(BillTagDetailActivity activity) {
        SpmTracker.click(activity, "a113.b4126.c9737.d17513", "BILL");
        Bundle bundle = new Bundle();
        bundle.putString("tagId", activity.tagId);
        bundle.putString("tagName", activity.tagName);
        ActivityUtils.startActivityForResult2(BillTagEditActivity.class, 1, bundle);
    }

    /**
     * Sends only the tag id. The matching result branch reads "batch_add_success" from the
     * returned intent.
     */
    static void openBatchAddBills(BillTagDetailActivity activity) {
        SpmTracker.click(activity, "a113.b4126.c9738.d17514", "BILL");
        Bundle bundle = new Bundle();
        bundle.putString("tagId", activity.tagId);
        ActivityUtils.startActivityForResult2(BillListEditableActivity.class, 12, bundle);
    }

    @Override
    protected final String getSpmPageId() {
        return "a113.b4126";
    }

    /**
     * 请求数据刷新List
     */
    final void loadBillList(boolean forMore) {
        // A first-page load builds a new request filtered to this one tag with fresh paging, and
        // hides the load-more footer. A load-more call keeps the previous request.
        if (!forMore) {
            queryReq = new QueryListReq();
            queryReq.tagIdList = new ArrayList<String>();
            queryReq.tagIdList.add(tagId);
            queryReq.pageType = "WaitPayConsumeQuery";
            queryReq.paging = new PagingCondition();
            queryReq.needMonthSeparator = false;
            queryReq.category = "ALL";
            billListView.hideLoadMoreFooter();
        }

        //取消上一个task
        QueryListReq uiReq = queryReq;
        if (rpcRunner != null) {
            // 取消防闪烁提示
            rpcRunner.getRpcSubscriber().cancelRpc();
            rpcRunner.getRpcSubscriber().getRpcUiProcessor().hideFlowTipViewIfShow();
        }

        // 请求服务
        TagDetailRpcSubscriber rpcSubscriber = new TagDetailRpcSubscriber(this, this, forMore, uiReq);
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.SILENT;
        config.cacheMode = CacheMode.NONE;

        // Only first-page failures show warnings and network errors. Load-more failures stay
        // silent.
        if (!forMore) {
            // 显示RPC错误提示
            config.showWarn = true;
            config.showNetError = true;
        } else {
            // 分页请求不走Toast
            config.showWarn = false;
            config.showNetError = false;
        }

        config.showFlowTipOnEmpty = false;
        config.flowTipHolderViewId = R.id.bee_rpc_status_holder;

        // Stored so the next call and onDestroy can cancel this request.
        rpcRunner = new RpcRunner(config, new GetBillListDataRunnable(), rpcSubscriber, new QueryListResProcessorNew(this));
        rpcRunner.start(uiReq);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        needReload = false;

        // Retrieve arguments from intent
        final Intent intent = getIntent();
        if (null != intent) {
            tagId = intent.getStringExtra("tagId");
            tagName = intent.getStringExtra("tagName");
        }
        // Both extras are required. Without them the screen shows a system-error toast and
        // finishes before any view or list is set up.
        if (StringUtils.isEmpty(tagId) || StringUtils.isEmpty(tagName)) {
            AUToast.makeToast(this, 0, getString(R.string.bill_system_error_tip), 0).show();
            finish();
            return;
        }

        // Must exist before the adapter is attached and loadBillList runs, because the adapter
        // reads it for the row count.
        billItems = new ArrayList<BillListItemModel>();
        moreFunctionController = new BillItemMoreFunctionController();

        titleBar = (AUTitleBar) this.findViewById(R.id.title_bar);
        titleBar.setTitleText(getString(R.string.bill_tags_set_tag));

        tagSummaryItem = (AUSingleTitleListItem) this.findViewById(R.id.tag_summary_cell);
        tagSummaryItem.setLeftText(getString(R.string.bill_tags_name));
        tagSummaryItem.setRightText(tagName);

        billListView = (BillCommonListView) this.findViewById(R.id.bill_list);
        loadingView = this.findViewById(R.id.bill_list_loading);
        emptyView = this.findViewById(R.id.bill_list_empty);
        listContainer = this.findViewById(R.id.bill_list_container);

        addTagItem = (AUSingleTitleListItem) this.findViewById(R.id.add_new_tags_cell);
        addTagButton = (APButton) this.findViewById(R.id.add_new_tags_btn);

        addTagItem.setLeftText(getString(R.string.bill));
        addTagItem.setRightText(getString(R.string.bill_tags_add_bill));
        addTagItem.getRightTextView().setTextColor(getResources().getColor(R.color.text_blue));

        // Prepare views
        tagSummaryItem.setOnClickListener(new BillTagDetailRetryClickListener(this));
        // The adapter and load-more listener are attached before the first loadBillList call, so
        // the first response has a list to fill.
        billListView.mASListView.setmASAdapter(new BillListAdapter2());
        billListView.setLoadMoreListener(new BillTagDetailLoadMoreListener(this));
        addTagItem.setOnClickListener(new BillTagDetailReloadClickListener(this));
        addTagButton.setOnClickListener(new BillTagDetailRefreshClickListener(this));

        // 展示标签列表
        loadBillList(false);

        // Register broadcast
        final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        // refreshReceiver listens for seven actions and nebulaReceiver for three. Registering one
        // receiver with several filters lets a single unregister call in onDestroy remove all of
        // them.
        refreshReceiver = new BillTagDetailRefreshReceiver(this);
        nebulaReceiver =  new BillTagDetailStatusReceiver(this);
        final IntentFilter cancelIntentFilter = new IntentFilter("com.alipay.mobile.android.bill.CANCELPEERPAY");
        final IntentFilter refuseIntentFilter = new IntentFilter("com.alipay.mobile.android.bill.REFUSEPEERPAY");
        final IntentFilter tradestatusIntentFilter = new IntentFilter("com.alipay.android.client.agent_pay");
        IntentFilter tradeChange = new IntentFilter("com.alipay.mobile.basebiz.TRADE_STATUS_CHANGED");
        IntentFilter updateListIntentFilter = new IntentFilter("com.alipay.android.phone.bill.list.refresh");
        final IntentFilter detailStatusIntentFilter =  new IntentFilter("Notifycation_BILL_DETAIL_NOT_FOUND");
        final IntentFilter nebulaDetailStatusIntentFilter = new IntentFilter("NEBULANOTIFY_BLDetailStatusChanged");
        final IntentFilter nebulaDetailNotFoundIntentFilter = new IntentFilter("NEBULANOTIFY_Notifycation_BILL_DETAIL_NOT_FOUND");
        final IntentFilter nebulaDetailCategoryIntentFilter = new IntentFilter("NEBULANOTIFY_BLDetailCategoryChanged");
        final IntentFilter tageRefreshIntentFilter = new IntentFilter("NEBULANOTIFY_BLDetailTagRefresh");
        broadcastManager.registerReceiver(refreshReceiver, cancelIntentFilter);
        broadcastManager.registerReceiver(refreshReceiver, refuseIntentFilter);
        broadcastManager.registerReceiver(refreshReceiver, tradestatusIntentFilter);
        broadcastManager.registerReceiver(refreshReceiver, tradeChange);
        broadcastManager.registerReceiver(refreshReceiver, updateListIntentFilter);
        broadcastManager.registerReceiver(refreshReceiver, detailStatusIntentFilter);
        broadcastManager.registerReceiver(nebulaReceiver, nebulaDetailStatusIntentFilter);
        broadcastManager.registerReceiver(nebulaReceiver, tageRefreshIntentFilter);
        broadcastManager.registerReceiver(refreshReceiver, nebulaDetailNotFoundIntentFilter);
        broadcastManager.registerReceiver(nebulaReceiver, nebulaDetailCategoryIntentFilter);
    }

    @Override
    protected void onDestroy() {
        // Unregisters both receivers and cancels any pending list request before the activity is
        // torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(nebulaReceiver);

        BillListUtils.cancelRpc(rpcRunner);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scrolls to the top before reloading, so the fresh first page is shown from its start.
        // The flag is cleared so later resumes do not reload again.
        if (needReload) {
            billListView.mASListView.getListView().setSelection(0);
            loadBillList(false);
            needReload = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode. Code 1 is the code BillTagEditActivity sets
        // after a rename and carries the new name.
        if(1 == resultCode){
            // 结果返回，刷新标签列表
            if(null != data){
                String newTagName = data.getStringExtra("tagName");
                if(!StringUtils.isEmpty(newTagName)){
                    tagName = newTagName;
                    tagSummaryItem.setRightText(tagName);
                }
                // Reports 101 to this screen's own caller so that it can refresh too. The list
                // reload itself waits for onResume.
                setResult(101);
                needReload=true;
            }
        } else if (12 == resultCode) { // Batch add success
            // Code 12 comes from the batch-add screen, and the list reloads only when the extra
            // reports success.
            boolean addSuccess = data.getBooleanExtra("batch_add_success", false);
            if (addSuccess) {
                needReload = true;
            }
        }
    }


    /**
     * One section with no header, whose rows map one-to-one to billItems by index.
     */
    final class BillListAdapter2 extends ASListViewAdapter {
        final BillTagDetailActivity activity = BillTagDetailActivity.this;

        @Override
        public final int getSectionCount() {
            return 1;
        }

        @Override
        public final int getRowCount(int section) {
            // Guards against a null list and reports 0 rows before billItems exists.
            return billItems != null ? billItems.size() : 0;
        }

        @Override
        public final View getCellView(final ASIndexPath indexPath, View convertView) {
            if (indexPath.row > billItems.size() && indexPath.row <  0) {
                return null;
            }

            BillCellHolder cellHolder = null;
            // A recycled row carries its BillCellHolder in its tag, so the holder is reused
            // instead of being rebuilt.
            if (convertView != null) {
                cellHolder = (BillCellHolder) convertView.getTag();
            } else {
                cellHolder = new BillCellHolder(BillTagDetailActivity.this);
            }
            BillListItemModel item = billItems.get(indexPath.row);
            // The divider is hidden only on the last row. For example, with 3 items rows 0 and 1
            // show it and row 2 does not.
            boolean dividerVisible = indexPath.row != billItems.size() - 1;
            cellHolder.bindData(BillTagDetailActivity.this, item, dividerVisible);
            // New listeners are bound on every bind, so a recycled row always acts on its current
            // item and not on the one it showed before.
            cellHolder.setMoreAction(moreFunctionController.swipeEnabled, new TagDetailItemClickListener(this, item));
            cellHolder.listItemView.setOnClickListener(new TagDetailItemActionClickListener(this, item));
            cellHolder.listItemView.setOnLongClickListener(new TagDetailItemLongClickListener(this, item));

            convertView = cellHolder.itemView;
            return convertView;
        }

        @Override
        public final View getSectionHeaderView(int section) {
            return null;
        }

        @Override
        public final int getSectionHeaderHeight(int section) {
            return 0;
        }

    }

}
