package com.alipay.android.phone.wallet.o2ointl.base.interfaces;

import android.support.annotation.NonNull;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.block.PagingBlockSupporter;

/**
 * Interface that allow the replaceable adapter to set itself as the tab data source.
 */
public interface PagingBlockSupportInterface {

    /**
     * Get last paging block supporter
     */
    PagingBlockSupporter getLastPagingBlockSupporter();

    /**
     * Get paging block position
     *
     * @param paging The paging block supporter
     */
    int getPagingBlockPosition(@NonNull PagingBlockSupporter paging);

    /**
     * Notify item in currentposition is changed
     *
     * @param paging The paging block supporter
     */
    void notifyPagingDataSetChanged(@NonNull PagingBlockSupporter paging);

    /**
     * Default blank height for a tab page, 130 dp converted to pixels once when the interface is
     * loaded.
     */
    static final int DEFAULT_TAB_BLANK_HEIGHT = CommonUtils.dp2Px(130);

    /**
     * Height in pixels of the blank area shown for an empty tab page.
     */
    int getScreenTabBlankPageHeight();

    /**
     * Whether the paging block can request another page.
     */
    boolean canPagingLoadMore();

    int getCurrentPosition();
}
