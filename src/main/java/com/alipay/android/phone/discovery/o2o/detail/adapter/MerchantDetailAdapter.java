/*
 * Feeds the merchant detail page's RecyclerView from a MerchantBlockSystem, which turns server
 * responses into blocks and then into a flat list of delegate items. Responses are processed off
 * the UI thread: core modules first, with lazy and sub modules after that. Each notify method then
 * copies the block system's current items into this adapter and redraws the list. The comment and
 * shop-name block ids saved during core processing let callers turn a block into a scroll
 * position. The activity is held through a weak reference, so background work cannot keep it
 * alive.
 */
package com.alipay.android.phone.discovery.o2o.detail.adapter;

import android.app.Activity;

import com.alipay.android.phone.discovery.o2o.detail.blocksystem.MerchantBlockSystem;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.MerchantResponseProcess;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.block.DynamicVerticalBlock;
import com.alipay.android.phone.discovery.o2o.detail.helper.AutoJumpBlockHelper;
import com.alipay.android.phone.discovery.o2o.detail.model.MerchantMainResponse;
import com.alipay.android.phone.discovery.o2o.detail.pay.IRejectTplProxy;
import com.alipay.android.phone.discovery.o2o.detail.presenter.IMerchantPresenterProxy;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobilecsa.common.service.rpc.response.merchant.MerchantDetailSubResponse;
import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.block.BlockSystemAdapter;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.TemplateData;
import com.lorrezo.android.mist.flex.MistItem;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 商家详情列表容器
 */
public class MerchantDetailAdapter extends BlockSystemAdapter<IDelegateData> {

    /**
     * Built with this adapter's delegate manager, so the blocks it creates register their view
     * delegates where the adapter can find them.
     */
    private MerchantBlockSystem blockSystem;

    private String shopNameBlockId;
    private String commentBlockId;

    WeakReference<Activity> mActivity;
    private boolean hasFileCache;

    public MerchantDetailAdapter(BaseFragmentActivity activity) {
        // A weak reference lets a lazy-load task that is still running skip its UI update once the
        // activity has been collected.
        mActivity = new WeakReference<>(activity);
        blockSystem = new MerchantBlockSystem(activity, mDelegatesManager);
    }

    private void replaceItems(List<IDelegateData> items) {
        // A null list keeps the current items. Otherwise the contents are swapped and the whole
        // list redrawn, so the caller must be on the UI thread.
        if (items != null) {
            mItems.clear();
            mItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    public List<String> getAdBlockIds() {
        return blockSystem.getAdBlockIds();
    }

    public MerchantBlockSystem getBlockFactory() {
        return blockSystem;
    }

    public int getCommentPosition() {
        // Uses the block id saved by processDynamicInThread; before that call the id is null.
        return blockSystem.getBlockFirstDataPosition(commentBlockId);
    }

    public List<IDelegateData> getItems() {
        return mItems;
    }

    /**
     * 通过blockId锚点定位计算
     */
    public int getScrollPosition(String blockId) {
        return blockSystem.getBlockFirstDataPosition(blockId);
    }

    public int getShopNamePosition() {
        return blockSystem.getBlockFirstDataPosition(shopNameBlockId);
    }

    public List<String> getSpaceCodes() {
        return blockSystem.getSpaceCode();
    }

    public boolean hasData() {
        // True only when a file cache was reported by setHasFileCache and at least one item is
        // already shown.
        return hasFileCache && !mItems.isEmpty();
    }

    /**
     * 在子线程加载非核心模块
     */
    public void loadLazyBlock(final MerchantMainResponse data, final IRejectTplProxy rejectTplProxy, final IMerchantPresenterProxy presenterProxy) {
        TaskScheduleService scheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        // Lazy modules run on the urgent background executor. Only on success, and only while the
        // activity still exists, does the adapter set the auto-jump flag, then redraw on the UI
        // thread, then tell the presenter. On failure nothing is refreshed and the presenter gets
        // no callback.
        scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
            @Override
            public void run() {
                boolean isSuccess = blockSystem.processLazyModulesInThread(data, rejectTplProxy);
                if (isSuccess && mActivity != null) {
                    Activity activity = mActivity.get();
                    if (activity != null) {
                        AutoJumpBlockHelper.getInstance(activity).setNeedAutoJump(true);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The items are redrawn before the presenter callback, so
                                // presenter code that runs then sees the updated list.
                                notifyDataReady();
                                if (null != presenterProxy) {
                                    presenterProxy.lazyModelLoadSuccess();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 更新数据
     */
    public void notifyDataReady() {
        List<IDelegateData> newItems = blockSystem.getItems();
        replaceItems(newItems);
    }

    /**
     * 小区域刷新折叠状态
     */
    public void notifyFoldBlockDataList(String blockId, boolean isExpand) {
        AbstractBlock block = blockSystem.getBlockByBlockId(blockId);
        // Only a DynamicVerticalBlock can fold; for any other id, or an unknown one, nothing
        // changes.
        if (block instanceof DynamicVerticalBlock) {
            ((DynamicVerticalBlock) block).showAll(isExpand);
            List<IDelegateData> newItems = blockSystem.getItems();
            replaceItems(newItems);
        }
    }

    /**
     * 以单模块为粒度，数据补充或更新数据
     */
    public void notifyFreshData(List<String> names) {
        List<IDelegateData> newItems;
        // An empty name list rebuilds every item; a non-empty one asks the block system to refresh
        // only the named modules.
        if (names.isEmpty()) {
            newItems = blockSystem.getItems();
        } else {
            newItems = blockSystem.refreshItems(names);
        }
        replaceItems(newItems);
    }

    public void onDestroy() {
        if (null != mItems) {
            for (int i = 0; i < mItems.size(); i++) {
                IDelegateData data = mItems.get(i);
                // Mist template nodes are cleared one by one before the list is emptied, then the
                // block system and the delegates are torn down in that order.
                if (data instanceof TemplateData && ((TemplateData) data).nodeInfo instanceof MistItem) {
                    ((MistItem) ((TemplateData) data).nodeInfo).clear();
                }
            }
            mItems.clear();
        }

        if (null != blockSystem) {
            blockSystem.onDestroy();
        }

        if (null != mDelegatesManager) {
            mDelegatesManager.truncateDelegate();
        }
    }

    /**
     * 处理核心模块
     */
    public void processDynamicInThread(MerchantMainResponse data, IRejectTplProxy rejectTplProxy) {
        // After processing, the adapter saves the response's comment and shop-name block ids,
        // which the position getters use later. The list is not redrawn here; notifyDataReady or
        // another notify method must follow.
        blockSystem.processDynamicInThread(data, rejectTplProxy);
        commentBlockId = data.commentBlockId;
        shopNameBlockId = data.shopNameBlockId;
    }

    public void processSubModulesInThread(MerchantMainResponse resp, MerchantDetailSubResponse subResponse, IRejectTplProxy rejectTplProxy) {
        blockSystem.processSubModulesInThread(resp, subResponse, rejectTplProxy);
    }

    public void registerFilter(MerchantResponseProcess.MerchantDataFilter dataFilter) {
        blockSystem.registerDataFilter(dataFilter);
    }

    public void setHasFileCache(boolean hasFileCache) {
        this.hasFileCache = hasFileCache;
    }

}
