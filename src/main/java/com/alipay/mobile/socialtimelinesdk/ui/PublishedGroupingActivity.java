/*
 * Lets the user choose who can see a post, and returns that choice to the caller. It reads the
 * intent's `rangeType` and `old_data`, then builds the top-level range groups: two groups for the
 * tiny-goal scope and four otherwise. User labels are queried in `loadLabels`, which is meant to
 * run off the UI thread, and are then shown as children by `showLabels` on the UI thread. A
 * label-change observer runs the same load-and-show path again whenever labels change. The
 * Complete button returns `groupingModel.returnData` as `result_data` with `RESULT_OK`. It refuses
 * instead when a `prat_visible` or `prat_gone` range has no labels chosen.
 */
package com.alipay.mobile.socialtimelinesdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.SocialLabelInfo;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.socialtimelinesdk.R;
import com.alipay.mobile.socialtimelinesdk.adapter.PublishedExpandableListAdapter;
import com.alipay.mobile.socialtimelinesdk.data.GroupingData;
import com.alipay.mobile.socialtimelinesdk.data.GroupingListModel;
import com.alipay.mobile.socialtimelinesdk.utils.PubParamsHelper;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.List;

/**
 * @Description: 发布的时候选择范围界面
 */
@EActivity(resName = "layout_published_activity")
public class PublishedGroupingActivity extends BaseFragmentActivity {

    /**
     * Shared state for the page: the groups, the label children and `returnData`, which is the
     * selection being built. The same instance goes to the adapter and is read by the confirm
     * listener, so edits made in the list show up in what gets returned.
     */
    private final GroupingListModel groupingModel = new GroupingListModel();

    @ViewById(resName = "published_title_bar")
    protected APTitleBar titleBar;

    @ViewById(resName = "published_list")
    protected ExpandableListView listView;

    private PublishedExpandableListAdapter adapter;
    /**
     * Taken from the intent's `rangeType` extra and compared with `PubParamsHelper.tinyGoalScope`
     * to pick which set of groups to offer.
     */
    private String rangeType;

    private DataSetNotificationService notificationService;
    /**
     * Registered in `setupPage` and unregistered in `onDestroy`, so it receives label changes for
     * the life of the page.
     */
    private LabelChangeObserver labelObserver;

    private SocialSdkContactService contactService;

    /**
     * Called by the adapter from the label area. It opens label management, passing `actionType`
     * `userLabel`.
     */
    private PublishedExpandableListAdapter.PublishedAdapterListener adapterListener = new PublishedExpandableListAdapter.PublishedAdapterListener() {
        @Override
        public final void onLabelsChanged() {
            Bundle bundleData = new Bundle();
            bundleData.putString("actionType", "userLabel");
            // When the model reports no labels, the `create_label` action is added as well.
            if(groupingModel.getLabelCount() <= 0){
                bundleData.putString("action", "create_label");
            }
            //进入标签管理
            AlipayApplication.getInstance().getMicroApplicationContext().startApp("", "20000952", bundleData);
        }
    };

    /**
     * Runs once views are bound. `initReturnData` must come before `initWrapperData`, and `range`
     * is read only after both, so it holds the selection carried in by `old_data`.
     */
    @AfterViews
    protected final void setupPage() {
        String range;
        GroupingListModel.GroupingInfoModelWrapper model;

        Intent intent = getIntent();

        rangeType = intent.getStringExtra("rangeType");
        groupingModel.initReturnData((GroupingData) intent.getSerializableExtra("old_data"));
        groupingModel.initWrapperData();
        // Kept so the group of the previous selection can be expanded once the labels have loaded.
        range = groupingModel.returnData.range;

        notificationService = (DataSetNotificationService) AlipayApplication.getInstance()
            .getMicroApplicationContext().findServiceByInterface(DataSetNotificationService.class.getName());

        contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());

        labelObserver = new LabelChangeObserver();
        // Any change notified on this label URI triggers `loadLabels` again through
        // `LabelChangeObserver`.
        notificationService.registerContentObserver(Uri.parse("content://contactsdb/user_label"), true, labelObserver);

