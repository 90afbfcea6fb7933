/*
 * Shows the member list of one community (group) in a pull-to-refresh list and offers three ways
 * to invite new members from the title bar button. onCreate reads the group details from the
 * launching Intent, builds the list adapter, shows any cached members and then asks MemberLoader
 * for fresh data. MemberLoader reports back through the CommunityMembersCallback methods. A first
 * page replaces the list and is written to the cache; a later page is appended. The last response
 * is kept in membersResp, and requestMore hands it back to the loader to fetch the page after it.
 */
package com.alipay.mobile.group.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.antui.dialog.PopMenuItem;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APDefaultPullRefreshOverView;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APOverView;
import com.alipay.mobile.commonui.widget.APPullRefreshView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.group.R;
import com.alipay.mobile.group.app.GroupApp;
import com.alipay.mobile.group.proguard.memberview.CommunityMembersCallback;
import com.alipay.mobile.group.proguard.presenter.MemberLoader;
import com.alipay.mobile.group.util.BehaviorTracker;
import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobile.group.view.adapter.MemberListAdapter;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryCommunityMembersResp;

import java.util.ArrayList;

/**
 * Acts as the loader's result callback and as the adapter's paging listener, so both helpers are
 * constructed with this activity.
 */
public class GroupMemberActivity extends BaseActivity implements CommunityMembersCallback, MemberListAdapter.LoadListener {
    /** log tag */
    private static final String TAG = "GroupMemberActivity";

    /** refresh view */
    private APPullRefreshView refreshView;

    /**
     * Inflated once in onCreate and handed to the pull-refresh view each time it asks its listener
     * for an over view.
     */
    APOverView overView;

    /**
     * adapter
     */
    private MemberListAdapter memberAdapter;

    /**
     * Passed to the adapter, and used as the group name for the QR code page and for token
     * sharing.
     */
    private String sceneName;

    /**
     * Read from the "MY_SCENE_NAME" extra and only passed on to the adapter.
     */
    private String mySceneName;

    /**
     * member limit text, used as the invite dialog title
     */
    private String memberLimitText;

    /**
     * query group members with the giving group id
     */
    MemberLoader memberLoader;

    /**
     * query group members resp
     */
    private QueryCommunityMembersResp membersResp = null;

    /**
     * group id
     */
    String communityId;

    /**
     * logo url
     */
    private String logoUrl;

    /**
     * Who send invitation.
     */
    private String fromUserId = "";

    /**
     *  Is the member loaded.
     */
    private boolean membersLoaded = false;

    /**
     * The adapter calls this when it needs the next page; the previous response and false (not a
     * refresh) are passed so the loader can continue after the page already shown.
     */
    @Override
    public void requestMore() {
        if (memberLoader != null) {
            memberLoader.loadMembers(communityId, membersResp, false);
        }
    }

    /**
     * True only when a response exists and its end flag is present and false; before the first
     * load, or when end is null, paging stops.
     */
    @Override
    public boolean hasMoreData() {
        return membersResp != null && membersResp.end != null && !membersResp.end;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化成员列表,并设置APTitleBar
        setContentView(R.layout.activity_member_list);
        // The loader needs a GroupApp, so any other host application closes the page before views
        // are set up.
        if (!(mApp instanceof GroupApp)) {
            LogCatUtil.error(TAG, "current mApp is not GroupApp, so finish");
            finish();
        } else {
            if (memberLoader == null) {
                memberLoader = new MemberLoader(this, this, (GroupApp) mApp);
            }
            Intent intent = getIntent();
            if (intent != null) {
                // Any extra that is absent comes back as null; fromUserId then replaces its ""
                // default with null.
                try {
                    fromUserId = intent.getStringExtra("fromUserId");
                    communityId = intent.getStringExtra("communityId");
                    sceneName = intent.getStringExtra("sceneName");
                    mySceneName = intent.getStringExtra("MY_SCENE_NAME");
                    memberLimitText = intent.getStringExtra("memberLimitText");
                    logoUrl = intent.getStringExtra("logoUrl");
                } catch (Throwable e) {
                    LogCatUtil.error(TAG, e);
                }
            }

            APTitleBar navBar = (APTitleBar) findViewById(R.id.member_list_title_bar);
            navBar.setGenericButtonIconResource(R.drawable.member_invite);
            navBar.setGenericButtonListener(inviteClickListener);
            APListView memberListView = (APListView) findViewById(R.id.member_list);
            refreshView = (APPullRefreshView) findViewById(R.id.member_list_pull_refresh);
            overView = (APDefaultPullRefreshOverView) LayoutInflater.from(this).inflate(com.alipay.mobile.ui.R.layout.ap_framework_pullrefresh_overview, null);

            // The adapter gets this activity both as context and as its LoadListener, which is how
            // requestMore and hasMoreData get called.
            memberAdapter = new MemberListAdapter(this, memberListView, this, sceneName, mySceneName, communityId);
            memberListView.setAdapter(memberAdapter);

            // Pull-to-refresh is always allowed, and each pull reloads from scratch with no
            // previous response and the refresh flag set.
            refreshView.setRefreshListener(new APPullRefreshView.RefreshListener() {
                @Override
                public boolean canRefresh() {
                    return true;
                }

                @Override
                public APOverView getOverView() {
                    return overView;
                }

                @Override
                public void onRefresh() {
                    memberLoader.loadMembers(communityId, null, true);
                }
            });

            if (memberLoader != null) {
                // show cached members first, then query the latest list
                memberLoader.getMemberListFromCache(communityId);
                // membersLoaded only becomes true after onMembersLoaded has handled a first page,
                // so this call carries whatever value it holds at this point.
                memberLoader.loadMembers(communityId, null, membersLoaded);
            }

            //Track open page
            onOpenPageTracker(communityId);
        }
    }

