/*
 * Describes one native template: its id, an ordered list of split parts, card style metadata and a
 * template kind that defaults to NATIVE. Setting the id also registers it in
 * TemplateIdMappingTable, so every id given to an entity receives a mapping value. Parts are
 * appended in call order.
 */
package com.alipay.mobile.recyclabilitylist.template;

import com.alipay.mobile.recyclabilitylist.helper.TypeHelper;
import com.alipay.mobile.socialcardwidget.layouthelper.style.CardStyleMetaData;

import java.util.ArrayList;
import java.util.List;

public class NativeTemplateEntity {
	/**
	 * 卡片ID
	 */
	private String templateId;
	/**
	 * 卡片拆分信息枚举
	 */
	private List<NativeTemplateMeta> nativeTemplateMetas;
	/**
	 * 卡片结构样式描述元数据
	 */
	private CardStyleMetaData cardStyleMetaData;
	/**
	 * 卡片类型，默认原生
	 */
	private TypeHelper.TemplateType templateType;

	public NativeTemplateEntity() {
		templateType = TypeHelper.TemplateType.NATIVE;
		cardStyleMetaData = new CardStyleMetaData();
		nativeTemplateMetas = new ArrayList<>();
	}

	public void addNativeTemplateMeta(NativeTemplateMeta nativeTemplateMeta){
		nativeTemplateMetas.add(nativeTemplateMeta);
	}

	public <T extends CardStyleMetaData> T getCardStyleMetaData() {
		return (T) cardStyleMetaData;
	}

	/**
	 * Returns the field itself, not a copy, so any change the caller makes to the list changes
	 * this entity.
	 */
	public List<NativeTemplateMeta> getNativeTemplateMetas() {
		return nativeTemplateMetas;
	}

	public String getTemplateId() {
		return templateId;
	}

	public TypeHelper.TemplateType getTemplateType() {
		return templateType;
	}

	public void setCardStyleMetaData(CardStyleMetaData cardStyleMetaData) {
		this.cardStyleMetaData = cardStyleMetaData;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
		// The table ignores empty ids and ids it already holds, so setting the same id again keeps
		// its first mapping value.
		TemplateIdMappingTable.getInstance().fillMappingTable(this.templateId);
	}

	public void setTemplateType(TypeHelper.TemplateType templateType) {
		this.templateType = templateType;
	}
}
