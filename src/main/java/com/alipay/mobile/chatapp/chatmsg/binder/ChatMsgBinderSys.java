/*
 * Binder for system notice messages that fills a single text view and hides every per-user widget
 * by returning null from the shared getters. Code 8001 shows the text as it is, and any code other
 * than 8001 or 8003 shows a stock string. Code 8003 may parse HTML links and turns each link into
 * a clickable span that logs the click and hands the URL to the scheme service. It can also put a
 * scaled icon in front. Tag labels the click logs and scale sizes the icon.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateSys;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.chatapp.util.LogAgentUtil;
import com.alipay.mobile.common.clickspan.LinkMovementClickMethod;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APCheckBox;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SchemeService;

/**
 * 系统消息binder
 */
public class ChatMsgBinderSys extends ChatMsgBinder<ChatMsgTemplateSys> {

	public ChatMsgBinderSys(float scale, String tag) {
		super();
		this.scale = scale;
		this.tag = tag;
	}

	/**
	 * Passed to each link span and used as the source tag when a click is logged.
	 */
	private String tag;
	/**
	 * Multiplies the prefix icon's intrinsic width and height.
	 */
	private float scale = 1.0f;

	@Override
	public final void refresh(int old) {
		// equals is called on templateCode, so the record must carry a non-null code; code 8003
		// reads field m, every other code reads message.
		String message = wrapperItem.record.templateCode.equals("8003") ? wrapperItem.chatMsgTemplateData.m
				: wrapperItem.chatMsgTemplateData.message;
		setSysMessage(templateView.sysMsgText, message,
				wrapperItem.record.templateCode);
	}

	@Override
	public final APImageView getAvatarImage() {
		return null;
	}

	@Override
	public final APCheckBox getCheckBox() {
		return null;
	}

	@Override
	public final View getStatusView() {
		return null;
	}

	/**
	 * 获取发送失败图标
	 */
	@Override
	public final APImageView getSendFailImage() {
		return null;
	}

	/**
	 * 获取进度条
	 */
	@Override
	public final APProgressBar getProgressBar() {
		return null;
	}

	@Override
	public final APTextView getNameView() {
		return null;
	}

	@Override
	public final APTextView getTimeView() {
		return null;
	}

	@Override
	public final View getContentView() {
		return null;
	}

	@Override
	public final View getBubbleView() {
		return null;
	}

