/*
 * A RecyclerView adapter that fills mItems from a response the processor parses into blocks, and
 * tracks the last paging block so the list can load more. A full refresh replaces mItems once
 * parsing ends, while a cached refresh appends each block as it is parsed. Full resets go through
 * notifyDataSetChangedInner, which clears exposure keys, recomputes the paging state, notifies,
 * then calls the data listener. When a paging block changes, notifyPagingDataSetChanged reparses
 * it on the main thread and may restore the scroll position. The constructor registers the spm
 * handler and the adapter itself in the interface manager so blocks can look them up by type.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.adapter;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.IntlCommonDynamicModel;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.block.IntlTabAndListMixedBlock;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.block.PagingBlockSupporter;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.data.PagingBlockStartMockData;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.processor.IntlBlockSystem;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.processor.IntlDynamicProcessor;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmHandler;
import com.alipay.android.phone.wallet.o2ointl.base.interfaces.PagingBlockSupportInterface;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlUtils;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobilecsa.common.service.rpc.response.dynamic.DynamicDetailReponse;
import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.block.BlockFactory;
import com.lorrezo.android.block.BlockSystemAdapter;
import com.lorrezo.android.block.IDelegateData;

import java.util.Iterator;
import java.util.List;

public abstract class IntlBaseDynamicAdapter<Processor extends IntlDynamicProcessor, Response extends DynamicDetailReponse>
        extends BlockSystemAdapter<IDelegateData> implements PagingBlockSupportInterface {

    /**
     * Used without null checks by clearAll, refresh and the paging methods, so it must be assigned
     * before any of them run.
     */
    protected Processor mDynamicProcessor;

    /**
     * Bound to the main looper so posted paging updates change mItems on the UI thread.
     */
    protected Handler mUIHandler = new Handler(Looper.getMainLooper());
    protected OnDataChangedListener mOnDataChangedListener;
    protected RecyclerViewHandler mRecyclerViewHandler;

    /**
     * 接口管理器.
     */
    protected DynamicInterfaceManager mInterfaceManager = new DynamicInterfaceManager();
    /**
     * Stays -1 unless the last block is a tab or menu paging block; recomputed by
     * resolveCanPagingLoadMore.
     */
    protected int mLastPagingPosition = -1;
    protected PagingBlockSupporter mLastPagingBlockSupporter;
    protected IntlSpmHandler mSpmHandler;
    public IntlBaseDynamicAdapter(){
        mSpmHandler = createSpmHandler();
        mInterfaceManager.addInterface(IntlSpmHandler.class, mSpmHandler);
        // Registering the adapter under PagingBlockSupportInterface lets blocks reach the paging
        // callbacks through queryInterface.
        mInterfaceManager.addInterface(PagingBlockSupportInterface.class, this);
    }

    /**
     * 是否包含内容
     */
    public boolean isHasContent(){
        // A list holding only the paging start placeholder counts as having no content.
        if (mItems.size()==1&&(mItems.get(0)instanceof PagingBlockStartMockData)){
            return false;
        }
        return !mItems.isEmpty();
    }
    /**
     * 子类可复写提供自己的SpmHandler
     */
    protected IntlSpmHandler createSpmHandler() {
        return new IntlSpmHandler();
    }

    public void clearAll() {
        // Unlike clearData, this also truncates the delegates and the processor state, and it
        // always notifies.
        mDelegatesManager.truncateDelegate();
        mDynamicProcessor.clear();
        mItems.clear();
        notifyDataSetChangedInner();
    }
    public void clearData() {
        if (!mItems.isEmpty()) {
            mItems.clear();
            notifyDataSetChangedInner();
        }
    }

    /**
     * 刷新接口数据.
     *
     * @param response
     * @param listener
     */
    public void refreshAdapterData(Response response, final OnFinishedListener listener) {
        refreshAdapterData(response, false, null, listener);
    }

    /**
     * 刷新接口数据.可能使用缓存刷新.
     *
     * @param response
     */
    public void refreshAdapterData(Response response, final boolean fromCache,
            final OnnPartialBlockParsedListener partialListener, final OnFinishedListener listener) {
        if (response == null) {
            // A null response empties the list, but neither listener is called.
            mItems.clear();
            notifyDataSetChangedInner();
        } else {
            mDynamicProcessor.parseBlocks(response, fromCache, new IntlDynamicProcessor.BlockParseCallback() {
                @Override
                public void onParsePartialBlock(AbstractBlock partialBlock) {
                    if (fromCache) {
                        // Passing the current item count as the start position makes each partial
                        // block land after the ones already appended. partialListener is called
                        // without a null check, so it must be non-null on the cached path.
                        mItems.addAll(mDynamicProcessor.parseInUI(partialBlock, mItems.size()));
                        // This is the plain notify, so exposure keys and the paging state are not
                        // recomputed per partial block.
                        notifyDataSetChanged();
                        partialListener.onPartialBlockParsed();
                    }
                }

                @Override
                public void onParseFinished(boolean parseSuccess, List<IDelegateData> items) {
                    if (!fromCache) {
                        // Cached parsing already appended its items block by block, so only a
                        // network parse replaces the list here.
                        onParseBlocksFinished(parseSuccess, items);
                    }
                    // Called on both paths without a null check, so listener must be non-null.
                    listener.onFinished();
                }
            });
        }
    }

    /**
     * 使用缓存刷新数据, 每解析一个block就追加并刷新.
     *
     * @param reponse
     * @param listener 解析结束的回调.
     */
    public void refreshCachedAdapterData(final Response reponse, OnnPartialBlockParsedListener partialListener, final OnFinishedListener listener) {
        refreshAdapterData(reponse, true, partialListener, listener);
    }

    /**
     * 数据全量解析结束后的回调
     *
     * @param parseSuccess
     * @param items
     */
    protected void onParseBlocksFinished(boolean parseSuccess, List<IDelegateData> items) {
        // Null items leave the list empty but still notify.
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChangedInner();
    }

    public void setRecyclerViewHandler(RecyclerViewHandler recyclerViewHandler) {
        this.mRecyclerViewHandler = recyclerViewHandler;
    }

    public void setDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    public void notifyDataSetChangedInner() {
        //  清空曝光key必须在下面三步之前.
        if (mSpmHandler != null) {
            mSpmHandler.clearExposureKeyList();
        }
        // 获取最后一个pagingBlockSupport
        resolveCanPagingLoadMore();
        notifyDataSetChanged();
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onDataSetChangedWithReset();
        }
    }

    /**
     * 分页block数据变化后, 在UI线程重新解析并重新定位.
     */
    @Override
    public void notifyPagingDataSetChanged(@NonNull final PagingBlockSupporter pagingBlockSupporter) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                int positionInAllBlocks = getPagingBlockPosition(pagingBlockSupporter);
                // getPagingBlockPosition returns a block index, not an item index, so it is
                // checked against the number of blocks. A value of -1, or an index at or beyond
                // the count, returns without notifying.
                int count = 0;
                Iterator<BlockFactory.BlockData> blockDataIterator = mDynamicProcessor.getBlockSystem().getBlockFactory().getBlockDataIterator();
                while (blockDataIterator.hasNext()) {
                    blockDataIterator.next();
                    count++;
                }
                if (positionInAllBlocks < 0 || positionInAllBlocks >= count) {
                    return;
                }
                // 更新数据
                IntlBlockSystem blockSystem = mDynamicProcessor.getBlockSystem();
                try {
                    // 解析异常时保留原数据.
                    List<IDelegateData> newItems =
                            blockSystem.parseByPositionInUI(positionInAllBlocks, false);
                    // The list is replaced by the reparsed result. On an exception the old list is
                    // kept, but the paging state and notification below still run.
                    mItems = newItems;
                } catch (Exception e) {
                    LogCatLog.e("IntlBaseDynamicAdapter", e);
                }

                resolveCanPagingLoadMore();
                notifyDataSetChanged();
                //  重新定位
                if (pagingBlockSupporter.isSupportPaging()) {
                    // Only a tab block whose change is not a load-more fetch is repositioned, so
                    // loading more pages keeps the current scroll.
                    if (pagingBlockSupporter instanceof IntlTabAndListMixedBlock
                            && ((IntlTabAndListMixedBlock) pagingBlockSupporter).isTabBlock()
                            && !((IntlTabAndListMixedBlock) pagingBlockSupporter).isTabBlockLoadMoreFetch()) {
                        // Captured so the delayed sync uses the same position even if
                        // mLastPagingPosition is recomputed in the meantime.
                        final int lastPagingPosition = mLastPagingPosition;
                        syncRecyclerPosition(lastPagingPosition);
                        mUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 延迟后再次定位
                                syncRecyclerPosition(lastPagingPosition);

                            }
                        }, 200);
                    }
                }
            }
        });
    }

    // 同步位置.
    private void syncRecyclerPosition(int position) {
        // Ignores -1 and any position outside the current items, so a missing paging position does
        // nothing.
        if (mRecyclerViewHandler != null && position >= 0 && position < getItemCount()) {
            mRecyclerViewHandler.setCurrentPosition(position);
        }
    }

    @Override
    public int getCurrentPosition() {
        // Reports 0 when no handler is set.
        return mRecyclerViewHandler != null ? mRecyclerViewHandler.getCurrentPosition() : 0;
    }

    protected void resolveCanPagingLoadMore() {
        // The loop sums every block's item count. Afterwards, blockData is the last block and
        // currentBlockLen is its size, so the subtraction gives the index of the last block's
        // first item. For example, sizes 3, 5 and 4 give a total of 12, and the last block starts
        // at 8.
        int positionInAllBlocks = 0, positionInCurrentBlock = 0, currentBlockLen = 0;
        Iterator<BlockFactory.BlockData> blockDataIterator = mDynamicProcessor.getBlockSystem().getBlockFactory().getBlockDataIterator();
        BlockFactory.BlockData blockData = null;
        while (blockDataIterator.hasNext()) {
            blockData = blockDataIterator.next();
            currentBlockLen = blockData.getDelegateData().size();
            positionInAllBlocks += currentBlockLen;
        }
        positionInCurrentBlock = positionInAllBlocks - currentBlockLen;
        // Reset first so a stale supporter is dropped when the last block no longer starts with a
        // paging placeholder.
        mLastPagingPosition = -1;
        mLastPagingBlockSupporter = null;
        if (blockData != null) {
            List<IDelegateData> data = blockData.getDelegateData();
            if (!data.isEmpty()) {
                IDelegateData delegateData = data.get(0);
                // The last block counts as paging only when its first item is the start
                // placeholder.
                if (delegateData instanceof PagingBlockStartMockData) {
                    mLastPagingBlockSupporter = ((PagingBlockStartMockData) delegateData).mPagingBlockSupporter;
                    if (mLastPagingBlockSupporter instanceof IntlTabAndListMixedBlock) {
                        IntlTabAndListMixedBlock lastBlock = (IntlTabAndListMixedBlock) mLastPagingBlockSupporter;
                        if (lastBlock.isTabBlock() || lastBlock.isMenuBlock()) {
                            // The +1 skips the placeholder, then the list content offset is added.
                            // With a start of 8 and an offset of 2, the position is 11. Other
                            // paging blocks keep -1 but still set the supporter.
                            mLastPagingPosition = positionInCurrentBlock + 1;
                            mLastPagingPosition += mLastPagingBlockSupporter.getListContentBeginOffset();
                        }
                    }
                }
            }
        }
    }

    /**
     * 跟新数据回调
     */
    public interface OnDataChangedListener {
        void onDataSetChangedWithReset();
    }

    /**
     * 解析结束回调
     */
    public interface OnFinishedListener {
        void onFinished();
    }

    public interface OnnPartialBlockParsedListener {
        void onPartialBlockParsed();
    }

    /**
     * recyclerView位置读写
     */
    public interface RecyclerViewHandler {
        int getCurrentPosition();

        void setCurrentPosition(int pos);
    }

    /**
     * 返回接口管理器。
     */
    public DynamicInterfaceManager getInterfaceManager() {
        return mInterfaceManager;
    }


    @Override
    public boolean canPagingLoadMore() {
        // True only when the last block is a paging block whose supporter currently reports paging
        // support.
        return mLastPagingBlockSupporter != null && mLastPagingBlockSupporter.isSupportPaging();
    }

    @Override
    public PagingBlockSupporter getLastPagingBlockSupporter() {
        return mLastPagingBlockSupporter;
    }

    public int getLastPagingPosition() {
        return mLastPagingPosition;
    }

    @Override
    public int getPagingBlockPosition(@NonNull PagingBlockSupporter pagingBlockSupporter) {
        // A block matches when its name equals the supporter's and its first item is the very same
        // placeholder object (reference comparison). The result is the number of blocks before it,
        // or -1 if none match.
        PagingBlockStartMockData startMockData = pagingBlockSupporter.getStartMockData();
        BlockFactory<IntlCommonDynamicModel> blockFactory = mDynamicProcessor.getBlockSystem().getBlockFactory();
        String pagingBlockName = pagingBlockSupporter.getPagingBlockName();
        int positionInAllBlocks = 0;
        Iterator<BlockFactory.BlockData> blockDataIterator = blockFactory.getBlockDataIterator();
        while (blockDataIterator.hasNext()) {
            BlockFactory.BlockData blockData = blockDataIterator.next();
            List<IDelegateData> data = blockData.getDelegateData();
            if (TextUtils.equals(blockData.getBlockName(), pagingBlockName) && !data.isEmpty()) {
                IDelegateData delegateData = data.get(0);
                if (delegateData == startMockData) {
                    return positionInAllBlocks;
                }
            }
            // Every block is counted, matching or not, so the result is a block index.
            positionInAllBlocks++;
        }
        return -1;
    }

    @Override
    public int getScreenTabBlankPageHeight() {
        Resources resources = LauncherApplicationAgent.getInstance().getApplicationContext().getResources();
        // Screen height minus the tab bar, title bar and status bar. For example, 1920 - 144 - 150
        // - 72 = 1554 pixels.
        return CommonUtils.getScreenHeight() - resources.getDimensionPixelSize(R.dimen.common_tab_height)
                - resources.getDimensionPixelSize(R.dimen.default_title_bar_height) - IntlUtils.getStatusBarHeight();
    }

    public IntlSpmHandler getSpmHandler(){
        return mSpmHandler;
    }

}
