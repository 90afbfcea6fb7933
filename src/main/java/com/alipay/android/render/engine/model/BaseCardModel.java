package com.alipay.android.render.engine.model;

import com.alipay.finaggexpbff.alert.ConfigModelEntryPB;
import com.alipay.finaggexpbff.alert.LogModelEntryPB;
import com.belrovia.wealth.home.cardcontainer.core.card.IContainerModel;
import java.io.Serializable;

/**
 * A card of the wealth home as the render engine shows it: the template it is drawn by (alert),
 * its type, its tracking (spm, scm, ab tests, floor) and its header (title, "more" link) and mark.
 */
public class BaseCardModel implements Serializable, IContainerModel {
    public String alert;
    public String cardTypeId;
    public String spmId;
    public String scm;
    public String crowdId;
    public String mtrAbTest;
    public String templateAbTest;
    public String cardAbTest;
    public String obFloor;
    public String spaceId;
    public String fagId;
    public boolean isHideDivider;
    public String cardTitle;
    public String moreText;
    public String moreUrl;
    public BaseMarkModel cardMark;
    public ConfigModelEntryPB configModelEntryPB;
    public LogModelEntryPB logModelEntryPB;

    /**
     * Whether the mark can be shown on this card: a mark that names a card type belongs to the
     * cards of that type only.
     */
    public boolean isValidMark(BaseMarkModel mark) {
        if (mark == null) {
            return false;
        }
        return android.text.TextUtils.isEmpty(mark.fh_cardTypeId) || android.text.TextUtils.equals(mark.fh_cardTypeId, cardTypeId);
    }

    /**
     * The card's container is named by its card type.
     */
    @Override
    public String getContainerId() {
        return cardTypeId;
    }
}
