/*
 * Presents one card whose view offers a touch action and a send action, on top of
 * BaseCardPresenter. createView inflates the layout, then onAttach finds the CardZhanZhanView and
 * registers this presenter as its click listener. updateView copies the viewModel's normal card
 * into the cardModel field before pushing the viewModel to the view. onClick acts on that cached
 * card, so it needs updateView to have run with data first. Each method first checks PatchProxy
 * and returns early when it reports isSupported.
 */
package com.alipay.mobile.blessingcard.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.component.CardExchange;
import com.alipay.mobile.blessingcard.component.TouchCardManager;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.blessingcard.view.CardZhanZhanView;

public class CardZhanZhanPresenter extends BaseCardPresenter implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds viewModel.cardModel.normalCard as copied in updateView, and stays null until then.
     * onClick passes it to both the touch and send actions.
     */
    private CardModelVoPB cardModel;
    private CardZhanZhanView cardView;

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The tapped view is matched by identity. The button logs the click and then starts a
        // touch for the cached card, and the bottom text sends that card with the normal template.
        // Other views do nothing.
        if (v == this.cardView.getButtonTV()) {
            SpmTracker.click(getContext(), "a983.b8976.c21489.d39313", "bless2019");
            TouchCardManager.getInstance().startTouch(getContext(), this.cardModel);
        } else if (v == this.cardView.getBottomTextTV()) {
            CardExchange.sendCard(getContext(), this.cardModel, getNormalTemplate());
        }
    }

    @Override
    public final View createView(ViewGroup viewGroup) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup}, this, changeQuickRedirect, false, "createView(android.view.ViewGroup)", new Class[]{ViewGroup.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        return inflater.inflate(R.layout.presenter_card_zhanzhan, viewGroup, false);
    }

    @Override
    public final void updateView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateView()", new Class[0], Void.TYPE).isSupported && this.viewModel != null && this.viewModel.cardModel != null) {
            // Cached so that onClick can reach the card without going back through viewModel.
            this.cardModel = this.viewModel.cardModel.normalCard;
            this.cardView.setViewModel(this.viewModel);
        }
    }

    @Override
    public final void onSelectChanged(boolean selected) {
        if (!PatchProxy.proxy(new Object[]{new Byte(selected ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "onSelectChanged(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            super.onSelectChanged(selected);
            // Only the card view's enabled state follows selection. Exposure is reported just when
            // the card is selected and card data exists.
            if (this.cardView != null) {
                this.cardView.setEnabled(selected);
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
            this.cardView = (CardZhanZhanView) findViewById(R.id.card_display);
            // Registered directly, without a fast-click wrapper, so each repeated tap reaches
            // onClick.
            this.cardView.setOnClickListener(this);
        }
    }
}
