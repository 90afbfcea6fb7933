/*
 * Turns caller Bundles from the contact-selection service into the argument Bundles that the
 * select templates read, then launches a template. Each entry method renames caller keys such as
 * title, withMe, multiMax, dataType and extra_origin_user into prefixed keys. It also picks a
 * template_id and template_type, adds header rows built from bit masks or tag lists, and fills
 * max_selection from the caller or from SocialConfigManager. Each path that does not return early
 * ends in startSelectComponent, which creates a SelectSession keyed on the callback, writes its
 * session_id into the args and starts the template built from them. Public methods wrap
 * NextOperationCallback or NextOpWithActionCallback in adapter callbacks, while
 * selectContactCommon dispatches string-named modes to private builders that edit the caller's
 * Bundle in place.
 */
package com.alipay.mobile.socialcontactsdk.contact.select;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.select.OriginSelectedItem;
import com.alipay.mobile.personalbase.select.SelectCallback;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.select.page.header.HeaderItem;
import com.alipay.mobile.socialcontactsdk.contact.select.session.SelectSession;
import com.alipay.mobile.socialcontactsdk.contact.select.template.BaseSelectTemplate;
import com.alipay.mobile.socialcontactsdk.contact.select.template.TemplateFactory;
import com.alipay.mobile.socialcontactsdk.contact.util.LogAgentUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds only static entry points and two helpers: the group-creation cap lookup and the header
 * builder from a bit mask.
 */
public final class SelectEntryHelper implements SelectConstants {
    /**
     * Static hook passed to every PatchProxy.proxy call below. Each method returns the proxy
     * result, or returns at once, when isSupported is true, so the code after each guard runs only
     * when the proxy declines the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * 根据业务类型，读取配置获取建群成员的最大限制，业务类型在跳过列表中时返回 -1
	 */
	private static int getCreateGroupSelectMaxSize(String bizType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bizType}, null, changeQuickRedirect, true, "getCreateGroupSelectMaxSize(java.lang.String)", new Class[]{String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
		// Default cap, used whenever the config is absent, cannot be read or gives no positive
		// limit.
		int max = 50;
		boolean filter = false;
		try {
			JSONObject config = SocialConfigManager.getInstance().getJSONObject("SOCIAL_GROUP");
			if (config != null) {
                SocialLogger.info("SocialSdk_Sdk_SCM", "SOCIAL_GROUP = " + config.toString());
				// optInt yields 0 when create_limit is missing or not numeric, and the check below
				// turns that 0 into 50.
				max = config.optInt("create_limit");
				// skip_alert is read as text and reparsed with fastjson so the lookup can use
				// JSONArray.contains. That compares by equals, so bizType "0" matches only a
				// string element "0", not the number 0.
				JSONArray skip = JSON.parseArray(config.optString("skip_alert"));
				if (skip != null && skip.contains(bizType)) {
					filter = true;
				}

			}
		} catch (Exception e) {
			// Any failure while reading or parsing the config drops both the limit and the skip
			// match, so the method then returns 50.
			filter = false;
			max = 50;
		}
		// Example: a create_limit of 0 or -5 becomes 50, while 200 stays 200.
		if (max <= 0) {
			max = 50;
		}
		// Applied after the clamp, so a listed bizType returns 0xFFFFFFFF, which is -1 as an int,
		// whatever create_limit says.
		if (filter) {
			max = 0xFFFFFFFF;
		}
		return max;
	}

