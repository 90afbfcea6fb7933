/*
 * Lets the user pick several group chats as share targets and hands them back to the caller as the
 * activity result. setupViews seeds the selection map from the targets passed in, reads the
 * selection limit, wires the confirm button and starts loadGroups. loadGroups gathers recent
 * groups and then contact groups off the main thread and ends by calling updateList, which fills
 * the list on the UI thread. onItemClick toggles entries in the shared selectedTargets map, and
 * the confirm button returns that map's values in order.
 */
package com.alipay.mobile.socialshare.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobile.socialshare.ShareResources;
import com.alipay.mobile.socialshare.adapter.GroupSelectAdapter;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@EActivity(resName = "layout_share_select_chatroom")
public class MultiSelectChatRoomActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewById(resName = "title")
    protected AUTitleBar titleBar;

    @ViewById(resName = "chatRoomList")
    protected APListView roomListView;

    @ViewById(resName = "tips_no_chat_room")
    protected APTextView emptyTipsView;

    protected MultimediaImageService imageService;
    private GroupSelectAdapter chatRoomAdapter;

    /**
     * Holds every group shown in the list, each at most once as judged by equals; filled only by
     * loadGroups and handed to the adapter by updateList.
     */
    private final ArrayList<GroupInfo> groupInfos = new ArrayList<GroupInfo>();
    /**
     * Selection keyed by target id, with insertion order kept, so the returned list follows the
     * order in which targets were first picked. An id appears at most once, so a duplicate id in
     * the incoming extra keeps the later entry's value.
     */
    public LinkedHashMap<String, ShareTarget> selectedTargets = new LinkedHashMap<String, ShareTarget>();
    /**
     * Upper bound on the selection size when adding by tap; always positive once setupViews has
     * run.
     */
    private int maxSelectCount;

    @AfterViews
    public final void setupViews() {
        titleBar.setTitleText(getString(ShareResources.StringRes2.title_select_chatroom));

        imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());

        // Targets already chosen by the caller arrive under the same key that the result goes back
        // out under, so a reopened picker starts with the earlier selection.
        ArrayList<ShareTarget> chosenTargets = (ArrayList<ShareTarget>) getIntent().getSerializableExtra(
                "extra_chose_targets");
        for (ShareTarget chosenTarget : chosenTargets) {
            selectedTargets.put(chosenTarget.getTargetId(), chosenTarget);
        }
        // A missing extra gives 9, and zero or a negative value is also replaced by 9; for example
        // 0 becomes 9, while 3 stays 3.
        maxSelectCount = getIntent().getIntExtra("extra_max_select_count", 9);
        if (maxSelectCount <= 0) {
            maxSelectCount = 9;
        }

        titleBar.setRightButtonText(getString(ShareResources.StringRes2.confirm));
        // Confirm is enabled only when something is already selected; the count is added to its
        // label later, in updateList.
        titleBar.setRightButtonEnabled(selectedTargets.size() > 0);
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                // Copied into an ArrayList so the selection, in map order, can travel as a
                // serializable extra.
                ArrayList<ShareTarget> selectedTargetList = new ArrayList<ShareTarget>();
                for (ShareTarget target : selectedTargets.values()) {
                    selectedTargetList.add(target);
                }
                result.putExtra("extra_chose_targets", selectedTargetList);
                setResult(Activity.RESULT_OK, result);
                finish();
            }
        });

        // Runs last so the title bar, limit and selection are ready before updateList reads them.
        loadGroups();
    }

    @Background
    protected void loadGroups() {
        // Recent-session groups are added first, so they keep their place ahead of contact groups;
        // null entries are dropped and a group already present is skipped.
        RecentSessionDaoOp recentSessionDaoOp = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
        List<GroupInfo> recentGroupInfos = new ArrayList<GroupInfo>();
        recentSessionDaoOp.loadRecentGroups(recentGroupInfos);
        for (GroupInfo groupInfo : recentGroupInfos) {
            if (groupInfo != null && !groupInfos.contains(groupInfo)) {
                groupInfos.add(groupInfo);
            }
        }

        // Contact groups fill in after the recent ones, and a group found in both stays at its
        // recent position: recent [A, B] plus contacts [B, C] gives [A, B, C].
        GroupInfoDaoOp groupInfoDaoOp = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class);
        List<GroupInfo> groupsInContacts = groupInfoDaoOp.queryGroupsInContact();
        for (GroupInfo groupInfo : groupsInContacts) {
            if (groupInfo != null && !groupInfos.contains(groupInfo)) {
                groupInfos.add(groupInfo);
            }
        }

        // Hands off to the UI thread, since the list and title views must be touched there.
        updateList();
    }

    @UiThread
    protected void updateList() {
        // With no groups at all the list is hidden and the empty tip shown; no item listener is
        // set, so the selection cannot change on this screen.
        if (!groupInfos.isEmpty()) {
            chatRoomAdapter = new GroupSelectAdapter(this, groupInfos, imageService);
            roomListView.setAdapter(chatRoomAdapter);
            roomListView.setOnItemClickListener(this);
        } else {
            roomListView.setVisibility(View.GONE);
            emptyTipsView.setVisibility(View.VISIBLE);
        }
        imageService.optimizeView(roomListView, null);

        // The label shows the current count, so two selected targets format the confirm string
        // with "2"; with none the plain label returns and the button is disabled, matching the
        // rule in onItemClick.
        if (selectedTargets.size() > 0) {
            titleBar.setRightButtonText(String.format(getString(ShareResources.StringRes2.format_share_confirm), selectedTargets.size() + ""));
            titleBar.setRightButtonEnabled(true);
        } else {
            titleBar.setRightButtonText(getString(ShareResources.StringRes2.confirm));
            titleBar.setRightButtonEnabled(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点选
        GroupInfo groupInfo = (GroupInfo) parent.getAdapter().getItem(position);
        // A tap on a selected group deselects it regardless of the limit, so the user can always
        // get back below maxSelectCount.
        if (selectedTargets.containsKey(groupInfo.groupId)) {
            selectedTargets.remove(groupInfo.groupId);
        } else {
            // Adding is allowed only below the limit: with a limit of 9 and 9 already selected,
            // the tap shows an alert naming 9 and leaves the selection unchanged.
            if (selectedTargets.size() < maxSelectCount) {
                ShareTarget target = new ShareTarget();
                // group target
                target.setTargetType(2);
                target.setTargetId(groupInfo.groupId);
                // Falls back to the alias when the group name is null or empty.
                target.setTargetName(TextUtils.isEmpty(groupInfo.groupName) ? groupInfo.aliasGroupName : groupInfo.groupName);
                target.setTargetLogo(groupInfo.groupImg);
                target.setMemberCount(groupInfo.groupMemberIds.size());
                selectedTargets.put(groupInfo.groupId, target);
            } else {
                alert(null, String.format(getString(ShareResources.StringRes2.tips_multi_max_format),
                        maxSelectCount + ""), getString(ShareResources.StringRes2.confirm), null, null, null);
            }
        }
        // The adapter exists only when the list was non-empty; refreshing it redraws the rows
        // after the selection changed.
        if (null != chatRoomAdapter)
            chatRoomAdapter.notifyDataSetChanged();

        // Same label and enable rule as updateList, re-applied after every tap.
        if (selectedTargets.size() > 0) {
            titleBar.setRightButtonText(String.format(getString(ShareResources.StringRes2.format_share_confirm), selectedTargets.size() + ""));
            titleBar.setRightButtonEnabled(true);
        } else {
            titleBar.setRightButtonText(getString(ShareResources.StringRes2.confirm));
            titleBar.setRightButtonEnabled(false);
        }
    }
}
