/*
 * Shows a tappable list of chat groups and acts on the tapped group according to the launching
 * intent's extras. afterViews sets the title, looks up the image service and starts loadData.
 * loadData builds the list from recent-session groups followed by contact groups not already
 * listed, then calls initListView, which shows either the list or the no-group tip. A tap either
 * returns the GroupInfo, returns its member ids, opens a group-member picker whose selection is
 * returned, or starts another app with the group id. The annotations mark loadData for a
 * background thread and initListView for the UI thread.
 */
package com.alipay.mobile.socialcontactsdk.contact.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.adapter.SelectChatRoomAdapter;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@EActivity(resName = "layout_share_select_chatroom")
public class SelectChatRoomActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    @ViewById(resName = "chatRoomList")
    protected APListView chatRoomList;
    /**
     * Filled only by loadData, with recent groups first, and handed as-is to the adapter; it is
     * never cleared.
     */
    private final ArrayList<GroupInfo> groupInfos = new ArrayList();
    /**
     * Set in afterViews and used by initListView, so afterViews must run before loadData reaches
     * initListView.
     */
    protected MultimediaImageService imageService;
    @ViewById(resName = "tips_no_chat_room")
    protected APTextView tipsNoChatRoom;
    @ViewById(resName = "title")
    protected APTitleBar titleBar;

    @AfterViews
    public final void afterViews() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "afterViews()", new Class[0], Void.TYPE).isSupported) {
            // The view fields are bound before this annotated method runs, so titleBar is already
            // set here.
            this.titleBar.setTitleText(getString(R.string.title_select_chatroom));
            // Looked up before loadData starts, because initListView calls optimizeView on it.
            this.imageService = (MultimediaImageService) this.mApp.getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
            loadData();
        }
    }

    @Background
    public void loadData() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "loadData()", new Class[0], Void.TYPE).isSupported) {
            // Both data sources come from UserIndependentCache lookups by class.
            RecentSessionDaoOp recentSessionDaoOp = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
            List<GroupInfo> recentsessionGroups = new ArrayList();
            // loadRecentGroups fills the list passed in rather than returning one.
            recentSessionDaoOp.loadRecentGroups(recentsessionGroups);
            for (GroupInfo item : recentsessionGroups) {
                // Null entries from the recent sessions are dropped.
                if (item != null) {
                    this.groupInfos.add(item);
                }
            }
            // A null result means there are no contact groups to add.
            ArrayList<GroupInfo> contactGroups = (ArrayList) UserIndependentCache.getCacheObj(GroupInfoDaoOp.class).queryGroupsInContact();
            if (contactGroups != null) {
                for (GroupInfo item2 : contactGroups) {
                    // Duplicates are dropped using GroupInfo's equals, so a group already taken
                    // from recents keeps its earlier position. For example, recents [A, B] and
                    // contacts [B, C] give [A, B, C].
                    if (!this.groupInfos.contains(item2)) {
                        this.groupInfos.add(item2);
                    }
                }
            }
            // Called at the end of the background work, so the list is complete before the UI
            // shows it.
            initListView();
        }
    }

    @UiThread
    public void initListView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initListView()", new Class[0], Void.TYPE).isSupported) {
            // With no groups, the list is hidden (GONE, 8) and the tip is shown (VISIBLE, 0); no
            // adapter or click listener is set in that case.
            if (this.groupInfos.isEmpty()) {
                this.chatRoomList.setVisibility(8);
                this.tipsNoChatRoom.setVisibility(0);
            } else {
                this.chatRoomList.setAdapter(new SelectChatRoomAdapter(this, this.groupInfos, this.imageService));
                this.chatRoomList.setOnItemClickListener(this);
            }
            // Runs in both branches, including when the list is hidden and has no adapter.
            this.imageService.optimizeView(this.chatRoomList, null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "onItemClick(android.widget.AdapterView,android.view.View,int,long)", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            // getIntExtra returns -1 when the extra is absent, so this branch needs either handle
            // type 4 or select_group_type "type_group_info".
            if (4 == getIntent().getIntExtra("extra_handle_type", -1) || TextUtils.equals("type_group_info", getIntent().getStringExtra("select_group_type"))) {
                Intent data = new Intent();
                // The adapter item is returned whole as a Serializable GroupInfo with result code
                // -1 (RESULT_OK).
                data.putExtra("groupInfo", (Serializable) parent.getAdapter().getItem(position));
                setResult(-1, data);
                finish();
            } else if (TextUtils.equals("type_import_group_members", getIntent().getStringExtra("select_group_type"))) {
                Intent intent = new Intent();
                // Only the tapped group's member id list is returned, cast to ArrayList for the
                // extra.
                intent.putStringArrayListExtra("groupMemberIds", (ArrayList) ((GroupInfo) parent.getAdapter().getItem(position)).groupMemberIds);
                setResult(-1, intent);
                finish();
            } else if (TextUtils.equals("type_select_group_members", getIntent().getStringExtra("select_group_type"))) {
                // Opens the member picker for the tapped group; with_index is passed as true.
                Bundle params = new Bundle();
                params.putString("group_id", ((GroupInfo) parent.getAdapter().getItem(position)).groupId);
                params.putBoolean("with_index", true);
                ((SocialSdkContactService) this.mApp.getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName())).selectMultiMemberFromGroup(params, new NextOperationCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean handleNextOperation(int operation, final Activity activity, View view, List<ContactAccount> list) {
                        boolean z = false;
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(operation), activity, view, list}, this, changeQuickRedirect, false, "handleNextOperation(int,android.app.Activity,android.view.View,java.util.List)", new Class[]{Integer.TYPE, Activity.class, View.class, List.class}, Boolean.TYPE);
                        if (result.isSupported) {
                            return ((Boolean) result.result).booleanValue();
                        }
                        // Operation 2 returns true without sending anything back. Any other
                        // operation with a null or empty list also returns true. For example,
                        // operation 1 with three accounts calls callBackGroupMembers and returns
                        // false.
                        if (operation != 2) {
                            if (list == null || list.isEmpty()) {
                                z = true;
                            } else {
                                SelectChatRoomActivity.this.callBackGroupMembers(list);
                            }
                        } else {
                            z = true;
                        }
                        return z;
                    }
                });
            } else {
                // If none of the extras match, the screen stays open and another app is started
                // with the group id as tUserId and tUserType "2".
                Bundle bundle = new Bundle();
                bundle.putString("tUserId", ((GroupInfo) parent.getAdapter().getItem(position)).groupId);
                bundle.putString("tUserType", "2");
                this.mApp.getMicroApplicationContext().startApp(this.mApp.getAppId(), "20000167", bundle);
            }
        }
    }

    /**
     * Returns the selected accounts as a Serializable extra with result -1 and closes this screen.
     */
    private void callBackGroupMembers(List<ContactAccount> list) {
        if (!PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, "callBackGroupMembers(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            Intent data = new Intent();
            data.putExtra("groupMembers", (Serializable) list);
            setResult(-1, data);
            finish();
        }
    }
}
