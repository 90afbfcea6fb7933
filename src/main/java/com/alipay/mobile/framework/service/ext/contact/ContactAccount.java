package com.alipay.mobile.framework.service.ext.contact;

import android.text.TextUtils;

import com.alipay.mobile.personalbase.service.PinyinSearchService;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * A user known to the social modules: a friend, a stranger met somewhere, a phone contact bound
 * to an account. Stored in the contacts database (one row per user id) and passed between
 * screens. Its display name is the remark the current user gave, else the nick name, else the
 * real name (when visible), else the account.
 */
public class ContactAccount implements Serializable {

    private static final long serialVersionUID = 4870254309216557621L;

    /** friendStatus: a friend. */
    public static final int FRIEND = 1;
    /** friendStatus: a stranger. */
    public static final int STRANGER = 0;

    @DatabaseField(id = true, columnName = "_id")
    public String userId;
    /** The login account (e-mail or phone), as shown. */
    @DatabaseField
    public String account;
    /** The real name. */
    @DatabaseField
    public String name;
    @DatabaseField
    public String nickName;
    @DatabaseField
    public String remarkName;
    @DatabaseField
    public String headImageUrl;
    @DatabaseField(index = true)
    public String displayName;
    /** "m", "f" or "". */
    @DatabaseField
    public String gender;
    /** 1 friend, 0 stranger, 2 neither (a one-way relation). */
    @DatabaseField(index = true)
    public int friendStatus;
    @DatabaseField
    public boolean starFriend;
    @DatabaseField
    public boolean blacked;
    @DatabaseField
    public boolean notDisturb;
    @DatabaseField
    public boolean isTop;
    /** "Y" when the real name is verified. */
    @DatabaseField
    public String realNameStatus;
    @DatabaseField
    public boolean realNameVisable;
    @DatabaseField
    public boolean hideRealName;
    @DatabaseField
    public String accountType;
    @DatabaseField
    public String userType;
    /** "Y" when shown as an enterprise account. */
    @DatabaseField
    public String showAsEnterprise;
    @DatabaseField
    public String signature;
    @DatabaseField
    public String province;
    @DatabaseField
    public String area;
    @DatabaseField
    public String userGrade;
    @DatabaseField
    public String zmCreditText;
    @DatabaseField
    public String zmCreditUrl;
    /** Not "N" when the account behaves unusually. */
    @DatabaseField
    public String unusual;
    @DatabaseField
    public String exposedAlipayAccount;
    @DatabaseField
    public String hideFriendMoments;
    @DatabaseField
    public String notShareMyMoments;
    @DatabaseField
    public String lifeCircleType;
    /** Further social facts, as JSON. */
    @DatabaseField
    public String extSocialInfo;
    @DatabaseField
    public long extVersion;
    @DatabaseField
    public String source;
    @DatabaseField
    public String sourceDec;
    /** The phone contact this account is bound to. */
    @DatabaseField
    public String phoneNo;
    @DatabaseField
    public String phoneName;
    /** How many of the user's phone contacts match this account. */
    @DatabaseField
    public int mobileMatched;
    /** The display name's pinyin, upper case (the sort and search key). */
    @DatabaseField(index = true)
    public String matchedPinyinStr;
    /** Its first letter, "#" when it starts with no letter. */
    @DatabaseField
    public String firstAlphaChar;
    @DatabaseField
    public String searchDesc;
    @DatabaseField
    public boolean isDelete;

    // Not stored: set where the account is shown.
    public String groupNickName;
    public int groupMemberCount;
    public String discussionLable;
    public String discussionPosition;
    public String pinyinName;
    public String firstChar;
    public String rawInputString;
    public boolean active;
    /** "account" or "contact": where a picked entry came from. */
    public String isFrom;

    public ContactAccount() {
    }

    /** A user whose profile came down the contact sync channel. */
    public ContactAccount(com.alipay.mobile.socialcommonsdk.bizdata.contact.model.SyncContactMsg msg) {
        userId = msg.userId;
        headImageUrl = msg.headImg;
        nickName = msg.nickName;
        name = msg.realName;
        realNameStatus = msg.realNameStatus;
        userGrade = msg.userGrade;
        gender = msg.gender;
        hideFriendMoments = msg.hideFriendMoments;
        notShareMyMoments = msg.notShareMyMoments;
        extVersion = msg.extVersion;
    }

    /** A group member as a group sync message or RPC gives it. */
    public ContactAccount(com.alipay.mobilechat.biz.group.rpc.response.MemberInfoVO member) {
        userId = member.userId;
        account = member.loginId;
        headImageUrl = member.headImg;
        nickName = member.nickName;
        name = member.realName;
        gender = member.gender;
    }

