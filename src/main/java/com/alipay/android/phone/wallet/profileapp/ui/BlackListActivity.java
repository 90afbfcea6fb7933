/*
 * Shows blacklisted accounts in a list and lets the user open one's profile or remove it from the
 * blacklist. init registers a content observer and binds the adapter. It first shows the blacked
 * accounts already stored in the account DAO, then fetches the server blacklist, writes it into
 * the DAO and reads it back. Every display therefore comes from the DAO's blacked query. The
 * annotations ask for loading to run in the background and display on the UI thread; the
 * BlackListActivity_ subclass carries that out. Removal goes from a long-press menu through an
 * executor task and an RPC, then updates the DAO.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.wallet.profileapp.ProfileAppResources;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.util.SocialSimpleToast;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;
import com.alipay.mobile.socialcommonsdk.api.util.SocialCommonUtils;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobilerelation.biz.shared.req.SetBlackedReq;
import com.alipay.mobilerelation.biz.shared.resp.GetBlackListResult;
import com.alipay.mobilerelation.biz.shared.rpc.AlipayRelationManageService;
import com.alipay.mobilerelation.biz.shared.rpc.AlipayRelationQueryService;
import com.alipay.mobilerelation.common.service.facade.result.BaseResult;
import com.alipay.mobilerelation.core.model.friend.BlackedFriend;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

@EActivity(resName = "layout_blacklist")
public class BlackListActivity extends BaseProfileActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * After each showBlackList call exactly one of blackListView and errorPage is visible.
     */
    @ViewById(resName = "blacklist")
    protected APListView blackListView;
    /**
     * Created in init; showBlackList replaces its accounts list as a whole.
     */
    private BlackListAdapter adapter;
    /**
     * Registered in init and unregistered in onDestroy with this same instance; each change
     * notification reloads the list from the DAO.
     */
    private DataContentObserver contentObserver = new DataContentObserver() {
        @Override
        public final void onChanged(Uri uri, boolean z, Object obj) {
            BlackListActivity.this.refreshBlackList();
        }
    };
    @ViewById(resName = "black_error_page")
    protected AUNetErrorView errorPage;
    /**
     * Acquired on the first remove choice and reused for every later removal.
     */
    private ThreadPoolExecutor executor;
    private DataSetNotificationService notificationService;
    private AliAccountDaoOp accountDao;

    /**
     * Posts to the UI thread because it is called both from the long-click handler and from the
     * executor thread that runs the removal RPC.
     */
    private void showRemoveFailedToast() {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                SocialSimpleToast.showToast(BlackListActivity.this, BlackListActivity.this.getString(ProfileAppResources.StringResources.remove_from_blacklist_fail), 0);
            }
        });
    }

    /**
     * Needs blackListView and errorPage already bound, because it attaches the adapter and
     * listeners to them.
     */
    @AfterViews
    protected final void init() {
        this.pageType = 4;
        this.accountDao = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        this.notificationService = (DataSetNotificationService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(DataSetNotificationService.class.getName());
        SocialLogger.info("pfap_", "register:" + "content://contactsdb/ali_account");
        // The true flag also delivers changes to URIs below this one, so any ali_account change
        // triggers refreshBlackList.
        this.notificationService.registerContentObserver(Uri.parse("content://contactsdb/ali_account"), true, this.contentObserver);
        this.adapter = new BlackListAdapter(this);
        this.blackListView.setAdapter(this.adapter);
        this.blackListView.setOnItemClickListener(this);
        this.blackListView.setOnItemLongClickListener(this);
        // refreshBlackList shows what the DAO already holds without a network call; loadBlackList
        // then brings in server data, and both end in showBlackList.
        refreshBlackList();
        loadBlackList();
    }

    @UiThread
    protected void showBlackList(List<ContactAccount> list) {
        // Null and empty lists are treated alike: the list is hidden and the error view shows the
        // empty-blacklist tip with no action.
        if (list == null || list.isEmpty()) {
            this.errorPage.setVisibility(View.VISIBLE);
            this.errorPage.resetNetErrorType(17);
            this.errorPage.setNoAction();
            this.errorPage.setTips(getString(ProfileAppResources.StringResources.profile_blacklist_empty));
            this.blackListView.setVisibility(View.GONE);
            return;
        }
        this.blackListView.setVisibility(View.VISIBLE);
        BlackListAdapter blackListAdapter = this.adapter;
        // The adapter keeps this list object itself, not a copy; notifyDataSetChanged makes the
        // list view query getCount and getView again.
        blackListAdapter.accounts = list;
        blackListAdapter.notifyDataSetChanged();
        this.errorPage.setVisibility(View.GONE);
    }

    @Background
    protected void loadBlackList() {
        try {
            AlipayRelationQueryService alipayRelationQueryService = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(AlipayRelationQueryService.class);
            GetBlackListResult blackList = alipayRelationQueryService.getBlackList();
            // Only a non-null result with resultCode 100 and a non-null friend list is used;
            // otherwise nothing is written or shown, and the screen keeps whatever
            // refreshBlackList displayed.
            if (blackList != null && blackList.resultCode == 100 && blackList.blackedFriends != null) {
                List<ContactAccount> arrayList = new ArrayList<>();
                for (BlackedFriend blackedFriend : blackList.blackedFriends) {
                    // Blacked users who are also friends are skipped, e.g. a response of three
                    // entries where one has friend set yields two accounts.
                    if (!blackedFriend.friend) {
                        ContactAccount contactAccount = new ContactAccount();
                        contactAccount.userId = blackedFriend.userId;
                        contactAccount.nickName = blackedFriend.nickName;
                        contactAccount.remarkName = blackedFriend.remarkName;
                        contactAccount.headImageUrl = blackedFriend.headImg;
                        contactAccount.account = blackedFriend.alipayAccount;
                        contactAccount.blacked = true;
                        arrayList.add(contactAccount);
                    }
                }
                // The DAO is refreshed with the filtered list and then queried by its blacked
                // flag, so the screen shows the DAO's result rather than arrayList itself.
                this.accountDao.refreshDataSourceFromBlacklist(arrayList);
                showBlackList(this.accountDao.loadCertainFriendList("blacked", Boolean.valueOf(true)));
            }
        } catch (RpcException e) {
            throw e;
        }
    }

    /**
     * Reads only locally stored accounts whose blacked flag is true.
     */
    @Background
    protected void refreshBlackList() {
        showBlackList(this.accountDao.loadCertainFriendList("blacked", Boolean.valueOf(true)));
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops change notifications from starting reloads on a destroyed
        // activity.
        this.notificationService.unregisterContentObserver(this.contentObserver);
        super.onDestroy();
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // This is the same ContactAccount object the adapter holds, so setting sourceDec below
        // also changes the list's entry.
        ContactAccount contactAccount = (ContactAccount) adapterView.getAdapter().getItem(position);
        SocialSdkContactService socialSdkContactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
        Bundle bundle = new Bundle();
        contactAccount.sourceDec = "by_blacklist";
        bundle.putSerializable("key_aliaccount", contactAccount);
        socialSdkContactService.openPersonalProfilePage(bundle);
    }

    @Override // android.widget.AdapterView.OnItemLongClickListener
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        final ContactAccount contactAccount = (ContactAccount) adapterView.getAdapter().getItem(i);
        // A null entry in the list cannot be removed, so the failure toast is shown and no menu
        // opens.
        if (contactAccount == null) {
            SocialLogger.error("pfap_BlackListActivity", "contactAccount is null");
            showRemoveFailedToast();
        } else {
            List<SingleChoiceContextMenu.MenuItem> arrayList = new ArrayList<>();
            SingleChoiceContextMenu.MenuItem menuItem = new SingleChoiceContextMenu.MenuItem();
            // Id 1 is the only menu item and the only case the removal switch below handles; any
            // other id does nothing.
            menuItem.mItemId = 1;
            menuItem.mItemText = getString(ProfileAppResources.StringResources.remove_from_blacklist);
            arrayList.add(menuItem);
            new SingleChoiceContextMenu(this).showDialog(null, arrayList, new SingleChoiceContextMenu.ItemChoiceSelectListener() {
                @Override // com.alipay.mobile.personalbase.view.SingleChoiceContextMenu.ItemChoiceSelectListener
                public final void onItemClick(final int i) {
                    if (contactAccount == null) {
                        BlackListActivity.this.showRemoveFailedToast();
                        return;
                    }
                    if (BlackListActivity.this.executor == null) {
                        BlackListActivity.this.executor = ((TaskScheduleService) BlackListActivity.this.findServiceByInterface(TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
                    }
                    BlackListActivity.this.executor.execute(new Runnable() {
                        @Override
                        public final void run() {
                            switch (i) {
                                case 1:
                                    try {
                                        AliAccountDaoOp aliAccountDaoOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
                                        // The progress dialog is shown from the executor thread,
                                        // and the finally block dismisses it on every path,
                                        // including the early return after a failed result.
                                        BlackListActivity.this.showProgressDialog(null);
                                        SetBlackedReq setBlackedReq = new SetBlackedReq();
                                        setBlackedReq.targetUserId = contactAccount.userId;
                                        setBlackedReq.alipayAccount = contactAccount.account;
                                        // blacked false asks the server to take this account off
                                        // the blacklist.
                                        setBlackedReq.blacked = false;
                                        BaseResult blacked = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(AlipayRelationManageService.class).setBlacked(setBlackedReq);
                                        // A null result or any code other than 100 counts as
                                        // failure; the account object and the DAO stay unchanged.
                                        if (blacked == null || blacked.resultCode != 100) {
                                            BlackListActivity.this.showRemoveFailedToast();
                                            return;
                                        }
                                        SocialLogger.info("pfap_BlackListActivity", "remove from blacklist rpc resultCode：" + blacked.resultCode);
                                        // Both the local object and the DAO row are marked as not
                                        // blacked; the displayed list is not edited here and
                                        // changes only when it is next read from the DAO.
                                        contactAccount.blacked = false;
                                        aliAccountDaoOp.updateCertainFriendStatus(contactAccount.userId, "blacked", false);
                                    } catch (RpcException e) {
                                        SocialLogger.info("pfap_BlackListActivity", e.getMessage());
                                        throw e;
                                    } finally {
                                        BlackListActivity.this.dismissProgressDialog();
                                    }
                                    break;
                            }
                        }
                    });
                }
            });
        }
        // Returning true consumes the long press, so the list view does not also deliver an item
        // click for it.
        return true;
    }

    /**
     * Starts with an empty list, so getCount is 0 until the first showBlackList call.
     */
    private static class BlackListAdapter extends BaseAdapter {
        List<ContactAccount> accounts = new ArrayList<>();
        private Context context;
        private MultimediaImageService imageService;

        public BlackListAdapter(Context context) {
            this.context = context;
            this.imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
        }

        @Override
        public int getCount() {
            return this.accounts.size();
        }

        @Override
        public Object getItem(int position) {
            return this.accounts.get(position);
        }

        @Override
        public long getItemId(int i) {
            // Ids are just positions, so they are not stable across list replacements.
            return (long) i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ItemHolder itemHolder;
            // A new row is inflated only when there is no recycled view; recycled rows reuse the
            // holder stored in their tag.
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(ProfileAppResources.LayoutResources.blacklist_item, (ViewGroup) null);
                itemHolder = new ItemHolder((byte) 0);
                itemHolder.icon = (APImageView) view.findViewById(ProfileAppResources.IdResources.iv_icon);
                itemHolder.name = (APTextView) view.findViewById(ProfileAppResources.IdResources.tv_name);
                view.setTag(itemHolder);
            } else {
                itemHolder = (ItemHolder) view.getTag();
            }
            ContactAccount contactAccount = (ContactAccount) getItem(position);
            // The avatar comes from the account's head image URL through the image service; the
            // default account drawable and the userId are passed with it.
            SocialCommonUtils.loadUserIcon(this.imageService, contactAccount.headImageUrl, itemHolder.icon, this.context.getResources().getDrawable(ProfileAppResources.DrawableResources.default_account_icon), contactAccount.userId);
            itemHolder.name.setText(contactAccount.getDisplayName());
            return view;
        }
    }

    /**
     * Holds a row's icon and name views in the row's tag, so rebinding a recycled row needs no
     * findViewById calls.
     */
    private static final class ItemHolder {
        APImageView icon;
        APTextView name;

        private ItemHolder() {
        }

        ItemHolder(byte b) {
            this();
        }
    }
}
