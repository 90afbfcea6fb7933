/*
 * Public mutable fields with no validation. toString prints all six fields in one line, and unset
 * strings print as "null".
 */
package com.alipay.android.phone.personalapp.favorite.model;

/**
 * 转发消息时的附带的消息对象
 */
public class MsgAttachModel {
    public String userId;
    public String userType;
    public String groupId;
    public String name;
    public int num;
    public String logo;

    @Override
    public String toString() {
        return "userId: " + userId + " ; userType: " + userType + " ; groupId: " + groupId
               + "; name: " + name + "; logo: " + logo + "; num: " + num;
    }
}