    /**
     * The invite member button click listener.
     */
    private View.OnClickListener inviteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The insertion order of these three items fixes the positions 0, 1 and 2 handled in
            // the click switch below.
            ArrayList<PopMenuItem> popMenuItems = new ArrayList<PopMenuItem>();
            PopMenuItem item1 = new PopMenuItem(getString(R.string.invite_wallet_friend));
            PopMenuItem item2 = new PopMenuItem(getString(R.string.invite_wallet_qrcode));
            PopMenuItem item3 = new PopMenuItem(getString(R.string.invite_wallet_ivcode));

            popMenuItems.add(item1);
            popMenuItems.add(item2);
            popMenuItems.add(item3);

            AUListDialog AUListDialog;
            // The member limit text becomes the dialog title only when the launching Intent
            // supplied it; otherwise the dialog has no title.
            if (memberLimitText != null) {
                AUListDialog = new AUListDialog(memberLimitText, popMenuItems, GroupMemberActivity.this);
            } else {
                AUListDialog = new AUListDialog(popMenuItems, GroupMemberActivity.this);
            }
            AUListDialog.setOnItemClickListener(new AUListDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Position 0 invites wallet friends, 1 opens the group QR code page, and 2
                    // shares a group token together with the inviting user id.
                    switch (position) {
                        case 0:
                            GroupUtil.inviteWalletFriends(communityId);

                            //Track invite Member.
                            BehaviorTracker.trackClick("a24.b83.c1038.d1645", communityId);
                            break;
                        case 1:

                            Intent qrCodeIntent = new Intent(GroupMemberActivity.this, GroupQrCodeActivity_.class);
                            qrCodeIntent.putExtra("key_group_id", communityId);
                            qrCodeIntent.putExtra("key_group_name", sceneName);
                            qrCodeIntent.putExtra("key_group_icon", logoUrl);
                            // Started through the micro application context, with mApp as the
                            // owning application, rather than through this activity's
                            // startActivity.
                            mMicroApplicationContext.startActivity(mApp, qrCodeIntent);

                            //Track open QrCode Page.
                            BehaviorTracker.trackClick("a24.b83.c1038.d1646", communityId);
                            break;
                        case 2:
                            GroupUtil.shareGroupToken(GroupMemberActivity.this, communityId, sceneName, logoUrl,fromUserId);

                            //Track ivcode Page.
                            BehaviorTracker.trackClick("a24.b83.c1038.d1647", communityId);
                            break;
                    }
                }
            });
            AUListDialog.show();

            //Track show AUListDialog.
            BehaviorTracker.trackClick("a24.b409.c1039.d1649", communityId);
        }
    };

    @Override
    protected void onDestroy() {
        // Once the activity is destroyed, the loader is told its view is gone. The null check
        // covers the case where onCreate finished early and no loader was created.
        super.onDestroy();
        if (memberLoader != null) {
            memberLoader.detachView();
        }
    }

    /**
     * Only forwards to the superclass; no data is reloaded on resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Handles both cache and network results. The refresh spinner and footer are cleared first,
     * whatever the response holds.
     */
    @Override
    public void onMembersLoaded(QueryCommunityMembersResp rsp) {
        LogCatUtil.debug(TAG, "get rpc/cache result success, loadMemberList!");
        //成功
        refreshView.refreshFinished();
        memberAdapter.removeFooterView();
        if (rsp != null) {
            // Page 1 (for example after a pull-to-refresh) replaces the list and refreshes the
            // cache. Page 2 or later, for example, is appended, and the cache is left alone.
            if (rsp.currentPageNum == 1) {
                membersLoaded = true;
                memberAdapter.appendData(rsp.members, true);
                memberLoader.insertMemberListInCache(communityId, rsp);
            } else {
                memberAdapter.appendData(rsp.members, false);
            }
            // Stored so that hasMoreData and the next requestMore use this latest page. A null
            // response keeps the previous one.
            membersResp = rsp;
        }

        // Reported as a success even when rsp is null.
        memberAdapter.onLoadFinished(true);
    }

    @Override
    public void onMembersFailed() {
        LogCatUtil.error(TAG, "load fail");
        refreshView.refreshFinished();
        memberAdapter.onLoadFinished(false);
        refreshView.setEnablePull(true);
    }

    @Override
    public void onMembersFinished() {
        LogCatUtil.error(TAG, "Net Error");
        refreshView.refreshFinished();
        //网络错误或者服务端失败
        refreshView.setEnablePull(true);
        memberAdapter.onLoadFinished(false);
    }

    ///////////////////Operation Behavor Tracker///////////////////////////////////////

    /**
     * Track open page
     *
     * @param cid  community Id
     */
    private void onOpenPageTracker(String cid) {
        try {
            Behavor openPageBehavor = new Behavor();
            openPageBehavor.setSeedID("a24.b409.c1039.d1648");
            openPageBehavor.setUserCaseID("quanzi88888");
            openPageBehavor.setBehaviourPro("Group");
            openPageBehavor.setParam1(cid);
            LoggerFactory.getBehavorLogger().openPage(openPageBehavor);
        } catch (Throwable exception) {
            LogCatUtil.error("TrackIntegrator", exception);
        }

    }
}
