/*
 * Base controller for a message list screen: it owns the list view, the lazily inflated
 * empty-state view and item click handling, while a subclass supplies the title bar, empty text,
 * menus and click actions. The host context provides the data source, the list adapter and the
 * footer helper. init must run first because it stores the list view and empty-view stub that
 * refreshUi and showEmptyView later use. refreshUi sets each item's timestamp flag on the calling
 * thread, then posts the visibility switch and adapter refresh to the UI thread and a footer
 * update to a background task. Clicks and long clicks skip section rows and are ignored while
 * clickBlocked is set.
 */
package com.alipay.mmmbbbxxx.billmenu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.messageboxapp.R;
import com.alipay.android.phone.messageboxapp.model.ItemType;
import com.alipay.android.phone.messageboxapp.model.ItemTypeModel;
import com.alipay.android.phone.messageboxapp.widget.MsgboxWidgetHelper;
import com.alipay.android.phone.messageboxapp.widget.HideFooterRunnable;
import com.alipay.android.phone.messageboxapp.widget.UpdateFooterRunnable;
import com.alipay.android.phone.messageboxstatic.api.model.MessageInfo;
import com.alipay.messagebox.birdview.BirdViewContext;
import com.alipay.messagebox.birdview.MessageListStore;
import com.alipay.messagebox.birdview.MsgBoxListAdapter;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobilebill.core.model.payhelper.PayHelperConfigResPB;

import java.util.List;

/**
 * 1. Tab数据列表显示
 * 2. Tab视图显示
 * 3. 菜单弹窗
 * 4. 处理跳转
 */
