/*
 * Plain holder for a client-side fusion template's id, name and fake flag.
 */
package com.alipay.mobile.blessingcard.model;

public class FusionCardTemplate {
	/**
	 * 合成卡模型，各个字段意义与{@code CardTemplateModel}相同.仅用于客户端内部表示合成模板，非后端接口传递的数据.
	 *
	 */
	public String cardTemplateId;
	public boolean isFake;
	public String name;
}
