/*
 * Hosts one contact-selection fragment in a single container and controls how the screen ends.
 * afterView reads the launch extras and lets checkDataType rewrite their dataType from remote
 * config switches. It then installs either a single-select or a group-creation fragment, with
 * those extras as its arguments. Exit runs through onBackPressed and finish, which share the
 * backPressed, fromRecent and callbackCleared flags, so the contact service callback is cleared at
 * most once. In the recent-contacts flow, finish also closes the activities held in
 * NextOpWithActionCallback.activityRefs. onResume asks for mobile contact permission once, unless
 * the data type is friend-only.
 */
package com.alipay.mobile.socialcontactsdk.contact.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.adapter.CreateGroupCombinedFragment_;
import com.alipay.mobile.socialcontactsdk.contact.fragment.SingleCombinedSelectFragment_;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.lang.ref.WeakReference;

/**
 * 多选
 */
@EActivity(resName = "fragment_container_layout")
public class MultiCombinedSelectActivity extends SocialBaseFragmentActivity {
    /**
     * Each method here first calls PatchProxy.proxy with this field; when the result reports the
     * call as supported, the method returns that result, or nothing, and its own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    @ViewById(resName = "fragmentContainer")
    protected APFrameLayout containerLayout;

    /**
     * Set in afterView to either SingleCombinedSelectFragment_ or CreateGroupCombinedFragment_;
     * onActivityResult casts it to the latter.
     */
    Fragment contentFragment;
    /**
     * Set in onDestroy; afterView checks it and leaves the fragment transaction uncommitted once
     * the activity is destroyed.
     */
    boolean destroyed;
    private SocialSdkContactService contactService;
    /**
     * Set by onBackPressed before the framework handles the back press, so finish skips both its
     * sibling-closing branch and its callback-clearing branch.
     */
    private boolean backPressed = false;

    /**
     * Taken from the from_recent extra. When true, going back neither notifies nor clears the
     * callback, while finish closes every live activity in activityRefs.
     */
    boolean fromRecent = false;
    private  boolean permissionChecked = false;
    
    /**
     * Guards contactService.clearCallback so that buildBackCallback and finish together call it at
     * most once.
     */
    public boolean callbackCleared = false;

    /**
     * Holds the dataType extra after checkDataType has corrected it; stays null when the intent
     * has no extras.
     */
    String dataType;

