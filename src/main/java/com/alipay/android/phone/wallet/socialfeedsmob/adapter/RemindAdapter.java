/*
 * Binds reminder messages to list rows. Each row shows the actor's avatar and name, a body chosen
 * by bizType, a time relative to the last refresh, and on the right a text or image preview chosen
 * by cardType. Actor details are looked up by actor user id in the contact map, and the same map
 * is passed to the rich-text renderer for the body. This adapter is the click handler for its own
 * rows: a row click passes the row's Remind to the public listener, and a click on the reward-show
 * view opens the string stored in its tag as a scheme. Call refresh rather than
 * notifyDataSetChanged alone when the times should move forward.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.wallet.socialfeedsmob.ResourceIds;
import com.alipay.android.phone.wallet.socialfeedsmob.util.SocialUtils2;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.DateTimeUtil;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcardsdk.bizdata.model.card.Remind;
import com.alipay.mobile.socialcardwidget.richtext.RichTextManager;
import com.alipay.mobile.socialcardwidget.richtext.span.VerticalImageSpan;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class RemindAdapter extends BaseAdapter implements View.OnClickListener {
	
	protected MultimediaImageService imageService;
	protected Context context;
	protected LayoutInflater inflater;
	/**
	 * Solid color placeholder shown in the right-hand preview while its image loads.
	 */
	protected Drawable defaultDrawable;
	/** 
	 * 请求图片大小和实际加载图片大小
	 */
	protected Size imageSize;
	private List<Remind> reminds;
	private Drawable defaultAvatar;
	/**
	 * Pixel edge of the square avatar request, truncated from the dimension resource.
	 */
	private int accountSize;
	/**
	 * Keyed by actor user id. It is also passed to RichTextManager when rendering the body.
	 */
	private Map<String, ContactAccount> contactAccounts;
	/** 消息提醒屏间距*/
	private int padding;
	/** 当前时间*/
	private long lastRefreshTime;
	/**
	 * 消息提醒列表点击事件
	 */
	public interface RemindClickListener{
		void onRemindClick(Remind remind);
	}
	
	/**
	 * Public, for the host to set. While it is null, row clicks do nothing.
	 */
	public RemindClickListener listener;
	
	/**
	 * Dimensions are read once here. imageSize is the service's nearest supported size to a square
	 * of the feed image width. Without an image service it stays null, and then image cards
	 * request a width and height of 0.
	 */
	public RemindAdapter(Context context,
						 MultimediaImageService imageService,
						 List<Remind> reminds,
						 Map<String, ContactAccount> contactAccounts) {
		super();
		this.context = context;
		this.imageService = imageService;
		this.reminds = reminds;
		this.contactAccounts = contactAccounts;
		inflater = LayoutInflater.from(context);
		defaultDrawable = new ColorDrawable(this.context.getResources().getColor(ResourceIds.color.default_drawable_color));
		defaultAvatar = this.context.getResources().getDrawable(ResourceIds.drawable.contact_account_icon);
		accountSize = (int) this.context.getResources().getDimension(ResourceIds.dimen.message_account_size);
		padding = (int)context.getResources().getDimension(ResourceIds.dimen.message_sys_padding);
		int imageViewWidth = (int) this.context.getResources().getDimension(ResourceIds.dimen.home_feed_image_width);
		if (imageService != null) {
			imageSize = imageService.getDjangoNearestImageSize(new Size(
					imageViewWidth, imageViewWidth));
		}
	}
	
	/**
     * 刷新方法
     */
	public final void refresh(){
		// The time is stamped before notifying, so every row bound in the redraw measures against
		// the same instant. Until the first refresh the reference time is 0.
		lastRefreshTime = System.currentTimeMillis();
		notifyDataSetChanged();
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return reminds != null ? reminds.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions outside 0 to count-1 return null.
		return (position < 0 || position >= getCount()) ? null : reminds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RemindViewHolder vh;
        // A fresh row is inflated and all its child views are cached in the holder. A recycled row
        // takes the holder from its tag.
        if (convertView == null) {
        	convertView = inflater.inflate(ResourceIds.layout.remind_message_item, null);
        	vh = new RemindViewHolder();
        	vh.itemMain = convertView.findViewById(ResourceIds.id.history_message_item_main);
        	vh.accountAvatar = (APImageView) convertView.findViewById(ResourceIds.id.message_left_account_iv);
        	vh.likeIcon = (APImageView) convertView.findViewById(ResourceIds.id.message_left_like_iv);
        	vh.userName = (APTextView) convertView.findViewById(ResourceIds.id.message_user_name);
        	vh.remindContent = (APTextView) convertView.findViewById(ResourceIds.id.message_remind_content);
        	vh.timeText = (APTextView) convertView.findViewById(ResourceIds.id.message_left_time);
        	vh.rightImage = (APImageView) convertView.findViewById(ResourceIds.id.message_right_iv);
        	vh.rightText = (APTextView) convertView.findViewById(ResourceIds.id.message_right_tv);
        	vh.rightImageContainer = convertView.findViewById(ResourceIds.id.message_right_image_fl);
        	vh.videoIcon = (APImageView) convertView.findViewById(ResourceIds.id.message_right_video_icon);
        	vh.gifTag = (APImageView) convertView.findViewById(ResourceIds.id.message_right_gif_tag);
        	vh.rewardShow = (APTextView) convertView.findViewById(ResourceIds.id.official_reward_show);
            convertView.setTag(vh);
        } else {
        	vh = (RemindViewHolder) convertView.getTag();
        }
        
        final Remind remind = (Remind)getItem(position);
        // onClick tells the two click targets apart by tag type: this view holds the Remind, and
        // rewardShow holds a String.
        vh.itemMain.setTag(remind);
        vh.itemMain.setOnClickListener(this);
        vh.rewardShow.setOnClickListener(this);
        if (remind.btnAction != null) {
        	String btnAction = remind.btnAction;
        	// The action string becomes rewardShow's tag, and onClick opens it as a scheme.
        	vh.rewardShow.setTag(btnAction);
		}
        // These lines reset every style the bizType branches below may change: text colors, the
        // body's background and padding, the bold name and the reward button. This stops a
        // recycled row from keeping the look of an O_REWARD or deleted-comment entry.
        vh.remindContent.setTextColor(context.getResources().getColor(ResourceIds.color.feed_message_left_text_normal));
        vh.remindContent.setBackgroundDrawable(null);
        vh.remindContent.setPadding(0, 0, 0, 0);
        vh.userName.setTextColor(context.getResources().getColor(ResourceIds.color.feed_message_left_text_normal));
        vh.userName.getPaint().setFakeBoldText(false);
        vh.timeText.setTextColor(context.getResources().getColor(ResourceIds.color.remind_message_time_color));
        vh.rewardShow.setVisibility(View.GONE);
        vh.itemMain.setBackgroundResource(ResourceIds.drawable.remind_message_bg_selector);
        String useId =  remind.actorUserId;
        ContactAccount contact = null;
        // The contact lookup runs only when both the map and the actor id are present. Otherwise
        // contact stays null.
        if(contactAccounts != null && !TextUtils.isEmpty( useId)){
           contact = contactAccounts.get(useId);
        }
        String actorName = null;
        String actorAvatarUrl = null;
        // For a "USER" actor with a known contact, the contact's head image and display name are
        // used. In every other case the avatar is actorLogo, and the name is the contact's remark
        // name only for a "COMUSER" actor whose remark is non-empty. For example, a "COMUSER"
        // actor with remark "Ann" and actorName "A. Lee" gets "Ann", and the same actor with an
        // empty remark gets "A. Lee".
        if(remind.actorType.equals("USER") && contact != null){
			actorAvatarUrl = contact.headImageUrl;
			actorName = contact.getDisplayName();
		} else {
			actorAvatarUrl = remind.actorLogo;
			if (contact != null) {
				actorName = contact.remarkName;
			}
			if (!TextUtils.equals("COMUSER", remind.actorType) || TextUtils.isEmpty(actorName)) {
				actorName = remind.actorName;
			}
		}
        if (imageService != null) {
        	// The avatar is requested as an accountSize square with the contact icon as
        	// placeholder.
        	imageService.loadImage(actorAvatarUrl, vh.accountAvatar, defaultAvatar, accountSize, accountSize,MultiCleanTag.ID_ICON);
        }
        if (!TextUtils.isEmpty(remind.actorScene)) {
        	// The name is HTML-escaped before being wrapped in bold, so any markup characters in
        	// it show literally. The scene text, by contrast, is parsed as HTML. Without a scene,
        	// the plain name is drawn with fake-bold paint instead.
        	SpannableStringBuilder sb = new SpannableStringBuilder(Html.fromHtml("<b>"
        			+ (actorName != null ? TextUtils.htmlEncode(actorName) : "") + "</b>"));
        	sb.append(" ").append(Html.fromHtml(remind.actorScene));
        	vh.userName.setText(sb, TextView.BufferType.SPANNABLE);
        }else {
			vh.userName.setText(actorName);
			vh.userName.getPaint().setFakeBoldText(true);
		}
        // For "PRAISE", the like icon replaces the body, which is emptied and hidden.
        if (remind.bizType.equals("PRAISE")) {
			vh.likeIcon.setVisibility(View.VISIBLE);
			vh.remindContent.setText("");
			vh.remindContent.setVisibility(View.GONE);
			SocialLogger.info("sfm_remind", "点赞设置完成");
		} else {
			vh.likeIcon.setVisibility(View.GONE);
			vh.remindContent.setVisibility(View.VISIBLE);
			if(remind.bizType.equals("REWARD")) {
				Drawable drawable = context.getResources().getDrawable(ResourceIds.drawable.message_reward);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				SpannableStringBuilder sb = new SpannableStringBuilder();
				// The four characters of "like" are only a carrier: the image span over 0 to 4
				// draws the reward icon in their place, followed by a space and the rich-text
				// content.
				sb.append("like");
				sb.setSpan(new VerticalImageSpan(drawable), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				sb.append(" ");
				if(!TextUtils.isEmpty(remind.content)){
					sb.append(RichTextManager.getInstance().getSpannedString(remind.content, contactAccounts));
					SocialLogger.info("sfm_remind", sb.toString());
				}
				vh.remindContent.setText(sb, TextView.BufferType.SPANNABLE);
				SocialLogger.info("sfm_remind", "打赏设置完成"+ vh.remindContent.getText());
			} else if (remind.bizType.equals("DELCOMM") && remind.isDelete) {
				vh.remindContent.setPadding(padding, padding, padding, padding);
				vh.remindContent.setTextColor(context.getResources().getColor(ResourceIds.color.feed_message_left_text_delete));
				vh.remindContent.setBackgroundDrawable(context.getResources().getDrawable(ResourceIds.drawable.feed_message_delete_selector));
				vh.remindContent.setText(context.getResources().getString(ResourceIds.string.message_replay_delete));
				SocialLogger.info("sfm_remind", "显示删除评论");
			} else if (remind.bizType.equals("O_REWARD")) {
				vh.userName.setTextColor(context.getResources()
						.getColor(ResourceIds.color.official_reward_font));
				vh.remindContent.setTextColor(context.getResources()
						.getColor(ResourceIds.color.official_reward_font));
				vh.timeText.setTextColor(context.getResources()
						.getColor(ResourceIds.color.official_reward_font_transparency));
				vh.itemMain
						.setBackgroundResource(ResourceIds.drawable.official_remind_message_bg_selector);
				// In this branch the reward button shows only when an action exists. The reset
				// above hides it in every other case.
				if (remind.btnAction != null) {
					vh.rewardShow.setVisibility(View.VISIBLE);
				}

				SpannableStringBuilder sb = new SpannableStringBuilder();
				sb.append("like");
				Drawable drawable = context.getResources().getDrawable(
						ResourceIds.drawable.official_reward_icon);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				sb.setSpan(new VerticalImageSpan(drawable), 0, 4,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				sb.append(" ");
				if (!TextUtils.isEmpty(remind.content)) {
					sb.append(RichTextManager.getInstance().getSpannedString(
							remind.content, contactAccounts));
					SocialLogger.info("sfm_remind", sb.toString());
				}
				vh.remindContent.setText(sb, TextView.BufferType.SPANNABLE);
				SocialLogger.info("sfm_remind", "官方打赏设置完成"
						+ vh.remindContent.getText());

			} else if (!TextUtils.isEmpty(remind.content)) {
				if (contactAccounts != null) {
					RichTextManager.getInstance().setText(vh.remindContent,
							remind.content, contactAccounts);
				} else {
					vh.remindContent.setText(remind.content);
				}
			} else {
				vh.remindContent.setText("");
			}
		}
        // The time text is computed against lastRefreshTime, not the current clock.
        vh.timeText.setText(DateTimeUtil.getFeedDetailTimeStr(context, remind.createTime ,lastRefreshTime));
        // All right-side views are hidden first. Only a cardType of text, video or image makes any
        // of them visible, so a null or other cardType leaves the right side empty.
        vh.rightImageContainer.setVisibility(View.GONE);
        vh.rightText.setVisibility(View.GONE);
        vh.videoIcon.setVisibility(View.GONE);
        vh.gifTag.setVisibility(View.GONE);
        String url = null;
        int width = 0;
        int height = 0;
        if ("text".equalsIgnoreCase(remind.cardType)) {
        	vh.rightText.setVisibility(View.VISIBLE);
        	if (TextUtils.isEmpty(remind.cardText)) {
        		vh.rightText.setText("");
			} else {
				vh.rightText.setText(remind.cardText);
			}
		} else if ("video".equalsIgnoreCase(remind.cardType) || "image".equalsIgnoreCase(remind.cardType)) {
			vh.rightImageContainer.setVisibility(View.VISIBLE);
			if ("video".equalsIgnoreCase(remind.cardType)) {
				vh.videoIcon.setVisibility(View.VISIBLE);
				String cardUrl = remind.cardUrl;
				if (!TextUtils.isEmpty(cardUrl)) {
					// The card URL is split on '|', and exactly two parts select the second one.
					// So "a|b" gives "b", while "a|b|c" or a URL without '|' is used whole. Video
					// previews are always requested at 640 by 640.
					String[] args = cardUrl.split("\\|");
					if (args.length == 2) {
						cardUrl = args[1];
					}
				}
				url = cardUrl;
				width = 640;
				height = 640;
			} else {
				if (!TextUtils.isEmpty(remind.extend)) {
					boolean isGif = false;
					try {
						// The GIF mark shows only when the extend JSON has subType "gif". A parse
						// error is logged and the card is treated as a still image.
						isGif = TextUtils.equals("gif", new JSONObject(remind.extend).optString("subType", "image"));
					} catch (Throwable e) {
						SocialLogger.error("sfm_remind", e);
					}
					if (isGif) {
						vh.gifTag.setVisibility(View.VISIBLE);
					}
				}
				url = remind.cardUrl;
				if (imageSize != null) {
					width = imageSize.getWidth();
					height = imageSize.getHeight();
				}
			}
			Size originalSize = null;
			// The original size is passed only when both card dimensions are present. They are
			// parsed as decimal integers.
			if (remind.cardImageHeight != null && remind.cardImageWidth != null) {
				int targetImageWidth = Integer.parseInt(remind.cardImageWidth);
				int targetImageHeight = Integer.parseInt(remind.cardImageHeight);
				originalSize = new Size(targetImageWidth, targetImageHeight);
			}
			// The source type is used for the request, and defaultDrawable is shown while the
			// preview loads.
			DisplayImageOptions option = new DisplayImageOptions.Builder().originalSize(originalSize)
					.width(width).height(height).usingSourceType(true).showImageOnLoading(defaultDrawable).build();
			if (imageService != null) {
				imageService.loadImage(url, vh.rightImage, option, null, MultiCleanTag.ID_HOME_IMAGE);
			}
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// A Remind tag comes from a row click and goes to the listener, if one is set. A String
		// tag comes from the reward-show view.
		if(v.getTag() instanceof Remind){
			Remind msg = (Remind)v.getTag();
			if(listener != null){
				if(msg != null){
					listener.onRemindClick(msg);
				}else{
					SocialLogger.error("sfm_remind", "点击的消息缺乏关键信息，无法跳转");
				}
			}
		}else if(v.getTag() instanceof String){
			String url = (String)v.getTag();
			if(!TextUtils.isEmpty(url)){
				// A non-empty action is opened as a scheme. An empty one is only logged.
				SocialUtils2.openScheme(url);
			}
			SocialLogger.info("sfm_remind", "点击炫耀一下跳转"+url);
		}
	}
	
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
	}
	
	/**
     * 提醒消息view holder.
     */
	public final class RemindViewHolder {
    	/**
    	 * 容器view
    	 */
    	protected View itemMain;
        /**
         * 账号头像或者喜欢标记
         */
        protected APImageView accountAvatar, likeIcon;
        /**
         * 用户名
         */
        protected APTextView userName;
        /**
         * 提醒消息内容
         */
        protected APTextView remindContent;
        /**
         * 提醒消息时间
         */
        protected APTextView timeText;
        /**
         * 大图
         */
        protected APImageView rightImage;
        /**
         * 提醒小标题
         */
        protected APTextView rightText;
        /**
         * 大图布局
         */
        protected View rightImageContainer;
        /**
         * Shown over the preview only for video cards.
         */
        protected APImageView videoIcon;
        /**
         * 官方炫耀一下
         */
        protected APTextView rewardShow;
        /**
         * gif动图标志
         */
        protected APImageView gifTag;
    }
}
