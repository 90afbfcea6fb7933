package com.alipay.android.phone.discovery.o2ohome.dynamic.guess;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.HomeBlockDealer;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.ShopAreaData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.rpc.MerchantLabelModel;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.lorrezo.android.block.BlockSystemAdapter;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.TemplateData;
import com.lorrezo.android.block.TemplateDelegate;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashSet;
import java.util.Set;

/**
 * The "you may like" page: the shops recommended for the place the home page was showing (its
 * city, business area and location come as extras), a page at a time as the list is scrolled to
 * its end. Blocks of the home page ask whether they are hosted here.
 */
public class GuessULikeActivity extends O2oBaseActivity implements RpcExecutor.OnRpcRunnerListenerForData {
    private static final String TAG = "GuessULikeActivity";
    /** The page type of the shop list asked for here. */
    static final String PAGE_TYPE = "guessULike";

    private final ShopListAdapter adapter = new ShopListAdapter();
    private RecyclerView recyclerView;
    private View loadingView;
    private RpcExecutor rpcExecutor;
    private String adCode;
    private String bizAreaId;
    private String ab;
    private double longitude = -360;
    private double latitude = -360;
    private int hasShowNumber;
    private String transParam;
    private String templateType;
    private boolean hasMore = true;
    private boolean requesting;

    @Override
    public String getPageSpmId() {
        return "a13.b1682";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kb_guess_fragment);
        AUTitleBar titleBar = (AUTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitleText(getString(R.string.kb_guess_u_like));
        loadingView = findViewById(R.id.framework_loading);
        recyclerView = (RecyclerView) findViewById(R.id.main_recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() + 1 >= adapter.getItemCount()) {
                    requestPage();
                }
            }
        });

        adCode = getIntent().getStringExtra("adCode");
        bizAreaId = getIntent().getStringExtra("bizAreaId");
        ab = getIntent().getStringExtra("ab");
        longitude = parseCoordinate(getIntent().getStringExtra("longitude"));
        latitude = parseCoordinate(getIntent().getStringExtra("latitude"));
        requestPage();
    }

    /** A coordinate as its extra carries it ("null" or none reads as no location). */
    static double parseCoordinate(String value) {
        if (TextUtils.isEmpty(value)) {
            return -360;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return -360;
        }
    }

    private void requestPage() {
        if (requesting || !hasMore) {
            return;
        }
        requesting = true;
        MerchantLabelModel model = new MerchantLabelModel();
        model.setRequest(adCode, longitude, latitude, null, hasShowNumber, PAGE_TYPE, templateType);
        model.setBizScene(ab);
        if (!TextUtils.isEmpty(transParam)) {
            model.setTransParam(transParam);
        }
        if (!TextUtils.isEmpty(bizAreaId)) {
            model.getRequest().option = model.getRequest().option == null
                    ? new java.util.HashMap<String, String>() : model.getRequest().option;
            model.getRequest().option.put("businessAreaId", bizAreaId);
        }
        rpcExecutor = new RpcExecutor(model, this);
        rpcExecutor.setListener(this);
        rpcExecutor.run();
    }

    /** Builds each shop's node off the main thread. */
    @Override
    public void onDataSuccessAtBg(RpcExecutor runner, Object result) {
        ShopAreaData data = (ShopAreaData) result;
        if (data == null || data.labelShops == null || data.labelShops.shopDetails == null) {
            return;
        }
        O2OEnv env = HomeBlockDealer.getBlockConfig();
        HomeBlockDealer.dealSubTemplateInWorker(data, env);
        for (int i = 0; i < data.labelShops.shopDetails.size(); i++) {
            JSONObject shop = data.labelShops.shopDetails.get(i);
            TemplateModel templateModel = data._processedTemplates.get(shop.getString("templateId"));
            if (templateModel != null && templateModel.isCrossplatform()) {
                shop.put("_index", hasShowNumber + i + 1);
                shop.put("_isGuess_", true);
                MistItem mistItem = new MistItem(this, env, templateModel.getImplement(), shop);
                mistItem.buildDisplayNode();
                data.labelShops.nodeInfo.put(i, mistItem);
            }
        }
    }

    @Override
    public void onSuccess(RpcExecutor runner, Object result, boolean fromCache) {
        requesting = false;
        loadingView.setVisibility(View.GONE);
        ShopAreaData data = (ShopAreaData) result;
        if (data == null || data.labelShops == null || data.labelShops.shopDetails == null) {
            hasMore = false;
            return;
        }
        hasMore = data.labelShops.hasMore;
        hasShowNumber = data.labelShops.hasShowNumber;
        transParam = data.transParam;
        templateType = data.templateType;
        adapter.append(data);
    }

    @Override
    public void onFailed(RpcExecutor runner, String reasonCode, String reasonMsg, boolean needShowErrorMsg) {
        requesting = false;
        loadingView.setVisibility(View.GONE);
        O2OLog.getInstance().error(TAG, "onFailed " + reasonCode + " " + reasonMsg);
    }

    @Override
    public void onGwException(RpcExecutor runner, int gateWayErrorCode, String gateWayErrorDesc) {
        requesting = false;
        loadingView.setVisibility(View.GONE);
        O2OLog.getInstance().error(TAG, "onGwException " + gateWayErrorCode + " " + gateWayErrorDesc);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rpcExecutor != null) {
            rpcExecutor.cancelRpc();
            rpcExecutor.clearListener();
        }
    }

    /** The shop rows, one template row per shop whose template is known. */
    static class ShopListAdapter extends BlockSystemAdapter<IDelegateData> {
        private final Set<String> registered = new HashSet<String>();
        private int viewType;

        void append(ShopAreaData data) {
            int start = mItems.size();
            for (int i = 0; i < data.labelShops.shopDetails.size(); i++) {
                JSONObject shop = data.labelShops.shopDetails.get(i);
                TemplateModel templateModel = data._processedTemplates.get(shop.getString("templateId"));
                if (templateModel == null || !templateModel.isCrossplatform()) {
                    continue;
                }
                TemplateDelegate delegate = new TemplateDelegate(templateModel, viewType);
                if (registered.add(delegate.getTemplateKey())) {
                    mDelegatesManager.addDelegate(delegate);
                    viewType++;
                }
                TemplateData row = new TemplateData();
                row.uniqueKey = delegate.getTemplateKey();
                row.nodeInfo = data.labelShops.nodeInfo.get(i);
                row.bizData = shop;
                mItems.add(row);
            }
            notifyItemRangeInserted(start, mItems.size() - start);
        }
    }
}
