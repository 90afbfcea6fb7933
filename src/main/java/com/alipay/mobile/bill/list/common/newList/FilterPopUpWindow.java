/*
 * Builds a full-screen filter panel where the user picks one bill category from a grid, a money
 * range, and any number of tags fetched by RPC. The money range is typed into two inputs or chosen
 * from up to three recent ranges, which are kept in a cache keyed by cacheSuffix. The constructor
 * wires the views and listener objects, loads the cached ranges and starts the tag request. Each
 * time the panel opens, showAsDropDown copies the committed status back into the views.
 * buildFilterStatus reads the views into a new FilterStatus, recording a new range at the front of
 * the recent list, and onProcessReqEvent writes the committed status into the list query request.
 */
package com.alipay.mobile.bill.list.common.newList;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.bill.rpc.beehive.TagResProcessor;
import com.alipay.bill.rpc.category.OldCategoryItem;
import com.alipay.bill.rpc.category.OldCategoryModel;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.bill.list.cache.BillCacheManager;
import com.alipay.mobile.bill.list.common.models.MoneyRange;
import com.alipay.mobile.bill.list.ui.rpc.GetAllTagRunnable;
import com.alipay.mobile.bill.list.ui.widget.BillBasePopupWindow;
import com.alipay.mobile.bill.list.ui.widget.BillFilterCheckbox;
import com.alipay.mobile.bill.list.ui.widget.LineWrapLayout;
import com.alipay.mobile.bill.list.ui.widget.MoneyRangeCheckItemView;
import com.alipay.mobile.bill.list.utils.BillListOldCategoryManager;
import com.alipay.mobile.bill.list.utils.MoneyInputValidator;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APGridView;
import com.alipay.mobilebill.common.service.model.pb.QueryListReq;
import com.alipay.mobilebill.common.service.model.resp.BillTagInfo;
import com.alipay.mobilebill.common.service.model.resp.tag.QueryUserTagInfoRes;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 弹出窗口，包括账单分类和金额筛选
 */
public class FilterPopUpWindow extends BillBasePopupWindow implements BillListRequestProcessor {

    private static final int layoutId = R.layout.filter_panel;
    // 状态变更监听器，用户查询条件变更时刷新列表
    public BillListStatusChangeListener<FilterStatus> statusListener = null;
    Context context;
    private BillCacheManager cacheManager;
    /**
     * Appended to the cache key in initMoneyRangeViews, so each suffix keeps its own list of
     * recent ranges.
     */
    private String cacheSuffix;
    // 三个金额区间View
    private ArrayList<MoneyRangeCheckItemView> moneyRangeViews;
    private LinearLayout moneyRangeContainer;
    View quickFilterText;
    private View quickFilterGroup;
    APGridView quickFilterGrid;
    private BillListOldCategoryManager categoryManager;
    private OldCategoryModel categoryModel;
    CategoryGridAdapter categoryAdapter;
    // 用户输入框
    APEditText moneyRangeUpInput;
    APEditText moneyRangeDownInput;
    /**
     * Recent ranges, newest at index 0; range i is shown in moneyRangeViews.get(i).
     * buildFilterStatus trims the list so it holds at most three after adding one.
     */
    LinkedList<MoneyRange> moneyRanges;
    // 当前状态
    FilterStatus status;
    // 已选分类-临时变量
    OldCategoryItem selectedCategory;
    MoneyRangeCheckItemView selectedMoneyRangeView;
    // 复用标签页面
    LineWrapLayout tagsLayout;
    private View tagsFailedView;
    private View tagsLoadingView;
    private View tagsEmptyView;
    /**
     * When true, the next showAsDropDown clears the tag views, fetches the tags again and resets
     * the flag.
     */
    public boolean needReloadTags;
    private Button resetButton;
    private Button confirmButton;
    private View tagsReloadView;

    /**
     * 标签刷新完成回调
     */
    public interface CheckTagsUpdateCompleteListener {
        void onTagsUpdateComplete(QueryUserTagInfoRes resp, List<String> checkedIds);
    }

    /**
     * 用户筛选状态
     */
    public class FilterStatus {
        public OldCategoryItem category;
        public MoneyRange moneyRange;
        // 勾选的标签
        public List<String> checkedTags;

