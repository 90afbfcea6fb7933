/*
 * Carries one preselected entry as a Serializable value: its id, kind, icon and whether the user
 * may deselect it. It also turns a plain list of ids into such entries of the contact kind.
 */
package com.alipay.mobile.personalbase.select;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OriginSelectedItem implements Serializable {
	
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Values for type; the only value this class sets by itself is TYPE_CONTACT.
     */
    public static final int TYPE_CONTACT = 0;
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_OTHER = 2;
    public boolean cancelable;
    public String icon;
    public String id;
    public int type;

    public OriginSelectedItem(String id, int type, String icon, boolean cancelable) {
        this.id = id;
        this.type = type;
        this.icon = icon;
        this.cancelable = cancelable;
    }

    /**
     * Shorthand for a contact entry: type is 0 (TYPE_CONTACT) and icon is the empty string.
     */
    public OriginSelectedItem(String id, boolean cancelable) {
        this.id = id;
        this.type = 0;
        this.icon = "";
        this.cancelable = cancelable;
    }

    public static ArrayList<OriginSelectedItem> convertContactList(List<String> data, boolean cancelable) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data, new Byte(cancelable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "convertContactList(java.util.List,boolean)", new Class[]{List.class, Boolean.TYPE}, ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList) proxyResult.result;
        }
        ArrayList<OriginSelectedItem> items = new ArrayList<>();
        // A null or empty list yields an empty list, not null; ids keep their order, and
        // duplicates and null ids are included.
        if (data != null && !data.isEmpty()) {
            for (String id : data) {
                items.add(new OriginSelectedItem(id, cancelable));
            }
        }
        return items;
    }
}
