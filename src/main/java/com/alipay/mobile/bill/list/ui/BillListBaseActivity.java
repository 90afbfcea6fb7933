/*
 * Hosts the bill-list pages and the category data they share. Categories are fetched by RPC in
 * refreshCategories, which stores the raw JSON through a cache manager created in onCreate.
 * getCachedCategories reads that cache and falls back to a bundled asset. Item taps and delete
 * requests from the list adapter come in through the listener methods. They open a URL, start a
 * detail page, or hand off to the deleteItem hook. The loadingCategories flag stops a second
 * category fetch from starting while one is still running.
 */
package com.alipay.mobile.bill.list.ui;

import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alipay.bill.rpc.category.OldCategoryModel;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.bill.list.cache.BillCacheManager;
import com.alipay.mobile.bill.list.newpkg.utils.LoggerUtil;
import com.alipay.mobile.bill.list.ui.adapter.BillListAdapterListner;
import com.alipay.mobile.bill.list.utils.SpmLogUtil;
import com.alipay.mobile.common.logagent.BehaviourIdEnum;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobilebill.biz.rpc.bill.v9.BillCategoryCommonRPCService;
import com.alipay.mobilebill.common.service.model.pb.SingleListItem;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * All list page should extend this class
 */
public abstract class BillListBaseActivity extends BillBaseActivity implements BillListAdapterListner {

    private static final String TAG = "BillListBaseActivity";
    /**
     * Created in onCreate; refreshCategories and getCachedCategories both dereference it, so
     * neither may run before onCreate.
     */
    BillCacheManager cacheManager;
    /**
     * Set for the whole of a category fetch and reset in the finally block, so an exception cannot
     * leave it stuck at true.
     */
    private boolean loadingCategories = false;

    /**
     * 获取账单分类数据
     */
    protected abstract void onCategoriesLoaded(List<OldCategoryModel> categoryList);

    /**
     * 进入编辑模式
     */
    public abstract boolean isEditMode();

    /**
     * 是否处于可选模式
     */
    public abstract boolean isSelectable();

    /**
     * 是否加载中状态发生变化
     */
    protected void onLoadingChanged(boolean isLoading) {}
    
    /**
     * show progress dialog
     */
    protected void showProgress(String content) {
        super.showProgressDialog(content);
    }

    /**
     * 加载账单分类数据，2个数据源，缓存与接口
     * @param reload 调用接口成功后回调接口刷新
     */
    protected final boolean refreshCategories(boolean reload) {
        // Stays false when a fetch is already running, when the RPC throws, or when the response
        // string is empty.
        boolean refreshSuccess = false;
        if (loadingCategories) {
            return refreshSuccess;
        }

        try {
            loadingCategories = true;
            RpcService rpcService = (RpcService) (AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(RpcService.class.getName()));
            // The RPC call below is synchronous, so this method blocks its calling thread until
            // the category list returns or fails.
            BillCategoryCommonRPCService cateRpc = rpcService.getRpcProxy(BillCategoryCommonRPCService.class);
            rpcService.getRpcInvokeContext(cateRpc).setAllowRetry(true);
            String cateResult = cateRpc.queryCommonBillCategoryList();
            LoggerFactory.getTraceLogger().info(TAG, "cateResult:" + cateResult);
            if (StringUtils.isNotEmpty(cateResult)) {
                List<OldCategoryModel> models = null;
                try {
                    // A parse failure is only logged, leaving models null, which then falls into
                    // the data-error report below.
                    models = JSONArray.parseArray(cateResult, OldCategoryModel.class);
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(TAG, e);
                }

                if (models != null && models.size() > 0) {
                    // The raw JSON string is cached, not the parsed list; getCachedCategories
                    // re-parses it and filters it on every read.
                    cacheManager.saveCache(cateResult);
                    if (reload) {
                        reloadCategoriesAsync();
                    }
                } else {
                    LoggerFactory.getMonitorLogger().mtBizReport("BIZ_BILL", "BILL_CATEGORY_RPC_DATA_ERROR", "", null);
                }
                // Set for any non-empty response, even one that failed to parse. Only the cache
                // write and the reload depend on the parsed list having entries.
                refreshSuccess = true;
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        } finally {
            loadingCategories = false;
        }

        return refreshSuccess;
    }

    /**
     * 打开账单详情
     */
    @Override
    public final void onItemClick(SingleListItem item) {
        // The service is looked up on every tap. If recordType is neither 1 nor 2, nothing happens
        // apart from this lookup.
        SchemeService schemeService = (SchemeService) mMicroApplicationContext
                .findServiceByInterface(SchemeService.class.getName());
        // A divider entry only opens its destinationUrl when one is present, but its click is
        // logged either way.
        if (item.recordType.getValue() == 2) { // 分割线广告
            if (StringUtils.isNotEmpty(item.destinationUrl))
                schemeService.process(Uri.parse(item.destinationUrl));
            SpmLogUtil.logDividerClick();
        } else if (item.recordType.getValue() == 1) { //账单item
            LoggerFactory.getTraceLogger().info(TAG, "start detail: " + item.consumeTitle + item.toString());
            // App侧配了URL地址，跳转H5详情
            if (item.actionParam != null && StringUtils.isNotEmpty(item.actionParam.autoJumpUrl)
                    && item.actionParam.type.getValue() == 1) {
                LoggerFactory.getTraceLogger().info(TAG, "start H5 detail: " + item.actionParam.autoJumpUrl);
                if (schemeService == null) {
                    schemeService = (SchemeService) mMicroApplicationContext
                            .findServiceByInterface(SchemeService.class.getName());
                }
                schemeService.process(Uri.parse(item.actionParam.autoJumpUrl));

            } else {
                // App侧未配URL，使用默认详情页
                Bundle bundle = new Bundle();
                bundle.putString("tradeNO", item.bizInNo);
                bundle.putString("bizType", item.bizType);
                bundle.putLong("gmtCreate", item.gmtCreate);
                bundle.putString("actionType", "toDetailDirectly");
                mMicroApplicationContext.startApp(mApp.getAppId(), "20000090", bundle);
            }
            SpmLogUtil.logBillItemClick();
        }
    }

    /**
     * 删除账单
     */
    @Override
    public final void onItemDelete(SingleListItem billItem) {
        // Both a null item and a non-deletable item show the same toast; deleteItem is only called
        // for items flagged canDelete.
        if (billItem == null || !billItem.canDelete) {
            toast(getResources().getString(R.string.bill_delete_forbid), 0);
        } else {
            deleteItem(billItem);
        }

        // Logged whether or not the deletion was allowed.
        LoggerUtil.logBehavior(BehaviourIdEnum.CLICKED, "myBillList", "myBillList", "delBill");
    }

    /**
     * 删除单条账单，子类实现
     */
    protected void deleteItem(SingleListItem billItem) {
    }

    @Override
    public void onAdapterReset() {}

    @Override
    public boolean isMultiSelect() {
        return false;
    }

    /**
     * hide progress dialog
     */
    protected void hideProgress() {
        super.dismissProgressDialog();
    }

    /**
     * notify that all data has been cleared
     */
    protected void onDataCleared() {
    }

    final protected void reloadCategoriesAsync() {
        // Runs ReloadCategoriesTask off the calling thread; refreshCategories uses this after a
        // successful fetch when asked to reload.
        BackgroundExecutor.execute(new ReloadCategoriesTask(this));
    }

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The cache key fixes which stored entry is read and written. Changing it makes earlier
        // cached categories unreachable, so lists fall back to the bundled asset until a new fetch
        // succeeds.
        cacheManager = new BillCacheManager("BILL_OLD_CATEGORY_CACHE_10.1.10");
    }