	private void setSysMessage(APTextView sysMsgView, String message,
			String templateCode) {
		// A null or empty message falls back to the stock system string whatever the code.
		if (TextUtils.isEmpty(message)) {
			sysMsgView.setContentDescription(sysMsgView.getText());
			sysMsgView.setText(R.string.sys_info);
			return;
		}
		if (templateCode.equals("8001")) {
			sysMsgView.setText(message);
			sysMsgView.setContentDescription(message);
		} else if (templateCode.equals("8003")) {
			// HTML is parsed only when the text contains an anchor opening tag; other text stays
			// literal, so markup without links is shown as typed.
			if (message.contains("<a")) {
				sysMsgView.setText(Html.fromHtml(message));
			} else {
				sysMsgView.setText(message);
			}
			// Removes any click listener on the view before the links are wired.
			sysMsgView.setOnClickListener(null);
			CharSequence text = sysMsgView.getText();
			// The builder copies the current text with its spans; the content description is taken
			// here, before any icon placeholder is inserted, so it holds only the message.
			SpannableStringBuilder ssb = new SpannableStringBuilder(text);
			sysMsgView.setContentDescription(ssb.toString());
			if (text instanceof Spanned) {
				int end = text.length();
				Spanned sp = (Spanned) sysMsgView.getText();
				URLSpan[] us = sp.getSpans(0, end, URLSpan.class);
				// The copied spans are dropped and each URLSpan is replaced by a MyURLSpan over
				// the same start and end, so a tap logs and routes through the scheme service
				// instead of URLSpan's own click behaviour.
				ssb.clearSpans();
				MyURLSpan mUrlSpan;
				for (URLSpan u : us) {
					mUrlSpan = new MyURLSpan(u.getURL(), wrapperItem, tag);
					ssb.setSpan(mUrlSpan, sp.getSpanStart(u), sp.getSpanEnd(u),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// This movement method lets the spans receive taps; it is set only when the text
				// is Spanned.
				sysMsgView.setMovementMethod(LinkMovementClickMethod
						.getInstance());
				sysMsgView.setHighlightColor(templateView.getResources()
						.getColor(R.color.sys_msg_high_light));
			}
			// Only these four icon names, compared ignoring case, add a prefix icon.
			if ("gift".equalsIgnoreCase(wrapperItem.chatMsgTemplateData.icon)
					|| "baoka"
							.equalsIgnoreCase(wrapperItem.chatMsgTemplateData.icon)
					|| "liuliang"
							.equalsIgnoreCase(wrapperItem.chatMsgTemplateData.icon)
					|| "goldgift"
							.equalsIgnoreCase(wrapperItem.chatMsgTemplateData.icon)) {
				// Inserting five characters at the start shifts every link span right by five, so
				// the links still cover the same words.
				ssb.insert(0, "icon ");
				Drawable icon = null;
				// A name not matched by the first three checks can only be liuliang here, so it
				// falls to the last branch.
				if ("gift".equalsIgnoreCase(wrapperItem.chatMsgTemplateData.icon)) {
					icon = templateView.getContext().getResources()
							.getDrawable(R.drawable.red_small_icon);
				} else if ("baoka"
						.equalsIgnoreCase(wrapperItem.chatMsgTemplateData.icon)) {
					icon = templateView.getContext().getResources()
							.getDrawable(R.drawable.sys_icon_baoka);
				} else if ("goldgift"
						.equalsIgnoreCase(wrapperItem.chatMsgTemplateData.icon)) {
					icon = templateView.getContext().getResources()
							.getDrawable(R.drawable.sys_icon_gold);
				} else {
					icon = templateView.getContext().getResources()
							.getDrawable(R.drawable.sys_icon_liuliang);
				}
				// Bounds scale the intrinsic size and truncate: a 40 by 33 pixel drawable at scale
				// 1.5 gets 60 by 49.
				icon.setBounds(0, 0, (int) (icon.getIntrinsicWidth() * scale),
						(int) (icon.getIntrinsicHeight() * scale));
				// The image span covers characters 0 to 4, the word icon, and leaves the space
				// after it as a gap before the message.
				ssb.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BOTTOM), 0,
						"icon ".length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			sysMsgView.setText(ssb);
		} else {
			sysMsgView.setText(R.string.sys_info);
			sysMsgView.setContentDescription(sysMsgView.getText());
		}
	}

	/**
	 * Clickable span that holds the link URL, the message and the source tag, which it needs to
	 * log and open a tapped link.
	 */
	private static class MyURLSpan extends ClickableSpan {

		private String url;
		private ChatMsgWrapperItem wrapperItem;
		private String sourceTag;

		MyURLSpan(String url, ChatMsgWrapperItem wrapperItem, String sourceTag) {
			this.url = url;
			this.wrapperItem = wrapperItem;
			this.sourceTag = sourceTag;
		}

		@Override
		public void onClick(View widget) {
			LoggerFactory.getTraceLogger().verbose("ChatMsgBinderSys",
					"超链接点击url ：" + url);
			LogAgentUtil.logCardClick(wrapperItem, sourceTag);
			SchemeService schemeService = (SchemeService) AlipayApplication
					.getInstance()
					.getMicroApplicationContext()
					.findServiceByInterface(SchemeService.class.getName());
			// The scheme service is looked up on every click rather than kept in a field.
			schemeService.process(Uri.parse(url));
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Not calling super skips ClickableSpan's default link colour and underline, so only
			// this fixed colour is applied.
			ds.setColor(0xff108ee9);// 设置text的前景色
		}

	}

}
