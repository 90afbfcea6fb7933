/*
 * Feeds a pinned-section list of transfer history in which row 0 is a synthetic all-friends header
 * and every later row is a HistoryItem. addAll puts the header entry ahead of the caller's items.
 * getItemViewType and getViewTypeCount split rows into header and history types, and
 * isItemViewTypePinned keeps the header pinned. getView inflates a separate layout for each type
 * and wires row taps, avatar taps and a long-press stick, unstick or delete dialog to the host
 * Context when it implements HistoryOperationInterface. Positions sent to the host count the
 * header, so the first history entry is position 1.
 */
package com.alipay.mobile.transferapp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.basic.AURoundImageView;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;
import com.alipay.mobile.antui.tablelist.AUDoubleTitleListItem;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.transferapp.R;
import com.alipay.mobile.transferapp.model.Account;
import com.alipay.mobile.transferapp.model.Card;
import com.alipay.mobile.transferapp.model.HistoryItem;
import com.alipay.mobile.transferapp.model.OverSeasAccount;
import com.alipay.mobile.transferapp.util.SpmHelper;
import com.alipay.mobile.transferapp.view.PinnedSectionListView;
import com.alipay.transfer.utils.TransferUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class NewHistoryListAdapter extends ArrayAdapter<HistoryItem> implements AdapterView.OnItemClickListener, PinnedSectionListView.PinnedSectionListAdapter {
    private final Context context;
    private MultimediaImageService imageService;
    private Drawable accountIcon, cardIcon, overseasIcon;
    private final int avatarSize;
    /**
     * Set only when the Context implements HistoryOperationInterface; otherwise null.
     */
    private final HistoryOperationInterface listener;

    public NewHistoryListAdapter(Context context) {
        super(context, 0);
        this.context = context;
        if (context instanceof HistoryOperationInterface) {
            this.listener = (HistoryOperationInterface) context;
        } else {
            this.listener = null;
        }
        imageService = (MultimediaImageService) TransferUtil.findService(MultimediaImageService.class.getName());
        accountIcon = TransferUtil.getBundleResources().getDrawable(R.drawable.transfer_account_icon);
        cardIcon = TransferUtil.getBundleResources().getDrawable(R.drawable.to_card_head);
        overseasIcon = TransferUtil.getBundleResources().getDrawable(R.drawable.histoty_overseas_icon);
        // 48dp converted to pixels, used as both width and height of each avatar request.
        avatarSize = DensityUtil.dip2px(this.context, 48);
    }

    @Override
    public final boolean isItemViewTypePinned(int position) {
        // Position 0 is the header row that addAll places first, so it is the only pinned
        // position.
        return position == 0;
    }

    @Override
    public void addAll(@NonNull Collection<? extends HistoryItem> collection) {
        // Each call prepends a fresh header, so position 0 holds the only header only when the
        // adapter is empty before the call. Adding three items to an empty adapter gives four
        // rows, with the header at 0 and the items at 1 to 3.
        List<HistoryItem> items = new ArrayList<>();
        items.add(new AllFriendsHeaderItem());
        items.addAll(collection);
        super.addAll(items);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and type 1 a history row, matching the two types from
        // getViewTypeCount, so the list hands back recycled views of the same kind.
        return getItem(position) instanceof AllFriendsHeaderItem ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HistoryItem historyItem = getItem(position);
        if (historyItem instanceof AllFriendsHeaderItem) {
            // The root class of a recycled view tells which layout it came from: a LinearLayout is
            // reused as a header, and anything else is replaced by a new header inflation.
            if (convertView == null || !(convertView instanceof LinearLayout)) {
                convertView = LayoutInflater.from(context).inflate(R.layout.pinned_header, null);
            }
            final View all_friends = convertView.findViewById(R.id.all_friends);
            // Listeners are set again on every bind, replacing those left from the view's previous
            // use.
            all_friends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAllFriendsClick();
                    }
                }
            });
            all_friends.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Dims the label to half opacity while it is pressed and restores it on
                    // release or cancel; returning false lets the click listener still receive the
                    // tap.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        all_friends.setAlpha(0.5f);
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        all_friends.setAlpha(1f);
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        all_friends.setAlpha(1f);
                    }
                    return false;
                }
            });

        } else {
            // A RelativeLayout root is taken as a history row; any other recycled view is dropped
            // and history_item is inflated.
            if (convertView == null || !(convertView instanceof RelativeLayout)) {
                convertView = LayoutInflater.from(context).inflate(R.layout.history_item, null);
            }
            AUDoubleTitleListItem historyItemView = (AUDoubleTitleListItem) convertView.findViewById(R.id.item_view);
            View topView = convertView.findViewById(R.id.top_view);
            // The top strip marks items the host has stuck to the top.
            if (historyItem.pinned) {
                topView.setVisibility(View.VISIBLE);
            } else {
                topView.setVisibility(View.GONE);
            }
            historyItemView.setArrowVisibility(false);
            historyItemView.getRoundLeftImageView().setContentDescription(getContext().getString(R.string.i18n_avatar));
            historyItemView.setImageContainerVisibility(true);
            // item position styles: 17 first, 18 last, 19 middle, 20 single
            if (position == 1) {
                if (getCount() > 2) {
                    historyItemView.setItemPositionStyle(17);
                } else {
                    historyItemView.setItemPositionStyle(20);
                }
            } else if (position == getCount() - 1) {
                historyItemView.setItemPositionStyle(18);
            } else {
                historyItemView.setItemPositionStyle(19);
            }
            // The fallback drawable depends on the target type; when headImgPath is empty the path
            // is passed as null and only the type's icon is supplied.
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
            historyItemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Builds a two-entry dialog. The first entry is stick or unstick, chosen by
                    // the current pinned flag, and the second is delete. Each entry keeps its
                    // action under the "action" key of externParam, so the dialog callback can run
                    // it by index.
                    final List<MessagePopItem> items = new ArrayList<>();
                    MessagePopItem item1;
                    if (historyItem.pinned) {
                        item1 = new MessagePopItem(context.getResources().getString(R.string.new_home_unstick));
                        item1.externParam = new HashMap<>();
                        item1.externParam.put("action", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SpmHelper.logClickedD33972();
                                listener.onUnstick(position);
                            }
                        });
                        // The exposure event is logged when the menu is built, and the matching
                        // click event only if that entry is chosen.
                        SpmHelper.logExposureD33972();
                    } else {
                        item1 = new MessagePopItem(context.getResources().getString(R.string.new_home_stick));
                        item1.externParam = new HashMap<>();
                        item1.externParam.put("action", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SpmHelper.logClickedD33971();
                                listener.onStick(position);
                            }
                        });
                        SpmHelper.logExposureD33971();
                    }
                    items.add(item1);
                    MessagePopItem item2 = new MessagePopItem(context.getString(R.string.i18n_delete_history));
                    item2.externParam = new HashMap<>();
                    item2.externParam.put("action", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onDelete(position);
                        }
                    });
                    items.add(item2);
                    AUListDialog dialog = new AUListDialog(context, items);
                    dialog.setOnItemClickListener(new AUListDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int index) {
                            // index is the entry's place in items, so 0 runs stick or unstick and
                            // 1 runs delete; the stored listeners do not read their view argument,
                            // so null is passed.
                            View.OnClickListener listener = (View.OnClickListener) (items.get(index).externParam.get("action"));
                            listener.onClick(null);
                        }
                    });
                    dialog.show();
                    // Returning true consumes the long press, so it does not also fire the row's
                    // click listener.
                    return true;
                }
            });
            historyItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onHistoryClick(position);
                    }
                }
            });

            historyItemView.getRoundLeftImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Only Account targets send avatar taps to onAvatarClick; for other
                        // targets the avatar acts as part of the row.
                        if (historyItem.target instanceof Account) {
                            listener.onAvatarClick(position);
                        } else {
                            listener.onHistoryClick(position);
                        }
                    }
                }
            });

            // The trailing image is shown for card targets and hidden for account and overseas
            // targets.
            if (historyItem.target instanceof Account || historyItem.target instanceof OverSeasAccount) {
                historyItemView.getRightImage().setVisibility(View.GONE);
            } else if (historyItem.target instanceof Card) {
                historyItemView.getRightImage().setVisibility(View.VISIBLE);
                historyItemView.getRightImage().setImageResource(R.drawable.tf_to_card_item_right_icon);
            }
            // Clears any pressed state the recycled view kept from its last use, so the new row
            // does not render highlighted.
            historyItemView.setPressed(false);
            historyItemView.refreshDrawableState();
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * A tap at position 0 runs onAllFriendsClick and installs a click listener on that row view,
     * which handles later clicks of the view.
     */
    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long l) {
        if (position == 0) {
            if (listener != null) {
                listener.onAllFriendsClick();
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAllFriendsClick();
                    }
                }
            });
        }
    }

    /**
     * Implemented by the host Context. Positions count the header row, so they index this adapter
     * directly.
     */
    public interface HistoryOperationInterface {
        void onAllFriendsClick();

        void onStick(int position);

        void onUnstick(int position);

        void onDelete(int position);

        void onHistoryClick(int position);

        void onAvatarClick(int position);
    }

    // Placeholder entry for the pinned "all friends" header row
    private static final class AllFriendsHeaderItem extends HistoryItem {

    }

}
