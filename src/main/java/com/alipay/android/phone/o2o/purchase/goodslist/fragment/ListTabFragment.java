/*
 * One pager page showing a grid of goods for a single tab. init must run before the view exists:
 * it stores the tab's item info and template and reads the column count from the template config.
 * onViewCreated then builds the grid with a GoodsRecyclerAdapter and either feeds it the "list"
 * array parsed from the first block's data, or switches to the empty-state view through
 * showErrorPage when there is no block or no loaded template.
 */
package com.alipay.android.phone.o2o.purchase.goodslist.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.purchase.goodslist.adapter.GoodsRecyclerAdapter;
import com.alipay.android.phone.o2o.purchase.ui.R;
import com.alipay.mobile.android.mvp.scene.app.presenter.O2oBaseFragment;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobilecsa.common.service.rpc.model.item.UniversalItemInfo;
import com.lorrezo.android.mist.api.TemplateModel;

public class ListTabFragment extends O2oBaseFragment { 
    private TemplateModel templateModel;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private GoodsRecyclerAdapter adapter;
    
    /**
     * Number of blocks in the item info; stays 0 when init rejected its input, which onViewCreated
     * treats as no data.
     */
    private int blockCount;
    private UniversalItemInfo itemInfo;
    private View rootView;
    /**
     * Grid columns, 2 unless the template config carries "colNum".
     */
    private int columnCount = 2;
    private APFlowTipView emptyView;

    public void init(UniversalItemInfo itemInfo, TemplateModel model) {
        // Rejected input leaves itemInfo null and blockCount 0, so the page later shows the
        // no-data message.
        if (itemInfo == null || itemInfo.blockList == null || itemInfo.blockList.isEmpty()) {
            return;
        }
        this.itemInfo = itemInfo;
        this.templateModel = model;

        this.blockCount = itemInfo.blockList.size();
        // Must be read here, before onViewCreated passes the model to setTemplateModel, which
        // replaces the config and drops "colNum".
        if (templateModel.getTemplateConfig() != null && templateModel.getTemplateConfig().containsKey("colNum")) {
            this.columnCount = templateModel.getTemplateConfig().getIntValue("colNum");
        }
    }

    // The tree's O2oBaseFragment has no lazy-load hook to override; this one stays empty.
    protected void lazyLoad() {
        // do nothing
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again when the fragment's view is recreated, so
        // the layout is inflated once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.goods_list_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.onDestroy();
            adapter = null;
        }
        templateModel = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        emptyView = (APFlowTipView) view.findViewById(R.id.empty_view);

        layoutManager = new GridLayoutManager(getActivity(), columnCount);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new GoodsRecyclerAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        // blockCount is tested before the block itself, which keeps itemInfo.blockList from being
        // read when init stored nothing.
        if (adapter == null || blockCount <= 0 || itemInfo.blockList.get(0) == null) {
            showErrorPage(getString(R.string.error_no_data));
            return;
        }
        adapter.setTemplateModel(templateModel);
        if (!adapter.isTemplateExist()) {
            showErrorPage(getString(R.string.error_no_data));
            return;
        }
        // Only block 0 is used; its data is turned into text and parsed again, and a missing or
        // non-array "list" gives an empty grid rather than an error page.
        JSONObject rpcResponse = JSONObject.parseObject(itemInfo.blockList.get(0).data.toString());
        JSONArray data = rpcResponse.get("list") instanceof JSONArray ? rpcResponse.getJSONArray("list") : new JSONArray();
        adapter.setData(data, itemInfo.type);
    }
    
    public void showErrorPage(String errorMsg) {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.resetFlowTipType(17);
        emptyView.setNoAction();
        // A null message falls back to the generic system error text.
        emptyView.setTips(errorMsg == null ? getActivity().getString(R.string.system_error_msg) : errorMsg);
    }

}
