package com.alipay.mobile.common.utils;

import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

/**
 * Applies the account settings the server reports (profile and relation RPCs) to the logged-in
 * user's UserInfo, by the setting's key.
 */
public class AccountSettingManagerUtil {

    /** When the server read the setting successfully, its value goes into the user's field. */
    public static void checkAndUpdateItem(UserInfo userInfo, Boolean success, String key, String value) {
        if (userInfo == null || key == null || !Boolean.TRUE.equals(success)) {
            return;
        }
        if ("TAOBAO_NICK".equals(key)) {
            userInfo.setTaobaoNick(value);
        } else if ("NAME".equals(key)) {
            userInfo.setRealName(value);
        } else if ("IS_CERTIFIED".equals(key)) {
            userInfo.setIsCertified(value);
        } else if ("REALNAME_STATUS".equals(key)) {
            userInfo.setRealNamed(value);
        } else if ("GENDER".equals(key)) {
            userInfo.setGender(value);
        }
    }
}
