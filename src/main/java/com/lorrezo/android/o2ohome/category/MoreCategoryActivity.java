/*
 * Shows all categories as two linked lists: main titles on the left and template-rendered blocks
 * on the right. getTrackPageName starts the request. onDataSuccessAtBg builds templates, makes one
 * DynamicModel and one MainItem for each block with a template, records progress as bits in
 * success, saves the md5 cache and starts template processing. onSuccess reads those bits and
 * either shows the error view or hands both lists to the adapters. A tapped title scrolls the
 * right list, a scrolled right list moves the selection, and suppressSubSync keeps the two from
 * fighting.
 */
package com.lorrezo.android.o2ohome.category;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.HomeBlockDealer;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobilecsa.common.service.rpc.model.homepage.BlockDetailInfo;
import com.alipay.mobilecsa.common.service.rpc.response.dynamic.DynamicBlockReponse;
import com.lorrezo.android.block.BlockSystem;
import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;
import com.lorrezo.android.o2ohome.category.MainCategoryAdapter.MainItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 全部品类页
 * 关键节点：返回数据 -> 循环处理数据，关联模板 -> 持久化md5缓存 -> 展现列表
 */
public class MoreCategoryActivity extends O2oBaseActivity implements RpcExecutor.OnRpcRunnerListenerForData,
        MainCategoryAdapter.OnMainCategoryChangedListener {
    private BroadcastReceiver receiver;
    AUNetErrorView mErrorView;
    LinearLayoutManager mMainLayoutManager;
    LinearLayoutManager mSubLayoutManager;
    RecyclerView mainList;
    RecyclerView subList;
    AUTitleBar mTitleBar;
    RpcExecutor mExecutor;

    MainCategoryAdapter mainAdapter;
    SubCategoryAdapter subAdapter;
    MoreCategoryModel mRequestModel;
    RecyclerView.SmoothScroller mSubScroller;

    /**
     * True while a scroll started from the main list runs; the sub list's scroll callbacks leave
     * the selection alone until the scroll goes idle.
     */
    private boolean suppressSubSync = false;
    /**
     * Bit flags for the current request: 2 means the response had blocks and templates, 1 means
     * the templates were downloaded, 4 means at least one block had a template. Volatile so bits
     * written in the response handler are visible to onSuccess.
     */
    volatile int success = 0;
    /**
     * Filled in onDataSuccessAtBg and copied by MainCategoryAdapter.setData; entry i lines up with
     * position i of the sub list.
     */
    final List<MainItem> mainItemList = new ArrayList<>();

    @Override
    public String getPageSpmId() {
        return "a13.b6815";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kb_more_category);
        mTitleBar = (AUTitleBar) findViewById(R.id.titleBar);
        mTitleBar.setTitleText("全部类目");
        mainList = (RecyclerView) findViewById(R.id.mainList);
        subList = (RecyclerView) findViewById(R.id.subList);
        mMainLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mainList.setLayoutManager(mMainLayoutManager);
        mSubLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        subList.setLayoutManager(mSubLayoutManager);
        subList.addOnScrollListener(subScrollListener);
        mErrorView = (AUNetErrorView) findViewById(R.id.errorView);
        mErrorView.resetNetErrorType(17);
        mRequestModel = new MoreCategoryModel();
        // Snaps the target item to the top of the sub list, so the first visible item at rest is
        // the tapped category.
        mSubScroller = new LinearSmoothScroller(this) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return mSubLayoutManager.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        mainAdapter = new MainCategoryAdapter(this);
        mainList.setAdapter(mainAdapter);
        subAdapter = new SubCategoryAdapter(this);
        subList.setAdapter(subAdapter);
        getTrackPageName();
        // In debug builds a local broadcast with this action reloads the page; the receiver is
        // unregistered under the same check in onDestroy.
        if (CommonUtils.isDebug) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    getTrackPageName();
                }
            };
            IntentFilter intentFilter = new IntentFilter("com.alipay.lorrezo.mist.update");
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * 滑动同步监听
     */
    private RecyclerView.OnScrollListener subScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Idle ends any scroll started by onMainCategoryChanged, so scrolls the user makes
            // sync the main list again.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                suppressSubSync = false;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (suppressSubSync) {
                return;
            }
            // Uses the first visible sub position directly as the main index, which holds because
            // each MainItem is added together with its sub-list item. The main row is then placed
            // half the list's height from the top.
            int index = mSubLayoutManager.findFirstVisibleItemPosition();
            mainAdapter.changeSelected(index);
            mMainLayoutManager.scrollToPositionWithOffset(index, recyclerView.getHeight() / 2);
        }
    };

    /**
     * Resets the list and the progress bits before each request, so a retry from the error view or
     * the debug broadcast starts from a clean state.
     */
    private void getTrackPageName() {
        mainItemList.clear();
        success = 0;
        mTitleBar.startProgressBar();
        mExecutor = new RpcExecutor<DynamicBlockReponse>(mRequestModel, this);
        mExecutor.setListener(this);
        mExecutor.run();
    }

    @Override
    public void onDataSuccessAtBg(RpcExecutor rpcRunner, Object rpcResult) {
        // Title bar height turned from pixels into rounded dp, e.g. 144 px at density 3.0 gives
        // 48; passed to each block as _bar_height_.
        final int titleHeightDp = Math.round(mTitleBar.getHeight() / getResources().getDisplayMetrics().density);
        DynamicBlockReponse resp = (DynamicBlockReponse) rpcResult;
        // An empty or partial response returns with no bits set, and onSuccess then reports the
        // template-download failure, because it tests bit 1 first.
        if (resp == null || resp.blocks == null || resp.blocks.size() <= 0 || resp.blockTemplates == null) {
            return;
        }
        success |= 2;
        // Wraps each template source in a TemplateModel keyed by its name, which is matched
        // against each block's blockId below.
        Iterator<Map.Entry<String, String>> iter = resp.blockTemplates.entrySet().iterator();
        Map<String, TemplateModel> templates = new HashMap<String, TemplateModel>();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            templates.put(entry.getKey(), new TemplateModel(entry.getKey(), entry.getValue(), null));
        }
        // A failed download returns with only bit 2 set, so onSuccess shows the template-download
        // error.
        if (!BlockSystem.downloadTemplateInWorker(HomeBlockDealer.getBlockConfig(), new ArrayList<>(templates.values()))) {
            return;
        }
        success |= 1;
        List<DynamicModel> items = new ArrayList<>();
        final int max = resp.blocks.size();
        for (int i = 0; i < max; i++) {
            BlockDetailInfo blockInfo = resp.blocks.get(i);
            TemplateModel model = templates.get(blockInfo.blockId);
            // Blocks with no matching template are skipped, so neither list gets an entry for
            // them.
            if (model == null) {
                continue;
            }
            if (!TextUtils.isEmpty(blockInfo.md5)) {
                CategoryMd5.dealMd5(blockInfo);
            }
            JSONObject json = blockInfo.data;
            DynamicModel item = new DynamicModel();
            item.templateModel = model;
            // _cate_index_ follows response order, so skipped blocks still count: with blocks 0, 1
            // and 2 where block 1 has no template, block 2 gets index 3 but sub position 1. The
            // 107 matches the width SubCategoryAdapter subtracts from the screen width.
            json.put("_cate_index_", i + 1);
            json.put("_main_width", 107);
            json.put("_bar_height_", titleHeightDp);
            json.put("_last_", i == max - 1);
            item.bizData = json;
            items.add(item);
            // Position among the kept items, not i, so subPosition and the main index both match
            // the sub list; only the first kept block starts selected.
            int position = items.size() - 1;
            MainItem main = new MainItem();
            main.title = json.getString("entityName");
            main.selected = position == 0;
            main.subPosition = position;
            mainItemList.add(main);
        }

        //持久化缓存md5
        CategoryMd5.saveToFile();
        // Bit 4 is set only when at least one block was kept; with blocks but none matching a
        // template, success is 3 and onSuccess reports an empty result.
        if (items.size() > 0) {
            success |= 4;
        }
        //开始处理模板
        subAdapter.process(items);
    }

    @Override
    public void onGwException(RpcExecutor rpcRunner, int code, String msg) {
        O2OLog.getInstance().error("MoreCategory", "onGwException:" + msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (CommonUtils.isDebug) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        // Drops the shared md5 cache so the next page load reads it from the file again.
        CategoryMd5.destroy();
        // Cancels any running request and detaches this activity as its listener.
        if (mExecutor != null) {
            mExecutor.cancelRpc();
            mExecutor.clearListener();
        }
    }

    @Override
    public void onFailed(RpcExecutor executor, String errCodeDesc, String innerErrMsg, boolean isLogin) {
        O2OLog.getInstance().error("MoreCategory", "onFailed:" + errCodeDesc + "," + innerErrMsg);
        // Shows the error view with a retry action that sends the request again through
        // getTrackPageName.
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.setTips(innerErrMsg);
        mErrorView.setButtonBottom(true);
        mErrorView.setAction(getString(R.string.flow_try_again), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTrackPageName();
            }
        });
    }

    @Override
    public void onMainCategoryChanged(int position) {
        mainAdapter.changeSelected(position);
        mMainLayoutManager.scrollToPositionWithOffset(position, mainList.getHeight() / 2);
        mSubScroller.setTargetPosition(position);
        mSubLayoutManager.startSmoothScroll(mSubScroller);
        suppressSubSync = true;
    }

    @Override
    public void onSuccess(RpcExecutor rpcRunner, Object rpcResult, boolean cache) {
        // Bit 1 is tested first, so a failed template download is reported even when the response
        // was also empty. The lists are filled only when all three bits are set (success 7), and
        // subAdapter.setData relies on process having run in the response handler.
        mErrorView.setVisibility(View.GONE);
        mTitleBar.stopProgressBar();
        if ((success & 1) == 0) {
            onFailed(rpcRunner, "DOWNLOAD_TEMPLATE_FAIL", getString(R.string.kb_template_download_fail), false);
        } else if ((success & 2) == 0 || (success & 4) == 0) {
            onFailed(rpcRunner, "BIZ_EMPTY", getString(R.string.kb_homepage_result_error), false);
        } else {//渲染列表
            mainAdapter.setData(mainItemList);
            subAdapter.setData();
        }
    }
}
