/*
 * Renders an image-and-text rich message in a chat list, either as a single article card or as a
 * cover article followed by rows of further articles. createView inflates the layout and caches
 * its child views in a ChatMessageHolder set as the view's tag, and both bindView methods read
 * that tag back. Binding a message sets the hasHeaderTitle field first, and background choices
 * later in the same bind depend on it. While binding, the holder's share info is filled from the
 * first article with its image URL, image view, title and shortened text.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.publicsvc.ppchat.proguard.chat.PublicChatMessage;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ViewMode;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.mobile.pubsvc.ui.widget.RichTitleLineView;
import com.alipay.publiccore.client.message.ImageMsgEntry;
import com.alipay.publiccore.client.message.ImageMsgItem;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ImageTextItemProcessor extends ChatItemBinder {
	/**
	 * Set on every bind from whether the entry has a head title, then read later in the same bind
	 * to choose card backgrounds; it carries no meaning between binds.
	 */
	private boolean hasHeaderTitle = false;

    /**
     * Resets a recycled row: both main image views and the outer container go back to their
     * default drawables before the holder is released.
     */
    @Override
    public final void bindView(View convertView) {
        ChatMessageHolder holder = (ChatMessageHolder) convertView.getTag();
        holder.playIcon.setBackgroundResource(ResourceIds.Drawable2.pub_message_img_big_default);
        holder.secondaryImage.setImageResource(ResourceIds.Drawable2.pub_message_img_big_default);
        holder.leftContainer.setBackgroundResource(ResourceIds.Drawable2.message_selector);

        releaseHolder(convertView);
    }

    /**
     * Each child view is looked up once here. The bind methods cast getTag to ChatMessageHolder,
     * so they work only on views created by this method.
     */
    @Override
    public final View createView(Activity activity) {
        ChatMessageHolder holder = new ChatMessageHolder();

        View rootView = inflateLayout(activity, ResourceIds.Layout2.pub_rich_msg_item);

        holder.rightContainer = rootView.findViewById(ResourceIds.Id.pub_img_txt_title_layout);
        holder.bottomContainer = rootView.findViewById(ResourceIds.Id.pub_title_text_container);
        holder.nicknameView = (TextView) rootView.findViewById(ResourceIds.Id.pub_jo_title);
        holder.leftContainer = rootView.findViewById(ResourceIds.Id.pub_message_item_layout);
        holder.actionContainer = rootView.findViewById(ResourceIds.Id.service_header);
        holder.thumbnailImage = (APImageView) rootView.findViewById(ResourceIds.Id.service_icon);
        holder.summaryText = (APTextView) rootView.findViewById(ResourceIds.Id.service_name);
        holder.actionButton = (APButton) rootView.findViewById(ResourceIds.Id.service_button);
        holder.countView = (TextView) rootView.findViewById(ResourceIds.Id.pub_jo_des);
        holder.subTitleView = (TextView) rootView.findViewById(ResourceIds.Id.pub_jo_time);
        holder.playIcon = (APImageView) rootView.findViewById(ResourceIds.Id.pub_jo_img);
        holder.separatorView = rootView.findViewById(ResourceIds.Id.pub_rich_action_layout);
        holder.dateView = (TextView) rootView.findViewById(ResourceIds.Id.pub_rich_action);
        holder.headerContainer = rootView.findViewById(ResourceIds.Id.pub_message_just_one);
        holder.secondaryImage = (APImageView) rootView.findViewById(ResourceIds.Id.pub_rich_img);
        holder.contentList = (LinearLayout) rootView.findViewById(ResourceIds.Id.pub_rich_msg_first);
        holder.descriptionText = (APTextView) rootView.findViewById(ResourceIds.Id.pub_rich_first_item_layout_time);
        holder.articleList = (LinearLayout) rootView.findViewById(ResourceIds.Id.pub_rich_multiple_row_layout);
        holder.durationView = (TextView) rootView.findViewById(ResourceIds.Id.pub_rich_title2);
        holder.contentContainer = rootView.findViewById(ResourceIds.Id.pub_message_first_item);
        holder.footerContainer = rootView.findViewById(ResourceIds.Id.pub_rich_first_item_layout);
        holder.emptyFrameContainer = rootView.findViewById(ResourceIds.Id.pub_message_month_devider_layout);
        holder.errorView = (TextView) rootView.findViewById(ResourceIds.Id.pub_message_month_devider);
        holder.coverImage = (APImageView) rootView.findViewById(ResourceIds.Id.pub_trade_msg_header_left);
        holder.timeView = (TextView) rootView.findViewById(ResourceIds.Id.pub_chat_msg_time);
        holder.avatarImage = (APImageView) rootView.findViewById(ResourceIds.Id.pub_rich_title_icon);
        holder.richTitleLine = (RichTitleLineView) rootView.findViewById(ResourceIds.Id.pub_rich_title_line);

        rootView.setTag(holder);

        return rootView;
    }

    /**
     * A message whose entry is null leaves the view untouched, and an entry that is not an
     * ImageMsgEntry fails the cast. A non-null article list must hold at least one item, because
     * the first is read unconditionally. One item selects the single card; more items select the
     * cover-plus-rows layout.
     */
    @Override
    public final void bindView(View convertView, PublicChatMessage message) {
        ChatMessageHolder holder = (ChatMessageHolder) convertView.getTag();
        holder.itemRoot = convertView;
        ImageMsgEntry imageMsgEntry = (ImageMsgEntry) message.msgEntry;
        if (imageMsgEntry != null) {
        	// The left cover is hidden first because the view may be reused; only the
        	// SHOW_ICON_LEFT mode shows it again.
        	holder.coverImage.setVisibility(View.GONE);
            List<ImageMsgItem> items = imageMsgEntry.articles;

            // service header row above the articles
            if (TextUtils.isEmpty(imageMsgEntry.headTitle)) {
                holder.actionContainer.setVisibility(View.GONE);
                hasHeaderTitle = false;
            } else {
                holder.actionContainer.setVisibility(View.VISIBLE);
                hasHeaderTitle = true;
                holder.summaryText.setText(imageMsgEntry.headTitle);
                loadImage(imageMsgEntry.headLogo, holder.thumbnailImage, ResourceIds.Drawable2.public_platform_default_icon);
                holder.actionButton.setVisibility(View.GONE);
            }
            if (items != null) {
                // The first article drives both layouts: it is the whole card when it is alone,
                // and the cover when there are more.
                ImageMsgItem item = items.get(0);

                if (items.size() == 1) {
                    // Without an article image, the share image falls back to the holder's own
                    // image URL instead of the article's.
                    if (TextUtils.isEmpty(item.image)) {
                        holder.playIcon.setVisibility(View.GONE);
                        holder.shareInfo.articleImageUrl = fixPixelWidth(holder.getImageUrl());
                    } else {
                        holder.playIcon.setVisibility(View.VISIBLE);
                        int corner = getResources().getDimensionPixelSize(ResourceIds.Dimen.row_item_image_radius);
                        loadImageWithSize(item.image, holder.playIcon, ResourceIds.Drawable2.pub_message_img_big_default, corner, corner);
                        holder.shareInfo.showImageView = holder.playIcon;
                        holder.shareInfo.articleImageUrl = fixPixelWidth(item.image);
                    }

                    holder.headerContainer.setVisibility(View.VISIBLE);
                    holder.contentContainer.setVisibility(View.GONE);

                    // With a head title, the card takes the bottom selector beneath the header.
                    // Without one, it takes the full message selector and the outer container's
                    // background is cleared.
                    if (hasHeaderTitle) {
                        holder.headerContainer.setBackgroundResource(ResourceIds.Drawable2.pub_rich_msg_bottom_selector);
                    } else {
                        holder.headerContainer.setBackgroundResource(ResourceIds.Drawable2.message_selector);
                        holder.leftContainer.setBackgroundDrawable(null);
                    }

                    if (imageMsgEntry != null && !TextUtils.isEmpty(imageMsgEntry.createTime)) {
                        holder.subTitleView.setVisibility(View.VISIBLE);
                        // The date pattern comes from a string resource and is applied in the
                        // device's default locale.
                        SimpleDateFormat formatter = new SimpleDateFormat(activity.getString(ResourceIds.StringRes2.ImageTextItemProcessor_33), Locale.getDefault());
                        holder.subTitleView.setText(UserIdUtil.formatTime(imageMsgEntry.createTime, formatter));
                    } else {
                        holder.subTitleView.setVisibility(View.GONE);
                    }
                    if (TextUtils.isEmpty(item.text)) {
                    	holder.countView.setVisibility(View.GONE);
		            } else {
		            	holder.countView.setVisibility(View.VISIBLE);
		                setRichText(message, holder.presenter, holder.countView, item.text);
		                // Share text is capped at 40 characters plus an ellipsis: a 50-character
		                // text becomes its first 40 characters followed by "...", 43 in all.
		                // Shorter text is kept whole.
		                holder.shareInfo.articleContent = item.text.length() > 40 ? item.text.substring(0, 40) + "..." : item.text;
		            }

                    // The action row appears only when the article has an action parameter; an
                    // empty action name falls back to the generic operation label from resources.
                    if (TextUtils.isEmpty(item.actionParam)) {
                        holder.separatorView.setVisibility(View.GONE);
                    } else {
                        holder.separatorView.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(item.actionName)) {
                            holder.dateView.setText(getResources().getString(ResourceIds.StringRes2.message_item_operation));
                        } else {
                            setRichText(message, holder.presenter, holder.dateView, item.actionName);
                        }
                    }
                    // The share title is set from the article title even when that title is empty.
                    holder.shareInfo.articleTitle = item.title;

                    if (TextUtils.isEmpty(item.title)) {
                    	holder.rightContainer.setVisibility(View.GONE);
                    } else {
                    	holder.rightContainer.setVisibility(View.VISIBLE);
                    	setRichText(message, holder.presenter, holder.nicknameView, item.title);
                    }

                    // The show type can override the title visibility set just above. HEAD_BAR
                    // shows the title row and icon even with an empty title and restores both
                    // backgrounds. HEAD_BAR_NO_LOGO keeps the colored line but hides the icon.
                    // Every other mode ends in default, which hides the row again for an empty
                    // title.
                    ViewMode viewMode = ViewMode.fromValue(imageMsgEntry.showType);
                    switch (viewMode) {
						case HEAD_BAR:
			                holder.rightContainer.setVisibility(View.VISIBLE);
			            	holder.avatarImage.setVisibility(View.VISIBLE);
			            	setHeadColor(holder, imageMsgEntry);
			                if (imageMsgEntry.showParam != null && !TextUtils.isEmpty(imageMsgEntry.showParam.waterMarkUrl)) {
			                	int corner = getResources().getDimensionPixelSize(ResourceIds.Dimen.row_item_image_radius);
			                	loadImageWithSize(imageMsgEntry.showParam.waterMarkUrl, holder.avatarImage, ResourceIds.Drawable2.pub_message_img_big_default, corner, corner);
			                } else {
			                    holder.avatarImage.setImageResource(ResourceIds.Drawable2.pub_rich_title_right_icon);
			                }
			                holder.headerContainer.setBackgroundResource(ResourceIds.Drawable2.pub_rich_msg_bottom_selector);
			            	holder.leftContainer.setBackgroundResource(ResourceIds.Drawable2.message_selector);
							break;
						case HEAD_BAR_NO_LOGO:
							setHeadColor(holder, imageMsgEntry);
			            	holder.avatarImage.setVisibility(View.GONE);
							break;
			            // After showing the left cover, this case runs on into default, which
			            // rechecks the title.
			            case SHOW_ICON_LEFT:
			            	holder.coverImage.setVisibility(View.VISIBLE);
			            	holder.leftContainer.setBackgroundDrawable(null);
			            	holder.headerContainer.setBackgroundResource(ResourceIds.Drawable2.pub_record_msg_left_selector);
			            	// The left cover shows the holder's image URL, the same fallback used
			            	// for the share image when the article has none.
			            	loadImage(holder.getImageUrl(), holder.coverImage, ResourceIds.Drawable2.public_platform_default_icon);
		                    holder.richTitleLine.setVisibility(View.GONE);
		                    // falls through to default
                        default:
                        	if (TextUtils.isEmpty(item.title)) {
                        		holder.rightContainer.setVisibility(View.GONE);
                        	} else {
                        		holder.rightContainer.setVisibility(View.VISIBLE);
            	            	holder.richTitleLine.setVisibility(View.GONE);
            	            	holder.avatarImage.setVisibility(View.GONE);
                        	}
							break;
		            }

                    // hasTopLink needs an action type of exactly "link" and a non-empty parameter,
                    // so type "link" with an empty parameter gives false. The single card is bound
                    // as index 0.
                    boolean hasTopLink = TextUtils.equals(item.actionType, "link") && (!TextUtils.isEmpty(item.actionParam));
                    bindClickListeners(holder.headerContainer, item.actionType, item.actionParam, item.actionParam, message, 0, hasTopLink, holder, item.schemaParam);
                } else {
                	bindArticleItems(message, holder, items, item);
                }
            }
        }
    }

    /**
     * Lays out multiple articles: the first becomes a large cover with its title on the image, and
     * the rest become rows added to the article list, all sharing the first article's parameter as
     * their parent.
     */
    private void bindArticleItems(PublicChatMessage message, ChatMessageHolder holder, List<ImageMsgItem> items, ImageMsgItem item) {
        // Without a cover image, the title has no backdrop, black text and 8 dp of vertical
        // padding. With one, it gets a half-transparent black backdrop (alpha 0x80 out of 0xFF)
        // and white text.
        if (TextUtils.isEmpty(item.image)) {
            holder.secondaryImage.setVisibility(View.GONE);
            holder.shareInfo.articleImageUrl = fixPixelWidth(holder.getImageUrl());
            holder.durationView.setBackgroundDrawable(null);
            holder.durationView.setTextColor(Color.BLACK);
            holder.durationView.setPadding(0, DensityUtil.dip2px(activity, 8.0f), 0, DensityUtil.dip2px(activity, 8.0f));
        } else {
            holder.secondaryImage.setVisibility(View.VISIBLE);
            int corner = getResources().getDimensionPixelSize(ResourceIds.Dimen.row_item_image_radius);
            loadImageWithSize(item.image, holder.secondaryImage, ResourceIds.Drawable2.pub_message_img_big_default, corner, corner);
            holder.shareInfo.articleImageUrl = fixPixelWidth(item.image);
            holder.shareInfo.showImageView = holder.secondaryImage;
            holder.durationView.setBackgroundColor(0x80000000);
            holder.durationView.setTextColor(Color.WHITE);
        }

        holder.headerContainer.setVisibility(View.GONE);
        holder.contentContainer.setVisibility(View.VISIBLE);
        // Under a head title, the cover uses the middle selector between the header and the rows;
        // otherwise it opens the card with the top selector.
        if (hasHeaderTitle) {
        	holder.contentContainer.setBackgroundResource(ResourceIds.Drawable2.pub_rich_msg_middle_selector);
        } else {
        	holder.contentContainer.setBackgroundResource(ResourceIds.Drawable2.pub_rich_msg_top_selector);
        }

        if (TextUtils.isEmpty(item.title)) {
        	holder.durationView.setVisibility(View.GONE);
        } else {
        	holder.durationView.setVisibility(View.VISIBLE);
        	setRichText(message, holder.presenter, holder.durationView, item.title);
            // Unlike in the single card, the share title is set here only when the title is
            // non-empty.
            holder.shareInfo.articleTitle = item.title;
        }
        if (!TextUtils.isEmpty(item.text)) {
            holder.shareInfo.articleContent = item.text.length() > 40 ? item.text.substring(0, 40) + "..." : item.text;
        }

        // The first article's action parameter and link flag are handed to every row below as the
        // parent values.
        String parentUrl = item.actionParam;
        boolean hasTopLink = TextUtils.equals(item.actionType, "link") && (!TextUtils.isEmpty(item.actionParam));
        bindClickListeners(holder.contentList, item.actionType, item.actionParam, parentUrl, message, 0, hasTopLink, holder, item.schemaParam);

        holder.articleList.setVisibility(View.VISIBLE);
        // Rows from an earlier bind are removed first, since the view is recycled and addView
        // would otherwise stack new rows after the old ones.
        holder.articleList.removeAllViews();
        // Rows start at index 1 because item 0 is the cover. With 4 articles, rows 1 and 2 get the
        // middle selector and row 3 gets the bottom one.
        for (int i = 1; i < items.size(); i++) {
            ImageMsgItem tmpItem = items.get(i);
            View view = inflateView(ResourceIds.Layout2.pub_rich_row_item, holder.articleList);

            LinearLayout rawContent = (LinearLayout) view.findViewById(ResourceIds.Id.pub_msg_rich_raw_content);
            // The paddings are 16 dp on the left and 8 dp on the right, scaled by screen density
            // and truncated to int; at density 2.0 they are 32 and 16 pixels.
            int paddingLeft = (int) (16 * getDensity());
            int paddingRight = (int) (8 * getDensity());
            if (i == (items.size() - 1)) {
            	rawContent.setBackgroundResource(ResourceIds.Drawable2.pub_rich_msg_bottom_selector);
            	rawContent.setPadding(paddingLeft, 0, paddingRight, 0);
            } else {
            	rawContent.setBackgroundResource(ResourceIds.Drawable2.pub_rich_msg_middle_selector);
            	rawContent.setPadding(paddingLeft, 0, paddingRight, 0);
            }

            TextView titleView = (TextView) view.findViewById(ResourceIds.Id.row_text);
            APImageView subImage = (APImageView) view.findViewById(ResourceIds.Id.row_img);
            titleView.setText(tmpItem.title);
            // Each row reports its own position in the article list as the index.
            bindClickListeners(view, tmpItem.actionType, tmpItem.actionParam, parentUrl, message, i, hasTopLink, holder, tmpItem.schemaParam);
            if (TextUtils.isEmpty(tmpItem.image)) {
            	subImage.setVisibility(View.GONE);
            } else {
            	subImage.setVisibility(View.VISIBLE);
                // Row images use the smaller default placeholder, not the big one used for the
                // cover.
                loadImage(tmpItem.image, subImage, ResourceIds.Drawable2.pub_message_img_default);
            }
            holder.articleList.addView(view);
        }
    }

    /**
     * Shows the colored line under the title and tints it with the entry's head color, or with the
     * default blue when none is given. Color.parseColor throws IllegalArgumentException for text
     * it cannot read, such as "blue-ish", and the catch then falls back to the default blue.
     */
    private void setHeadColor(ChatMessageHolder holder, ImageMsgEntry imageMsgEntry) {
    	holder.richTitleLine.setVisibility(View.VISIBLE);
        String colorString = "#00aaff"; // default blue
        if (imageMsgEntry.showParam != null && !TextUtils.isEmpty(imageMsgEntry.showParam.headColor)) {
            colorString = imageMsgEntry.showParam.headColor;
        }
        try {
        	int color = Color.parseColor(colorString);
        	holder.richTitleLine.setLineColor(getDensity(), color);
        } catch (Exception e) {
        	holder.richTitleLine.setLineColor(getDensity(), Color.parseColor("#00aaff"));
        }
	}
}
