/*
 * Renders one row of three group-buy tiles whose content depends on the cell style index: index 2
 * shows items 0 to 2 of the template body and index 4 shows items 3 to 5. cardType comes from the
 * card_type attribute; a value of 1 picks JoinGroupBuyComponent2 tiles and a white background. The
 * parent binds each tile through bindComponent, and bindData then sets the row's exposure weight.
 * Background and padding follow the same style index and are reapplied on refresh only when that
 * index has changed.
 */
package com.alipay.mobile.socialcardwidget.businesscard.category;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.model.component.data.TmallPayComponentData;
import com.alipay.mobile.socialcardwidget.base.model.component.layout.ComponentLayoutData;
import com.alipay.mobile.socialcardwidget.businesscard.component.JoinGroupBuyComponent;
import com.alipay.mobile.socialcardwidget.businesscard.component.JoinGroupBuyComponent2;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.layouthelper.style.CellStyleMetaData;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 拼团模板中
 */
public final class JoinGroupBuyCategory extends GridFrameCategory<JoinGroupBuyComponent>
{
	/**
	 * Side padding, clamped at zero in inflateLayout.
	 */
	private int paddingHorizontal;
	private int paddingTopOne;
	private int paddingTopTwo;
	private int cardType;
	/**
	 * Style index for which background and padding were last applied; -1 equals the value for a
	 * missing style, so a styleless row is not restyled by updateStyleIfChanged.
	 */
	private int lastIndex = -1;

	public JoinGroupBuyCategory(Context context)
	{
		super(context);
	}

