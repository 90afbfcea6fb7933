package com.alipay.android.phone.wallet.o2ointl.shopdetail.widget.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oShopInfo;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmHandler;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmTracker;
import com.alipay.android.phone.wallet.o2ointl.base.widget.RecommendListViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The shops of a search result, one search_result_item row each (RecommendListViewHolder). Each
 * shop is reported shown once (the log map keeps the shops already reported; a refresh clears it
 * so the new list is reported again); a tap opens the shop's url.
 */
public class SearchShopListAdapter extends RecyclerView.Adapter<RecommendListViewHolder>
        implements RecommendListViewHolder.OnItemClickListener {
    private static final String SPM_SHOP = "a108.b1604.c2918";

    private final Context context;
    private final List<O2oShopInfo> shopInfoList;
    /** Passed as false by the cached list; nothing in the tree passes true or says what it means. */
    private final boolean flag;
    private final String cityCode;
    private final IntlSpmHandler spmHandler;
    private final Map<String, Boolean> logMap = new HashMap<String, Boolean>();

    public SearchShopListAdapter(Context context, List<O2oShopInfo> shopInfoList, boolean flag,
                                 String cityCode, IntlSpmHandler spmHandler) {
        this.context = context;
        this.shopInfoList = shopInfoList;
        this.flag = flag;
        this.cityCode = cityCode;
        this.spmHandler = spmHandler;
    }

    @Override
    public RecommendListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecommendListViewHolder holder = RecommendListViewHolder.getInstance(context, parent);
        holder.setOnItemClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecommendListViewHolder holder, int position) {
        O2oShopInfo shopInfo = shopInfoList.get(position);
        holder.refreshData(shopInfo, position);
        String key = position + "_" + shopInfo.shopId;
        if (!logMap.containsKey(key)) {
            logMap.put(key, Boolean.TRUE);
            tracker(position, shopInfo).exposure(context);
        }
    }

    @Override
    public int getItemCount() {
        return shopInfoList == null ? 0 : shopInfoList.size();
    }

    @Override
    public void onItemClick(O2oShopInfo shopInfo, int position) {
        if (shopInfo == null) {
            return;
        }
        tracker(position, shopInfo).click(context);
        if (!TextUtils.isEmpty(shopInfo.shopUrl)) {
            AlipayUtils.executeUrl(shopInfo.shopUrl);
        }
    }

    private IntlSpmTracker tracker(int position, O2oShopInfo shopInfo) {
        return IntlSpmTracker.newInstance(spmHandler, SPM_SHOP + ".d" + (position + 1))
                .addExtParam("shopid", shopInfo.shopId)
                .addExtParam("cityid", cityCode);
    }

    /** Forgets the shops already reported, so the rows of a refreshed list are reported again. */
    public void clearLogMap() {
        logMap.clear();
    }
}
