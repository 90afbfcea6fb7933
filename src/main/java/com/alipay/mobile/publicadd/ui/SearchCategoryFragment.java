/*
 * Shows the sub-categories of one service code in a list, showing a disk-cached copy first when
 * there is one and then querying the network. setupViews runs once the views are bound: it reads
 * serviceCode from the arguments, shows any cached result and then calls loadCategories, whose
 * fromMemory flag records whether the cache was already on screen. loadCategories queries the RPC
 * facade off the UI thread, stores a 200 result in the disk cache and, only when no cache was
 * shown, passes the result to showCategories on the UI thread. The callback is told when each load
 * starts and finishes, and CategoryItemClickListener reports the tapped sub-category to it.
 */
package com.alipay.mobile.publicadd.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.framework.service.common.DiskCacheService;
import com.alipay.mobile.publicadd.adapter.CategoryListAdapter;
import com.alipay.mobile.publicsvc.ppchat.proguard.res.R;
import com.alipay.mobile.publicsvc.ppchat.proguard.f.PublicServiceManager;
import com.alipay.mobile.publicsvc.ppchat.proguard.g.PublicLogAgent;
import com.alipay.publicexprod.core.client.model.OfficialTypeInfo;
import com.alipay.publicexprod.core.client.request.OfficialTypeListResult;
import com.alipay.publicexprod.core.client.request.OfficialTypeReq;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.nio.charset.Charset;
import java.util.List;

@EFragment(resName = "pp_frg_search_category")
public class SearchCategoryFragment extends Fragment {

    @ViewById
    protected LinearLayout loadingContainer;                    // 列表容器
    @ViewById
    protected ListView categoryList;                            // 公众号类目列表
    @ViewById
    protected APFlowTipView errorTip;                           // 网络异常提示View

    /**
     * May stay null; every use checks it first.
     */
    CategoryCallback callback;

    CategoryListAdapter adapter;                                // 数据适配器
    /**
     * Overwritten from the "serviceCode" argument in setupViews. It is both the RPC request's type
     * and the suffix of the disk cache key.
     */
    String serviceCode = "";
    private final PublicServiceManager categoryRepository = PublicServiceManager
            .getInstance();


    /**
     * 初始化view，并加载数据
     */
    @AfterViews
    protected final void setupViews() {
        // Cleared before the argument is read, so a missing argument leaves null rather than a
        // value from an earlier setup.
        serviceCode = null;
        // An adapter left from an earlier view setup is emptied before the field is replaced
        // below.
        if (adapter != null && adapter.getCount() > 0) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }

        loadingContainer.setVisibility(View.VISIBLE);
        errorTip.setVisibility(View.GONE);

        Bundle bundle = getArguments();
        // Assumes arguments were set; a null Bundle would throw here.
        serviceCode = bundle.getString("serviceCode");

        adapter = new CategoryListAdapter(getActivity());
        categoryList.setAdapter(adapter);
        // The root consumes touches its children leave unhandled, and list taps go through the
        // debouncing listener.
        getView().setOnTouchListener(new ConsumeTouchListener(this));
        categoryList.setOnItemClickListener(new CategoryItemClickListener(this));

        errorTip.setTips(getResources().getString(R.string.ui_flow_network_error));
        errorTip.setAction(getResources().getString(R.string.ui_tryAgin),new RetryClickListener(this));

