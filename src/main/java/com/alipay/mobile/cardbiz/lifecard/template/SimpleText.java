/*
 * Renders a card with an optional title, rich-text body and relative time line. bindData reads the
 * template JSON into the title, spannedContent and formatDate fields. refreshView and refreshTime
 * then push those fields into the views that inflateLayout found, so a bind must come before a
 * refresh. The body is parsed only for the lifeText template; any other template leaves it null
 * and its view hidden. Network images inside the body load asynchronously, and imageLoadCallback
 * redraws the body only while the same text is still bound.
 */
package com.alipay.mobile.cardbiz.lifecard.template;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.mobile.cardbiz.R;
import com.alipay.mobile.cardbiz.lifecard.view.TemplateBottomView;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.businesscard.common.CommonTextView;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.richtext.RichTextManager;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobile.socialcardwidget.utils.DateUtil;

import org.json.JSONObject;

/**
 * 简单文本类型卡片模版，支持标题，正文，时间等；
 */
public class SimpleText extends BaseCardView {

	/** 标题 **/
	private String title;
	/** 内容 **/
	private Spanned spannedContent;
	/** 模板下面的时间 **/
	private long formatDate;
	/** 标题 **/
	private APTextView titleView;
	/** 正文 **/
	private CommonTextView contentView;
	/** 模板下面的时间控件 **/
	private TemplateBottomView bottomView;
	/** 富文本图片加载回调 **/
	private RichTextManager.OnNetImageLoadCallBack imageLoadCallback = new RichTextManager.OnNetImageLoadCallBack() {

		// Called when an image inside a rich text finishes loading. The text comparison drops
		// callbacks from an earlier bind whose content has since been replaced in this reused
		// view. postInvalidate can be called from any thread.
		@Override
		public void loaded(String originalText) {
			/* 如果视图不存在或者已加载的文本已经不是当前正在显示的文本,则跳过 */
			if (null == contentView || !TextUtils.equals(spannedContent, originalText)) {
				return;
			}
			/* 图片加载完毕，重绘正文 */
			contentView.postInvalidate();
		}
	};

	public SimpleText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimpleText(Context context) {
		super(context);
	}

	@Override
	public void bindData(BaseCard baseCard, BaseMenuRouter menuRouter, CardDataChangedListener listener, RelationProcessor relationProcessor) {
		setCardData(baseCard);

		JSONObject json = baseCard.getTemplateDataJsonObj();

		// Reset on every bind so a view rebound from a lifeText card does not keep the previous
		// body.
		String contentJson = "";
		spannedContent = null;

		/** 仅 lifeText 模板读取正文 **/
		if ("lifeText".equals(baseCard.templateId)) {
			contentJson = json.optString("content");
		}

		// Blank content skips parsing and leaves spannedContent null, so refreshView hides the
		// body. The relation map is passed only when a processor was given.
		if (StringUtils.isNotBlank(contentJson)) {
			spannedContent = RichTextManager.getInstance().getAllSpannedString(mContext, contentJson,
					relationProcessor == null ? null : relationProcessor.getRelationMap(), true, imageLoadCallback);
		
		}
		String action = json.optString("action");
        setWholeAction(action);
		// contentView must already exist, so inflateLayout has to have run before bindData. The
		// whole-card action also serves as the body's link, and the body cannot jump while
		// mShieldWholeClick is set.
		contentView.setCardData(mCardData);
		contentView.setCardEventListener(mEventListener);
		contentView.setCanJump(mShieldWholeClick ? false : true);
		contentView.setLink(action);
		title = json.optString("title");
		
		JSONObject topBar = json.optJSONObject("topBar");
		formatDate = 0;
		if (topBar != null) {
			// Only set when topBar exists. Without it, formatDate stays 0 and the time bar is hidden.
			formatDate = topBar.optLong("formatDate");
		}
	}

	/**
	 * After the base class refresh, also recomputes the time text from the card's base timestamp.
	 */
	@Override
	protected void forceRefreshView() {
		super.forceRefreshView();
		refreshTime();
	}

	@Override
	protected void inflateLayout(Context context) {
		inflate(context, R.layout.card_simple_text, this);
		titleView = (APTextView) findViewById(R.id.simple_text_title);
		contentView = (CommonTextView) findViewById(R.id.simple_text_content);
		bottomView = (TemplateBottomView) findViewById(R.id.simple_text_time);
		//长按默认选中效果
		setDefaultBackgroundSelector(mContext, this);
	}

	@Override
	public void refreshView() {
		if (TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setVisibility(View.VISIBLE);
			RichTextManager.getInstance().setText(titleView, title);
			
			// With no body, the title gets equal top and bottom padding, e.g. a 12px dimension
			// gives 12/12. Otherwise it gets 12/0, so the body sits directly under the title.
			boolean noContent = TextUtils.isEmpty(spannedContent);
			int paddingTop = getResources().getDimensionPixelOffset(R.dimen.simple_text_title_top_margin);
			titleView.setPadding(0, paddingTop, 0, noContent ? paddingTop : 0);
		}

		if (TextUtils.isEmpty(spannedContent)) {
			contentView.setVisibility(View.GONE);
		} else {
			contentView.setVisibility(View.VISIBLE);
			// lifeText bodies are forced to grey, unfolded, non-copyable text with no line limit.
			if("lifeText".equals(mCardData.templateId)){
				//设置为纯文本样式
				contentView.setTextSize(getResources().getDimensionPixelSize(R.dimen.simple_text_size_life));
				contentView.setTextColor(Color.parseColor("#929292"));
				contentView.setMaxLines(Integer.MAX_VALUE);
				contentView.setIsFold(false);
				contentView.setCanCopy(false);
			}
			contentView.setText(spannedContent);
		}
		// 刷新时间
		refreshTime();
	}

	/**
	 * 刷新时间
	 */
	private void refreshTime() {
		// A zero or negative formatDate, including the case of a missing topBar, hides the time
		// row and clears its text. Otherwise the text is computed relative to the card's base
		// timestamp.
		if (formatDate <= 0) {
			bottomView.setVisibility(View.GONE);
			bottomView.setLeftTtile(null);
		} else {
			bottomView.setVisibility(View.VISIBLE);
			// 根据卡片基准时间获取时间文本
			String timeString = DateUtil.getCardTimeString(mContext, mCardData.getBaseTimeStamp(), formatDate);
			bottomView.setLeftTtile(timeString);
		}
	}
}
