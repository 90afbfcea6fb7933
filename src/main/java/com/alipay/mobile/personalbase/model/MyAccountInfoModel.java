/*
 * Holds a user's own profile text and privacy switches as public mutable fields, and moves them
 * between Android components either as a Parcel or through Java serialization. writeToParcel and
 * the Parcel constructor carry every field, updateTime included, as one flat sequence that must be
 * read back in exactly the order it was written. CREATOR is the hook the platform calls to rebuild
 * an instance from that sequence. equals and hashCode cover every field except updateTime, so two
 * snapshots that differ only there count as equal. equals, writeToParcel and createFromParcel
 * first ask PatchProxy, using the shared static changeQuickRedirect, and return its result when it
 * reports the call as supported.
 */
package com.alipay.mobile.personalbase.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Java serialization writes all the instance fields below, while the Parcel path follows the
 * explicit order in writeToParcel; static members such as CREATOR and changeQuickRedirect are not
 * serialized.
 */
public class MyAccountInfoModel implements Parcelable, Serializable{
    
    /**
     * 唯一标志用户的userId
     */
    public String userId;
    
    /**
     * 唯一标志用户登录ID
     */
    public String loginId;
    
    /**
     * 实名状态
     */
    public String realNameStatus;
    
	/**
	 * 个人签名
	 */
    public String signature;
    
    /**
     * 年龄
     */
    public String age;
    
    /**
     * 年龄是否展示
     */
    public boolean isShowAge;
    
    /**
     * 地址信息：省+市
     */
    public String areaDisplay;
    /**
     * 国家
     */
    public String country;
    /**
     * 省
     */
    public String province;
    /**
     * 市
     */
    public String area;
    
    
    /**
     * 性别
     */
    public String gender;
    
    /**
     * 星座
     */
    public String constellation;
    /**
     * 身高
     */
    public String height;
    /**
     * 体重
     */
    public String weight;
    /**
     * 行业
     */
    public String profession;
    public String professionCode;
    /**
     * 收入
     */
    public String income;
    public String incomeCode;
    /**
     * 兴趣
     */
    public String interest;
    public String interestCode;
    /**
     * 个人页封面动态背景
     */
    public String bgImgUrl;
    
    /**
     * 个人页扩展导航-我的关注
     */
    public String extCardMyConcerSwitch;
    
    /**
     * 个人页扩展导航-我的帖子
     */
    public String extCardMyCircleSwitch;
    
    /**
     * 个人页扩展导航-我的到位
     */
    public String extCardMyDaoweiSwitch;
    
    /**
     * 是否接受社交广播通知
     */
    public String receiveSocialPush;
    
    /**
     * 生日提醒设置
     */
    public String recBirthdayRemind;
    
    
    /**
     * 添加朋友方式--手机通讯录好友添加方式开关
     */
    public String recommendFriendMsgBox;
    
	/**
	 * 是否需要验证，才能添加好友
	 */
	public boolean isNeedVerify;
	
	/**
	 * 是否被推荐到联系人，默认为false
	 */
	public boolean isRecommendmeContact;
	
	/**
	 * 是否可以通过邮箱搜索到
	 */
	public boolean canSearchByEmail;
	
	/**
	 * 是否可以通过淘宝名搜索到
	 */
	public boolean canSearchByTb;
	
	/**
	 * 是否可以通过手机号搜索到
	 */
	public boolean canSearchByPhoneNum;
	
	/**
	 * 是否显示我的关注等信息
	 */
	public boolean isShowMsgDetail;
	
	/**
	 * 是否对陌生人展示我的社交动态 (自己看自己状态)
	 */
	public boolean isShowDynamicToStranger;
	
	/**
	 * 是否展示好友 ( 自己看别人展示) : 陌生人状态
	 */
	public boolean isShowFriendsToOthers = true;
	
	/**
	 * 是否展示好友开关对会员展示: 自己看自己的状态
	 */
	public boolean isShowFriendsToOthersSwitch;
	
	/**
	 * 判断是否完成填资料
	 */
	public boolean isHavePhone;
	/**
	 * Like isHavePhone, these are parcelled as one byte each, in the order isHavePhone,
	 * isHaveTbName, isHaveEmail.
	 */
	public boolean isHaveTbName;
	public boolean isHaveEmail;
	
