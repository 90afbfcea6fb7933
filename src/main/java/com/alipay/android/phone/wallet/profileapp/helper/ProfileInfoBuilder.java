/*
 * Turns a ContactAccount and the state of a ProfileActivity into display rows and menu entries for
 * a profile page, and also deletes or edits the locally stored contact data. buildProfileItem
 * dispatches on a config key and fills a left label, a right text or icon and a group number. It
 * uses getNameDisplayType to blank the group-nickname and nickname rows for certain display types,
 * and getExtInfoValue to read fields from the contact's extra JSON. buildMenuItems decorates the
 * configured menus, while deleteContactData and saveExtSettingInfo write through the per-user DAO
 * caches.
 */
package com.alipay.android.phone.wallet.profileapp.helper;

import android.text.TextUtils;

import com.alipay.android.phone.wallet.profileapp.ProfileAppResources;
import com.alipay.android.phone.wallet.profileapp.model.ProfileMenuModel;
import com.alipay.android.phone.wallet.profileapp.model.ProfileSocialInfoModel;
import com.alipay.android.phone.wallet.profileapp.ui.ProfileActivity;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.R;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.ChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecommendationFriendDaoOp;
import com.alipay.mobile.socialcontactsdk.contact.data.ContactExtInfoDaoOp;
import com.alipay.mobile.socialcontactsdk.contact.model.ContactExtInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 个人资料条目与菜单的构建
 */
public final class ProfileInfoBuilder {
	
	// 返回值：1 备注名，2 默认，3 昵称，4 无昵称
	public static int getNameDisplayType(ContactAccount contactAccount, boolean isMySelf) {
		// Worked cases: self with an empty group nickname gives 3 and self with one gives 2.
		// Another user with a remark name gives 1 whatever else is set. Otherwise an empty group
		// nickname gives 3 if a nickname exists or 4 if not, and a non-empty group nickname keeps
		// 2. contactAccount must be non-null.
		int displayNameType = 2;
        if (isMySelf) {
            if (TextUtils.isEmpty(contactAccount.groupNickName)) {
                displayNameType = 3;
            }
        } else {
            if (!TextUtils.isEmpty(contactAccount.remarkName)) {
                displayNameType = 1;
            } else if (TextUtils.isEmpty(contactAccount.groupNickName)) {
                displayNameType = TextUtils.isEmpty(contactAccount.nickName) ? 4 : 3;
            }
        }
        return displayNameType;
	}
	
