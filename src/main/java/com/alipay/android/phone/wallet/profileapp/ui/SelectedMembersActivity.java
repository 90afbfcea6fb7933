/*
 * Lets the user view and edit a list of friends tied to one relation setting, chosen by the NAME,
 * SCOPE and SUBSCOPE intent extras. After the views are bound, initialize loads the saved user ids
 * over RPC in the background, keeps a copy as originalUserIds and shows the matching accounts in a
 * grid. Grid taps add people through a contact selector, remove them in edit mode, or open a
 * profile, and each change rebuilds currentUserIds and redraws. The Done button sends the
 * difference between the original and current ids as add and delete lists, then writes the new
 * state into local account flags and closes.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.alipay.android.phone.wallet.profileapp.ProfileAppResources.StringResources;
import com.alipay.android.phone.wallet.profileapp.adapter.ContactGridAdapter;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APGridView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobilerelation.rpc.FriendConfigRpc;
import com.alipay.mobilerelation.rpc.protobuf.RelationConfigQueryRequest;
import com.alipay.mobilerelation.rpc.protobuf.RelationConfigQueryResult;
import com.alipay.mobilerelation.rpc.protobuf.request.RelationConfigRequest;
import com.alipay.mobilerelation.rpc.protobuf.result.RelationConfigResult;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

@EActivity(resName = "selectedmembers_layout")
public class SelectedMembersActivity extends BaseProfileActivity implements AdapterView.OnItemClickListener,
    AdapterView.OnItemLongClickListener {
    /**
     * Reused on every Done tap: cleared, refilled from the current and original id lists, and
     * passed directly as the request's add and delete lists.
     */
    private ArrayList<String> addedUserIds = new ArrayList<>();
    private ArrayList<String> removedUserIds = new ArrayList<>();
    private ArrayList<String> keptUserIds = new ArrayList<>();
    @ViewById(resName = "title_bar")
    protected APTitleBar titleBar;
    @ViewById(resName = "gv_members")
    protected APGridView membersGridView;
    @ViewById(resName = "tv_hint")
    protected APTextView hintTextView;
    /**
     * Ids the grid shows now. The load and every add or remove replace this list rather than
     * editing it, and the title, Done-button and back-button checks read it.
     */
    List<String> currentUserIds = new ArrayList();
    private ContactGridAdapter adapter;
    private AliAccountDaoOp aliAccountDao;
    private DataSetNotificationService dataSetService;
    /**
     * Snapshot of the ids loaded from the server. Only the load fills it, so comparing it with
     * currentUserIds tells whether the user changed anything.
     */
    private List<String> originalUserIds = new ArrayList();
    private String scope;
    private String fromType;
    private String subScope;
    private SocialSdkContactService contactService;
    private FriendConfigRpc friendConfigRpc;
    List<ContactAccount> currentAccounts = new ArrayList();
    private List<ContactAccount> originalAccounts = new ArrayList();
    /**
     * Passed to ContactGridAdapter through its constructor; the account observer merges fresh
     * account data into this same map before redrawing.
     */
    private final HashMap<String, ContactAccount> accountCache = new HashMap();
    /**
     * Registered only for HIDE_REAL_NAME pages, and it acts only on change notifications that
     * carry a ContactAccount.
     */
    private DataContentObserver accountObserver = new DataContentObserver() {
        public final void onChanged(Uri uri, boolean flag, Object obj) {
            if (obj != null && (obj instanceof ContactAccount)) {
                HashSet hashset = new HashSet(currentAccounts.size());
                ContactAccount contactaccount;
                // Collects the ids of every account on screen so one query refreshes them all; the
                // set drops duplicate ids.
                for (Iterator iterator = currentAccounts.iterator(); iterator.hasNext(); hashset.add(contactaccount.userId)) {
                    contactaccount = (ContactAccount) iterator.next();
                }

                // contactService is assigned on the same HIDE_REAL_NAME path that registers this
                // observer, before the registration.
                accountCache.putAll(contactService.queryExistingAccounts(hashset, true));
                refreshView(currentAccounts);
            }
        }
    };

    /**
     * Keeps list order and returns a new list on every call, empty for null input; because the
     * list is new, assigning it to currentUserIds never alters originalUserIds.
     */
    static List<String> toUserIds(List<ContactAccount> list) {
        ArrayList arraylist = new ArrayList();
        if (list != null) {
            for (Iterator iterator = list.iterator(); iterator.hasNext(); arraylist.add(((ContactAccount) iterator.next()).userId)) {
                ;
            }

        }
        return arraylist;
    }

    /**
     * Flips the adapter between normal mode, where a tap opens a profile, and edit mode, where a
     * tap removes the member.
     */
    private void toggleEditMode() {
        if (adapter.inEditMode) {
            adapter.setInEditMode(false);
            return;
        } else {
            adapter.setInEditMode(true);
            return;
        }
    }

    /**
     * Picks the title and hint for the page type. An empty selection gets a plain title; otherwise
     * the count is formatted in, so three selected ids fill the format argument with 3.
     * HIDE_REAL_NAME also depends on subScope, and a type that matches no branch leaves the title
     * and hint unchanged.
     */
    private void updateTitle() {
        if (fromType.equals("BLOCK_MY_MOMENTS")) {
            String title;
            if (currentUserIds == null || currentUserIds.size() == 0) {
                title = getString(StringResources.moments_mgm_block_moments);
            } else {
                title = String.format(getString(StringResources.moments_mgm_block_moments_title), new Object[] {Integer.valueOf(currentUserIds.size())});
            }
            titleBar.setTitleText(title);
            hintTextView.setText(StringResources.moments_mgm_block_my_moments_hint);
        } else if (fromType.equals("BLOCK_FRIENDS_MOMENTS")) {
            String title;
            if (currentUserIds == null || currentUserIds.size() == 0) {
                title = getString(StringResources.moments_mgm_block_person);
            } else {
                title = String.format(getString(StringResources.moments_mgm_block_person_title), new Object[] {
                    Integer.valueOf(currentUserIds.size())
                });
            }
            titleBar.setTitleText(title);
            hintTextView.setText(StringResources.moments_mgm_block_friends_moments_hint);
        } else if (fromType.equals("NOT_PUBLIC_FRIENDS")) {
            String title;
            if (currentUserIds == null || currentUserIds.size() == 0) {
                title = getString(StringResources.profile_hide_partial_friends);
            } else {
                title = String.format(getString(StringResources.moments_mgm_block_friend), new Object[] {Integer.valueOf(currentUserIds.size())});
            }
            titleBar.setTitleText(title);
            hintTextView.setText(StringResources.moments_mgm_not_public_friends_hint);
        } else if (fromType.equals("HIDE_REAL_NAME") && TextUtils.equals(subScope, "notPublicRealName")) {
            String title;
            if (currentUserIds == null || currentUserIds.size() == 0) {
                title = getString(StringResources.donot_show_my_realname);
            } else {
                title = String.format(getString(StringResources.cannot_see_my_realname), new Object[] {Integer.valueOf(currentUserIds.size())});
            }
            titleBar.setTitleText(title);
            hintTextView.setText(StringResources.set_friend_cannot_see_you_realname);
        } else if (fromType.equals("HIDE_REAL_NAME") && TextUtils.equals(subScope, "publicRealName")) {
            String title;
            if (currentUserIds == null || currentUserIds.size() == 0) {
                title = getString(StringResources.public_my_real_name_to_someone);
            } else {
                title = String.format(getString(StringResources.public_my_real_name_to_someone_title),
                    new Object[] {Integer.valueOf(currentUserIds.size())});
            }
            titleBar.setTitleText(title);
            hintTextView.setText(StringResources.public_my_real_name_to_someone_hint);
        }
    }

    /**
     * Shown when leaving with unsaved changes. Confirming finishes without sending anything;
     * cancelling keeps the page open.
     */
    private void showExitConfirm() {
        alert(null, getString(StringResources.exit_confirm_msg), getString(StringResources.confirm),
            new android.content.DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialoginterface, int which) {
                    finish();
                }
            }, getString(StringResources.cancel), null, Boolean.valueOf(false), Boolean.valueOf(false));
    }

    /**
     * Runs once the views are bound. A missing NAME extra, or an empty SCOPE or SUBSCOPE, logs a
     * message and finishes before any view or service is set up.
     */
    @AfterViews
    protected final void initialize() {
        super.pageType = 6;
        if (getIntent() == null || TextUtils.isEmpty(getIntent().getStringExtra("NAME"))) {
            SocialLogger.info("pfap_", "\u672A\u83B7\u53D6\u5230\u53C2\u6570");
            finish();
            return;
        }
        try {
            fromType = getIntent().getStringExtra("NAME");
            scope = getIntent().getStringExtra("SCOPE");
            subScope = getIntent().getStringExtra("SUBSCOPE");
        } catch (Exception exception) {
            SocialLogger.error("pfap_", exception);
        }
        SocialLogger.info("pfap_", (new StringBuilder()).append("mFromType: ").append(fromType).append(" mScope: ").append(scope).append(" mSubScope ").append(subScope).toString());
        // Checked after reading because only NAME was validated above; subScope goes into both
        // requests and scope into the update.
        if (TextUtils.isEmpty(scope) || TextUtils.isEmpty(subScope)) {
            SocialLogger.info("pfap_", "\u53C2\u6570\u9519\u8BEF");
            finish();
            return;
        }
        titleBar.getTitleTextView().setMaxEms(9);
        titleBar.setGenericButtonText(getString(StringResources.privacy_done));
        titleBar.setBackButtonListener(new android.view.View.OnClickListener() {
            public final void onClick(View view) {
                onBackPressed();
            }
        });
        // Done works out which ids to send: with original [A, B, C] and current [B, C, D], kept
        // becomes [B, C], added [D] and removed [A].
        titleBar.setGenericButtonListener(new android.view.View.OnClickListener() {
            public final void onClick(View view) {
                showProgressDialog(null);
                keptUserIds.clear();
                addedUserIds.clear();
                removedUserIds.clear();
                // Users in both the loaded and the current list are neither added nor removed
                keptUserIds.addAll(currentUserIds);
                addedUserIds.addAll(currentUserIds);
                removedUserIds.addAll(originalUserIds);
                keptUserIds.retainAll(originalUserIds);
                removedUserIds.removeAll(keptUserIds);
                addedUserIds.removeAll(keptUserIds);
                submitRelationUpdate(addedUserIds, removedUserIds);
            }
        });
        aliAccountDao = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        friendConfigRpc = ((RpcService)mMicroApplicationContext.findServiceByInterface(RpcService.class.getName())).getRpcProxy(FriendConfigRpc.class);
        // The adapter receives accountCache, the map the account observer later fills; refreshView
        // sets the adapter's account list.
        adapter = new ContactGridAdapter(this, accountCache);
        membersGridView.setAdapter(adapter);
        membersGridView.setOnItemClickListener(this);
        membersGridView.setOnItemLongClickListener(this);
        updateTitle();
        // Real-name pages also watch the local account table so the grid redraws when an account
        // on it changes; onDestroy undoes the registration under the same check.
        if (fromType.equals("HIDE_REAL_NAME")) {
            dataSetService = (DataSetNotificationService)mMicroApplicationContext.findServiceByInterface(DataSetNotificationService.class.getName());
            contactService = (SocialSdkContactService)mMicroApplicationContext.findServiceByInterface(SocialSdkContactService.class.getName());
            dataSetService.registerContentObserver(Uri.parse("content://contactsdb/ali_account"), true, accountObserver);
        }
        // loadRelationConfig dismisses this dialog once the request returns or on an RPC error.
        showProgressDialog(null);
        loadRelationConfig();
    }

    /**
     * Done is enabled only when the selection differs from what was loaded, compared as a set.
     * Original [A, B] and current [B, A] leave it disabled, while [A, B] against [A, C] enables
     * it.
     */
    @UiThread
    protected void refreshView(List<ContactAccount> list) {
        if (originalUserIds.size() == currentUserIds.size() && originalUserIds.containsAll(currentUserIds)) {
            titleBar.getGenericButton().setEnabled(false);
        } else {
            titleBar.getGenericButton().setEnabled(true);
        }
        updateTitle();
        ContactGridAdapter contactgridadapter = adapter;
        // The adapter shows whatever list it is given here; callers pass currentAccounts itself,
        // not a copy.
        contactgridadapter.accounts = list;
        contactgridadapter.notifyDataSetChanged();
    }

    /**
     * Runs off the UI thread through the subclass; the caller has already shown the progress
     * dialog.
     */
    @Background
    protected void loadRelationConfig() {
        try {
            RelationConfigQueryRequest relationconfigqueryrequest = new RelationConfigQueryRequest();
            relationconfigqueryrequest.subScope = subScope;
            RelationConfigQueryResult relationconfigqueryresult = friendConfigRpc.getRelationConfig(relationconfigqueryrequest);
            dismissProgressDialog();
            // Only result code 100 counts as success. Any other code, or a null result, shows a
            // long toast with the server's description or a fixed fallback text and skips the
            // refresh.
            if (relationconfigqueryresult != null && relationconfigqueryresult.resultCode.intValue() == 100) {
                // currentUserIds takes every returned id, while currentAccounts receives the
                // values of the map that the local account query returns for those ids.
                currentUserIds = relationconfigqueryresult.targetUserIds;
                for (Iterator iterator =
                    aliAccountDao.queryExistingAccounts(currentUserIds).values().iterator(); iterator.hasNext(); currentAccounts
                    .add((ContactAccount) iterator.next())) {
                    ;
                }

                // The copies are taken after both lists are filled, so later edits to the current
                // lists leave this baseline untouched.
                originalUserIds.addAll(currentUserIds);
                originalAccounts.addAll(currentAccounts);
                refreshView(currentAccounts);
            } else {
                String message;
                if (relationconfigqueryresult == null) {
                    message = "\u64CD\u4F5C\u5931\u8D25";
                } else {
                    message = relationconfigqueryresult.resultDesc;
                }
                toast(message, 1);
            }
        } catch (RpcException rpcexception) {
            dismissProgressDialog();
            throw rpcexception;
        }
    }

    @UiThread
    protected void exitSelectMode() {
        adapter.setInEditMode(false);
    }

    public void onBackPressed() {
        // Uses the same change test as the Done button. A different count, or the same count with
        // an original id missing, asks for confirmation before leaving; otherwise the page
        // finishes at once.
        if (originalUserIds.size() != currentUserIds.size()) {
            showExitConfirm();
        } else if (originalUserIds.size() == currentUserIds.size() && !currentUserIds.containsAll(originalUserIds)) {
            showExitConfirm();
        } else {
            finish();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registration condition in initialize; the null check covers pages that
        // finished before the service was looked up.
        if ("HIDE_REAL_NAME".equals(fromType) && dataSetService != null) {
            dataSetService.unregisterContentObserver(accountObserver);
        }
    }

    /**
     * Sends one UPDATE request that carries both lists for the page's scope and subScope; the
     * subclass runs it on a background thread.
     */
    @Background
    protected void submitRelationUpdate(List<String> addUserIds, List<String> delUserIds) {
        try {
            RelationConfigRequest relationconfigrequest = new RelationConfigRequest();
            relationconfigrequest.subScope = subScope;
            relationconfigrequest.addUserIds = addUserIds;
            relationconfigrequest.delUserIds = delUserIds;
            relationconfigrequest.action = "UPDATE";
            relationconfigrequest.scope = scope;
            RelationConfigResult relationconfigresult = friendConfigRpc.updateRelation(relationconfigrequest);
            dismissProgressDialog();
            if (relationconfigresult != null && relationconfigresult.resultCode.intValue() == 100) {
                // On success, every currently selected id gets the flag set and each removed id
                // gets it cleared, so kept ids are written again. For publicRealName the values
                // are inverted: selected ids get hideRealName false and removed ones get true.
                if (currentUserIds != null) {
                    if (fromType.equals("BLOCK_MY_MOMENTS")) {
                        aliAccountDao.updateMultiFriendsStatus(currentUserIds, "notShareMyMoments", "Y");
                        aliAccountDao.updateMultiFriendsStatus(delUserIds, "notShareMyMoments", "N");
                    } else if (fromType.equals("BLOCK_FRIENDS_MOMENTS")) {
                        aliAccountDao.updateMultiFriendsStatus(currentUserIds, "hideFriendMoments", "Y");
                        aliAccountDao.updateMultiFriendsStatus(delUserIds, "hideFriendMoments", "N");
                    } else if (fromType.equals("HIDE_REAL_NAME") && TextUtils.equals(subScope, "notPublicRealName")) {
                        aliAccountDao.updateMultiFriendsStatus(currentUserIds, "hideRealName", true);
                        aliAccountDao.updateMultiFriendsStatus(delUserIds, "hideRealName", false);
                    } else if (fromType.equals("HIDE_REAL_NAME") && TextUtils.equals(subScope, "publicRealName")) {
                        aliAccountDao.updateMultiFriendsStatus(currentUserIds, "hideRealName", false);
                        aliAccountDao.updateMultiFriendsStatus(delUserIds, "hideRealName", true);
                    }
                    SocialLogger.info("pfap_", "\u4E0A\u4F20\u6210\u529F");
                }
                // The page closes only after a successful update; a failure leaves it open with
                // the edits still in place.
                finish();
            } else {
                String message;
                if (relationconfigresult == null) {
                    message = "\u64CD\u4F5C\u5931\u8D25";
                } else {
                    message = relationconfigresult.resultDesc;
                }
                toast(message, 1);
                SocialLogger.info("pfap_", "\u64CD\u4F5C\u5931\u8D25");
            }
            return;
        } catch (RpcException rpcexception) {
            dismissProgressDialog();
            SocialLogger.info("pfap_", (new StringBuilder()).append("\u8BF7\u6C42\u5F02\u5E38").append(rpcexception).toString());
            throw rpcexception;
        }
    }

    /**
     * Dispatches on the type of the tapped grid item: the add marker, the delete marker, or a
     * member account.
     */
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        Adapter listadapter = adapterview.getAdapter();
        Object obj = listadapter.getItem(position);
        if (obj instanceof com.alipay.android.phone.wallet.profileapp.adapter.ContactGridAdapter.AddMarker) {
            SocialSdkContactService socialsdkcontactservice =
                (SocialSdkContactService)mMicroApplicationContext.findServiceByInterface(SocialSdkContactService.class.getName());
            NextOperationCallback nextoperationcallback = new NextOperationCallback() {
                // Operation 1 with a non-empty list whose first entry is non-null appends every
                // returned account, leaves edit mode and rebuilds the id list from the accounts.
                // Other results change nothing, and the callback returns false in every case.
                public final boolean handleNextOperation(int operation, Activity activity, View callbackView, List<ContactAccount> list) {
                    if (operation == 1 && list != null && list.size() > 0 && (ContactAccount) list.get(0) != null) {
                        ContactAccount contactaccount;
                        for (Iterator iterator = list.iterator(); iterator.hasNext(); currentAccounts.add(contactaccount)) {
                            contactaccount = (ContactAccount) iterator.next();
                        }

                        exitSelectMode();
                        currentUserIds = toUserIds(currentAccounts);
                        refreshView(currentAccounts);
                    }
                    return false;
                }
            };
            Bundle bundle = new Bundle();
            bundle.putString("type", "multi");
            bundle.putBoolean("withMe", false);
            bundle.putBoolean("returnAliaccount", true);
            // The selector gets the current ids as extra_origin_user. When the
            // SOCIALPROFILE_SETTING_LIMIT config is above zero, that value is also sent as
            // multiMax; the default of -1 sends no limit.
            bundle.putSerializable("extra_origin_user", (Serializable) currentUserIds);
            int settingLimit = SocialConfigManager.getInstance().getInt("SOCIALPROFILE_SETTING_LIMIT", -1);
            SocialLogger.info("pfap_SCM", (new StringBuilder()).append("SOCIALPROFILE_SETTING_LIMIT : ").append(settingLimit).toString());
            if (settingLimit > 0) {
                bundle.putInt("multiMax", settingLimit);
            }
            socialsdkcontactservice.selectMultiAccount(bundle, nextoperationcallback);
            // Leaves edit mode as soon as the selector is opened, without waiting for its result.
            exitSelectMode();
        } else if (obj instanceof com.alipay.android.phone.wallet.profileapp.adapter.ContactGridAdapter.DeleteMarker) {
            // Tapping the delete marker toggles edit mode, the same as a long press on a member.
            toggleEditMode();
        } else {
            ContactAccount contactaccount = (ContactAccount) obj;
            // Outside edit mode the tap opens the member's profile, tagging the account's
            // sourceDec before passing it along.
            if (!adapter.inEditMode) {
                SocialSdkContactService profileContactService =
                    (SocialSdkContactService)mMicroApplicationContext.findServiceByInterface(SocialSdkContactService.class.getName());
                Bundle profileBundle = new Bundle();
                contactaccount.sourceDec = "by_selectmempage";
                profileBundle.putSerializable("key_aliaccount", contactaccount);
                profileContactService.openPersonalProfilePage(profileBundle);
            } else {
                // In edit mode the tap removes that account from currentAccounts and rebuilds
                // currentUserIds from the accounts that remain.
                currentAccounts.remove(contactaccount);
                currentUserIds = toUserIds(currentAccounts);
                refreshView(currentAccounts);
            }
        }
    }

    /**
     * Only a long press on a member toggles edit mode. Returning true consumes every long press,
     * so no item click follows it.
     */
    public boolean onItemLongClick(AdapterView<?> adapterview, View view, int position, long id) {
        if (adapterview.getAdapter().getItem(position) instanceof ContactAccount) {
            toggleEditMode();
        }
        return true;
    }

}
