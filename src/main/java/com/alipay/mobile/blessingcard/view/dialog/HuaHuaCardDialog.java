package com.alipay.mobile.blessingcard.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.alipay.mobile.blessingcard.data.ConfigDataManager;
import com.alipay.mobile.blessingcard.data.UserCardDataManager;
import com.alipay.mobile.blessingcard.model.CardModel;
import com.alipay.mobile.blessingcard.model.CardTemplateModel;
import com.alipay.mobile.blessingcard.view.CardHuaHuaView;
import com.alipay.mobile.blessingcard.viewmodel.CardViewModel;

import java.util.List;

/**
 * The flower card's lottery result: the user's flower card (template 4001) drawn in the scene the
 * start arguments give ("scene": cardHuaDialogWinner or cardHuaDialogLost). A tap on the card
 * takes the result (the callback's onSuccess); closing it otherwise tells onFail.
 */
public class HuaHuaCardDialog extends BaseDialog {

    private static final String HUAHUA_TEMPLATE_ID = "4001";

    private boolean taken;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        String scene = args != null ? (String) args.getSerializable("scene") : null;
        CardHuaHuaView cardView = new CardHuaHuaView(inflater.getContext());
        CardModelVoPB huaCard = findHuaHuaCard();
        if (huaCard != null) {
            CardViewModel viewModel = new CardViewModel();
            viewModel.cardModel = new CardModel(huaCard, null, ConfigDataManager.getInstance().getCardDesc());
            viewModel.templateModel = new CardTemplateModel(ConfigDataManager.getInstance().findCardTemplateByType(HUAHUA_TEMPLATE_ID));
            viewModel.cardType = scene;
            cardView.setViewModel(viewModel);
        }
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taken = true;
                if (dialogCallback != null) {
                    dialogCallback.onSuccess(HuaHuaCardDialog.this);
                }
                dismissAllowingStateLoss();
            }
        });
        return cardView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!taken && dialogCallback != null) {
            dialogCallback.onFail();
        }
    }

    private static CardModelVoPB findHuaHuaCard() {
        List<CardModelVoPB> cards = UserCardDataManager.getInstance().getUserCards();
        if (cards != null) {
            for (CardModelVoPB card : cards) {
                if (card != null && HUAHUA_TEMPLATE_ID.equals(card.cardTemplateId)) {
                    return card;
                }
            }
        }
        return null;
    }
}