	/**
	 * 是否可以修改年龄信息
	 */
	public boolean canModifyAge;
	
	/**
	 * 是否可以修改性别信息
	 */
	public boolean canModifyGender;
	/**
	 * 是否公开真实姓名
	 */
	public boolean isPublicMyRealName = true;
	
    /**
     * Leaves isShowFriendsToOthers and isPublicMyRealName at their initial value true; the other
     * booleans are false, the Strings null and updateTime 0.
     */
    public MyAccountInfoModel() {
    }

    /**
     * Reads values in the same sequence writeToParcel writes them, and each boolean is one byte
     * where any nonzero value means true. Field initialisers run before this body, so the true
     * defaults of isShowFriendsToOthers and isPublicMyRealName are overwritten by whatever byte
     * the Parcel holds. Adding or moving a field here without the same change in writeToParcel
     * shifts every later read onto the wrong value.
     */
    public MyAccountInfoModel(Parcel in) {
        this.userId = in.readString();
        this.loginId = in.readString();
        this.isNeedVerify = in.readByte() != 0;
        this.isRecommendmeContact = in.readByte() != 0;
        this.canSearchByEmail = in.readByte() != 0;
        this.canSearchByTb = in.readByte() != 0;
        this.canSearchByPhoneNum = in.readByte() != 0;
        this.isShowMsgDetail = in.readByte() != 0;
        this.isShowDynamicToStranger = in.readByte() != 0;
        this.isShowFriendsToOthers = in.readByte() != 0;
        this.isShowFriendsToOthersSwitch = in.readByte() != 0;
        this.isHavePhone = in.readByte() != 0;
        this.isHaveTbName = in.readByte() != 0;
        this.isHaveEmail = in.readByte() != 0;
        this.canModifyAge = in.readByte() != 0;
        this.canModifyGender = in.readByte() != 0;
        // The Strings start after the fourteen boolean bytes read above.
        this.realNameStatus = in.readString();
        this.signature = in.readString();
        this.age = in.readString();
        // These two booleans are read here, between age and areaDisplay, rather than with the
        // earlier boolean block, because that is where writeToParcel emits them.
        this.isShowAge = in.readByte() != 0;
        this.isPublicMyRealName = in.readByte() != 0;
        this.areaDisplay = in.readString();
        this.country = in.readString();
        this.province = in.readString();
        this.area = in.readString();
        this.gender = in.readString();
        this.constellation = in.readString();
        this.height = in.readString();
        this.weight = in.readString();
        this.profession = in.readString();
        this.professionCode = in.readString();
        this.income = in.readString();
        this.incomeCode = in.readString();
        this.interest = in.readString();
        this.interestCode = in.readString();
        this.bgImgUrl = in.readString();
        this.extCardMyConcerSwitch = in.readString();
        this.extCardMyCircleSwitch = in.readString();
        this.extCardMyDaoweiSwitch = in.readString();
        this.receiveSocialPush = in.readString();
        this.recBirthdayRemind = in.readString();
        this.recommendFriendMsgBox = in.readString();
        // The single long comes last, matching the final writeLong in writeToParcel.
        this.updateTime = in.readLong();
    }
    
    /**
     * Zero declares that the parcelled contents hold no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Identical references are equal at once. Otherwise the runtime classes must match exactly, so
     * a subclass instance never equals a base instance. All boolean fields are compared first and
     * then all String fields; updateTime is never compared.
     */
    @Override
    public boolean equals(Object obj) {
        // When PatchProxy reports support, its boxed Boolean is returned and none of the field
        // checks below run.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, "equals(java.lang.Object)", new Class[]{Object.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (this == obj) {
            return true;
        } else {
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }

            MyAccountInfoModel that = (MyAccountInfoModel) obj;

