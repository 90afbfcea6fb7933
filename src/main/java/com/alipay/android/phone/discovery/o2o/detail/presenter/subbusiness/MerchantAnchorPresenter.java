/*
 * Drives a sticky anchor bar for a RecyclerView detail page. Once the in-list anchor block scrolls
 * under the title bar, a header copy is shown, its highlighted entry follows the block now under
 * it, and a route message scrolls the list to a chosen block. filterItems finds the anchor's
 * adapter position and maps every list item to its block name. onSolidWidgetBind sets up the
 * header once and syncs it after a data bind. The scroll listener then toggles the header and
 * calls doAnchor. onRouteMessage sets pendingScrollPosition, which is consumed either by its
 * delayed runnable or by a later scroll event once the target view is laid out. The constructor
 * registers the scroll listener, solid-widget callback and route subscription, and onDestroy
 * undoes only the route subscription.
 */
package com.alipay.android.phone.discovery.o2o.detail.presenter.subbusiness;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alipay.android.phone.discovery.o2o.detail.adapter.MerchantDetailAdapter;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.BlockConfig;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.MerchantResponseProcess;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.block.MerchantAnchorBlock;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.AnchorDelegateData;
import com.alipay.android.phone.discovery.o2o.detail.delegate.MerchantDelegate;
import com.alipay.android.phone.discovery.o2o.detail.model.MerchantIntentParams;
import com.alipay.android.phone.discovery.o2o.detail.model.MerchantMainResponse;
import com.alipay.android.phone.discovery.o2o.detail.route.AnchorSwitchMessage;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.lorrezo.android.block.BlockFactory;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 顶部Anchor
 */