    /**
     * drawerType is a bit mask. Bits 0x1, 0x10 and 0x100 each add one HeaderItem, always in that
     * order, with 1, 2 and 4 as the third constructor argument. Example: 273 is 0x111, so all
     * three rows appear; 1 gives only the group-chat row; 0 gives an empty list, never null.
     */
    private static ArrayList<HeaderItem> getHeadersByDrawer(int drawerType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(drawerType)}, null, changeQuickRedirect, true, "getHeadersByDrawer(int)", new Class[]{Integer.TYPE}, ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList<HeaderItem>) proxyResult.result;
        }
        // A capacity of 3 matches the most rows the mask can produce.
        ArrayList<HeaderItem> headers = new ArrayList<>(3);
        if ((drawerType & 1) > 0) {
            headers.add(new HeaderItem(R.string.text_select_chatroom, 0, 1));
        }
        if ((drawerType & 0x10) > 0) {
            headers.add(new HeaderItem(R.string.face_to_face, 0, 2));
        }
        if ((drawerType & 0x100) > 0) {
            headers.add(new HeaderItem(R.string.send_qrcode_to_found_group, 0, 4));
        }
        return headers;
    }

	/**
	 * 联系人单选
	 *
	 * @param data
	 * @param callback
	 */
    public static void selectSingleAccount(Bundle data, NextOperationCallback callback) {
        // A null data becomes an empty Bundle, so every read below falls back to its default. Keys
        // are renamed on the way: title becomes c_title, activity_flag becomes activity_flags,
        // withMe becomes select_with_me and modal becomes start_activity_with_anim.
        if (PatchProxy.proxy(new Object[]{data, callback}, null, changeQuickRedirect, true, "selectSingleAccount(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.NextOperationCallback)", new Class[]{Bundle.class, NextOperationCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (data == null) {
            data = new Bundle();
        }
        Bundle args = new Bundle();
        args.putString("template_id", "c");
        args.putInt("template_type", 1);
        if (data.containsKey("title")) {
            args.putString("c_title", data.getString("title"));
        }
        if (data.containsKey("caller_source")) {
            args.putString("caller_source", data.getString("caller_source"));
        }
        args.putBoolean("cancel_on_back_pressed", true);
        args.putInt("activity_flags", data.getInt("activity_flag", 0));
        args.putBoolean("select_with_me", data.getBoolean("withMe", false));
        args.putBoolean("start_activity_with_anim", data.getBoolean("modal", false));
        // CallbackWrapper adapts the NextOperationCallback to the SelectCallback that the session
        // stores.
        startSelectComponent(args, new CallbackWrapper(callback));
    }

	/**
	 * 从最近联系人和联系人列表中单选
	 *
	 * @param data
	 * @param callback
	 */
    public static void selectSingleRecentAccount(Bundle data, NextOperationCallback callback) {
        if (PatchProxy.proxy(new Object[]{data, callback}, null, changeQuickRedirect, true, "selectSingleRecentAccount(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.NextOperationCallback)", new Class[]{Bundle.class, NextOperationCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null Bundle is replaced by one with recent=true, so a missing argument takes the
        // recent-contacts path below, not the plain single-select one.
        if (data == null) {
            data = new Bundle();
            data.putBoolean("recent", true);
        }
        // Any caller Bundle without recent=true, including an empty one, goes unchanged to
        // selectSingleAccount, and this method ends there.
        if (!data.getBoolean("recent", false)) {
            selectSingleAccount(data, callback);
            return;
        }
        Bundle args = new Bundle();
        args.putString("template_id", "rc");
        args.putInt("template_type", 1);
        if (data.containsKey("caller_source")) {
            args.putString("caller_source", data.getString("caller_source"));
        }
        if (data.containsKey("title")) {
            args.putString("r_title", data.getString("title"));
        }
        // The header row is present by default; show_contact_list=false leaves out r_header. The
        // label is contact_list_name when it is non-empty, otherwise the open_contact_list string.
        // Both cases use the recent_more icon and 32.
        if (data.getBoolean("show_contact_list", true)) {
            ArrayList<HeaderItem> headerItems = new ArrayList<HeaderItem>(1);
            String contactListName = data.getString("contact_list_name", "");
            if (TextUtils.isEmpty(contactListName)) {
                headerItems.add(new HeaderItem(R.string.open_contact_list,
                        com.alipay.mobile.socialcommonsdk.R.drawable.recent_more, 32));
            } else {
                headerItems.add(new HeaderItem(contactListName, com.alipay.mobile.socialcommonsdk.R.drawable.recent_more, 32));
            }
            args.putSerializable("r_header", headerItems);
        }
        args.putBoolean("cancel_on_back_pressed", true);
        args.putInt("r_data_source", 2);
        args.putInt("activity_flags", data.getInt("activity_flag", 0));
        args.putBoolean("select_with_me", data.getBoolean("withMe", false));
        args.putBoolean("start_activity_with_anim", data.getBoolean("modal", false));
        startSelectComponent(args, new CallbackWrapper(callback));
    }

	/**
	 * 联系人多选
	 *
	 * @param data
	 * @param callback
	 */
    public static void selectMultiAccount(Bundle data, NextOperationCallback callback) {
        if (PatchProxy.proxy(new Object[]{data, callback}, null, changeQuickRedirect, true, "selectMultiAccount(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.NextOperationCallback)", new Class[]{Bundle.class, NextOperationCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (data == null) {
            data = new Bundle();
        }
        Bundle args = new Bundle();
        // Only type "multi_add_group" switches to the "cg" template with an extra header row coded
        // 8. Every other or missing type uses "c". Both use template_type 3.
        if (TextUtils.equals("multi_add_group", data.getString("type"))) {
            args.putString("template_id", "cg");
            args.putInt("template_type", 3);
            ArrayList<HeaderItem> headers = new ArrayList<HeaderItem>(1);
            headers.add(new HeaderItem(R.string.add_labelmeb_fromgroup, 0, 8));
            args.putSerializable("c_header", headers);
        } else {
            args.putString("template_id", "c");
            args.putInt("template_type", 3);
        }
        // -1 means multiMax was not given, and then social_multimax from SocialConfigManager
        // (default 50) is used. Any other caller value, including 0, passes through unchanged.
        int multiMax = data.getInt("multiMax", -1);
        if (multiMax == -1) {
            multiMax = SocialConfigManager.getInstance().getInt("social_multimax", 50);
            SocialLogger.info("SocialSdk_Sdk_SCM", "social_multimax = " + multiMax);
        }
        args.putInt("max_selection", multiMax);
        if (data.containsKey("title")) {
            args.putString("c_title", data.getString("title"));
        }
        // getBoolean with no default yields false when withMe is absent.
        args.putBoolean("select_with_me", data.getBoolean("withMe"));
        args.putInt("over_max_tip_type", data.getInt("selectionOverMaxTipType", 0));
        if (data.containsKey("multiMaxText")) {
            args.putString("over_max_tip_text", data.getString("multiMaxText"));
        }
        args.putBoolean("c_select_none", data.getBoolean("selectNone"));
        // extra_origin_user is cast to List, so it must be one. convertContactList turns it into
        // the origin_selected_ext entries, with canCancelOriginal (false when absent) passed
        // along.
        Serializable originUserList = data.getSerializable("extra_origin_user");
        if (originUserList != null) {
            args.putSerializable("origin_selected_ext",
                    OriginSelectedItem.convertContactList((List) originUserList,
                            data.getBoolean("canCancelOriginal")));
        }
        // The banner is driven by selectOverMaxTipsType, a different key from
        // selectionOverMaxTipType above. Only the value 2 adds contact_show_banner_count (default
        // 0) and reuses multiMaxText as the banner text.
        if (data.getInt("selectOverMaxTipsType") == 2) {
            args.putInt("contact_show_banner_count", data.getInt("selectionTipsCount", 0));
            args.putString("contact_show_banner_text", data.getString("multiMaxText"));
        }
        startSelectComponent(args, new CallbackWrapper(callback));
    }

	/**
	 * 从与好友以及群聊中多选
	 *
	 * @param data
	 * @param callback
	 */
    public static void selectMultiCombinedWithRecent(Bundle data,
			NextOpWithActionCallback callback) {
        if (PatchProxy.proxy(new Object[]{data, callback}, null, changeQuickRedirect, true, "selectMultiCombinedWithRecent(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback)", new Class[]{Bundle.class, NextOpWithActionCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (data == null) {
            data = new Bundle();
        }
        // Logs caller_source before any argument is built, even when it is null.
        LogAgentUtil.UC_HB_2016_33(data.getString("caller_source"));

        Bundle args = new Bundle();
        args.putString("template_id", "rcg");
        args.putInt("template_type", 2);
        // Contacts can be multi-selected, while groups stay single-select on this path.
        args.putBoolean("c_multi_select", true);
        args.putBoolean("g_multi_select", false);
        String dataType = data.getString("dataType");
        // dataType maps to c_data_source: "onlyFriend" gives 2, "withKnownMobile" gives 1, and
        // anything else, null included, gives 0.
        if (TextUtils.equals(dataType, "onlyFriend")) {
            args.putInt("c_data_source", 2);
        } else if (TextUtils.equals(dataType, "withKnownMobile")) {
            args.putInt("c_data_source", 1);
        } else {
            args.putInt("c_data_source", 0);
        }
        // One title feeds both the recent page (r_title) and the contact page (c_title).
        if (data.containsKey("title")) {
            args.putString("r_title", data.getString("title"));
            args.putString("c_title", data.getString("title"));
        }
        // The recent page always gets one header row, with code 64 and the recent_more icon.
        ArrayList<HeaderItem> headerItems = new ArrayList<HeaderItem>(1);
        headerItems.add(new HeaderItem(R.string.text_share_new_conversation,
                com.alipay.mobile.socialcommonsdk.R.drawable.recent_more, 64));
        args.putSerializable("r_header", headerItems);
        // Only drawer_type exactly 1 adds a contact-page header, holding just the group-chat row.
        // Other values, such as 273, add nothing here.
        if (data.getInt("drawer_type", 0) == 1) {
            args.putSerializable("c_header", getHeadersByDrawer(1));
        }
        if (data.containsKey("caller_source")) {
            args.putString("caller_source", data.getString("caller_source"));
        }
        args.putBoolean("select_with_me", data.getBoolean("withMe", false));
        // The config default is looked up on every call, even when the caller gives multiMax,
        // because it is evaluated as an argument to getInt.
        args.putInt("max_selection",
                data.getInt("multiMax", SocialConfigManager.getInstance().getInt("social_multimax", 50)));
        if (data.containsKey("multiMaxText")) {
            args.putString("over_max_tip_text", data.getString("multiMaxText"));
        }
        args.putBoolean("callback_on_top", true);
        args.putBoolean("callback_in_bg", true);
        // ActionCallbackWrapper adapts the NextOpWithActionCallback to a SelectCallback.
        SelectCallback callbackWrapper = new ActionCallbackWrapper(callback);
        startSelectComponent(args, callbackWrapper);
    }

	/**
	 * 建群入口，只允许选择联系人与群
	 *
	 * @param data
	 * @param callback
	 */
	public static void setupChatRoomFromCombined(Bundle data, NextOpWithActionCallback callback) {
        if (PatchProxy.proxy(new Object[]{data, callback}, null, changeQuickRedirect, true, "setupChatRoomFromCombined(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback)", new Class[]{Bundle.class, NextOpWithActionCallback.class}, Void.TYPE).isSupported) {
            return;
        }
		if (data == null) {
			data = new Bundle();
		}

		Bundle args = new Bundle();
		args.putString("template_id", "cg");
		// Group-creation entry: the "cg" template with template_type 0; dataType maps to
		// c_data_source as in the other combined paths.
		args.putInt("template_type", 0);
		String dataType = data.getString("dataType");
		if (TextUtils.equals(dataType, "onlyFriend")) {
			args.putInt("c_data_source", 2);
		} else if (TextUtils.equals(dataType, "withKnownMobile")) {
			args.putInt("c_data_source", 1);
		} else {
			args.putInt("c_data_source", 0);
		}

		if (data.containsKey("title")) {
			args.putString("c_title", data.getString("title"));
		}

		// need_show_header defaults to true; only an explicit false leaves out c_header.
		if (data.getBoolean("need_show_header", true)) {
			// 群聊、面对面、二维码三个入口
			args.putSerializable("c_header", getHeadersByDrawer(273));
		}
		// caller_source is fixed here, so any caller_source in data is ignored.
		args.putString("caller_source", "by_group_batch");

		// The cap is the group-creation limit for bizType "0", so a skip_alert list containing "0"
		// makes it -1.
		args.putInt("max_selection", getCreateGroupSelectMaxSize("0"));

        // Preselected users are converted just as in selectMultiAccount; unlike setUpNewChatRoom,
        // they do not lower the cap.
        Serializable originUserList = data.getSerializable("extra_origin_user");
        if(originUserList != null) {
            args.putSerializable("origin_selected_ext",
                    OriginSelectedItem.convertContactList((List) originUserList,
                            data.getBoolean("canCancelOriginal")));
        }
		
		SelectCallback callbackWrapper = new ActionCallbackWrapper(callback);
		startSelectComponent(args, callbackWrapper);
	}

	public static void setUpNewChatRoom(Bundle data, NextOperationCallback callback) {
        if (PatchProxy.proxy(new Object[]{data, callback}, null, changeQuickRedirect, true, "setUpNewChatRoom(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.NextOperationCallback)", new Class[]{Bundle.class, NextOperationCallback.class}, Void.TYPE).isSupported) {
            return;
        }
		if (data == null) {
			data = new Bundle();
		}

		Bundle args = new Bundle();
		args.putString("template_id", "cg");

		// extra_handle_type picks the template_type and header. 2 (the default) gives type 0 with
		// all three rows from mask 273; 4 gives type 1 with only the group-chat row; 0 gives type
		// 1 with no header; 1 gives type 2 with no header. Any other value puts no template_type.
		int handleType = data.getInt("extra_handle_type", 2);
		if (handleType == 2) {
			args.putInt("template_type", 0);
			args.putSerializable("c_header", getHeadersByDrawer(273));
		} else if (handleType == 4) {
			args.putInt("template_type", 1);
			args.putSerializable("c_header", getHeadersByDrawer(1));
		} else if (handleType == 0) {
			args.putInt("template_type", 1);
		} else if (handleType == 1) {
			args.putInt("template_type", 2);
		}

		// biz_type defaults to "0". It is forwarded and also used for the cap lookup below.
		String bizType = data.getString("biz_type", "0");
		args.putString("biz_type", bizType);

		// Counts the preselected users so that the cap below leaves room for them.
		int selectorSelectedNum = 0;
        Serializable originUserList = data.getSerializable("extra_origin_user");
		if (originUserList != null) {
            List originList = (List) originUserList;
            args.putSerializable("origin_selected_ext", OriginSelectedItem.convertContactList(
                    originList, data.getBoolean("canCancelOriginal")));
            selectorSelectedNum = originList.size();
		}

		// Example: a create_limit of 50 and three extra_origin_user entries give a max_selection
		// of 47.
		int max = getCreateGroupSelectMaxSize(bizType);
		args.putInt("max_selection", max - selectorSelectedNum);
		
		// Both strings share one try block, and each getString default is evaluated before the
		// put. So if the bundle's resources cannot be loaded, neither the tip text nor c_title is
		// put, even when the caller supplied them.
		try {
			Resources resources = AlipayApplication.getInstance().getBundleContext()
					.getResourcesByBundle("android-phone-wallet-socialcontactsdk");
			args.putString("over_max_tip_text", 
					data.getString("multiMaxText", resources.getString(R.string.select_create_group_default_max_tips)));
			
			args.putString("c_title", 
					data.getString("title", resources.getString(R.string.select_title_text)));
		} catch (Exception e) {
			SocialLogger.error("select", "选人组件获取String资源失败");
		}

		// This path reads with_me, not withMe, and defaults over_max_tip_type to 1 rather than 0.
		args.putBoolean("select_with_me", data.getBoolean("with_me", false));
		args.putInt("over_max_tip_type", data.getInt("selectionOverMaxTipType", 1));
        args.putBoolean("c_select_none", data.getBoolean("selectNone"));
		args.putBoolean("c_multi_select", true);
		// Contacts are always multi-select from data source 2 here, whatever the caller passes.
		args.putInt("c_data_source", 2);
		// CreateGroupCallbackWrapper receives the caller's data as well as the callback.
		SelectCallback callbackWrapper = new CreateGroupCallbackWrapper(data, callback);
		startSelectComponent(args, callbackWrapper);
	}

    private static void selectFriendAndMobileOrGroupMember(Bundle data, SelectCallback callback) {
        if (PatchProxy.proxy(new Object[]{data, callback}, null, changeQuickRedirect, true, "selectFriendAndMobileOrGroupMember(android.os.Bundle,com.alipay.mobile.personalbase.select.SelectCallback)", new Class[]{Bundle.class, SelectCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Returns silently when either argument is null, so no component starts and the callback
        // never fires. From here on the caller's own Bundle is edited and used as the args.
        if (data == null || callback == null) {
            return;
        }

        data.putString("template_id", "cpgm");
        // contact_head_list must be a fastjson JSONArray; any other Serializable makes this cast
        // throw ClassCastException.
        JSONArray contactHeads = (JSONArray)data.getSerializable("contact_head_list");
        if(contactHeads != null && !contactHeads.isEmpty()) {
            ArrayList<HeaderItem> headerItems = new ArrayList<HeaderItem>(contactHeads.size());
            String headTag;
            // Tags map in list order: "chooseMobileContacts" adds the mobile-contact row (128) and
            // "chooseGroupMembers" adds the group-chat row (1). Unknown tags are skipped, and
            // duplicates add duplicate rows. Example:
            // ["chooseGroupMembers","x","chooseMobileContacts"] gives the group-chat row, then the
            // mobile-contact row.
            for(int i=0; i<contactHeads.size(); i++) {
                headTag = contactHeads.getString(i);
                if(TextUtils.equals("chooseMobileContacts", headTag)) {
                    headerItems.add(new HeaderItem(R.string.select_mobile_contact, 0, 128));
                } else if(TextUtils.equals("chooseGroupMembers", headTag)) {
                    headerItems.add(new HeaderItem(R.string.text_select_chatroom, 0, 1));
                }
            }
            data.putSerializable("c_header", headerItems);
        }
        // A caller-set max_selection, even 0 or negative, is kept. Only an absent key gets
        // social_multimax (default 50).
        if(!data.containsKey("max_selection")) {
            int max = SocialConfigManager.getInstance().getInt("social_multimax", 50);
            data.putInt("max_selection", max);
        }
        // Overwrites any caller c_data_source with 2.
        data.putInt("c_data_source", 2);
        data.putBoolean("m_with_index", true);
        data.putBoolean("m_with_search", true);
        startSelectComponent(data, callback);
    }

    private static void selectRelationFriendAndMobileOrGroupMember(Bundle data, SelectCallback callback) {
        if (PatchProxy.proxy(new Object[]{data, callback}, null, changeQuickRedirect, true, "selectRelationFriendAndMobileOrGroupMember(android.os.Bundle,com.alipay.mobile.personalbase.select.SelectCallback)", new Class[]{Bundle.class, SelectCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (data == null || callback == null) {
            return;
        }

        // Same header and cap handling as selectFriendAndMobileOrGroupMember, but with the
        // "cpgm_biz" template and without forcing c_data_source, so a caller value survives.
        data.putString("template_id", "cpgm_biz");
        JSONArray contactHeads = (JSONArray)data.getSerializable("contact_head_list");
        if(contactHeads != null && !contactHeads.isEmpty()) {
            ArrayList<HeaderItem> headerItems = new ArrayList<HeaderItem>(contactHeads.size());
            String headTag;
            for(int i=0; i<contactHeads.size(); i++) {
                headTag = contactHeads.getString(i);
                if(TextUtils.equals("chooseMobileContacts", headTag)) {
                    headerItems.add(new HeaderItem(R.string.select_mobile_contact, 0, 128));
                } else if(TextUtils.equals("chooseGroupMembers", headTag)) {
                    headerItems.add(new HeaderItem(R.string.text_select_chatroom, 0, 1));
                }
            }
            data.putSerializable("c_header", headerItems);
        }
        if(!data.containsKey("max_selection")) {
            int max = SocialConfigManager.getInstance().getInt("social_multimax", 50);
            data.putInt("max_selection", max);
        }
        data.putBoolean("m_with_index", true);
        data.putBoolean("m_with_search", true);
        startSelectComponent(data, callback);
    }

	/**
	 * 联系人与群多选或单选群，由 select_type 决定
	 */
    public static void selectCombinedMultiOrGroup(Bundle data,
			NextOpWithActionCallback callback) {
        if (PatchProxy.proxy(new Object[]{data, callback}, null, changeQuickRedirect, true, "selectCombinedMultiOrGroup(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback)", new Class[]{Bundle.class, NextOpWithActionCallback.class}, Void.TYPE).isSupported) {
            return;
        }

        if(data == null) {
            data = new Bundle();
        }
        // Logs caller_source even when it is null, before the args are built.
        LogAgentUtil.UC_HB_2016_33(data.getString("caller_source"));

		Bundle args = new Bundle();
		args.putString("template_id", "cg");
		// select_type defaults to 1, giving template_type 6; 2 and 5 both give 5. Any other value
		// puts no template_type, but still takes the group-creation cap branch below.
		int selectType = data.getInt("select_type", 1);
		if (selectType == 1) {
			args.putInt("template_type", 6);
		} else if (selectType == 2 || selectType == 5) {
			args.putInt("template_type", 5);
		}
        String dataType = data.getString("dataType");
		if (TextUtils.equals(dataType, "onlyFriend")) {
			args.putInt("c_data_source", 2);
		} else if (TextUtils.equals(dataType, "withKnownMobile")) {
			args.putInt("c_data_source", 1);
		} else {
			args.putInt("c_data_source", 0);
		}

		if (data.containsKey("title")) {
			args.putString("c_title", data.getString("title"));
		}
		// When drawer_type is present it is used directly as the header mask. Example: 17 (0x11)
		// gives the group-chat and face-to-face rows; 0 gives an empty header list.
		if (data.containsKey("drawer_type")) {
			args.putSerializable("c_header", getHeadersByDrawer(data.getInt("drawer_type", 0)));
		}
		if (data.containsKey("caller_source")) {
			args.putString("caller_source", data.getString("caller_source"));
		}
		args.putBoolean("select_with_me", data.getBoolean("withMe", false));
		// Every select_type other than 1 uses the group-creation cap for bizType "0"; type 1 uses
		// multiMax or, when it is -1, social_multimax.
		if (selectType != 1) {
			args.putInt("max_selection", getCreateGroupSelectMaxSize("0"));
		} else {
			int multiMax = data.getInt("multiMax", -1);
			if (multiMax == -1) {
				multiMax = SocialConfigManager.getInstance().getInt("social_multimax", 50);
				SocialLogger.info("SocialSdk_Sdk_SCM", "social_multimax = " + multiMax);
			}
			args.putInt("max_selection", multiMax);
		}
		if (data.containsKey("multiMaxText")) {
			args.putString("over_max_tip_text", data.getString("multiMaxText"));
		}
		args.putBoolean("callback_in_bg", true);

		SelectCallback callbackWrapper = new ActionCallbackWrapper(callback);
		startSelectComponent(args, callbackWrapper);
	}

	public static void selectFriendAndGroupMember(Bundle data, NextOperationCallback callback) {
        if (PatchProxy.proxy(new Object[]{data, callback}, null, changeQuickRedirect, true, "selectFriendAndGroupMember(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.NextOperationCallback)", new Class[]{Bundle.class, NextOperationCallback.class}, Void.TYPE).isSupported) {
            return;
        }
		if (data == null) {
			data = new Bundle();
		}

		Bundle args = new Bundle();
		// The "cgm" template with type 1 and one fixed group-chat header row.
		args.putString("template_id", "cgm");
		args.putInt("template_type", 1);
		ArrayList<HeaderItem> headers = new ArrayList<HeaderItem>(1);
		headers.add(new HeaderItem(R.string.text_select_chatroom, 0, 1));
		args.putSerializable("c_header", headers);
		if (data.containsKey("title")) {
			args.putString("c_title", data.getString("title"));
		}
        Serializable originUserList = data.getSerializable("extra_origin_user");
        if (originUserList != null) {
            args.putSerializable("origin_selected_ext", 
                    OriginSelectedItem.convertContactList((List) originUserList, 
                            data.getBoolean("canCancelOriginal")));
        }
        args.putInt("over_max_tip_type", data.getInt("selectionOverMaxTipType", 0));
		if (data.containsKey("multiMaxText")) {
			args.putString("over_max_tip_text", data.getString("multiMaxText"));
		}
		args.putBoolean("c_select_none", data.getBoolean("selectNone"));
		// -1 means no caller limit, so social_multimax (default 50) applies; any other value, 0
		// included, is kept.
		int multiMax = data.getInt("multiMax", -1);
        if (multiMax == -1) {
            multiMax = SocialConfigManager.getInstance().getInt("social_multimax", 50);
            SocialLogger.info("SocialSdk_Sdk_SCM", "social_multimax = " + multiMax);
        }
        args.putInt("max_selection", multiMax);
		args.putBoolean("select_with_me", data.getBoolean("withMe"));
		// The group-member page title and the select-all tip are forwarded only when their keys
		// exist.
		if(data.containsKey("groupMemberTitle")) {
		    args.putString("m_title", data.getString("groupMemberTitle"));
		}
		if(data.containsKey("groupMemberSelectAllTips")) {
		    args.putString("m_select_all_tips", data.getString("groupMemberSelectAllTips"));
		}
		CallbackWrapper callbackWrapper = new CallbackWrapper(callback);
		// Set before startSelectComponent, so the wrapper the session stores already carries the
		// flag.
		callbackWrapper.withGroupMember = true;
		startSelectComponent(args, callbackWrapper);
	}

	/**
	 * 从群聊中多选成员
	 *
	 * @param data
	 * @param callback
	 */
	public static void selectMultiMemberFromGroup(Bundle data, NextOperationCallback callback) {
        if (PatchProxy.proxy(new Object[]{data, callback}, null, changeQuickRedirect, true, "selectMultiMemberFromGroup(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.NextOperationCallback)", new Class[]{Bundle.class, NextOperationCallback.class}, Void.TYPE).isSupported) {
            return;
        }
		if (data == null) {
			data = new Bundle();
		}

		Bundle args = new Bundle();
		// with_index also turns on m_load_origin_in_group; without it, only m_with_index=false is
		// put.
		if (data.getBoolean("with_index", false)) {
			args.putBoolean("m_with_index", true);
			args.putBoolean("m_load_origin_in_group", true);
		} else {
			args.putBoolean("m_with_index", false);
		}
        // title takes precedence over groupMemberTitle, and an empty string counts as absent for
        // both.
        if(!TextUtils.isEmpty(data.getString("title"))) {
            args.putString("m_title", data.getString("title"));
        } else if(!TextUtils.isEmpty(data.getString("groupMemberTitle"))) {
            args.putString("m_title", data.getString("groupMemberTitle"));
        }
		if(!TextUtils.isEmpty(data.getString("group_id"))) {
		    args.putString("m_group_id", data.getString("group_id"));
		}
        if (!TextUtils.isEmpty(data.getString("generic_button_txt"))) {
            args.putString("m_generic_btn_text", data.getString("generic_button_txt"));
        }
		
		if(!TextUtils.isEmpty(data.getString("multiMaxText"))) {
		    args.putString("over_max_tip_text", data.getString("multiMaxText"));
		} 
		// getInt gives 0 when multiMax is absent, and then no max_selection is put at all, unlike
		// the other paths that fall back to social_multimax.
		if (data.getInt("multiMax") != 0) {
            args.putInt("max_selection", data.getInt("multiMax"));
		}

		if(data.getSerializable("group_member_accounts") != null) {
		    args.putSerializable("m_group_accounts", data.getSerializable("group_member_accounts"));
		}

		args.putBoolean("select_with_me", data.getBoolean("withMe",false));
		args.putBoolean("m_with_search", data.getBoolean("withSearch", true));
		args.putBoolean("m_multi_select", true);
		args.putBoolean("m_show_select_all", data.getBoolean("showSelectAll"));
		args.putBoolean("m_default_select_all", data.getBoolean("defaultSelectAll"));
		if (data.containsKey("only_use_extra_member_accounts")) {
		    args.putBoolean("only_use_extra_member_accounts", data.getBoolean("only_use_extra_member_accounts"));
		}
		// origin_selected_ext is built from extra_origin_user converted with false, followed by
		// extra_default_selected minus anything already in extra_origin_user, converted with true.
		// Example: origins [A,B] and defaults [B,C] yield A and B with false, then C with true.
		List originSelected = new ArrayList();
		ArrayList converOriginSelected = new ArrayList();
        List extraDefaultSelected = new ArrayList();
        if (data.getSerializable("extra_origin_user") != null) {
            originSelected = (List) data.getSerializable("extra_origin_user");
        }
        converOriginSelected.addAll(OriginSelectedItem.convertContactList(originSelected, false));
        if (data.getSerializable("extra_default_selected") != null) {
            extraDefaultSelected = (List) data.getSerializable("extra_default_selected");
        }
        // removeAll uses the elements' equals, so a default equal to an origin is dropped and no
        // account is listed twice.
        extraDefaultSelected.removeAll(originSelected);
        converOriginSelected.addAll(OriginSelectedItem.convertContactList(extraDefaultSelected, true));
        args.putSerializable("origin_selected_ext", converOriginSelected);
        // Put even when groupMemberSelectAllTips is absent, in which case the value is null.
        args.putString("m_select_all_tips", data.getString("groupMemberSelectAllTips"));
		CallbackWrapper callbackWrapper = new CallbackWrapper(callback);
		// template_id is set last; it only has to be in args before startSelectComponent hands
		// them to TemplateFactory.
		args.putString("template_id", "m");
		startSelectComponent(args, callbackWrapper);
	}

	/**
	 * 从群聊中单选一个成员
	 *
	 * @param data
	 * @param callback
	 */
	public static void selectSingleMemberFromGroup(Bundle data, NextOperationCallback callback) {
        if (PatchProxy.proxy(new Object[]{data, callback}, null, changeQuickRedirect, true, "selectSingleMemberFromGroup(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.NextOperationCallback)", new Class[]{Bundle.class, NextOperationCallback.class}, Void.TYPE).isSupported) {
            return;
        }
		if (data == null) {
			data = new Bundle();
		}
		Bundle args = new Bundle();
        if (!TextUtils.isEmpty(data.getString("group_id"))) {
            args.putString("m_group_id", data.getString("group_id"));
        }
        // with_index=true turns on m_observer_group_change; false turns on m_with_search.
        if(data.getBoolean("with_index", false)) {
            args.putBoolean("m_with_index", true);
            args.putBoolean("m_observer_group_change", true);
		} else {
            args.putBoolean("m_with_index", false);
            args.putBoolean("m_with_search", true);
		}
        if (!TextUtils.isEmpty(data.getString("title"))) {
            args.putString("m_title", data.getString("title"));
        }
        args.putBoolean("select_with_me", data.getBoolean("withMe", false));
        // withSearch and observeGroupChange are applied after those defaults, so an explicit
        // caller value wins. Example: with_index false and withSearch false end with m_with_search
        // false.
        if(data.containsKey("withSearch")) {
            args.putBoolean("m_with_search", data.getBoolean("withSearch"));
        }
        if(data.getSerializable("group_member_accounts") != null) {
            args.putSerializable("m_group_accounts", data.getSerializable("group_member_accounts"));
        }
		args.putBoolean("m_multi_select", false);
        if(data.containsKey("observeGroupChange")) {
            args.putBoolean("m_observer_group_change", data.getBoolean("observeGroupChange"));
        }
		
        // m_show_top_all comes from enable_select_all and is false when that key is absent.
        args.putBoolean("m_show_top_all", data.getBoolean("enable_select_all"));
        if (!TextUtils.isEmpty(data.getString("select_all_text"))) {
            args.putString("m_select_all_text", data.getString("select_all_text"));
        }
        if (!TextUtils.isEmpty(data.getString("groupLogo"))) {
            args.putString("m_group_logo", data.getString("groupLogo"));
        }
		CallbackWrapper callbackWrapper = new CallbackWrapper(callback);
		args.putString("template_id", "m");
		startSelectComponent(args, callbackWrapper);
	}

	/**
     * 联系人单选
     * @param data
     * @param callback
     */
	public static void selectCombinedSingle(Bundle data, NextOpWithActionCallback callback) {
        if (PatchProxy.proxy(new Object[]{data, callback}, null, changeQuickRedirect, true, "selectCombinedSingle(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback)", new Class[]{Bundle.class, NextOpWithActionCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (data == null) {
            data = new Bundle();
        }
        // Logs caller_source even when it is null.
        LogAgentUtil.UC_HB_2016_33(data.getString("caller_source"));

		Bundle args = new Bundle();
		// The "c" template with template_type 2 and no max_selection; dataType maps to
		// c_data_source as in selectMultiCombinedWithRecent.
		args.putString("template_id", "c");
		args.putInt("template_type", 2);
        String dataType = data.getString("dataType");
		if (TextUtils.equals(dataType, "onlyFriend")) {
			args.putInt("c_data_source", 2);
		} else if (TextUtils.equals(dataType, "withKnownMobile")) {
			args.putInt("c_data_source", 1);
		} else {
			args.putInt("c_data_source", 0);
		}

		if (data.containsKey("title")) {
			args.putString("c_title", data.getString("title"));
		}
		if (data.containsKey("caller_source")) {
			args.putString("caller_source", data.getString("caller_source"));
		}
        args.putBoolean("select_with_me", data.getBoolean("withMe"));
        args.putBoolean("callback_in_bg", true);

		SelectCallback callbackWrapper = new ActionCallbackWrapper(callback);
		startSelectComponent(args, callbackWrapper);
	}

    private static void startSelectComponent(Bundle args, SelectCallback callback) {
        if (PatchProxy.proxy(new Object[]{args, callback}, null, changeQuickRedirect, true, "startSelectComponent(android.os.Bundle,com.alipay.mobile.personalbase.select.SelectCallback)", new Class[]{Bundle.class, SelectCallback.class}, Void.TYPE).isSupported) {
            return;
        }
		// The session is created from the callback's hashCode, so a null callback throws
		// NullPointerException here. The session keeps the callback for the template to report to.
		SelectSession selectSession = SelectSession.createSession(callback.hashCode());
		selectSession.callback = callback;
		// session_id is written before genTemplate receives args, so the args the template is
		// built from already carry it. bindSession then links the same session object before
		// start.
		args.putLong("session_id", selectSession.sessionId);
		BaseSelectTemplate component = TemplateFactory.genTemplate(args);
		component.bindSession(selectSession);
		component.start();
	}

    public static void selectContactCommon(String selectType, Bundle args,
			SelectCallback callback) {
        // Dispatches on exact, case-sensitive selectType strings to private builders that write
        // their keys into args itself. An unknown or null selectType matches nothing, so no
        // component starts and the callback is never called.
        if (PatchProxy.proxy(new Object[]{selectType, args, callback}, null, changeQuickRedirect, true, "selectContactCommon(java.lang.String,android.os.Bundle,com.alipay.mobile.personalbase.select.SelectCallback)", new Class[]{String.class, Bundle.class, SelectCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if(TextUtils.equals("RelationFriendsOrGroup", selectType)) {
            selectRelationFriendsOrGroup(args, callback);
        } else if(TextUtils.equals("SingleOrGroupWithRecent", selectType)) {
            selectSingleOrGroupWithRecent(args, callback);
        } else if(TextUtils.equals("FriendOrGroupMemberWithShowUser", selectType)) {
            selectFriendAndGroupMemberWithShowUser(args, callback);
        } else if(TextUtils.equals("FriendAndMobileOrGroupMember", selectType)) {
            selectFriendAndMobileOrGroupMember(args, callback);
        } else if(TextUtils.equals("RelationFriendAndMobileOrGroupMember", selectType)) {
            selectRelationFriendAndMobileOrGroupMember(args, callback);
        } else if(TextUtils.equals("FriendAndMobile", selectType)) {
            selectFriendAndMobile(args, callback);
        } else if(TextUtils.equals("RelationFriendAndMobile", selectType)) {
            selectRelationFriendAndMobile(args, callback);
        } else if(TextUtils.equals("RankFriend", selectType)) {
            selectRankFriend(args, callback);
        }
    }

    private static void selectRelationFriendsOrGroup(Bundle data, SelectCallback callback) {
        if (PatchProxy.proxy(new Object[]{data, callback}, null, changeQuickRedirect, true, "selectRelationFriendsOrGroup(android.os.Bundle,com.alipay.mobile.personalbase.select.SelectCallback)", new Class[]{Bundle.class, SelectCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if(data == null) {
            data = new Bundle();
        }
        // Edits the caller's Bundle in place, or a fresh one when data is null.
        data.putString("template_id", "cg_biz");
        data.putBoolean("c_multi_select", true);
        data.putBoolean("g_multi_select", false);
        data.putBoolean("callback_on_top", true);

        // A failure to load the bundle's resources only loses the button text; the selection still
        // starts.
        try {
            Resources resources = AlipayApplication.getInstance().getBundleContext()
                    .getResourcesByBundle("android-phone-wallet-socialcontactsdk");
            data.putString("c_generic_btn_text", resources.getString(R.string.send));
        } catch (Exception e) {
            SocialLogger.error("select", "选人组件获取String资源失败", e);
        }

        // -1 means no caller limit, so social_multimax applies; any caller value, 0 included, is
        // kept.
        int max = data.getInt("max_selection", -1);
        if(max == -1) {
            max = SocialConfigManager.getInstance().getInt("social_multimax", 50);
            SocialLogger.info("SocialSdk_Sdk_SCM", "social_multimax = " + max);
        }
        data.putInt("max_selection", max);
        // showSelectGroup, false when absent, adds the group-chat header row.
        if(data.getBoolean("showSelectGroup") ) {
            ArrayList<HeaderItem> headerItems = new ArrayList<HeaderItem>(1);
            headerItems.add(new HeaderItem(R.string.text_select_chatroom, 0, 1));
            data.putSerializable("c_header", headerItems);
        }
        // template_type is stored here as a String, not an int as on the other paths.
        // friendSelectionType 1 gives "has_sticky_or_origin_data" and any other value
        // "only_show_tags".
        data.putString("template_type", data.getInt("friendSelectionType", 0) == 1 ?
                "has_sticky_or_origin_data" : "only_show_tags");
        startSelectComponent(data, callback);
    }

	/**
	 * 从与好友以及群聊中单选
	 * @param data
	 * @param callback
	 */
    private static void selectSingleOrGroupWithRecent(Bundle data, SelectCallback callback) {
        // Unlike the sibling builders, this one returns on a null callback before anything else,
        // while a null data is replaced with an empty Bundle.
        if (PatchProxy.proxy(new Object[]{data, callback}, null, changeQuickRedirect, true, "selectSingleOrGroupWithRecent(android.os.Bundle,com.alipay.mobile.personalbase.select.SelectCallback)", new Class[]{Bundle.class, SelectCallback.class}, Void.TYPE).isSupported || callback == null) {
            return;
        }
        if(data == null) {
            data = new Bundle();
        }
        // The recent page gets a row coded 64 and the contact page a group-chat row. The second
        // list is a new object, so the two headers do not share a list.
        ArrayList<HeaderItem> headerItems = new ArrayList<HeaderItem>(1);
        headerItems.add(new HeaderItem(R.string.title_select_friend, 0, 64));
        data.putSerializable("r_header", headerItems);

        headerItems = new ArrayList<HeaderItem>(1);
        headerItems.add(new HeaderItem(R.string.text_select_chatroom, 0, 1));
        data.putSerializable("c_header", headerItems);

        // Contacts and groups are both single-select, and the callback is requested on top.
        data.putBoolean("c_multi_select", false);
        data.putBoolean("g_multi_select", false);
        data.putBoolean("callback_on_top", true);

        data.putString("template_id", "rcg");
        data.putInt("template_type", 1);
        startSelectComponent(data, callback);
    }

    private static void selectFriendAndGroupMemberWithShowUser(Bundle data, SelectCallback callback) {
        if (PatchProxy.proxy(new Object[]{data, callback}, null, changeQuickRedirect, true, "selectFriendAndGroupMemberWithShowUser(android.os.Bundle,com.alipay.mobile.personalbase.select.SelectCallback)", new Class[]{Bundle.class, SelectCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if(data == null) {
            data = new Bundle();
        }
        // The "ecgm" template. e_header holds rows 64 then 1, and the e, c and m pages are
        // multi-select while groups stay single-select.
        data.putString("template_id", "ecgm");
        ArrayList<HeaderItem> headerItems = new ArrayList<HeaderItem>(2);
        headerItems.add(new HeaderItem(R.string.title_select_friend, 0, 64));
        headerItems.add(new HeaderItem(R.string.text_select_chatroom, 0, 1));
        data.putSerializable("e_header", headerItems);
        data.putBoolean("e_multi_select", true);
        data.putBoolean("c_multi_select", true);
        data.putBoolean("g_multi_select", false);
        data.putBoolean("m_multi_select", true);
        data.putBoolean("m_callback_group_info", true);
        data.putBoolean("m_with_index", true);
        data.putBoolean("m_with_search", true);
        // An absent key also reads as -1 here, so only a missing or -1 max_selection is replaced
        // with social_multimax.
        if(data.getInt("max_selection", -1) == -1) {
            int max = SocialConfigManager.getInstance().getInt("social_multimax", 50);
            data.putInt("max_selection", max);
            SocialLogger.info("SocialSdk_Sdk_SCM", "social_multimax = " + max);
        }
        startSelectComponent(data, callback);
    }

    private static void selectFriendAndMobile(Bundle data, SelectCallback callback) {
        // Returns silently when data or callback is null, so no component starts.
        if (PatchProxy.proxy(new Object[]{data, callback}, null, changeQuickRedirect, true, "selectFriendAndMobile(android.os.Bundle,com.alipay.mobile.personalbase.select.SelectCallback)", new Class[]{Bundle.class, SelectCallback.class}, Void.TYPE).isSupported || (data == null || callback == null)) {
            return;
        }
        data.putString("template_id", "cp");
        ArrayList<HeaderItem> headerItems = new ArrayList<HeaderItem>(1);
        headerItems.add(new HeaderItem(R.string.select_mobile_contact, 0, 128));
        data.putSerializable("c_header", headerItems);
        // The cap default applies only when the caller asked for multi-select and gave no
        // max_selection; a single-select request gets no max_selection.
        if(!data.containsKey("max_selection") && data.getBoolean("c_multi_select")) {
            data.putInt("max_selection", SocialConfigManager.getInstance().getInt("social_multimax", 50));
        }
        // Overwrites any caller c_data_source with 2.
        data.putInt("c_data_source", 2);
        startSelectComponent(data, callback);
    }

    private static void selectRelationFriendAndMobile(Bundle data, SelectCallback callback) {
        if (PatchProxy.proxy(new Object[]{data, callback}, null, changeQuickRedirect, true, "selectRelationFriendAndMobile(android.os.Bundle,com.alipay.mobile.personalbase.select.SelectCallback)", new Class[]{Bundle.class, SelectCallback.class}, Void.TYPE).isSupported || (data == null || callback == null)) {
            return;
        }
        // Same handling as selectFriendAndMobile, but with the "cp_biz" template.
        data.putString("template_id", "cp_biz");
        ArrayList<HeaderItem> headerItems = new ArrayList<HeaderItem>(1);
        headerItems.add(new HeaderItem(R.string.select_mobile_contact, 0, 128));
        data.putSerializable("c_header", headerItems);
        if(!data.containsKey("max_selection") && data.getBoolean("c_multi_select")) {
            data.putInt("max_selection", SocialConfigManager.getInstance().getInt("social_multimax", 50));
        }
        data.putInt("c_data_source", 2);
        startSelectComponent(data, callback);
    }

    private static void selectRankFriend(Bundle data, SelectCallback callback) {
        // Returns silently on a null data or callback.
        if (PatchProxy.proxy(new Object[]{data, callback}, null, changeQuickRedirect, true, "selectRankFriend(android.os.Bundle,com.alipay.mobile.personalbase.select.SelectCallback)", new Class[]{Bundle.class, SelectCallback.class}, Void.TYPE).isSupported || (data == null || callback == null)) {
            return;
        }
        // Sets only the template and callback_on_top; every other key comes from the caller's
        // Bundle unchanged.
        data.putString("template_id", "c_rank");
        data.putBoolean("callback_on_top", true);
        startSelectComponent(data, callback);
    }
}
