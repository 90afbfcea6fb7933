/*
 * Extends the transfer-to-card fragment with view binding plus UI-thread and background dispatch.
 * onCreateView reuses the base view or inflates the card layout, and onViewCreated fires the
 * notifier, which calls onViewChanged. That method fetches the image service, binds the card,
 * amount, tip, limit and arrival-time views, attaches three click listeners and calls initViews.
 * showTransferResult posts to the UI thread and loadBankCards runs on a background executor; the
 * base versions are reached only through the private callSuper methods exposed by the static
 * bridges.
 */
package com.alipay.mobile.fund.ui;

import com.alipay.android.phone.wealth.fund.R.id;
import com.alipay.android.phone.wealth.fund.R.layout;
import com.alipay.android.phone.wealth.fund.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.fund.component.ArriveGroupListView;
import com.alipay.mobile.fund.component.FundSelectCardView;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundTransferOutResult;
import com.alipay.mobilewealth.core.model.models.mfund.BankCardForTransferOutV993PB;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FundTransferOutToCardFragment_ extends FundTransferOutToCardFragment implements HasViews, OnViewChangedListener {
    /**
     * Root view from onCreateView; null until then, in which case findViewById returns null.
     */
    private View contentView_;
    private final OnViewChangedNotifier viewChangedNotifier;

    public FundTransferOutToCardFragment_() {
        this.viewChangedNotifier = new OnViewChangedNotifier();
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Static bridges expose the private callSuper methods to other classes in the package.
     */
    static void access$7800(FundTransferOutToCardFragment_ fragment, FundTransferOutResult result) {
        fragment.callSuperShowTransferResult(result);
    }

    /**
     * Takes a raw List, so element types are not checked here; the typed loadBankCards passes a
     * list of card entries.
     */
    static void access$8600(FundTransferOutToCardFragment_ fragment, List cards) {
        fragment.callSuperLoadBankCards(cards);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current during the base onCreate so the registration targets
        // it, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation of the card layout happens only when the base class returns no view, and the
        // result is not attached to the container.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.fund_transfer_out_to_card, container, false);
        }
        return this.contentView_;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the base onViewCreated so the lookups below search the created hierarchy.
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Fetched before the views are bound, so the image service is ready when initViews runs.
        this.multimediaImageService = MicroServiceUtil.getMicroService(MultimediaImageService.class);
        this.bottomInstLogo = (ImageView) hasViews.findViewById(R.id.bottomInstLogo);
        this.confirmButton = (Button) hasViews.findViewById(R.id.btn_tansfer_confirm_card);
        // The containers for the card and no-card states, and the view under the arrival list, are
        // kept as plain View because only the base class decides how they are used.
        this.noCardContainer = hasViews.findViewById(R.id.noCardViewContainer);
        this.noCardButton = (Button) hasViews.findViewById(R.id.btn_tansfer_out_no_card);
        this.noCardWarn1 = (TextView) hasViews.findViewById(R.id.fund_transfer_out_no_card_warn1);
        this.amountInputBox = (APInputBox) hasViews.findViewById(R.id.inputAmountBox);
        this.cardSelectView = (FundSelectCardView) hasViews.findViewById(R.id.selectCardView);
        this.transferAllView = (APTextView) hasViews.findViewById(R.id.transferAllView);
        this.arriveListView = (ArriveGroupListView) hasViews.findViewById(R.id.arriveListView);
        this.partLimitContainer = (ViewGroup) hasViews.findViewById(R.id.partTransOutToCardLimitContainer);
        this.partLimitLink = (APTextView) hasViews.findViewById(R.id.tvPartTransOutToCardLimitTextLink);
        this.noCardWarn0 = (TextView) hasViews.findViewById(R.id.fund_transfer_out_no_card_warn0);
        this.bottomInstServiceDest = (APTextView) hasViews.findViewById(R.id.bottomInstServiceDest);
        this.bottomInfoTip = (APTextView) hasViews.findViewById(R.id.tvTransferOutBottomInfoTip);
        this.normalTipView = (APTextView) hasViews.findViewById(R.id.normalTipView);
        this.transferMethodDesc = (APTextView) hasViews.findViewById(R.id.transferMethodDesc);
        this.arriveListViewBottom = hasViews.findViewById(R.id.arriveListViewBottom);
        this.partLimitInfo = (APTextView) hasViews.findViewById(R.id.tvPartTransOutToCardLimitTextInfo);
        this.hasCardContainer = hasViews.findViewById(R.id.hasCardViewContainer);
        // Each listener is attached only when its view exists; a layout without the id leaves the
        // field null and the listener is skipped.
        if (this.transferMethodDesc != null) {
            this.transferMethodDesc.setOnClickListener(new TransferMethodDescClickListener(this));
        }
        if (this.partLimitLink != null) {
            this.partLimitLink.setOnClickListener(new PartLimitLinkClickListener(this));
        }
        if (this.transferAllView != null) {
            this.transferAllView.setOnClickListener(new TransferAllClickListener(this));
        }
        // Runs last, after every field and listener is in place.
        initViews();
    }

    @Override
    public final View findViewById(int id) {
        // Returns null before any content view exists instead of throwing.
        if (this.contentView_ == null) {
            return null;
        }
        return this.contentView_.findViewById(id);
    }

    @Override
    public final void showTransferResult(FundTransferOutResult result) {
        // Posted with an empty id and zero delay, so the transfer result is applied on the UI
        // thread whatever thread delivers it.
        UiThreadExecutor.runTask("", new ToCardShowTransferResultTask(this, result), 0);
    }

    @Override
    public final void loadBankCards(List<BankCardForTransferOutV993PB> cards) {
        // Unlike the result method, card loading is handed to the background executor with two
        // empty strings, so the base loadBankCards does not run on the calling thread.
        BackgroundExecutor.execute(new ToCardLoadBankCardsTask(this, "", "", cards));
    }

    private void callSuperShowTransferResult(FundTransferOutResult result) {
        super.showTransferResult(result);
    }

    /**
     * Calls the base loadBankCards directly, skipping the background hand-off above.
     */
    private void callSuperLoadBankCards(List cards) {
        super.loadBankCards(cards);
    }
}