    /** A user as a relation RPC returns it (the facade's user, or a friend of the pb friend list). */
    public ContactAccount(com.alipay.mobilerelation.common.service.facade.result.FriendVO vo) {
        initAliAccount(vo);
    }

    /** Fills this user from a relation RPC's user. */
    public void initAliAccount(com.alipay.mobilerelation.common.service.facade.result.FriendVO vo) {
        userId = vo.userId;
        account = vo.account;
        name = vo.name;
        nickName = vo.nickName;
        remarkName = vo.remarkName;
        headImageUrl = vo.headImageUrl;
        gender = vo.gender;
        friendStatus = vo.friendStatus == null ? STRANGER : vo.friendStatus;
        starFriend = Boolean.TRUE.equals(vo.starFriend);
        blacked = Boolean.TRUE.equals(vo.blacked);
        notDisturb = Boolean.TRUE.equals(vo.notDisturb);
        realNameStatus = vo.realNameStatus;
        realNameVisable = Boolean.TRUE.equals(vo.realNameVisable);
        accountType = vo.accountType;
        userType = vo.userType;
        signature = vo.signature;
        province = vo.province;
        area = vo.area;
        phoneNo = vo.phoneNo;
        phoneName = vo.phoneName;
        source = vo.source;
        sourceDec = vo.sourceDec;
        extSocialInfo = vo.extSocialInfo;
        extVersion = vo.extVersion == null ? 0 : vo.extVersion;
    }

    /** Fills this user from a phone contact's record (its id is the bound user's id). */
    public void initByMobile(com.alipay.mobile.personalbase.model.MobileRecordAccount record) {
        userId = record.mobileId;
        account = record.account;
        name = record.name;
        nickName = record.nickName;
        remarkName = record.remarkName;
        headImageUrl = record.headImageUrl;
        friendStatus = record.friendStatus;
        realNameStatus = record.realNameStatus;
        realNameVisable = record.realNameVisable;
        phoneNo = record.phoneNo;
        phoneName = record.phoneName;
        mobileMatched = record.combinedMatched;
        matchedPinyinStr = record.mobilePinyinStr;
        firstAlphaChar = record.mobileFirstChar;
        active = record.showAsActive;
    }

    public String getUserId() {
        return userId;
    }

    public String getLoginId() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNo;
    }

    public boolean isMyFriend() {
        return friendStatus == FRIEND;
    }

    /** The name shown for this user (and kept in displayName). */
    public String getDisplayName() {
        String shown;
        if (!TextUtils.isEmpty(remarkName)) {
            shown = remarkName;
        } else if (!TextUtils.isEmpty(nickName)) {
            shown = nickName;
        } else if (realNameVisable && !TextUtils.isEmpty(name)) {
            shown = name;
        } else if (!TextUtils.isEmpty(phoneName)) {
            shown = phoneName;
        } else {
            shown = account == null ? "" : account;
        }
        displayName = shown;
        return shown;
    }

    /** The name to mention the user by in a group: the group nick name, else the display name. */
    public String getDisplayNickName() {
        if (!TextUtils.isEmpty(remarkName)) {
            return remarkName;
        }
        if (!TextUtils.isEmpty(groupNickName)) {
            return groupNickName;
        }
        return getDisplayName();
    }

    /**
     * Fills matchedPinyinStr (the display name's pinyin, upper case) and firstAlphaChar (its first
     * letter, "#" when it starts with no letter) for sorting and searching.
     */
    public void initPinyin(PinyinSearchService pinyinSearchService) {
        String[] pinyin = pinyinOf(pinyinSearchService, getDisplayName());
        matchedPinyinStr = pinyin[0];
        firstAlphaChar = pinyin[1];
    }

    /** The pinyin of the text (upper case, "|" for none) and its first letter ("#" for none). */
    public static String[] pinyinOf(PinyinSearchService pinyinSearchService, String text) {
        if (TextUtils.isEmpty(text)) {
            return new String[]{"|", "#"};
        }
        StringBuilder builder = new StringBuilder();
        String first = null;
        for (int i = 0; i < text.length(); i++) {
            char next = Character.toUpperCase(text.charAt(i));
            String[] pinyins = pinyinSearchService == null ? null : pinyinSearchService.getPinyinStringArray(next);
            if (pinyins == null || pinyins.length == 0) {
                if (first == null) {
                    first = next >= 'A' && next <= 'Z' ? String.valueOf(next) : "#";
                }
                builder.append(next);
            } else {
                if (first == null) {
                    first = String.valueOf(pinyins[0].toUpperCase().charAt(0));
                }
                builder.append(pinyins[0]);
            }
        }
        return new String[]{builder.toString().toUpperCase(), first};
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ContactAccount)) {
            return false;
        }
        return TextUtils.equals(userId, ((ContactAccount) o).userId);
    }

    @Override
    public int hashCode() {
        return userId == null ? 0 : userId.hashCode();
    }
}
