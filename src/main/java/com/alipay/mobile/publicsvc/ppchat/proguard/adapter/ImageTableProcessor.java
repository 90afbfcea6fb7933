/*
 * Fills a grid of image cells from the rows of an image table message. It walks rows and their
 * items in order, and a running index picks the matching cell from a flat list. Each cell gets its
 * image, an optional title and click handling through the binder. The first cell also supplies the
 * image URL, image view and title kept in the message store's share info.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.adapter;

import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.publicsvc.ppchat.proguard.chat.PublicChatMessage;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.pubsvc.ui.component.MultiImageItem;
import com.alipay.publiccore.client.message.ImageHTableMsgEntry;
import com.alipay.publiccore.client.message.RowItem;
import com.alipay.publiccore.client.message.TableRow;

import java.util.List;

public final class ImageTableProcessor {

    /**
     * The cell list is indexed by k, which keeps counting across rows, so it must hold at least as
     * many cells as there are items in all rows. For rows of 2 and 3 items, k runs from 0 to 4, so
     * five cells are needed; with fewer, get throws IndexOutOfBoundsException.
     */
    public final void bindTableRows(ChatItemBinder chatItemBinder,PublicChatMessage message,ImageHTableMsgEntry msg, List<MultiImageItem> multiImageItems, final MessageStore messageStore) {
        if (msg.tableRows == null || msg.tableRows.isEmpty()) {
            return;
        }
        boolean hasTopClick = false;
        for (int i = 0, k = 0; i < msg.tableRows.size(); i++) {
            TableRow tableRow = msg.tableRows.get(i);
            // A row with no items ends the whole method, so rows after it are not bound.
            if (tableRow.rowItems == null || tableRow.rowItems.isEmpty()) {
                return;
            }
            for (int j = 0; j < tableRow.rowItems.size(); j++, k++) {
            	MultiImageItem item = multiImageItems.get(k);
                final RowItem rowItem = tableRow.rowItems.get(j);
                chatItemBinder.loadImage(rowItem.image, item.multiImage, ResourceIds.Drawable2.pub_message_img_big_default);
                if (TextUtils.isEmpty(rowItem.title)) {
                    item.titleTextView.setVisibility(View.GONE);
                } else {
                    item.titleTextView.setVisibility(View.VISIBLE);
                    item.titleTextView.setText(rowItem.title);
                }
                // This listener passes the item's action type and parameter to the store's action
                // handler, when one is set, and ignores the returned string.
                item.ItemMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	if (messageStore.actionHandler != null) {
                    		messageStore.actionHandler.resolveParam(rowItem.actionType, rowItem.actionParam, null);
                    	}
                    }
                });
                // Only the first cell overall feeds the share info and sets hasTopClick, which
                // then stays fixed for every later cell. It is true only for an action type of
                // exactly "link" with a non-empty parameter.
                if (k == 0) {
                	messageStore.shareInfo.articleImageUrl = ChatItemBinder.fixPixelWidth(rowItem.image);
                	messageStore.shareInfo.showImageView = item.multiImage;
                	messageStore.shareInfo.articleTitle = rowItem.title;
                    hasTopClick = TextUtils.equals(rowItem.actionType, "link") && (!TextUtils.isEmpty(rowItem.actionParam));
                }
                // Each cell passes its overall index k, and its own action parameter as both the
                // action and the parent parameter.
                chatItemBinder.bindClickListeners(item.ItemMain, rowItem.actionType, rowItem.actionParam, rowItem.actionParam, message, k, hasTopClick, messageStore, null);
            }
        }
    }
}