    /**
     * 从缓存中读取分类数据，读不出读内置的
     */
    final protected List<OldCategoryModel> getCachedCategories() {
        List<OldCategoryModel> rightCateList = new ArrayList<OldCategoryModel>();//Json转成的分类列表数据
        List<OldCategoryModel> cateList = new ArrayList<OldCategoryModel>();//最终的分类列表数据

        try {
            // The callback is handed to the cache manager together with this activity; what it
            // does is up to BillCacheManager.
            String cateResult = cacheManager.getCache(new CategoryCacheCallback(this));//获取分类数据缓存
            if (StringUtils.isNotEmpty(cateResult)) {
                // Any parse exception is caught below, leaving the list empty so the asset
                // fallback is used.
                rightCateList.addAll(JSONArray.parseArray(cateResult, OldCategoryModel.class));
            }
        } catch (Exception e) {//如果转换有异常 则置空重读
            LoggerFactory.getTraceLogger().error(TAG, "category data error!");
            cateList.clear();
        }

        if (rightCateList.size() > 0) {//过滤排出废弃分类
            for (OldCategoryModel model : rightCateList) {
                // Only categories with at least one button are kept. For example, a cache of three
                // categories where one has null buttons returns two.
                if (model.buttons != null && model.buttons.size() > 0) {
                    cateList.add(model);
                }
            }
        }
        // An empty, missing, unparsable or fully filtered cache all lead to the bundled asset
        // list.
        if (cateList.size() == 0) {//缓存获取为空则获取内置的
            cateList = loadCategoriesFromAssets();
        }
        return cateList;
    }

    /**
     * 从asset文件加载账单分类数据
     */
    final protected List<OldCategoryModel> loadCategoriesFromAssets() {
        List<OldCategoryModel> models = new ArrayList<OldCategoryModel>();
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;    
        try {    
            // Lines are concatenated without separators, which is harmless for JSON because
            // newlines there are only whitespace.
            reader = new BufferedReader(new InputStreamReader(getAssets().open("category.json")));    
            String line; 
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            LogCatLog.d(TAG, "内置内容:" + builder.toString());
            if(StringUtils.isNotEmpty(builder.toString())){
                LogCatLog.d(TAG, "内置内容转json:" + JSONArray.parseArray(builder.toString(), OldCategoryModel.class)+ "  内置内容转json长度:" + JSONArray.parseArray(builder.toString(), OldCategoryModel.class).size());
                models.addAll(JSONArray.parseArray(builder.toString(), OldCategoryModel.class));
            }
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        } finally{
            // The reader is closed in finally so the asset stream is released even when parsing
            // fails; a close failure is ignored.
            if (reader != null) {    
                try {    
                    reader.close();    
                } catch (IOException e) {    
                }    
            }    
        }
        if(models.size()>0){
            LogCatLog.d(TAG, "内置内容对象:" + models.get(0));
            LogCatLog.d(TAG, "内置内容对象button:" + models.get(0).buttons);
            LogCatLog.d(TAG, "内置内容对象link:" + models.get(0).links);
            LogCatLog.d(TAG, "内置内容对象:maxQueryTimeSpan" + models.get(0).maxQueryTimeSpan);
        }
        return models;
    }
}
