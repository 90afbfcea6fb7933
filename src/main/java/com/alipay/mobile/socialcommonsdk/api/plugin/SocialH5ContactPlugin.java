/*
 * Bridges JavaScript calls from H5 pages to the social contact, group and recent-list services.
 * onPrepare registers the action names, and handleEvent matches each event's action to one of
 * three paths: a direct service call, a picker or dialog whose callback replies later, or a task
 * on an urgent thread pool that replies when done. Replies go back through
 * H5BridgeContext.sendBridgeResult, mostly as JSON objects whose arrays the private converters
 * build from ContactAccount lists, MobileRecordAccount lists or a group JSON string.
 * queryExistingAccounts chains the most helpers: a batch lookup, masking of the current user's
 * login id, optional merging of phone-book records, then conversion. Most methods and callbacks
 * first hand their arguments to PatchProxy.proxy, and when the returned result is marked supported
 * they return that result instead of running their own body.
 */
package com.alipay.mobile.socialcommonsdk.api.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.contact.AddFriendVerifyCallBack;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.ContactPickerCallback;
import com.alipay.mobile.framework.service.ext.contact.ContactPickerCallbackOp;
import com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.MobileRecordAccount;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkGroupService;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Social SDK提供给H5页面使用的插件。
 * <br>调用时的Action以"APSocialNebulaPlugin."开头
 * <p>
 * <br>基本数据结构：人员/群详细信息。
 * <pre>
 *  人员：
 *  {
 *     userID:(NSString*),
       displayName:(NSString*),最终显示的值
       account:(NSString*),
       name:(NSString*),实名
       nickName:(NSString*),昵称
       memo:(NSString*),备注
       headUrl:(NSString*)//头像
       phoneBookName：(NSString*)//手机通信录姓名
       phoneString：(NSString*)//手机号
       knownMobileContact: "Y"/"N"//当且仅当queryFriendAndKnownMobileContactList接口才有这个返回值
       indexChar：(NSString*)//查询好友列表才有这个值，表示所属分组
       pinyin：(NSString*)//查询好友列表才有这个值
     }
    群：
    {
      groupId:(NSString*),群id
      groupName:(NSString*),群名
      iconUrl:(NSString*),群头像
      memberCount：（NSString*)，群内成员个数
    }
----------------------------------------------------------------
### Action及返回参数介绍：
</pre>
 <a name="#queryMyFriends">
 * - Action: APSocialNebulaPlugin.queryMyFriends<br>
 * - 描述： 查询所有好友<br>
 * - 参数：<br>
 * &nbsp;&nbsp;无<br>
 * - 返回参数：<br>
 * &nbsp;&nbsp;contactsDicArray： JSONArray 好友信息组成的字典的数组。<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;包括： userID\account\name\headUrl\memo等字段值。<br>
 *  </a><br>
 *
 * ---------------------------------------------------------
 * <br>
 * <p/>
 * <a name="#queryMyGroups">
 * - Action: APSocialNebulaPlugin.queryMyGroups<br>
 * - 描述：查询保存的群<br>
 * - 参数：无<br>
 * - 返回参数： groupsDicArray: JSONArray 群信息组成的字典的数组。<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;包括： groupId\groupName\iconUrl\memberCount等字段值。<br>
 * </a><br>
 *
 * ---------------------------------------------------------
 * <br>
 * <p/>
 * <a name="#queryAndSelectAccount">
 * - Action: APSocialNebulaPlugin.queryAndSelectAccount<br>
 * - 描述：查询输入的userId/loginId 对应的用户信息<br>
 * - 参数： <br>
 * &nbsp;&nbsp;queryStr, 输入的userId/loginId<br>
 * &nbsp;&nbsp;？bizType <br>
 * &nbsp;&nbsp;？hideErrorTip<br>
 * - 返回参数： contactsDicArray: JSONArray 所查结果信息组成的字典数组。 包括：<br>
 * &nbsp;&nbsp;userID 用户uid\account 登录号\name 实名\nickName 昵称\displayName\headUrl\sourceDec等字段值。
 * </a> <br>
 * ---------------------------------------------------------
 * <br>
 * <p/>
 * <a name="#queryFriendAndKnownMobileContactList">
 * - Action: APSocialNebulaPlugin.queryFriendAndKnownMobileContactList<br>
 * - 描述： 查询好友和手机通讯录联系人的混合列表<br>
 * - 参数：无<br>
 * - 返回参数：contactsDicArray: JSONArray 好友信息组成的字典的数组。 包括：<br>
 * &nbsp;&nbsp;userID 用户uid\account登录号\name实名\headUrl\memo备注\ knownMobileContact混排接口新增字段<br>
 * &nbsp;&nbsp;Y/N\phoneString\phoneBookName等字段值。<br>
 * </a><br>
 * ---------------------------------------------------------
 * <br>
 * <p/>
 * <a name="#selectMultiContactJsApi">
 * - Action: APSocialNebulaPlugin.selectMultiContactJsApi<br>
 * - 描述： 单选或多选联系人以及群<br>
 * - 参数：<br>
 * &nbsp;&nbsp;multiMax,可选参数，多选上限 <br>
   &nbsp;&nbsp;channel,必填参数，调用方来源
 * - 返回参数：<br>
 * &nbsp;&nbsp;selectItemType，1-联系人，2-群 <br>
 * &nbsp;&nbsp;contactsDicArray： JSONArray 所选择联系人组成的字典的数组。<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;包括：userID\account\name(name\displayName)\headUrl\memo<br>
 * &nbsp;&nbsp;groupId 群id(selectItemType为2返回) <br>
 * &nbsp;&nbsp;strangerParamDic,带添加陌生人字段的返回 <br>
 * &nbsp;&nbsp;&nbsp;&nbsp; showAddFriendOption, 勾选框是否显示 <br>
 * &nbsp;&nbsp;&nbsp;&nbsp; defaultAddFriendValue, 勾选框初始值 <br>
 * &nbsp;&nbsp;&nbsp;&nbsp; addFriendText，勾选框文字 <br>
 * &nbsp;&nbsp;&nbsp;&nbsp; isStrangerCallback, 是否包含陌生人
 * <br>---------------------------------------------------------
 * <p/>
 * </a>
 */
