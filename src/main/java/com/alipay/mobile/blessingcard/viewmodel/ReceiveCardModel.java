package com.alipay.mobile.blessingcard.viewmodel;

import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardTemplateVoPB;
import com.alipay.mobile.blessingcard.model.CardTemplateModel;

/**
 * What the receive-card dialog shows and sends: the card received (with its template), how many
 * came, the receive result, who sent it to whom and from where (the dialog's start bundle), and
 * the dialog view's state (status 1: received). Plain fields, named as the dialog and its view
 * read them.
 */
public class ReceiveCardModel {

    /** The card received (the first one, when several came). */
    public CardModelVoPB card;
    /** As card: the card the view shows (its public account, follow text and template). */
    public CardModelVoPB cardModel;
    /** The card's template (name, images). */
    public CardTemplateVoPB cardTemplate;
    /** The template's model (the view model holds it too). */
    public CardTemplateModel cardTemplateModel;
    public CardViewModel cardViewModel;

    /** How many cards came. */
    public int cardCount;
    /** The title under the card; empty: the view makes one from the count and template. */
    public String subtitle;
    /** The view's state (1: received) and its text. */
    public int status;
    public String statusInfo;
    /** Whether the receiver may send the card on again from the view. */
    public boolean reSendEnabled;

    public int receiveResultDesc;
    public String receiveResultCode;
    public String receiverType;
    public String source;
    public String receiverUserId;
    public String feedId;
    public String clientId;
    public String sendUserId;
    public boolean reSend;
    /** The country or region the card came from (its numeric code). */
    public String countryCode;
    /** Whether another user sent it. */
    public boolean fromOthers;
}
