package com.alipay.publiccore.core.model.account;

import java.io.Serializable;
import java.util.List;

/** A button of a public account's chat menu: its name, what it does, and its sub buttons. */
public class ButtonObject implements Serializable {
    public String name;
    public String actionType;
    public String actionParam;
    public List<ButtonObject> subButton;
}
