/*
 * Presents one card with two actions, sending it and converting it, on top of BaseCardPresenter.
 * createView inflates the layout, then onAttach finds the CardWannengView and routes both action
 * views' clicks through DefendFastClickListener back to onClick, and updateView hands the shared
 * viewModel to that view. Each method first asks PatchProxy whether to divert the call and returns
 * early when isSupported is true. cardView stays null until onAttach, so onClick and updateView
 * depend on attach having run first, while onSelectChanged tolerates a missing view.
 */
package com.alipay.mobile.blessingcard.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.beehive.util.JumpUtil;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.activity.WangnengActivity;
import com.alipay.mobile.blessingcard.component.CardExchange;
import com.alipay.mobile.blessingcard.component.DefendFastClickListener;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.blessingcard.view.CardWannengView;

import java.util.HashMap;
import java.util.Map;

public class CardWannengPresenter extends BaseCardPresenter implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by initViews during onAttach, and null before that.
     */
    private CardWannengView cardView;

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clicks arrive here through the DefendFastClickListener wrappers set in initViews. The
        // clicked view is matched by identity against the two action views, and any other view is
        // ignored.
        if (v == this.cardView.getSendView()) {
            CardExchange.sendCard(getContext(), this.viewModel.cardModel.normalCard, getNormalTemplate());
        } else if (v == this.cardView.getConvertView()) {
            // The converting activity gets the card id under the key "cId" and is started with
            // request code 108, which any result handling must match.
            Bundle param = new Bundle();
            param.putString("cId", this.viewModel.cardModel.getCardId());
            JumpUtil.startActivityForResult(param, WangnengActivity.class, 108);
            Map<String, String> args = new HashMap<>();
            args.put("card_id", this.viewModel.cardModel.getCardId());
            args.put("brand_id", this.viewModel.cardModel.normalCard.brandId);
            SpmTracker.click(getContext(), "a983.b8976.c21489.d39307", "bless2019", args);
        }
    }

    @Override
    public final View createView(ViewGroup viewGroup) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup}, this, changeQuickRedirect, false, "createView(android.view.ViewGroup)", new Class[]{ViewGroup.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        return inflater.inflate(R.layout.presenter_card_wanneng, viewGroup, false);
    }

    @Override
    public final void updateView() {
        // With no viewModel, or one without a cardModel, nothing is pushed and the view keeps its
        // previous data.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateView()", new Class[0], Void.TYPE).isSupported && this.viewModel != null && this.viewModel.cardModel != null) {
            this.cardView.setViewModel(this.viewModel);
        }
    }

    @Override
    public final void onSelectChanged(boolean selected) {
        if (!PatchProxy.proxy(new Object[]{new Byte(selected ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "onSelectChanged(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            super.onSelectChanged(selected);
            // The card and both buttons are enabled or disabled together, so only the selected
            // card responds to taps. Exposure is reported only on selection and only when card
            // data is present.
            if (this.cardView != null) {
                this.cardView.setEnabled(selected);
                this.cardView.setConvertViewEnable(selected);
                this.cardView.setSendViewEnable(selected);
                if (selected && this.viewModel != null && this.viewModel.cardModel != null) {
                    CommonUtil.spmCardExpose(getContext(), this.viewModel.cardModel.normalCard, true);
                }
            }
        }
    }

    @Override
    public final void onAttach(ViewGroup contentView) {
        if (!PatchProxy.proxy(new Object[]{contentView}, this, changeQuickRedirect, false, "onAttach(android.view.ViewGroup)", new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            super.onAttach(contentView);
            initViews();
        }
    }

    private void initViews() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initViews()", new Class[0], Void.TYPE).isSupported) {
            this.cardView = (CardWannengView) findViewById(R.id.card_display);
            this.cardView.getConvertView().setOnClickListener(new DefendFastClickListener(this));
            this.cardView.getSendView().setOnClickListener(new DefendFastClickListener(this));
        }
    }

    @Override
    public final void onDetach() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDetach()", new Class[0], Void.TYPE).isSupported) {
            // The drawing cache is released before the base class detaches.
            if (this.rootView != null) {
                this.rootView.destroyDrawingCache();
            }
            super.onDetach();
        }
    }

    /**
     * No lifecycle work is done here, and the base class's onResume is not called.
     */
    @Override
    public final void onResume() {
    }

    /**
     * Likewise empty, without calling the base class's onPause.
     */
    @Override
    public final void onPause() {
    }
}
