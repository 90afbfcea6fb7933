package com.alipay.mobile.chatapp.ui;

import android.widget.ArrayAdapter;

import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.util.SocialLoader;
import com.alipay.mobile.personalbase.view.CustomBladeView;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The group's managers (the group manage page hands the group over in pendingGroupInfo): the
 * master and the managers by name, or the empty view when there are none.
 */
public class GroupManagerListActivity extends BaseActivity {

    /** The group the manage page opens this page for. */
    public static GroupInfo pendingGroupInfo;

    protected APTextView emptyAccountContent;
    protected APListView contactsListView;
    protected CustomBladeView lettersBladeView;
    protected APRelativeLayout emptyView;
    protected APTitleBar titleBar;

    /** Reloads the group from the store when its data changes ($9), then redraws the list ($8). */
    final SocialLoader<Object> dataProcessor = new SocialLoader<Object>() {
        @Override
        public Object loadInBackground() {
            pendingGroupInfo = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class)
                    .getGroupInfoWithAccount(null, getIntent().getStringExtra("key_group_id"));
            runOnUiThread(new RefreshListRunnable(GroupManagerListActivity.this));
            return null;
        }

        @Override
        public void onFinish(Object result) {
        }
    };

    private ReloadGroupContentObserver contentObserver;

    public void setupViews() {
        refreshList();
        if (contentObserver == null && pendingGroupInfo != null) {
            contentObserver = new ReloadGroupContentObserver(this, pendingGroupInfo, (DataSetNotificationService)
                    AlipayApplication.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(DataSetNotificationService.class.getName()));
            contentObserver.registerDateObserver(getIntent().getStringExtra("key_group_id"));
        }
    }

    @Override
    protected void onDestroy() {
        if (contentObserver != null) {
            contentObserver.unregisterContentObserver();
        }
        super.onDestroy();
    }

    void refreshList() {
        GroupInfo groupInfo = pendingGroupInfo;
        List<String> names = new ArrayList<String>();
        if (groupInfo != null) {
            for (ContactAccount manager : groupInfo.getManagerAccounts(true)) {
                names.add(manager.getDisplayName());
            }
        }
        if (lettersBladeView != null) {
            lettersBladeView.setVisibility(android.view.View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(names.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        if (contactsListView != null) {
            contactsListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        }
    }
}
