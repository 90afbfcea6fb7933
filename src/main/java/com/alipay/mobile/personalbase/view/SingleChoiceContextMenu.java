/*
 * Shows a one-choice list dialog built from MenuItem entries and reports the chosen entry's
 * mItemId through ItemChoiceSelectListener. Each showDialog call turns the items into
 * MessagePopItems, adds a text badge where mStyleText is non-empty, caps how many rows show at
 * once and opens a new AUListDialog. Cancel and dismiss listeners are kept in fields, so those set
 * before showDialog are attached to the dialog it creates. Those set afterwards are also applied
 * at once to the current dialog. mBindData is a string that callers store and read back.
 */
package com.alipay.mobile.personalbase.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.badge.AUBadgeView;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;
import com.alipay.mobile.personalbase.log.SocialLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SingleChoiceContextMenu {

    /**
     * mItemId is what the select listener receives, mItemText is the row label, and a non-empty
     * mStyleText becomes a text badge on the row.
     */
    public static final class MenuItem {
        public int mItemId;
        public String mItemText;
        public String mStyleText;
    }

    private Activity activity;
    private AUListDialog listDialog;
    private String mBindData;
    /**
     * Kept so that showDialog can attach them to each dialog it creates later.
     */
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;
    public static ChangeQuickRedirect changeQuickRedirect;


    public SingleChoiceContextMenu(Activity activity) {
        this.activity = activity;
        return;
    }

    public void dismiss() {
        // Does nothing before the first showDialog; afterwards it dismisses only the most recently
        // created dialog.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "dismiss()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (listDialog != null) {
            listDialog.dismiss();
        }
        return;
    }

    public String getmBindData() {
        return this.mBindData;
    }

    public boolean isShowing() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isShowing()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        boolean isShowing = false;
        // Returns false when showDialog has never run.
        if (listDialog == null || !this.listDialog.isShowing()) {
            return isShowing;
        }
        return true;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, "setOnCancelListener(android.content.DialogInterface$OnCancelListener)", new Class[]{DialogInterface.OnCancelListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Applied now if a dialog exists, and remembered so that the next showDialog attaches it
        // too.
        if (listDialog != null) {
            this.listDialog.setOnCancelListener(l);
        }
        this.cancelListener = l;
        return;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, "setOnDismissListener(android.content.DialogInterface$OnDismissListener)", new Class[]{DialogInterface.OnDismissListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listDialog != null) {
            this.listDialog.setOnDismissListener(l);
        }
        this.dismissListener = l;
        return;
    }

    public void setmBindData(String bindData) {
        this.mBindData = bindData;
    }

    public void showDialog(String title, final List<MenuItem> items, final ItemChoiceSelectListener selectListener) {
        // The title is only logged and never passed to the dialog. items must be non-null, because
        // the loop iterates it directly.
        if (PatchProxy.proxy(new Object[]{title, items, selectListener}, this, changeQuickRedirect, false, "showDialog(java.lang.String,java.util.List,com.alipay.mobile.personalbase.view.SingleChoiceContextMenu$ItemChoiceSelectListener)", new Class[]{String.class, List.class, ItemChoiceSelectListener.class}, Void.TYPE).isSupported) {
            return;
        }
        SocialLogger.debug("pb", "singleMenu title " + title);
        ArrayList<MessagePopItem> menuItems = new ArrayList();
        for (MenuItem item : items) {
            MessagePopItem messagePopItem = new MessagePopItem(item.mItemText);
            if (!TextUtils.isEmpty(item.mStyleText)) {
                HashMap<String, Object> map = new HashMap();
                map.put("badgeType", AUBadgeView.Style.TEXT);
                map.put("badgeText", item.mStyleText);
                messagePopItem.externParam = map;
            }
            menuItems.add(messagePopItem);
        }
        // Each call creates a new dialog and overwrites the field; the previous dialog is not
        // dismissed here.
        this.listDialog = new AUListDialog(this.activity, menuItems);
        // Example: with getMaxItems 5 and 8 items, pos becomes 5.5 and the scrollbar stops fading;
        // with 3 items, pos stays 3.
        float pos = (float) menuItems.size();
        float maxItems = this.listDialog.getMaxItems();
        if (pos > maxItems) {
            this.listDialog.setListViewScrollbarFadingEnabled(false);

            // show half of the next item as a hint that the list scrolls
            pos = maxItems + 0.5f;
        }
        this.listDialog.setMaxItems(pos);

        this.listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes items directly, because menuItems holds one entry per MenuItem
                // in the same order.
                if (!PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "onItemClick(android.widget.AdapterView,android.view.View,int,long)", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported && selectListener != null) {
                    selectListener.onItemClick(items.get(position).mItemId);
                }
                return;
            }
        });
        if (this.cancelListener != null) {
            this.listDialog.setOnCancelListener(this.cancelListener);
        }
        if (this.dismissListener != null) {
            this.listDialog.setOnDismissListener(this.dismissListener);
        }
        this.listDialog.show();
        return;

    }

    /**
     * Receives the chosen MenuItem's mItemId, not its row position.
     */
    public interface ItemChoiceSelectListener {
        void onItemClick(int i);
    }
}
