package com.alipay.publicexprod.core.client.model;

import java.io.Serializable;

/** A category of public accounts: its name, icon and description, and its second-level type code. */
public class OfficialTypeInfo implements Serializable {
    public String name;
    public String avatar;
    public String categoryDesc;
    public String secondOfficialType;
}
