/*
 * Marks every URL found in a Spannable with a colour and a click handler. highlightUrlSpan walks
 * the matches of SpanUtil.URL_PATTERN and attaches two spans to each match. WebClickableSpan keeps
 * the trimmed URL text and the caller's params and, on click, hands them to the
 * SWebClickableSpanListener.
 */
package com.alipay.mobile.chatapp.util;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.clickspan.BaseClickableSpan;
import com.alipay.mobile.common.clickspan.SpanUtil;
import com.alipay.mobile.common.clickspan.URLUtils;

import java.util.Map;
import java.util.regex.Matcher;

public class WebSpanUtil {
	public static ChangeQuickRedirect patchRedirect;

	/**
	 * 高亮显示链接
	 * @param params 用户自定义扩展参数
	 * @param invert 链接文字颜色
	 */
	public static void highlightUrlSpan(Context context, Spannable nodes,Map<String, Object> params,int invert,int spanType,SWebClickableSpanListener listener) {
		if (PatchProxy.proxy(new Object[]{context, nodes, params,new Integer(invert),new Integer(spanType),listener}, null, patchRedirect, true, "highlightUrlSpan(android.content.Context,android.text.Spannable,java.util.Map,int,int,com.alipay.mobile.chatapp.util.SWebClickableSpanListener)", new Class[]{Context.class, Spannable.class, Map.class,int.class,int.class,SWebClickableSpanListener.class}, Void.TYPE).isSupported) {
			return;
		}
		//no .found......
		if(!nodes.toString().contains(".")) {
			return;
		}
		// Matching runs directly on the Spannable. Setting spans adds markup without changing the
		// text, so each start and end stays valid for the rest of the loop.
		Matcher m = SpanUtil.URL_PATTERN.matcher(nodes);
		while(m.find()) {
			int startPos = m.start();
			int endPos = m.end();
			// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
			nodes.setSpan(new ForegroundColorSpan(invert), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Trimming removes surrounding whitespace from the URL passed on click, while both
			// spans still cover the full match.
			final String origUrl = nodes.subSequence(startPos, endPos).toString().trim();
			nodes.setSpan(new WebClickableSpan(context, origUrl,spanType,listener,params),startPos ,endPos,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
	
	/**
	 * Click span for one URL; it stores the caller's params map by reference.
	 */
	static class WebClickableSpan extends BaseClickableSpan {

		public static ChangeQuickRedirect patchRedirect;

		private String url;
		private Map<String, Object> params;
		
		private SWebClickableSpanListener listener;
		
		public WebClickableSpan(Context context, String url,int spanType,SWebClickableSpanListener listener,Map<String, Object> params) {
			super(context, spanType);
			this.url = url;
			this.listener = listener;
			this.params = params;
		}

		@Override
		public void onClick(View widget) {
			if (PatchProxy.proxy(new Object[]{widget}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
				return;
			}
			super.onClick(widget);
			
			// The listener runs only after the base click handling, and only when url is
			// non-empty, the inherited canClick is set and a listener exists. It receives both the
			// raw url and URLUtils.wrapHttpHeader(url).
			if(!TextUtils.isEmpty(url)&&canClick&&listener != null) {
				listener.onSpanClicked(mContext, url,URLUtils.wrapHttpHeader(url),params);
			}
		}
		
	}
}
