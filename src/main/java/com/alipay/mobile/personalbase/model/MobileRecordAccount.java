/*
 * ORMLite-mapped contact row keyed by mobileId, with SocialCustomDaoImpl as its DAO class. The
 * init and refresh methods copy account fields from a ContactAccount or from another record. They
 * then call initNamePinyin to rebuild mobilePinyinStr and mobileFirstChar from the chosen display
 * name. equals and hashCode both rest on mobileId. Each non-trivial method first defers to
 * PatchProxy and returns its result when the call is supported.
 */
package com.alipay.mobile.personalbase.model;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.db.SocialCustomDaoImpl;
import com.alipay.mobile.personalbase.service.PinyinSearchService;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * note: 1)被修改的字段属性不允许被proguard处理修改
 */
@DatabaseTable(daoClass = SocialCustomDaoImpl.class)
public class MobileRecordAccount implements Serializable{
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Fixed value, so Java serialization keeps matching this class even when its fields change.
	 */
	private static final long serialVersionUID = 1393024708346575826L;

	/** 手机号码[主键] */
	@DatabaseField(id = true, columnName = "_id")
	public String mobileId;

	/** 手机号码[带符号 -／+] */
	@DatabaseField(index = true)
	public String phoneNo;

	/** 手机名称 */
	@DatabaseField
	public String phoneName;

	/**
	 * 支付宝真实性名称
	 * 
	 * @see #realNameVisable
	 */
	@DatabaseField
	public String name;

	/**
	 * 手机名称拼音大写字符
	 * */
	@DatabaseField(index = true)
	public String mobilePinyinStr;

	/**
	 * 首字母
	 * */
	@DatabaseField
	public String mobileFirstChar;

	/** 绑定的帐号，手机类型為 "phone"哈 */
	@DatabaseField
	public String account;

	/**
	 * 排序序号 [废弃了,保持原来默认值]
	 */
	@Deprecated
	@DatabaseField
	public int orderNum;

	/**
	 * 手机号码激活状态
	 */
	@DatabaseField
	public int activeAccount;

	/**
	 * 是否邀请过
	 * */
	@DatabaseField
	public int twoWayOfContact;

	/**
	 * 非必须字段，系统自动获取
	 */
	@DatabaseField
	public int friendStatus;

	/**
	 * 0:不是本地联系人 1:是本地联系人
	 */
	@DatabaseField
	public int matchedAccounts;

	/**
	 * 1:绑定的本地号码与帐号匹配
	 */
	@DatabaseField
	public int combinedMatched;

	/**
	 * 绑定的支付宝帐号昵称
	 * */
	@DatabaseField
	public String nickName;

	/**
	 * 昵称备注
	 * */
	@DatabaseField
	public String remarkName;
	
	/**
	 * Copied from the source record in each init and refresh method.
	 */
	@DatabaseField
	public String headImageUrl;

	/**
	 * 是否显示手机号　
	 * */
	@DatabaseField
	public boolean showAsMobile;

	/**
	 * 是否显示 激活状态的icon
	 * */
	@DatabaseField
	public boolean showAsActive;

	/**
	 * 搜索出来的联系人电话号码
	 * 
	 * @note 非 {@link #phoneName}
	 * */
	public String searchPhoneNo;

	/** 搜索出来的电话号码可能有多个，phoneName只能有一个记录一个 */
	public String searchPhoneName;

	/**
	 * 实名状态
	 * NOT_REALNAME="NOT_REALNAME"; REALNAME_WAITING="REALNAME_WAITING";
	 * REALNAME_FAIL="REALNAME_FAIL"; REALNAME_SUCCESS="REALNAME_SUCCESS";
	 */
	@DatabaseField
	public String realNameStatus;

	/**
	 * 是否显示实名
	 */
	@DatabaseField
	public boolean realNameVisable;

