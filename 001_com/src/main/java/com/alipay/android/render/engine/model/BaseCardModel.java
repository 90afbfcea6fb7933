package com.alipay.android.render.engine.model;

import java.io.Serializable;

/**
 * A card of the wealth home as the render engine shows it: the template it is drawn by (alert),
 * its type, its tracking (spm, scm, ab tests, floor) and its header (title, "more" link) and mark.
 */
public class BaseCardModel implements Serializable {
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
}
