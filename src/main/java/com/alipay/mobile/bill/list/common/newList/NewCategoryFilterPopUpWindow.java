/*
 * Shows a full-screen popup that lists life-bill categories, one NewCategorySubGridView row per
 * LifeCategory, and records the chosen CategoryModel for the bill query. Categories passed to the
 * constructor are shown at once. Otherwise they are fetched by RPC through
 * QueryLifeBillCategoryRunner and CategoryResultProcessor, and the error view offers a retry
 * action. Each time the panel opens, the choice in selectedCategory is re-highlighted in every
 * row, and onProcessReqEvent maps it onto the request by level.
 */
package com.alipay.mobile.bill.list.common.newList;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.bill.list.ui.widget.BillBasePopupWindow;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilebill.biz.rpc.bill.v9.pb.BillLifeCategoryPBRPCService;
import com.alipay.mobilebill.common.service.model.pb.QueryListReq;
import com.alipay.mobilebill.common.service.model.resp.category.CategoryModel;
import com.alipay.mobilebill.common.service.model.resp.category.LifeCategory;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 新版大类筛选弹窗面板
 */
public class NewCategoryFilterPopUpWindow extends BillBasePopupWindow implements BillListRequestProcessor {
    private static final int layoutId = R.layout.new_cateogry_filter_popup;
    // 状态变更监听器，用户查询条件变更时刷新列表
    public BillListStatusChangeListener<CategoryModel> statusListener;
    private List<LifeCategory> categories;
    /**
     * showCategories keeps this list in step with categoryContainer's children, so showAsDropDown
     * can update every row.
     */
    List<NewCategorySubGridView> subGridViews;
    /**
     * null means no category filter. Only level 1 and level 2 are applied to requests.
     */
    CategoryModel selectedCategory;
    private Context context;
    private APLinearLayout categoryContainer;
    AUNetErrorView errorView;
    private View loadingView;
    /**
     * The last started runner, kept so the next loadCategories can cancel its RPC first.
     */
    private RpcRunner rpcRunner;

    public NewCategoryFilterPopUpWindow(Context context, List<LifeCategory> categories) {
        super();
        this.context = context;
        this.categories = categories;
        setFocusable(true);
        setOutsideTouchable(false);
        int bgColor = this.context.getResources().getColor(R.color.category_window_bg);
        setBackgroundDrawable(new ColorDrawable(bgColor));
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        // The content view is set before the reflection call and before the view lookups that
        // follow.
        setContentView(LayoutInflater.from(this.context).inflate(layoutId, null));
        // Calls the hidden PopupWindow.setTouchModal(false) through reflection. If that fails, a
        // monitor event is reported and construction continues.
        try {
            Method setTouchModal = PopupWindow.class.getDeclaredMethod("setTouchModal",
                    new Class[]{boolean.class});
            setTouchModal.setAccessible(true);
            setTouchModal.invoke(this, false);
        } catch (Exception ee) {
            LoggerFactory.getMonitorLogger().mtBizReport("BIZ_BILL", "BILL_MONEY_POP_UP_SETTOUCHMODAL_REFLECT_FAILED", "", null);
            ee.printStackTrace();
        }
        View container = getContentView();
        this.categoryContainer = (APLinearLayout) container.findViewById(R.id.tags_content);
        this.loadingView = container.findViewById(R.id.tags_status_loading);
        this.errorView = (AUNetErrorView) container.findViewById(R.id.tags_status_error_view);
        this.errorView.setAction(this.context.getString(R.string.tag_load_retry), new CategoryFilterClickListener(this));
        // Created before showCategories or loadCategories can run, since showCategories clears and
        // fills this list.
        this.subGridViews = new ArrayList<>();
        // 顶部空白区域
        container.setOnClickListener(new CategoryDismissClickListener(this));
        if (this.categories == null || this.categories.isEmpty()) {
            // 重新加载下新的分类
            loadCategories();
        } else {
            showCategories(this.categories);
        }
    }

    /**
     * Uses a background config that shows warnings and network errors in the bee_rpc_status_holder
     * view. The previous runner's RPC is cancelled before the field is replaced.
     */
    final void loadCategories() {
        CategoryListRpcSubscriber subscriber = new CategoryListRpcSubscriber(this);
        RpcRunConfig config = RpcRunConfig.createBackgroundConfig();
        config.showWarn = true;
        config.showNetError = true;
        config.flowTipHolderViewId = R.id.bee_rpc_status_holder;
        if (rpcRunner != null) {
            rpcRunner.getRpcSubscriber().cancelRpc();
        }
        rpcRunner = new RpcRunner(config, new QueryLifeBillCategoryRunner(), subscriber, new CategoryResultProcessor(this));
        rpcRunner.start();
    }

    /**
     * For a non-empty list, the container and subGridViews are rebuilt together: one full-width
     * row per category, each with its own click listener. A null or empty list shows the
     * system-error tip and leaves any existing rows in place.
     */
    final void showCategories(List<LifeCategory> categories) {
        if (categories != null && !categories.isEmpty()) {
            categoryContainer.removeAllViews();
            subGridViews.clear();
            for (LifeCategory category : categories) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                NewCategorySubGridView newCategorySubGridView = new NewCategorySubGridView(context);
                newCategorySubGridView.setItem(category);
                categoryContainer.addView(newCategorySubGridView, params);
                this.subGridViews.add(newCategorySubGridView);
                newCategorySubGridView.setCategoryItemClickListener(new CategoryItemClickListener(this));
            }
        } else {
            // 系统异常
            errorView.setSubTips(context.getString(R.string.bill_system_error_tip));
            errorView.setVisibility(View.VISIBLE);
        }
    }

    final void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isNeedProcessReq() {
        return true;
    }

    @Override
    public void onProcessReqEvent(QueryListReq req) {
        if (selectedCategory != null && selectedCategory.level != null && selectedCategory.id != null) {
            if (selectedCategory.level == 1) {
                req.categoryId = selectedCategory.id;
            } else if (selectedCategory.level == 2) {
                req.subCategoryId = selectedCategory.id;
            } else {
                LogCatUtil.error("billapp", "unknown category level.");
            }
        }
    }

    @Override
    public void showAsDropDown(View parent) {
        super.showAsDropDown(parent);
        if (selectedCategory != null) {
            for (NewCategorySubGridView subGridView : subGridViews) {
                subGridView.updateSelectedStatus(selectedCategory);
            }
        }
        // Runs CategoryAccessibilityRunnable 1200 ms after opening, on the container's message
        // queue.
        categoryContainer.postDelayed(new CategoryAccessibilityRunnable(this), 1200);
        SpmTracker.expose(this, "a113.b566.c9733", "BILL");
    }

    /**
     * Looks up RpcService from the application's micro-application context, gets a proxy for
     * BillLifeCategoryPBRPCService and calls queryLifeBillCategoryList synchronously. The
     * arguments are ignored, and the result is returned to the runner.
     */
    public class QueryLifeBillCategoryRunner implements RpcRunnable {
        @Override
        public Object execute(Object[] objects) {
            RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(RpcService.class.getName());
            BillLifeCategoryPBRPCService service = rpcService.getRpcProxy(BillLifeCategoryPBRPCService.class);
            return service.queryLifeBillCategoryList();
        }
    }
}
