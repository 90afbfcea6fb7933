/*
 * Turns a card received from the server, a CardModelVoPB, into a ReceiveCardModel that holds the
 * raw card beside the wrappers built from it. createReceiveCardModel looks up the card's template
 * by cardTemplateId in the ConfigDataManager singleton and wraps it in a CardTemplateModel. It
 * then builds a CardViewModel around a CardModel that also carries the description read from
 * config, and stores all of these together. Each step is a separate static method with its own
 * PatchProxy check. When the proxy reports a call as supported, its result is returned and the
 * body below is skipped.
 */
package com.alipay.mobile.blessingcard.helper;

import com.alipay.giftprod.common.service.facade.wufu.vo.CardDescVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardTemplateVoPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.blessingcard.data.ConfigDataManager;
import com.alipay.mobile.blessingcard.model.CardModel;
import com.alipay.mobile.blessingcard.model.CardTemplateModel;
import com.alipay.mobile.blessingcard.viewmodel.CardViewModel;
import com.alipay.mobile.blessingcard.viewmodel.ReceiveCardModel;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;

public class ReceiveCardDataHelper {
    public static ChangeQuickRedirect patchRedirect;

    private static final String LOG_TAG = "BlessingCard";

    public static ReceiveCardModel createReceiveCardModel(CardModelVoPB cardModelVoPB) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cardModelVoPB}, null, patchRedirect, true, "createReceiveCardModel(com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB)", new Class[]{CardModelVoPB.class}, ReceiveCardModel.class);
        if (proxyResult.isSupported) {
            return (ReceiveCardModel) proxyResult.result;
        }

        // A null card yields null rather than an empty model, so callers must check the result.
        if (cardModelVoPB == null) {
            return null;
        }

        // The lookup can miss, for example when the card's template id is not among the configured
        // templates. A miss is logged and reported to the monitor with the id appended, but
        // building still goes on with a null template.
        CardTemplateVoPB cardTemplateVoPB = getCardTemplateVoPB(cardModelVoPB);
        if(cardTemplateVoPB==null){
            LogCatUtil.error(LOG_TAG,"cardTemplateVoPB is null");
            LoggerFactory.getMonitorLogger().mtBizReport("NewYear2019","receiveCardDataErr",
                    "CardTemplateVoPB_"+cardModelVoPB.cardTemplateId, null);
        }

        // cardTemplateVoPB may still be null here. The same CardTemplateModel instance goes both
        // into the result and into the view model's templateModel.
        CardTemplateModel cardTemplateModel = createCardTemplateModel(cardTemplateVoPB);
        CardViewModel cardViewModel = createCardViewModel(cardModelVoPB, cardTemplateModel);

        ReceiveCardModel receiveCardModel = new ReceiveCardModel();
        receiveCardModel.card = cardModelVoPB;
        // The dialog's view reads the card as cardModel too; the CardModel wrapper stays in
        // cardViewModel.
        receiveCardModel.cardModel = cardModelVoPB;
        receiveCardModel.cardTemplate = cardTemplateVoPB;
        receiveCardModel.cardTemplateModel = cardTemplateModel;
        receiveCardModel.cardViewModel = cardViewModel;
        return receiveCardModel;
    }

    private static CardTemplateVoPB getCardTemplateVoPB(CardModelVoPB cardModelVoPB) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cardModelVoPB}, null, patchRedirect, true, "getCardTemplateVoPB(com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB)", new Class[]{CardModelVoPB.class}, CardTemplateVoPB.class);
        if (proxyResult.isSupported) {
            return (CardTemplateVoPB) proxyResult.result;
        }

        // Returns whatever the singleton finds for cardTemplateId, including null. The only caller
        // handles the null by logging.
        return ConfigDataManager.getInstance().findCardTemplateByType(cardModelVoPB.cardTemplateId);
    }

    private static CardTemplateModel createCardTemplateModel(CardTemplateVoPB cardTemplateVoPB) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cardTemplateVoPB}, null, patchRedirect, true, "createCardTemplateModel(com.alipay.giftprod.common.service.facade.wufu.vo.CardTemplateVoPB)", new Class[]{CardTemplateVoPB.class}, CardTemplateModel.class);
        if (proxyResult.isSupported) {
            return (CardTemplateModel) proxyResult.result;
        }

        return new CardTemplateModel(cardTemplateVoPB);
    }

    private static CardViewModel createCardViewModel(CardModelVoPB cardModelVoPB, CardTemplateModel cardTemplateModel) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cardModelVoPB, cardTemplateModel}, null, patchRedirect, true, "createCardViewModel(com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB,com.alipay.mobile.blessingcard.model.CardTemplateModel)", new Class[]{CardModelVoPB.class, CardTemplateModel.class}, CardViewModel.class);
        if (proxyResult.isSupported) {
            return (CardViewModel) proxyResult.result;
        }

        // The view model pairs a newly built CardModel wrapper with the template model passed in,
        // and tags itself with the receiveCard type string.
        CardViewModel cardViewModel = new CardViewModel();
        cardViewModel.cardModel = createCardModel(cardModelVoPB);
        cardViewModel.templateModel = cardTemplateModel;
        cardViewModel.cardType = "receiveCard";
        return cardViewModel;
    }

    private static CardModel createCardModel(CardModelVoPB cardModelVoPB) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cardModelVoPB}, null, patchRedirect, true, "createCardModel(com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB)", new Class[]{CardModelVoPB.class}, CardModel.class);
        if (proxyResult.isSupported) {
            return (CardModel) proxyResult.result;
        }

        // The description is read from config on each call rather than from the card. The
        // CardModel's second argument is passed as null.
        CardDescVoPB cardDescVoPB = ConfigDataManager.getInstance().getCardDesc();
        CardModel cardModel = new CardModel(cardModelVoPB, null, cardDescVoPB);
        return cardModel;
    }



}
