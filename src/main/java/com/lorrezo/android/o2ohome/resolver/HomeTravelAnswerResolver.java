/*
 * Builds a travel question-and-answer section from template data. prepare caches the section's
 * tagged views in a Holder, and resolve clears the content area, copies the city id, "more" URL
 * and theme id into fields, then either hides the section or inflates exactly MAX_SIZE question
 * items. Each item is bound by the template binder and then gets its own exposure log, click
 * handlers, icon-prefixed question and answer text and a footer with address and counts. Click
 * handlers read the cached fields when clicked, so they follow the values of the latest resolve
 * call.
 */
package com.lorrezo.android.o2ohome.resolver;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.services.O2oLifeCircleService;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobilecsa.common.service.rpc.model.CityInfo;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.mist.core.MistViewBinder;
import com.lorrezo.android.mist.core.internal.RUtils;

import java.util.HashMap;
import java.util.Map;

public class HomeTravelAnswerResolver implements IResolver {
	/**
	 * Both the number of items rendered and the minimum number of questions needed to show the
	 * section; any questions beyond it are ignored.
	 */
	public static final int MAX_SIZE = 2;
	private String mCityId;
	private String mMoreJumpUrl;
	private String mThemeId;

	/**
	 * A field is assigned only when its value has the expected type, so a missing or mistyped key
	 * keeps the value from the previous resolve, or null on the first one.
	 */
	private void fetchData(JSONObject data) {
		if ((data.get("cityInfo") instanceof CityInfo)) {
			this.mCityId = ((CityInfo) data.get("cityInfo")).cityId;
		}
		if ((data.get("jumpUrl") instanceof String)) {
			this.mMoreJumpUrl = ((String) data.get("jumpUrl"));
		}
		if ((data.get("themeId") instanceof String)) {
			this.mThemeId = ((String) data.get("themeId"));
		}
	}

	/**
	 * Address joins the names with one space: shop "A" and mall "B" give "A B"; with only one
	 * present just that name is shown, and with neither the view is hidden.
	 */
	private void setBottomWrap(ItemHolder holder, JSONObject item, int position) {
		String shopName = item.getString("shopName");
		String mallName = item.getString("mall");
		StringBuilder builder = new StringBuilder();
		if (!TextUtils.isEmpty(shopName)) {
			builder.append(shopName);
		}
		if (!TextUtils.isEmpty(mallName)) {
			if (builder.length() > 0) {
				builder.append(" ");
			}
			builder.append(mallName);
		}
		holder.address.setText(builder);
		holder.address.setVisibility(builder.length() > 0 ? View.VISIBLE : View.GONE);
		String likeNum = item.getString("likeNum");
		if (!TextUtils.isEmpty(likeNum)) {
			holder.likeNum.setVisibility(View.VISIBLE);
			holder.likeNum.setText(likeNum + "\u6709\u7528");
		} else {
			holder.likeNum.setVisibility(View.GONE);
		}
		String answerNum = item.getString("answerNum");
		if (!TextUtils.isEmpty(answerNum)) {
			holder.answerNum.setVisibility(View.VISIBLE);
			holder.answerNum.setText(answerNum + "\u4e2a\u56de\u7b54");
		} else {
			holder.answerNum.setVisibility(View.GONE);
		}
		// Position 1 is the last of the two rendered items, so its divider is hidden; INVISIBLE
		// keeps the divider's space in the layout.
		if (position == 1) {
			holder.dividerLine.setVisibility(View.INVISIBLE);
		} else {
			holder.dividerLine.setVisibility(View.VISIBLE);
		}
	}

	private void setDesc(TemplateContext context, JSONObject item, ItemHolder holder) {
		// The span covers only index 0, so the icon replaces the first of the three spaces and the
		// other two act as a gap before the text.
		SpannableStringBuilder text = new SpannableStringBuilder("   ").append(item.getString("answerDesc"));
		Drawable drawable = context.rootView.getContext().getResources()
				.getDrawable(RUtils.getResource(context.env, context.rootView.getContext(), "@drawable/headline_answer_icon"));
		// Fixed 32x16dp bounds, unlike setQuestion, which uses the drawable's own size; the span
		// uses these bounds for both width and centering.
		drawable.setBounds(0, 0, CommonUtils.dp2Px(32f), CommonUtils.dp2Px(16f));
		// 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
		text.setSpan(new VerticalImageSpan(drawable), 0, 1, 33);
		holder.desc.setText(text);
	}

