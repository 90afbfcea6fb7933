/*
 * Generated subclass of the privacy settings activity that binds its widgets and routes calls to
 * the right thread. onCreate installs a view-change notifier and then sets the layout, which fires
 * onViewChanged to look up each widget by id and call onViewsReady. The update methods post the
 * parent's code to the UI thread and drop it if the activity is finishing by then. saveSwitch and
 * loadAccountInfo run the parent's code on a background executor instead. Every override returns
 * before the work is done, so callers must not expect its effects on return.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.wallet.profileapp.ProfileAppResources;
import com.alipay.mobile.antui.tablelist.AUSingleTitleListItem;
import com.alipay.mobile.antui.tablelist.AUSwitchListItem;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APView;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrivacyActivity_ extends PrivacyActivity implements HasViews, OnViewChangedListener {
    /**
     * This notifier belongs to this activity alone; the setContentView overrides fire it, so the
     * widgets are rebound after each layout change.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void updateSwitch(AUSwitchListItem switchListItem, boolean value) {
        // The switch change is deferred to the UI thread, so this may be called from a background
        // task such as loadAccountInfo.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public final void run() {
                // If the activity is finishing when the task runs, the update is skipped and
                // silently lost. No views of a closing activity are touched.
                if (!PrivacyActivity_.this.isFinishing()) {
                    PrivacyActivity_.super.updateSwitch(switchListItem, value);
                }

            }
        }, 0L);
    }

    @Override
    public final void saveSwitch(final String key, final boolean value) {
        // Persisting runs on a background thread, so the value may still be unsaved when the
        // caller continues.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public final void execute() {
                try {
                    PrivacyActivity_.super.saveSwitch(key, value);
                } catch (Throwable throwable) {
                    // Any failure, Errors included, is handed to the process-wide default handler
                    // rather than ending quietly on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }

            }
        });
    }

    /**
     * Uses the same deferral as updateSwitch: the real-name item changes on the UI thread only
     * while the activity is still open.
     */
    @Override
    public final void updateRealNameItem(boolean isHide) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public final void run() {
                if (!PrivacyActivity_.this.isFinishing()) {
                    PrivacyActivity_.super.updateRealNameItem(isHide);
                }

            }
        }, 0L);
    }

    /**
     * Both flags are captured and passed unchanged to the parent once the task reaches the UI
     * thread.
     */
    @Override
    public final void updateBirthdayRemindTip(boolean isOpen, boolean canSetRemind) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public final void run() {
                if (!PrivacyActivity_.this.isFinishing()) {
                    PrivacyActivity_.super.updateBirthdayRemindTip(isOpen, canSetRemind);
                }

            }
        }, 0L);
    }

    /**
     * The search items are refreshed later on the UI thread, and not at all if the activity has
     * started finishing.
     */
    @Override
    public final void updateSearchItems() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public final void run() {
                if (!PrivacyActivity_.this.isFinishing()) {
                    PrivacyActivity_.super.updateSearchItems();
                }

            }
        }, 0L);
    }

    /**
     * Account info loads in the background, and checkOnly is passed through unchanged. Errors
     * reach the default uncaught-exception handler, as they do in saveSwitch.
     */
    @Override
    public final void loadAccountInfo(final boolean checkOnly) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public final void execute() {
                try {
                    PrivacyActivity_.super.loadAccountInfo(checkOnly);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }

            }
        });
    }

    /**
     * The friends hint updates on the UI thread, under the same finishing check.
     */
    @Override
    public final void updateFriendsHint() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public final void run() {
                if (!PrivacyActivity_.this.isFinishing()) {
                    PrivacyActivity_.super.updateFriendsHint();
                }

            }
        }, 0L);
    }

    /**
     * The order matters: install the notifier, register, run the parent's onCreate, restore the
     * old notifier, then set the layout.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one and keeps the old one so it can be put
        // back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        // Registers with the notifier installed just above, so this must come after
        // replaceNotifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The listener is already registered, so a setContentView call made inside the parent's
        // onCreate would also reach onViewChanged.
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so later registrations do not attach to this activity's
        // one.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so the widget fields stay null until this
        // line has run.
        this.setContentView(ProfileAppResources.LayoutResources.layout_privacy);
    }

    /**
     * Binds each widget field by its resource id. A view missing from the layout leaves its field
     * null, and a view of another type fails the cast.
     */
    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.blacklistItem = (AUSingleTitleListItem) hasViews.findViewById(ProfileAppResources.IdResources.blacklist);
        this.searchByPhoneSwitch = (AUSwitchListItem) hasViews.findViewById(ProfileAppResources.IdResources.search_me_by_phone_num);
        this.realNameItem = (AUSingleTitleListItem) hasViews.findViewById(ProfileAppResources.IdResources.cannot_see_my_real_name);
        this.publicFriendHint = (APTextView) hasViews.findViewById(ProfileAppResources.IdResources.public_friend_hint);
        this.birthdayRemindTip = (APTextView) hasViews.findViewById(ProfileAppResources.IdResources.recBirthdayRemindTip);
        this.stopZhiCodeItem = (AUSingleTitleListItem) hasViews.findViewById(ProfileAppResources.IdResources.stop_my_zhi_code);
        this.searchByEmailSwitch = (AUSwitchListItem) hasViews.findViewById(ProfileAppResources.IdResources.search_me_by_alipay_account);
        this.blockMyMomentsItem = (AUSingleTitleListItem) hasViews.findViewById(ProfileAppResources.IdResources.tv_block_my_moments);
        this.blockFriendItem = (AUSingleTitleListItem) hasViews.findViewById(ProfileAppResources.IdResources.tv_block_friend);
        this.verifySwitch = (AUSwitchListItem) hasViews.findViewById(ProfileAppResources.IdResources.add_me_need_verify);
        this.privacyPolicyItem = (AUSingleTitleListItem) hasViews.findViewById(ProfileAppResources.IdResources.privacy_policy);
        this.showMomentsStrangerSwitch = (AUSwitchListItem) hasViews.findViewById(ProfileAppResources.IdResources.rtv_show_moments_stranger);
        this.findMeHintView = (APTextView) hasViews.findViewById(ProfileAppResources.IdResources.show_findme_hint);
        this.blockFriendsMomentsItem = (AUSingleTitleListItem) hasViews.findViewById(ProfileAppResources.IdResources.tv_block_friends_moments);
        this.showFriendsSwitch = (AUSwitchListItem) hasViews.findViewById(ProfileAppResources.IdResources.tv_is_public_friend);
        this.spaceView = (APView) hasViews.findViewById(ProfileAppResources.IdResources.space_view);
        this.birthdayRemindSwitch = (AUSwitchListItem) hasViews.findViewById(ProfileAppResources.IdResources.recBirthdayRemind);
        this.publicRealNameSwitch = (AUSwitchListItem) hasViews.findViewById(ProfileAppResources.IdResources.public_my_real_name);
        // Called after every lookup, so onViewsReady can rely on all the fields above being
        // assigned.
        this.onViewsReady();
    }

    /**
     * Each setContentView overload notifies after the parent has set the content, so findViewById
     * can already see the new views.
     */
    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    /**
     * This overload and the next rebind the widgets too, however the content view is supplied.
     */
    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewChangedNotifier.notifyViewChanged(this);
    }
}