public abstract class BaseUiProcessor implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    protected final String logTag = "UiProcessor";
    protected BirdViewContext host;
    protected Activity activity;
    protected String bizType;
    private ListView listView;
    /**
     * Stub for the empty state; only the first showEmptyView call inflates it.
     */
    private ViewStub emptyViewStub;
    /**
     * Stays null until showEmptyView inflates the stub, which is why refreshUi checks it before
     * hiding it.
     */
    private View emptyView;
    /**
     * Public switch that both click listeners check first; while it is true, taps do nothing and
     * long presses return false, so the event is not consumed.
     */
    public boolean clickBlocked; // 为 true 时忽略列表点击

    /**
     * Only stores references; the list view and stub stay null until init, so calling refreshUi or
     * showEmptyView before init would fail.
     */
    public BaseUiProcessor(BirdViewContext host, String bizType) {
        this.activity = host.getActivity();
        this.host = host;
        this.bizType = bizType;
        this.clickBlocked = false;
    }

    protected final BaseDataSource2 getDataSource() {
        return host.getActionDataProvider();
    }

    protected final MsgBoxListAdapter getAdapter() {
        return host.getViewFactory();
    }

    /**
     * The title bar is configured before the onActivityAttached hook runs, and only that hook
     * receives the activity argument.
     */
    public final void init(Activity activity, AUTitleBar mTitleBar, ListView lv, ViewStub emptyViewStub) {
        this.listView = lv;
        this.emptyViewStub = emptyViewStub;
        this.setupTitleBar(mTitleBar);
        this.onActivityAttached(activity);
    }

    /**
     * 刷新列表、隐藏/显示空提示视图
     */
    public final void refreshUi(final MessageListStore store) {
        // Timestamp grouping: the first item always shows its time, and each later item hides it
        // when the item it is compared with was created no more than 120000 ms later, or earlier.
        if (store.items != null) {
            List<ItemTypeModel> items = store.items;
            for (int i = 0; i < items.size(); i++) {
                ItemTypeModel item = items.get(i);
                boolean isShow = true;
                if (i != 0) {
                    ItemTypeModel preItem = items.get(i - 1);
                    // A section header directly above the item is skipped so the comparison uses
                    // the data item above it; at index 1 there is nothing further back, so the
                    // header itself is compared.
                    if (preItem.type == ItemType.Section && i >= 2) {
                        preItem = items.get(i - 2);
                    }
                    // Example: a previous gmtCreate of 1,000,000 and this one at 900,000 gives
                    // 100,000, so the time is hidden; at 850,000 the gap is 150,000 and the time
                    // is shown. A negative gap also hides it.
                    if (preItem.gmtCreate - item.gmtCreate <= 120000) {//时间
                        isShow = false;
                    }
                }
                item.isShowTime = isShow;
            }
        }

        LogCatUtil.warn(logTag, "refreshUi: listViewData= " + store.size());
        // View changes and the adapter refresh are posted to the UI thread, while the flags above
        // are set on whatever thread called refreshUi.
        ThreadHandler.getInstance().addUiTask(new Runnable() {

            @Override
            public void run() {
                // A non-empty store shows the list and hides the empty view if it was ever
                // inflated; otherwise showEmptyView swaps them.
                if (store.size() > 0) {
                    LogCatUtil.warn(logTag, "refreshUi: runOnUiThread show msg");
                    listView.setVisibility(View.VISIBLE);
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                    }
                } else {
                    showEmptyView();
                }
                // The adapter gets the same list whose isShowTime flags were just set, even when
                // that list is empty.
                getAdapter().refreshDataList(store.items);
            }
        });
        MsgboxWidgetHelper helper = host.getWidgetHelper();
        // The footer is updated through a background task queued right after the UI task.
        ThreadHandler.getInstance().addBgTask(new UpdateFooterRunnable(helper));
    }

    /**
     * Touches views directly, so it needs the UI thread; refreshUi reaches it through its posted
     * task. The first call inflates the stub and sets the subclass's empty text, and later calls
     * reuse that view.
     */
    public final void showEmptyView() {
        if (emptyView == null) {
            emptyView = emptyViewStub.inflate().findViewById(R.id.empty_view);
            AUNetErrorView au = (AUNetErrorView) emptyView.findViewById(R.id.empty_view);
            au.setTips(getEmptyText());
        }
        emptyView.setVisibility(View.VISIBLE);
        this.listView.setVisibility(View.GONE);
        MsgboxWidgetHelper helper = host.getWidgetHelper();
        // Hiding the footer goes through the UI queue after the list has been hidden.
        ThreadHandler.getInstance().addUiTask(new HideFooterRunnable(helper));
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (clickBlocked) {
            return;
        }

        MsgBoxListAdapter adapter = getAdapter();
        ItemTypeModel model = adapter.getItemModel(position);
        // Section headers carry no message, so these rows and positions without a model are
        // ignored.
        if (model == null || model.type == ItemType.Section) {
            LogCatUtil.warn(logTag, "onItemClick: click on section item");
            return;
        }

        MessageInfo messageInfo = model.messageInfo;

        // Any exception from the subclass's click handling is logged rather than thrown out of the
        // listener.
        try {
            handleItemClick(messageInfo, position);
        } catch (Exception e) {
            LogCatUtil.error(logTag, e);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (clickBlocked) {
            return false;
        }

        MsgBoxListAdapter adapter = getAdapter();
        ItemTypeModel model = adapter.getItemModel(position);
        LogCatUtil.info(logTag, "onItemLongClick : model = " + model);
        // Only data rows open the item menu; a null model or a section row does nothing.
        if (model != null && model.type != ItemType.Section) {
            showItemMenu(model, position);
        }
        // Returns true whenever clicks are not blocked, so the long press is consumed even when no
        // menu opens.
        return true;
    }

    /**
     * Does nothing by default; subclasses override it to react to screens they started.
     */
    public void onActivityResult(int requestCode, Intent data) {
        // Empty
    }

    protected abstract String getEmptyText();

    protected abstract void onActivityAttached(Activity activity);

    protected abstract void showBillMenu(PayHelperConfigResPB config);

    protected abstract void handleItemClick(MessageInfo messageInfo, int cellIndex);

    protected abstract void setupTitleBar(AUTitleBar titleBar);

    protected abstract void showItemMenu(ItemTypeModel model, int position);
}
