/*
 * Builds small log values and sends one behavior click event. getRelationCode gives "1" for self,
 * "2" for a friend and "3" otherwise, and toFlag maps booleans to "Y" or "N". logBeFoundSwitch
 * tags a click with the user id and that flag.
 */
package com.alipay.android.phone.wallet.profileapp.helper;

import com.alipay.android.phone.wallet.profileapp.ui.ProfileActivity;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public final class ProfileLogHelper {
	
	public static String getRelationCode(ProfileActivity activity) {
		return activity.isMySelf ? "1" : ( activity.contactAccount.isMyFriend() ? "2" : "3");
	}
	
	public static String toFlag(boolean flag) {
        return flag ? "Y" : "N";
    }
	
	public static void logBeFoundSwitch(String userId, boolean beFound) {
		//查找到我的方式切换
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("SocialChat");
        behavor.setLoggerLevel(2);
        behavor.setUserCaseID("UC-SJJR-150908-29");
        behavor.setSeedID("beFoundSwitch");
        behavor.setParam1(userId);
        behavor.setParam2(toFlag(beFound));
        LoggerFactory.getBehavorLogger().click(behavor);
	}
}
