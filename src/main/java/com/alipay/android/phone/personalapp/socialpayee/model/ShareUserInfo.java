/*
 * Serializable share target: an object id and type, plus a flag for requesting a friend add.
 */
package com.alipay.android.phone.personalapp.socialpayee.model;

import java.io.Serializable;

public class ShareUserInfo implements Serializable{
    
    public String objId;
    public String objType;
    public boolean applyAddFriend;
}
