/*
 * Turns a pass field's type and value into a click action: dialing a number, searching a map,
 * opening a scheme link or web page, launching an app or offering to download it, or processing a
 * jump link. One handler serves as a view click listener and, through FieldActionSpan, as the
 * target of the links that setMapLinks puts inside detail text. Static helpers pick the text color
 * and icons for a field type. When an app is missing, onClick falls back to a Google Play notice
 * or a download dialog, and both cast the context to Activity.
 */
package com.alipay.mobile.alipassapp.ui.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.biz.helper.AlipassServiceProvider;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo;
import com.alipay.mobile.alipassapp.ui.helper.AlipassHelperChecker;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.common.widget.SimpleToast;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("HandlerLeak")
public class PassFieldActionHandler implements View.OnClickListener {

	private static final String logTag = PassFieldActionHandler.class.getSimpleName();

	private final Context context;

	private final String fieldType;

	private String value;

	private final String jumpUrl;

	private final String downloadUrl;

	/**
	 * Only showGooglePlayAlert reads this field; callers must set it before a click, or the notice
	 * is skipped.
	 */
	public String googlePlayUrl;

	private final String appId;

	private final boolean authRequired;

	public PassFieldActionHandler(Context context, String type, String value,
			ActivityApplication aaApp) {
		this(context, type, value, null, null, aaApp);
	}
	
	public PassFieldActionHandler(Context context, String type, String value,
			String jumpUrl, String downloadUrl, ActivityApplication aaApp) {
		// This constructor leaves appId null, so an app_plat field built through it never reaches
		// authAndLaunch.
		this(context, type, null, value, false, jumpUrl, downloadUrl, aaApp);
	}

	public PassFieldActionHandler(Context context, String type, String appId, String value,
			boolean authRequired,String jumpUrl, String downloadUrl, ActivityApplication aaApp) {
		this.context = context;
		this.fieldType = type;
		this.appId = appId;
		this.authRequired = authRequired;
		this.value = value;
		this.jumpUrl = jumpUrl;
		this.downloadUrl = downloadUrl;
	}

	/**
	 * Map, tel and url fields share the link color; any other or empty type gets the plain value
	 * color.
	 */
	public static int getTextColor(Context context, AlipassInfo.EinfoFields field) {
		int colorId = R.color.backview_value_text_color;
		if (!StringUtils.isEmpty(field.getType())) {
			if ("map".equalsIgnoreCase(field.getType())
					|| "tel".equalsIgnoreCase(field.getType())) {
				colorId = R.color.url_text_color;
			} else if ("url".equalsIgnoreCase(field.getType())) {
				colorId = R.color.url_text_color;
			}
		}
		return context.getResources().getColor(colorId);
	}

	/**
	 * Returns -1 when the type is empty or is neither tel nor map, so callers must check before
	 * using the result as a resource.
	 */
	public static int getGrayIcon(String type) {
		int drawableId = -1;
		if (!StringUtils.isEmpty(type)) {
			if (type.equalsIgnoreCase("tel")) {
				drawableId = R.drawable.gray_tel;
			} else if (type.equalsIgnoreCase("map")) {
				drawableId = R.drawable.gray_map;
			}
		}
		return drawableId;
	}

	private void showGooglePlayAlert() {
		if (StringUtils.isNotEmpty(googlePlayUrl)) {
			String title = context.getString(R.string.kb_pass_alert_title);
			String pos = context.getString(R.string.kb_pass_alert_confirm);
			String msg = String.format(context.getString(R.string.kb_pass_google_play_tips),googlePlayUrl);
			// The context must be an Activity here, and nothing is shown once that activity is
			// finishing.
			if (!((Activity) context).isFinishing() && !StringUtils.isBlank(msg)) {
				new APNoticePopDialog(context, title, msg, pos, null).show();
			}
		}
	}

