/*
 * Extends SettingsActivity so that its view fields are bound after each setContentView call and
 * its data methods run on the right thread. Methods that update views are re-posted to the main
 * thread through UiThreadExecutor and skipped if the activity is finishing. Methods that save or
 * fetch data are handed to BackgroundExecutor, so they return before the work is done. onCreate
 * installs a per-instance OnViewChangedNotifier, which setContentView later fires; that calls
 * onViewChanged, which looks up the view fields by id and then calls initViews.
 */
package com.alipay.mobile.profilesetting.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSingleTitleListItem;
import com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSwitchListItem;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.profilesetting.ResourceIds;
import com.alipay.mobile.profilesetting.view.AUTwoLinesSingleTitleListItem;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsActivity_ extends SettingsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as its listener; each setContentView overload fires it so onViewChanged
     * rebinds the fields to the newly set content.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void setNickName(final String s) {
        // Posts the call to the main thread with zero delay, so it can be made from a worker
        // thread; the other view-updating overrides below use the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public final void run() {
                // The check runs when the task runs, not when it is posted, so an update that
                // arrives after the screen starts closing is dropped instead of touching views of
                // a closing activity.
                if (!isFinishing()) {
                    SettingsActivity_.super.setNickName(s);
                }
            }
        }, 0L);
    }

    @Override
    public final void setUserProperty(final String s, final String s1, final String s2) {
        // Runs the parent's logic on a BackgroundExecutor worker and returns at once, so a caller
        // cannot rely on the save having happened on return; saveLocation, setSocialSwitch,
        // saveAccountField, fetchAccountInfo and saveArea work the same way.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public final void execute() {
                try {
                    SettingsActivity_.super.setUserProperty(s, s1, s2);
                } catch (Throwable _t) {
                    // Any Throwable from the parent goes to the default uncaught-exception
                    // handler, so a failure is reported through the same path as an uncaught error
                    // on this thread instead of being swallowed by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _t);
                }
            }
        });
    }

    @Override
    public final void saveLocation(final String s, final String s1, final String s2, final String s3) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public final void execute() {
                try {
                    SettingsActivity_.super.saveLocation(s, s1, s2, s3);
                } catch (Throwable _t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _t);
                }
            }
        });
    }

    @Override
    public final void setSocialSwitch(final String s, final boolean flag) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public final void execute() {
                try {
                    SettingsActivity_.super.setSocialSwitch(s, flag);
                } catch (Throwable _t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _t);
                }
            }
        });
    }

    @Override
    public final void updateAgeSwitch(final boolean flag) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public final void run() {
                if (!isFinishing()) {
                    SettingsActivity_.super.updateAgeSwitch(flag);
                }
            }
        }, 0L);
    }

    @Override
    public final void refreshAccountViews() {
        // Because these view updaters re-post themselves to the main thread, they can be called
        // directly from the background tasks above.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public final void run() {
                if (!isFinishing()) {
                    SettingsActivity_.super.refreshAccountViews();
                }
            }
        }, 0L);
    }

    @Override
    public final void setRegionText(final String s) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public final void run() {
                if (!isFinishing()) {
                    SettingsActivity_.super.setRegionText(s);
                }
            }
        }, 0L);
    }

    @Override
    public final void saveAccountField(final String s, final String s1, final String s2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public final void execute() {
                try {
                    SettingsActivity_.super.saveAccountField(s, s1, s2);
                } catch (Throwable _t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _t);
                }
            }
        });
    }

    @Override
    public final void fetchAccountInfo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public final void execute() {
                try {
                    SettingsActivity_.super.fetchAccountInfo();
                } catch (Throwable _t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _t);
                }
            }
        });
    }

    @Override
    public final void setSignatureText(final String s) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public final void run() {
                if (!isFinishing()) {
                    SettingsActivity_.super.setSignatureText(s);
                }
            }
        }, 0L);
    }

    @Override
    public final void saveArea(final String s, final String s1, final String s2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public final void execute() {
                try {
                    SettingsActivity_.super.saveArea(s, s1, s2);
                } catch (Throwable _t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _t);
                }
            }
        });
    }

    @Override
    public final void setCareerText(final String s) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public final void run() {
                if (!isFinishing()) {
                    SettingsActivity_.super.setCareerText(s);
                }
            }
        }, 0L);
    }

    @Override
    public final void setHobbiesText(final String s) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public final void run() {
                if (!isFinishing()) {
                    SettingsActivity_.super.setHobbiesText(s);
                }
            }
        }, 0L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one and keeps the old one for restoring; the
        // registration below goes to whichever notifier is current, which is why the swap must
        // come first.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The parent's onCreate runs while the view fields are still unbound; they are set only
        // when setContentView below fires the notifier.
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so registrations made after this point do not land on
        // this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, so the layout is inflated first and then onViewChanged
        // binds the fields and calls initViews.
        setContentView(ResourceIds.LayoutRes2.settings_layout);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Each lookup casts to the type expected at that id; a different view type in the layout
        // throws ClassCastException here, and a missing id leaves the field null.
        careerItem = ((SpecialSpecAUSingleTitleListItem) hasViews.findViewById(ResourceIds.IdRes2.tv_career));
        hobbiesItem = ((SpecialSpecAUSingleTitleListItem) hasViews.findViewById(ResourceIds.IdRes2.tv_hobbies));
        weightItem = ((SpecialSpecAUSingleTitleListItem) hasViews.findViewById(ResourceIds.IdRes2.tv_weight));
        ageSwitchItem = ((SpecialSpecAUSwitchListItem) hasViews.findViewById(ResourceIds.IdRes2.tv_is_shown_age));
        iconItem = ((SpecialSpecAUSingleTitleListItem) hasViews.findViewById(ResourceIds.IdRes2.tv_icon));
        accountItem = ((SpecialSpecAUSingleTitleListItem) hasViews.findViewById(ResourceIds.IdRes2.tv_account));
        titleBar = ((AUTitleBar) hasViews.findViewById(ResourceIds.IdRes2.title_bar));
        nickNameItem = ((SpecialSpecAUSingleTitleListItem) hasViews.findViewById(ResourceIds.IdRes2.tv_nick_name));
        spaceView = ((APView) hasViews.findViewById(ResourceIds.IdRes2.space_view));
        ageItem = ((SpecialSpecAUSingleTitleListItem) hasViews.findViewById(ResourceIds.IdRes2.tv_age));
        salaryItem = ((SpecialSpecAUSingleTitleListItem) hasViews.findViewById(ResourceIds.IdRes2.tv_salary));
        regionItem = ((SpecialSpecAUSingleTitleListItem) hasViews.findViewById(ResourceIds.IdRes2.tv_region));
        signatureItem = ((AUTwoLinesSingleTitleListItem) hasViews.findViewById(ResourceIds.IdRes2.tv_signature));
        constellationItem = ((SpecialSpecAUSingleTitleListItem) hasViews.findViewById(ResourceIds.IdRes2.tv_constellation));
        heightItem = ((SpecialSpecAUSingleTitleListItem) hasViews.findViewById(ResourceIds.IdRes2.tv_height));
        myQrItem = ((SpecialSpecAUSingleTitleListItem) hasViews.findViewById(ResourceIds.IdRes2.tv_my_qr));
        genderItem = ((SpecialSpecAUSingleTitleListItem) hasViews.findViewById(ResourceIds.IdRes2.tv_gender));
        bgImgItem = ((SpecialSpecAUSingleTitleListItem) hasViews.findViewById(ResourceIds.IdRes2.tv_bg_img));
        // Runs only after every field above is assigned, so initViews can use all of them.
        initViews();
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super means the new views exist when onViewChanged searches for them;
        // swapping the two lines would bind fields to the old content or to null.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        // Same order as the layout-id overload, so content set as a View also gets its fields
        // rebound.
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

}
