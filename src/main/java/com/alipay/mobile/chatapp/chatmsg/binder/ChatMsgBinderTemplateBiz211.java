/*
 * Binds a background-card template whose content comes from the template's
 * BackgroundCardMediaInfo. refresh applies the upload state, then uses the record's template code
 * to pick text colors, title order and a default background color, and fills the texts and icon.
 * Gold-gift share and get business types get a side-dependent top drawable, taken from lazily
 * cached left and right drawables. Every other card gets a server-given or default background
 * color, plus a background image that is loaded asynchronously and applied only if the bubble's
 * tag still matches the requested key. getOnlineColor parses colors from the card and falls back
 * to local defaults.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz211;
import com.alipay.mobile.chatapp.util.ChatHelper;
import com.alipay.mobile.chatapp.view.ChatShapeDrawable;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.BackgroundCardMediaInfo;

public class ChatMsgBinderTemplateBiz211 extends ChatMsgBinder<ChatMsgTemplateBiz211> {
	private MultimediaImageService imageService;
	private int imageHeight;
	private int imageWidth;
	private Drawable iconDrawable;
	private int iconSize;
	private Context context;
	/**
	 * Each refresh that gets past the null card check overwrites this according to the template
	 * code, and then uses it as the fallback background color.
	 */
	private int defaultBgColor;
	private int whiteColor;
	private int subtitleColor;
	/**
	 * Filled lazily by getRightBgDrawable and getLeftBgDrawable and reused across refreshes.
	 */
	private Drawable rightBgDrawable;
	private Drawable leftBgDrawable;

	public ChatMsgBinderTemplateBiz211(MultimediaImageService imageService, Context context) {
		this.imageService = imageService;

		Resources resources = context.getResources();
		defaultBgColor = resources.getColor(R.color.template_211_default_bgcolor);
		whiteColor = resources.getColor(R.color.TextColorWhite);
		subtitleColor = resources.getColor(R.color.TextColorWhiteWhitAlpha70);
		imageWidth = resources.getDimensionPixelSize(R.dimen.msg_biz_img_width_small_gold_gift);
		imageHeight = resources.getDimensionPixelSize(R.dimen.msg_biz_img_height_small_gold_gift);
		iconSize = resources.getDimensionPixelSize(R.dimen.msg_biz_icon_size);
		iconDrawable = resources.getDrawable(R.drawable.chat_msg_biz_icon);

		this.context = context;
	}

	public static ChangeQuickRedirect redirect;
	/**
	 * 读取下发的颜色信息，为空或解析失败时使用默认颜色
	 */
	private int getOnlineColor(String color, int defaultColor) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{color,new Integer(defaultColor)},this,redirect,false,"getOnlineColor(java.lang.String,int)",new Class[]{String.class,Integer.TYPE},Integer.TYPE);
		if (proxyResult.isSupported) {
			return ((Integer) proxyResult.result).intValue();
		}
		// Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB", so "#FF0000" gives
		// opaque red. A string it cannot parse throws, is logged, and leaves defaultColor in
		// place. A null or empty string skips parsing.
		try {
			if (!TextUtils.isEmpty(color)) {
				defaultColor = Color.parseColor(color);
			}
		} catch (Exception e) {
			SocialLogger.error("SocialSdk_chatapp", e);
		}
		return defaultColor;
	}

	@Override
	public final void refresh(int position) {
		if (PatchProxy.proxy(new Object[]{new Integer(position)},this,redirect,false,"refresh(int)",new Class[]{Integer.TYPE},Void.TYPE).isSupported){
			return;
		}

		//根据上线状态发送状态调整ui文案和视图
		setUploadState();

		BackgroundCardMediaInfo cardMediaInfo = wrapperItem.chatMsgTemplateData.mBackgroundCardMediaInfo;

		// Without card info nothing past the upload state is bound, so the texts and images from
		// the view's previous message stay in place.
		if(cardMediaInfo == null){
			SocialLogger.error("SocialSdk_chatapp", "variable bgCardMediaInfo is null.");
			return;
		}

		String title;
		String subTitle;

		// Code 118 uses gold text colors, a gold default background and a gold top bubble chosen
		// by side. Codes 118, 107 and 117 show the card's subtitle as the title and its title as
		// the subtitle, while every other code keeps the card's order.
		if (StringUtils.equals("118", wrapperItem.record.templateCode)) {//  金牌礼物
			templateView.title.setTextColor(templateView.getContext().getResources().getColor(R.color.ant_baoka_gold));
			templateView.subTitle.setTextColor(templateView.getContext().getResources().getColor(R.color.ant_baoka_gold_alpha_70));
			defaultBgColor = context.getResources().getColor(R.color.template_211_goldgift_bgcolor);
			// side 0 selects the left-hand drawable; any other value selects the right one.
			if(wrapperItem.record.side == 0){
				templateView.topBubble.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.msg_left_bubble_biz_bottom_gold));
			}else{
				templateView.topBubble.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.msg_right_bubble_biz_bottom_gold));
			}
			title = cardMediaInfo.getSubTitle();
			subTitle = cardMediaInfo.getTitle();
		} else if (StringUtils.equals("107", wrapperItem.record.templateCode) || StringUtils.equals("117", wrapperItem.record.templateCode)) {// 红包背景色
			defaultBgColor = context.getResources().getColor(R.color.template_211_redenvelope_bgcolor);
			title = cardMediaInfo.getSubTitle();
			subTitle = cardMediaInfo.getTitle();
		} else {
			defaultBgColor = context.getResources().getColor(R.color.template_211_default_bgcolor);
			title = cardMediaInfo.getTitle();
			subTitle = cardMediaInfo.getSubTitle();
		}

		//title
		if(TextUtils.isEmpty(title)){
			templateView.title.setText("");
		}else{
			templateView.title.setText(title);
		}
		//subTitle
		if(TextUtils.isEmpty(subTitle)){
			templateView.subTitle.setText("");
		}else{
			templateView.subTitle.setText(subTitle);
		}
		//appDesc 底部描述
		if(TextUtils.isEmpty(cardMediaInfo.getAppName())){
			templateView.appDesc.setText("");
		}else{
			templateView.appDesc.setText(cardMediaInfo.getAppName());
		}

		// These calls run for every template code, so they set the final text colors. When the
		// card's color is empty or cannot be parsed, they fall back to the constructor's white and
		// subtitle colors.
		templateView.title.setTextColor(getOnlineColor(cardMediaInfo.getTitleColor(), whiteColor));
		templateView.subTitle.setTextColor(getOnlineColor(cardMediaInfo.getSubTitleColor(), subtitleColor));

		//loadImage icon
		imageService.loadImage(cardMediaInfo.getIcon(), templateView.appIcon, iconDrawable,
				iconSize, iconSize, MultiCleanTag.ID_OTHERS);

		// 金牌礼物赠送、领取 上半部背景单独处理
		if (StringUtils.equals(wrapperItem.record.bizType, "GOLD_GIFT_SHARE") || StringUtils.equals(wrapperItem.record.bizType, "GOLD_GIFT_GET")) {// 特殊处理
			// Tagging with the business type means a pending background-image callback from this
			// view's earlier binding, whose uid differs, fails the key check below and leaves the
			// gold drawable alone.
			templateView.bottomBubble.setTag(wrapperItem.record.bizType);

			// 据此修改背景
			Drawable background = templateView.bottomBubble.getBackground();
			boolean isLeft = wrapperItem.record.side == 0;
			// Both branches cast the bubble background to ChatShapeDrawable, so bottomBubble must
			// carry that drawable type or the cast throws ClassCastException.
			if(isLeft){
				((ChatShapeDrawable)background).setBackgroundDrawable(getLeftBgDrawable());
			}else{
				((ChatShapeDrawable)background).setBackgroundDrawable(getRightBgDrawable());
			}
			// 据此修改内容区域的图片
			imageService.loadImage(cardMediaInfo.getBizImage(), templateView.image,
					ChatHelper.getDefaultBizIcon(templateView.getContext(), wrapperItem.record.side, wrapperItem.record.bizType, true),
					MultiCleanTag.ID_OTHERS);
		} else { // 其他卡片
			//loadImage bizImage
			imageService.loadImage(cardMediaInfo.getBizImage(), templateView.image,
					ChatHelper.getDefaultBizIcon(templateView.getContext(), wrapperItem.record.side, wrapperItem.record.bizType, true),
					imageWidth,
					imageHeight,
					MultiCleanTag.ID_OTHERS);

			// background color
			((ChatShapeDrawable)templateView.bottomBubble.getBackground()).setBackgroundColor(
					getOnlineColor(cardMediaInfo.getBgColor(), defaultBgColor));

			//背景图片
			String key;//排重
			// The background key prefers getBgImageAndroid and falls back to getAndriodBackground.
			// The chosen key is also stored as the bubble's tag for the reuse check in the
			// displayer.
			if (TextUtils.isEmpty(cardMediaInfo.getBgImageAndroid())) {
				key = cardMediaInfo.getAndriodBackground();
			} else {
				key = cardMediaInfo.getBgImageAndroid();
			}
			templateView.bottomBubble.setTag(key);
			DisplayImageOptions options = new DisplayImageOptions.Builder().imageScaleType(CutScaleType.NONE).displayer(new APDisplayer() {

				public static ChangeQuickRedirect redirect;
				@Override
				public void display(View view, Drawable drawable, String imageUid) {
					if (PatchProxy.proxy(new Object[]{view,drawable,imageUid},this,redirect,false,"display(android.view.View,android.graphics.drawable.Drawable,java.lang.String)",new Class[]{View.class,Drawable.class,String.class},Void.TYPE).isSupported) {
						return;
					}
					// 校验ID，排查被复用的问题
					String key = (String) templateView.bottomBubble.getTag();
					// The load finishes asynchronously. If the view was rebound in the meantime,
					// its tag holds another key and the stale image is dropped; empty keys and
					// null drawables are ignored as well.
					if (!TextUtils.isEmpty(key) && TextUtils.equals(key, imageUid) && drawable != null) {
						Drawable background = templateView.bottomBubble.getBackground();
						((ChatShapeDrawable)background).setBackgroundDrawable(drawable);
					}
				}
			}).build();
			// No target view is passed, so applying the result is left to the displayer above,
			// which sets it on the bubble's shape drawable.
			imageService.loadImage(key, null, options, null, MultiCleanTag.ID_OTHERS);
		}

	}

	@Override
	public final View getContentView() {
		return templateView.bubble;
	}

	private Drawable getLeftBgDrawable() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0],this,redirect,false,"getLeftBgDrawable()",new Class[0],Drawable.class);
		if (proxyResult.isSupported) {
			return (Drawable) proxyResult.result;
		}
		// Loaded on first use and cached in the field for later refreshes; getRightBgDrawable does
		// the same for the right side.
		if(leftBgDrawable == null){
			leftBgDrawable = context.getResources().getDrawable(R.drawable.msg_left_bubble_top_gold_text);
		}
		return leftBgDrawable;
	}

	private Drawable getRightBgDrawable() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0],this,redirect,false,"getRightBgDrawable()",new Class[0],Drawable.class);
		if (proxyResult.isSupported) {
			return (Drawable) proxyResult.result;
		}
		if(rightBgDrawable == null){
			rightBgDrawable = context.getResources().getDrawable(R.drawable.msg_right_bubble_top_gold_text);
		}
		return rightBgDrawable;
	}

}
