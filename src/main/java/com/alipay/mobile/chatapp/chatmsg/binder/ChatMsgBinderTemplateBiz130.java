/*
 * Binds its message template in refresh. refresh applies the upload state and fills the title,
 * formatted price, description, app name and app description, then loads the business image over a
 * default thumbnail. getFormattedPrice builds the price text by putting the price into an optional
 * formatter and styling only the inserted part. Building that style span needs the Context kept by
 * the constructor.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz130;
import com.alipay.mobile.personalbase.R;
import com.alipay.mobile.personalbase.util.MultiCleanTag;

/**
 * 消息模板：拼团
 */
public class ChatMsgBinderTemplateBiz130 extends ChatMsgBinder<ChatMsgTemplateBiz130> {
	
	private Drawable placeholderThumb;
	/**
	 * Kept so getFormattedPrice can build a TextAppearanceSpan on every refresh.
	 */
	private Context context;
	private MultimediaImageService imageService;

	public ChatMsgBinderTemplateBiz130(Context context, MultimediaImageService imageService) {
		this.context = context;
		this.imageService = imageService;

		placeholderThumb = context.getResources().getDrawable(R.drawable.link_thum_default);
	}
	
	public static ChangeQuickRedirect redirect;
	@Override
	public final void refresh(int position)  {
		if (PatchProxy.proxy(new Object[]{new Integer(position)},this,redirect,false,"refresh(int)",new Class[]{Integer.TYPE},Void.TYPE).isSupported){
			return;
		}

		//根据上线状态发送状态调整ui文案和视图
		setUploadState();

		//标题
		setText(templateView.title, wrapperItem.chatMsgTemplateData.title, false);
		
		//价格
		setText(templateView.price, getFormattedPrice(), true);
		
		//描述
		setText(templateView.desc, wrapperItem.chatMsgTemplateData.desc, true);

        //小程序名称
        setText(templateView.appName, wrapperItem.chatMsgTemplateData.appName, false);

        //小程序描述
        setText(templateView.appDesc, wrapperItem.chatMsgTemplateData.appDesc, false);

        //小图加载
		imageService.loadImage(wrapperItem.chatMsgTemplateData.bizImage, templateView.image, placeholderThumb,
				0, 0, MultiCleanTag.ID_OTHERS);
	}
	
	//价格格式化
	private SpannableString getFormattedPrice() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0],this,redirect,false,"getFormattedPrice()",new Class[0],SpannableString.class);
		if (proxyResult.isSupported) {
			return (SpannableString) proxyResult.result;
		}
		String price = wrapperItem.chatMsgTemplateData.price;
		String priceFormatter = wrapperItem.chatMsgTemplateData.priceFormatter;
		// With no price the method returns null, and that null is what refresh passes to setText
		// for the price view.
		if(TextUtils.isEmpty(price)){
			return null;
		}
		SpannableString resultPrice = null;
		// The formatter is used only when it contains the literal marker s%; otherwise the bare
		// price is shown without any span.
		if(TextUtils.isEmpty(priceFormatter) || !priceFormatter.contains("s%")){
			resultPrice = new SpannableString(price);
		}else{
			// The span starts where the marker was and is as long as the price. For example,
			// formatter "Now s% only" with price "9.9" gives index 4 and end 7, so the text is
			// "Now 9.9 only" with the span over "9.9". Only the first marker is replaced.
			int index = priceFormatter.indexOf("s%");
			int priceEndIndex = index + price.length();
			priceFormatter = priceFormatter.replaceFirst("s%", price);
			resultPrice = new SpannableString(priceFormatter);
			TextAppearanceSpan priceStyleSpan = new TextAppearanceSpan(context,
					com.alipay.mobile.chatapp.R.style.pintuan_price_style);
			resultPrice.setSpan(priceStyleSpan, index, priceEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return resultPrice;
	}

	@Override
	public final View getContentView() {
		return templateView.bubble;
	}

}
