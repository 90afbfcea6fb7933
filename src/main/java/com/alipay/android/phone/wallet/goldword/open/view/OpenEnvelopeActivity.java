/*
 * Shows the screen where a user opens a shared coupon envelope. onCreate builds the presenter from
 * the intent extras and hands it this activity as its view, reads the protocol config, sets up a
 * full-screen transparent window, binds views and then calls presenter.onEnterView(). The show,
 * hide, render and exit methods each only log and post a small Runnable with runOnUiThread, so
 * they may be called from any thread. Those Runnables and the click listeners read and write this
 * activity's package-private view fields directly, and getSpmExtParams supplies the tracking
 * parameters for their clicks and element exposures.
 */
package com.alipay.android.phone.wallet.goldword.open.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.wallet.goldword.R;
import com.alipay.android.phone.wallet.goldword.common.GoldWordBaseActivity;
import com.alipay.android.phone.wallet.goldword.config.ConfigManager;
import com.alipay.android.phone.wallet.goldword.model.OpenProtocolInfo;
import com.alipay.android.phone.wallet.goldword.open.presenter.IOpenPresenter;
import com.alipay.android.phone.wallet.goldword.open.presenter.OpenEnvelopePresenter;
import com.alipay.android.phone.wallet.goldword.util.Logger;
import com.alipay.android.phone.wallet.goldword.util.Misc;
import com.alipay.android.phone.wallet.goldword.widget.ProtocolCheckBox;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.giftprod.biz.word.crowd.rpc.result.ReceiveResponse;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.iconfont.AUIconView;

import java.util.HashMap;
import java.util.Map;

public class OpenEnvelopeActivity extends GoldWordBaseActivity implements IOpenView {
    /**
     * Shared with the Runnables in this package, which log through OpenEnvelopeActivity.logger.
     */
    static Logger logger = Logger.forClass(OpenEnvelopeActivity.class);
    private static final int layoutId = R.layout.activity_open_envelope;
    /**
     * Looked up in onCreate; RenderViewsRunnable uses it to load the creator avatar.
     */
    MultimediaImageService imageService;
    /**
     * Assigned in onCreate before any view is bound; getSpmExtParams reads its status, so tracking
     * calls work only after onCreate has set it.
     */
    IOpenPresenter presenter;
    /**
     * These package-private view fields are bound in initViews and read or toggled by the listener
     * and Runnable classes of this package.
     */
    AUTextView creatorNameView;
    AUTextView sendInfoView;
    AUImageView avatarView;
    AUImageView openButton;
    AULinearLayout protocolLayout;
    ProtocolCheckBox protocolCheckBox;
    AUTextView protocolTextView;
    AUTextView couponDescView;
    AULinearLayout detailLayout;
    private AUIconView closeButton;
    AURelativeLayout couponCardLayout;
    /**
     * Set from the intent extras by parseParams and reported as a tracking parameter;
     * Bundle.getString yields null when the key is absent.
     */
    private String prevBiz;
    /**
     * Config read once in onCreate; a null value or empty fields make setProtocolText and the open
     * toast fall back to bundled strings.
     */
    OpenProtocolInfo protocolInfo;
    private String crowdNo;

    /**
     * Binds every view and attaches fresh listeners. It also unticks the consent box and resets
     * the protocol text to the default name, so calling it again from onNewIntent returns consent
     * to unticked. It must run after setContentView so that findViewById finds the inflated views.
     */
    private void initViews() {
        logger.notice("initViews()");
        this.creatorNameView = (AUTextView)findViewById(R.id.tv_creator_name);
        this.sendInfoView = (AUTextView)findViewById(R.id.tv_send_info);
        this.avatarView = (AUImageView)findViewById(R.id.iv_creator_avatar);
        this.detailLayout = (AULinearLayout)findViewById(R.id.ll_go_detail);
        this.detailLayout.setOnClickListener(new GoDetailClickListener(this));
        this.openButton = (AUImageView)findViewById(R.id.iv_btn_open);
        this.openButton.setContentDescription(getString(R.string.open));
        this.openButton.setOnClickListener(new OpenClickListener(this));
        this.couponCardLayout = (AURelativeLayout)findViewById(R.id.rl_coupon_card);
        this.protocolTextView = (AUTextView)findViewById(R.id.tv_protocol);
        this.protocolCheckBox = (ProtocolCheckBox)findViewById(R.id.pcb_agree_protocol);
        // Opening then needs an explicit tick; OpenClickListener checks this box.
        this.protocolCheckBox.setChecked(false);
        this.protocolLayout = (AULinearLayout)findViewById(R.id.ll_protocol);
        // Reads protocolInfo, so onCreate must assign that field before initViews runs.
        setProtocolText(getString(R.string.protocol_agreement_default));
        this.closeButton = (AUIconView)findViewById(R.id.iv_btn_close);
        this.closeButton.setContentDescription(getString(R.string.str_close));
        this.closeButton.setOnClickListener(new CloseClickListener(this));
        this.couponDescView = (AUTextView)findViewById(R.id.tv_coupon_desc);
    }

    private void parseParams(Bundle bundle) {
        this.prevBiz = bundle.getString("prevBiz");
        this.crowdNo = bundle.getString("crowdNo");
        logger.notice("parseParams() - mPrevBiz: " + this.prevBiz + ", mCrowdNo: " + this.crowdNo);
    }