            if (this.isNeedVerify != that.isNeedVerify) {
                return false;
            }
            if (this.isRecommendmeContact != that.isRecommendmeContact) {
                return false;
            }
            if (this.canSearchByEmail != that.canSearchByEmail) {
                return false;
            }
            if (this.canSearchByTb != that.canSearchByTb) {
                return false;
            }
            if (this.canSearchByPhoneNum != that.canSearchByPhoneNum) {
                return false;
            }
            if (this.isShowMsgDetail != that.isShowMsgDetail) {
                return false;
            }
            if (this.isShowDynamicToStranger != that.isShowDynamicToStranger) {
                return false;
            }
            if (this.isShowFriendsToOthers != that.isShowFriendsToOthers) {
                return false;
            }
            if (this.isShowFriendsToOthersSwitch != that.isShowFriendsToOthersSwitch) {
                return false;
            }
            if (this.isHavePhone != that.isHavePhone) {
                return false;
            }
            if (this.isHaveTbName != that.isHaveTbName) {
                return false;
            }
            if (this.isHaveEmail != that.isHaveEmail) {
                return false;
            }
            if (this.canModifyAge != that.canModifyAge) {
                return false;
            }
            if (this.canModifyGender != that.canModifyGender) {
                return false;
            }
            if (this.isShowAge != that.isShowAge) {
                return false;
            }
            if (this.isPublicMyRealName != that.isPublicMyRealName) {
                return false;
            }
            // TextUtils.equals compares contents and treats two nulls as equal, but null and an
            // empty string are not equal.
            if (!TextUtils.equals(this.userId, that.userId)) {
                return false;
            }
            if (!TextUtils.equals(this.loginId, that.loginId)) {
                return false;
            }
            if (!TextUtils.equals(this.realNameStatus, that.realNameStatus)) {
                return false;
            }
            if (!TextUtils.equals(this.signature, that.signature)) {
                return false;
            }
            if (!TextUtils.equals(this.age, that.age)) {
                return false;
            }
            if (!TextUtils.equals(this.areaDisplay, that.areaDisplay)) {
                return false;
            }
            if (!TextUtils.equals(this.country, that.country)) {
                return false;
            }
            if (!TextUtils.equals(this.province, that.province)) {
                return false;
            }
            if (!TextUtils.equals(this.area, that.area)) {
                return false;
            }
            if (!TextUtils.equals(this.gender, that.gender)) {
                return false;
            }
            if (!TextUtils.equals(this.constellation, that.constellation)) {
                return false;
            }
            if (!TextUtils.equals(this.height, that.height)) {
                return false;
            }
            if (!TextUtils.equals(this.weight, that.weight)) {
                return false;
            }
            if (!TextUtils.equals(this.profession, that.profession)) {
                return false;
            }
            if (!TextUtils.equals(this.professionCode, that.professionCode)) {
                return false;
            }
            if (!TextUtils.equals(this.income, that.income)) {
                return false;
            }
            if (!TextUtils.equals(this.incomeCode, that.incomeCode)) {
                return false;
            }
            if (!TextUtils.equals(this.interest, that.interest)) {
                return false;
            }
            if (!TextUtils.equals(this.interestCode, that.interestCode)) {
                return false;
            }
            if (!TextUtils.equals(this.bgImgUrl, that.bgImgUrl)) {
                return false;
            }
            if (!TextUtils.equals(this.extCardMyConcerSwitch, that.extCardMyConcerSwitch)) {
                return false;
            }
            if (!TextUtils.equals(this.extCardMyCircleSwitch, that.extCardMyCircleSwitch)) {
                return false;
            }
            if (!TextUtils.equals(this.extCardMyDaoweiSwitch, that.extCardMyDaoweiSwitch)) {
                return false;
            }
            if (!TextUtils.equals(this.receiveSocialPush, that.receiveSocialPush)) {
                return false;
            }
            if (!TextUtils.equals(this.recBirthdayRemind, that.recBirthdayRemind)) {
                return false;
            }
            if (!TextUtils.equals(this.recommendFriendMsgBox, that.recommendFriendMsgBox)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Boxes each compared field into one array and combines them with Arrays.hashCode, so objects
     * that are equal under equals give the same value; each Boolean hashes to 1231 or 1237 and a
     * null String to 0.
     */
    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so updateTime is left out here too.
        return Arrays.hashCode(new Object[]{isNeedVerify, isRecommendmeContact, canSearchByEmail,
                canSearchByTb, canSearchByPhoneNum, isShowMsgDetail, isShowDynamicToStranger,
                isShowFriendsToOthers, isShowFriendsToOthersSwitch, isHavePhone, isHaveTbName,
                isHaveEmail, canModifyAge, canModifyGender, isShowAge, isPublicMyRealName, userId,
                loginId, realNameStatus, signature, age, areaDisplay, country, province, area,
                gender, constellation, height, weight, profession, professionCode, income,
                incomeCode, interest, interestCode, bgImgUrl, extCardMyConcerSwitch,
                extCardMyCircleSwitch, extCardMyDaoweiSwitch, receiveSocialPush,
                recBirthdayRemind, recommendFriendMsgBox});
    }

