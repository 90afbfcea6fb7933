package com.alipay.mobile.framework.service.ext.contact;

import android.text.TextUtils;

import com.alipay.mobile.personalbase.service.PinyinSearchService;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * A member of a discussion (a group chat), one row per discussion and user: its id is the merged
 * id of both (getMergeId). It carries the member's name in the discussion, role (position: "1"
 * owner, "2" and "3" admins) and tag (lable), and whether the user is the current user's friend.
 */
public class DiscussionAccount implements Serializable {

    private static final long serialVersionUID = -2630129458766430923L;

    @DatabaseField(id = true, columnName = "_id")
    public String discussion_user_Id;
    @DatabaseField(index = true)
    public String discussionId;
    @DatabaseField(index = true)
    public String userId;
    @DatabaseField
    public String account;
    @DatabaseField
    public String displayName;
    @DatabaseField
    public String headImageUrl;
    @DatabaseField
    public String gender;
    @DatabaseField
    public String position;
    @DatabaseField
    public String lable;
    @DatabaseField
    public String province;
    @DatabaseField
    public String area;
    @DatabaseField
    public boolean stranger;
    @DatabaseField
    public boolean realFriend;
    @DatabaseField
    public boolean isDelete;
    @DatabaseField(index = true)
    public String matchedPinyinStr;
    @DatabaseField
    public String firstAlphaChar;

    /** The highlighted search abstract (not stored). */
    public String searchDes;

    public DiscussionAccount() {
    }

    public DiscussionAccount(String mergeId) {
        this.discussion_user_Id = mergeId;
    }

    /** A member as a discussion sync names it: its role is the position, its tag the lable. */
    public DiscussionAccount(String discussionId, com.alipay.mobilechat.biz.group.rpc.response.pb.GroupMemberVO member) {
        this(getMergeId(discussionId, member.userId));
        this.discussionId = discussionId;
        this.userId = member.userId;
        this.account = member.loginId;
        this.displayName = TextUtils.isEmpty(member.groupNickName) ? member.nickName : member.groupNickName;
        this.headImageUrl = member.headImg;
        this.gender = member.gender;
        this.position = member.role;
        this.lable = member.tag;
    }

    /** A member as the relation service's simple profile gives it (area joined as its readers do). */
    public DiscussionAccount(com.alipay.mobilerelation.rpc.protobuf.SimpleProfileRecord record, String discussionId) {
        this(getMergeId(discussionId, record.userId));
        this.discussionId = discussionId;
        this.userId = record.userId;
        this.account = record.alipayAccount;
        this.area = record.province + record.area;
        this.displayName = record.nickName;
        this.gender = record.gender;
        this.headImageUrl = record.headImg;
        this.realFriend = Boolean.TRUE.equals(record.realFriend);
        this.stranger = Boolean.TRUE.equals(record.stranger);
    }

    /** The row id of a user in a discussion. */
    public static String getMergeId(String discussionId, String userId) {
        return (discussionId == null ? "" : discussionId) + "_" + (userId == null ? "" : userId);
    }

    /** The member row of the contact in the discussion. */
    public static DiscussionAccount converToDiscussionAccount(ContactAccount contact, String discussionId) {
        DiscussionAccount account = new DiscussionAccount(getMergeId(discussionId, contact.userId));
        account.discussionId = discussionId;
        account.userId = contact.userId;
        account.account = contact.account;
        account.displayName = contact.getDisplayName();
        account.headImageUrl = contact.headImageUrl;
        account.gender = contact.gender;
        account.province = contact.province;
        account.area = contact.area;
        account.realFriend = contact.isMyFriend();
        account.stranger = contact.friendStatus == ContactAccount.STRANGER;
        account.matchedPinyinStr = contact.matchedPinyinStr;
        account.firstAlphaChar = contact.firstAlphaChar;
        return account;
    }

    /** The member as a contact (a stranger unless a friend). */
    public ContactAccount conversionToContactAccount() {
        ContactAccount contact = new ContactAccount();
        contact.userId = userId;
        contact.account = account;
        contact.nickName = displayName;
        contact.displayName = displayName;
        contact.headImageUrl = headImageUrl;
        contact.gender = gender;
        contact.province = province;
        contact.area = area;
        contact.discussionLable = lable;
        contact.discussionPosition = position;
        contact.friendStatus = realFriend ? ContactAccount.FRIEND : (stranger ? ContactAccount.STRANGER : 2);
        contact.matchedPinyinStr = matchedPinyinStr;
        contact.firstAlphaChar = firstAlphaChar;
        return contact;
    }

    /** Fills the pinyin of the member's name, as ContactAccount.initPinyin does. */
    public void initPinyin(PinyinSearchService pinyinSearchService) {
        String[] pinyin = ContactAccount.pinyinOf(pinyinSearchService, displayName);
        matchedPinyinStr = pinyin[0];
        firstAlphaChar = pinyin[1];
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DiscussionAccount)) {
            return false;
        }
        return TextUtils.equals(discussion_user_Id, ((DiscussionAccount) o).discussion_user_Id);
    }

    @Override
    public int hashCode() {
        return discussion_user_Id == null ? 0 : discussion_user_Id.hashCode();
    }
}
