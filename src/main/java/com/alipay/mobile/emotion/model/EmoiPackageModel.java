/*
 * Holds the descriptive fields of one emotion or sticker package as public fields with plain
 * getters and setters. Identity rests on the id alone, so equals and hashCode agree whenever two
 * instances share an id or both have a null id.
 */
package com.alipay.mobile.emotion.model;

/**
 * 表情包/贴图包信息
 */
public class EmoiPackageModel {
	//uid
	public String id;
	//表情包/贴图包名称
	public String name;
	//小图标fid
	public String sIconFid;
	//大图标fid
	public String bIconFid;
	//数据包存在目录
	public String resUrl;
	//表情包/贴图包类型
	public int type;
	//表情包首页icon
	public int iconResourceId;
	//价格
	public String price;
	//贴图包有多少页
	public int emotionPageNum;

	public EmoiPackageModel() {
		
	}

	public EmoiPackageModel(String pId) {
		id = pId;
	}
	
	/**
	 * Two models are equal only when they are of exactly the same class and have equal ids, with
	 * two null ids counting as equal. Name, type, price and the other fields are ignored, so a
	 * model built from just an id matches a fully filled one in a set or map.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		EmoiPackageModel other = (EmoiPackageModel) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	public int getEmotionPageNum() {
		return emotionPageNum;
	}

	public int getIconResourceId() {
		return iconResourceId;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getResUrl() {
		return resUrl;
	}

	public int getType() {
		return type;
	}

	public String getbIconFid() {
		return bIconFid;
	}

	public String getsIconFid() {
		return sIconFid;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	public void setEmotionPageNum(int emotionPageNum) {
		this.emotionPageNum = emotionPageNum;
	}

	public void setIconResourceId(int iconResourceId) {
		this.iconResourceId = iconResourceId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setResUrl(String resUrl) {
		this.resUrl = resUrl;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setbIconFid(String bIconFid) {
		this.bIconFid = bIconFid;
	}

	public void setsIconFid(String sIconFid) {
		this.sIconFid = sIconFid;
	}
}