    /**
     * The Android Parcelable contract looks up a public static field with this name to rebuild
     * instances, so it must keep this name and stay static.
     */
    public static final Parcelable.Creator<MyAccountInfoModel> CREATOR = new Parcelable.Creator<MyAccountInfoModel>() {
        @Override
        public final MyAccountInfoModel createFromParcel(Parcel source) {
            // Inside this anonymous class, this is the creator, while changeQuickRedirect resolves
            // to the outer class's static field.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, "createFromParcel(android.os.Parcel)", new Class[]{Parcel.class}, MyAccountInfoModel.class);
            if (proxyResult.isSupported) {
                return (MyAccountInfoModel) proxyResult.result;
            } else {
                return new MyAccountInfoModel(source);
            }
        }

        @Override
        public final MyAccountInfoModel[] newArray(int size) {
                // Only allocates the array; every slot starts as null.
                return new MyAccountInfoModel[size];
        }

    };

    /**
     * Declared after CREATOR, yet still written last by writeToParcel and read last by the Parcel
     * constructor.
     */
    public long updateTime;
    
    
    /**
     * Each boolean is written as a byte, 1 for true and 0 for false; for example, isNeedVerify
     * true writes 1, which the constructor reads back as true because it is nonzero.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // With a supported PatchProxy result, this body writes nothing at all.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "writeToParcel(android.os.Parcel,int)", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        dest.writeString(this.userId);
        dest.writeString(this.loginId);
        dest.writeByte((byte) (isNeedVerify ? 1 : 0));
        dest.writeByte((byte) (isRecommendmeContact ? 1 : 0));
        dest.writeByte((byte) (canSearchByEmail ? 1 : 0));
        dest.writeByte((byte) (canSearchByTb ? 1 : 0));
        dest.writeByte((byte) (canSearchByPhoneNum ? 1 : 0));
        dest.writeByte((byte) (isShowMsgDetail ? 1 : 0));
        dest.writeByte((byte) (isShowDynamicToStranger ? 1 : 0));
        dest.writeByte((byte) (isShowFriendsToOthers ? 1 : 0));
        dest.writeByte((byte) (isShowFriendsToOthersSwitch ? 1 : 0));
        dest.writeByte((byte) (isHavePhone ? 1 : 0));
        dest.writeByte((byte) (isHaveTbName ? 1 : 0));
        dest.writeByte((byte) (isHaveEmail ? 1 : 0));
        dest.writeByte((byte) (canModifyAge ? 1 : 0));
        dest.writeByte((byte) (canModifyGender ? 1 : 0));
        dest.writeString(this.realNameStatus);
        dest.writeString(this.signature);
        dest.writeString(this.age);
        // These two booleans follow age, not the earlier boolean block, so the constructor must
        // read them at the same point.
        dest.writeByte((byte) (isShowAge ? 1 : 0));
        dest.writeByte((byte) (isPublicMyRealName ? 1 : 0));
        dest.writeString(this.areaDisplay);
        dest.writeString(this.country);
        dest.writeString(this.province);
        dest.writeString(this.area);
        dest.writeString(this.gender);
        dest.writeString(this.constellation);
        dest.writeString(this.height);
        dest.writeString(this.weight);
        dest.writeString(this.profession);
        dest.writeString(this.professionCode);
        dest.writeString(this.income);
        dest.writeString(this.incomeCode);
        dest.writeString(this.interest);
        dest.writeString(this.interestCode);
        dest.writeString(this.bgImgUrl);
        dest.writeString(this.extCardMyConcerSwitch);
        dest.writeString(this.extCardMyCircleSwitch);
        dest.writeString(this.extCardMyDaoweiSwitch);
        dest.writeString(this.receiveSocialPush);
        dest.writeString(this.recBirthdayRemind);
        dest.writeString(this.recommendFriendMsgBox);
        dest.writeLong(this.updateTime);
    }

    /**
     * Shared static handle passed to every PatchProxy.proxy call in this class, including the one
     * inside CREATOR.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
