package com.alipay.android.phone.o2o.lifecircle.search.result;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.view.O2OLoadMoreRecyclerView;
import com.alipay.android.phone.o2o.lifecircle.util.LifeCircleUtil;
import com.alipay.android.phone.o2o.o2ocommon.block.O2OBlockSystem;
import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.kbcontentprod.common.service.rpc.api.content.HeadlineQueryRpcService;
import com.alipay.kbcontentprod.common.service.rpc.request.HeadlineSearchRpcReq;
import com.alipay.kbcontentprod.common.service.rpc.result.HeadlineSearchResp;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.lorrezo.android.block.BlockSystem;
import com.lorrezo.android.block.BlockSystemAdapter;
import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果页: the results for the word the search page sends ("query", with its city, session
 * and source), as template rows, page by page while the list scrolls to its end. The title is the
 * word. Built in code: the module's layouts are not among the built resources.
 */
public class SearchResultActivity extends O2oBaseActivity implements O2OLoadMoreRecyclerView.LoadMoreListener, RpcExecutor.OnRpcRunnerListenerForData {

    private O2OLoadMoreRecyclerView recyclerView;
    private ResultAdapter adapter;
    private final HeadlineSearchRpcReq request = new HeadlineSearchRpcReq();
    private boolean hasMore;
    private boolean firstPage = true;

    @Override
    public String getPageSpmId() {
        return "a13.b2174";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        AUTitleBar titleBar = new AUTitleBar(this);
        String query = getIntent().getStringExtra("query");
        titleBar.setTitleText(query);
        titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView = new O2OLoadMoreRecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setFooterEnable(false);
        recyclerView.setAutoLoadMoreEnable(true);
        recyclerView.setLoadMoreListener(this);
        adapter = new ResultAdapter();
        recyclerView.setAdapter(adapter);
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        request.query = query;
        request.cityCode = getIntent().getStringExtra("cityCode");
        if (TextUtils.isEmpty(request.cityCode)) {
            request.cityCode = LifeCircleUtil.getCurrentCityCode();
        }
        double[] xy = LifeCircleUtil.getLocationXy();
        if (xy != null) {
            request.longitude = xy[0];
            request.latitude = xy[1];
        }
        request.sessionId = getIntent().getStringExtra("sessionId");
        request.searchSrc = getIntent().getStringExtra("searchSrc");
        request.source = getIntent().getStringExtra("source");
        search(true);
    }

    private void search(boolean first) {
        firstPage = first;
        if (first) {
            request.hasShowNumber = 0;
        }
        RpcExecutor executor = new RpcExecutor<HeadlineSearchResp>(new SearchModel(request), this);
        executor.setListener(this);
        executor.run();
    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            search(false);
        }
    }

    @Override
    public void onDataSuccessAtBg(RpcExecutor executor, Object result) {
        if (adapter != null && result instanceof HeadlineSearchResp) {
            adapter.process((HeadlineSearchResp) result);
        }
    }

    @Override
    public void onSuccess(RpcExecutor executor, Object result, boolean fromCache) {
        if (isFinishing() || adapter == null) {
            return;
        }
        adapter.show(firstPage);
        if (firstPage) {
            recyclerView.notifyClear();
        }
        recyclerView.setFooterEnable(hasMore);
        recyclerView.notifyMoreFinish(hasMore);
    }

    @Override
    public void onFailed(RpcExecutor executor, String errorCode, String errorMsg, boolean fromCache) {
        if (recyclerView != null) {
            recyclerView.notifyMoreFinish(false);
        }
    }

    @Override
    public void onGwException(RpcExecutor executor, int errorCode, String errorMsg) {
        if (recyclerView != null) {
            recyclerView.notifyMoreFinish(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter = null;
        recyclerView = null;
    }

    /** The search request on the headline service. */
    static class SearchModel extends BaseRpcModel<HeadlineQueryRpcService, HeadlineSearchResp, HeadlineSearchRpcReq> {
        SearchModel(HeadlineSearchRpcReq request) {
            super(HeadlineQueryRpcService.class, request);
        }

        @Override
        protected HeadlineSearchResp requestData(HeadlineQueryRpcService rpcService) {
            return rpcService.search(mRequest);
        }
    }

    /** The result rows, made by the block system from the answer's templates. */
    class ResultAdapter extends BlockSystemAdapter<IDelegateData> {
        private final O2OBlockSystem<DynamicModel> blockSystem;
        private final Map<String, String> templates = new HashMap<String, String>();

        ResultAdapter() {
            O2OEnv env = new O2OEnv();
            env.bundleName = "android-phone-wallet-o2olifecircle";
            env.packageName = "com.alipay.android.phone.o2o.lifecircle";
            env.bizCode = "O2oLifeCircleSearchResult";
            blockSystem = new O2OBlockSystem<DynamicModel>(SearchResultActivity.this, env, mDelegatesManager);
        }

        synchronized void process(HeadlineSearchResp resp) {
            List<DynamicModel> models = new ArrayList<DynamicModel>();
            Map<String, TemplateModel> templateModels = new HashMap<String, TemplateModel>();
            Map<String, Object> data = resp.data;
            if (data != null && data.get("blockTemplates") instanceof Map && data.get("details") instanceof Map) {
                templates.putAll((Map<String, String>) data.get("blockTemplates"));
                for (Map.Entry<String, String> template : templates.entrySet()) {
                    templateModels.put(template.getKey(), new TemplateModel(template.getKey(), template.getValue(), null));
                }
                Map<String, Object> details = (Map<String, Object>) data.get("details");
                hasMore = Boolean.TRUE.equals(details.get("hasMore"));
                if (details.get("hasShowNumber") instanceof Integer) {
                    request.hasShowNumber = (Integer) details.get("hasShowNumber");
                }
                if (details.get("list") instanceof JSONArray) {
                    JSONArray rows = (JSONArray) details.get("list");
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        DynamicModel model = new DynamicModel(templateModels.get(row.getString("templateId")), row.getJSONObject("block"));
                        models.add(model);
                    }
                }
            } else {
                hasMore = false;
            }
            blockSystem.processInWorker(new ArrayList<TemplateModel>(templateModels.values()), models, false, new BlockSystem.BlockSystemCallback() {
                @Override
                public void afterDownloadTemplate(boolean isSuccess) {
                }
            });
        }

        void show(boolean first) {
            List<IDelegateData> items = blockSystem.parseInUI();
            if (first) {
                mItems.clear();
            }
            if (items != null) {
                mItems.addAll(items);
            }
        }
    }
}
