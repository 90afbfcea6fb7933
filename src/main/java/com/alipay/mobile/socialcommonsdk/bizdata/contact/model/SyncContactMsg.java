package com.alipay.mobile.socialcommonsdk.bizdata.contact.model;

/**
 * One contact change as the sync channel sends it (the msg of a {@link SyncContactModel}): the
 * account's profile fields, and for a friend request its message, source and flags.
 */
public class SyncContactMsg {
    public String userId;
    public String headImg;
    public String nickName;
    public String realName;
    public String realNameStatus;
    public String userGrade;
    public String gender;
    public String hideFriendMoments;
    public String notShareMyMoments;
    public long extVersion;
    /** The request's message (the mark of a {@link RecommendationFriend}). */
    public String message;
    /** Whether the current user sent the request. */
    public boolean creator;
    public String source;
    public String sourceDec;
    public String action;
    public String isHideDefault;
    /** A risk warning to show with the request, if any. */
    public String ctuWarnMessage;
}
