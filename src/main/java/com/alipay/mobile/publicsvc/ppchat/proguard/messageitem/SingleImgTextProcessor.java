/*
 * Builds and fills the chat row for an image-and-text message, and only the first article of the
 * entry is shown. createView inflates the layout, stores the found views in a MessageHolder and
 * keeps that holder as the view's tag. bindView(View) puts the default backgrounds back before
 * recycleView runs. bindMessage then reads the tag and fills the image, time, description, action,
 * title and share info, adjusts the header and margins for the entry's ViewMode, and binds the
 * click. applyHeadColor is shared by the two header-bar modes.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.messageitem;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.mobile.pubsvc.ui.widget.RichTitleLineView;
import com.alipay.mobile.publicsvc.ppchat.proguard.chat.PublicChatMessage;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ViewMode;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.publiccore.client.message.ImageMsgEntry;
import com.alipay.publiccore.client.message.ImageMsgItem;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class SingleImgTextProcessor extends BaseMessageItem {
    /**
     * 给头部颜色UI赋值
     */
    private void applyHeadColor(MessageHolder holder, ImageMsgEntry article) {
        holder.titleLine.setVisibility(View.VISIBLE);
        String headColor = "#00aaff";
        if (article.showParam != null && !TextUtils.isEmpty(article.showParam.headColor)) {
            headColor = article.showParam.headColor;
        }
        try {
            int color = Color.parseColor(headColor);
            holder.titleLine.setLineColor(getDensity(), color);
        } catch (Exception e) {
            holder.titleLine.setLineColor(getDensity(), Color.parseColor("#00aaff"));
        }
    }

    @Override
    public final View createView(Activity cxt) {
        MessageHolder holder = new MessageHolder();
        View view = inflateLayout(cxt, ResourceIds.Layout2.item_single_img_text);
        initHolder(holder, view);
        holder.titleView = (TextView) view.findViewById(ResourceIds.Id.pub_jo_title);
        holder.timeView = (TextView) view.findViewById(ResourceIds.Id.pub_jo_time);
        holder.titleLayout = view.findViewById(ResourceIds.Id.pub_img_txt_title_layout);
        holder.messageLayout = view.findViewById(ResourceIds.Id.pub_message_item_layout);
        holder.descView = (TextView) view.findViewById(ResourceIds.Id.pub_jo_des);
        holder.articleImage = (APImageView) view.findViewById(ResourceIds.Id.pub_jo_img);
        holder.justOneLayout = view.findViewById(ResourceIds.Id.pub_message_just_one);
        holder.leftIcon = (APImageView) view.findViewById(ResourceIds.Id.pub_trade_msg_header_left);
        holder.titleIcon = (APImageView) view.findViewById(ResourceIds.Id.pub_rich_title_icon);
        holder.titleLine = (RichTitleLineView) view.findViewById(ResourceIds.Id.pub_rich_title_line);
        holder.actionLayout = view.findViewById(ResourceIds.Id.pub_rich_action_layout);
        holder.actionView = (TextView) view.findViewById(ResourceIds.Id.pub_rich_action);
        holder.container = (LinearLayout) view.findViewById(ResourceIds.Id.pub_single_img_text_container);
        // bindView and bindMessage cast this tag back to MessageHolder, so they only accept views
        // made by this createView.
        view.setTag(holder);
        return view;
    }

    @Override
    public final void bindView(View convertView) {
        MessageHolder holder = (MessageHolder) convertView.getTag();
        // bindMessage changes the messageLayout and justOneLayout backgrounds depending on
        // firstLoad and the mode, so a recycled row gets these defaults back first.
        holder.messageLayout.setBackgroundResource(ResourceIds.Drawable2.message_selector);
        holder.articleImage.setBackgroundResource(ResourceIds.Drawable2.pub_message_img_big_default);
        recycleView(convertView);
    }

    @Override
    public final void bindMessage(View convertView, PublicChatMessage msg) {
        MessageHolder holder = (MessageHolder) convertView.getTag();
        // rowView is set before the null check, so the holder points at this row even when the
        // entry is missing.
        holder.rowView = convertView;
        // The cast throws ClassCastException if the entry is not an ImageMsgEntry.
        ImageMsgEntry msgEntry = (ImageMsgEntry) msg.msgEntry;
        if (msgEntry == null) {
            return;
        }

        // The left icon starts hidden on every bind, and only the SHOW_ICON_LEFT case shows it
        // again. Without this, a recycled row would keep the icon from an earlier message.
        holder.leftIcon.setVisibility(View.GONE);

        List<ImageMsgItem> articles = msgEntry.articles;
        // The header is bound even when there are no articles. In that case the rest of the row is
        // left as the earlier bind left it.
        bindHeader(msg, holder, msgEntry);

        if (articles != null && !articles.isEmpty()) {
            ImageMsgItem article0 = articles.get(0);
            // When the article has no image, the image view is hidden and the share image URL
            // comes from fixPixelWidth(holder.getSourceId()) instead.
            if (TextUtils.isEmpty(article0.image)) { // 没有图片
                holder.articleImage.setVisibility(View.GONE);
                holder.shareInfo.articleImageUrl = fixPixelWidth(holder.getSourceId());
            } else { // 有图片
                holder.articleImage.setVisibility(View.VISIBLE);
                // The pixel sizes of the content image come from dimension resources and are
                // passed to loadImageWithSize.
                int w = getResources2().getDimensionPixelSize(ResourceIds.Dimen.content_img_width);
                int h = getResources2().getDimensionPixelSize(ResourceIds.Dimen.content_img_height);
                loadImageWithSize(article0.image, holder.articleImage, ResourceIds.Drawable2.pub_message_img_big_default, w, h);
                holder.shareInfo.showImageView = holder.articleImage;
                holder.shareInfo.articleImageUrl = fixPixelWidth(article0.image);
            }

            holder.justOneLayout.setVisibility(View.VISIBLE);
            // firstLoad picks the bottom background here. The HEAD_BAR and SHOW_ICON_LEFT cases
            // below set it again, so they win over this choice.
            if(firstLoad){
                holder.justOneLayout.setBackgroundResource(ResourceIds.Drawable2.pub_rich_msg_bottom_selector);
            }else{
                holder.justOneLayout.setBackgroundResource(ResourceIds.Drawable2.message_selector);
                holder.messageLayout.setBackgroundDrawable(null);
            }

            if (msgEntry != null && !TextUtils.isEmpty(msgEntry.createTime)) {
                holder.timeView.setVisibility(View.VISIBLE);
                // The date pattern comes from a string resource and is applied in the device's
                // default locale. An empty createTime hides the time view instead.
                SimpleDateFormat time = new SimpleDateFormat(activity.getString(ResourceIds.StringRes2.SingleImgTextProcessor_31), Locale.getDefault());
                holder.timeView.setText(UserIdUtil.formatTime(msgEntry.createTime, time));
            } else {
                holder.timeView.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(article0.text)) {
                holder.descView.setVisibility(View.GONE);
            } else {
                holder.descView.setVisibility(View.VISIBLE);
                setRichText(msg, holder.presenter, holder.descView, article0.text);
                // Share text is cut to 40 characters plus "...". A 45-character text gives its
                // first 40 characters followed by "...", 43 in all, while text of 40 characters or
                // fewer is copied whole.
                if (article0.text.length() > 40) {
                    holder.shareInfo.articleContent = article0.text.substring(0, 40) + "...";
                } else {
                    holder.shareInfo.articleContent = article0.text;
                }

            }
            if (TextUtils.isEmpty(article0.actionParam)) {
                holder.actionLayout.setVisibility(View.GONE);
            } else {
                holder.actionLayout.setVisibility(View.VISIBLE);
                // When actionParam is set but actionName is empty, the action button shows the
                // generic operation string.
                if (TextUtils.isEmpty(article0.actionName)) {
                    holder.actionView.setText(getResources2().getString(ResourceIds.StringRes2.message_item_operation));
                } else {
                    setRichText(msg, holder.presenter, holder.actionView, article0.actionName);
                }
            }

            // The share title is copied even when it is empty, while the title row is hidden in
            // that case.
            holder.shareInfo.articleTitle = article0.title;
            if (TextUtils.isEmpty(article0.title)) {
                holder.titleLayout.setVisibility(View.GONE);
            } else {
                holder.titleLayout.setVisibility(View.VISIBLE);
                setRichText(msg, holder.presenter, holder.titleView, article0.title);
            }
            // Both margins are read from the same left-margin dimension, and SHOW_ICON_LEFT
            // replaces only the left one. New params are built on every bind, so a margin set for
            // one mode does not carry over to a recycled row.
            ViewMode viewMode = ViewMode.fromValue(msgEntry.showType);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = getResources2().getDimensionPixelSize(ResourceIds.Dimen.item_signe_img_text_left_margin);
            layoutParams.rightMargin = getResources2().getDimensionPixelSize(ResourceIds.Dimen.item_signe_img_text_left_margin);
            switch (viewMode) {
                // HEAD_BAR shows the title layout even when the title is empty, overriding the
                // earlier choice. It shows the watermark image, or the default right icon when
                // there is no watermark URL, and it sets both backgrounds again.
                case HEAD_BAR:
                    holder.titleLayout.setVisibility(View.VISIBLE);
                    holder.titleIcon.setVisibility(View.VISIBLE);
                    applyHeadColor(holder, msgEntry);
                    if (msgEntry.showParam != null && !TextUtils.isEmpty(msgEntry.showParam.waterMarkUrl)) {
                        loadImage(msgEntry.showParam.waterMarkUrl, holder.titleIcon, ResourceIds.Drawable2.public_platform_default_icon);
                    } else {
                        holder.titleIcon.setImageResource(ResourceIds.Drawable2.pub_rich_title_right_icon);
                    }
                    holder.justOneLayout.setBackgroundResource(ResourceIds.Drawable2.pub_rich_msg_bottom_selector); // 修饰一下底部
                    holder.messageLayout.setBackgroundResource(ResourceIds.Drawable2.message_selector);
                    break;
                // HEAD_BAR_NO_LOGO leaves titleLayout as the title check above set it, and hides
                // only the icon.
                case HEAD_BAR_NO_LOGO:
                    applyHeadColor(holder, msgEntry);
                    holder.titleIcon.setVisibility(View.GONE);
                    break;
                // SHOW_ICON_LEFT has no break and runs on into default, so the title checks below
                // also run for it. Its left icon is loaded from the holder's source id, and the
                // header line is hidden.
                case SHOW_ICON_LEFT:
                    // 改为显示左边
                    holder.leftIcon.setVisibility(View.VISIBLE);
                    holder.messageLayout.setBackgroundDrawable(null);
                    holder.justOneLayout.setBackgroundResource(ResourceIds.Drawable2.pub_record_msg_left_selector);

                    final String fromId = msg.toId;
                    loadImage(holder.getSourceId(), holder.leftIcon, ResourceIds.Drawable2.public_platform_default_icon);
                    holder.titleLine.setVisibility(View.GONE);
                    layoutParams.leftMargin = getResources2().getDimensionPixelSize(ResourceIds.Dimen.item_signe_img_text_show_header_left_margin);
                    // falls through
                default:
                    // For the default and left-icon modes, a non-empty title keeps the title
                    // layout but hides the line and the icon. An empty title hides the whole title
                    // layout.
                    if (TextUtils.isEmpty(article0.title)) {
                        holder.titleLayout.setVisibility(View.GONE);
                    } else {
                        holder.titleLayout.setVisibility(View.VISIBLE);
                        holder.titleLine.setVisibility(View.GONE);
                        holder.titleIcon.setVisibility(View.GONE);
                    }
                    break;
            }
            holder.container.setLayoutParams(layoutParams);
            // needLog is true only for actionType "link" with a non-empty actionParam. For
            // example, "link" with "x" gives true, and "link" with "" gives false. The click goes
            // on justOneLayout with index 0 and the article's schemaParam.
            boolean needLog = TextUtils.equals(article0.actionType, "link") && !TextUtils.isEmpty(article0.actionParam);
            bindClickListeners(holder.justOneLayout, article0.actionType, article0.actionParam,
                    article0.actionParam, msg, 0, needLog, holder, article0.schemaParam);
        }
    }

}