public class SocialH5ContactPlugin implements H5Plugin {
    /**
     * Static and shared by the PatchProxy.proxy calls in this class's own methods; each anonymous
     * callback below declares its own static field with the same name, which hides this one inside
     * that callback.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 转换接口给H5用
    private JSONArray convertQeuryAndSelectResult2(List<ContactAccount> aSearchResult) {
        // Builds the reply array for queryAndSelectAccount, one person dictionary per search
        // result, with sourceDec in place of the memo, phone and friend keys that the other
        // converters add.
        JSONArray resultJson;
        // The proxy gets the arguments, this instance, the field above, a signature string and the
        // parameter and return types; if it reports isSupported, its result is returned and the
        // loop below never runs.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{aSearchResult}, this, changeQuickRedirect, false, "convertQeuryAndSelectResult(java.util.List)", new Class[]{List.class}, JSONArray.class);
        if (proxyResult.isSupported) {
            resultJson = (JSONArray) proxyResult.result;
        } else {
            resultJson = new JSONArray();
            // A null list would throw here; the only caller, handleQueryAndSelectResult, always
            // passes a freshly built one-element list.
            for (ContactAccount searchResultModel : aSearchResult) {
                JSONObject finalJson = new JSONObject();
                // userID, displayName and sourceDec are put for every entry, while account, name,
                // nickName and headUrl are put only when non-empty, so the page must treat those
                // four keys as optional.
                finalJson.put("userID", searchResultModel.userId);
                if (!TextUtils.isEmpty(searchResultModel.account)) {
                    finalJson.put("account", searchResultModel.account);
                }
                if (!TextUtils.isEmpty(searchResultModel.name)) {
                    finalJson.put("name", searchResultModel.name);
                }
                if (!TextUtils.isEmpty(searchResultModel.nickName)) {
                    finalJson.put("nickName", searchResultModel.nickName);
                }
                // displayName comes from getDisplayName() rather than a stored field, so it is
                // present even when name and nickName were skipped above.
                finalJson.put("displayName", searchResultModel.getDisplayName());

                // 头像
                if (!TextUtils.isEmpty(searchResultModel.headImageUrl)) {
                    finalJson.put("headUrl", searchResultModel.headImageUrl);
                }
                finalJson.put("sourceDec", searchResultModel.sourceDec);

                resultJson.add(finalJson);
            }
        }
        return resultJson;
    }

    /**
     * Maps contact accounts to the person dictionary that queryMyFriends, queryExistingAccounts
     * and selectMultiContactJsApi return; isFiend decides whether the friend-list-only keys
     * indexChar and pinyin are added.
     */
    private JSONArray convertAccountListToJson2(List<ContactAccount> aAccountList, boolean isFiend) {
        JSONArray resultJson;
        // The boolean is boxed as a Byte, 1 for true and 0 for false, so it fits the Object[]
        // argument list handed to the proxy.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{aAccountList, new Byte(isFiend ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "convertAccountListToJson(java.util.List,boolean)", new Class[]{List.class, Boolean.TYPE}, JSONArray.class);
        if (proxyResult.isSupported) {
            resultJson = (JSONArray) proxyResult.result;
        } else {
            resultJson = new JSONArray();
            for (ContactAccount contactAccount : aAccountList) {
                JSONObject finalJson = new JSONObject();
                finalJson.put("userID", contactAccount.userId);
                if (!TextUtils.isEmpty(contactAccount.account)) {
                    finalJson.put("account", contactAccount.account);
                }
                if (!TextUtils.isEmpty(contactAccount.name)) {
                    finalJson.put("name", contactAccount.name);
                }
                // remarkName is exported under the key memo, matching the memo field of the person
                // structure in the class comment.
                if (!TextUtils.isEmpty(contactAccount.remarkName)) {
                    finalJson.put("memo", contactAccount.remarkName);
                }
                if (!TextUtils.isEmpty(contactAccount.nickName)) {
                    finalJson.put("nickName", contactAccount.nickName);
                }
                finalJson.put("displayName", contactAccount.getDisplayName());
                if (!TextUtils.isEmpty(contactAccount.headImageUrl)) {
                    finalJson.put("headUrl", contactAccount.headImageUrl);
                }
                // isMyFriend goes out as the string "1" or "0", unlike the isMyFriend action
                // further down, which replies with a JSON boolean.
                finalJson.put("isMyFriend", contactAccount.isMyFriend() ? "1" : "0");
                // phoneName and phoneNo become phoneBookName and phoneString; for
                // queryExistingAccounts they are filled by addMobileInfo only when the page asked
                // for mobile contacts.
                if (!TextUtils.isEmpty(contactAccount.phoneName)) {
                    finalJson.put("phoneBookName", contactAccount.phoneName);
                }
                if (!TextUtils.isEmpty(contactAccount.phoneNo)) {
                    finalJson.put("phoneString", contactAccount.phoneNo);
                }
                // Both flags must hold: with isFiend false (the convertAccountListToJson path)
                // indexChar and pinyin are never written, even if the account carries them.
                if (!TextUtils.isEmpty(contactAccount.firstAlphaChar) && isFiend) {
                    finalJson.put("indexChar", contactAccount.firstAlphaChar);
                }
                if (!TextUtils.isEmpty(contactAccount.matchedPinyinStr) && isFiend) {
                    finalJson.put("pinyin", contactAccount.matchedPinyinStr);
                }
                resultJson.add(finalJson);
            }
        }
        return resultJson;
    }