	public JoinGroupBuyCategory(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	private void updateStyleIfChanged()
	{
		int index = getIndex();
		if(lastIndex != index){
			applyBackground();
			applyPadding();
			lastIndex = getIndex();
		}
	}

	private void applyBackground()
	{
		// Type 1 is always white; otherwise index 2 gets the divider drawable, index 4 white, and
		// any other index leaves the background unchanged.
		if(cardType == 1)
		{
			setBackgroundColor(getResources().getColor(R.color.white_color));
		}
		else
		{
			int index = getIndex();
			if(index == 2)
			{
				setBackgroundResource(R.drawable.divider_preseta3);
			}
            else if(index == 4)
			{
				setBackgroundColor(getResources().getColor(R.color.white_color));
			}
		}
	}

	private void applyPadding()
	{
		int index = getIndex();
		int top;
		// Top padding depends on which half of the items the row shows; bottom padding is always
		// zero.
		if(index == 2)
		{
			top = paddingTopOne;
		}
		else if(index == 4)
		{
			top = paddingTopTwo;
		}
		else
		{
			top = 0;
		}
		this.setPadding(paddingHorizontal,top,paddingHorizontal,0);
	}

	private int getIndex()
	{
		// Returns -1 when no style is attached.
		int index = -1;
		CellStyleMetaData style = getStyle();
		if (style != null)
		{
			index = style.getIndex();
		}
		return index;
	}


	@Override
	protected final void OnBackgroundDrawable()
	{
		// Applies unconditionally, unlike updateStyleIfChanged, and records the index so the next
		// refresh skips restyling.
		applyBackground();
		applyPadding();
		lastIndex = getIndex();
	}

	@Override
	@NonNull
	protected final List<JoinGroupBuyComponent> createComponents(Context context)
	{List<JoinGroupBuyComponent> components = new ArrayList<JoinGroupBuyComponent>();

		// Always three tiles of equal weight; the tile class follows cardType as it stands when
		// this runs.
		for(int i = 0 ; i < 3 ; i ++)
		{
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			JoinGroupBuyComponent component;
			if (cardType == 1) {
				component = new JoinGroupBuyComponent2(context);
			}
			else {
				component = new JoinGroupBuyComponent(context);
			}
			components.add(component);
			this.addView(component, layoutParams);
		}
		return components;
	}

	@Override
	protected final void bindComponent(int position, JoinGroupBuyComponent component, BaseCard baseCard,
			JSONObject body)
	{
		TmallPayComponentData tmallPayComponentData;
		JoinGroupBuyComponent mGroupBuyComponent = component;
		CellStyleMetaData cardStyleMeta = getStyle();
		if(cardStyleMeta != null)
		{
			int layoutIndex = cardStyleMeta.getIndex();
			// A row with a style is made visible before binding; a row without one is hidden and
			// its tile is left unbound.
			if(getVisibility() != View.VISIBLE)
			{
				setVisibility(View.VISIBLE);
			}
			tmallPayComponentData = new TmallPayComponentData();
			ComponentLayoutData layoutData = new ComponentLayoutData();
			// Index 2 maps positions 0 to 2 to keys 0 to 2 and layout indexes 2 to 4. Index 4 maps
			// them to keys 3 to 5 and layout indexes 5 to 7; for example, position 1 under index 4
			// reads title4 with layout index 6. Any other index binds a tile with no fields set.
			if(layoutIndex == 2)
			{
				layoutData.mLayoutIndex = position + 2;

				switch(position)
				{
					case 0:
						tmallPayComponentData.mTitle = body.optString("title0");
						tmallPayComponentData.mSubTitle = body.optString("subTitle0");
						tmallPayComponentData.mImageUrl = body.optString("img0");
						tmallPayComponentData.mAction = body.optString("action0");
						break;
					case 1:
						tmallPayComponentData.mTitle = body.optString("title1");
						tmallPayComponentData.mSubTitle = body.optString("subTitle1");
						tmallPayComponentData.mImageUrl = body.optString("img1");
						tmallPayComponentData.mAction = body.optString("action1");
						break;
					case 2:
						tmallPayComponentData.mTitle = body.optString("title2");
						tmallPayComponentData.mSubTitle = body.optString("subTitle2");
						tmallPayComponentData.mImageUrl = body.optString("img2");
						tmallPayComponentData.mAction = body.optString("action2");
						break;
				}
			}
			else if(layoutIndex == 4)
			{
				layoutData.mLayoutIndex = position + 5;

				switch(position)
				{
					case 0:
						tmallPayComponentData.mTitle = body.optString("title3");
						tmallPayComponentData.mSubTitle = body.optString("subTitle3");
						tmallPayComponentData.mImageUrl = body.optString("img3");
						tmallPayComponentData.mAction = body.optString("action3");
						break;
					case 1:
						tmallPayComponentData.mTitle = body.optString("title4");
						tmallPayComponentData.mSubTitle = body.optString("subTitle4");
						tmallPayComponentData.mImageUrl = body.optString("img4");
						tmallPayComponentData.mAction = body.optString("action4");
						break;
					case 2:
						tmallPayComponentData.mTitle = body.optString("title5");
						tmallPayComponentData.mSubTitle = body.optString("subTitle5");
						tmallPayComponentData.mImageUrl = body.optString("img5");
						tmallPayComponentData.mAction = body.optString("action5");
						break;
				}
			}
			mGroupBuyComponent.onBindData(baseCard, tmallPayComponentData, layoutData, this);
		}
		else
		{
			if(getVisibility() != View.GONE)
			{
				setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected final void bindData(BaseCard baseCard, BaseMenuRouter baseMenuRouter, CardDataChangedListener cardDataChangedListener, RelationProcessor relationProcessor)
	{
		// Tiles are bound first; the exposure weight below does not affect them.
		super.bindData(baseCard, baseMenuRouter, cardDataChangedListener, relationProcessor);
		CellStyleMetaData cardStyleMeta = getStyle();
		if(cardStyleMeta != null){
			// 按上下两部分是否有数据分配曝光权重
            if(mCardData.getTemplateId().equals("presetA5")){
            	// Reads from mCardData, not the baseCard argument; missing template data or a
            	// missing body gives weight 0.
            	JSONObject templateData = mCardData.getTemplateDataJsonObj();
            	if(templateData == null){
            		cardStyleMeta.setExposureWeight(0);
            		return;
            	}
            	JSONObject body = templateData.optJSONObject("body");
            	if(body == null){
            		cardStyleMeta.setExposureWeight(0);
            		return;
            	}
            	boolean hasFirstDot = !(TextUtils.isEmpty(body.optString("title0")) && TextUtils.isEmpty(body.optString("title1")) && TextUtils.isEmpty(body.optString("title2")));
            	boolean hasSecondDot = !(TextUtils.isEmpty(body.optString("title3")) && TextUtils.isEmpty(body.optString("title4")) && TextUtils.isEmpty(body.optString("title5")));
            	if(hasFirstDot && hasSecondDot){
            		cardStyleMeta.setExposureWeight(1.0f / 2);
            	} else if(hasFirstDot && getIndex() == 2){
            		cardStyleMeta.setExposureWeight(1.0f);
            	} else if(hasSecondDot && getIndex() == 4){
            		cardStyleMeta.setExposureWeight(1.0f);
            	} else {
            		cardStyleMeta.setExposureWeight(0);
            	}
            } else {
            	cardStyleMeta.setExposureWeight(1.0f);
            }
		}
	}

	@Override
	protected final void forceRefreshView()
	{
		super.forceRefreshView();
		// Tiles refresh first, then the row restyles only if the style index changed.
		updateStyleIfChanged();
	}

	@Override
	protected final void inflateLayout(Context context)
	{
		// Dimensions are read before super.inflateLayout, which creates the tiles.
		paddingHorizontal = CommonUtil.antuiGetDimen(context, R.dimen.card_padding_small);
		paddingTopOne = CommonUtil.antuiGetDimen(context, R.dimen.join_group_buy_middle_padding_top_one);
		paddingTopTwo = CommonUtil.antuiGetDimen(context, R.dimen.join_group_buy_middle_padding_top_two);
		if(paddingHorizontal < 0)
		{
			paddingHorizontal = 0;
		}
		super.inflateLayout(context);
	}

	@Override
	protected final void initFromAttr(Context context, AttributeSet attrs, int defStyle)
	{
		super.initFromAttr(context, attrs, defStyle);
		TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.CardAttr, defStyle, 0);
		// Defaults to 0, which gives standard tiles and the index-based background.
		cardType = attr.getInt(R.styleable.CardAttr_card_type, 0);
		attr.recycle();
	}

	@Override
	protected final void refreshView()
	{
		super.refreshView();
		updateStyleIfChanged();
	}

}
