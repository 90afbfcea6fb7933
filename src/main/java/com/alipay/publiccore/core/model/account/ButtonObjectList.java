package com.alipay.publiccore.core.model.account;

import java.io.Serializable;
import java.util.List;

/**
 * A public account's chat menu as the chat page shows it: its buttons and the key of the menu they
 * belong to (the menu's clicks are logged under it).
 */
public class ButtonObjectList implements Serializable {
    public List<ButtonObject> buttonObjects;
    public String menuKey;
}