	/**
	 * An unknown key falls through every branch and returns an item carrying only configKey, with
	 * isAddToList false. Branches read context fields such as isMySelf, userInfo, phoneNo,
	 * recommendationFriend and myAccount directly, several without null checks, so the activity
	 * should be populated first.
	 */
	public static ProfileSocialInfoModel buildProfileItem(ProfileActivity context, String configKey, ContactAccount contactAccount) {
		ProfileSocialInfoModel item = new ProfileSocialInfoModel();
		if (TextUtils.equals(configKey, "account")) {
			item.leftText = context.getResources().getString(ProfileAppResources.StringResources.profile_alipay_account);
			//复杂的脱敏逻辑
			try {
				// A remote switch decides masking. "Y" shows the secured logon id for self and the
				// account text for others, while any other value, including the "N" default, takes
				// the raw or phone-matched path below. Any Throwable here, such as a null loginId,
				// is logged and leaves rightText unset.
				String testValue = SocialConfigManager
						.getInstance()
						.getString(
								"SOCIAL_PROFILE_ACCOUNT_SECURITY",
								"show_security_account_profile", "N");
				SocialLogger.info("pfap_SCM", "SOCIAL_PROFILE_ACCOUNT_SECURITY>show_security_account_profile : " + testValue);
				if (TextUtils.equals(testValue, "Y")) {
					if (context.isMySelf) {

						item.rightText = context.userInfo
								.getSecuredLogonId();
                    } else {

                        item.rightText = getAccountDisplayText(context, contactAccount);
                    }
				} else {
					if (context.isMySelf) {
						item.rightText = context.userInfo
								.getLogonId();
					} else {
						// 如果是好友，则显示loginId即可
						if (contactAccount.isMyFriend()) {
							if (contactAccount.getLoginId().contains("@")) {
								// 邮箱账户优先展示exposedAlipayAccount
								item.rightText = TextUtils.isEmpty(contactAccount.exposedAlipayAccount) ? contactAccount.getLoginId() : contactAccount.exposedAlipayAccount;
							} else {
								// Worked example: a masked id "100****0000" splits into ["100",
								// "", "", "", "0000"], so temp[0] is "100" and temp[index - 1] is
								// "0000". A local phoneNo "10012340000" matches both ends and is
								// shown with the phone icon. An id with no asterisk splits into
								// one segment, so head and tail are both the whole id.
								String[] temp = contactAccount.getLoginId().split("\\*");
								// 本地手机号与脱敏loginId首尾都匹配时展示手机号
								int index = contactAccount.getLoginId()
										.split("\\*").length;
								// The head segment must match the start of phoneNo and the tail
								// segment its end. When both match, the local phone number and a
								// phone icon are shown.
								if (!TextUtils.isEmpty(context.phoneNo) && context.phoneNo.startsWith(temp[0])
										&& context.phoneNo.endsWith(temp[index - 1])) {
									item.rightText = context.phoneNo;
									item.rightIconId = ProfileAppResources.DrawableResources.profile_phone;
								} else {
									item.rightText = contactAccount.getLoginId();
								}

							}
						} else {
							item.rightText = getAccountDisplayText(context, contactAccount);
						}
					}
				}
			} catch (Throwable e) {
				SocialLogger.warn("pfap_", "获取账户是否脱敏异常");
			}
			
			// Account, real name, group nickname, nickname, area and the credit row use group 1;
			// age, height, weight and constellation use 2; profession, income, interest and source
			// use 3.
			item.group = 1;
		} else if (TextUtils.equals(configKey, "realName")) {
			item.leftText = context.getResources().getString(ProfileAppResources.StringResources.profile_real_name);
			try {
				// The icon depends only on realNameStatus and gender, both compared
				// case-insensitively. "Y" with "f" or "m" picks a gendered icon and "Y" otherwise
				// picks the unknown-gender icon. "N" picks the unverified icon, and any other
				// status sets no icon.
				if ("Y".equalsIgnoreCase(contactAccount.realNameStatus) && "f".equalsIgnoreCase(contactAccount.gender)){
					item.rightIconId = R.drawable.ic_real_name_female;
				} else if ("Y".equalsIgnoreCase(contactAccount.realNameStatus) && "m".equalsIgnoreCase(contactAccount.gender)){
					item.rightIconId = R.drawable.ic_real_name_male;
				} else if ("Y".equalsIgnoreCase(contactAccount.realNameStatus)){
					item.rightIconId = R.drawable.ic_real_name_unkown;
				} else if ("N".equalsIgnoreCase(contactAccount.realNameStatus)){
					item.rightIconId = R.drawable.ic_unreal_name;
				}
				// For a friend with "Y", the name is shown and flagged as real only when it is
				// visible, non-empty and free of "*"; otherwise the hidden placeholder is shown.
				// With "N", self sees the unverified text and loses the icon, while others get
				// empty text but keep the icon, so the row is still listed.
				if (contactAccount.isMyFriend()) {
					if ("Y".equalsIgnoreCase(contactAccount.realNameStatus)) {
						if (contactAccount.realNameVisable) {
						    
						    if (!TextUtils.isEmpty(contactAccount.name) && !contactAccount.name.contains("*")) {
                                item.rightText = contactAccount.name;
                                item.isRightTextTheRealName = true;
                            } else {
                                item.rightText = context.getString(ProfileAppResources.StringResources.profile_has_hide);
                            }
						} else {
							item.rightText = context.getString(ProfileAppResources.StringResources.profile_has_hide);
						}
					} else if ("N".equalsIgnoreCase(contactAccount.realNameStatus)) {
						item.rightText = context.isMySelf ? 
								context.getString(ProfileAppResources.StringResources.profile_unreal_name) : "";
						if (context.isMySelf) {
						    item.rightIconId = 0;
						}
					}
				} else {
					// For a non-friend, a recommendation record with its creator flag set supplies
					// the name. It is flagged as real only when the viewer's own account is known
					// and not "Y". Without such a record, a "Y" contact shows its name, or "***"
					// when the name is empty.
					if (null != context.recommendationFriend && context.recommendationFriend.creator) {

						if ("Y".equalsIgnoreCase(contactAccount.realNameStatus)) {
						    
						    if (context.myAccount != null &&
						    !TextUtils.equals("Y", context.myAccount.realNameStatus)) {
						        item.isRightTextTheRealName = true;
						    }
							item.rightText = context.recommendationFriend.name;
						} else if ("N".equalsIgnoreCase(contactAccount.realNameStatus)) {
							item.rightText = "";
						}
					} else {
						if ("Y".equalsIgnoreCase(contactAccount.realNameStatus)) {
							item.rightText = TextUtils.isEmpty(contactAccount.name) ? "***" : contactAccount.name;
						} else if ("N".equalsIgnoreCase(contactAccount.realNameStatus)) {
							item.rightText = "";
						}
					}
				}
			} catch (Exception e) {
			    SocialLogger.error("pfap_", e);
			}
			item.group = 1;
		} else if (TextUtils.equals(configKey, "groupNickName")) {
			// Inside a group, the group nickname is null when the display type is 2. Outside a
			// group, the row shows the scene name only when a scene label exists, so an empty
			// label drops the row.
			if (context.fromGroup ) {
				item.leftText = context.getResources().getString(ProfileAppResources.StringResources.profile_group_nickname);
				item.rightText = getNameDisplayType(contactAccount, context.isMySelf) == 2 ? null : context.groupNickName;
			} else {
				item.leftText = context.sceneNameDesc;
				item.rightText = TextUtils.isEmpty(item.leftText) ? null : context.userSceneName;
			}
		
			item.group = 1;
		} else if (TextUtils.equals(configKey, "nickName")) {
			item.leftText = context.getResources().getString(ProfileAppResources.StringResources.profile_nickname);
			// The nickname is null when the display type is 3; otherwise self reads it from
			// userInfo and others from the contact.
			item.rightText = getNameDisplayType(contactAccount, context.isMySelf) == 3 ? null :
                (context.isMySelf ? context.userInfo.getNick() : contactAccount.nickName );		
			item.group = 1;
		} else if (TextUtils.equals(configKey, "area")) {
			item.leftText = context.getResources().getString(ProfileAppResources.StringResources.profile_area);
			item.rightText = getExtInfoValue(contactAccount.extSocialInfo, "displayArea");
			item.group = 1;
		} else if (TextUtils.equals(configKey, "sesameCredit")) {
			item.leftText = context.getResources().getString(ProfileAppResources.StringResources.profile_zhima_creadit);
			item.rightText = contactAccount.zmCreditText;
			item.scheme = contactAccount.zmCreditUrl;
			item.group = 1;
        } else if (TextUtils.equals(configKey, "age")) {
            item.leftText = context.getResources().getString(ProfileAppResources.StringResources.profile_age);
            item.rightText = getExtInfoValue(contactAccount.extSocialInfo, "age");
            // 适配自己的隐藏情况
            if (context.isMySelf && null != context.myAccountInfo && !context.myAccountInfo.isShowAge && !TextUtils.isEmpty(item.rightText) ) {
                item.rightText = "";
            }
            
            item.group = 2;
		} else if (TextUtils.equals(configKey, "height")) {
			item.leftText = context.getResources().getString(ProfileAppResources.StringResources.profile_height);
			item.rightText = getExtInfoValue(contactAccount.extSocialInfo, "height");
			item.group = 2;
		} else if (TextUtils.equals(configKey, "weight")) {
			item.leftText = context.getResources().getString(ProfileAppResources.StringResources.profile_weight);
			item.rightText = getExtInfoValue(contactAccount.extSocialInfo, "weight");
			item.group = 2;
		} else if (TextUtils.equals(configKey, "constellation")) {
			item.leftText = context.getResources().getString(ProfileAppResources.StringResources.profile_constellation);
			String constellation = getExtInfoValue(contactAccount.extSocialInfo, "constellation");
			String result = null;
			// Each of the twelve known codes maps to its own string resource. An unknown, missing
			// or empty code leaves result null, and the row is not listed.
			if (TextUtils.equals(constellation, "BY")) {
				result = context.getResources().getString(ProfileAppResources.StringResources.by);
			} else	if (TextUtils.equals(constellation, "JN")) {
				result = context.getResources().getString(ProfileAppResources.StringResources.jn);
			} else	if (TextUtils.equals(constellation, "SHZ")) {
				result = context.getResources().getString(ProfileAppResources.StringResources.shz);
			} else	if (TextUtils.equals(constellation, "JX")) {
				result = context.getResources().getString(ProfileAppResources.StringResources.jx);
			} else	if (TextUtils.equals(constellation, "SIZ")) {
				result = context.getResources().getString(ProfileAppResources.StringResources.siz);
			} else	if (TextUtils.equals(constellation, "CN")) {
				result = context.getResources().getString(ProfileAppResources.StringResources.cn);
			} else	if (TextUtils.equals(constellation, "TC")) {
				result = context.getResources().getString(ProfileAppResources.StringResources.tc);
			} else	if (TextUtils.equals(constellation, "TX")) {
				result = context.getResources().getString(ProfileAppResources.StringResources.tx);
			} else	if (TextUtils.equals(constellation, "SS")) {
				result = context.getResources().getString(ProfileAppResources.StringResources.ss);
			} else	if (TextUtils.equals(constellation, "MJ")) {
				result = context.getResources().getString(ProfileAppResources.StringResources.mj);
			} else	if (TextUtils.equals(constellation, "SP")) {
				result = context.getResources().getString(ProfileAppResources.StringResources.sp);
			} else	if (TextUtils.equals(constellation, "SY")) {
				result = context.getResources().getString(ProfileAppResources.StringResources.sy);
			}
			item.rightText = result;
			item.group = 2;
		} else if (TextUtils.equals(configKey, "profession")) {
			item.leftText = context.getResources().getString(ProfileAppResources.StringResources.profile_profession);
			item.rightText = getExtInfoValue(contactAccount.extSocialInfo, "profession");
			item.group = 3;
		} else if (TextUtils.equals(configKey, "income")) {
			item.leftText = context.getResources().getString(ProfileAppResources.StringResources.profile_income);
			String income = getExtInfoValue(contactAccount.extSocialInfo, "income");
			item.rightText = income;
			item.group = 3;
		} else if (TextUtils.equals(configKey, "interest")) {
			item.leftText = context.getResources().getString(ProfileAppResources.StringResources.profile_interest);
			item.rightText = getExtInfoValue(contactAccount.extSocialInfo, "interest");
			item.group = 3;
		} else if (TextUtils.equals(configKey, "from"))	 {
			item.leftText = context.getResources().getString(ProfileAppResources.StringResources.profile_from);
			// Friends show their own source; others show the recommendation record's source, or
			// null when there is none.
			item.rightText = contactAccount.isMyFriend() ?
                contactAccount.source : (context.recommendationFriend != null ? context.recommendationFriend.source : null);
			item.group = 3;
		}
		item.configKey = configKey;
		// A row is listed only with non-empty text or a non-zero icon.
		if (!TextUtils.isEmpty(item.rightText) || item.rightIconId != 0) {
            item.isAddToList = true;
        } else {
            item.isAddToList = false;
        }
		return item;
	}

