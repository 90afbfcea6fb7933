/*
 * Binds a headline question-and-answer card from JSON template data. prepare creates the follow
 * presenter, the dialog helper and a Holder of tagged views. resolve then fills those views,
 * reports exposure and click tracking under an spm id built from the host context and the item's
 * label and index, and makes a click on the card open the jump url. When the "menus" array is
 * non-empty, a menu button opens a pop menu offering either "not interested" or follow/unfollow.
 * prepare must run before resolve because resolve's callbacks use the fields it sets.
 * VerticalImageSpan draws the leading icons centred on the text line.
 */
package com.lorrezo.android.o2ohome.resolver;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.dynamic.headline.HeadlineActivity;
import com.alipay.android.phone.discovery.o2ohome.dynamic.headline.RouteMsgHeadlineRemoveItem;
import com.alipay.android.phone.discovery.o2ohome.koubei.presenter.FollowPresenter;
import com.alipay.android.phone.o2o.common.view.O2oPopMenu;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor.OnRpcRunnerListener;
import com.alipay.android.phone.o2o.o2ocommon.sync.HeadLineSync;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.kbcontent.prod.biz.rpc.service.response.AdminFollowResp;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.app.ui.DialogHelper;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.internal.RUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HeadLineAnswerResolver implements IResolver {
	FollowPresenter followPresenter;
	DialogHelper dialogHelper;
	/**
	 * Holds the spm prefix up to the c segment and is overwritten by each resolve call; the menu
	 * callbacks read the rowPageId snapshot instead, because this field may change when another
	 * item is resolved.
	 */
	String pageId;
	
	public static class Holder extends ResolverHolder {
		public TextView desc;
		public TextView likeNum;
		public TextView address;
		public TextView answerNum;
		public View operation;
		public View operationWrap;
		public TextView question;

		/**
		 * Each view is found by its tag, and resolve dereferences every one of these fields, so
		 * the template must supply all seven tags or binding throws a NullPointerException.
		 */
		public Holder(View view) {
			desc = (TextView) view.findViewWithTag("desc");
			likeNum = (TextView) view.findViewWithTag("likeNum");
			address = (TextView) view.findViewWithTag("address");
			answerNum = (TextView) view.findViewWithTag("answerNum");
			operation = view.findViewWithTag("operation");
			operationWrap = view.findViewWithTag("operationWrap");
			question = (TextView) view.findViewWithTag("question");
		}
	}

	/**
	 * The context is cast to Activity for DialogHelper, so the view must live in an Activity
	 * context or the cast throws.
	 */
	public ResolverHolder prepare(View view, Object object) {
		followPresenter = new FollowPresenter(view.getContext());
		dialogHelper = new DialogHelper((Activity) view.getContext());
		return new Holder(view);
	}

	public boolean resolve(final TemplateContext templateContext, ResolverHolder resolverHolder) {
		final JSONObject data = (JSONObject) templateContext.data;
		final Holder holder = (Holder) resolverHolder;
		final View rootView = templateContext.rootView;

		// These tracking parameters go out with both the exposure and the card click; the code
		// requires an "ext" object in the data.
		final Map<String, String> map = new HashMap<String, String>();
		map.put("objectid", data.getJSONObject("ext").getString("questionId"));
		map.put("exinfo", "0");
		map.put("typeid", "9");
		map.put("title", data.getString("_labelName"));
		map.put("follow", data.getJSONObject("ext").getString("collectCode"));
		map.put("rid", data.getString("_traceId"));
		String label = data.getString("_labelIndex");
		
		// spm prefix depends on the hosting page / product
		final StringBuilder spmBuilder = new StringBuilder("");
		// When none of the three conditions match, the prefix stays empty and the ids start with
		// ".c300".
		if (rootView.getContext() instanceof HeadlineActivity) {
			spmBuilder.append("a13.b1681");
		} else {
			if (LoggerFactory.getLogContext() != null && StringUtils.contains(LoggerFactory.getLogContext().getProductId(), "Android-container")) {
				spmBuilder.append("a13.b42");
			} else if (LoggerFactory.getLogContext() != null && StringUtils.equals(LoggerFactory.getLogContext().getProductId(), "LORREZO_APP_ANDROID")) {
				spmBuilder.append("a13.b4184");
			}
		}
		// Example: with HeadlineActivity, label "1" and _index "3", pageId is "a13.b1681.c300" and
		// exSpm is "a13.b1681.c300.3". Label "2" gives "a13.b1681.c300_2.3". A null label takes
		// the else branch and appends "c300_null".
		if ("1".equals(label)) {
			spmBuilder.append(".c300");
			pageId = spmBuilder.toString();
			spmBuilder.append(".").append(data.getString("_index"));
		} else {
			spmBuilder.append(".c300_").append(label);
			pageId = spmBuilder.toString();
			spmBuilder.append(".").append(data.getString("_index"));
		}
		
		String exSpm = spmBuilder.toString();
		SpmMonitorWrap.behaviorExpose(rootView.getContext(), exSpm, map);
		SpmMonitorWrap.setViewSpmTag(exSpm, rootView);
		
		// Final copies are needed so the anonymous listeners can capture these values; rowPageId
		// freezes pageId for this item.
		final String spmId = exSpm;
		final String rowPageId = pageId;
		
		rootView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				SpmMonitorWrap.behaviorClick(view.getContext(), spmId, map);
				AlipayUtils.executeUrl(data.getJSONObject("ext").getString("jumpUrl"));
			}
		});

		{
			// The three spaces reserve room for the icon. The span covers only index 0, so the
			// image replaces the first space and the other two act as a gap before the title.
			SpannableStringBuilder builder = new SpannableStringBuilder("   ").append(data.getJSONObject("ext").getString("questionTitle"));
			Drawable drawable = templateContext.rootView.getContext().getResources().getDrawable(RUtils.getResource(templateContext.env, templateContext.rootView.getContext(), "@drawable/headline_question_icon"));
			// The question icon keeps its intrinsic size, while the answer icon below is forced to
			// 32x16 dp.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			VerticalImageSpan span = new VerticalImageSpan(drawable);
			builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.question.setText(builder);
		}
		
		{
			SpannableStringBuilder builder = new SpannableStringBuilder("   ").append(data.getJSONObject("ext").getString("answerDesc"));
			Drawable drawable = templateContext.rootView.getContext().getResources().getDrawable(RUtils.getResource(templateContext.env, templateContext.rootView.getContext(), "@drawable/headline_answer_icon"));
			drawable.setBounds(0, 0, CommonUtils.dp2Px(32.0F), CommonUtils.dp2Px(16.0F));
			VerticalImageSpan span = new VerticalImageSpan(drawable);
			builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.desc.setText(builder);
		}

		{
			JSONObject jsonObject = data.getJSONObject("ext");
			// The shop name and mall are joined with one space, e.g. "A" and "B" give "A B". If
			// both are empty, the address row is hidden.
			String shopName = jsonObject.getString("shopName");
			String mall = jsonObject.getString("mall");
			StringBuilder stringBuilder = new StringBuilder();
			if (!TextUtils.isEmpty(shopName)) {
				stringBuilder.append(shopName);
			}
			if (!TextUtils.isEmpty(mall)) {
				if (stringBuilder.length() > 0) {
					stringBuilder.append(" ");
				}
				stringBuilder.append(mall);
			}
			holder.address.setText(stringBuilder);
			holder.address.setVisibility(stringBuilder.length() > 0 ? View.VISIBLE : View.GONE);

			// The counts are shown exactly as received, with a suffix added; an empty or missing
			// value hides that label.
			String likeNumText = jsonObject.getString("likeNum");
			if (!TextUtils.isEmpty(likeNumText)) {
				holder.likeNum.setVisibility(View.VISIBLE);
				holder.likeNum.setText(likeNumText + "有用");
			} else {
				holder.likeNum.setVisibility(View.GONE);
			}
			String answerNumText = jsonObject.getString("answerNum");
			if (!TextUtils.isEmpty(answerNumText)) {
				holder.answerNum.setVisibility(View.VISIBLE);
				holder.answerNum.setText(answerNumText + "个回答");
			} else {
				holder.answerNum.setVisibility(View.GONE);
			}
		}

		final JSONArray jsonArray = data.getJSONObject("ext").getJSONArray("menus");
		// Example: with pageId "a13.b1681.c300" and label "1", this gives
		// "a13.b1681.c300.d7405_1".
		final String operationSpmId = String.format("%s.d7405_%s", pageId, data.getString("_labelIndex"));
		SpmMonitorWrap.setViewSpmTag(operationSpmId, holder.operation);
		if (jsonArray != null && jsonArray.size() > 0) {
			holder.operationWrap.setVisibility(View.VISIBLE);
			holder.operationWrap.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View view) {
					SpmMonitorWrap.behaviorClick(view.getContext(), operationSpmId);
					// collectCode is read at click time rather than at bind time, so after a
					// successful follow rewrites it, the next opening of the menu shows the
					// opposite title.
					final boolean isFollow = "COLLECTED".equals(data.getJSONObject("ext").getString("collectCode"));
					final ArrayList<MessagePopItem> menuList = new ArrayList<MessagePopItem>();
					// Types other than "interest" and "follow" are skipped. Each entry is cast to
					// String, so a non-string entry throws.
					for (int i = 0; i < jsonArray.size(); i++) {
						String type = (String) jsonArray.get(i);
						if ("interest".equals(type)) {
							MessagePopItem popItem = new MessagePopItem();
							popItem.title = "不感兴趣";
							popItem.content = type;
							menuList.add(popItem);
						} else if ("follow".equals(type)) {
							MessagePopItem popItem = new MessagePopItem();
							popItem.title = (isFollow ? "取消关注" : "关注该达人");
							popItem.content = type;
							menuList.add(popItem);
						}
					}
					
					final O2oPopMenu menu = new O2oPopMenu(view.getContext());
					// The menu is anchored to the operation view and is 150 dp wide.
					menu.directionShow(holder.operation, menuList, CommonUtils.dp2Px(150.0F), true);
					menu.setOnClickListener(new AdapterView.OnItemClickListener() {
						
						public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
							menu.hideDrop();
							// The index maps straight into menuList, because the adapter receives
							// that same list in the same order.
							final MessagePopItem item = menuList.get(index);
							Map<String, String> map = new HashMap<String, String>();
							map.put("title", item.title);
							// "Not interested" posts a removal message carrying the item's label
							// and index, so the hosting list can drop this row, and then reports
							// the question id to HeadLineSync.
							if ("interest".equals(item.content)) {
								SpmMonitorWrap.behaviorClick(view.getContext(), String.format("%s.d7453_%s", rowPageId, data.getString("_labelIndex")), map);
								RouteMsgHeadlineRemoveItem item2 = new RouteMsgHeadlineRemoveItem();
								item2.labelId = data.getString("_label");
								item2._index = data.getIntValue("_index");
								RouteManager.getInstance().post(item2);
								HeadLineSync.getInstance().unInterest("QUESTION", data.getJSONObject("ext").getString("questionId"));
							} else {
								// Follow branch: action code 2 is sent when the account is already
								// followed (unfollow), otherwise 1.
								SpmMonitorWrap.behaviorClick(view.getContext(), String.format("%s.d7454_%s", rowPageId, data.getString("_labelIndex")), map);
								followPresenter.follow(data.getJSONObject("ext").getString("contentAccountId"), isFollow ? 2 : 1, new OnRpcRunnerListener() {
									
									public void onSuccess(RpcExecutor executor, Object result, boolean fromCache) {
										AdminFollowResp resp = (AdminFollowResp) result;
										if (resp.adminSuccess) {
											// Only the backing data is changed and the views are
											// not re-bound; this matters solely for the next menu
											// title and the exposure map of a later resolve.
											data.getJSONObject("ext").put("collectCode", isFollow ? "UNCOLLECT" : "COLLECTED");
											dialogHelper.toast(isFollow ? "已取消关注" : "关注成功", Toast.LENGTH_SHORT);
										} else {
											// For the message, resultView takes precedence over
											// resultDesc, and the generic failure text is used
											// only when both are empty.
											String resultDesc = null;
											if (TextUtils.isEmpty(resp.resultView)) {
												resultDesc = resp.resultDesc;
											} else {
												resultDesc = resp.resultView;
											}
											if (TextUtils.isEmpty(resultDesc)) {
												dialogHelper.toast("操作失败", Toast.LENGTH_SHORT);
											} else {
												dialogHelper.toast(resultDesc, Toast.LENGTH_SHORT);
											}
										}
									}
									
									public void onGwException(RpcExecutor executor, int code, String message) {
										
									}
									
									public void onFailed(RpcExecutor executor, String resultCode, String resultMessage, boolean fromCache) {
										String resultDesc = null;
										// The server's response fields are preferred when the
										// executor holds an AdminFollowResp; otherwise the
										// framework's resultMessage is shown.
										if (executor.getResponse() instanceof AdminFollowResp) {
											AdminFollowResp response = (AdminFollowResp) executor.getResponse();
											if (TextUtils.isEmpty(response.resultView)) {
												resultDesc = response.resultDesc;
											} else {
												resultDesc = response.resultView;
											}
										} else {
											resultDesc = resultMessage;
										}
										if (TextUtils.isEmpty(resultDesc)) {
											dialogHelper.toast("操作失败", Toast.LENGTH_SHORT);
										} else {
											dialogHelper.toast(resultDesc, Toast.LENGTH_SHORT);
										}
									}
								});
							}
						}
					});
				}
			});
		} else {
			holder.operationWrap.setVisibility(View.GONE);
		}

		return false;
	}
	
	// Image span that centres its drawable vertically on the text line
	public class VerticalImageSpan extends ImageSpan {

		public VerticalImageSpan(Drawable d) {
			super(d);
		}
		
		/**
		 * Sets the line metrics to drHeight/2 ± fontHeight/4 around the baseline. Example: with a
		 * font height of 40 and a drawable height of 32, centerY is 20, top is 6 and bottom is 26,
		 * giving ascent -26 and descent 6. The width returned is rect.right, which equals the
		 * drawable width because its bounds start at 0.
		 */
		@Override
		public int getSize(Paint paint, CharSequence text, int start, int end, FontMetricsInt fm) {
			Drawable d = getDrawable();
			Rect rect = d.getBounds();
			if (fm != null) {
				FontMetricsInt fmPaint = paint.getFontMetricsInt();
				int fontHeight = fmPaint.bottom - fmPaint.top;
				int drHeight = rect.bottom - rect.top;
				int centerY = fontHeight / 2;
				int top = drHeight / 2 - centerY / 2;
				int bottom = drHeight / 2 + centerY / 2;
				fm.ascent = -bottom;
				fm.top = -bottom;
				fm.bottom = top;
				fm.descent = top;
			}
			return rect.right;
		}
		
		@Override
		public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
			Drawable drawable = getDrawable();
			canvas.save();
			// Centres the drawable within the line's top-to-bottom box. Example: with top 0,
			// bottom 40 and a drawable bottom of 32, it translates down by 4. The save/restore
			// pair keeps the translation from affecting later text drawing.
			int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
			canvas.translate(x, transY);
			drawable.draw(canvas);
			canvas.restore();
		}
		
	}

}