    /**
     * Turns the saved-group JSON string from the group service into the group dictionaries of
     * queryMyGroups: groupId, groupName, iconUrl and memberCount.
     */
    private JSONArray convertGroupStringToJson2(String aString) {
        JSONArray result;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{aString}, this, changeQuickRedirect, false, "convertGroupStringToJson(java.lang.String)", new Class[]{String.class}, JSONArray.class);
        if (proxyResult.isSupported) {
            result = (JSONArray) proxyResult.result;
        } else {
            result = new JSONArray();
            try {
                // Parsing and the loop share one try block, so a malformed string or a bad element
                // stops conversion without failing the bridge call.
                JSONArray groups = JSON.parseArray(aString);
                for (int i = 0; i < groups.size(); i++) {
                    JSONObject group = groups.getJSONObject(i);
                    JSONObject obj = new JSONObject();
                    // Each key is copied only when non-empty; a group with none of them still adds
                    // an empty object to the result.
                    if (!TextUtils.isEmpty(group.getString("groupId"))) {
                        obj.put("groupId", group.getString("groupId"));
                    }
                    // groupName prefers the real name and falls back to aliasGroupName. For
                    // example, {groupName:"", aliasGroupName:"Team"} yields groupName "Team", and
                    // if both are empty the key is left out.
                    if (!TextUtils.isEmpty(group.getString("groupName"))) {
                        obj.put("groupName", group.getString("groupName"));
                    } else if (!TextUtils.isEmpty(group.getString("aliasGroupName"))) {
                        obj.put("groupName", group.get("aliasGroupName"));
                    }
                    // groupImg is renamed iconUrl, the name given in the class comment.
                    if (!TextUtils.isEmpty(group.getString("groupImg"))) {
                        obj.put("iconUrl", group.getString("groupImg"));
                    }
                    if (!TextUtils.isEmpty(group.getString("groupMembersString"))) {
                        // memberCount is the number of comma-separated pieces, returned as a
                        // string: "u1,u2,u3" gives "3". String.split drops trailing empty pieces,
                        // so "u1,u2," gives "2".
                        int size = group.getString("groupMembersString").split(",").length;
                        obj.put("memberCount", String.valueOf(size));
                    }
                    result.add(obj);
                }
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
        }
        return result;
    }