    private static String getAccountDisplayText(ProfileActivity context, ContactAccount contactAccount) {
        // Shows "***" until the activity reports the account as loaded, then shows the contact's
        // account field.
        return context.isAccountLoaded() ? contactAccount.account : "***";
    }
	
	
	
	/**
	 * Returns null when jsonStr is null or empty, or when it fails to parse (the error is logged).
	 * For valid JSON, optString gives "" for a missing key, so either way the row ends up
	 * unlisted.
	 */
	public static String getExtInfoValue(String jsonStr, String key) {
		String result = null;
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				JSONObject jo = new JSONObject(jsonStr);
				result = jo.optString(key);
			} catch (Exception e) {
				SocialLogger.error("pfap_", e);
			}
		}
		return result;
	}
	
	
	/**
	 * Menus come from ProfileAppConfigUtil for this user and source, and a null list is returned
	 * as null. Types 1 to 3 get fixed names and icons and lose their action. Every other type is
	 * reset to 0 and, if it has an action, gets identity parameters appended.
	 */
	public static List<ProfileMenuModel> buildMenuItems(ProfileActivity activity, String source, String userId) {
		List<ProfileMenuModel> menuList = ProfileAppConfigUtil.getMenus(userId, source);
		if (menuList != null) {
			for (ProfileMenuModel m : menuList) {
				switch (m.menuType) {
				case 1:
					m.menuName = activity.getString(ProfileAppResources.StringResources.profile_menu_transfer);
					m.menuIconDrawableId = ProfileAppResources.DrawableResources.profile_menu_transfer_selector;
					m.action = null;
					break;
				case 2:
					m.menuName = activity.getString(ProfileAppResources.StringResources.profile_menu_send_message);
					m.menuIconDrawableId = ProfileAppResources.DrawableResources.profile_menu_custom_btn_selector;
					m.action = null;
					break;
				case 3:
					m.menuName = activity.getString(ProfileAppResources.StringResources.profile_add_friend);
					m.menuIconDrawableId = ProfileAppResources.DrawableResources.profile_menu_custom_btn_selector;
					m.action = null;
					break;
				default:
					m.menuType = 0;
					if (m.action != null) {
						StringBuilder sb = new StringBuilder(m.action);
						// Worked example: action "a?x=1" with descriptors uid, lid and type for a
						// friend becomes "a?x=1&uid=<userId>&lid=<loginId>&type=1", and a
						// non-friend gets type=5. Values are appended as they are, with no URL
						// encoding.
						sb.append("&").append(m.userIdDesc).append("=").append(activity.userId).append("&")
								.append(m.loginIdDesc).append("=").append(activity.loginId).append("&")
								.append(m.userTypeDesc).append("=").append(activity.contactAccount.isMyFriend() ? "1" : "5");
						m.action = sb.toString();
					}
					// A configured name equal to that literal is replaced with the localized
					// private-message entry string.
					if (TextUtils.equals("私信", m.menuName)) {
						m.menuName = activity.getString(ProfileAppResources.StringResources.private_msg_entry);
					}
					break;
				}
			}
		}
		return menuList;
	}
	
	/**
	 * 删除联系人相关的本地数据
	 */
	public static void deleteContactData(String userId) {
		// The recent-session key is the user id prefixed with "1_", e.g. "1_123" for user 123.
		// Removes the recent session, all chat messages, the cached account and the recommendation
		// entry, blanks the ext setting JSON, and clears the friend-request state through the
		// contact service.
		String sessionId = "1_" + userId;
		UserIndependentCache.getCacheObj( RecentSessionDaoOp.class ).deleteRecentSession(sessionId);
		UserIndependentCache.getCacheObj( ChatMsgDaoOp.class , userId).deleteAllMsgs();
		
		UserIndependentCache.getCacheObj( AliAccountDaoOp.class ).deleteAccountById(userId);
		ContactExtInfoDaoOp contactExtInfoDaoOp = UserIndependentCache.getCacheObj( ContactExtInfoDaoOp.class );
		contactExtInfoDaoOp.updateCertainContactExtStatus( userId , "extSettingInfoJsonStr" , "");

		RecommendationFriendDaoOp dao = UserIndependentCache.getCacheObj( RecommendationFriendDaoOp.class );
		List<String> delIds = new ArrayList<String>(1);
		delIds.add(userId);
		dao.deleteFriendsAndUpdateRecent(delIds);
		SocialSdkContactService contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
		contactService.clearFriendRequestState(userId);
	}
	
    /**
     * Read-modify-write of the contact's ext setting JSON, which keeps other keys and overwrites
     * this one; e.g. {"a":"1"} with key b and value 2 becomes {"a":"1","b":"2"}. A missing record
     * is created for userId. Malformed stored JSON throws, is logged, and nothing is saved.
     */
    public static void saveExtSettingInfo(String userId, String key, String value) {
        ContactExtInfoDaoOp dao = UserIndependentCache.getCacheObj(ContactExtInfoDaoOp.class);
        ContactExtInfo extInfo = dao.getContactExtInfoById(userId);

        try {
            JSONObject jsonObj = null;
            
            if ( extInfo != null ) {
                String extSettingInfoJsonStr = extInfo.extSettingInfoJsonStr;
                if ( !TextUtils.isEmpty(extSettingInfoJsonStr) ) {
                    jsonObj = new JSONObject(extSettingInfoJsonStr);
                } else {
                    jsonObj = new JSONObject();
                }
            } else { //新的设置在这里初始化下
                extInfo = new ContactExtInfo();
                extInfo.userId = userId;
                jsonObj = new JSONObject();
            }
            
            jsonObj.put(key, value);
            extInfo.extSettingInfoJsonStr = jsonObj.toString();
            
            dao.createOrUpdateContactExtInfo( extInfo );
        } catch (Exception e) {
            SocialLogger.error("pfap_", e);
        }
        
    }
	
}
