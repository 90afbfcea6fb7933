/*
 * Describes one split part of a card: where it sits in the card, its item view type value and how
 * it is loaded. The fields have no setters. The two-argument constructor sets the load type to
 * NATIVE, and the three-argument constructor takes it explicitly.
 */
package com.alipay.mobile.recyclabilitylist.template;

import com.alipay.mobile.recyclabilitylist.helper.TypeHelper;

public class NativeTemplateMeta {
	/**
	 * 当期卡片的splitting种类
	 */
	private TypeHelper.CardSplittingType cardSplittingType;

	/**
	 * 卡片的ItemType值
	 */
	private int cardViewType;

	public NativeTemplateMeta(TypeHelper.CardSplittingType cardSplittingType, int cardViewType) {
		this.cardSplittingType = cardSplittingType;
		this.cardViewType = cardViewType;
		// The load type field is declared below the constructors, but it is still assigned here
		// like the others.
		this.cardTemplateLoadType = TypeHelper.TemplateType.NATIVE;
	}

	public NativeTemplateMeta(TypeHelper.TemplateType cardTemplateLoadType, TypeHelper.CardSplittingType cardSplittingType, int cardViewType) {
		this.cardSplittingType = cardSplittingType;
		this.cardViewType = cardViewType;
		this.cardTemplateLoadType = cardTemplateLoadType;
	}

	/**
	 * 当前卡片的加载方式,MIST,Native等
	 * 默认NativeTemplate
	 */
	private TypeHelper.TemplateType cardTemplateLoadType;

	public TypeHelper.CardSplittingType getCardSplittingType() {
		return cardSplittingType;
	}

	public TypeHelper.TemplateType getCardTemplateLoadType() {
		return cardTemplateLoadType;
	}

	public int getCardViewType() {
		return cardViewType;
	}
}
