/*
 * Adds view binding and thread dispatch on top of SelectCardActivity for the card-picking screen.
 * onCreate installs this screen's notifier while the parent runs, then sets the layout. Each
 * setContentView overload fires that notifier, which calls onViewChanged to look up the views,
 * fetch the card manager and services, configure the title bar and load the cards. refreshCards
 * runs the parent's version on the main thread, going through UiThreadExecutor when called from
 * another thread. loadIcon always goes through the executor, and both skip the work once the
 * activity is finishing.
 */
package com.alipay.mobile.withdraw.ui;

import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.banlance.R;
import com.alipay.mobile.antui.R$string;
import com.alipay.mobile.antui.iconfont.util.IconUtils;
import com.alipay.mobile.beehive.service.FinChannelIconService;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.withdraw.manager.SelectCardManager;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectCardActivity_ extends SelectCardActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around super.onCreate so this activity registers on its
        // own notifier, and the previous one is restored afterwards. setContentView must come
        // after this so the listener is already registered when the views appear.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.select_card_list_layout);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change re-runs onViewChanged, so the views are rebound and the manager
        // lookup and card refresh repeat each time a layout is set.
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.addCardTip = (APTextView) hasViews.findViewById(R.id.addCardTip);
        this.cardListLayout = (APLinearLayout) hasViews.findViewById(R.id.cardListLayout);
        this.titleBar = (APTitleBar) hasViews.findViewById(R.id.titleBar);
        SpmTracker.onPageCreate(this, "a210.b2145");
        // The manager is looked up by the parent class's simple name, so whatever registered it
        // must use that same key. A null result means the card list cannot be built, and the
        // screen finishes instead.
        this.currentManager = SelectCardManager.getManager(SelectCardActivity.class.getSimpleName());
        if (this.currentManager == null) {
            LoggerFactory.getTraceLogger()
                    .warn(SelectCardActivity.TAG,
                    "currentManager==null,\u83b7\u53d6\u5f53\u524d\u9009\u5361\u7ba1\u7406\u5668\u5931\u8d25");
            finish();
        } else {
            this.imageService = MicroServiceUtil.getMicroService(MultimediaImageService.class);
            this.channelIconService = MicroServiceUtil.getMicroService(FinChannelIconService.class);
            this.titleBar.setTitleText(getString(R.string.choose_bank_card));
            StateListDrawable titleIcon_Blue = IconUtils.getTitleIcon_Blue(this, R$string.iconfont_add);
            this.titleBar.setGenericButtonIcon(titleIcon_Blue);
            this.titleBar.setGenericButtonVisiable(true);
            this.titleBar.getGenericButton().setContentDescription(getString(R.string.add_bank_card));
            this.titleBar.setGenericButtonListener(new SelectCardActivity$1(this));
            refreshCards();
        }
    }

    @Override
    public final void refreshCards() {
        // On the main thread the parent's refresh runs inline, and on any other thread it is
        // handed to the executor; either way nothing happens once the activity is finishing.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            UiThreadExecutor.runTask("", new Runnable() {
                public void run() {
                    if (!SelectCardActivity_.this.isFinishing()) {
                        SelectCardActivity_.super.refreshCards();
                    }
                }
            }, 0);
        } else if (!isFinishing()) {
            super.refreshCards();
        }
    }

    @Override
    public final void loadIcon(final String url, final ImageView iconImageView) {
        // Unlike refreshCards there is no inline path. The isFinishing check runs when the task
        // executes, so an icon request that arrives after the screen starts closing is dropped.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                if (!SelectCardActivity_.this.isFinishing()) {
                    SelectCardActivity_.super.loadIcon(url, iconImageView);
                }
            }
        }, 0);
    }
}