        /**
         * The list starts empty rather than null, so a fresh status sends an empty tagIdList in
         * onProcessReqEvent.
         */
        public FilterStatus() {
            checkedTags = new ArrayList<>();
        }
    }

    public FilterPopUpWindow(Context context, String cacheSuffix) {
        super();
        this.context = context;
        this.cacheSuffix = cacheSuffix;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(layoutId, null);
        // The content view must be set before any getContentView().findViewById call below.
        setContentView(contentView);

        // 设置弹窗属性
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.category_window_bg)));
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);

        // Calls the hidden PopupWindow.setTouchModal(false) through reflection. If the method
        // cannot be found or invoked, a monitor event is reported and construction continues with
        // the default behaviour.
        try {
            Method setTouchModal = PopupWindow.class.getDeclaredMethod("setTouchModal",
                    new Class[]{boolean.class});
            setTouchModal.setAccessible(true);
            setTouchModal.invoke(this, false);
        } catch (Exception ee) {
            LoggerFactory.getMonitorLogger().mtBizReport("BIZ_BILL", "BILL_MONEY_POP_UP_SETTOUCHMODAL_REFLECT_FAILED", "", null);
            ee.printStackTrace();
        }
        // Must exist before initMoneyRangeViews, because refreshMoneyRangeViews reads
        // status.moneyRange.
        status = new FilterStatus();
        // 初始化大模块分类
        categoryManager = new BillListOldCategoryManager(this.context);
        // The grid shows only the first model returned by the category manager.
        categoryModel = categoryManager.getCategories(true).get(0);

        // 初始化Filter组View
        View panelView = getContentView();
        quickFilterText = panelView.findViewById(R.id.quick_filter_tv);
        quickFilterGroup = panelView.findViewById(R.id.quick_filter_group);
        quickFilterGrid = (APGridView) panelView.findViewById(R.id.quick_filter_grid);
        categoryAdapter = new CategoryGridAdapter();
        quickFilterGrid.setAdapter(categoryAdapter);
        quickFilterGrid.setOnItemClickListener(new FilterItemClickListener(this));
        initMoneyRangeViews();
        // Tag标签TAB
        View container = getContentView();
        tagsLayout = (LineWrapLayout) container.findViewById(R.id.tags_content);
        tagsFailedView = container.findViewById(R.id.tags_status_failed);
        // 加载进度显示view
        tagsLoadingView = container.findViewById(R.id.tags_status_loading);
        tagsEmptyView = container.findViewById(R.id.tags_status_empty);
        tagsLayout.setTagCallBack(new FilterTagCallback(this));
        tagsReloadView = container.findViewById(R.id.tags_reload_btn);
        tagsReloadView.setOnClickListener(new FilterPopUpClickListener(this));
        // The tag state views are looked up before this call because the result handling switches
        // between them. The flag is cleared because the tags were just requested.
        loadAllTags();
        needReloadTags = false;
        // 底部按钮
        resetButton = (Button) getContentView().findViewById(R.id.btn_reset);
        confirmButton = (Button) getContentView().findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new FilterConfirmClickListener(this));
        resetButton.setOnClickListener(new ResetFilterClickListener(this));
        // 顶部空白区域
        getContentView().setOnClickListener(new DismissFilterClickListener(this));
        // On API 23 and below the window pans instead of resizing when the soft keyboard opens.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    /**
     * Picks a format string from which bounds are present. With both bounds it uses "from-to",
     * with only the upper bound it uses "below", and with only the lower bound it uses "above".
     * Only the both-bounds case has an accessibility variant, and accessibility is unboxed, so it
     * must not be null. For example, down "100" and up "" gives the "above" format filled with
     * "100". With both bounds empty, the error is logged and "" is returned.
     */
    static String getMoneyRangeText(FilterPopUpWindow window, MoneyRange range, Boolean accessibility) {
        String text = "";
        String upStr = range.getmMoneyRangeUpStr();
        String downStr = range.getmMoneyRangeDownStr();
        if (!TextUtils.isEmpty(downStr) && !TextUtils.isEmpty(upStr)) {
            text = String.format(accessibility.booleanValue()
                    ? window.context.getString(R.string.money_range_format_str_from_to_accessibility)
                    : window.context.getString(R.string.money_range_format_str_from_to), downStr, upStr);
        } else if (TextUtils.isEmpty(downStr) && !TextUtils.isEmpty(upStr)) {
            text = String.format(window.context.getString(R.string.money_range_format_str_below), upStr);
        } else if (!TextUtils.isEmpty(downStr) && TextUtils.isEmpty(upStr)) {
            text = String.format(window.context.getString(R.string.money_range_format_str_above), downStr);
        } else {
            LogCatUtil.error("RedEnvelope", "incorrect range money format!");
        }
        return text;
    }

    // 0-展示标签, 1-加载中, 2-加载失败, 3-无标签
    private void showTagState(int state) {
        // All four views are hidden first, so exactly one ends up visible. Any unknown state falls
        // back to showing the tags.
        tagsLayout.setVisibility(View.GONE);
        tagsLoadingView.setVisibility(View.GONE);
        tagsFailedView.setVisibility(View.GONE);
        tagsEmptyView.setVisibility(View.GONE);
        if (state == 0) {
            tagsLayout.setVisibility(View.VISIBLE);
        } else if (state == 2) {
            tagsFailedView.setVisibility(View.VISIBLE);
        } else if (state == 1) {
            tagsLoadingView.setVisibility(View.VISIBLE);
        } else if (state == 3) {
            tagsEmptyView.setVisibility(View.VISIBLE);
        } else {
            tagsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The three chips can outnumber the stored ranges, so an index with no range is ignored and
     * the inputs keep their text.
     */
    static void fillMoneyRangeInputs(FilterPopUpWindow window, int index) {
        if (index < window.moneyRanges.size()) {
            MoneyRange range = window.moneyRanges.get(index);
            window.moneyRangeUpInput.setText(range.getmMoneyRangeUpStr());
            window.moneyRangeDownInput.setText(range.getmMoneyRangeDownStr());
        }
    }

    /**
     * With a non-empty list, checkDeletedTags is given the new list only when something was
     * checked, and it runs before the old tag views are removed. The views are then rebuilt and
     * resetTagsCheckStatus reapplies the checks. A null or empty list shows the empty state and
     * leaves the old tag views hidden but not removed.
     */
    static void onTagsLoaded(FilterPopUpWindow window, QueryUserTagInfoRes res) {
        List<BillTagInfo> tagInfos = res.userBillTagInfoList;
        if (tagInfos != null && tagInfos.size() > 0) {
            List<String> checkedTags = new ArrayList<>();
            checkedTags.addAll(window.tagsLayout.getCheckedTags());
            if (!checkedTags.isEmpty()) {
                window.tagsLayout.checkDeletedTags(res.userBillTagInfoList);
            }
            window.tagsLayout.removeAllViews();
            for (BillTagInfo info : tagInfos) {
                window.tagsLayout.addTagNewStyle(info);
            }
            window.tagsLayout.resetTagsCheckStatus();
            window.showTagState(0);
        } else {
            window.showTagState(3);
        }
    }

    final FilterStatus buildFilterStatus() {
        FilterStatus resStatus = new FilterStatus();
        // 处理Category迭代
        resStatus.category = selectedCategory;
        // 处理Money迭代
        String upStr = moneyRangeUpInput.getText().toString();
        String downStr = moneyRangeDownInput.getText().toString();
        // A trailing decimal point is dropped, so "12." is stored as "12".
        if (downStr.endsWith(".")) {
            downStr = downStr.substring(0, downStr.length() - 1);
        }
        if (upStr.endsWith(".")) {
            upStr = upStr.substring(0, upStr.length() - 1);
        }
        MoneyRange currentRange = null;
        // If both inputs are empty the range stays null, which means no amount filter.
        if (!TextUtils.isEmpty(upStr) || !TextUtils.isEmpty(downStr)) {
            currentRange = new MoneyRange(upStr, downStr);
        }
        // currentRange == null时要重置
        resStatus.moneyRange = currentRange;
        if (currentRange != null) {
            // 判断下已有的是否一致,不一致的话就插入栈顶
            if (currentRange != null) {
                boolean isDup = false;
                // Uses equals, so a range typed by hand that matches a stored one counts as a
                // duplicate, and the list order is left unchanged.
                for (MoneyRange moneyRange : moneyRanges) {
                    if (moneyRange.equals(currentRange)) {
                        isDup = true;
                        break;
                    }
                }
                if (!isDup) {
                    // 清空其他选择,原来已经在里边的话就不用取消了
                    selectMoneyRangeView(null);
                    // 最多只保存3个
                    while (moneyRanges.size() >= 3) {
                        moneyRanges.pollLast();
                    }
                    // 栈顶
                    moneyRanges.push(currentRange);
                }
            }
            // 保存到缓存
            if (this.cacheManager != null) {
                // The list is saved whenever a range exists, including duplicates. A failed save
                // is only printed and does not stop the status from being built.
                try {
                    this.cacheManager.saveCache(moneyRanges);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 处理Tag迭代
        resStatus.checkedTags.clear();
        resStatus.checkedTags.addAll(tagsLayout.getCheckedTags());
        return resStatus;
    }

    /**
     * Gives code that holds only a window reference access to the private showTagState.
     */
    static void setTagState(FilterPopUpWindow window, int state) {
        window.showTagState(state);
    }

    private void initMoneyRangeViews() {
        moneyRangeViews = new ArrayList<>();
        // 缓存的MoneyRange
        this.cacheManager = new BillCacheManager("BILL_LIST_MONEY_RANGE_CACHE" + cacheSuffix);
        // 输入框的初始化
        View moneyRangeView = getContentView();
        moneyRangeContainer = (LinearLayout) moneyRangeView.findViewById(R.id.money_range_container);
        moneyRangeDownInput = (APEditText) moneyRangeView.findViewById(R.id.money_range_down);
        moneyRangeUpInput = (APEditText) moneyRangeView.findViewById(R.id.money_range_up);
        // 添加三个金额区间View
        addMoneyRangeViews();
        // 更新选择回调
        for (int i = 0; i < moneyRangeViews.size(); i++) {
            MoneyRangeCheckItemView moneyRangeView1 = moneyRangeViews.get(i);
            moneyRangeView1.setOnClickListener(new MoneyRangeClickListener(this, i, moneyRangeView1));
        }
        // 输入框监听
        MoneyInputValidator validator = new MoneyInputValidator(moneyRangeUpInput);
        moneyRangeUpInput.setFilters(new InputFilter[]{validator});
        moneyRangeUpInput.addTextChangedListener(new MinMoneyTextWatcher(this));
        MoneyInputValidator validatorDown = new MoneyInputValidator(moneyRangeDownInput);
        moneyRangeDownInput.setFilters(new InputFilter[]{validatorDown});
        moneyRangeDownInput.addTextChangedListener(new MaxMoneyTextWatcher(this));
        // 放入数据
        loadMoneyRanges();
        refreshMoneyRangeViews();
    }

    private void addMoneyRangeViews() {
        // Adds exactly three chips, each with zero width and weight 1 so they share the row
        // equally. A chip added after an existing child also gets a left margin.
        for (int i = 0; i < 3; i++) {
            MoneyRangeCheckItemView moneyRangeView = new MoneyRangeCheckItemView(
                    context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    context.getResources().getDimensionPixelSize(R.dimen.money_range_tv_height));
            params.weight = 1F;
            params.leftMargin = 0;
            if (moneyRangeContainer.getChildCount() > 0) {
                params.leftMargin = context.getResources().getDimensionPixelSize(
                        R.dimen.tag_window_money_range_text_left_margin);
            }
            moneyRangeView.setLayoutParams(params);
            // Chips start INVISIBLE rather than GONE, so they keep their space until
            // refreshMoneyRangeViews shows the ones that have data.
            moneyRangeView.setVisibility(View.INVISIBLE);
            moneyRangeContainer.addView(moneyRangeView);
            this.moneyRangeViews.add(moneyRangeView);
        }
    }

    /**
     * Clears only the working selection in the views: tags, category highlight, both inputs and
     * the chip highlight. status stays unchanged until buildFilterStatus runs.
     */
    static void resetFilter(FilterPopUpWindow window) {
        window.tagsLayout.clearTags();
        window.selectedCategory = null;
        window.categoryAdapter.notifyDataSetChanged();
        window.moneyRangeDownInput.setText("");
        window.moneyRangeUpInput.setText("");
        window.selectedMoneyRangeView = null;
        window.selectMoneyRangeView(window.selectedMoneyRangeView);
    }

    /**
     * A failed or empty cache read gives an empty list, so moneyRanges is never null after this
     * call.
     */
    private void loadMoneyRanges() {
        LinkedList<MoneyRange> results = null;
        if (this.cacheManager != null) {
            try {
                results = this.cacheManager.getCache(new MoneyRangeListTypeReference(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (results == null) {
            results = new LinkedList<>();
        }
        this.moneyRanges = results;
    }

    private void refreshMoneyRangeViews() {
        // With no stored ranges, the whole chip row is hidden.
        if (moneyRanges == null || moneyRanges.isEmpty()) {
            moneyRangeContainer.setVisibility(View.GONE);
        } else {
            moneyRangeContainer.setVisibility(View.VISIBLE);
            // Every chip is made invisible first, so chips beyond the stored ranges stay hidden.
            for (MoneyRangeCheckItemView moneyRangeView : moneyRangeViews) {
                moneyRangeView.setVisibility(View.INVISIBLE);
            }
            for (int i = 0; i < moneyRanges.size(); i++) {
                final MoneyRange currentRange = moneyRanges.get(i);
                if (moneyRangeViews.size() < i) {
                    LogCatUtil.error("RedEnvelope", "updateMoneyRangeContainerView incorrect data and view!!!");
                    break;
                }
                final MoneyRangeCheckItemView view = moneyRangeViews.get(i);
                // The chip text is filled by a runnable posted to the container, so it runs later
                // on the UI thread.
                Runnable moneyRangeUpdateRun = new MoneyRangeViewUpdater(this, currentRange, view);
                moneyRangeContainer.post(moneyRangeUpdateRun);
                TextUtils.isEmpty(view.textView.getText());
            }
            // Highlights the chip whose range equals the committed range. If none matches, every
            // chip is deselected.
            MoneyRangeCheckItemView selectedmMoneyRangeView = null;
            MoneyRange selectedRange = status.moneyRange;
            if (selectedRange != null) {
                for (int i = 0; i < moneyRanges.size(); i++) {
                    if (selectedRange.equals(moneyRanges.get(i)) && moneyRangeViews.size() > i) {
                        selectedmMoneyRangeView = moneyRangeViews.get(i);
                        break;
                    }
                }
            }
            selectMoneyRangeView(selectedmMoneyRangeView);
        }
    }

    /**
     * Each call starts a new runner. Results go to UserTagRpcSubscriber, and the loading mode does
     * not put up a loading indicator.
     */
    final void loadAllTags() {
        GetAllTagRunnable runnable = new GetAllTagRunnable();
        UserTagRpcSubscriber subscriber = new UserTagRpcSubscriber(this, this);
        RpcRunConfig config = new RpcRunConfig();
        config.showFlowTipOnEmpty = false;
        config.loadingMode = LoadingMode.UNAWARE;
        RpcRunner runner = new RpcRunner(config, runnable, subscriber, new TagResProcessor());
        runner.start();
    }

    /**
     * 重新拉取标签，完成后带上之前勾选的标签回调
     */
    public final void refreshTags(CheckTagsUpdateCompleteListener completeListener) {
        // The checks are copied before the request, so the listener receives the tags as they were
        // when this was called, even after the tag views are rebuilt.
        final List<String> checkedTags = new ArrayList<>();
        checkedTags.addAll(tagsLayout.getCheckedTags());
        GetAllTagRunnable runnable = new GetAllTagRunnable();
        CheckTagsSubscriber subscriber = new CheckTagsSubscriber(this, this, completeListener, checkedTags);
        RpcRunConfig config = new RpcRunConfig();
        config.showFlowTipOnEmpty = false;
        config.loadingMode = LoadingMode.UNAWARE;
        RpcRunner runner = new RpcRunner(config, runnable, subscriber, new TagResProcessor());
        runner.start();
    }

    /**
     * Selects exactly the given chip. Passing null, or a view not in the list, deselects all of
     * them.
     */
    public final void selectMoneyRangeView(MoneyRangeCheckItemView selectView) {
        for (MoneyRangeCheckItemView itemView : this.moneyRangeViews) {
            if (itemView != selectView) {
                itemView.setSelected(false);
            } else {
                itemView.setSelected(true);
            }
        }
    }

    /**
     * The status is rebuilt and broadcast only when a listener is set; without one, the tag views
     * change but status does not. buildFilterStatus also reads the money inputs and may store a
     * new recent range.
     */
    public final void applyCheckedTags(List<String> checkedIds) {
        if (status != null) {
            tagsLayout.setCheckedTags(checkedIds);
            tagsLayout.resetTagsCheckStatus();
            if (statusListener != null) {
                status = buildFilterStatus();
                statusListener.onStatusChanged(status);
            }
        }
    }

    @Override
    public boolean isNeedProcessReq() {
        return true;
    }

    @Override
    public void onProcessReqEvent(QueryListReq req) {
        if (status.category != null) {
            req.category = status.category.categoryCode;
            req.oldCategoryName = status.category.categoryName;
        }
        if (status.moneyRange != null) {
            req.floorAmount = status.moneyRange.getmMoneyRangeDownStr();
            req.ceilAmount = status.moneyRange.getmMoneyRangeUpStr();
        } else {
            req.floorAmount = null;
            req.ceilAmount = null;
        }
        if (status.checkedTags != null) {
            // The tags are copied into a new list, so later edits to status.checkedTags do not
            // change the request.
            req.tagIdList = new ArrayList<>();
            req.tagIdList.addAll(status.checkedTags);
        }
    }

    @Override
    public void showAsDropDown(View parent) {
        super.showAsDropDown(parent);
        // 刷新类表的状态
        if (this.categoryManager == null || this.categoryModel == null || this.categoryModel.buttons.isEmpty()) {
            quickFilterGroup.setVisibility(View.GONE);
        }
        selectedCategory = status.category;
        categoryAdapter.notifyDataSetChanged();
        // Ranges are read from the cache again before the chips are refreshed.
        loadMoneyRanges();
        refreshMoneyRangeViews();
        if (status.moneyRange != null) {
            moneyRangeUpInput.setText(status.moneyRange.getmMoneyRangeUpStr());
            moneyRangeDownInput.setText(status.moneyRange.getmMoneyRangeDownStr());
        } else {
            selectMoneyRangeView(null);
            moneyRangeUpInput.setText("");
            moneyRangeDownInput.setText("");
        }
        tagsLayout.setCheckedTags(status.checkedTags);
        tagsLayout.resetTagsCheckStatus();
        // The tags are fetched again only when needReloadTags was set from outside since the last
        // load.
        if (needReloadTags) {
            tagsLayout.clearTags(false);
            loadAllTags();
            needReloadTags = false;
        }
        // Runs FilterAccessibilityRunnable 800 ms after opening, on quickFilterText's message
        // queue.
        quickFilterText.postDelayed(new FilterAccessibilityRunnable(this), 800);
        SpmTracker.expose(this, "a113.b566.c9732", "BILL");
    }

    /**
     * 宫格控件的适配器
     */
    final class CategoryGridAdapter extends BaseAdapter {

        CategoryGridAdapter() {
            super();
        }

        @Override
        public final int getCount() {
            return categoryModel.buttons.size();
        }

        @Override
        public final Object getItem(int position) {
            return categoryModel.buttons.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            BillFilterCheckbox cb = null;
            if (convertView == null) {
                cb = new BillFilterCheckbox(context);
                convertView = cb;
            } else {
                // Reused cells are cast back to BillFilterCheckbox, because this adapter only ever
                // creates that type.
                cb = (BillFilterCheckbox) convertView;
            }
            if (cb != null) {
                OldCategoryItem item = (OldCategoryItem) getItem(position);
                cb.setItem(item);
                // Matching compares categoryCode rather than object identity, so different
                // instances with the same code still match.
                if (selectedCategory != null && item.categoryCode.equals(selectedCategory.categoryCode)) {
                    cb.setChecked(true);
                } else {
                    cb.setChecked(false);
                }
            }
            return convertView;
        }
    }
}