	private void setItemClick(View itemView, JSONObject item, Holder holder, final int position) {
		final Context context = itemView.getContext();
		final String questionId = item.getString("questionId");
		// Clicking an item opens the section-wide mMoreJumpUrl, which is the same target as the
		// "more" button, and logs the question id under the item's 1-based spm.
		itemView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Map<String, String> args = new HashMap();
				args.put("cityId", HomeTravelAnswerResolver.this.mCityId);
				args.put("objectid", questionId);
				SpmMonitorWrap.behaviorClick(context, "a13.b42.c6931." + (position + 1), args);
				AlipayUtils.executeUrl(HomeTravelAnswerResolver.this.mMoreJumpUrl);
			}
		});
		// These two listeners sit on shared section views and are reassigned once per item; they
		// do not depend on the item, so each assignment is the same.
		holder.goAnswer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// If the service is not found, the click does nothing; the cast assumes the item
				// view's context is an Activity.
				O2oLifeCircleService service = (O2oLifeCircleService) AlipayUtils.getExtServiceByInterface(O2oLifeCircleService.class);
				if (service != null) {
					Map<String, String> args = new HashMap();
					args.put("cityId", HomeTravelAnswerResolver.this.mCityId);
					SpmMonitorWrap.behaviorClick(context, "a13.b42.c6931.d11970", args);
					service.showQuestionEntranceViewForTravelPage((Activity) context, null);
				}
			}
		});
		holder.more.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Map<String, String> args = new HashMap();
				args.put("cityId", HomeTravelAnswerResolver.this.mCityId);
				SpmMonitorWrap.behaviorClick(context, "a13.b42.c6931.d11971", args);
				AlipayUtils.executeUrl(HomeTravelAnswerResolver.this.mMoreJumpUrl);
			}
		});
	}

	private void setQuestion(TemplateContext context, JSONObject item, ItemHolder holder) {
		SpannableStringBuilder text = new SpannableStringBuilder("   ").append(item.getString("questionTitle"));
		Drawable drawable = context.rootView.getContext().getResources()
				.getDrawable(RUtils.getResource(context.env, context.rootView.getContext(), "@drawable/headline_question_icon"));
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		text.setSpan(new VerticalImageSpan(drawable), 0, 1, 33);
		holder.question.setText(text);
	}

	private void setSpmExpose(View itemView, JSONObject item, int position) {
		String questionId = item.getString("questionId");
		Context context = itemView.getContext();
		Map<String, String> args = new HashMap();
		args.put("cityId", this.mCityId);
		args.put("objectid", questionId);
		// Uses the same 1-based spm as the item click: index 0 gives "a13.b42.c6931.1".
		SpmMonitorWrap.behaviorExpose(context, "a13.b42.c6931." + (position + 1), args);
	}

	public ResolverHolder prepare(View v, Object context) {
		return new Holder(v);
	}

	public boolean resolve(TemplateContext context, ResolverHolder holder) {
		Holder viewHolder = (Holder) holder;
		LinearLayout content = (LinearLayout) context.rootView.findViewWithTag("content");
		// Clears the previous items first, so repeated resolve calls on the same view do not stack
		// them.
		content.removeAllViews();
		JSONObject data = (JSONObject) context.data;
		fetchData(data);
		String itemTemplate = data.getJSONObject("_config").getString("item");
		JSONArray array = data.getJSONArray("questions");
		boolean hasValidAnswers = false;
		if (array != null) {
			// Three questions show the section and render the first two; one question, or none,
			// hides it.
			hasValidAnswers = array.size() >= MAX_SIZE;
		}
		if (hasValidAnswers) {
			viewHolder.titleContent.setVisibility(View.VISIBLE);
			viewHolder.content.setVisibility(View.VISIBLE);
			viewHolder.more.setVisibility(View.VISIBLE);
			// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, shared by both children.
			LinearLayout.LayoutParams itemRootParams = new LinearLayout.LayoutParams(-1, -2);
			Map<String, String> args = new HashMap();
			args.put("cityId", this.mCityId);
			args.put("objectid", this.mThemeId);
			SpmMonitorWrap.behaviorExpose(viewHolder.content.getContext(), "a13.b42.c6931", args);
			for (int i = 0; i < MAX_SIZE; i++) {
				JSONObject item = array.getJSONObject(i);
				View child = MistLayoutInflater.from(context.rootView.getContext()).inflate(itemTemplate, content, false, "LORREZO@home_travel_answer_item");
				content.addView(child, itemRootParams);
				// The custom setters below run after binding, so their text and visibility are
				// what show if the template also fills those views.
				MistViewBinder.from().bind(context.env, context.model, item, child, null);
				ItemHolder itemHolder = new ItemHolder(child);
				setSpmExpose(child, item, i);
				setItemClick(child, item, viewHolder, i);
				setQuestion(context, item, itemHolder);
				setDesc(context, item, itemHolder);
				setBottomWrap(itemHolder, item, i);
			}
		} else {
			viewHolder.titleContent.setVisibility(View.GONE);
			viewHolder.content.setVisibility(View.GONE);
			viewHolder.more.setVisibility(View.GONE);
		}
		return true;
	}

	/**
	 * Looks up the item-level views by tag on one inflated child; a new instance is made for each
	 * item in each resolve.
	 */
	public class ItemHolder {
		public TextView address;
		public TextView answerNum;
		public TextView desc;
		public View dividerLine;
		public TextView likeNum;
		public TextView question;

		public ItemHolder(View view) {
			this.dividerLine = view.findViewWithTag("answer_divider_line");
			this.desc = (TextView) view.findViewWithTag("desc");
			this.likeNum = (TextView) view.findViewWithTag("likeNum");
			this.address = (TextView) view.findViewWithTag("address");
			this.answerNum = (TextView) view.findViewWithTag("answerNum");
			this.question = (TextView) view.findViewWithTag("question");
		}
	}

	/**
	 * Built once by prepare and passed back to resolve; resolve only toggles visibility and sets
	 * listeners on these views.
	 */
	public static class Holder extends ResolverHolder {
		public LinearLayout content;
		public View goAnswer;
		public View more;
		public View titleContent;

		public Holder(View itemRoot) {
			this.titleContent = itemRoot.findViewWithTag("title_content");
			this.content = (LinearLayout) itemRoot.findViewWithTag("content");
			this.more = itemRoot.findViewWithTag("more");
			this.goAnswer = itemRoot.findViewWithTag("travel_go_answer");
		}
	}

	// Image span that centers its drawable vertically against the text line.
	public class VerticalImageSpan extends ImageSpan {
		public VerticalImageSpan(Drawable d) {
			super(d);
		}

		/**
		 * Adjusts the line metrics around the drawable's middle: for a 16px drawable and a 20px
		 * font, top = 8 - 5 = 3 and bottom = 8 + 5 = 13, so ascent is -13 and descent 3. The
		 * span's width is the bounds' right edge.
		 */
		public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
			Drawable drawable = getDrawable();
			Rect rect = drawable.getBounds();
			if (fm != null) {
				Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
				int fontHeight = fmPaint.bottom - fmPaint.top;
				int drHeight = rect.bottom - rect.top;
				int top = drHeight / 2 - fontHeight / 4;
				int bottom = (drHeight / 2) + fontHeight / 4;
				fm.ascent = -bottom;
				fm.top = -bottom;
				fm.bottom = top;
				fm.descent = top;
			}
			return rect.right;
		}

		public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
			Drawable drawable = getDrawable();
			canvas.save();
			// Moves the drawable to the vertical middle of the line: a line from 0 to 40 and a
			// drawable 16 high give an offset of (40 - 16) / 2 = 12.
			canvas.translate(x, (float) ((((bottom - top) - drawable.getBounds().bottom) / 2) + top));
			drawable.draw(canvas);
			canvas.restore();
		}
	}
}
