/*
 * Describes a pet's basic stats as a protobuf message: id, name and image URL as strings, plus ten
 * INT32 values for power, the power and upgrade percentages, four abilities, level and the
 * level-up targets, bound to tags 6 to 18. The TAG_ constants repeat those numbers for callers
 * that feed values one at a time into fillTagValue. The copy constructor, equals and hashCode all
 * cover the same thirteen fields in the same order. PetModelPB holds one of these as its
 * basic-info part.
 */
package com.alipay.distinguishprod.common.service.pet.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 宠物基本数据
 */
public final class PetBasicModelPB extends Message {
	/**
	 * These give "" for the three strings and 0 for the ten integers, while the fields themselves
	 * start null.
	 */
	public static final String DEFAULT_PETID = "";
	public static final String DEFAULT_NAME = "";
	public static final Integer DEFAULT_POWER = 0;
	public static final Integer DEFAULT_LEFTPOWERPER = 0;
	public static final Integer DEFAULT_LIFEABILITY = 0;
	public static final Integer DEFAULT_SPORTABILITY = 0;
	public static final Integer DEFAULT_ORIGINALITYABILITY = 0;
	public static final Integer DEFAULT_SOCIALITYABILITY = 0;
	public static final Integer DEFAULT_LEVEL = 0;
	public static final Integer DEFAULT_TOTALABILITY = 0;
	public static final Integer DEFAULT_NEXTLEVELABILITY = 0;
	public static final Integer DEFAULT_UPGRADEPER = 0;
	public static final String DEFAULT_IMGURL = "";
    /**
     * 宠物id
     */
	public static final int TAG_PETID = 6;
    /**
     * 宠物名字
     */
	public static final int TAG_NAME = 7;
	/**
	 * 修改币
	 */
	public static final int TAG_POWER = 8;
    /**
     * 剩余修改币占比
     */
	public static final int TAG_LEFTPOWERPER = 9;
    /**
     * 生活能力
     */
	public static final int TAG_LIFEABILITY = 10;
    /**
     * 运动能力
     */
	public static final int TAG_SPORTABILITY = 11;
    /**
     * 创造能力
     */
	public static final int TAG_ORIGINALITYABILITY = 12;
    /**
     * 交流能力
     */
	public static final int TAG_SOCIALITYABILITY = 13;
    /**
     * 宠物等级
     */
	public static final int TAG_LEVEL = 14;
    /**
     * 总能力值
     */
	public static final int TAG_TOTALABILITY = 15;
	/**
	 * 升级目标能力值
	 */
	public static final int TAG_NEXTLEVELABILITY = 16;
	/**
	 * 升级能力占比
	 */
	public static final int TAG_UPGRADEPER = 17;
    /**
     * 形象图片
     */
	public static final int TAG_IMGURL = 18;
    /**
     * 宠物id
     */
	@ProtoField(tag = 6, type = Message.Datatype.STRING)
	public String petId;
	/**
	 * 宠物名字
	 */
	@ProtoField(tag = 7, type = Message.Datatype.STRING)
	public String name;
	/**
	 * 修改币
	 */
	@ProtoField(tag = 8, type = Message.Datatype.INT32)
	public Integer power;
    /**
     * 剩余修改币占比
     */
	@ProtoField(tag = 9, type = Message.Datatype.INT32)
	public Integer leftPowerPer;
    /**
     * 生活能力
     */
	@ProtoField(tag = 10, type = Message.Datatype.INT32)
	public Integer lifeAbility;
    /**
     * 运动能力
     */
	@ProtoField(tag = 11, type = Message.Datatype.INT32)
	public Integer sportAbility;
    /**
     * 创造能力
     */
	@ProtoField(tag = 12, type = Message.Datatype.INT32)
	public Integer originalityAbility;
    /**
     * 交流能力
     */
	@ProtoField(tag = 13, type = Message.Datatype.INT32)
	public Integer socialityAbility;
    /**
     * 宠物等级
     */
	@ProtoField(tag = 14, type = Message.Datatype.INT32)
	public Integer level;
    /**
     * 总能力值
     */
	@ProtoField(tag = 15, type = Message.Datatype.INT32)
	public Integer totalAbility;
    /**
     * 升级目标能力值
     */
	@ProtoField(tag = 16, type = Message.Datatype.INT32)
	public Integer nextLevelAbility;
    /**
     * 升级能力占比
     */
	@ProtoField(tag = 17, type = Message.Datatype.INT32)
	public Integer upgradePer;
    /**
     * 形象图片
     */
	@ProtoField(tag = 18, type = Message.Datatype.STRING)
	public String imgUrl;

	public PetBasicModelPB() {
	}