    final void setProtocolText(String protocolName) {
        String text;
        if (this.protocolInfo == null || TextUtils.isEmpty(this.protocolInfo.openProtocolFormat)) {
            text = getResources().getString(R.string.open_protocol_desc, new Object[] { protocolName });
        } else {
            // replace substitutes every {protocolName} placeholder, while indexOf below finds only
            // the first, so only that occurrence becomes tappable.
            text = this.protocolInfo.openProtocolFormat.replace("{protocolName}", protocolName);
        }
        int protocolPosition = text.indexOf(protocolName);
        SpannableString creditSpan = new SpannableString(text);
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the spans do not grow when text is inserted
        // at their edges.
        creditSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_white)), 0, protocolPosition, 33);
        creditSpan.setSpan(new ProtocolClickableSpan(this), protocolPosition, protocolPosition + protocolName.length(), 33);
        creditSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_white)), protocolPosition + protocolName.length(), text.length(), 33);
        // LinkMovementMethod lets the ClickableSpan receive taps; the transparent highlight hides
        // the tap background.
        this.protocolTextView.setMovementMethod(LinkMovementMethod.getInstance());
        this.protocolTextView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        this.protocolTextView.setText(creditSpan);
    }

    public Activity getActivity() {
        return this;
    }

    protected String getPageId() {
        return null;
    }

    public void exit() {
        logger.notice("exit()");
        runOnUiThread(new ExitRunnable(this));
    }

    /**
     * Builds a new map on each call with the entry source, the crowd status from the presenter and
     * the crowd number; any of these values may be null, which HashMap accepts.
     */
    public Map<String, String> getSpmExtParams() {
        Map<String, String> result = new HashMap<>();
        result.put("prevBiz", this.prevBiz);
        result.put("crowdStatus", this.presenter.getStatus());
        result.put("crowdNo", this.crowdNo);
        return result;
    }

    public void hideChai() {
        logger.notice("hideChai()");
        runOnUiThread(new HideOpenButtonRunnable(this));
    }

    public void hideContent() {
        logger.notice("hideContent()");
        runOnUiThread(new HideContentRunnable(this));
    }

    public void hideProtocol() {
        logger.notice("hideProtocol()");
        runOnUiThread(new HideProtocolRunnable(this));
    }

    /**
     * Order matters: presenter and protocolInfo are set before initViews, because setProtocolText
     * reads protocolInfo; window features are requested before setContentView, as Android
     * requires; and onEnterView runs only after all views are bound.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.notice("onCreate()");
        this.presenter = new OpenEnvelopePresenter(this, getIntent().getExtras());
        this.imageService = Misc.findExternalService(MultimediaImageService.class);
        this.protocolInfo = ConfigManager.getInstance().getOpenProtocolInfo();
        parseParams(getIntent().getExtras());
        logger.notice("initWindow()");
        // 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView.
        requestWindowFeature(1);
        // ColorDrawable(0) is fully transparent, so whatever lies behind the window shows through.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // A touch outside the window does not close the screen.
        setFinishOnTouchOutside(false);
        setContentView(layoutId);
        // -1 is MATCH_PARENT in both directions, which makes the window fill the screen; it is
        // applied after setContentView.
        getWindow().setLayout(-1, -1);
        initViews();
        this.presenter.onEnterView();
        SpmTracker.expose(this, "a365.b3911.c10075", "LuckyMoney");
        setTitle(getString(R.string.title_open_envelope));
    }

    /**
     * Reuses the running activity for a new envelope. The intent is stored so later getIntent
     * calls see it, the params are parsed again, the views are rebound (resetting consent), the
     * presenter gets the new extras and is entered again, and the page exposure is logged again.
     * protocolInfo is not reloaded.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        logger.notice("onNewIntent()");
        parseParams(intent.getExtras());
        initViews();
        this.presenter.updateParams(intent.getExtras());
        this.presenter.onEnterView();
        SpmTracker.expose(this, "a365.b3911.c10075", "LuckyMoney");
    }

    /**
     * The response goes to RenderViewsRunnable, which reads its giftInstanceModel on the UI
     * thread.
     */
    public void renderViews(ReceiveResponse result) {
        logger.notice("renderViews() - result: " + result);
        runOnUiThread(new RenderViewsRunnable(this, result));
    }

    public void showChai() {
        logger.notice("showChai()");
        runOnUiThread(new ShowOpenButtonRunnable(this));
    }

    public void showContent() {
        logger.notice("showContent()");
        runOnUiThread(new ShowContentRunnable(this));
    }

    public void showExpired() {
        logger.notice("showExpired()");
        runOnUiThread(new ShowExpiredRunnable(this));
    }

    public void showNetworkError() {
        logger.notice("showNetwordError()");
        runOnUiThread(new ShowNetworkErrorRunnable(this));
    }

    public void showNoMore() {
        logger.notice("showNoMore()");
        runOnUiThread(new ShowNoMoreCouponRunnable(this));
    }

    /**
     * The given name is used to rebuild the consent text, so it must appear in the resulting
     * sentence.
     */
    public void showProtocol(String protocolName) {
        logger.notice("sowProtocol() - protocolName: " + protocolName);
        runOnUiThread(new ShowProtocolRunnable(this, protocolName));
    }
}
