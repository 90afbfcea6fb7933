/*
 * Hosts one fragment container and chooses which contact-selection fragment to show from the
 * intent's "type" extra, passing the intent extras to that fragment as its arguments. Fragments
 * call back through ActivityOpCallback to push further fragments, pop the back stack, register a
 * back-press handler or report chosen accounts. Chosen accounts go to the contact service's
 * next-operation callback. A back press goes first to the registered fragment; if that fragment
 * does not consume it, the activity finishes and notifies the callback with code 2. A result for
 * request 101 loads group member accounts in the background and feeds them to the multi-select
 * fragment kept from setup, while the destroyed flag stops fragment transactions after onDestroy.
 */
package com.alipay.mobile.socialcontactsdk.contact.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.fragment.BackHandledFragment;
import com.alipay.mobile.socialcontactsdk.contact.fragment.GroupMultiSelectFragment_;
import com.alipay.mobile.socialcontactsdk.contact.fragment.GroupMultiSelectIndexedFragment_;
import com.alipay.mobile.socialcontactsdk.contact.fragment.GroupSingleSelectFragment_;
import com.alipay.mobile.socialcontactsdk.contact.fragment.GroupSingleSelectIndexedFragment_;
import com.alipay.mobile.socialcontactsdk.contact.fragment.MultiFriendSelectFragment_;
import com.alipay.mobile.socialcontactsdk.contact.fragment.PhoneBookSingleFragment_;
import com.alipay.mobile.socialcontactsdk.contact.fragment.RecentListSelectFriendFragment_;
import com.alipay.mobile.socialcontactsdk.contact.fragment.SelectGroupFragment_;
import com.alipay.mobile.socialcontactsdk.contact.fragment.SingleFriendSelectFragment_;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 选人页面
 */
@EActivity(resName = "fragment_container_layout")
public class ContactSelectPageActivity extends SocialBaseFragmentActivity implements ActivityOpCallback<ContactAccount> {

    /**
     * Bound from the layout once the content view is set, and passed to KeyBoardUtil whenever the
     * keyboard is hidden.
     */
    @ViewById(resName = "fragmentContainer")
    APFrameLayout fragmentContainer;

    /**
     * Assigned in afterView, so backFragment and addFragment rely on setup having completed first.
     */
    FragmentManager fragmentManager;

    /**
     * Overwritten from the "type" extra in afterView, and becomes null when that extra is absent.
     */
    String selectType = "single";

    /**
     * Set only for the multi_add_group type; processGroupMembers delivers accounts only while this
     * is non-null.
     */
    MultiFriendSelectFragment_ multiFriendFragment;

    /**
     * Set in onDestroy and checked before each fragment commit, so no transaction is started on a
     * destroyed activity.
     */
    boolean destroyed = false;

    /**
     * Read from the "modal" extra with a default of false; when true, a back press uses the
     * slide-down exit animation.
     */
    boolean modal = false;
    private SocialSdkContactService contactService;
    /**
     * Registered by a fragment through setBackHandledFragment, and given the first chance to
     * consume each back press.
     */
    private BackHandledFragment backHandledFragment;
    private final HashMap<String, ContactAccount> accountCache = new HashMap<>();
    private final HashMap<String, ContactAccount> extraAccountCache = new HashMap<>();

    
    /**
     * Looks up the contact service lazily and keeps the reference, so selectItem and onBackPressed
     * call this before each use and reuse the same instance.
     */
    private void initService() {
        if (contactService == null) {
            contactService = (SocialSdkContactService) mApp.getMicroApplicationContext()
                    .findServiceByInterface(SocialSdkContactService.class.getName());
        }
    }

