/*
 * Holds a user's avatar, id and name as plain strings with a getter and setter each; there is no
 * validation, and every field is null until set.
 */
package com.alipay.android.phone.o2o.comment.publish.model;

public class CommonUserInfo {
    private String userAvatar;
    private String userId;
    private String userName;

    public String getUserAvatar() {
        return this.userAvatar;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