	/**
	 * Copies all thirteen references one by one. Integer and String are immutable, so sharing them
	 * with src cannot let one message change the other.
	 */
	public PetBasicModelPB(PetBasicModelPB src) {
		super(src);
		if (null != src) {
			this.petId = src.petId;
			this.name = src.name;
			this.power = src.power;
			this.leftPowerPer = src.leftPowerPer;
			this.lifeAbility = src.lifeAbility;
			this.sportAbility = src.sportAbility;
			this.originalityAbility = src.originalityAbility;
			this.socialityAbility = src.socialityAbility;
			this.level = src.level;
			this.totalAbility = src.totalAbility;
			this.nextLevelAbility = src.nextLevelAbility;
			this.upgradePer = src.upgradePer;
			this.imgUrl = src.imgUrl;
		}
	}

	/**
	 * Tags 6, 7 and 18 cast value to String and tags 8 to 17 cast it to Integer, so a Long passed
	 * for an INT32 tag throws ClassCastException. The method returns this, so calls chain, as in
	 * fillTagValue(6, "p1").fillTagValue(14, 3).
	 */
	public final PetBasicModelPB fillTagValue(int tag, Object value) {
		switch (tag) {
		case 6:
			petId = (String) value;
			break;
		case 7:
			name = (String) value;
			break;
		// Tags 8 through 17 are the ten INT32 fields and all take Integer values.
		case 8:
			power = (Integer) value;
			break;
		case 9:
			leftPowerPer = (Integer) value;
			break;
		case 10:
			lifeAbility = (Integer) value;
			break;
		case 11:
			sportAbility = (Integer) value;
			break;
		case 12:
			originalityAbility = (Integer) value;
			break;
		case 13:
			socialityAbility = (Integer) value;
			break;
		case 14:
			level = (Integer) value;
			break;
		case 15:
			totalAbility = (Integer) value;
			break;
		case 16:
			nextLevelAbility = (Integer) value;
			break;
		case 17:
			upgradePer = (Integer) value;
			break;
		// After the run of integers, tag 18 is a String field again.
		case 18:
			imgUrl = (String) value;
			break;
		// Tags outside 6 to 18 are dropped without effect.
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
		if (!(obj instanceof PetBasicModelPB)) {
			return false;
		}
		PetBasicModelPB petBasicModel = (PetBasicModelPB) obj;
		// Compares all thirteen fields in declaration order and stops at the first mismatch. The
		// instanceof check above also returns false for null.
		return (equals(petId, petBasicModel.petId)
				&& equals(name, petBasicModel.name)
				&& equals(power, petBasicModel.power)
				&& equals(leftPowerPer, petBasicModel.leftPowerPer)
				&& equals(lifeAbility, petBasicModel.lifeAbility)
				&& equals(sportAbility, petBasicModel.sportAbility)
				&& equals(originalityAbility,
						petBasicModel.originalityAbility)
				&& equals(socialityAbility, petBasicModel.socialityAbility)
				&& equals(level, petBasicModel.level)
				&& equals(totalAbility, petBasicModel.totalAbility)
				&& equals(nextLevelAbility, petBasicModel.nextLevelAbility)
				&& equals(upgradePer, petBasicModel.upgradePer) && equals(
				imgUrl, petBasicModel.imgUrl));
	}

	@Override
	public final int hashCode() {
		// Example: with only level = 3 set, the eight earlier fields keep the result at 0, level
		// makes it 3, and the four later fields each multiply by 37: 3*37^4 = 3*1874161 = 5622483.
		// With every field null the result stays 0, so nothing is cached and the value is rebuilt
		// on each call.
		int result = hashCode;
		if (result == 0) {
			// Fields are mixed in declaration order, so reordering these lines changes every hash
			// value.
			result = (null != petId ? petId.hashCode() : 0);
			result = result * 37 + (null != name ? name.hashCode() : 0);
			result = result * 37 + (null != power ? power.hashCode() : 0);
			result = result * 37
					+ (null != leftPowerPer ? leftPowerPer.hashCode() : 0);
			result = result * 37
					+ (null != lifeAbility ? lifeAbility.hashCode() : 0);
			result = result * 37
					+ (null != sportAbility ? sportAbility.hashCode() : 0);
			result = result
					* 37
					+ (null != originalityAbility ? originalityAbility
							.hashCode() : 0);
			result = result
					* 37
					+ (null != socialityAbility ? socialityAbility.hashCode()
							: 0);
			result = result * 37 + (null != level ? level.hashCode() : 0);
			result = result * 37
					+ (null != totalAbility ? totalAbility.hashCode() : 0);
			result = result
					* 37
					+ (null != nextLevelAbility ? nextLevelAbility.hashCode()
							: 0);
			result = result * 37
					+ (null != upgradePer ? upgradePer.hashCode() : 0);
			result = result * 37 + (null != imgUrl ? imgUrl.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}
}