public class MerchantAnchorPresenter implements MerchantResponseProcess.MerchantDataFilter, MerchantDelegate.MerchantSolidWidgetHelper, IRouteCallback {
    static final String TAG = MerchantAnchorPresenter.class.getName();
    private MerchantIntentParams intentParams;
    MerchantDelegate delegate;
    LinearLayoutManager layoutManager;
    /**
     * Adapter position of the anchor block's first item, or -1 when no anchor block is present.
     * The scroll listener does nothing while it is negative, and onSolidWidgetBind also needs it
     * above 0.
     */
    int anchorPosition = -1;
    private MerchantAnchorBlock anchorBlock;
    private boolean headerInitialized = false; // 是否初始化成功
    /**
     * Target position from a route message that still waits to be aligned under the anchor bar. It
     * is -1 when none, and is reset once the target view is found and scrolled to.
     */
    int pendingScrollPosition = -1;
    /**
     * The y value below which list content counts as visible under the bar: title bar bottom plus
     * the anchor item's height. It stays -1 until updateAnchorOffset can measure it, and is
     * computed only once.
     */
    int anchorOffset = -1;
    /**
     * Maps each delegate item to the name of the block that owns it, so a list position can be
     * turned into a block name.
     */
    private HashMap<IDelegateData, String> blockNameByData = new HashMap<>();
    private List<IDelegateData> delegateDataList = new ArrayList<>();
    /**
     * Holds the title bar's bottom edge in window coordinates, measured once in onSolidWidgetBind
     * and -1 before that.
     */
    int titleBarHeight = -1;
    /**
     * Set by filterAutoJumpBlock so the next scroll recomputes the anchor selection even without a
     * user drag.
     */
    private boolean needAnchorUpdate = false; // 是否需要刷新block
    /**
     * Records that the header's selection was changed, so that scrolling back above the anchor
     * resets the in-list anchor to index 0 and rebinds its item.
     */
    boolean notifyAnchorDataChange = false;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // True from DRAGGING until IDLE, so a fling after a drag still counts. Selection follows
        // scrolling only then, and only when no programmatic target is pending.
        boolean isDragging = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                isDragging = true;
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                isDragging = false;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // 是否开启了anchor功能
            if (null == anchorBlock || anchorPosition < 0 || delegate.getHeaderSolidWrap() == null) {
                return;
            }
            // Scroll callbacks with dy == 0 are ignored.
            if (dy != 0) {
                updateAnchorOffset();
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                // 计算当前是否处于锚点模式
                if (firstVisiblePosition > anchorPosition) {  // 锚点模式
                    if (!delegate.getHeaderSolidWrap().isShown()) {
                        delegate.getHeaderSolidWrap().setVisibility(View.VISIBLE);
                    }
                    // call doAnchor to update anchorData
                    boolean shouldDoAnchor = needAnchorUpdate || (pendingScrollPosition < 0 && isDragging);
                    if (shouldDoAnchor) {
                        notifyAnchorDataChange = true;   // 通知顶部区域业务block状态刷新
                        int position = firstVisiblePosition;
                        // Walks down from the first visible item to the first view whose bottom
                        // lies below anchorOffset, meaning the first item not hidden under the
                        // bar. Example: with offset 300, a first view ending at 250 and the next
                        // ending at 420, the next position is chosen. The walk also stops at the
                        // first position with no laid-out view.
                        for(;;) {
                            View view = layoutManager.findViewByPosition(position);
                            if (null == view) {
                                break;
                            }
                            if (anchorOffset < view.getBottom()) {
                                break;
                            }
                            position++;
                        }
                        //该position所属的block name
                        String currBlockName = getBlockNameAt(position);

                        // The header is rebound only when doAnchor returns true for the block
                        // name.
                        if (anchorBlock != null && anchorBlock.doAnchor(currBlockName)) {
                            delegate.getHeaderSolidWrap().rebind(anchorBlock.getAnchorData());
                        }
                        needAnchorUpdate = false;
                    }

                    //锚点模式下的滑轮定位
                    if (pendingScrollPosition >= 0 && anchorPosition >= 0) {
                        View targetView = layoutManager.findViewByPosition(pendingScrollPosition);
                        if (targetView != null) {
                            updateAnchorOffset();
                            recyclerView.smoothScrollBy(0, targetView.getTop() - anchorOffset);
                            pendingScrollPosition = -1;
                        }
                    }
                } else { //非锚点模式
                    //非锚点模式 同步ItemData
                    View anchorView = layoutManager.findViewByPosition(anchorPosition);
                    if (anchorView != null) {
                        int[] location = new int[]{0, 0};
                        anchorView.getLocationInWindow(location);
                        // The anchor's top has passed above the title bar's bottom, so the header
                        // is shown and its selection follows the first visible item.
                        if(location[1] < titleBarHeight) {
                            boolean shouldDoAnchor = needAnchorUpdate || (pendingScrollPosition < 0 && isDragging);
                            if (shouldDoAnchor) {
                                notifyAnchorDataChange = true;   // 通知顶部区域业务block状态刷新
                                //该position所属的block name
                                String currBlockName = getBlockNameAt(firstVisiblePosition);
                                if (anchorBlock != null && anchorBlock.doAnchor(currBlockName)) {
                                    delegate.getHeaderSolidWrap().rebind(anchorBlock.getAnchorData());
                                }
                                needAnchorUpdate = false;
                            }
                            delegate.getHeaderSolidWrap().setVisibility(View.VISIBLE);
                        } else {
                            // The anchor sits wholly below the title bar, so the header is hidden.
                            // If the header selection had changed, the in-list anchor is reset to
                            // index 0 and its item is rebound.
                            delegate.getHeaderSolidWrap().setVisibility(View.GONE);
                            if (notifyAnchorDataChange) {
                                if (anchorBlock != null && anchorPosition > 0) {
                                    anchorBlock.doAnchor(0);
                                    // 非锚点模式
                                    delegate.mContainer.getAdapter().notifyItemChanged(anchorPosition);
                                }
                                notifyAnchorDataChange = false;
                            }
                        }
                        //锚点模式下的滑轮定位
                        if (pendingScrollPosition >= 0 && anchorPosition >= 0) {
                            View targetView = layoutManager.findViewByPosition(pendingScrollPosition);
                            if (targetView != null) {
                                updateAnchorOffset();
                                recyclerView.smoothScrollBy(0, targetView.getTop() - anchorOffset);
                                pendingScrollPosition = -1;
                            }
                        }
                    }
                }
            }
        }
    };

    public MerchantAnchorPresenter(MerchantIntentParams intentParams, MerchantDelegate delegate) {
        this.delegate = delegate;
        // This cast requires the container to use a LinearLayoutManager.
        layoutManager = (LinearLayoutManager) this.delegate.mContainer.getLayoutManager();
        this.intentParams = intentParams;
        this.delegate.addScrollListener(scrollListener);
        this.delegate.setSolidWidgetCallBack(this);
        // This subscription is dropped again in onDestroy.
        RouteManager.getInstance().subscribe(AnchorSwitchMessage.class, this);
    }

    /**
     * 获取该position所属的blockname
     */
    private String getBlockNameAt(int position) {
        // Returns an empty string when the position is past the stored list, the map is empty or
        // the item has no mapped block. doAnchor then receives "".
        String currBlockName = "";
        if (delegateDataList.size() > position && !blockNameByData.isEmpty()) {
            IDelegateData delegateData = delegateDataList.get(position);
            if (blockNameByData.containsKey(delegateData)) {
                currBlockName = blockNameByData.get(delegateData);
            }
        }
        return currBlockName;
    }

    /**
     * 获取anchor锚点的精确位置 block高度可能不一样
     */
    final void updateAnchorOffset() {
        // Computed only once and only after the anchor view is laid out, so later height changes
        // are not picked up. Example: title bar bottom 150 plus anchor height 120 gives 270.
        if (anchorOffset == -1 && null != layoutManager.findViewByPosition(anchorPosition)) {
            anchorOffset = delegate.getTitleBar().getBottom();
            anchorOffset += layoutManager.findViewByPosition(anchorPosition).getMeasuredHeight();
        }
    }

    @Override
    public boolean filterAutoJumpBlock() {
        // The result is false in every case. The only effect is marking a forced anchor refresh
        // while the anchor is active.
        if (anchorBlock != null && -1 != anchorPosition) {
            needAnchorUpdate = true;
        }
        return false;
    }

    @Override
    public void filterItems(List<IDelegateData> dataList) {
        MerchantDetailAdapter adapter = (MerchantDetailAdapter) delegate.mContainer.getAdapter();
        int anchorPositionTemp = adapter.getBlockFactory().getBlockFirstDataPosition(BlockConfig.getAnchorBlockId());
        // Anchor state is reset first, so a list without a matching anchor item or block leaves
        // the feature off.
        anchorPosition = -1;
        blockNameByData.clear();
        anchorBlock = null;
        // Requires the item at the anchor position to be AnchorDelegateData and the registered
        // block to be a MerchantAnchorBlock.
        if (anchorPositionTemp >= 0 && dataList.get(anchorPositionTemp) instanceof AnchorDelegateData
                && adapter.getBlockFactory().getBlockByBlockId(BlockConfig.getAnchorBlockId()) instanceof MerchantAnchorBlock) {
            anchorBlock = (MerchantAnchorBlock) adapter.getBlockFactory().getBlockByBlockId(BlockConfig.getAnchorBlockId());
            anchorPosition = anchorPositionTemp;
            // The list is kept by reference, and getBlockNameAt indexes it by adapter position.
            delegateDataList = dataList;
            Iterator<BlockFactory.BlockData> blockDataIt = adapter.getBlockFactory().getBlockDataIterator();
            List<String> blockNameList = new ArrayList<>();
            while(blockDataIt.hasNext()) {
                BlockFactory.BlockData blockData = blockDataIt.next();
                // Only blocks with at least one item go into the name list, in iterator order, and
                // that list is passed to anchorBlock.setFirstBlockId.
                if (blockData.getDelegateData() != null && !blockData.getDelegateData().isEmpty()) {
                    blockNameList.add(blockData.getBlockName());
                }
                for(IDelegateData delegateData : blockData.getDelegateData()) {
                    blockNameByData.put(delegateData, blockData.getBlockName());
                }
            }
            if (anchorBlock != null) {
                anchorBlock.setFirstBlockId(blockNameList);
            }
        }
    }

    @Override
    public int getSolidWidgetHeight() {
        // 获取锚点初始位置值
        updateAnchorOffset();
        // Gives -1 until the anchor view has been measured.
        return anchorOffset;
    }

    public void onDestroy() {
        // A negative anchorPosition makes the scroll listener return early. Clearing
        // headerInitialized makes the next bind set up the header view again.
        anchorPosition = -1;
        headerInitialized = false;
        RouteManager.getInstance().unSubscribe(AnchorSwitchMessage.class, this);
    }

    @Override
    public void onRouteMessage(Object msg) {
        if (msg instanceof AnchorSwitchMessage) {
            AnchorSwitchMessage switchMessage = (AnchorSwitchMessage) msg;
            // Only switch messages for this page's shop are handled.
            if (intentParams.shopId.equals(switchMessage.shopId)) {
                if (null == switchMessage.item || anchorBlock == null) {
                    return;
                }
                // Selects the chosen index in both the header and the in-list anchor item, then
                // looks up the first data position of that index's block.
                anchorBlock.doAnchor(switchMessage.item.index);
                delegate.getHeaderSolidWrap().rebind(anchorBlock.getAnchorData());
                delegate.mContainer.getAdapter().notifyItemChanged(anchorPosition);
                String targetBlockId = anchorBlock.getBlockIdByAnchorIndex(switchMessage.item.index);

                // 查找目标blockid第一条数据下标 然后滚动至该位置 (锚点模式下需要计算定位高度)
                MerchantDetailAdapter adapter = (MerchantDetailAdapter) delegate.mContainer.getAdapter();
                // The target is kept both in a local and as pending. If it is off screen,
                // smoothScrollToPosition brings it closer and the scroll listener finishes the
                // alignment once the view appears.
                final int position = pendingScrollPosition = adapter.getBlockFactory().getBlockFirstDataPosition(targetBlockId);

                delegate.mContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A position of 0 or below gets no scroll.
                        if (position > 0) {
                            try {
                                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                                // If the target is already on screen, it is aligned under the bar
                                // right away. Otherwise the list scrolls toward it.
                                if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
                                    View view;
                                    RecyclerView recyclerView;
                                    recyclerView = delegate.mContainer;
                                    if (pendingScrollPosition >= 0 && anchorPosition >= 0) {
                                        view = layoutManager.findViewByPosition(pendingScrollPosition);
                                        if (view != null) {
                                            updateAnchorOffset();
                                            recyclerView.smoothScrollBy(0, view.getTop() - anchorOffset);
                                            pendingScrollPosition = -1;
                                        }
                                    }
                                } else {
                                    delegate.mContainer.smoothScrollToPosition(position);
                                }
                            } catch (Throwable e) {
                                // Any Throwable from the scroll is caught and only logged.
                                O2OLog.getInstance().debug(TAG, "onClickScroll " + e.getMessage());
                            }
                        }
                    }
                }, 16 );
            }
        }
    }

    @Override
    public void onSolidWidgetBind(MerchantMainResponse response) {
        // 类型不对，析构后的异步刷新
        if (response.data_type < MerchantMainResponse.DATA_TYPE_RPC || anchorBlock == null || anchorPosition <= 0) {
            return;
        }

        // The header view is initialized once until onDestroy. The title bar's window position is
        // measured here only on the first bind.
        if (!headerInitialized) {
            delegate.getHeaderSolidWrap().initView(anchorBlock.getAnchorBlockTplModel());
            if (titleBarHeight == -1) {
                int[] location = new int[]{0, 0};
                delegate.getTitleBar().getLocationInWindow(location);
                // Window y of the title bar's top plus its measured height. Example: 60 + 90 gives
                // 150.
                int titleBarBottom = location[1] + delegate.getTitleBar().getMeasuredHeight();
                titleBarHeight = titleBarBottom;
            }
            headerInitialized = true;
        }
        // Posted, so positions are read after the list has handled the new data.
        delegate.mContainer.post(new Runnable() {
            @Override
            public void run() {
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                // Uses the same walk as the scroll listener. Here the header is shown only when
                // doAnchor returns true, and hidden when the anchor is still in view.
                if (firstVisiblePosition > anchorPosition) {
                    notifyAnchorDataChange = true;
                    int position = firstVisiblePosition;
                    for(;;) {
                        View view = layoutManager.findViewByPosition(position);
                        if (null == view) {
                            break;
                        }
                        if (anchorOffset < view.getBottom()) {
                            break;
                        }
                        position++;
                    }
                    //该position所属的block name
                    String currBlockName = getBlockNameAt(position);

                    if (anchorBlock != null && anchorBlock.doAnchor(currBlockName)) {
                        delegate.getHeaderSolidWrap().setVisibility(View.VISIBLE);
                    }
                } else {
                    delegate.getHeaderSolidWrap().setVisibility(View.GONE);
                }
                // Rebinds the header with the current anchor data whichever branch ran.
                if (delegate.getHeaderSolidWrap() != null && anchorBlock != null) {
                    delegate.getHeaderSolidWrap().rebind(anchorBlock.getAnchorData());
                }
            }
        });
    }
}