    @AfterViews
    void afterView() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        Bundle extras;
        // Any exception while reading extras is logged and then handled like absent extras, which
        // finishes the activity.
        try {
            extras = intent.getExtras();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", e);
            extras = null;
        }
        if (extras == null) {
            LoggerFactory.getTraceLogger().debug("SocialSdk_Sdk", "\u9009\u4eba\u53c2\u6570\u4e3a\u7a7a");
            finish();
            return;
        }
        fragmentManager = getSupportFragmentManager();
        modal = extras.getBoolean("modal", false);
        selectType = extras.getString("type");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment;
        // TextUtils.equals accepts a null selectType. The later branches call equals on the
        // literal, so a null type falls through every branch to the finish path.
        if (TextUtils.equals("multi_add_group", selectType)) {
            fragment = new MultiFriendSelectFragment_();
            // Adds plugin value 1 to the bundle before it becomes the fragment's arguments, and
            // remembers the fragment so processGroupMembers can add group members to it.
            extras.putInt("select_people_plugin", 1);
            multiFriendFragment = (MultiFriendSelectFragment_) fragment;
        } else if ("multi".equals(selectType)) {
            fragment = new MultiFriendSelectFragment_();
        } else if ("group_multi".equals(selectType)) {
            // Each group type requires a non-empty group_id extra; a null or empty id finishes the
            // activity before any fragment is created.
            if (TextUtils.isEmpty(extras.getString("group_id"))) {
                LoggerFactory.getTraceLogger().debug("SocialSdk_Sdk", "\u7fa4\u591a\u9009\u4eba\u672a\u6307\u5b9a\u7fa4id");
                finish();
                return;
            }
            fragment = new GroupMultiSelectFragment_();
            ((GroupMultiSelectFragment_) fragment).setOpCallback(this);
        } else if ("group_multi_indexed".equals(selectType)) {
            if (TextUtils.isEmpty(extras.getString("group_id"))) {
                LoggerFactory.getTraceLogger().debug("SocialSdk_Sdk", "\u7fa4\u591a\u9009\u4eba\u672a\u6307\u5b9a\u7fa4id");
                finish();
                return;
            }
            fragment = new GroupMultiSelectIndexedFragment_();
            ((GroupMultiSelectIndexedFragment_) fragment).setOpCallback(this);
        } else if ("group_single".equals(selectType)) {
            if (TextUtils.isEmpty(extras.getString("group_id"))) {
                LoggerFactory.getTraceLogger().debug("SocialSdk_Sdk", "\u7fa4\u5355\u9009\u4eba\u672a\u6307\u5b9a\u7fa4id");
                finish();
                return;
            }
            fragment = new GroupSingleSelectFragment_();
            ((GroupSingleSelectFragment_) fragment).setOpCallback(this);
        } else if ("group_single_indexed".equals(selectType)) {
            if (TextUtils.isEmpty(extras.getString("group_id"))) {
                LoggerFactory.getTraceLogger().debug("SocialSdk_Sdk", "\u7fa4\u5355\u9009\u4eba\u672a\u6307\u5b9a\u7fa4id");
                finish();
                return;
            }
            fragment = new GroupSingleSelectIndexedFragment_();
            ((GroupSingleSelectIndexedFragment_) fragment).setOpCallback(this);
        } else if ("single".equals(selectType)) {
            fragment = new SingleFriendSelectFragment_();
        } else if ("single_recent".equals(selectType)) {
            fragment = new RecentListSelectFriendFragment_();
            ((RecentListSelectFriendFragment_) fragment).setOpCallback(this);
        } else if ("phone_book".equals(selectType)) {
            fragment = new PhoneBookSingleFragment_();
            ((PhoneBookSingleFragment_) fragment).setOpCallback(this);
            // Enables the one-time contacts permission check that runs in onResume.
            phoneBookMode = true;
        } else if ("friend_and_group_member".equals(selectType)) {
            fragment = new MultiFriendSelectFragment_();
            // Same fragment class as multi_add_group, but with plugin value 2, and it is not kept
            // in multiFriendFragment.
            extras.putInt("select_people_plugin", 2);
            ((MultiFriendSelectFragment_) fragment).setOpCallback(this);
        } else {
            fragment = null;
        }
        if (fragment != null) {
            fragment.setArguments(extras);
            transaction.replace(R.id.fragmentContainer, fragment);
            // Skips the commit on a destroyed activity; commitAllowingStateLoss lets the replace
            // proceed even after instance state has been saved.
            if (!destroyed) {
                transaction.commitAllowingStateLoss();
            }
        } else {
            LoggerFactory.getTraceLogger().debug("SocialSdk_Sdk", "\u9009\u4eba\u672a\u6307\u5b9a\u64cd\u4f5c\u7c7b\u578b");
            finish();
        }
    }

    /**
     * Pops one fragment; when the back stack is empty there is nothing to return to, so the
     * activity finishes instead.
     */
    @Override
    public final void backFragment() {
        if (fragmentManager.getBackStackEntryCount() <= 0) {
            finish();
        } else {
            fragmentManager.popBackStack();
        }
    }

    @Override
    public final void setBackHandledFragment(BackHandledFragment backHandledFragment) {
        this.backHandledFragment = backHandledFragment;
    }

    /**
     * Maps a tag to a new fragment wired to this callback and replaces the container with it under
     * that tag. An unknown tag leaves fragment null, so nothing happens. The bundle becomes the
     * arguments only when it is non-null. With addToBackStack the change can later be undone by
     * backFragment; without it, the replaced fragment is not restored.
     */
    @Override
    public final void addFragment(String tag, Bundle bundle, boolean addToBackStack) {
        if (destroyed) {
            return;
        }

        Fragment fragment = null;
        if ("TAG_RECENT_FRIEND_SELECT".equals(tag)) {
            fragment = new RecentListSelectFriendFragment_();
            ((RecentListSelectFriendFragment_) fragment).setOpCallback(this);
        } else if ("TAG_SINGLE_FRIEND_SELECT".equals(tag)) {
            fragment = new SingleFriendSelectFragment_();
            ((SingleFriendSelectFragment_) fragment).setOpCallback(this);
        } else if ("TAG_SINGLE_PHONEBOOK_SELECT".equals(tag)) {
            fragment = new PhoneBookSingleFragment_();
            ((PhoneBookSingleFragment_) fragment).setOpCallback(this);
            // permissionChecked is never reset, so a phone book fragment added here triggers the
            // check only if no check has run yet in this activity.
            phoneBookMode = true;
        } else if ("TAG_GROUP_MEMBER_MULTI".equals(tag)) {
            fragment = new GroupMultiSelectIndexedFragment_();
            ((GroupMultiSelectIndexedFragment_) fragment).setOpCallback(this);
        } else if ("TAG_SINGLE_GROUP_LIST".equals(tag)) {
            fragment = new SelectGroupFragment_();
            ((SelectGroupFragment_) fragment).setOpCallback(this);
        }

        if (!destroyed && fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            transaction.replace(R.id.fragmentContainer, fragment, tag);

            if (addToBackStack) {
                transaction.addToBackStack(tag);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Runs on a background thread through the subclass override. Queries stored accounts for the
     * ids, removes the current user's id from the resulting map and posts the rest to the
     * multi-select fragment. For example, ids [a, b, self] whose lookup returns all three yield
     * accounts for a and b. Null or empty ids, or an empty result after self is removed, deliver
     * nothing.
     */
    @Background
    public void processGroupMembers(final ArrayList<String> groupMemberIds) {
        if (groupMemberIds == null || groupMemberIds.isEmpty()) {
            return;
        }
        AliAccountDaoOp aliAccountDaoOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        HashMap<String, ContactAccount> members = aliAccountDaoOp.queryExistingAccounts(groupMemberIds, true, true);
        members.remove(BaseHelperUtil.obtainUserId());
        final List<ContactAccount> accounts = new ArrayList<ContactAccount>();
        // Iterates the HashMap keys, so the list order need not match the order of groupMemberIds.
        for (String id : members.keySet()) {
            accounts.add(members.get(id));
        }
        // multiFriendFragment is null unless the type was multi_add_group, so loaded accounts are
        // discarded for every other type.
        if (!accounts.isEmpty() && multiFriendFragment != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    multiFriendFragment.addContactFromGroup(accounts);
                }
            });
        }
    }

    /**
     * Called by fragments with the chosen accounts. Null entries are removed in place from the
     * caller's list before forwarding. If the callback returns false for code 1, the page finishes
     * and the callback is cleared; if it returns true, the page stays open and the callback stays
     * registered. With no callback registered, a selection simply closes the page.
     */
    @UiThread
    @Override
    public void selectItem(final List<ContactAccount> accounts, final View source) {
        initService();
        NextOperationCallback nextOperationCallback = contactService.getNextOperationCallback();
        if (nextOperationCallback != null) {
            accounts.removeAll(Collections.singleton(null));// 去除空数据
            if (!nextOperationCallback.handleNextOperation(1, ContactSelectPageActivity.this, source, accounts)) {
                finish();
                contactService.clearCallback();
            }
        } else {
            finish();
        }
    }

    /**
     * Y position of the latest ACTION_DOWN, used as the reference for measuring move distance.
     */
    private float lastTouchY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = event.getY();
        }
        if(event.getAction() == MotionEvent.ACTION_MOVE){
            float thisY = event.getY();
            // A drag of more than 50 pixels up or down from the down point hides the keyboard. For
            // example, down at 200 and a move to 260 gives 60 and hides it, while a move to 230
            // gives 30 and does not.
            if(lastTouchY - thisY > 50 || thisY - lastTouchY > 50){
                KeyBoardUtil.hideKeyBoard(ContactSelectPageActivity.this, fragmentContainer);
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101 with RESULT_OK and non-null data is handled; the groupMemberIds list
        // can still be null, which processGroupMembers ignores.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            processGroupMembers(data.getStringArrayListExtra("groupMemberIds"));
        }
    }

    @Override
    public void onBackPressed() {
        // If the registered fragment consumes the back press, the activity stays open and only the
        // keyboard is hidden.
        if (backHandledFragment == null || !backHandledFragment.onBackPressed()) {
            int pushRightOut = -1;
            if (modal) {
                // Resolves the exit animation by name at runtime; pushRightOut is used only when
                // modal.
                pushRightOut = getResources().getIdentifier("push_down_out", "anim", "com.eg.android.AlipayGphone");
            }
            finish();
            if (modal) {
                // Called right after finish so it replaces the exit animation; 0 means no enter
                // animation for the page underneath.
                overridePendingTransition(0, pushRightOut);
            }

            initService();
            NextOperationCallback nextOperationCallback = contactService.getNextOperationCallback();
            if (nextOperationCallback != null) {
                // Code 2 carries no activity, view or accounts, and the callback is cleared
                // afterwards so it fires only once.
                nextOperationCallback.handleNextOperation(2, null, null, null);
                contactService.clearCallback();
            }
        }
        KeyBoardUtil.hideKeyBoard(AlipayApplication.getInstance().getApplicationContext(), fragmentContainer);
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy so later addFragment calls and commits see the activity as
        // destroyed.
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Ensures the contacts permission check runs at most once per activity instance.
     */
    private boolean permissionChecked;
    boolean phoneBookMode;

    @Override
    public void onResume() {
        super.onResume();

        // phoneBookMode is set when a phone book fragment is chosen in afterView or addFragment,
        // so the check runs on the first resume after that choice.
        if (!permissionChecked && phoneBookMode) {
            permissionChecked = true;
            SocialSdkContactService service = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
            service.checkMobileContactPermission(this,"select", null);
        }
    }
}
