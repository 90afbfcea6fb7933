/*
 * Public fields describing the user behind a comment, with a level both as a string and as an
 * object.
 */
package com.alipay.kbcomment.common.service.facade.model.comment;

public class CommentUser {
    public String    userId;
    public String    rawUserName;
    public String    userName;
    public String    userType;
    public String    userPhoto;
    public String    userLevel;
    public UserLevel level;
    /**
     * Defaults to false until set.
     */
    public boolean   signProtocol = false;
}