    /**
     * Y position of the last ACTION_DOWN, used as the reference for the vertical drag check below.
     */
    private float touchStartY=0;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不调用 super，不保存 Fragment 状态
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, patchRedirect, false, "dispatchTouchEvent(android.view.MotionEvent)", new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            this.touchStartY = ev.getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float currentY = ev.getY();
            // A move of at most 50 px either way passes straight through. For example, a down at
            // 100 and a move to 160 is a 60 px drag, so the keyboard is hidden, and the event is
            // still dispatched normally.
            if ((this.touchStartY - currentY <= 50.0f) && (currentY - this.touchStartY <= 50.0f)) {
                return super.dispatchTouchEvent(ev);
            }
            KeyBoardUtil.hideKeyBoard(this, this.containerLayout);
        }
        return super.dispatchTouchEvent(ev);
    }

    void afterView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "afterView()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without an intent there are no extras to select from, so the screen closes at once.
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Runs before dataType is read below, so both the field and the fragment arguments see
            // the corrected value.
            checkDataType(extras);
            fromRecent = extras.getBoolean("from_recent");
            if (extras.getBoolean("is_single")) {
                contentFragment = new SingleCombinedSelectFragment_();
            }
            dataType = extras.getString("dataType");
        }
        // Default when there are no extras or is_single is false.
        if (contentFragment == null) {
            contentFragment = new CreateGroupCombinedFragment_();
        }
        if (extras != null) {
            // The same Bundle, now holding the corrected dataType, becomes the fragment's
            // arguments.
            contentFragment.setArguments(extras);
        }
        transaction.replace(R.id.fragmentContainer, contentFragment);
        // If the activity was already destroyed, the replace is built but never committed.
        if (!destroyed) {
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 根据配置开关修正 dataType
     */
    private void checkDataType(Bundle extras) {
        if (PatchProxy.proxy(new Object[]{extras}, this, patchRedirect, false, "checkDataType(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Trace: with type withKnownMobile and closeKnownMobileContacts equal to Y, type becomes
        // onlyFriend; SOCIAL_ONLYFRIEND_ALL equal to 1 then forces onlyFriend for any type.
        String type = extras.getString("dataType");
        SocialConfigManager configManager = SocialConfigManager.getInstance();
        String closeKnownMobile = configManager.getString("closeKnownMobileContacts", "");
        SocialLogger.info("cm_SCM", "\u5173\u95ed\u53cc\u5411\u6df7\u6392\u5f00\u5173closeKnownMobileContacts= " + closeKnownMobile);
        // Only the exact string Y disables withKnownMobile; every other type is left as it was.
        if (TextUtils.equals("Y", closeKnownMobile) && TextUtils.equals("withKnownMobile", type)) {
            type = "onlyFriend";
        }
        String onlyFriendAll = configManager.getString("SOCIAL_ONLYFRIEND_ALL", "");
        SocialLogger.info("cm_SCM", "SOCIAL_ONLYFRIEND_ALL= " + onlyFriendAll);
        // With the empty default, Integer.valueOf throws NumberFormatException, which is caught
        // and logged, so type stays unchanged.
        try {
            if (Integer.valueOf(onlyFriendAll).intValue() == 1) {
                type = "onlyFriend";
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("SocialSdk_Sdk", e);
        }
        // Writes into the caller's Bundle, the same one afterView later passes to the fragment.
        extras.putString("dataType", type);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onDestroy()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Marks the activity so that a later afterView call skips its commit.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "onActivityResult(int,int,android.content.Intent)", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only request code 10 is handled: the returned group's id, display name, image and member
        // count go to the content fragment.
        switch (requestCode) {
        case 10:// 选择群组返回
            if (resultCode == RESULT_OK && data != null) {
                GroupInfo groupInfo = (GroupInfo) data.getSerializableExtra("groupInfo");
                if (groupInfo != null && contentFragment != null) {
                    ((CreateGroupCombinedFragment_) contentFragment).handleGroupSelected(groupInfo.groupId, groupInfo.getDisplayName(), groupInfo.groupImg, groupInfo.groupMemberIds.size());
                }
            }
            break;
        }
    }

    /**
     * @see android.support.v4.app.FragmentActivity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onBackPressed()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Set before buildBackCallback and super, so the finish that may follow sees it and skips
        // its cleanup branches.
        backPressed = true;
        buildBackCallback();

        super.onBackPressed();
    }

    /**
     * 返回时通知回调 GO_BACK 并清理回调
     */
    private void buildBackCallback() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "buildBackCallback()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The service is looked up lazily and cached in the field that finish also uses.
        if (contactService == null) {
            contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(SocialSdkContactService.class.getName());
        }

        // In the recent-contacts flow, or when no service is found, nothing is notified or cleared
        // here.
        if (fromRecent || contactService == null) {
            return;
        }
        // Drops the held references without finishing those activities, unlike finish in the
        // recent-contacts flow.
        if (NextOpWithActionCallback.activityRefs != null) {
            NextOpWithActionCallback.activityRefs.clear();
        }
        final NextOpWithActionCallback callback = contactService.getNextOpActionCallback();
        if (callback != null) {
            // GO_BACK is delivered on a background thread, so it may arrive after clearCallback
            // below; the callback reference was captured before the clear.
            BackgroundExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    callback.handleNextOperation(NextOpWithActionCallback.UserOperation.GO_BACK, null, null);
                }
            });
        }
        if (!callbackCleared) {
            callbackCleared = true;
            contactService.clearCallback();
        }
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "finish()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Same lazy lookup as in buildBackCallback, since finish can be reached without a back
        // press.
        if (contactService == null) {
            contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(SocialSdkContactService.class.getName());
        }
        // Only when the recent-contacts flow ends without a back press: every activity in
        // activityRefs that is still alive is finished, then the list is emptied.
        if (fromRecent && contactService != null && !backPressed) {
            if (NextOpWithActionCallback.activityRefs == null) {
                return;
            }
            for (WeakReference< Activity> aRef : NextOpWithActionCallback.activityRefs) {
                if (aRef != null) {
                    Activity oneActivity = aRef.get();
                    if (oneActivity != null) {
                        oneActivity.finish();
                    }
                }
            }
            NextOpWithActionCallback.activityRefs.clear();
        }

        // Clears the callback on exits other than back. After a back press, buildBackCallback has
        // already cleared it unless fromRecent was set.
        if (contactService != null && !backPressed&&!callbackCleared) {
            callbackCleared = true;
            contactService.clearCallback();
        }
        super.finish();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onResume()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // 选人页面弹窗校验通讯录权限
        if (!permissionChecked && !TextUtils.equals(dataType, "onlyFriend")) {
            permissionChecked = true;
            SocialSdkContactService mContactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(SocialSdkContactService.class.getName());
            mContactService.checkMobileContactPermission(this, "select", null);
        }
    }

}
