package com.alipay.mobile.blessingcard.component;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuGiveCardResPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardTemplateVoPB;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.helper.EventBusHelper;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.blessingcard.util.ShareUtils;
import com.alipay.mobile.common.utils.LogCatUtil;

/**
 * A card's give button on the card pages: the contact chooser, then the give RPC
 * (ShareUtils.invokeGiveBlessingCardDialog). A card given leaves the user's book; a refusal shows
 * the server's text (the default text when it gives none).
 */
public final class CardExchange {

    private CardExchange() {
    }

    /** The normal card page's give button. */
    public static void exchangeCard(Context context, CardModelVoPB card, CardTemplateVoPB template) {
        giveCard(context, card, template);
    }

    /** The touch and universal cards' give button. */
    public static void sendCard(Context context, CardModelVoPB card, CardTemplateVoPB template) {
        giveCard(context, card, template);
    }

    public static void giveCard(final Context context, final CardModelVoPB card, CardTemplateVoPB template) {
        // The presenters pass the card they last rendered, null before any model came.
        if (card == null) {
            LogCatUtil.info("BlessingCard", "giveCard: no card");
            return;
        }
        LogCatUtil.info("BlessingCard", "giveCard: " + card.cardTemplateId
                + (template != null ? " " + template.cardTemplateId : ""));
        ShareUtils.invokeGiveBlessingCardDialog(card, new ShareUtils.OnGiveBlessingCardResult() {
            @Override
            public void onSuccess(WufuGiveCardResPB result) {
                if (context != null) {
                    AUToast.makeToast(context, com.alipay.mobile.antui.R.drawable.toast_ok,
                            context.getString(R.string.send_success), 0).show();
                }
                EventBusHelper.notifyRemoveCard(card.cardId);
                if (result != null) {
                    ShareUtils.mockChatMessage(result.chatMockMsg, false);
                }
            }

            @Override
            public void onFail(WufuGiveCardResPB result) {
                if (context == null) {
                    return;
                }
                String text = result != null ? result.resultView : null;
                if (TextUtils.isEmpty(text)) {
                    text = CommonUtil.getDefaultResultView(context.getResources());
                }
                AUToast.makeToast(context, 0, text, 0).show();
            }
        });
    }
}
