package com.alipay.mobile.blessingcard.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.giftprod.common.service.facade.wufu.vo.CardDescVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardTemplateVoPB;
import com.alipay.mobile.blessingcard.viewmodel.CardViewModel;

/**
 * Base of the card faces a card presenter shows (a scalable rounded layout, so afterInflate runs
 * once the face's children exist). The presenter hands the face its view model; every set
 * re-renders the face through updateView, which must return early while the model is missing.
 */
public abstract class BaseCardView extends ScaleRelativeLayout {

    protected CardViewModel viewModel;

    public BaseCardView(Context context) {
        this(context, null);
    }

    public BaseCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CardViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(CardViewModel viewModel) {
        this.viewModel = viewModel;
        updateView();
    }

    /** Renders the face from the view model. */
    public abstract void updateView();

    /** The normal card of the view model, or null when there is none. */
    public CardModelVoPB getCardData() {
        return viewModel != null && viewModel.cardModel != null ? viewModel.cardModel.normalCard : null;
    }

    /** The normal template of the view model, or null when there is none. */
    public CardTemplateVoPB getTemplate() {
        return viewModel != null && viewModel.templateModel != null ? viewModel.templateModel.getNormalTemplate() : null;
    }

    /** The card texts the card model carries (from the shared config), or null without a card. */
    public CardDescVoPB getCardDesc() {
        return viewModel != null && viewModel.cardModel != null ? viewModel.cardModel.cardDescVoPB : null;
    }
}