    /**
     * Person converter without the friend-list keys, used for picker results and
     * queryExistingAccounts; it simply forwards to convertAccountListToJson2 with false.
     */
    private JSONArray convertAccountListToJson(List<ContactAccount> aAccountList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{aAccountList}, this, changeQuickRedirect, false, "convertAccountListToJson(java.util.List)", new Class[]{List.class}, JSONArray.class);
        if (proxyResult.isSupported) {
            return (JSONArray) proxyResult.result;
        }
        return convertAccountListToJson2(aAccountList, false);
    }

    /**
     * Shared by both queryAndSelectAccount callbacks: a found account is wrapped in a one-element
     * list, converted, and sent as {contactsDicArray:[...]}.
     */
    private void handleQueryAndSelectResult(ContactAccount contactAccount, H5BridgeContext h5BridgeContext) {
        if (!PatchProxy.proxy(new Object[]{contactAccount, h5BridgeContext}, this, changeQuickRedirect, false, "handleQueryAndSelectResult(com.alipay.mobile.framework.service.ext.contact.ContactAccount,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{ContactAccount.class, H5BridgeContext.class}, Void.TYPE).isSupported) {
            if (contactAccount != null) {
                List<ContactAccount> searchResult = new ArrayList();
                searchResult.add(contactAccount);
                JSONArray resultJson = convertQeuryAndSelectResult2(searchResult);
                SocialLogger.info("cm", "js查询输入账号信息返回结果：" + resultJson);
                JSONObject returnParams = new JSONObject();
                returnParams.put("contactsDicArray", resultJson);
                h5BridgeContext.sendBridgeResult(returnParams);
            } else {
                // No account means sendBridgeResult(null) rather than an empty object, so the page
                // must handle a null reply for this action.
                SocialLogger.info("cm", "js查询输入账号信息返回空信息");
                h5BridgeContext.sendBridgeResult(null);
            }
        }
    }

    /**
     * Masks the current user's login id in a batch-lookup result before it goes back to a page. It
     * edits the ContactAccount object held in resultMap, so the converter later reads the masked
     * value.
     */
    private void hideLoginIdForDomain(HashMap<String, ContactAccount> resultMap, H5CoreNode node) {
        if (!PatchProxy.proxy(new Object[]{resultMap, node}, this, changeQuickRedirect, false, "hideLoginIdForDomain(java.util.HashMap,com.alipay.mobile.h5container.api.H5CoreNode)", new Class[]{HashMap.class, H5CoreNode.class}, Void.TYPE).isSupported) {
            try {
                // The config switch disableHideLoginIdFunc set exactly to "Y" turns masking off;
                // any other value, including the default "", keeps it on.
                String switchChange = SocialConfigManager.getInstance().getString("disableHideLoginIdFunc", "");
                if (!TextUtils.equals("Y", switchChange)) {
                    // Masking runs only when the event target is an H5Page with a non-empty URL;
                    // other targets and a null node leave the map untouched.
                    if (node != null && node instanceof H5Page) {
                        if (!TextUtils.isEmpty(((H5Page) node).getUrl())) {
                            // 对h5页面返回的本人账号做脱敏
                            ContactAccount mineAccount = resultMap.get(BaseHelperUtil.obtainUserId());
                            if (mineAccount != null) {

                                SocialLogger.info("cm", "queryExistingAccount,非域内进行account脱敏");
                                if (!TextUtils.isEmpty(mineAccount.getLoginId()) && mineAccount.getLoginId().contains("*")) {
                                    // 不处理,account为*字符串,说明本身就是脱敏的
                                } else if (!TextUtils.isEmpty(mineAccount.getLoginId()) && mineAccount.getLoginId().contains("@")) {
                                    // 邮箱的脱敏方式
                                    mineAccount.account = hideMail(mineAccount.getLoginId());
                                } else if (!TextUtils.isEmpty(mineAccount.getLoginId())) {
                                    // 其他登录号使用安全登录号
                                    mineAccount.account = BaseHelperUtil.obtainUserInfo().getSecuredLogonId();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure is only logged, and the caller goes on to send the result unmasked
                // rather than failing the request.
                SocialLogger.error("cm", e);
            }
        }
    }

    /**
     * Merges phone-book data into a batch-lookup result: accounts already in resultMap gain
     * phoneName and phoneNo, and requested ids found only in the phone book are added as new
     * accounts.
     */
    private void addMobileInfo(HashSet<String> idSet, HashMap<String, ContactAccount> resultMap) {
        if (!PatchProxy.proxy(new Object[]{idSet, resultMap}, this, changeQuickRedirect, false, "addMobileInfo(java.util.HashSet,java.util.HashMap)", new Class[]{HashSet.class, HashMap.class}, Void.TYPE).isSupported) {
            SocialSdkContactService contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
            // The id set is copied into a list because queryMobileRecordAccounts takes a List.
            List<String> mobileLeftUids = new ArrayList();
            for (String id : idSet) {
                mobileLeftUids.add(id);
            }
            HashMap<String, MobileRecordAccount> queryResult = contactService.queryMobileRecordAccounts(mobileLeftUids);

            // Matched records are copied onto the existing accounts and removed from queryResult,
            // so the next loop sees only ids that the batch lookup did not return.
            for (ContactAccount r : resultMap.values()) {
                MobileRecordAccount mobileRet = queryResult.get(r.getUserId());
                if (mobileRet != null) {
                    r.phoneName = mobileRet.phoneName;
                    r.phoneNo = mobileRet.phoneNo;
                    queryResult.remove(r.userId);
                }
            }
            // search finish, handle rest one
            for (MobileRecordAccount v : queryResult.values()) {
                if (v.friendStatus >= 0) {
                    ContactAccount cacheResult = new ContactAccount();
                    cacheResult.initByMobile(v);
                    resultMap.put(cacheResult.getUserId(), cacheResult);
                }
            }
        }
    }

    /**
     * Converts the mixed friend and phone-book list of queryFriendAndKnownMobileContactList into
     * person dictionaries, adding the knownMobileContact flag.
     */
    private JSONArray convertMobileAccountListToJson(List<MobileRecordAccount> allList) {
        JSONArray resultJsonArray;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{allList}, this, changeQuickRedirect, false, "convertMobileAccountListToJson(java.util.List)", new Class[]{List.class}, JSONArray.class);
        if (proxyResult.isSupported) {
            resultJsonArray = (JSONArray) proxyResult.result;
        } else {
            resultJsonArray = new JSONArray();
            for (MobileRecordAccount cacheResult : allList) {
                // Each record first becomes a temporary ContactAccount through initByMobile, so
                // the same getters, and getDisplayName in particular, drive the keys here as in
                // the other converters.
                ContactAccount account = new ContactAccount();
                account.initByMobile(cacheResult);
                JSONObject finalJson = new JSONObject();
                finalJson.put("userID", account.userId);
                if (!TextUtils.isEmpty(account.account)) {
                    finalJson.put("account", account.account);
                }
                if (!TextUtils.isEmpty(account.name)) {
                    finalJson.put("name", account.name);
                }
                if (!TextUtils.isEmpty(account.remarkName)) {
                    finalJson.put("memo", account.remarkName);
                }
                if (!TextUtils.isEmpty(account.nickName)) {
                    finalJson.put("nickName", account.nickName);
                }
                finalJson.put("displayName", account.getDisplayName());
                if (!TextUtils.isEmpty(account.headImageUrl)) {
                    finalJson.put("headUrl", account.headImageUrl);
                }
                finalJson.put("isMyFriend", account.isMyFriend() ? "1" : "0");
                if (!TextUtils.isEmpty(account.phoneName)) {
                    finalJson.put("phoneBookName", account.phoneName);
                }
                if (!TextUtils.isEmpty(account.phoneNo)) {
                    finalJson.put("phoneString", account.phoneNo);
                }
                // knownMobileContact is "Y" only when twoWayOfContact equals 1; every other value,
                // 0 included, gives "N".
                if (cacheResult.twoWayOfContact == 1) {
                    finalJson.put("knownMobileContact", "Y");
                } else {
                    finalJson.put("knownMobileContact", "N");
                }

                resultJsonArray.add(finalJson);
            }
        }
        return resultJsonArray;
    }

    /**
     * Masks an e-mail login by keeping up to three characters before the '@', adding "***", then
     * keeping the '@' and the domain.
     */
    public static String hideMail(String accountEmail) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{accountEmail}, null, changeQuickRedirect, true, "hideMail(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // 64 is the character code of '@'. The input must contain '@': with none, atIndex is -1
        // and substring throws. The only caller checks contains("@") first.
        int atIndex = accountEmail.indexOf(64);
        String localPart = accountEmail.substring(0, atIndex);
        String domainPart = accountEmail.substring(atIndex, accountEmail.length());
        String pre = "";
        if (localPart.length() >= 3) {
            pre = localPart.substring(0, 3) + "***" + domainPart;
        } else {
            pre = localPart + "***" + domainPart;

        }
        return pre;
    }

    /**
     * Routes each registered action. The return value means "handled": false for deprecated
     * actions, when the contact service is missing, or when required parameters are absent, and
     * true otherwise, even for an action no branch matches. Most replies are sent later from
     * callbacks or pool tasks.
     */
    @Override
    public boolean handleEvent(final H5Event h5Event, final H5BridgeContext h5BridgeContext) {
        boolean _result = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{h5Event, h5BridgeContext}, this, changeQuickRedirect, false, "handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // The urgent executor is acquired on every call, even for actions that end up returning
        // false or that run synchronously.
        TaskScheduleService mTaskScheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        final ThreadPoolExecutor mTaskExecutor = mTaskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
        String _action = h5Event.getAction();
        // A deprecated action returns false before any parameter is read or any reply is sent.
        if (JsPluginInterceptor.getInstance().isActionDeprecated(h5Event)) {
            return false;
        }
        final JSONObject param = h5Event.getParam();
        // Every branch below relies on this service; when it cannot be found, the whole chain is
        // skipped and handleEvent returns false without replying.
        final SocialSdkContactService contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());

        if (contactService != null) {
            // Starts as handled; only the selectMultiContactJsApi and afterAcceptFriendRequest
            // branches set it back to false.
            _result = true;

            if ("APSocialNebulaPlugin.selectMultiContactJsApi".equals(_action)) {
                // 多选联系人
                String channel = param.getString("channel");
                // channel is required and goes to the picker as caller_source; without it the call
                // returns false and no reply is sent.
                if (TextUtils.isEmpty(channel)) {
                    SocialLogger.error("cm", "H5调用混排没有传callerSource");
                    _result = false;
                } else {
                    Bundle bundle = new Bundle();
                    // select_type and drawer_type are fixed at 1 for every call from this bridge.
                    bundle.putInt("select_type", 1);
                    bundle.putInt("drawer_type", 1);
                    bundle.putString("caller_source", channel);

                    // getIntValue yields 0 for a missing multiMax, and 0 means no limit is put in
                    // the bundle, so the picker keeps its own default.
                    int max = param.getIntValue("multiMax");
                    if (max != 0) {
                        bundle.putInt("multiMax", max);
                    }

                    // The picker reports the user's action through this callback, which sends
                    // exactly one reply per operation it receives.
                    contactService.selectMultiCombinedWithRecent(bundle, new NextOpWithActionCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public boolean handleNextOperation(UserOperation operation, Activity fromActivity, SendNextAction sendNextAction) {
                            // This proxy check reads the callback's own changeQuickRedirect field,
                            // not the plugin's.
                            PatchProxyResult nextOpProxyResult = PatchProxy.proxy(new Object[]{operation, fromActivity, sendNextAction}, this, changeQuickRedirect, false, "handleNextOperation(com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback$UserOperation,android.app.Activity,com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback$SendNextAction)", new Class[]{UserOperation.class, Activity.class, SendNextAction.class}, Boolean.TYPE);
                            if (nextOpProxyResult.isSupported) {
                                return ((Boolean) nextOpProxyResult.result).booleanValue();
                            }
                            // Backing out sends an empty object, so the page can tell a cancel by
                            // the absence of selectItemType.
                            if (operation != UserOperation.GO_BACK) {
                                JSONObject returnParams = new JSONObject();

                                // PERSON gives selectItemType 1 with contactsDicArray, GROUP gives
                                // 2 with groupId; any other type adds neither, but
                                // strangerParamDic is still sent.
                                switch (sendNextAction.selectItemType) {
                                    case PERSON:
                                        returnParams.put("selectItemType", 1);
                                        JSONArray jsonArray = convertAccountListToJson(sendNextAction.accounts);
                                        returnParams.put("contactsDicArray", jsonArray);
                                        break;
                                    case GROUP:
                                        returnParams.put("selectItemType", 2);
                                        returnParams.put("groupId", sendNextAction.groupId);
                                        break;
                                    default:
                                        break;
                                }
                                JSONObject strangerParamDic = new JSONObject();
                                // The stranger options are added for group selections too; the
                                // page reads them as described under strangerParamDic in the class
                                // comment.
                                strangerParamDic.put("showAddFriendOption", sendNextAction.showRequestCheck);
                                strangerParamDic.put("defaultAddFriendValue", sendNextAction.isRequestChecked);
                                strangerParamDic.put("addFriendText", sendNextAction.requestCheckText);
                                strangerParamDic.put("isStrangerCallback", sendNextAction.hasStranger);
                                returnParams.put("strangerParamDic",strangerParamDic);
                                h5BridgeContext.sendBridgeResult(returnParams);
                            } else {
                                JSONObject returnParams = new JSONObject();
                                h5BridgeContext.sendBridgeResult(returnParams);
                            }
                            // The callback always returns false after replying.
                            return false;
                        }
                    });
                }
            } else if ("APSocialNebulaPlugin.shouldShowAcceptFriendWithUserId".equals(_action)) {
                // Checks for a pending friend request off the calling thread; the defaults false,
                // false and "" are sent when userId is empty or the service returns null.
                mTaskExecutor.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            boolean hasRequest = false;
                            boolean checkDefaultValue = false;
                            String friendSource = "";

                            String userId = param.getString("userId");
                            if (!TextUtils.isEmpty(userId)) {
                                // The returned array is read by position: index 0 is whether a
                                // request exists, 1 the default check value, 3 the request source;
                                // index 2 is not read.
                                Object[] result = contactService.hasAddFriendRequest(userId);
                                if (result != null) {
                                    // Boolean.parseBoolean is true only for the text "true",
                                    // ignoring case, so any other value counts as false.
                                    hasRequest = Boolean.parseBoolean(result[0].toString());
                                    checkDefaultValue = Boolean.parseBoolean(result[1].toString());
                                    // A null source keeps the empty-string default, so
                                    // friendReqSource is always a string.
                                    if (result[3] != null) {
                                        friendSource = result[3].toString();
                                    }
                                }
                            }
                            JSONObject returnParams = new JSONObject();
                            returnParams.put("shouldShowAcceptFriend", hasRequest);
                            returnParams.put("checkDefaultValue", checkDefaultValue);
                            returnParams.put("friendReqSource", friendSource);
                            h5BridgeContext.sendBridgeResult(returnParams);
                        }
                    }
                });
            } else if ("APSocialNebulaPlugin.isMyFriend".equals(_action)) {
                // Replies with a JSON boolean; an unknown userId, where queryAccountById returns
                // null, gives false.
                mTaskExecutor.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            JSONObject returnParams = new JSONObject();
                            String userId = param.getString("userId");
                            ContactAccount account = contactService.queryAccountById(userId);
                            returnParams.put("isMyFriend", account != null ? account.isMyFriend() : false);
                            h5BridgeContext.sendBridgeResult(returnParams);
                        }
                    }
                });
            } else if ("APSocialNebulaPlugin.afterAcceptFriendRequest".equals(_action)) {
                // Records an accepted friend request and never replies to the page; both userId
                // and scene are required, otherwise the call returns false.
                final String userId = param.getString("userId");
                final String scene = param.getString("scene");
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(scene)) {
                    _result = false;
                } else {
                    mTaskExecutor.execute(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                // Runs on the urgent pool with the arguments in the order scene,
                                // then userId.
                                contactService.afterAcceptFriendRequest(scene, userId);
                            }
                        }
                    });
                }
            } else if ("APSocialNebulaPlugin.updateRecentListExternal".equals(_action)) {
                // 混排:更新最近列表
                SocialLogger.info("cm", "h5 调用更新最近列表接口");
                // Builds one recent-list item from the page's parameters and submits it as a
                // single-element list; no reply is sent.
                mTaskExecutor.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            List<Bundle> recentItemList = new ArrayList(1);
                            Bundle recentItem = new Bundle();
                            try {
                                recentItem.putString("itemType", param.getString("itemType"));
                                recentItem.putString("itemId", param.getString("itemId"));
                                recentItem.putString("displayName", param.getString("displayName"));
                                recentItem.putString("bizMemo", param.getString("bizMemo"));
                                recentItem.putString("icon", param.getString("icon"));
                                recentItem.putString("uri", param.getString("uri"));
                                recentItem.putString("redPointStyle", param.getString("redPointStyle"));
                                // upFlag, when present, wins over top: only the string "1" pins
                                // the item; without upFlag the boolean top parameter is used,
                                // false if missing.
                                if (param.containsKey("upFlag")) {
                                    recentItem.putBoolean("top", "1".equals(param.getString("upFlag")));
                                } else {
                                    recentItem.putBoolean("top", param.getBooleanValue("top"));
                                }
                                // unreadAcc is true only for the string "1"; the numeric fields
                                // below read as 0 when missing.
                                recentItem.putBoolean("unreadAcc", "1".equals(param.getString("unreadAcc")));
                                recentItem.putInt("markAction", param.getIntValue("markAction"));
                                recentItem.putInt("unread", param.getIntValue("unread"));
                                recentItem.putLong("createTime", param.getLongValue("createTime"));
                                recentItem.putLong("lastOperateTime", param.getLongValue("lastOperateTime"));
                                recentItem.putString("actionSetUri", param.getString("actionSetUri"));
                            } catch (Exception e) {
                                // An exception here leaves the bundle with only the keys set
                                // before the failure, and that partial item is still added and
                                // submitted below.
                                SocialLogger.error("cm", e);
                            }
                            recentItemList.add(recentItem);
                            contactService.updateRecentListExternal(recentItemList);
                        }
                    }
                });
            } else if ("APSocialNebulaPlugin.removeRecentListExternal".equals(_action)) {
                // 混排:删除最近列表
                SocialLogger.info("cm", "h5 调用删除最近列接口");
                // Removes one recent-list item identified by itemType and itemId; missing values
                // go in as null, and no reply is sent.
                mTaskExecutor.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            List<Bundle> recentItemList = new ArrayList(1);
                            Bundle recentItem = new Bundle();
                            recentItem.putString("itemType", param.getString("itemType"));
                            recentItem.putString("itemId", param.getString("itemId"));
                            recentItemList.add(recentItem);
                            contactService.removeRecentListExternal(recentItemList);
                        }
                    }
                });
            } else if ("APSocialNebulaPlugin.queryRecentStatusExternal".equals(_action)) {
                // 混排:查询最近列表
                SocialLogger.info("cm", "h5 调用查询最近列表接口");
                // Looks up one recent item's status and copies every key of the returned Bundle
                // into the reply; no Bundle gives an empty object.
                mTaskExecutor.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            String itemType = param.getString("itemType");
                            String itemId = param.getString("itemId");
                            Bundle returnBundle = contactService.queryRecentStatusExternal(itemType, itemId);
                            if (returnBundle != null) {
                                JSONObject returnParams = new JSONObject();
                                for (String key : returnBundle.keySet()) {
                                    // Values are copied as stored in the Bundle, so the reply's
                                    // keys and types come entirely from queryRecentStatusExternal.
                                    returnParams.put(key, returnBundle.get(key));
                                }
                                h5BridgeContext.sendBridgeResult(returnParams);
                            } else {
                                JSONObject returnParams = new JSONObject();
                                h5BridgeContext.sendBridgeResult(returnParams);
                            }
                        }
                    }
                });
            } else if ("APSocialNebulaPlugin.queryExistingAccounts".equals(_action)) {
                // 批量好友查询
                SocialLogger.info("cm", "h5 调用查询好友信息接口");
                // Batch account lookup. Its steps must run in this order: lookup, masking of the
                // current user's login id, optional phone-book merge, then conversion.
                mTaskExecutor.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            // withMobileContact enables the phone-book merge when it equals "Y" in
                            // any case, such as "y".
                            String withMobileContact = param.getString("withMobileContact");
                            try {
                                // A missing uids array throws here and falls to the catch below,
                                // which replies with an empty object.
                                JSONArray uids = param.getJSONArray("uids");
                                // A set removes duplicate uids, so ["A","A"] is looked up once.
                                HashSet<String> idSet = new HashSet(uids.size());

                                for (int i = 0; i < uids.size(); i++) {
                                    idSet.add(uids.getString(i));
                                }
                                HashMap<String, ContactAccount> resultMap = contactService.queryExistingAccounts(idSet, true);

                                // Masking runs before addMobileInfo, so it applies to accounts
                                // returned by queryExistingAccounts, not to entries added from the
                                // phone book.
                                hideLoginIdForDomain(resultMap, h5Event.getTarget());

                                if ("Y".equalsIgnoreCase(withMobileContact)) {
                                    addMobileInfo(idSet, resultMap);
                                }
                                // The map's values are converted without the friend-list keys;
                                // their order follows the HashMap, not the order of the uids.
                                JSONArray resultJson = convertAccountListToJson(new ArrayList(resultMap.values()));
                                JSONObject returnParams = new JSONObject();
                                returnParams.put("contactsDicArray", resultJson);
                                h5BridgeContext.sendBridgeResult(returnParams);
                            } catch (Exception outE) {
                                // Any failure in the steps above, including the service calls,
                                // yields an empty reply instead of leaving the page waiting.
                                SocialLogger.error("cm", outE);

                                JSONObject returnParams = new JSONObject();
                                h5BridgeContext.sendBridgeResult(returnParams);
                            }
                        }
                    }
                });
            } else if ("APSocialNebulaPlugin.addFriend".equalsIgnoreCase(_action)) {
                //加好友接口
                SocialLogger.info("cm", "h5 调用加好友接口" + param.toString());
                // Opens the add-friend dialog; sceneName and mySceneName are optional and are
                // passed on even when null.
                final String sceneName = param.getString("sceneName");
                final String mySceneName = param.getString("mySceneName");
                final String source = param.getString("source");


                final String userId = param.getString("userId");
                String loginID = param.getString("loginId");

                final SocialSdkContactService addFriendService = (SocialSdkContactService) AlipayApplication.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
                // userId, loginId and source are required; if any is empty, the page gets
                // isSuccess false with "invalid param" and handleEvent returns true at once.
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(loginID) || TextUtils.isEmpty(source)) {
                    JSONObject returnParams = new JSONObject();
                    returnParams.put("isSuccess", false);
                    returnParams.put("errorMessage", "invalid param");
                    SocialLogger.error("cm", "h5 调用加好友接口参数错误" + userId + loginID + source);
                    h5BridgeContext.sendBridgeResult(returnParams);
                    return true;
                }

                Bundle bundle = new Bundle();
                bundle.putString("userId", userId);
                bundle.putString("loginId", loginID);
                bundle.putString("source", source);
                bundle.putString("sceneName", sceneName);
                bundle.putString("mySceneName", mySceneName);

                // 调用加好友弹窗
                addFriendService.addFriendDialog(bundle, new AddFriendVerifyCallBack() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void addFriendButtonCallBack(String resultUserId, int resultCode, Bundle bundle) {
                        // Reports the dialog's outcome; a null bundle is replaced by an empty one
                        // so the errorMessage read below cannot fail on it.
                        if (!PatchProxy.proxy(new Object[]{resultUserId, new Integer(resultCode), bundle}, this, changeQuickRedirect, false, "addFriendButtonCallBack(java.lang.String,int,android.os.Bundle)", new Class[]{String.class, Integer.TYPE, Bundle.class}, Void.TYPE).isSupported) {
                            JSONObject returnParams = new JSONObject();
                            if (bundle == null) {
                                bundle = new Bundle();
                            }
                            // A result for a different user than the one requested is reported as
                            // a failure, without errorMessage.
                            if (!resultUserId.equals(userId)) {
                                SocialLogger.error("cm", "h5加好友接口,addFriend 前后uid不一致");
                                returnParams.put("isSuccess", false);
                                h5BridgeContext.sendBridgeResult(returnParams);
                            } else {
                                // Result codes 2, 4 and 5 count as success, and every other code
                                // as failure; errorMessage is taken from the bundle and is null
                                // when absent.
                                returnParams.put("isSuccess", resultCode == 5 || resultCode == 4 || resultCode == 2);
                                returnParams.put("errorMessage", bundle.getString("errorMessage"));
                                h5BridgeContext.sendBridgeResult(returnParams);
                            }
                        }
                    }
                });
            } else if ("APSocialNebulaPlugin.queryMobileContactAuthStatus".equalsIgnoreCase(_action)) {
                //混排系统通讯录授权状态查询
                int returnCode = 2;
                try {
                    // Answers synchronously on the calling thread: authStatus is "1" when
                    // READ_CONTACTS is granted and "2" otherwise.
                    int hasPermission = ContextCompat.checkSelfPermission(AlipayApplication.getInstance().getApplicationContext(), Manifest.permission.READ_CONTACTS);
                    returnCode = (hasPermission == PackageManager.PERMISSION_GRANTED ? 1 : 2);
                } catch (Exception e) {
                    // If the permission check throws, the platform level decides: below Android M,
                    // where permissions are granted at install, it reports 1, and otherwise 2.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        returnCode = 1;
                    } else {
                        returnCode = 2;
                    }
                    SocialLogger.error("cm", "h5调用查询通讯录是否授权异常,authStatus=" + returnCode);
                }
                JSONObject returnParams = new JSONObject();
                // The code is sent as a string, such as "1", not as a number.
                returnParams.put("authStatus", String.valueOf(returnCode));
                h5BridgeContext.sendBridgeResult(returnParams);
            } else if ("APSocialNebulaPlugin.queryFriendAndKnownMobileContactList".equalsIgnoreCase(_action)) {
                //混排 查询好友和手机通讯录联系人的混合列表
                SocialLogger.info("cm", "h5 调用查询双向混排接口");

                // Fetches the mixed list of friends and phone-book contacts on the pool; any
                // failure replies with an empty object.
                mTaskExecutor.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            try {
                                // The arguments 1 and false are passed to the service unchanged;
                                // the result feeds convertMobileAccountListToJson, which adds
                                // knownMobileContact.
                                List<MobileRecordAccount> allList = contactService.queryAllCombinedAccount(1, false);
                                JSONArray resultJsonArray = convertMobileAccountListToJson(allList);
                                SocialLogger.info("cm", "h5 查询双向混排接口返回个数:" + resultJsonArray.size());
                                JSONObject returnParams = new JSONObject();
                                returnParams.put("contactsDicArray", resultJsonArray);
                                h5BridgeContext.sendBridgeResult(returnParams);
                            } catch (Exception e) {
                                SocialLogger.error("cm", e);

                                JSONObject returnParams = new JSONObject();
                                h5BridgeContext.sendBridgeResult(returnParams);
                            }
                        }
                    }
                });
            } else if ("APSocialNebulaPlugin.queryMyFriends".equalsIgnoreCase(_action)) {
                SocialLogger.info("cm", "h5 调用查询全量好友接口");
                // Returns all friends on the pool; this is the only path that passes true to
                // convertAccountListToJson2, so only here do indexChar and pinyin appear.
                mTaskExecutor.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            try {
                                List<ContactAccount> friends = contactService.getAllFriends();
                                JSONArray resultJsonArray = convertAccountListToJson2(friends, true);
                                SocialLogger.info("cm", "h5 调用查询全量好友接口:" + friends.size());
                                JSONObject returnParams = new JSONObject();
                                returnParams.put("contactsDicArray", resultJsonArray);
                                h5BridgeContext.sendBridgeResult(returnParams);
                            } catch (Exception e) {
                                SocialLogger.error("cm", e);

                                JSONObject returnParams = new JSONObject();
                                h5BridgeContext.sendBridgeResult(returnParams);
                            }
                        }
                    }
                });
            } else if ("APSocialNebulaPlugin.queryMyGroups".equalsIgnoreCase(_action)) {
                // 群列表查询
                SocialLogger.info("cm", "h5 调用查询全量群接口");
                // The extra SDK is enabled and loading is started on the calling thread before the
                // task is queued, with a null callback, so nothing waits for the load to finish.
                SocialSdkLoadService.getService().enableExtraSdk();
                SocialSdkLoadService.getService().loadSdk(false, true, null);// 加载SDK,不需要回调

                mTaskExecutor.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            try {
                                // The group service is looked up inside the task, after the load
                                // above has been started.
                                SocialSdkGroupService groupService = (SocialSdkGroupService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkGroupService.class.getName());

                                // The saved groups come back as one JSON string, which
                                // convertGroupStringToJson2 parses; the reply key is
                                // groupsDicArray, not contactsDicArray.
                                String retString = groupService.querySavedGroupJson(true);
                                JSONArray resultJsonArray = convertGroupStringToJson2(retString);
                                SocialLogger.info("cm", "h5 调用查询全量群接口:" + resultJsonArray.size());
                                JSONObject returnParams = new JSONObject();
                                returnParams.put("groupsDicArray", resultJsonArray);
                                h5BridgeContext.sendBridgeResult(returnParams);
                            } catch (Exception e) {
                                SocialLogger.error("cm", e);

                                JSONObject returnParams = new JSONObject();
                                h5BridgeContext.sendBridgeResult(returnParams);
                            }
                        }
                    }
                });
            } else if ("APSocialNebulaPlugin.queryAndSelectAccount".equalsIgnoreCase(_action)) {
                SocialLogger.info("cm", "h5 调用查询输入账号的详细信息");

                // Looks up the account for a typed user id or login id; bizType is passed to the
                // service under the key scheme.
                final String queryStr = param.getString("queryStr");
                String hideErrorTip = param.getString("hideErrorTip");
                // hideErrorTip must be exactly "Y" (case-sensitive) to pick the quiet query that
                // can also report a cancel.
                final boolean isHideErrorTip = TextUtils.equals("Y", hideErrorTip);
                Bundle bundle = new Bundle();
                bundle.putString("rawInput", queryStr);
                bundle.putString("scheme", param.getString("bizType"));

                // This service is fetched with getExtServiceByInterface, while the other branches
                // use findServiceByInterface.
                final SocialSdkContactService searchService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(SocialSdkContactService.class.getName());

                if (isHideErrorTip) {
                    // Quiet path: a cancel replies {isCancel:"T"}; otherwise the result goes
                    // through handleQueryAndSelectResult as on the other path.
                    searchService.startQueryNoRemind(bundle, new ContactPickerCallbackOp() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAccountReturned(ContactAccount contactAccount, boolean isCancel) {
                            if (!PatchProxy.proxy(new Object[]{contactAccount, new Byte(isCancel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "onAccountReturned(com.alipay.mobile.framework.service.ext.contact.ContactAccount,boolean)", new Class[]{ContactAccount.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                                if (isCancel) {
                                    JSONObject returnParams = new JSONObject();
                                    returnParams.put("isCancel", "T");
                                    h5BridgeContext.sendBridgeResult(returnParams);
                                } else {
                                    handleQueryAndSelectResult(contactAccount, h5BridgeContext);
                                }
                            }
                        }
                    });
                } else {
                    // Default path: the callback has no cancel flag, and a null account produces a
                    // null reply in handleQueryAndSelectResult.
                    searchService.startQuery(bundle, new ContactPickerCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAccountReturned(ContactAccount contactAccount) {
                            if (!PatchProxy.proxy(new Object[]{contactAccount}, this, changeQuickRedirect, false, "onAccountReturned(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, Void.TYPE).isSupported) {
                                handleQueryAndSelectResult(contactAccount, h5BridgeContext);
                            }
                        }
                    });
                }
            }
        }
        // For the asynchronous branches this only says the action was accepted; their result
        // reaches the page later through the bridge context.
        return _result;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        // Registers the 14 action names that handleEvent compares against; an action left out here
        // does not reach handleEvent through this filter.
        if (!PatchProxy.proxy(new Object[]{filter}, this, changeQuickRedirect, false, "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class}, Void.TYPE).isSupported) {
            filter.addAction("APSocialNebulaPlugin.selectMultiContactJsApi");
            filter.addAction("APSocialNebulaPlugin.shouldShowAcceptFriendWithUserId");
            filter.addAction("APSocialNebulaPlugin.isMyFriend");
            filter.addAction("APSocialNebulaPlugin.afterAcceptFriendRequest");
            filter.addAction("APSocialNebulaPlugin.updateRecentListExternal");
            filter.addAction("APSocialNebulaPlugin.removeRecentListExternal");
            filter.addAction("APSocialNebulaPlugin.queryRecentStatusExternal");
            filter.addAction("APSocialNebulaPlugin.queryExistingAccounts");
            filter.addAction("APSocialNebulaPlugin.addFriend");
            filter.addAction("APSocialNebulaPlugin.queryFriendAndKnownMobileContactList");
            filter.addAction("APSocialNebulaPlugin.queryMobileContactAuthStatus");
            filter.addAction("APSocialNebulaPlugin.queryMyGroups");
            filter.addAction("APSocialNebulaPlugin.queryMyFriends");
            filter.addAction("APSocialNebulaPlugin.queryAndSelectAccount");
        }
    }

    /**
     * No setup is needed; handleEvent looks up every service it uses on each call.
     */
    @Override
    public void onInitialize(H5CoreNode node) {
    }

    @Override
    public void onRelease() {
    }

    /**
     * Always false, so this plugin never intercepts events and handles its actions only through
     * handleEvent.
     */
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        return false;
    }
}
