/*
 * Comment block that, when bizData holds a non-empty loadMoreJumpUrl, adds a load-more item after
 * the rows from the base block and registers a delegate that can render it. processOtherItems
 * creates the load-more data, and parseListInternal appends it only after a successful base parse,
 * so the data must exist before parsing for the item to appear.
 */
package com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.block;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.IntlCommonDynamicModel;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.block.CommonWithSubTemplatesBlock;
import com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.data.ShopCommentLoadMoreData;
import com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.delegate.ShopCommentLoadMoreDelegate;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;

import java.util.List;

public class ShopDetailCommentBlock extends CommonWithSubTemplatesBlock<IntlCommonDynamicModel> {
    /**
     * Stays null until processOtherItems finds a non-empty URL; nothing here resets it afterwards.
     */
    private ShopCommentLoadMoreData loadMoreData;

    private static class Attrs {
        public static final String loadMoreJumpUrl = "loadMoreJumpUrl";
    }

    public ShopDetailCommentBlock(IntlCommonDynamicModel model) {
        super(model);
    }

    @Override
    protected boolean parseListInternal(List<IDelegateData> list) {
        boolean ret = super.parseListInternal(list);
        // The item is appended last, and only when the base parse reports success.
        if (ret && this.loadMoreData != null) {
            list.add(this.loadMoreData);
        }
        return ret;
    }

    @Override
    protected void processOtherItems() {
        super.processOtherItems();
        JSONObject bizData = ((IntlCommonDynamicModel) this.model).bizData;
        // bizData must not be null here, or reading the URL throws.
        String blockKey = ((IntlCommonDynamicModel) this.model).templateModel.getBlockUniqueKey();
        String loadMoreJumpUrl = bizData.getString("loadMoreJumpUrl");
        if (!TextUtils.isEmpty(loadMoreJumpUrl)) {
            this.loadMoreData = new ShopCommentLoadMoreData(bizData, loadMoreJumpUrl, blockKey);
        }
    }

    @Override
    public int requireDelegate(List<DynamicDelegate> delegateList, int startViewType) {
        int currentViewType = super.requireDelegate(delegateList, startViewType);
        // The delegate is registered even when there is no load-more data. It takes the view type
        // the base returns (for example 7), and the caller gets that value plus one (8) as the
        // next free type.
        delegateList.add(new ShopCommentLoadMoreDelegate(((IntlCommonDynamicModel) this.model).templateModel, currentViewType));
        return currentViewType + 1;
    }
}