	@Override
	public boolean equals(Object o) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false,
				"equals(java.lang.Object)", new Class[]{Object.class}, boolean.class);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		if (this == o)
			return true;
		if (o == null)
			return false;
		// Two records whose mobileIds are both non-null are equal when the ids match. If either id
		// is null, or o is another type, Object identity decides; since the this == o check has
		// already run, the result is then false.
		return ((o instanceof MobileRecordAccount) && (mobileId != null) && (((MobileRecordAccount) o).mobileId != null) ? mobileId
				.equals(((MobileRecordAccount) o).mobileId) : super.equals(o));
	}

	@Override
	public int hashCode() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "hashCode()",
				new Class[0], int.class);
		if (result.isSupported) {
			return ((Integer) result.result).intValue();
		}

		// 31 plus the id's hash, or just 31 when mobileId is null, so records that are equal by
		// mobileId always share a hash code.
		int i = 31;
		i += (mobileId != null ? mobileId.hashCode() : 0);
		return i;
	}

	public void initMobilePinyin(PinyinSearchService pinyinSearchService) {
		if (PatchProxy.proxy(new Object[]{pinyinSearchService}, this, changeQuickRedirect, false,
				"initMobilePinyin(com.alipay.mobile.personalbase.service.PinyinSearchService)",
				new Class[]{PinyinSearchService.class}, void.class).isSupported) {
			return;
		}
		// Uses phoneName alone as the source text for the pinyin.
		initNamePinyin(pinyinSearchService, phoneName);
	}

	/**
	 * 初始化拼音
	 */
	public void initNamePinyin(PinyinSearchService pinyinSearchService, String pinyin) {
		if (PatchProxy.proxy(new Object[]{pinyinSearchService, pinyin}, this, changeQuickRedirect, false,
				"initNamePinyin(com.alipay.mobile.personalbase.service.PinyinSearchService,java.lang.String)",
				new Class[]{PinyinSearchService.class, String.class}, void.class).isSupported) {
			return;
		}
		// Null or empty input stores "|" as the pinyin and "#" as the first character, without
		// calling the service.
		if (TextUtils.isEmpty(pinyin)) {
			mobilePinyinStr = "|";
			mobileFirstChar = "#";
			return;
		}
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < pinyin.length(); i++) {
			// Each character is taken from the upper-cased input, so letters are looked up in
			// upper case; the whole string is upper-cased again on every pass.
			char next = pinyin.toUpperCase().charAt(i); // 大写处理
			String[] pinyinStringArray = pinyinSearchService.getPinyinStringArray(next);
			// When the service returns no reading, the character is kept as it is, and only the
			// first character is tested for being a letter. Assuming no readings, "1a" gives "|1A"
			// with first char "#", and "ab" gives "AB" with first char "A".
			if (pinyinStringArray == null) {
				if (i == 0)
				{
					mobileFirstChar = String.valueOf(next);
					if (!mobileFirstChar.matches("^[a-zA-Z].*$"))
					{
						builder.append("|").append(mobileFirstChar);
						mobileFirstChar = "#";
					}
					else 
					{
						builder.append(mobileFirstChar);
					}
				}
				else
				{
					builder.append(next);
				}
			} else {
				// Only the first of several readings is used; at index 0, its first letter,
				// upper-cased, becomes mobileFirstChar.
				builder.append(pinyinStringArray[0]);
				if (i==0) {
					mobileFirstChar = "" + pinyinStringArray[0].toUpperCase().charAt(0);
				}
			}
		}
		// This final upper-casing also covers readings the service returned in lower case.
		mobilePinyinStr = builder.toString().toUpperCase(); // 大写处理
	}

	/**
	 * 没有绑定明星好友的情况
	 */
	public void initNoBindingFriend(PinyinSearchService pinyinSearchService, ContactAccount record) {
		if (PatchProxy.proxy(new Object[]{pinyinSearchService, record}, this, changeQuickRedirect, false,
				"initNoBindingFriend(com.alipay.mobile.personalbase.service.PinyinSearchService,com.alipay.mobile.framework.service.ext.contact.ContactAccount)",
				new Class[]{PinyinSearchService.class, ContactAccount.class}, void.class).isSupported) {
			return;
		}
		// record must be non-null, and its userId becomes the primary key.
		this.mobileId = record.userId;
		this.friendStatus = record.friendStatus;
		// A star friend always overrides the copied status with 3.
		if (record.starFriend) {
			this.friendStatus = 3;
		}

		this.activeAccount = 0;
		this.matchedAccounts = 0;
		this.combinedMatched = 0;
		this.showAsMobile = true;
		this.nickName = record.nickName;
		this.remarkName = record.remarkName;
		this.headImageUrl = record.headImageUrl;
		this.account = record.account;
		this.name = record.name;
		this.showAsActive = false;
		// An empty realNameStatus in the record keeps the current value instead of clearing it.
		if (!TextUtils.isEmpty(record.realNameStatus)) {
			this.realNameStatus = record.realNameStatus;
		}
		this.realNameVisable = record.realNameVisable;
		// A non-empty remark name wins over the nickname as the pinyin source.
		String pinyinName = nickName;
		if (!TextUtils.isEmpty(remarkName)) {
			pinyinName = remarkName;
		}
		// Both phone fields are set to empty strings, not null, before the pinyin is built.
		phoneNo = "";
		phoneName = "";
		initNamePinyin(pinyinSearchService, pinyinName);
	}

	/**
	 * 绑定一个明星好友
	 */
	public void initOneBindingFriend(PinyinSearchService pinyinSearchService, ContactAccount record) {
		if (PatchProxy.proxy(new Object[]{pinyinSearchService, record}, this, changeQuickRedirect, false,
				"initOneBindingFriend(com.alipay.mobile.personalbase.service.PinyinSearchService,com.alipay.mobile.framework.service.ext.contact.ContactAccount)",
				new Class[]{PinyinSearchService.class, ContactAccount.class}, void.class).isSupported) {
			return;
		}
		this.mobileId = record.userId;
		this.friendStatus = record.friendStatus;
		if (record.starFriend) {
			this.friendStatus = 3;
		}
		// Unlike initNoBindingFriend, this leaves showAsActive, phoneNo and phoneName unchanged.
		this.activeAccount = 0;
		// Setting combinedMatched to 1 makes refreshInfo later keep the "phoneName(name)" pinyin
		// form.
		this.matchedAccounts = 1;
		this.combinedMatched = 1;
		this.showAsMobile = true;
		this.nickName = record.nickName;
		this.remarkName = record.remarkName;
		this.headImageUrl = record.headImageUrl;
		this.account = record.account;
		this.name = record.name;
		if (!TextUtils.isEmpty(record.realNameStatus)) {
			this.realNameStatus = record.realNameStatus;
		}
		this.realNameVisable = record.realNameVisable;
		String pinyinName = nickName;
		if (!TextUtils.isEmpty(remarkName)) {
			pinyinName = remarkName;
		}
		// phoneName keeps its earlier value. For example, phoneName "Tom" with remark "T" gives
		// the source "Tom(T)", and a null phoneName yields "null(T)".
		initNamePinyin(pinyinSearchService, phoneName + "(" + pinyinName + ")");
	}

	public void refreshInfo(PinyinSearchService pinyinSearchService, MobileRecordAccount record) {
		if (PatchProxy.proxy(new Object[]{pinyinSearchService, record}, this, changeQuickRedirect, false,
				"refreshInfo(com.alipay.mobile.personalbase.service.PinyinSearchService,com.alipay.mobile.personalbase.model.MobileRecordAccount)",
				new Class[]{PinyinSearchService.class, MobileRecordAccount.class}, void.class).isSupported) {
			return;
		}
		// Only the five name and account fields are copied; status flags, phone fields and
		// real-name fields keep their current values.
		this.name = record.name;
		this.nickName = record.nickName;
		this.remarkName = record.remarkName;
		this.headImageUrl = record.headImageUrl;
		this.account = record.account;
		String pinyinName = nickName;
		if (!TextUtils.isEmpty(remarkName)) {
			pinyinName = remarkName;
		}
		// 号码与帐号匹配时拼音带上手机名称
		if (combinedMatched == 1) {
			// Uses the same "phoneName(name)" source as initOneBindingFriend.
			initNamePinyin(pinyinSearchService, phoneName + "(" + pinyinName + ")");
		} else {
			initNamePinyin(pinyinSearchService, pinyinName);
		}
	}
}
