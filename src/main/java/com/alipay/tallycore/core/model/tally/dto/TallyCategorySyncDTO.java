package com.alipay.tallycore.core.model.tally.dto;

import java.io.Serializable;

/** A tally category of the user as it is synced. */
public class TallyCategorySyncDTO implements Serializable {
    public String uuid;
    public String userId;
    public String name;
    public String iconId;
    public String categoryType;
    public String tallyClass;
    public String status;
    public int priority;
}
