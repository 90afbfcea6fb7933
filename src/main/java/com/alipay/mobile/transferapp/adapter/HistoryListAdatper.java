/*
 * Binds transfer history entries to reusable double-title list rows, showing an avatar, the user
 * name and the target's display text. A row's look depends on its position in the list and on
 * whether its target is an Account, Card or OverSeasAccount. Row taps, avatar taps and the
 * long-press delete menu are passed to the hosting Context when it implements
 * DeleteHistoryInterface. Each call carries the row position, so the host can find the item in its
 * own data.
 */
package com.alipay.mobile.transferapp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.basic.AURoundImageView;
import com.alipay.mobile.antui.tablelist.AUDoubleTitleListItem;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.transferapp.R;
import com.alipay.mobile.transferapp.model.Account;
import com.alipay.mobile.transferapp.model.Card;
import com.alipay.mobile.transferapp.model.HistoryItem;
import com.alipay.mobile.transferapp.model.OverSeasAccount;
import com.alipay.transfer.utils.TransferUtil;

public class HistoryListAdatper extends ArrayAdapter<HistoryItem> {
    private final Context context;
    private MultimediaImageService imageService;
    private Drawable accountIcon, cardIcon, overseasIcon;
    private final int avatarSize;
    /**
     * Read each time a context menu is built, not when the row is bound, so a change takes effect
     * on the next long press without refreshing the list.
     */
    public boolean contextMenuEnabled = true;
    private final DeleteHistoryInterface listener;

    public HistoryListAdatper(Context context) {
        super(context, 0);
        this.context = context;
        // The host is found by type: if the Context does not implement the interface, listener
        // stays null and every click and menu action below does nothing.
        if (context instanceof DeleteHistoryInterface) {
            this.listener = (DeleteHistoryInterface) context;
        } else {
            this.listener = null;
        }
        imageService = (MultimediaImageService) TransferUtil.findService(MultimediaImageService.class.getName());
        accountIcon = TransferUtil.getBundleResources().getDrawable(R.drawable.transfer_account_icon);
        cardIcon = TransferUtil.getBundleResources().getDrawable(R.drawable.to_card_head);
        overseasIcon = TransferUtil.getBundleResources().getDrawable(R.drawable.histoty_overseas_icon);
        // Avatar edge in pixels for a 48dp square, used as both width and height of each image
        // request; at density 3.0 this is 144 px.
        avatarSize = DensityUtil.dip2px(this.context, 48);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HistoryItem historyItem = getItem(position);
        AUDoubleTitleListItem historyItemView;
        // A recycled row is cast straight back to AUDoubleTitleListItem, since this adapter
        // creates no other row view; the properties below are set again so the new item replaces
        // the previous one.
        if (convertView == null) {
            historyItemView = new AUDoubleTitleListItem(getContext());
        } else {
            historyItemView = (AUDoubleTitleListItem) convertView;
        }
        historyItemView.setArrowVisibility(false);
        historyItemView.getRoundLeftImageView().setContentDescription(getContext().getString(R.string.i18n_avatar));
        historyItemView.setImageContainerVisibility(true);
        // item position styles: 17 first, 18 last, 19 middle, 20 single
        if (position == 0) {
            if (getCount() > 1) {
                historyItemView.setItemPositionStyle(17);
            } else {
                historyItemView.setItemPositionStyle(20);
            }
        } else if (position == getCount() - 1) {
            historyItemView.setItemPositionStyle(18);
        } else {
            historyItemView.setItemPositionStyle(19);
        }
        // The fallback drawable is picked by target type; when headImgPath is empty the path is
        // passed as null and only the type's icon is supplied.
        if (!TextUtils.isEmpty(historyItem.headImgPath)) {
            AURoundImageView roundImageView = historyItemView.getRoundLeftImageView();
            roundImageView.setRounded(true);
            roundImageView.setVisibility(View.VISIBLE);
            if (historyItem.target instanceof Account) {
                imageService.loadImage(historyItem.headImgPath, roundImageView, accountIcon, avatarSize, avatarSize, "transferapp");
            } else if (historyItem.target instanceof Card) {
                imageService.loadImage(historyItem.headImgPath, roundImageView, cardIcon, avatarSize, avatarSize, "transferapp");

            } else if (historyItem.target instanceof OverSeasAccount) {
                imageService.loadImage(historyItem.headImgPath, roundImageView, overseasIcon, avatarSize, avatarSize, "transferapp");
            }
        } else {
            AURoundImageView roundImageView = historyItemView.getRoundLeftImageView();
            roundImageView.setRounded(true);
            roundImageView.setVisibility(View.VISIBLE);
            if (historyItem.target instanceof Account) {
                imageService.loadImage(null, roundImageView, accountIcon, avatarSize, avatarSize, "transferapp");
            } else if (historyItem.target instanceof Card) {
                imageService.loadImage(null, roundImageView, cardIcon, avatarSize, avatarSize, "transferapp");
            } else if (historyItem.target instanceof OverSeasAccount) {
                imageService.loadImage(null, roundImageView, overseasIcon, avatarSize, avatarSize, "transferapp");
            }
        }
        historyItemView.setLeftText(historyItem.userName);
        historyItemView.setLeftSubText(historyItem.target.getDisplayText());
        // These listeners capture position and historyItem, so each handler reports the position
        // the row had when it was bound.
        historyItemView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                if (contextMenuEnabled) {
                    contextMenu.setHeaderTitle(historyItem.userName);
                    contextMenu.add(context.getString(R.string.i18n_delete_history)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            if (listener != null) {
                                listener.deleteHistory(position);
                            }
                            // Returning true marks the menu click as consumed.
                            return true;
                        }
                    });
                }
            }
        });
        historyItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        historyItemView.getRoundLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Only Account targets have an avatar action; tapping the avatar of a card or
                    // overseas entry acts like tapping the whole row.
                    if (historyItem.target instanceof Account) {
                        listener.onAvatarClick(position);
                    } else {
                        listener.onItemClick(position);
                    }
                }
            }
        });

        // The trailing image is shown for card targets and hidden for both account kinds.
        if (historyItem.target instanceof Account || historyItem.target instanceof OverSeasAccount) {
            historyItemView.getRightImage().setVisibility(View.GONE);
        } else if (historyItem.target instanceof Card) {
            historyItemView.getRightImage().setVisibility(View.VISIBLE);
            historyItemView.getRightImage().setImageResource(R.drawable.tf_to_card_item_right_icon);
        }
        // A recycled view may keep a pressed state from its last use; clearing it and refreshing
        // the drawables keeps the new row from looking highlighted.
        historyItemView.setPressed(false);
        historyItemView.refreshDrawableState();
        return historyItemView;
    }

    /**
     * Implemented by the hosting Context; every method receives the adapter position of the row
     * that raised the event.
     */
    public interface DeleteHistoryInterface {
        void deleteHistory(int position);

        void onItemClick(int position);

        void onAvatarClick(int position);
    }
}