        // 从缓存读数据
        PublicServiceManager categoryRepository = this.categoryRepository;
        String serviceCode = this.serviceCode;
        // A cached result is shown at once, and the network load then runs with fromMemory true.
        // In that case failures stay silent, and the fresh result only updates the disk cache, not
        // the list on screen.
        OfficialTypeListResult result = categoryRepository.categoryCacheManager.loadCategoryList(serviceCode);
        if (result != null) {
            // 显示缓存
            showCategories(result);
            loadCategories(true);
        } else {
            loadCategories(false);
        }
    }

    @UiThread
    protected void showCategories(OfficialTypeListResult result) {
        // The activity may be gone by the time this posted call runs.
        if (getActivity() == null) {
            return;
        }
        // A null result or a resultCode other than 200 is ignored, which leaves an error tip shown
        // by loadCategories in place.
        if (result == null || result.resultCode != 200) {
            return;
        }
        // Undoes an error view from an earlier failed load.
        loadingContainer.setVisibility(View.VISIBLE);
        errorTip.setVisibility(View.GONE);
        List<OfficialTypeInfo> officialTypes = result.officialTypes;
        // The adapter can only be null here if setupViews hasn't created one yet.
        if (adapter == null) {
            adapter = new CategoryListAdapter(getActivity());
            adapter.addCategories(officialTypes);
            categoryList.setAdapter(adapter);
        } else {
            adapter.clear();
            adapter.addCategories(officialTypes);
            adapter.notifyDataSetChanged();
        }
    }

    @Background
    protected void loadCategories(boolean fromMemory) {
        // Start is reported before the RPC, and finish in the finally block, so onLoadFinished
        // fires even when an RpcException is rethrown.
        if (callback != null) {
            callback.onLoadStarted(fromMemory);
        }
        OfficialTypeListResult result = null;
        try {
            OfficialTypeReq req = new OfficialTypeReq();
            req.officialType = serviceCode;
            result = categoryRepository.marketFacade.querySubOfficialType(req);
        } catch (RpcException e) {
            // While a cache is on screen every RpcException is swallowed. Otherwise codes 7, 2 and
            // 4 show the error tip and any other code propagates.
            if (!fromMemory) {
                // 网络类错误码显示错误页，其余继续抛出
                if (e.getCode() == 7
                        || e.getCode() == 2
                        || e.getCode() == 4) {
                    showErrorView();
                } else {
                    throw e;
                }
            }
        } finally {
            if (callback != null) {
                callback.onLoadFinished(fromMemory);
            }
        }
        // Only a 200 result is stored. The whole result is stored as JSON under a key ending in
        // serviceCode, in a fixed group, with the current time and Integer.MAX_VALUE as the last
        // numeric argument.
        if (result != null && result.resultCode == 200) {
            // 写入磁盘缓存
            DiskCacheService diskCacheService = (DiskCacheService) categoryRepository.categoryCacheManager.context
                    .findServiceByInterface(DiskCacheService.class.getName());
            String json = JSON.toJSONString(result);
            // The disk cache is opened before the put and closed after it.
            diskCacheService.open();
            diskCacheService.put("public_category_index", "public_category_index_default_group",
                    "query_queryVerifyPublicServiceCategoryRPCService" + serviceCode,
                    json.getBytes(Charset.defaultCharset()), System.currentTimeMillis(), 2147483647L, "text/json");
            LoggerFactory.getTraceLogger().info("PublicCategoryCacheManager", "store " + serviceCode + " data, to disk");
            diskCacheService.close();
        }
        // After an error that showed the tip, result is null, and showCategories returns early, so
        // the tip stays visible.
        if (!fromMemory) {
            showCategories(result);
        }
    }

    @UiThread
    protected void showErrorView() {
        // Checks that the views are bound before changing them.
        if (loadingContainer != null && errorTip != null) {
            loadingContainer.setVisibility(View.GONE);
            errorTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 埋点action：UC-SERVICE-22 - 点击返回
     */
    @Override
    public void onDestroy() {
        // Logs leaving the screen with the current serviceCode, which is null if the argument was
        // missing.
        String seedID = SearchCategoryFragment.this.serviceCode;
        PublicLogAgent.LogEntry logEntry = new PublicLogAgent.LogEntry("UC-SERVICE-22", "clicked", "public", "addServiceView", "subCategoryList", "backIcon", "");
        logEntry.extParam1 = seedID;
        PublicLogAgent.writeLog3(logEntry);
        super.onDestroy();
    }
}