	public static void setMapLinks(final Context context, final String detailText, AUTextView view, final ActivityApplication aaApp) {
		if(StringUtils.isEmpty(detailText))
			return;
		try {
			// The pattern matches from each "maps:" lazily up to and including the next line
			// break, so an entry must end with a newline to be linked; a last entry without one
			// stays plain text.
			String regex = "maps:" + ".*?\n";
			List<MapLinkMatch> matches = new ArrayList<MapLinkMatch>();
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(detailText);
			int index = 1;
			while (m.find()) {
				// offsets are shifted to account for the "maps:" prefixes removed below
				MapLinkMatch match = new MapLinkMatch(m.group().replace("maps:", ""), m.start() - index * 5 + 5, m.end() - index * 5 - 1);
				matches.add(match);
				index++;
			}
			String dText = detailText.replaceAll("maps:", "");
			SpannableString detail = new SpannableString(dText);
			for (MapLinkMatch match : matches) {
				PassFieldActionHandler action = new PassFieldActionHandler(context, "map", match.text,
						aaApp);
				detail.setSpan(new FieldActionSpan(action), match.start, match.end,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			view.setText(detail);
			view.setMovementMethod(LinkMovementMethod.getInstance());
		}catch (RuntimeException e){
			LoggerFactory.getTraceLogger().error(logTag,e);
		}
	}

	/**
	 * Same lookup as getGrayIcon but with the detail-style drawables, including -1 for other
	 * types.
	 */
	public static int getDetailIcon(String type) {
		int drawableId = -1;
		if (!StringUtils.isEmpty(type)) {
			if (type.equalsIgnoreCase("tel")) {
				drawableId = R.drawable.detail_tel;
			} else if (type.equalsIgnoreCase("map")) {
				drawableId = R.drawable.detail_map;
			}
		}
		return drawableId;
	}

	private void showDownloadDialog(final String downloadUrl){
		Context context = this.context;
		int ok = R.string.alipass_download_ok;
		APNoticePopDialog.OnClickPositiveListener positiveListener = new APNoticePopDialog.OnClickPositiveListener() {
			@Override
			public void onClick() {
				if (StringUtils.isNotEmpty(downloadUrl)) {
					String url = downloadUrl;
					if (!url.startsWith("http://") && !url.startsWith("https://")) {
						url = "http://" + url;
					}

					// A missing browser is logged instead of crashing.
					try {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						AlipayUtils.startActivity(browserIntent);
					} catch (ActivityNotFoundException e) {
						LoggerFactory.getTraceLogger().error("StackTrace", e);
					}

				}
			}
		};
		int cancel = R.string.alipass_cancel;
		APNoticePopDialog.OnClickNegativeListener negativeListener = null;
		String msg = context.getResources().getString(R.string.alipass_download_message);
		if(!((Activity) context).isFinishing() && !StringUtils.isBlank(msg)) {
			APNoticePopDialog dialog = new APNoticePopDialog(context, "", msg, context.getString(ok), context.getString(cancel));
			dialog.setPositiveListener(positiveListener);
			dialog.setNegativeListener(negativeListener);
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		if (!StringUtils.isEmpty(fieldType)) {
			if (fieldType.equalsIgnoreCase("tel")) {
				PhoneDialer.dial(context, value);
			} else if (fieldType.equalsIgnoreCase("map")) {
				if (StringUtils.isNotEmpty(value)) {
					// Full-width parentheses become ASCII before the value is encoded, and the
					// rewritten value is kept in the field for later clicks.
					value = value.replace("（", "(").replace("）", ")");
				}

				// A geo URI at 0,0 with a q parameter asks a map app to search for the encoded
				// text.
				Uri uri = Uri.parse("geo:0,0?q=" + Uri.encode(value));
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					AlipayUtils.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					LoggerFactory.getTraceLogger().error("StackTrace", e);
				}
			} else if (fieldType.equalsIgnoreCase("url")) {
				// Values starting with alipays go to the scheme service even when offline; any
				// other URL needs a network and otherwise only shows a toast.
				if (value.startsWith("alipays")) {
					SchemeService service = AlipassServiceProvider.getSchemeService();
					if (service != null) {
						service.process(android.net.Uri
								.parse(value));
					}
				} else {
					if (!NetworkUtils.isNetworkAvailable(context)) {
						SimpleToast.makeToast(
								context, R.string.alipass_nonetwork_toast,
								0).show();
					} else {
						AlipassHelper.openH5Page(value,
								true);
					}
				}
			} else if (fieldType.equalsIgnoreCase("app")) {
				// The value is a package name, and a null launch intent means that app is not
				// installed.
				Intent intent = context.getPackageManager()
						.getLaunchIntentForPackage(value);
				if (intent == null) {
					// Google Play builds show a notice with googlePlayUrl; other builds show a
					// dialog offering downloadUrl.
					if (AlipassHelperChecker.isGooglePlayChannel()) {
						showGooglePlayAlert();
					} else {
						showDownloadDialog(downloadUrl);
					}

				} else {
					String scheme = jumpUrl == null ? "" : Uri.parse(jumpUrl).getScheme();
					if (StringUtils.isNotEmpty(scheme)) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl));
						try {
							AlipayUtils.startActivity(browserIntent);
						} catch (ActivityNotFoundException e) {
							LoggerFactory.getTraceLogger().error("StackTrace", e);
						}
					} else {
						try {
							AlipayUtils.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							LoggerFactory.getTraceLogger().error("StackTrace", e);
						}
					}
				}
			} else if (fieldType.equalsIgnoreCase("app_plat")) {
				Intent intent = context.getPackageManager()
						.getLaunchIntentForPackage(value);
				if (intent == null) {
					if (AlipassHelperChecker.isGooglePlayChannel()) {
						showGooglePlayAlert();
					} else {
						showDownloadDialog(downloadUrl);
					}
				} else {
					AppManageService appService = AlipassServiceProvider.getAppManageService();
					// The launch is skipped silently when the service or appId is missing.
					if (appService != null&& appId != null) {
						appService.authAndLaunch(appId, value,
								authRequired, null);
					}
				}
			} else if(fieldType.equalsIgnoreCase("public")) {
				// Only jumpUrl is used here; the value is ignored for public fields.
				if(!StringUtils.isEmpty(jumpUrl)) {
					Uri uri = Uri.parse(jumpUrl);
					if (uri != null) {
						SchemeService service = AlipassServiceProvider.getSchemeService();
						if (service != null) {
							service.process(uri);
						}
					}
				}
			}
		}
	}

	/**
	 * Clickable text span that forwards clicks to its handler, so one handler can serve both views
	 * and spans.
	 */
	private static final class FieldActionSpan extends ClickableSpan {

		protected boolean noUnderline = false;

		private final PassFieldActionHandler handler;

		public FieldActionSpan(PassFieldActionHandler handler) {
			this.handler = handler;
			noUnderline = false;
		}

		@Override
		public final void onClick(View view) {
			if (handler != null) {
				handler.onClick(view);
			}
		}

		@Override
		public final void updateDrawState(TextPaint tp) {
			// Keeps the default link styling and removes only the underline when noUnderline is
			// set.
			super.updateDrawState(tp);
			if (noUnderline) {
				tp.setUnderlineText(false);
			}
		}
	}

	/**
	 * One matched map line: its text without the prefix, plus an inclusive start and an exclusive
	 * end offset into the prefix-stripped text.
	 */
	private static final class MapLinkMatch {
		String text;
		int start;
		int end;

		public MapLinkMatch(String text, int start, int end) {
			super();
			this.text = text;
			this.start = start;
			this.end = end;
		}
		
	}
}
