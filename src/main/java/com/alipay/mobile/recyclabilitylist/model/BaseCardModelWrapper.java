/*
 * Wraps one card's data for a recycling list, together with its template kind, split metadata,
 * source and cell style. When cardData is set, equality and hashCode use the card's unique id, so
 * two wrappers of the same card are equal. Without cardData they fall back to identity.
 */
package com.alipay.mobile.recyclabilitylist.model;

import android.text.TextUtils;

import com.alipay.mobile.recyclabilitylist.helper.TypeHelper;
import com.alipay.mobile.recyclabilitylist.template.NativeTemplateMeta;
import com.alipay.mobile.recyclabilitylist.template.SplitCardViewType;
import com.alipay.mobile.socialcardwidget.layouthelper.style.CellStyleMetaData;

public class BaseCardModelWrapper<D extends ICard> {
	/**
	 * 卡片种类，template、mist
	 */
	public TypeHelper.TemplateType templateType;
	/**
	 * 卡片数据
	 */
	public D cardData;
	/**
	 * 卡片拆分后ItemType的索引
	 */
	public NativeTemplateMeta cardTemplateMeta;
	/**
	 * 卡片来源
	 */
	public String source;
	/**
	 * 卡片样式信息
	 */
	private CellStyleMetaData cellStyleMetaData = new CellStyleMetaData();

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}
		// Wrappers whose cards both report a null unique id also count as equal, since
		// TextUtils.equals treats two nulls as equal. hashCode returns 0 for both of them.
		if (o instanceof BaseCardModelWrapper && ((BaseCardModelWrapper) o).cardData != null
				&& cardData != null && TextUtils.equals(cardData.getUniqueId(), ((BaseCardModelWrapper) o).cardData.getUniqueId())) {
			return true;
		}
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		if (cardData != null) {
			Object uniqueId = cardData.getUniqueId();
			return uniqueId == null ? 0 : uniqueId.hashCode();
		}
		return super.hashCode();
	}

	/**
	 * The caller chooses T and the cast is unchecked, so a wrong subtype fails with
	 * ClassCastException where the result is assigned.
	 */
	public <T extends CellStyleMetaData> T getCellStyleMetaData() {
		return (T) cellStyleMetaData;
	}

	/**
	 * 获取视图索引值
	 * 卡片容器类型返回-1
	 */
	public int getItemViewType() {
		// Container parts report -1 instead of their raw value 28, and every other part returns
		// the meta's value unchanged. cardTemplateMeta must be set before this is called.
		if (cardTemplateMeta.getCardViewType() == SplitCardViewType.MIDDLE_CARD_CONTAINER) {
			return -1;
		} else {
			return cardTemplateMeta.getCardViewType();
		}
	}

	public void setCellStyleMetaData(CellStyleMetaData cellStyleMetaData) {
		this.cellStyleMetaData = cellStyleMetaData;
	}
}
