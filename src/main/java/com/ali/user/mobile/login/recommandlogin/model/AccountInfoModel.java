/*
 * Plain holder for an account string and a flag for whether the user picked that account by hand.
 */
package com.ali.user.mobile.login.recommandlogin.model;

public class AccountInfoModel {
    public String account;
    public boolean isSelectedAccount = false;//是否手动选择了账号
}
