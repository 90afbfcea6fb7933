/*
 * Adds paging support to the common sub-template block: a start marker row output before the title
 * and items, a loading footer row, and delegates for both registered right after the title's.
 * Paging counts as supported only when mPaging is set and getPagingBizType returns non-empty text.
 * notifyPagingDataChanged passes this block to the PagingBlockSupportInterface found through the
 * interface manager. getListContentBeginOffset reports how many title rows precede the items.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.block;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alipay.android.phone.wallet.o2ointl.base.dynamic.IntlCommonDynamicModel;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.adapter.DynamicInterfaceManager;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.data.CommonPagingFooterData;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.data.PagingBlockStartMockData;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.delegate.CommonPagingBlockStartMockDelegate;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.delegate.CommonPagingLoadingFooterDelegate;
import com.alipay.android.phone.wallet.o2ointl.base.interfaces.PagingBlockSupportInterface;
import com.alipay.mobile.common.logging.LogCatLog;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.TemplateData;

import java.util.List;

/**
 * 通用分页业务Block；通过{@link PagingBlockSupportInterface}统一管理
 */
public abstract class IntlCommonPagingAbstractBlock
        extends CommonWithSubTemplatesBlock<IntlCommonDynamicModel> implements PagingBlockSupporter {
    /**
     * False by default. Subclasses set it, for example from bizData's paging flag.
     */
    protected boolean mPaging;

    /**
     * Both are created in processOtherItems with the block's unique key, and are null until then.
     */
    protected PagingBlockStartMockData mStartMockData;
    protected CommonPagingFooterData mLoadingFooterData;

    public IntlCommonPagingAbstractBlock(IntlCommonDynamicModel model) {
        super(model);
    }

    protected abstract String getPagingBizType();

    public List<TemplateData> getItemDataList() {
        return mItemList;
    }

    @Override
    public int getListContentBeginOffset() {
        // Counts only the title row, not the start marker, so the value is 1 with a title and 0
        // without.
        final int titleSize = mTitleData != null ? 1 : 0;
        return titleSize;
    }

    @Override
    public String getPagingBlockName() {
        return getBlockName();
    }

    public PagingBlockSupportInterface getPagingBlockSupporter() {
        DynamicInterfaceManager interfaceManager = getInterfaceManager();
        if (interfaceManager != null) {
            return interfaceManager.queryInterface(PagingBlockSupportInterface.class);
        }
        return null;
    }

    @NonNull
    @Override
    public PagingBlockStartMockData getStartMockData() {
        // Set in processOtherItems, so it is meant to be read only after preprocessing has run.
        return mStartMockData;
    }

    @Override
    public boolean isSupportPaging() {
        // For example, mPaging true with an empty biz type gives false.
        return mPaging && !TextUtils.isEmpty(getPagingBizType());
    }

    public void notifyPagingDataChanged() {
        LogCatLog.e("IntlCommPagingAbstractBlock", String.format("<notifyPagingDataChanged> infoType: %s", getPagingBizType()));
        // Nothing is notified when no manager or supporter is found.
        PagingBlockSupportInterface surpporter = getPagingBlockSupporter();
        if (surpporter != null) {
            surpporter.notifyPagingDataSetChanged(this);
        }
    }

    @Override
    public void parse(List<IDelegateData> resultList) {
        // mock data before parse
        resultList.add(mStartMockData);
        // The marker is added even when super.parse adds nothing because there are no items, so
        // the result always gets at least this entry.
        super.parse(resultList);
    }

    @Override
    protected void processOtherItems() {
        super.processOtherItems();
        final String uniqueKey = model.templateModel.getBlockUniqueKey();
        // Built after the title so that all three rows share the same unique key.
        mStartMockData = new PagingBlockStartMockData(uniqueKey, this);
        mLoadingFooterData = new CommonPagingFooterData(uniqueKey);
    }

    @Override
    public int requireDelegate(List<DynamicDelegate> delegates, int position) {
        // The title takes the incoming type, then the marker and footer take the next two. For
        // example, 3 gives title 3, marker 4, footer 5, and returns 6.
        position = super.requireDelegate(delegates, position);
        delegates.add(new CommonPagingBlockStartMockDelegate(model.templateModel, position++));
        delegates.add(new CommonPagingLoadingFooterDelegate(model.templateModel, position++));
        return position;
    }
}
