package com.alipay.mobile.recyclabilitylist.model;

import org.json.JSONObject;

import java.util.List;

/**
 * A card of a recyclable card list: it names the template that shows it and says which of the
 * template's parts (top bar, bottom panel, tails, divider) it has; a group card holds sub cards.
 */
public interface ICard {
    String getTemplateId();

    void setTemplateId(String templateId);

    /** The card's key in the list (two cards with one key are the same card). */
    String getUniqueId();

    void setUniqueId(String uniqueId);

    void updateTemplateData(String templateData);

    JSONObject getTemplateDataJsonObj();

    boolean isMemberCard();

    boolean isGroupCard();

    boolean isTopCard();

    boolean hasOperationTails();

    boolean hasTopTitleTopBar();

    boolean hasBottomOperationPanel();

    boolean getCardDividerVisible();

    void setCardDividerVisibile(boolean visible);

    long getBaseTimeStamp();

    void setBaseTimeStamp(long baseTimeStamp);

    List<? extends ICard> getSubCardList();
}
