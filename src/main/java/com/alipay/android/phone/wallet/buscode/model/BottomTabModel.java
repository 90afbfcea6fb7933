/*
 * Serializable icon, name, link and tag strings, each defaulting to empty.
 */
package com.alipay.android.phone.wallet.buscode.model;

import java.io.Serializable;

public class BottomTabModel implements Serializable {
    public String iconUrl = "";
    public String name = "";
    public String linkUrl = "";
    public String serviceTag = "";


}