        titleBar.setGenericButtonVisiable(true);
        titleBar.setGenericButtonText(getResources().getString(R.string.complete));
        titleBar.setTitleText(getResources().getString(R.string.published_grouping_title));
        titleBar.setGenericButtonListener(confirmListener);
        titleBar.getGenericButtonLeftLine().setVisibility(View.GONE);
        //判断是否是小目标，需要单独处理范围
        if(TextUtils.equals(rangeType, PubParamsHelper.tinyGoalScope)){
            // Tiny-goal scope offers only `all_friend_tinygoal` and `private`. The groups are
            // added in this order before any labels load.
            model = new GroupingListModel.GroupingInfoModelWrapper();
            model.groupId = "all_friend_tinygoal";
            model.groupName = getResources().getString(R.string.published_grouping_range_all_friend);
            groupingModel.addGroupingData(model);

            model = new GroupingListModel.GroupingInfoModelWrapper();
            model.groupId = "private";
            model.groupName = getResources().getString(R.string.published_grouping_range_private);
            groupingModel.addGroupingData(model);
        }else{
            // Default scope offers `public`, `private`, `prat_visible` and `prat_gone`. The last
            // two are the ids the confirm listener checks for an empty label choice.
            model = new GroupingListModel.GroupingInfoModelWrapper();
            model.groupId = "public";
            model.groupName = getResources().getString(R.string.published_grouping_range_all);
            groupingModel.addGroupingData(model);

            model = new GroupingListModel.GroupingInfoModelWrapper();
            model.groupId = "private";
            model.groupName = getResources().getString(R.string.published_grouping_range_private);
            groupingModel.addGroupingData(model);

            model = new GroupingListModel.GroupingInfoModelWrapper();
            model.groupId = "prat_visible";
            model.groupName = getResources().getString(R.string.published_grouping_range_prat_visible);
            groupingModel.addGroupingData(model);

            model = new GroupingListModel.GroupingInfoModelWrapper();
            model.groupId = "prat_gone";
            model.groupName = getResources().getString(R.string.published_grouping_range_prat_gone);
            groupingModel.addGroupingData(model);
        }

        // Called last, so every group already exists when `showLabels` creates the adapter.
        loadLabels(range);
    }

    /**
     * Runs on a background executor because the label query may be slow. It must not touch views;
     * it hands the result to `showLabels`, which runs on the UI thread.
     */
    @Background
    protected void loadLabels(String range){
        List<SocialLabelInfo> infoList = contactService.queryAllUserLabelInfos(false);

        showLabels(infoList, range);
    }

    @UiThread
    protected void showLabels(List<SocialLabelInfo> infoList, String range){
        GroupingListModel.ChildInfoModelWrapper modelWarpper;
        groupingModel.clearLabelList();
        // An empty result still leaves one child, the `editGrouping` entry appended below.
        for(SocialLabelInfo item : infoList){
            modelWarpper = new GroupingListModel.ChildInfoModelWrapper();
            modelWarpper.childId = item.labelId;
            modelWarpper.childName = item.labelName;
            modelWarpper.childTips = item.bizMemo;
            groupingModel.addLabelData(modelWarpper);
        }

        // Runs after the real labels are in but before the `editGrouping` entry is added.
        groupingModel.resetSelectLabelData();

        modelWarpper = new GroupingListModel.ChildInfoModelWrapper();
        modelWarpper.childId = "editGrouping";
        modelWarpper.childName = getResources().getString(R.string.published_grouping_range_edit_lable);
        modelWarpper.childTips = "";
        groupingModel.addLabelData(modelWarpper);

        // The first call creates the adapter and attaches it. Later calls from the observer reuse
        // it and only notify that the data changed.
        if(adapter == null){
            adapter = new PublishedExpandableListAdapter(this, listView, groupingModel, adapterListener);
            listView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }

        // Expands the group holding the selected range. A position of -1 means no match. The bound
        // check also skips any position outside the current group count, for example position 2
        // when only the two tiny-goal groups exist.
        if(!TextUtils.isEmpty(range) && groupingModel != null){
            int pos = groupingModel.getSelectGroupPos(range);
            if(pos != -1 && pos < groupingModel.getGroupCount()){
                listView.expandGroup(pos);
            }
        }
    }

    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            // `prat_gone` and `prat_visible` need at least one label in `groupingRange`. If it is
            // null or empty, an alert is shown and the page stays open. Every other range returns
            // at once.
            if ((TextUtils.equals(groupingModel.returnData.range, "prat_gone")
                    || TextUtils.equals(groupingModel.returnData.range, "prat_visible"))
                    && (groupingModel.returnData.groupingRange == null || groupingModel.returnData.groupingRange.isEmpty())) {
                alert(null, getString(R.string.published_finish_sel_lable_empty), getString(R.string.confirm), null, null, null);
            } else {
                Intent intent = new Intent();
                // The caller reads the selection back from the `result_data` extra.
                intent.putExtra("result_data", groupingModel.returnData);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    };

    private final class LabelChangeObserver implements DataContentObserver {
        @Override
        public final void onChanged(Uri uri, boolean selfChange, Object obj) {
            SocialLogger.info("tm", "标签变化 uri " + uri);
            // Reloads with the current `returnData.range` rather than the initial one, so after a
            // refresh the group of the latest selection is expanded.
            loadLabels(groupingModel.returnData.range);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops label notifications from reaching a destroyed page.
        notificationService.unregisterContentObserver(labelObserver);
    }
}
