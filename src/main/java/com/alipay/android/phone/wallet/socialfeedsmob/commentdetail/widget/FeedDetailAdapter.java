/*
 * Feeds a list view with the detail rows of one feed: a toolbar row, an optional praise row, an
 * optional reward row and one row per reply, with a loading or empty placeholder when there is
 * nothing else. The caller sets feed, headerInfo and toolbarPresenter, then calls refreshItems,
 * which rebuilds items and the hasReward and hasReply flags before notifyDataSetChanged. getView
 * maps each item's type to one of six layouts and reads those flags to decide dividers. Phone,
 * email and URL spans in reply text route taps to PhoneMenuListener, BaseHelperUtil and
 * ReplyUrlEventListener, and the phone menus share the adapter's single contextMenu.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.wallet.socialfeedsmob.ResourceIds;
import com.alipay.android.phone.wallet.socialfeedsmob.CommentItemTypes;
import com.alipay.android.phone.wallet.socialfeedsmob.log.FeedLogUtil;
import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.model.CommentListItem;
import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.helper.FeedOptionClickHandler;
import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.view.FeedDetailActivity;
import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.view.FeedJumpUtil;
import com.alipay.android.phone.wallet.socialfeedsmob.util.ContextMenuItemFactory;
import com.alipay.android.phone.wallet.socialfeedsmob.util.UserNameSpan;
import com.alipay.android.phone.wallet.socialfeedsmob.util.UserSpanAppender;
import com.alipay.android.phone.wallet.socialfeedsmob.view.EmptyViewHolder2;
import com.alipay.android.phone.wallet.socialfeedsmob.view.LikeViewHolder;
import com.alipay.android.phone.wallet.socialfeedsmob.view.LoadingViewHolder;
import com.alipay.android.phone.wallet.socialfeedsmob.view.ReplyViewHolder;
import com.alipay.android.phone.wallet.socialfeedsmob.view.RewardViewHolder;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBFeed;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBReplyInfo;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBUserInfo;
import com.alipay.mobile.beehive.template.view.CardOptionView;
import com.alipay.mobile.common.clickspan.ClickableSpanListener;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;
import com.alipay.mobile.socialcardwidget.richtext.ClickSpanTouchListener;
import com.alipay.mobile.socialcardwidget.richtext.span.CommonURISpanUtil;
import com.alipay.mobile.socialcardwidget.utils.DateUtil;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedDetailAdapter extends BaseAdapter implements UserNameSpan.UserClickListener {
    public static final String TAG = FeedDetailAdapter.class.getSimpleName();
    /**
     * Source of every row, read by refreshItems and by the toolbar binding, so a new feed shows
     * only after refreshItems runs.
     */
    public LFCPBFeed feed;
    /**
     * Host used for inflating, resources and menus and as the span context; the listener classes
     * in this package read it directly and skip their work when it is null.
     */
    FeedDetailActivity activity;
    private ActivityApplication application;
    /**
     * Created lazily on the first phone tap and then reused, both for the phone menu and for the
     * contact submenu that PhoneMenuListener opens from it.
     */
    SingleChoiceContextMenu contextMenu;
    private MultimediaImageService imageService;
    /**
     * Flat row model whose index is the adapter position; refreshItems rebuilds it and getView
     * reads it.
     */
    private List<CommentListItem> items;
    /**
     * Supplies the title and data passed to the praise row's avatar layout; when it is null, both
     * are passed as null.
     */
    public SectionInfo headerInfo;
    public FeedOptionClickHandler toolbarPresenter;
    /**
     * Set by refreshItems: hasReward when a reward row was added, and hasReply when the feed's
     * reply list is non-empty. Both decide divider visibility in getView.
     */
    public boolean hasReward;
    public boolean hasReply;
    /**
     * Incremented once per praise or reward section added by refreshItems; only the constructor
     * sets it to zero.
     */
    public int sectionCount = 0;
    /**
     * Totals shown beside the avatar rows; each one changes only when its section is present in
     * the feed being refreshed.
     */
    private int praiseCount = 0;
    private int rewardCount = 0;
    /**
     * Taps anywhere on the reward row, including its more view, open the host's option list for
     * rewards; with no host, the tap does nothing.
     */
    private View.OnClickListener rewardClickListener = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public final void onClick(View v) {
            if (FeedDetailAdapter.this.activity != null) {
                FeedDetailAdapter.this.activity.openOptionList("reward");
            }
        }
    };
    /**
     * Same as the reward listener, but it opens the option list for praise.
     */
    private View.OnClickListener praiseClickListener = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public final void onClick(View v) {
            if (FeedDetailAdapter.this.activity != null) {
                FeedDetailAdapter.this.activity.openOptionList("praise");
            }
        }
    };
    /**
     * Dismisses any menu already showing, then shows the phone menu with items 21, 22 and 16,
     * titled with the tapped number. PhoneMenuListener receives the choice together with that
     * number.
     */
    private ClickableSpanListener phoneSpanListener = new ClickableSpanListener() {
        @Override // com.alipay.mobile.common.clickspan.ClickableSpanListener
        public final void onClick(Context context, String text) {
            SocialLogger.info("sfm", " on phone num click:" + text);
            if (!(FeedDetailAdapter.this.contextMenu == null || !FeedDetailAdapter.this.contextMenu.isShowing())) {
                FeedDetailAdapter.this.contextMenu.dismiss();
            }
            if (FeedDetailAdapter.this.contextMenu == null) {
                FeedDetailAdapter.this.contextMenu = new SingleChoiceContextMenu(FeedDetailAdapter.this.activity);
            }
            FeedDetailActivity host = FeedDetailAdapter.this.activity;
            List<SingleChoiceContextMenu.MenuItem> items = new ArrayList<>();
            items.add(ContextMenuItemFactory.createMenuItem(21, host));
            items.add(ContextMenuItemFactory.createMenuItem(22, host));
            items.add(ContextMenuItemFactory.createMenuItem(16, host));
            FeedDetailAdapter.this.contextMenu.showDialog(text, items, new PhoneMenuListener(FeedDetailAdapter.this, text));
        }
    };
    /**
     * Email spans pass the tapped address straight to BaseHelperUtil.goEmail with the host
     * activity.
     */
    private ClickableSpanListener emailSpanListener = new ClickableSpanListener() {
        @Override // com.alipay.mobile.common.clickspan.ClickableSpanListener
        public final void onClick(Context context, String text) {
            BaseHelperUtil.goEmail(text, FeedDetailAdapter.this.activity);
        }
    };

    public FeedDetailAdapter(FeedDetailActivity activity, ActivityApplication app) {
        FeedLogUtil.info(TAG, "FeedDetailAdapter(" + activity + ", " + app + ", " + ((Object) null) + ")");
        this.activity = activity;
        this.application = app;
        this.sectionCount = 0;
        this.hasReward = false;
        this.hasReply = false;
        this.items = new ArrayList();
        // Image service used to load reply avatars; it is looked up once here from the micro
        // application context by its interface name.
        this.imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside items, as List.get does; getItem
     * returns this same object.
     */
    public final CommentListItem getItemWrapper(int pos) {
        return this.items.get(pos);
    }

    @Override // com.alipay.android.phone.wallet.socialfeedsmob.util.UserNameSpan.UserClickListener
    public final void onUserClick(LFCPBUserInfo userInfo) {
        // Skips opening the profile once the host is gone; openProfile itself ignores anything
        // that is not an LFCPBUserInfo.
        if (this.activity != null) {
            FeedJumpUtil.openProfile(userInfo);
        }
    }

    public final void refreshItems(boolean showLoading) {
        // Rebuilds from scratch each time, so rows and both flags match the current feed. When a
        // feed is set, the toolbar row always comes first.
        this.items.clear();
        this.hasReward = false;
        this.hasReply = false;
        if (this.feed != null) {
            CommentListItem toolbarItem = new CommentListItem();
            toolbarItem.type = CommentItemTypes.CommentItemType.TOOLBAR;
            this.items.add(toolbarItem);
            // The praise row carries the praise list itself as data and takes its total from
            // feed.praiseCount.
            if (this.feed.praiseList != null && this.feed.praiseList.size() > 0) {
                FeedLogUtil.info(TAG, "Add praise flag. " + this.feed.praiseList.size());
                CommentListItem praiseItem = new CommentListItem();
                praiseItem.type = CommentItemTypes.CommentItemType.PRAISE;
                praiseItem.data = this.feed.praiseList;
                this.items.add(praiseItem);
                this.sectionCount++;
                this.praiseCount = this.feed.praiseCount;
            }
            // Adds a reward row if either list has entries. Official rewards are placed before
            // regular ones, and the total adds both counts, with a null official count taken as 0;
            // for example, 3 regular plus 2 official gives rewardCount 5.
            if ((this.feed.rewardList != null && !this.feed.rewardList.isEmpty()) || (this.feed.officalRewardList != null && !this.feed.officalRewardList.isEmpty())) {
                CommentListItem rewardItem = new CommentListItem();
                rewardItem.type = CommentItemTypes.CommentItemType.REWARD;
                List<Object> datas = new ArrayList<>();
                if (this.feed.officalRewardList != null) {
                    datas.addAll(this.feed.officalRewardList);
                }
                if (this.feed.rewardList != null) {
                    datas.addAll(this.feed.rewardList);
                }
                rewardItem.data = datas;
                this.items.add(rewardItem);
                this.hasReward = true;
                FeedLogUtil.info(TAG, "Add reward flag. " + datas.size());
                this.sectionCount++;
                this.rewardCount = this.feed.rewardCount + (this.feed.officalRewardCount != null ? this.feed.officalRewardCount.intValue() : 0);
            }
            if (this.feed.replyList != null && this.feed.replyList.size() > 0) {
                FeedLogUtil.info(TAG, "Add reply data. " + this.feed.replyList.size());
                // Null replies get no row, while hasReply depends only on the list itself being
                // non-empty.
                for (LFCPBReplyInfo reply : this.feed.replyList) {
                    if (reply != null) {
                        CommentListItem replyItem = new CommentListItem();
                        replyItem.type = CommentItemTypes.CommentItemType.REPLY;
                        replyItem.data = reply;
                        this.items.add(replyItem);
                    }
                }
                this.hasReply = true;
            }
        }
        FeedLogUtil.info(TAG, "mListDataWrapper size: " + this.items.size());
        // Adds at most one placeholder. With showLoading and nothing beyond the toolbar, or no
        // feed at all, a loading row is appended. Otherwise an empty row appears only when items
        // is empty, which happens only when feed is null. For example, a feed with no praise,
        // reward or replies and showLoading false leaves just the toolbar row.
        if (showLoading && this.items.size() <= 1) {
            CommentListItem loadingItem = new CommentListItem();
            loadingItem.data = null;
            loadingItem.type = CommentItemTypes.CommentItemType.LOADING;
            this.items.add(loadingItem);
        } else if (this.items.isEmpty()) {
            CommentListItem emptyItem = new CommentListItem();
            emptyItem.data = null;
            emptyItem.type = CommentItemTypes.CommentItemType.EMPTY;
            this.items.add(emptyItem);
        }
        // Makes the list query the count, types and views again for the rebuilt rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemWrapper(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the range 0 to 5 returned by getItemViewType, since the list keeps a
        // recycling pool for each type.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        // The number chosen here is also the branch getView takes. The list only hands back a
        // convertView of the same type, so each holder cast in getView matches its view.
        CommentListItem item = this.items.get(position);
        if (item.type == CommentItemTypes.CommentItemType.REWARD) {
            return 0;
        }
        if (item.type == CommentItemTypes.CommentItemType.PRAISE) {
            return 1;
        }
        if (item.type == CommentItemTypes.CommentItemType.REPLY) {
            return 2;
        }
        if (item.type == CommentItemTypes.CommentItemType.LOADING) {
            return 3;
        }
        if (item.type == CommentItemTypes.CommentItemType.EMPTY) {
            return 4;
        }
        if (item.type == CommentItemTypes.CommentItemType.TOOLBAR) {
            return 5;
        }
        // -1 is the value Android treats as an ignored view type, so such a row is not recycled,
        // and getView returns the passed convertView untouched.
        return -1;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Each branch inflates its layout only when nothing is recycled, and stores a holder in
        // the view's tag, which later calls read back.
        View convertView2 = convertView;
        String senderName = null;
        if (type == 0) {
            FeedLogUtil.info(TAG, "getRewardView");
            if (convertView2 == null) {
                convertView2 = LayoutInflater.from(this.activity).inflate(ResourceIds.LayoutRes2.layout_feed_detail_list_subitem_rp, (ViewGroup) null);
                convertView2.setTag(new RewardViewHolder(convertView2));
            }
            RewardViewHolder holder = (RewardViewHolder) convertView2.getTag();
            // Clears old avatar children before the recycled layout is filled. Unlike the praise
            // row, the reward row passes no title or data.
            holder.fixedFeedLayout.removeAllViews();
            holder.fixedFeedLayout.setAvatars((List) ((CommentListItem) getItemWrapper(position)).data, this.rewardCount, (String) null, (String) null);
            holder.fixedFeedLayout.setOnMoreViewClickListener(this.rewardClickListener);
            holder.fixedFeedLayout.setOnClickListener(this.rewardClickListener);
            // The reward row comes directly before any replies, so its divider shows only when
            // replies exist.
            if (this.hasReply) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
        } else if (type == 1) {
            SocialLogger.info(TAG, "getPraiseView");
            if (convertView2 == null) {
                // Praise uses the same layout as reward but a LikeViewHolder; their separate view
                // types keep the two holders from being swapped.
                convertView2 = LayoutInflater.from(this.activity).inflate(ResourceIds.LayoutRes2.layout_feed_detail_list_subitem_rp, (ViewGroup) null);
                convertView2.setTag(new LikeViewHolder(convertView2));
            }
            LikeViewHolder holder2 = (LikeViewHolder) convertView2.getTag();
            CommentListItem item = (CommentListItem) getItemWrapper(position);
            String titleHead = null;
            String cardData = null;
            if (this.headerInfo != null) {
                titleHead = this.headerInfo.title;
                cardData = this.headerInfo.data;
            }
            holder2.fixedFeedLayout.setAvatars((List) item.data, this.praiseCount, titleHead, cardData);
            holder2.fixedFeedLayout.setOnMoreViewClickListener(this.praiseClickListener);
            holder2.fixedFeedLayout.setOnClickListener(this.praiseClickListener);
            // The praise divider depends on replies or a reward row, which always follows it.
            if (this.hasReply || this.hasReward) {
                holder2.divider.setVisibility(View.VISIBLE);
            } else {
                holder2.divider.setVisibility(View.GONE);
            }
        } else if (type == 2) {
            SocialLogger.info(TAG, "getReplyView position: " + position);
            if (convertView2 == null) {
                convertView2 = LayoutInflater.from(this.activity).inflate(ResourceIds.LayoutRes2.layout_feed_detail_list_subitem_r, (ViewGroup) null);
                convertView2.setTag(new ReplyViewHolder(this.activity, convertView2));
            }
            ReplyViewHolder viewHolder = (ReplyViewHolder) convertView2.getTag();
            CommentListItem item2 = (CommentListItem) getItemWrapper(position);
            LFCPBReplyInfo reply = (LFCPBReplyInfo) item2.data;
            // The image view is hidden in every reply row. The avatar loads the sender's picture
            // with a default drawable, and the image id is null when the reply has no sender.
            viewHolder.image.setVisibility(View.GONE);
            String imageId = reply.userInfo == null ? null : reply.userInfo.userAvatar;
            this.imageService.loadImage(imageId, viewHolder.avatar, this.activity.getResources().getDrawable(ResourceIds.DrawableRes2.feed_detail_defualt_avatar), MultiCleanTag.ID_HOME_IMAGE);
            // Tags the content view with one past its adapter position, so the first reply at
            // position 1 gets 2, and also with the item itself.
            viewHolder.contentView.setTag(ResourceIds.IdRes2.tag_position, Integer.valueOf(position + 1));
            viewHolder.contentView.setTag(ResourceIds.IdRes2.tag_object, item2);
            SocialLogger.info(TAG, "buildReplyItem");
            int color = this.activity.getResources().getColor(ResourceIds.ColorRes2.option_str_color);
            this.activity.getResources().getColor(ResourceIds.ColorRes2.option_str_pressed_color);
            // The name line holds the sender as a clickable user span, then the reply_account_only
            // text and the recipient's span when the reply targets someone. Taps on either span
            // reach onUserClick.
            SpannableStringBuilder nickname = new SpannableStringBuilder();
            if (reply.userInfo != null) {
                UserSpanAppender.appendUserSpan(this.activity, nickname, reply.userInfo, color, this);
            }
            if (reply.toUserInfo != null) {
                String reply_account_only = this.activity.getString(ResourceIds.StringRes2.reply_account_only);
                nickname.append(reply_account_only);
                UserSpanAppender.appendUserSpan(this.activity, nickname, reply.toUserInfo, color, this);
            }
            viewHolder.nameView.setBackgroundResource(ResourceIds.DrawableRes2.span_str_bg);
            viewHolder.nameView.setText(nickname);
            viewHolder.nameView.setOnTouchListener(ClickSpanTouchListener.getInstance());
            viewHolder.nameView.setFocusable(false);
            SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
            String replyContent = reply.content;
            // A null body becomes an empty string, so the span helpers always get text.
            if (replyContent == null) {
                replyContent = "";
            }
            SpannableString contentStr = new SpannableString(replyContent);
            // Marks emails, URLs and phone numbers in that order. URL spans get a null listener
            // here, and the view's URL event listener is set below to ReplyUrlEventListener.
            CommonURISpanUtil.highlightEmailSpan(this.activity, contentStr, this.emailSpanListener);
            CommonURISpanUtil.highlightUrlSpan(this.activity, contentStr, null);
            CommonURISpanUtil.highlightPhoneSpan(this.activity, contentStr, this.phoneSpanListener);
            contentBuilder.append((CharSequence) contentStr);
            viewHolder.contentView.setOnUrlEventListener(new ReplyUrlEventListener(this, reply));
            viewHolder.contentView.setBackgroundResource(ResourceIds.DrawableRes2.span_str_bg);
            viewHolder.contentView.setText(contentBuilder);
            viewHolder.contentView.setOnTouchListener(ClickSpanTouchListener.getInstance());
            viewHolder.contentView.setFocusable(false);
            // A missing creation time is shown as the current time.
            long currentTimeMillis = reply.gmtCreate == null ? System.currentTimeMillis() : reply.gmtCreate.longValue();
            viewHolder.dateView.setText(DateUtil.getCardTimeString(this.activity, currentTimeMillis));
            viewHolder.avatar.setOnClickListener(new ReplyProfileClickListener(this, reply));
            if (reply.userInfo != null) {
                senderName = reply.userInfo.userName;
            }
            viewHolder.avatar.setContentDescription(senderName);
            // The divider is hidden only on the last row of the whole list.
            if (this.items.size() == position + 1) {
                viewHolder.divider.setVisibility(View.GONE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
        } else if (type == 3) {
            FeedLogUtil.info(TAG, "getLoadingView(" + position + ", " + convertView2 + ")");
            // Loading and empty rows are only inflated; their holders are stored, but nothing is
            // bound per position.
            if (convertView2 == null) {
                convertView2 = LayoutInflater.from(this.activity).inflate(ResourceIds.LayoutRes2.layout_list_loading, (ViewGroup) null);
                convertView2.setTag(new LoadingViewHolder(this.activity, convertView2));
            }
        } else if (type == 4) {
            FeedLogUtil.info(TAG, "getEmptyView(" + position + ", " + convertView2 + ")");
            if (convertView2 == null) {
                convertView2 = LayoutInflater.from(this.activity).inflate(ResourceIds.LayoutRes2.layout_list_empty, (ViewGroup) null);
                convertView2.setTag(new EmptyViewHolder2(this.activity, convertView2));
            }
        } else if (type == 5 && convertView2 == null) {
            convertView2 = LayoutInflater.from(this.activity).inflate(ResourceIds.LayoutRes2.layout_feed_detail_toolbar_list_subitem, (ViewGroup) null);
            CardOptionView cardView = (CardOptionView) convertView2.findViewById(ResourceIds.IdRes2.cardView);
            if (this.toolbarPresenter != null) {
                FeedOptionClickHandler feedOptionClickHandler = this.toolbarPresenter;
                feedOptionClickHandler.optionView = cardView;
                feedOptionClickHandler.bindFeed(this.feed);
            }
        }
        return convertView2;
    }

    /**
     * Header data for the praise row; getView reads title and data, and this adapter never reads
     * type.
     */
    public static final class SectionInfo {
        public String data;
        public String title;
        public String type;
    }
}
