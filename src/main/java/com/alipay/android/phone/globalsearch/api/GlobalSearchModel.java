/*
 * Holds one search result row (display text, action, grouping and layout flags) and converts it to
 * an Android Parcel and to a fastjson JSONObject. writeToParcel and the Parcel constructor carry
 * the same subset of fields in the same order, so other fields are not sent across a Parcel.
 * toJson builds the row's JSON on first use and keeps it in json.
 */
package com.alipay.android.phone.globalsearch.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局搜索model
 */
public class GlobalSearchModel implements Parcelable {

	public String tableName;  // 查询数据库的表名
	public String indexName;
	public String queryWord; // 查询关键字
	public String name; // 名称
	public String icon; // icon
	public String desc; // 描述

	public String group; // 当前item属于哪一组
	public String groupId; // 当前组对应的组id
	public String bizId;

	public int position; // 位置
	public int sumTotal; // 总结果数
	public boolean showTitle; // 是否显示title
	public boolean showFooterDivider; // 是否显示分隔线
	
	public String actionType; // 行为
	public String actionParam; // 行为参数

	public RecentModel recentModel;
	public JSONObject extJson;
	/**
	 * Filled by the first toJson call and returned as is after that, so later field changes do not
	 * show in the JSON unless a subclass sets this back to null.
	 */
	protected JSONObject json;// 最后缓存的Json数据.
	/**
	 * Every new instance starts with the interface's default template id until a caller or the
	 * Parcel constructor replaces it.
	 */
	public String templateId = GlobalSearchDataInterface.clientTemplateId; // 数据模板类型-成员变量

	// 下面是聊天记录内容组合的结果
	public String groupIdForLog;
	public List<GlobalSearchModel> modelList;
	public int chatMsgSize;

	public String timestamp;
	public String shotWord;

	public String subName; // 展示名称信息.
	public String button; // 按钮名称.
	public String price; // 价格信息.
	public String discount; // 折扣信息.
	public List<String> actIcons = new ArrayList<String>(); // 标签图标.

	public Map<String, String> ext = new HashMap<String, String>();
	public boolean fromServer = false; // 为true表示是网络返回的，为false 表示是本地查询结果

	/**
	 * 构造函数
	 */
	public GlobalSearchModel() {
		recentModel = new RecentModel();
	}

	/**
	 * 反序列化
	 */
	public GlobalSearchModel(Parcel in) {
		// Reads must follow writeToParcel field by field in the same order. A field added to one
		// method needs the same slot in the other. Fields that are not read here, such as
		// position, sumTotal, showTitle or tableName, keep their Java defaults after unparceling.
		discount = in.readString();
		price = in.readString();
		button = in.readString();
		bizId = in.readString();
		icon = in.readString();
		name = in.readString();
		subName = in.readString();
		desc = in.readString();
		templateId = in.readString();
		actionType = in.readString();
		actionParam = in.readString();
		shotWord = in.readString();
		queryWord = in.readString();
		// Booleans travel as one byte, and any non-zero byte reads back as true.
		fromServer = in.readByte() != 0;
		group = in.readString();
		groupId = in.readString();
		timestamp = in.readString();
		ext = in.readHashMap(new HashMap<String, String>().getClass().getClassLoader());
		showFooterDivider = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		// Zero means no special contents such as file descriptors are flagged.
		return 0;
	}


	/**
	 * Gets the corresponding JSON data
	 */
	public JSONObject toJson() {
		// Once json is built it is returned unchanged, so the fields are read only on the first
		// call.
		if (json != null) {
			return json;
		}

		json = new JSONObject();
		// ext goes in first, so a non-empty name, desc or icon replaces an ext entry with the same
		// key. For example, ext name "a" with name "b" gives "b". If name is empty, the ext value
		// "a" stays.
		json.putAll(ext);
		if (!TextUtils.isEmpty(desc))
			json.put("desc", desc);

		if (!TextUtils.isEmpty(icon) ) {
			json.put("icon", icon);
		}

		if (!TextUtils.isEmpty(name) ) {
			json.put("name", name);
		}

		// Numbers and flags are stored as strings: position 3 becomes "3" and showTitle true
		// becomes "true". normalRow is stored as a Boolean, not a string.
		json.put("position", String.valueOf(position));
		json.put("sumTotal", String.valueOf(sumTotal));
		json.put("showTitle", String.valueOf(showTitle));
		json.put("showFooterDivider", String.valueOf(showFooterDivider));
		json.put("normalRow", true); // 正常actItem标记
		return json;
	}


	/**
	 * 序列化
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(discount);
		dest.writeString(price);
		dest.writeString(button);
		dest.writeString(bizId);
		dest.writeString(icon);
		dest.writeString(name);
		dest.writeString(subName);
		dest.writeString(desc);
		dest.writeString(templateId);
		dest.writeString(actionType);
		dest.writeString(actionParam);
		dest.writeString(shotWord);
		dest.writeString(queryWord);
		dest.writeByte((byte) (fromServer ? 1:0));
		dest.writeString(group);
		dest.writeString(groupId);
		dest.writeString(timestamp);
		// Written as a generic map. The constructor reads it back with readHashMap, in this slot
		// between timestamp and showFooterDivider.
		dest.writeMap(ext);
		dest.writeByte((byte) (showFooterDivider ? 1:0));
	}


	/**
	 * 反序列化的类
	 */
	public static final Parcelable.Creator<GlobalSearchModel> CREATOR = new Parcelable.Creator<GlobalSearchModel>() {

		// Android calls this to rebuild a model through the Parcel constructor.
		public final GlobalSearchModel createFromParcel(Parcel in) {
			return new GlobalSearchModel(in);
		}

		public final GlobalSearchModel[] newArray(int size) {
			return new GlobalSearchModel[size];
		}
	};
}
