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
     * Accepts the proto card types and CardModel. A proto card counts as valid only with a
     * non-empty id; null and any other type are invalid.
     */
    public static boolean isValidCard(Object obj) {
        if (obj == null) {
            return false;
        }
        boolean z;
        if (obj instanceof CardModelVoPB) {
            if (TextUtils.isEmpty(((CardModelVoPB) obj).cardId)) {
                z = false;
            } else {
                z = true;
            }
            return z;
        } else if (obj instanceof FiveCardModelVoPB) {
            if (TextUtils.isEmpty(((FiveCardModelVoPB) obj).fiveCardId)) {
                z = false;
            } else {
                z = true;
            }
            return z;
        } else if (obj instanceof CardModel) {
            return ((CardModel) obj).isValid();
        } else {
            return false;
        }
    }

    public static List<CardTemplateModel> convertToCardTemplateModelList(List<CardTemplateVoPB> list) {
        return convertToCardTemplateModelList(list, null, false);
    }

    /**
     * Returns null, not an empty list, when there is no five-card model and the template list is
     * null or empty. When a five-card model is present, its fusion template is always first.
     */
    public static List<CardTemplateModel> convertToCardTemplateModelList(List<CardTemplateVoPB> list, FiveCardModelVoPB fiveCardModelVoPB, boolean z) {
        List<CardTemplateModel> list2 = null;
        if (fiveCardModelVoPB != null || (list != null && list.size() > 0)) {
            list2 = new ArrayList();
            if (fiveCardModelVoPB != null) {
                list2.add(CardTemplateModel.createWufuTemplate(z));
            }
            if (list != null) {
                for (CardTemplateVoPB cardTemplateModel : list) {
                    list2.add(new CardTemplateModel(cardTemplateModel));
                }
            }
        }
        return list2;
    }

    /**
     * The argument is added as given, so a null card gives a one-element list holding null.
     */
    public static List<CardModelVoPB> asCardList(CardModelVoPB cardModelVoPB) {
        List<CardModelVoPB> arrayList = new ArrayList();
        arrayList.add(cardModelVoPB);
        return arrayList;
    }

    /**
     * Never returns null. The five-card entry, if any, comes first, followed by the plain cards in
     * input order, all sharing one desc.
     */
    public static List<CardModel> convertToCardModelList(List<CardModelVoPB> list, FiveCardModelVoPB fiveCardModelVoPB, CardDescVoPB cardDescVoPB, boolean z) {
        List<CardModel> arrayList = new ArrayList();
        if (fiveCardModelVoPB != null) {
            CardModel cardModel = new CardModel(null, fiveCardModelVoPB, cardDescVoPB);
            cardModel.isFakeFusionCard = z;
            arrayList.add(cardModel);
        }
        if (list != null) {
            for (CardModelVoPB cardModel2 : list) {
                arrayList.add(new CardModel(cardModel2, null, cardDescVoPB));
            }
        }
        return arrayList;
    }

    /**
     * Returns -1 for a null card or a null or empty list, and 0 when no card shares the template.
     */
    public static int calculateCardCountByType(CardModel cardModel, List<CardModel> list) {
        if (list == null || list.size() <= 0 || cardModel == null) {
            return -1;
        }
        int i = 0;
        for (CardModel cardModel3 : list) {
            if (TextUtils.equals(cardModel.getTemplateId(), cardModel3.getTemplateId())) {
                i++;
            }
        }
        return i;
    }

    /**
     * Returns the 1-based position of the card within its template run, e.g. templates A,A,B,B,B
     * with the target at the second B gives 2. This relies on cards of a template sitting next to
     * each other. If the card is absent, the result is the size of the last run plus one.
     */
    public static int calculateCardIndexInSameType(CardModel cardModel, List<CardModel> list) {
        if (list == null || list.size() <= 0 || cardModel == null) {
            return -1;
        }
        String str = "";
        int i = 0;
        for (CardModel cardModel2 : list) {
            // the index restarts whenever a new template group begins
            if (!TextUtils.equals(str, cardModel2.getTemplateId())) {
                str = cardModel2.getTemplateId();
                i = 0;
            }
            if (TextUtils.equals(cardModel2.getCardId(), cardModel.getCardId())) {
                break;
            }
            i++;
        }
        return i + 1;
    }

    /**
     * Returns the first template whose id matches.
     */
    public static CardTemplateModel findCardTemplateByType(List<CardTemplateModel> list, String str) {
        return (CardTemplateModel) ArrayQuery.findFirst(list, str, new IFieldGetter() {
            @Override
            public final String getField(Object obj) {
                CardTemplateModel cardTemplateModel2 = (CardTemplateModel) obj;
                return cardTemplateModel2.getTemplateId();
            }
        });
    }

    public static List<CardModel> findSubCardsByTemplate(List<CardModel> list, String str) {
        return ArrayQuery.findAll(list, str, new IFieldGetter() {
            @Override
            public final String getField(Object obj) {
                CardModel cardModel2 = (CardModel) obj;
                return cardModel2.getTemplateId();
            }
        });
    }

    /**
     * Returns 0 for a null or empty list.
     */
    public static int getCardsCountByTemplate(List<CardModel> list, String str) {
        if (list == null || list.size() <= 0) {
            return 0;
        }
        return ArrayQuery.count(list, str, new IFieldGetter() {
            @Override
            public final String getField(Object obj) {
                CardModel cardModel2 = (CardModel) obj;
                return cardModel2.getTemplateId();
            }
        });
    }

    /**
     * Returns null only when templates are null. The output follows template order, and each
     * template adds either its owned cards or exactly one placeholder.
     */
    public static List<CardModel> createDisplayCardList(List<CardModel> list, List<CardTemplateModel> list2) {
        if (list2 == null) {
            return null;
        }
        List<CardModel> arrayList = new ArrayList();
        for (CardTemplateModel cardTemplateModel : list2) {
            List<CardModel> findSubCardsByTemplate = findSubCardsByTemplate(list, cardTemplateModel.getTemplateId());
            if (findSubCardsByTemplate == null || findSubCardsByTemplate.size() <= 0) {
                // templates without owned cards are shown as placeholders
                arrayList.add(createPlaceHolderCard(cardTemplateModel));
            } else {
                arrayList.addAll(findSubCardsByTemplate);
            }
        }
        return arrayList;
    }

    /**
     * Placeholders get an empty id, so their proto part fails the non-empty-id check in
     * isValidCard. The fusion placeholder carries no template id.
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
     * Sorts in place and returns the same list, ascending by serial.
     */
    public static List<CardTemplateModel> sortCardTemplates(List<CardTemplateModel> list) {
        if (list != null && list.size() > 0) {
            Collections.sort(list, new Comparator<CardTemplateModel>() {
                @Override
                public final int compare(CardTemplateModel obj, CardTemplateModel obj2) {
                    int serial = obj.getSerial();
                    int serial2 = obj2.getSerial();
                    // Compares without subtracting, so extreme serials cannot overflow the result.
                    return serial < serial2 ? -1 : serial == serial2 ? 0 : 1;
                }
            });
        }
        return list;
    }

    /**
     * Sorts in place by plain string order of card id, so "10" sorts before "9". Null entries go
     * last.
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
     * Each template counts once, however many cards it has. Cards with an empty id are ignored, so
     * placeholders never count toward fusion.
     */
    public static boolean canFusionCard(List<CardModelVoPB> list) {
        boolean z = false;
        if (list != null && list.size() > 0) {
            // all five base templates must be owned
            String[] strArr = new String[]{"1002", "1001", "1004", "1003", "1005"};
            Map hashMap = new HashMap();
            for (CardModelVoPB cardModelVoPB : list) {
                if (!TextUtils.isEmpty(cardModelVoPB.cardId) && !hashMap.containsKey(cardModelVoPB.cardTemplateId)) {
                    hashMap.put(cardModelVoPB.cardTemplateId, Integer.valueOf(1));
                }
            }
            int i = 0;
            int i2 = 0;
            while (i2 < 5) {
                i = hashMap.containsKey(strArr[i2]) ? i + 1 : i;
                i2++;
            }
            if (i >= 5) {
                z = true;
            }
        }
        return z;
    }
}
