/*
 * Works out which profile info fields and which menu entries to show for a user type. It reads
 * remote config from SocialConfigManager and falls back to hard-coded defaults.
 * getProfileShowInfoList reads a comma-separated string keyed by user type. getMenus reads nested
 * JSON keyed first by menu source and then by user type, and builds ProfileMenuModel objects from
 * it. Every path that finds no usable config, or that throws while reading or parsing, ends in the
 * private default builders, so parse failures never reach callers.
 */
package com.alipay.android.phone.wallet.profileapp.helper;

import android.text.TextUtils;

import com.alipay.android.phone.wallet.profileapp.model.ProfileMenuModel;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProfileAppConfigUtil
{
  /**
   * Returns the configured field keys in config order; for example, a value of "account,nickName"
   * yields [account, nickName]. split keeps any surrounding spaces. Arrays.asList wraps the array
   * in a fixed-size list, so callers cannot add or remove entries, while the default path returns
   * a growable ArrayList.
   */
  public static List<String> getProfileShowInfoList(String userType)
  {
    List<String> infoList;
    try
    {
      SocialConfigManager mSocialConfigManager = SocialConfigManager.getInstance();
      String mShowInfoStr = mSocialConfigManager.getString("PROFILE_INFO_LIST_CONFIG", userType, "");
      SocialLogger.info("pfap__ProfileAppConfigUtil" + "SCM", "PROFILE_INFO_LIST_CONFIG>" + userType + " :" + mShowInfoStr);
      // An empty value, which is also the fallback passed in for this lookup, selects the defaults
      // for this user type.
      if (TextUtils.isEmpty(mShowInfoStr))
      {
        infoList = getDefaultShowInfoList(userType);
      }
      else
      {
        String[] infoArray = mShowInfoStr.split(",");
        infoList = Arrays.asList(infoArray);
      }
    }
    catch (Exception e)
    {
      // Any failure while reading config falls back to the defaults instead of propagating.
      SocialLogger.warn("pfap__ProfileAppConfigUtil", "getProfleShowInfoList Exception");
      infoList = getDefaultShowInfoList(userType);
    }
    return infoList;
  }
  
  /**
   * The config is an object keyed by menu source; each source holds an object keyed by user type,
   * whose value is a JSON array of menu items. For example, with menuSource "chat" and config
   * {"default":{"friend":[{"type":1,"name":"A"}]}}, the chat lookup is empty, so the "default"
   * entry is used. userType "friend" then yields one menu with menuType 1, menuName "A" and empty
   * strings for the other text fields.
   */
  public static List<ProfileMenuModel> getMenus(String userType, String menuSource)
  {
    List<ProfileMenuModel> result;
    try
    {
      SocialConfigManager mSocialConfigManager = SocialConfigManager.getInstance();
      JSONObject json = mSocialConfigManager.getJSONObject("PROFILE_MENU_CONFIG_V2");
      SocialLogger.info("pfap__ProfileAppConfigUtil" + "SCM", "PROFILE_MENU_CONFIG_V2 : " + json);
      String json_string;
      if (json == null)
      {
        result = getDefaultMenus(userType);
      }
      else
      {
        if (TextUtils.isEmpty(menuSource)) {
          menuSource = "default";
        }
        // optString gives the value's JSON text even when it is a nested object rather than a
        // string, which is why it can be re-parsed below; a missing key gives "".
        json_string = json.optString(menuSource);
        if (TextUtils.isEmpty(json_string))
        {
          SocialLogger.warn("pfap__ProfileAppConfigUtil", "没有 " + menuSource + "来源的配置，走默认配置");
          // This returns early and skips the shared return below: with neither the source nor
          // "default" configured, the hard-coded menus are used.
          if (TextUtils.isEmpty(json.optString("default"))) {
            return getDefaultMenus(userType);
          }
          json_string = json.optString("default");
        }
        // Malformed JSON here or at the array parse throws JSONException, which the catch turns
        // into the default menus.
        JSONObject root = new JSONObject(json_string);
        json_string = root.optString(userType);
        if (TextUtils.isEmpty(json_string))
        {
          SocialLogger.warn("pfap__ProfileAppConfigUtil", "没有 " + userType + "账户类型的配置，走默认配置");
          result = getDefaultMenus(userType);
        }
        else
        {
          JSONArray list = new JSONArray(json_string);
          result = new ArrayList();
          // Items keep config order. Missing text fields read as "" and a missing type reads as 0.
          for (int x = 0; x < list.length(); x++)
          {
            // getJSONObject throws if an element is not an object, so the whole list is dropped in
            // favour of the defaults.
            JSONObject item = list.getJSONObject(x);
            ProfileMenuModel menu = new ProfileMenuModel();
            menu.action = item.optString("action");
            menu.menuName = item.optString("name");
            menu.menuType = item.optInt("type");
            menu.userIdDesc = item.optString("userIdDesc");
            menu.loginIdDesc = item.optString("loginIdDesc");
            menu.userTypeDesc = item.optString("userTypeDesc");
            result.add(menu);
          }
        }
      }
    }
    catch (Exception e)
    {
      SocialLogger.warn("pfap__ProfileAppConfigUtil", "getMenus Exception,Maybe no " + menuSource + " config");
      result = getDefaultMenus(userType);
    }
    return result;
  }
  
  /**
   * Hard-coded field keys per user type, compared case-sensitively. friend and stranger get the
   * self list plus "from". The enterprise types get a shorter list, with "from" added for
   * friend_enterprise and stranger_enterprise. Any other value, including null, gives an empty
   * mutable list.
   */
  private static List<String> getDefaultShowInfoList(String userType)
  {
    List<String> showList = new ArrayList();
    if (TextUtils.equals(userType, "self"))
    {
      showList.add("account");
      showList.add("realName");
      showList.add("groupNickName");
      showList.add("nickName");
      showList.add("sesameCredit");
      showList.add("area");
      showList.add("age");
      showList.add("height");
      showList.add("weight");
      showList.add("constellation");
      showList.add("profession");
      showList.add("income");
      showList.add("interest");
    }
    else if (TextUtils.equals(userType, "friend"))
    {
      showList.add("account");
      showList.add("realName");
      showList.add("groupNickName");
      showList.add("nickName");
      showList.add("sesameCredit");
      showList.add("area");
      showList.add("age");
      showList.add("height");
      showList.add("weight");
      showList.add("constellation");
      showList.add("profession");
      showList.add("income");
      showList.add("interest");
      showList.add("from");
    }
    else if (TextUtils.equals(userType, "stranger"))
    {
      showList.add("account");
      showList.add("realName");
      showList.add("groupNickName");
      showList.add("nickName");
      showList.add("sesameCredit");
      showList.add("area");
      showList.add("age");
      showList.add("height");
      showList.add("weight");
      showList.add("constellation");
      showList.add("profession");
      showList.add("income");
      showList.add("interest");
      showList.add("from");
    }
    else if (TextUtils.equals(userType, "self_enterprise"))
    {
      showList.add("account");
      showList.add("realName");
      showList.add("groupNickName");
      showList.add("sesameCredit");
    }
    else if (TextUtils.equals(userType, "friend_enterprise"))
    {
      showList.add("account");
      showList.add("realName");
      showList.add("groupNickName");
      showList.add("sesameCredit");
      showList.add("from");
    }
    else if (TextUtils.equals(userType, "stranger_enterprise"))
    {
      showList.add("account");
      showList.add("realName");
      showList.add("groupNickName");
      showList.add("sesameCredit");
      showList.add("from");
    }
    return showList;
  }
  
  /**
   * Returns null when userType is null or empty, and an empty list for unmatched types such as
   * "self". Matching here ignores case. Friend types get menu types 1 and 2, stranger types get 1
   * and 3, and the other menu fields are left unset.
   */
  private static List<ProfileMenuModel> getDefaultMenus(String userType)
  {
    if (TextUtils.isEmpty(userType)) {
      return null;
    }
    List<ProfileMenuModel> menuModelList = new ArrayList();
    if ((userType.equalsIgnoreCase("friend")) || (userType.equalsIgnoreCase("friend_enterprise")))
    {
      ProfileMenuModel menu1 = new ProfileMenuModel();
      menu1.menuType = 1;
      menuModelList.add(menu1);
      
      ProfileMenuModel menu2 = new ProfileMenuModel();
      menu2.menuType = 2;
      menuModelList.add(menu2);
    }
    else if ((userType.equalsIgnoreCase("stranger")) || (userType.equalsIgnoreCase("stranger_enterprise")))
    {
      ProfileMenuModel menu1 = new ProfileMenuModel();
      menu1.menuType = 1;
      menuModelList.add(menu1);
      
      ProfileMenuModel menu2 = new ProfileMenuModel();
      menu2.menuType = 3;
      menuModelList.add(menu2);
    }
    return menuModelList;
  }
}
