package com.alipay.mobile.antui.dialog;

import android.content.Context;
import android.widget.AdapterView;

import com.alipay.mobile.antui.iconfont.model.MessagePopItem;

import java.util.ArrayList;

/**
 * A sheet of actions at the bottom of the screen: a title (with an optional line above it), the
 * action items and a cancel row; a tap reports the item's index to the listener and closes the
 * sheet.
 */
public class AUActionSheet extends AUListDialog {

    /**
     * @param headTitle a line shown above the title, or null
     * @param title     the sheet's title
     * @param items     the actions, in order
     * @param listener  told the tapped action's index
     * @param maxItems  how many rows show before the list scrolls
     */
    public AUActionSheet(Context context, String headTitle, String title, ArrayList<MessagePopItem> items,
                         AdapterView.OnItemClickListener listener, int maxItems) {
        super(headTitle == null ? title : headTitle + "\n" + title, items, true, null, null, null, null, context);
        setOnItemClickListener(listener);
        setMaxItems(maxItems);
    }
}
