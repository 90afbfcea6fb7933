package com.alipay.mobilewealth.core.model.models.common;

import java.io.Serializable;
import java.util.List;

/**
 * One field that the bank asks for when a card is added (the wealth gateway's check items): the
 * field's name (certType, cardHolderName, mobile, cvv2, expiredDate ...), its hint, whether the
 * user may edit it, and the choices for a field chosen from a list.
 */
public class ElementInfo implements Serializable {
    public String fieldName;
    public String fieldDesc;
    public boolean editEnable;
    public List<ElementOption> options;
}
