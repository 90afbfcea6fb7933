/*
 * Subclass of SecurityAccountQrCodeActivity that moves selected methods onto the right thread and
 * binds its view fields. loadAvatar, loadQrCodeData and loadShareOptions run the parent body on
 * BackgroundExecutor, and any Throwable goes to the default uncaught handler. The display and
 * share methods post the parent body to UiThreadExecutor and skip it once the activity is
 * finishing. onCreate registers this object on its own notifier, so each setContentView call leads
 * to onViewChanged, which assigns the fields and then calls initViews.
 */
package com.alipay.mobile.security.accountmanager.AccountInfo.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APScrollView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.security.accountmanager.AccountInfo.bean.SecurityQrCodeShowResult;
import com.alipay.mobile.securitybiz.R;
import com.alipay.mobilesecurity.core.model.qrcode.QrcodeShareInfo;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SecurityAccountQrCodeActivity_ extends SecurityAccountQrCodeActivity implements HasViews, OnViewChangedListener {

    /**
     * Owned by this instance. It holds the listener registered in onCreate, and every
     * setContentView overload notifies it.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void showShareDialog(final QrcodeShareInfo shareInfo, final int shareChannel) {
        // Posts to the UI thread with no delay. Because of this, showShareDialog can be called
        // from a background thread, for example from the body of loadQrCodeData.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // Once finish has begun, the parent body is skipped so it does not touch views
                // that are being torn down.
                if (!isFinishing()) {
                    SecurityAccountQrCodeActivity_.super.showShareDialog(shareInfo,shareChannel);
                }
            }

        }, 0L);
    }

    @Override
    public final void loadAvatar(final String avatarUrl) {
        // The parent body runs on a background worker, and the caller returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    SecurityAccountQrCodeActivity_.super.loadAvatar(avatarUrl);
                } catch (Throwable e) {
                    // Without this handoff, an exception thrown on the worker thread would not
                    // reach the app's crash handling.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public final void showQrCode(final String qrCodeUrl, final SecurityQrCodeShowResult result,final boolean fromProfileCard, final boolean autoLongClick) {
        // Same UI-thread hop as showShareDialog, so results from background loading can be shown
        // from any thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                if (!isFinishing()) {
                    SecurityAccountQrCodeActivity_.super.showQrCode(qrCodeUrl, result, fromProfileCard, autoLongClick);
                }
            }

        }, 0L);
    }

    @Override
    public final void loadQrCodeData(final String userId,final boolean fromProfileCard, final boolean autoLongClick) {
        // Loads the QR data off the UI thread. userId and both flags are captured as finals for
        // the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    SecurityAccountQrCodeActivity_.super.loadQrCodeData(userId,fromProfileCard, autoLongClick);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public final void shareImage(final byte[] imageByte, final ShareContent shareContent, final ShareService shareService, final int shareType) {
        // Sharing touches UI, so it is posted to the main thread even when the image bytes were
        // prepared elsewhere.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                if (!isFinishing()) {
                    SecurityAccountQrCodeActivity_.super.shareImage(imageByte, shareContent, shareService, shareType);
                }
            }

        }, 0L);
    }

    @Override
    public final void setAvatarBitmap(final Bitmap avatarBitmap) {
        // The bitmap is applied on the UI thread. This lets the background loadAvatar hand its
        // result here.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                if (!isFinishing()) {
                    SecurityAccountQrCodeActivity_.super.setAvatarBitmap(avatarBitmap);
                }
            }

        }, 0L);
    }

    @Override
    public final void showNetworkError() {
        // The error view is shown on the UI thread, and the call is dropped if the activity is
        // finishing.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                if (!isFinishing()) {
                    SecurityAccountQrCodeActivity_.super.showNetworkError();
                }
            }

        }, 0L);
    }

    @Override
    public final void loadShareOptions() {
        // Share options are loaded in the background and follow the same exception handoff as the
        // other background methods.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    SecurityAccountQrCodeActivity_.super.loadShareOptions();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps in this instance's notifier and returns the one that was active
        // before, so the registration on the next line goes to this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier once the parent onCreate is done, so later registrations
        // do not land on this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, which notifies the listener and so runs onViewChanged.
        setContentView(R.layout.security_account_qrcode);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id in the inflated layout. Until this runs, these fields are
        // not assigned by this class.
        qrCodeExtensionLayout = ((APRelativeLayout) hasViews.findViewById(R.id.account_qrcode_layout_extension));
        accountNameView = ((APTextView) hasViews.findViewById(R.id.account_name));
        accountInfoLayout = ((APRelativeLayout) hasViews.findViewById(R.id.account_info_layout));
        qrCodeImgView = ((APImageView) hasViews.findViewById(R.id.account_qrcode_img));
        qrCodeLayout = ((APRelativeLayout) hasViews.findViewById(R.id.account_qrcode_layout));
        qrCodeWarnView = ((APTextView) hasViews.findViewById(R.id.account_qrcode_warn));
        qrCodeCommonLayout = ((APLinearLayout) hasViews.findViewById(R.id.account_qrcode_commond));
        qrScrollViewLayout = ((APScrollView) hasViews.findViewById(R.id.qr_scroll_view_layout));
        accountLocationView = ((APTextView) hasViews.findViewById(R.id.account_location));
        qrRootLayout = ((APLinearLayout) hasViews.findViewById(R.id.qr_root_layout));
        genderIconView = ((APImageView) hasViews.findViewById(R.id.gender_icon));
        emptyView = ((APFlowTipView) hasViews.findViewById(R.id.empty_view));
        titlebarLayout = ((APLinearLayout) hasViews.findViewById(R.id.titlebar_layout));
        titleBar = ((APTitleBar) hasViews.findViewById(R.id.account_qrcode_titlebar));
        alipayCommonLayout = ((APLinearLayout) hasViews.findViewById(R.id.alipay_commond_layout));
        avatarView = ((APImageView) hasViews.findViewById(R.id.avatar));
        // initViews runs only after every field above has been assigned.
        initViews();
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after super has inflated the layout, so findViewById in onViewChanged can find
        // the views.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

}
