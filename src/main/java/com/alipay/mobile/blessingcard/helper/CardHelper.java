/*
 * Static helpers that turn card and template value objects from the service into CardModel and
 * CardTemplateModel lists, then query them for display. When a five-card object is given, the
 * convert methods put its model or template first, ahead of the ordinary ones.
 * createDisplayCardList walks the templates in order and uses ArrayQuery to pull the matching
 * cards for each one. It fills any gap with a placeholder card whose id is empty. Counting,
 * indexing, sorting and the fusion check all match cards by template id or card id strings.
 */
package com.alipay.mobile.blessingcard.helper;

import android.text.TextUtils;

import com.alipay.giftprod.common.service.facade.wufu.vo.CardDescVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardTemplateVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.FiveCardModelVoPB;
import com.alipay.mobile.blessingcard.component.ArrayQuery;
import com.alipay.mobile.blessingcard.component.IFieldGetter;
import com.alipay.mobile.blessingcard.data.ConfigDataManager;
import com.alipay.mobile.blessingcard.model.CardModel;
import com.alipay.mobile.blessingcard.model.CardTemplateModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardHelper {

    /**
     * A card is valid when the id field for its kind is non-empty. A CardModel decides this for
     * itself, and null or any other type is invalid.
     */
    public static boolean isValidCard(Object card) {
        if (card == null) {
            return false;
        }
        boolean valid;
        if (card instanceof CardModelVoPB) {
            if (TextUtils.isEmpty(((CardModelVoPB) card).cardId)) {
                valid = false;
            } else {
                valid = true;
            }
            return valid;
        } else if (card instanceof FiveCardModelVoPB) {
            if (TextUtils.isEmpty(((FiveCardModelVoPB) card).fiveCardId)) {
                valid = false;
            } else {
                valid = true;
            }
            return valid;
        } else if (card instanceof CardModel) {
            return ((CardModel) card).isValid();
        } else {
            return false;
        }
    }

    public static List<CardTemplateModel> convertToCardTemplateModelList(List<CardTemplateVoPB> list) {
        return convertToCardTemplateModelList(list, null, false);
    }

    /**
     * Returns null, not an empty list, when there is no five-card object and templateVos is null
     * or empty. Otherwise the five-card template, built with isFakeFusion, comes first, followed
     * by one model per template value object in input order.
     */
    public static List<CardTemplateModel> convertToCardTemplateModelList(List<CardTemplateVoPB> templateVos, FiveCardModelVoPB fiveCard, boolean isFakeFusion) {
        List<CardTemplateModel> templates = null;
        if (fiveCard != null || (templateVos != null && templateVos.size() > 0)) {
            templates = new ArrayList();
            if (fiveCard != null) {
                templates.add(CardTemplateModel.createWufuTemplate(isFakeFusion));
            }
            if (templateVos != null) {
                for (CardTemplateVoPB templateVo : templateVos) {
                    templates.add(new CardTemplateModel(templateVo));
                }
            }
        }
        return templates;
    }

    /**
     * Wraps one card in a new mutable list; a null card yields a list holding a single null.
     */
    public static List<CardModelVoPB> asCardList(CardModelVoPB card) {
        List<CardModelVoPB> cards = new ArrayList();
        cards.add(card);
        return cards;
    }

    /**
     * Unlike the template conversion, this always returns a list, which is empty when both inputs
     * are null. The five-card model goes first and is the only one that carries the fake fusion
     * flag; every model shares the same cardDesc.
     */
    public static List<CardModel> convertToCardModelList(List<CardModelVoPB> cardVos, FiveCardModelVoPB fiveCard, CardDescVoPB cardDesc, boolean isFakeFusion) {
        List<CardModel> cards = new ArrayList();
        if (fiveCard != null) {
            CardModel cardModel = new CardModel(null, fiveCard, cardDesc);
            cardModel.isFakeFusionCard = isFakeFusion;
            cards.add(cardModel);
        }
        if (cardVos != null) {
            for (CardModelVoPB cardVo : cardVos) {
                cards.add(new CardModel(cardVo, null, cardDesc));
            }
        }
        return cards;
    }

    /**
     * Counts the cards that share the given card's template id, including the card itself if it is
     * in the list. It returns -1 for null or empty input, so callers must tell that apart from a
     * real count of zero.
     */
    public static int calculateCardCountByType(CardModel card, List<CardModel> cards) {
        if (cards == null || cards.size() <= 0 || card == null) {
            return -1;
        }
        int count = 0;
        for (CardModel other : cards) {
            if (TextUtils.equals(card.getTemplateId(), other.getTemplateId())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the 1-based position of the card within its run of equal template ids, so the list
     * is expected to be grouped by template. Example, for templates A, A, B, B with the second B
     * as target: the index resets to 0 at the first B and increments once past it. The second B
     * then breaks the loop, giving 1 + 1 = 2.
     */
    public static int calculateCardIndexInSameType(CardModel card, List<CardModel> cards) {
        if (cards == null || cards.size() <= 0 || card == null) {
            return -1;
        }
        String currentTemplateId = "";
        int index = 0;
        for (CardModel other : cards) {
            // the index restarts whenever a new template group begins
            if (!TextUtils.equals(currentTemplateId, other.getTemplateId())) {
                currentTemplateId = other.getTemplateId();
                index = 0;
            }
            if (TextUtils.equals(other.getCardId(), card.getCardId())) {
                break;
            }
            index++;
        }
        return index + 1;
    }

    /**
     * ArrayQuery.findFirst reads each item's template id through the getter below and returns the
     * first template whose id matches.
     */
    public static CardTemplateModel findCardTemplateByType(List<CardTemplateModel> templates, String templateId) {
        return (CardTemplateModel) ArrayQuery.findFirst(templates, templateId, new IFieldGetter() {
            @Override
            public final String getField(Object item) {
                CardTemplateModel template = (CardTemplateModel) item;
                return template.getTemplateId();
            }
        });
    }

    /**
     * Collects every card whose template id matches, via ArrayQuery.findAll. Each item is cast to
     * CardModel, so the list must hold only that type.
     */
    public static List<CardModel> findSubCardsByTemplate(List<CardModel> cards, String templateId) {
        return ArrayQuery.findAll(cards, templateId, new IFieldGetter() {
            @Override
            public final String getField(Object item) {
                CardModel card = (CardModel) item;
                return card.getTemplateId();
            }
        });
    }

    /**
     * Returns 0 for null or empty input instead of calling ArrayQuery.count, unlike
     * calculateCardCountByType, which returns -1 there.
     */
    public static int getCardsCountByTemplate(List<CardModel> cards, String templateId) {
        if (cards == null || cards.size() <= 0) {
            return 0;
        }
        return ArrayQuery.count(cards, templateId, new IFieldGetter() {
            @Override
            public final String getField(Object item) {
                CardModel card = (CardModel) item;
                return card.getTemplateId();
            }
        });
    }

    /**
     * Output follows template order, so the order of the templates passed in decides the display
     * order. Each template contributes either all of its owned cards or exactly one placeholder. A
     * null template list yields null, while a null cards list is passed on to
     * findSubCardsByTemplate.
     */
    public static List<CardModel> createDisplayCardList(List<CardModel> cards, List<CardTemplateModel> templates) {
        if (templates == null) {
            return null;
        }
        List<CardModel> displayCards = new ArrayList();
        for (CardTemplateModel template : templates) {
            List<CardModel> subCards = findSubCardsByTemplate(cards, template.getTemplateId());
            if (subCards == null || subCards.size() <= 0) {
                // templates without owned cards are shown as placeholders
                displayCards.add(createPlaceHolderCard(template));
            } else {
                displayCards.addAll(subCards);
            }
        }
        return displayCards;
    }

    /**
     * A fusion template yields a placeholder built from a five-card object with an empty id. Any
     * other template keeps its template id with an empty card id, so grouping by template still
     * places it. The description is read from the shared ConfigDataManager instance at call time.
     */
    public static CardModel createPlaceHolderCard(CardTemplateModel cardTemplateModel) {
        CardDescVoPB cardDesc = ConfigDataManager.getInstance().getCardDesc();
        if (cardTemplateModel.isFusionTemplate()) {
            FiveCardModelVoPB fiveCardModelVoPB = new FiveCardModelVoPB();
            fiveCardModelVoPB.fiveCardId = "";
            return new CardModel(null, fiveCardModelVoPB, cardDesc);
        }
        CardModelVoPB cardModelVoPB = new CardModelVoPB();
        cardModelVoPB.cardTemplateId = cardTemplateModel.getTemplateId();
        cardModelVoPB.cardId = "";
        return new CardModel(cardModelVoPB, null, cardDesc);
    }

    /**
     * Sorts in place by ascending serial and returns the same list. Comparing the serials, rather
     * than subtracting them, cannot overflow.
     */
    public static List<CardTemplateModel> sortCardTemplates(List<CardTemplateModel> list) {
        if (list != null && list.size() > 0) {
            Collections.sort(list, new Comparator<CardTemplateModel>() {
                @Override
                public final int compare(CardTemplateModel first, CardTemplateModel second) {
                    int firstSerial = first.getSerial();
                    int secondSerial = second.getSerial();
                    return firstSerial < secondSerial ? -1 : firstSerial == secondSerial ? 0 : 1;
                }
            });
        }
        return list;
    }

    /**
     * Sorts in place by card id in string order and returns the same list. Null elements are moved
     * after non-null ones.
     */
    public static List<CardModel> sortCards(List<CardModel> list) {
        if (list != null && list.size() > 0) {
            Collections.sort(list, new Comparator<CardModel>() {
                @Override
                public final int compare(CardModel cardModel, CardModel cardModel2) {
                    if (cardModel == null && cardModel2 == null) {
                        return 0;
                    }
                    if (cardModel != null && cardModel2 != null) {
                        return cardModel.getCardId().compareTo(cardModel2.getCardId());
                    }
                    if (cardModel != null) {
                        return -1;
                    }
                    return 1;
                }
            });
        }
        return list;
    }

    /**
     * Fusion requires each of the five fixed template ids in the array below to be owned by at
     * least one card with a non-empty card id. Several cards of one template count once, and a
     * null or empty list gives false.
     */
    public static boolean canFusionCard(List<CardModelVoPB> cards) {
        boolean canFusion = false;
        if (cards != null && cards.size() > 0) {
            // all five base templates must be owned
            String[] baseTemplateIds = new String[]{"1002", "1001", "1004", "1003", "1005"};
            // Used as a set: a key records that a template is owned, and the value is never read.
            Map ownedTemplateIds = new HashMap();
            for (CardModelVoPB card : cards) {
                if (!TextUtils.isEmpty(card.cardId) && !ownedTemplateIds.containsKey(card.cardTemplateId)) {
                    ownedTemplateIds.put(card.cardTemplateId, Integer.valueOf(1));
                }
            }
            int ownedCount = 0;
            int templateIndex = 0;
            while (templateIndex < 5) {
                ownedCount = ownedTemplateIds.containsKey(baseTemplateIds[templateIndex]) ? ownedCount + 1 : ownedCount;
                templateIndex++;
            }
            // ownedCount can reach at most 5, since each base id is checked once, so this holds
            // only when all five are present.
            if (ownedCount >= 5) {
                canFusion = true;
            }
        }
        return canFusion;
    }
}
