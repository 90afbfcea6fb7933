package com.alipay.mobilewealth.core.model.models.common;

import java.io.Serializable;

/** One choice of a field chosen from a list (a certificate type): its name, value and hint. */
public class ElementOption implements Serializable {
    public String name;
    public String value;
    public String desc;
}
