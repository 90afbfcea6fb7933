/*
 * Bundles a PetBasicModelPB with two repeated nested-message lists, figure components and props in
 * use, under tags 6 to 8. The lists go through the base class's copyOf in the copy constructor and
 * its immutableCopyOf in fillTagValue, while the nested basic-info message is assigned directly.
 * equals and hashCode cover all three fields.
 */
package com.alipay.distinguishprod.common.service.pet.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 宠物详细数据
 */
public final class PetModelPB extends Message {
	public static final List<ShowComponentModelPB> DEFAULT_FIGUREITEMS = Collections
			.emptyList();
	public static final List<PropModelPB> DEFAULT_PROPSUSED = Collections
			.emptyList();
	/**
	 * 宠物基本信息
	 */
	public static final int TAG_USERPETBASICINFO = 6;
	/**
	 * 形象组件
	 */
	public static final int TAG_FIGUREITEMS = 7;
	/**
	 * 形象装备
	 */
	public static final int TAG_PROPSUSED = 8;
	/**
	 * 宠物基本信息
	 */
	@ProtoField(tag = 6)
	public PetBasicModelPB userPetBasicInfo;
	/**
	 * 形象组件
	 */
	@ProtoField(tag = 7, label = Message.Label.REPEATED)
	public List<ShowComponentModelPB> figureItems;
	/**
	 * 形象装备
	 */
	@ProtoField(tag = 8, label = Message.Label.REPEATED)
	public List<PropModelPB> propsUsed;

	public PetModelPB() {
	}

	public PetModelPB(PetModelPB src) {
		super(src);
		if (null != src) {
			// Plain assignment, so both messages refer to the same PetBasicModelPB object.
			this.userPetBasicInfo = src.userPetBasicInfo;
			this.figureItems = copyOf(src.figureItems);
			this.propsUsed = copyOf(src.propsUsed);
		}
	}

	public final PetModelPB fillTagValue(int tag, Object value) {
		switch (tag) {
		case 6:
			userPetBasicInfo = (PetBasicModelPB) value;
			break;
		case 7:
			// The cast to a typed List is unchecked, so element types are not verified here.
			figureItems = immutableCopyOf((List<ShowComponentModelPB>) value);
			break;
		case 8:
			propsUsed = immutableCopyOf((List<PropModelPB>) value);
			break;
		default:
			break;
		}
		return this;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof PetModelPB)) {
			return false;
		}
		PetModelPB petModel = (PetModelPB) obj;
		return (equals(userPetBasicInfo, petModel.userPetBasicInfo)
				&& equals(figureItems, petModel.figureItems) && equals(
					propsUsed, petModel.propsUsed));
	}

	@Override
	public final int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = (null != userPetBasicInfo ? userPetBasicInfo.hashCode()
					: 0);
			// A null list adds 1, the same as an empty List's hashCode, so null and empty lists
			// mix into the hash identically.
			result = result * 37 + (null != figureItems ? figureItems.hashCode()
					: 1);
			result = result * 37 + (null != propsUsed ? propsUsed.hashCode()
					: 1);
			hashCode = result;
		}
		return result;
	}
}
