/*
 * Fetches the signed-in user's own profile from the ScocialInfoQueryRpc service and spreads it
 * over several local stores. These are a JSON copy of MyAccountInfoModel in
 * SocialPreferenceManager under "myaccountinfo_" plus a user id, the contact row in
 * AliAccountDaoOp, the extension JSON in ContactExtInfoDaoOp and the framework's UserInfo. Both
 * fetch paths start from the signed-in user's cached model, so a null or non-100 RPC result
 * returns the last stored values rather than an empty object. The full "PROFILE" refresh runs
 * through fetchMyProfileV2, which calls updateExtInfo and addMyAccountMoreInfo2, while
 * getMyprofileV2OnlyBasicInfo refreshes only the fields of one business type. Every method first
 * offers the call to PatchProxy.proxy and, when that reports isSupported, returns its result
 * instead of running its own body.
 */
package com.alipay.mobile.socialcontactsdk.contact.util;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.AccountSettingManagerUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.MyAccountInfoModel;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.data.ContactExtInfoDaoOp;
import com.alipay.mobile.socialcontactsdk.contact.model.ContactExtInfo;
import com.alipay.mobile.socialcontactsdk.contact.model.ExtSocialInfoModel;
import com.alipay.mobilerelation.rpc.ScocialInfoQueryRpc;
import com.alipay.mobilerelation.rpc.protobuf.profilemessage.AccountSettingItem;
import com.alipay.mobilerelation.rpc.protobuf.profilemessage.BaseInfo;
import com.alipay.mobilerelation.rpc.protobuf.profilemessage.ExtInfo;
import com.alipay.mobilerelation.rpc.protobuf.profilemessage.ExtSwitchInfo;
import com.alipay.mobilerelation.rpc.protobuf.profilemessage.MyRequest;
import com.alipay.mobilerelation.rpc.protobuf.profilemessage.ProfileResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class MyAccountInfoUtil {
    /**
     * Handed to every PatchProxy.proxy call in this class; nothing in the class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

	/** 获取个人信息 */
    private static MyAccountInfoModel fetchMyProfileV2(String userId,ContactAccount account,List<ExtInfo> profileExts) {
		// Runs the full refresh. It loads the cached model, calls the RPC, then writes the
		// extension infos, the contact account row, the preference cache and the account settings,
		// in that order, before returning the updated model. Exceptions from the RPC call and the
		// DAO steps are not caught here and reach the caller. Only the debug log and the
		// account-settings step swallow their own errors.
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { userId, account, profileExts }, null, changeQuickRedirect, true, "getMyProfileV2(java.lang.String,com.alipay.mobile.framework.service.ext.contact.ContactAccount,java.util.List)", new Class[] { String.class, ContactAccount.class, List.class }, MyAccountInfoModel.class);
		if (proxyResult.isSupported) {
			return (MyAccountInfoModel) proxyResult.result;
		}
        MyAccountInfoModel myAccountInfoModel = null;
        // With no account to fill, it returns an empty model and touches neither the cache nor the
        // network.
        if (null == account) {
            LoggerFactory.getTraceLogger().error("SocialSdk_PersonalBase", "getMyProfileV2 入参为空!!!");
            return new MyAccountInfoModel();
        }

        try {
            // The cache key uses the current login user id, not the userId argument. An empty
            // default string or a parse failure leaves the model null, and it is then replaced by
            // a new empty model just below.
            myAccountInfoModel = JSON.parseObject(SocialPreferenceManager.getString(1, "myaccountinfo_" + BaseHelperUtil.obtainUserId(), ""),
                MyAccountInfoModel.class);
        } catch (Exception e) {
            // ignore
        }
        if (myAccountInfoModel == null) {
            myAccountInfoModel = new MyAccountInfoModel();
        }

        ScocialInfoQueryRpc scocialInfoQueryRpc = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(ScocialInfoQueryRpc.class);
        MyRequest mRequest = new MyRequest();
        // "PROFILE" asks for the complete profile. getMyprofileV2OnlyBasicInfo sends a
        // caller-chosen bizType instead.
        mRequest.bizType = "PROFILE";

		//rpc调用
		ProfileResult profileResult = scocialInfoQueryRpc.getMyProfileV2(mRequest);
		// A null result or any code other than 100 returns the cached model unchanged, and nothing
		// is written. The code assumes resultCode is non-null whenever a result arrives.
		if (profileResult == null || profileResult.resultCode.intValue() != 100) {
			return myAccountInfoModel;
		}
		try {
			// The full response is dumped only when isDebug reports the app as debuggable. Any
			// failure while checking or serialising is logged and the refresh goes on.
			if (isDebug(LauncherApplicationAgent.getInstance().getApplicationContext())) {
				LoggerFactory.getTraceLogger().debug("SocialSdk_CardWidget", "getMyProfileV2: resp " + JSON.toJSONString(profileResult));
			}
        } catch (Exception e) {
			LoggerFactory.getTraceLogger().error("SocialSdk_CardWidget", e);
		}

		BaseInfo baseInfo = profileResult.baseInfo;

		//更新扩展信息
		updateExtInfo(userId, profileResult.extInfos);

		//更新账户信息
		AliAccountDaoOp aliAccountDaoOp = UserIndependentCache.getCacheObj(userId, AliAccountDaoOp.class);
		// A stored row for the returned user replaces the passed-in object. The caller's
		// ContactAccount is therefore filled only when no row exists, and stored fields not
		// assigned below keep their old values.
		ContactAccount contactAccount = aliAccountDaoOp.getAccountById(baseInfo.userId);
		if (null != contactAccount) {
			account = contactAccount;
		}
		account.userId = baseInfo.userId;
		account.nickName = baseInfo.nickName;
		account.name = baseInfo.realName;

		account.gender = baseInfo.gender;
		account.zmCreditText = baseInfo.zmCreditText;
		account.zmCreditUrl = baseInfo.zmCreditUrl;
        account.headImageUrl = baseInfo.headImg;

        account.userGrade = baseInfo.userGrade;
		account.realNameStatus = baseInfo.realNameStatus;
        account.account = baseInfo.alipayAccount;
		account.accountType = baseInfo.accountType;
		account.showAsEnterprise = baseInfo.showAsEnterprise;
		account.signature = baseInfo.signature;
		account.isTop = baseInfo.putTop;
		// The own record always gets a cleared remark name, friendStatus 1 and a visible real
		// name, whatever the server sent.
		account.remarkName = null;
		account.friendStatus = 1;
		account.realNameVisable = true;
		account.province = baseInfo.province;
		account.area = baseInfo.area;
		ExtSocialInfoModel extSocialInfoModel = new ExtSocialInfoModel();
		extSocialInfoModel.displayArea = baseInfo.showArea;
		extSocialInfoModel.bgImgUrl = baseInfo.bgImg;
		extSocialInfoModel.height = baseInfo.height;
		extSocialInfoModel.weight = baseInfo.weight;
		extSocialInfoModel.age = baseInfo.age;
		extSocialInfoModel.constellation = baseInfo.constellationCode;
		extSocialInfoModel.profession = baseInfo.profession;
		extSocialInfoModel.income = baseInfo.income;
		extSocialInfoModel.interest = baseInfo.like;
		// The social extras travel as a JSON string inside the account, with the same field
		// mapping that updateContactInfoByAccountModel uses.
		account.extSocialInfo = JSON.toJSONString(extSocialInfoModel);

		// The row is written through the batch task here, while updateContactInfoByAccountModel
		// writes through createOrUpdateAccountInfo.
		aliAccountDaoOp.createOrUpdateAccountBatchTask(account);

		// 更新myAccountInfoModel
		myAccountInfoModel.userId = baseInfo.userId;
		myAccountInfoModel.loginId = baseInfo.alipayAccount;
		// Each boxed Boolean from the server becomes false when it is null, so a missing flag
		// reads as switched off.
		myAccountInfoModel.isNeedVerify = baseInfo.addByReq == null?false:baseInfo.addByReq;
		myAccountInfoModel.isShowDynamicToStranger = TextUtils.equals("Y", baseInfo.publicDynamic);
		myAccountInfoModel.isShowFriendsToOthers = TextUtils.equals("Y", baseInfo.publicFriends);
		// For publicFriends "Y", both flags are true. For "H", both are false. For "N" or null,
		// isShowFriendsToOthers is false but the switch flag stays true.
		myAccountInfoModel.isShowFriendsToOthersSwitch = !TextUtils.equals("H", baseInfo.publicFriends);
		myAccountInfoModel.isRecommendmeContact = baseInfo.allowRecommend == null?false:baseInfo.allowRecommend;
		myAccountInfoModel.canSearchByEmail = baseInfo.searchByEmail == null?false:baseInfo.searchByEmail;
		myAccountInfoModel.canSearchByTb = baseInfo.searchByTb == null?false:baseInfo.searchByTb;
		myAccountInfoModel.canSearchByPhoneNum = baseInfo.searchByPhone == null?false:baseInfo.searchByPhone;
		myAccountInfoModel.isShowMsgDetail = baseInfo.showMsgDetail == null?false:baseInfo.showMsgDetail;
		myAccountInfoModel.isHavePhone = baseInfo.hadPhone == null?false:baseInfo.hadPhone;
		myAccountInfoModel.isHaveTbName = baseInfo.hadTbName == null?false:baseInfo.hadTbName;
		myAccountInfoModel.isHaveEmail = baseInfo.hadEmail == null?false:baseInfo.hadEmail;

		myAccountInfoModel.canModifyAge = TextUtils.equals(baseInfo.modifyAge, "Y");//是否可以修改年龄
		myAccountInfoModel.canModifyGender = TextUtils.equals(baseInfo.modifyGender, "Y");//是否可以修改性别

		myAccountInfoModel.realNameStatus = baseInfo.realNameStatus;
		myAccountInfoModel.age = baseInfo.age;
		myAccountInfoModel.isShowAge = TextUtils.equals("Y", baseInfo.publicAge);
		// This is the reverse default: the real name counts as public unless the server sends
		// exactly "N", so null gives true.
		myAccountInfoModel.isPublicMyRealName = !TextUtils.equals("N", baseInfo.publicRealName);
		myAccountInfoModel.areaDisplay = baseInfo.showArea;
		myAccountInfoModel.constellation = baseInfo.constellationCode;
		myAccountInfoModel.gender = baseInfo.gender;
		myAccountInfoModel.height = baseInfo.height;
		myAccountInfoModel.income = baseInfo.income;
		myAccountInfoModel.incomeCode = baseInfo.incomeCode;
		myAccountInfoModel.interest = baseInfo.like;
		myAccountInfoModel.interestCode = baseInfo.likeCode;
		myAccountInfoModel.profession = baseInfo.profession;
		myAccountInfoModel.professionCode = baseInfo.professionCode;
		myAccountInfoModel.weight = baseInfo.weight;
		myAccountInfoModel.country = baseInfo.country;
		myAccountInfoModel.province = baseInfo.province;
		myAccountInfoModel.area = baseInfo.area;
		myAccountInfoModel.signature = baseInfo.signature;
		myAccountInfoModel.bgImgUrl = baseInfo.bgImg;

        // Only the three known switch keys are copied and other keys are ignored. If a key appears
        // twice, the later entry wins.
        if(null != profileResult.extSwitchInfos){
            for(ExtSwitchInfo extSwitchInfo : profileResult.extSwitchInfos){
                if(TextUtils.equals(extSwitchInfo.switchKey, "lifePersonalFollowed")){
                    myAccountInfoModel.extCardMyConcerSwitch = extSwitchInfo.switchData;
                }else if(TextUtils.equals(extSwitchInfo.switchKey, "everywhere")){
                    myAccountInfoModel.extCardMyDaoweiSwitch = extSwitchInfo.switchData;
                }else if(TextUtils.equals(extSwitchInfo.switchKey, "circleList")){
                    myAccountInfoModel.extCardMyCircleSwitch = extSwitchInfo.switchData;
                }
            }
        }

		// Runs after the main copy so that non-empty push and birthday-reminder settings override
		// the cached ones.
		addMyAccountMoreInfo2(myAccountInfoModel,baseInfo);

		// Wall-clock time of the successful refresh, saved with the model.
		myAccountInfoModel.updateTime = System.currentTimeMillis();

		String str = JSONObject.toJSONString(myAccountInfoModel);
		// Stored under the userId argument. The "_hasRequested" flag set two lines down marks that
		// a server copy has been saved at least once.
		SocialPreferenceManager.putString(1, "myaccountinfo_" + userId, str);
		SocialLogger.info("SocialSdk_CardWidget", userId + "getMyProfileV2存储myAccountInfoModel：" + str);
		SocialPreferenceManager.putString(1, "myaccountinfo_" + userId + "_hasRequested", "Y");
		LoggerFactory.getTraceLogger().debug("SocialSdk_CardWidget", "getMyProfileV2: 存储完社交信息 ");
		try {
			AuthService authService = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(AuthService.class
				.getName());
			// Runs only when the auth service exists and the response carries a settings list.
			// Each non-null item is applied to the current UserInfo, and the whole object is then
			// handed back through AccountService.addUserInfo.
			if (authService != null && profileResult.accountSettingInfo != null && profileResult.accountSettingInfo.accountSettingItems != null) {
				UserInfo userInfo = authService.getUserInfo();
				for (AccountSettingItem accountSettingItem : profileResult.accountSettingInfo.accountSettingItems) {
					if (accountSettingItem != null) {
						AccountSettingManagerUtil.checkAndUpdateItem(userInfo, accountSettingItem.success, accountSettingItem.accoutSettingItemKey,
							accountSettingItem.accoutSettingItemValue);
					}
				}
				AccountService accountService = (AccountService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
					AccountService.class.getName());
				accountService.addUserInfo(userInfo);
			}
		} catch (Throwable t) {
			// Every Throwable here is only logged, so a failure in this step never changes the
			// returned model or undoes the writes made above.
			LoggerFactory.getTraceLogger().error("SocialSdk_PersonalBase", t);
		}

		LoggerFactory.getTraceLogger().debug("SocialSdk_CardWidget", "getMyProfileV2: success ");
		return myAccountInfoModel;
	}

	private static void addMyAccountMoreInfo2(MyAccountInfoModel model, BaseInfo baseInfo) {
        if(PatchProxy.proxy(new Object[]{model, baseInfo}, null, changeQuickRedirect, true, "addMyAccountMoreInfo(com.alipay.mobile.personalbase.model.MyAccountInfoModel,com.alipay.mobilerelation.rpc.protobuf.profilemessage.BaseInfo)", new Class[]{MyAccountInfoModel.class, BaseInfo.class}, Void.TYPE).isSupported) return;

		// Null input does nothing. Each value is copied only when it is non-empty, so an empty
		// server value keeps the cached one.
		if (model == null || baseInfo == null) {
			return;
		}

		String receiveSocialPush = baseInfo.receiveSocialPush;
		if (!TextUtils.isEmpty(receiveSocialPush)) {
			model.receiveSocialPush = receiveSocialPush;
		}

		if (!TextUtils.isEmpty(baseInfo.recBirthdayRemind)) {
			model.recBirthdayRemind = baseInfo.recBirthdayRemind;
		}
	}

	public static String getGenderText(Context activity, String gender) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, gender}, null, changeQuickRedirect, true, "getGenderText(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class}, String.class);
        if(proxyResult.isSupported){
            return (String) proxyResult.result;
        }

        // Only the exact strings "m" and "f" get their own label. Null, empty or any other code
        // gives the unknown-gender text.
        if(TextUtils.equals("m", gender)){
            return activity.getResources().getString(R.string.contact_gender_m);
        }else if(TextUtils.equals("f", gender)){
            return activity.getResources().getString(R.string.contact_gender_f);
        }else{
            return activity.getResources().getString(R.string.contact_gender_unknown);
        }
    }

    public static MyAccountInfoModel getMyProfileV2() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getMyProfileV2()", new Class[0], MyAccountInfoModel.class);
        if(proxyResult.isSupported){
            return (MyAccountInfoModel) proxyResult.result;
        }
		// Refreshes the profile of the currently signed-in user.
		return  getMyProfileV2(BaseHelperUtil.obtainUserId());
	}

    public static MyAccountInfoModel getMyProfileV2(String userId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId}, null, changeQuickRedirect, true, "getMyProfileV2(java.lang.String)", new Class[]{String.class}, MyAccountInfoModel.class);
        if(proxyResult.isSupported){
            return (MyAccountInfoModel) proxyResult.result;
        }

        // A fresh empty ContactAccount is passed in, so the stored row is the one updated. Any
        // exception gives null, which differs from the cached model returned on a bad result code.
        ContactAccount account = new ContactAccount();
        List<ExtInfo> profileExts=new ArrayList<ExtInfo>();
        MyAccountInfoModel result=null;
        try {
            result=fetchMyProfileV2(userId,account,profileExts);
        }catch (Exception e){
            LoggerFactory.getTraceLogger().error("SocialSdk_PersonalBase",e);
            return null;
        }
        return result;
	}

	public static void getMyProfileV2(ContactAccount account) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{account}, null, changeQuickRedirect, true, "getMyProfileV2(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, Void.TYPE);
        if(proxyResult.isSupported){
            return;
        }

        // Fills the caller's account only when no stored row exists for the returned user id.
        // Exceptions from the fetch propagate, because nothing here catches them.
        List<ExtInfo> profileExts=new ArrayList<ExtInfo>();
        fetchMyProfileV2(BaseHelperUtil.obtainUserId(), account,profileExts);
	}

	/** 按业务类型获取个人基本信息并缓存 */
    public static MyAccountInfoModel getMyprofileV2OnlyBasicInfo(String bizType) {
        // Refreshes the cached model for one business type without touching the contact or
        // extension tables. "PRIVACY" copies visibility and search flags, and "EDIT" copies the
        // editable profile fields. Any other value copies only the push and birthday extras, yet
        // still stores the model. The result is always non-null unless the RPC proxy lookup
        // throws.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bizType}, null, changeQuickRedirect, true, "getMyprofileV2OnlyBasicInfo(java.lang.String)", new Class[]{String.class}, MyAccountInfoModel.class);
        if(proxyResult.isSupported){
            return (MyAccountInfoModel) proxyResult.result;
        }
        MyAccountInfoModel myAccountInfoModel = null;

        try {
            myAccountInfoModel = JSON.parseObject(SocialPreferenceManager.getString(1, "myaccountinfo_" + BaseHelperUtil.obtainUserId(), ""),
                MyAccountInfoModel.class);
        } catch (Exception e) {
            // ignore
        }
        if (myAccountInfoModel == null) {
            myAccountInfoModel = new MyAccountInfoModel();
        }
		// The service lookup sits outside the try, so a failure there propagates. Everything from
		// the RPC call onward is caught below.
		ScocialInfoQueryRpc scocialInfoQueryRpc = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(ScocialInfoQueryRpc.class);
		MyRequest mRequest = new MyRequest();
        mRequest.bizType = bizType;
        try {
			ProfileResult profileResult = scocialInfoQueryRpc.getMyProfileV2(mRequest);
			if (profileResult == null || profileResult.resultCode.intValue() != 100) {
				return myAccountInfoModel;
			}
			BaseInfo baseInfo = profileResult.baseInfo;
            if(TextUtils.equals("PRIVACY", bizType)){
                // These flags use the same null-to-false and "Y"/"H"/"N" rules as the full
                // refresh.
                myAccountInfoModel.userId = baseInfo.userId;
                myAccountInfoModel.isNeedVerify = baseInfo.addByReq == null?false:baseInfo.addByReq;
                myAccountInfoModel.isShowFriendsToOthers = TextUtils.equals("Y", baseInfo.publicFriends);
                myAccountInfoModel.isShowFriendsToOthersSwitch = !TextUtils.equals("H", baseInfo.publicFriends);
                myAccountInfoModel.isRecommendmeContact = baseInfo.allowRecommend == null?false:baseInfo.allowRecommend;
                myAccountInfoModel.canSearchByEmail = baseInfo.searchByEmail == null?false:baseInfo.searchByEmail;
                myAccountInfoModel.canSearchByTb = baseInfo.searchByTb == null?false:baseInfo.searchByTb;
                myAccountInfoModel.canSearchByPhoneNum = baseInfo.searchByPhone == null?false:baseInfo.searchByPhone;
                myAccountInfoModel.isShowMsgDetail = baseInfo.showMsgDetail == null?false:baseInfo.showMsgDetail;
                myAccountInfoModel.isHavePhone = baseInfo.hadPhone == null?false:baseInfo.hadPhone;
                myAccountInfoModel.isHaveTbName = baseInfo.hadTbName == null?false:baseInfo.hadTbName;
                myAccountInfoModel.isHaveEmail = baseInfo.hadEmail == null?false:baseInfo.hadEmail;
                myAccountInfoModel.isPublicMyRealName = !TextUtils.equals("N", baseInfo.publicRealName);
                myAccountInfoModel.isShowDynamicToStranger = TextUtils.equals("Y", baseInfo.publicDynamic);
            }else if(TextUtils.equals("EDIT", bizType)) {
                // These are the fields the profile editor shows. Privacy flags are left as they
                // were cached.
                myAccountInfoModel.userId = baseInfo.userId;
                myAccountInfoModel.gender = baseInfo.gender;
                myAccountInfoModel.areaDisplay = baseInfo.showArea;
                myAccountInfoModel.realNameStatus = baseInfo.realNameStatus;
                myAccountInfoModel.country = baseInfo.country;
                myAccountInfoModel.province = baseInfo.province;
                myAccountInfoModel.area = baseInfo.area;
                myAccountInfoModel.signature = baseInfo.signature;
                myAccountInfoModel.bgImgUrl = baseInfo.bgImg;
                myAccountInfoModel.age = baseInfo.age;
                myAccountInfoModel.height = baseInfo.height;
                myAccountInfoModel.weight = baseInfo.weight;
                myAccountInfoModel.constellation = baseInfo.constellationCode;
                myAccountInfoModel.profession = baseInfo.profession;
                myAccountInfoModel.professionCode = baseInfo.professionCode;
                myAccountInfoModel.income = baseInfo.income;
                myAccountInfoModel.incomeCode = baseInfo.incomeCode;
                myAccountInfoModel.interest = baseInfo.like;
                myAccountInfoModel.interestCode = baseInfo.likeCode;
                myAccountInfoModel.isShowAge = TextUtils.equals("Y", baseInfo.publicAge);

                myAccountInfoModel.canModifyAge = TextUtils.equals(baseInfo.modifyAge, "Y");//是否可以修改年龄
                myAccountInfoModel.canModifyGender = TextUtils.equals(baseInfo.modifyGender, "Y");//是否可以修改性别
            }
			addMyAccountMoreInfo2(myAccountInfoModel,baseInfo);

			myAccountInfoModel.updateTime = System.currentTimeMillis();
            // The write always goes under the current login user id, matching the key the cache
            // was read from.
            String userId = BaseHelperUtil.obtainUserId();

            // costtime covers only the JSON serialisation and the preference write, and is
            // reported with the second store below.
            long uptime = SystemClock.uptimeMillis();
            String str = JSONObject.toJSONString(myAccountInfoModel);
            SocialPreferenceManager.putString(1, "myaccountinfo_" + userId, str);
            long costtime = SystemClock.uptimeMillis() - uptime;
            SocialLogger.info("SocialSdk_CardWidget", userId + "getMyprofileV2OnlyBasicInfo存储myAccountInfoModel：" + str);
            SocialPreferenceManager.putString(1, "myaccountinfo_" + userId + "_hasRequested", "Y");
            LoggerFactory.getTraceLogger().debug("SocialSdk_CardWidget", "getMyprofileV2OnlyBasicInfo: success ");

			// The remote config switch defaults to on. The one-element array lets putObject hand
			// back a value, which is then reported together with costtime.
			boolean switchOn = SocialConfigManager.getInstance().getBoolean("SContact_EasySPContact", true);
			if (switchOn) {
				long[] contextLength = new long[1];
				// use easysp api to save object
				ContactEasySP.putObject("myaccountinfo_" + userId, myAccountInfoModel, contextLength);
				ContactEasySP.spmEasySP("EasySP_Write_Contact", contextLength[0], costtime, 0L);
			}
        }catch(Exception e){
			// On any exception, a warning is logged and the model is still returned. It may hold
			// some new fields, and it may or may not have been stored, depending on where the
			// failure occurred.
			LoggerFactory.getTraceLogger().warn("SocialSdk_CardWidget", e);
		}
        return myAccountInfoModel;
	}

	public static boolean isDebug(Context context) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { context }, null, changeQuickRedirect, true, "isDebug(android.content.Context)", new Class[] { Context.class }, boolean.class);
		if (proxyResult.isSupported) {
			return (Boolean) proxyResult.result;
		}
		try {
			// Returns true when bit value 2 of the application flags is set. A failed lookup is
			// logged and gives false.
			return (context.getPackageManager().getApplicationInfo(context.getPackageName(), 16384).flags & 2) != 0;
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error("SocialSdk_PersonalBase", e);
		}
		return false;
    }

    public static void updateContactInfoByAccountModel(MyAccountInfoModel myAccountInfoModel) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { myAccountInfoModel }, null, changeQuickRedirect, true, "updateContactInfoByAccountModel(com.alipay.mobile.personalbase.model.MyAccountInfoModel)", new Class[] { MyAccountInfoModel.class }, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // Needs a non-null model. The DAO comes from the current user's cache, not from one chosen
        // by the model's userId.
        String userId = myAccountInfoModel.userId;
        AliAccountDaoOp aliAccountDaoOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        ContactAccount contactAccount = aliAccountDaoOp.getAccountById(userId);
        // Only an existing row is updated; no row is created for an unknown user.
        if (null != contactAccount) {
            contactAccount.gender = myAccountInfoModel.gender;
            contactAccount.signature = myAccountInfoModel.signature;
            contactAccount.area = myAccountInfoModel.area;
            contactAccount.province = myAccountInfoModel.province;
            ExtSocialInfoModel extSocialInfoModel = new ExtSocialInfoModel();
            extSocialInfoModel.displayArea = myAccountInfoModel.areaDisplay;
            extSocialInfoModel.bgImgUrl = myAccountInfoModel.bgImgUrl;
            extSocialInfoModel.height = myAccountInfoModel.height;
            extSocialInfoModel.weight = myAccountInfoModel.weight;
            extSocialInfoModel.age = myAccountInfoModel.age;
            extSocialInfoModel.constellation = myAccountInfoModel.constellation;
            extSocialInfoModel.profession = myAccountInfoModel.profession;
            extSocialInfoModel.income = myAccountInfoModel.income;
            extSocialInfoModel.interest = myAccountInfoModel.interest;
            contactAccount.extSocialInfo = JSON.toJSONString(extSocialInfoModel);
			aliAccountDaoOp.createOrUpdateAccountInfo(contactAccount);
        }
    }

    public static void updateExtInfo(String userId, List<ExtInfo> profileExts) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { userId, profileExts }, null, changeQuickRedirect, true, "updateExtInfo(java.lang.String,java.util.List)", new Class[] { String.class, List.class }, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // Uses the signed-in user as the owner of the extension table.
        updateExtInfo(userId, profileExts,BaseHelperUtil.obtainUserId());
	}

    public static void updateExtInfo(String userId, List<ExtInfo> profileExts, String loginUserId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { userId, profileExts, loginUserId }, null, changeQuickRedirect, true, "updateExtInfo(java.lang.String,java.util.List,java.lang.String)", new Class[] { String.class, List.class, String.class }, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // Rebuilds the stored extension array from the new list in its order. An old bizData is
        // reused only when the new one is null, and old keys missing from the new list are
        // dropped. For example, old [a:"1", b:"2"] and new [a:null, c:"3"] give [a:"1", c:"3"].
        org.json.JSONArray oldExtInfos = null;
        org.json.JSONArray newExtInfos = new org.json.JSONArray();
        ContactExtInfoDaoOp contactExtInfoDaoOp = UserIndependentCache.getCacheObj(loginUserId, ContactExtInfoDaoOp.class);
        ContactExtInfo extInfo = contactExtInfoDaoOp.getContactExtInfoById(userId);
        // Unparsable stored JSON is logged and treated as if no old data existed.
        if(null!=extInfo && null!=extInfo.extContactInfoJsonStr){
            try {
                oldExtInfos = new org.json.JSONArray(extInfo.extContactInfoJsonStr);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("SocialSdk_PersonalBase", e);
            }
        }
        Map<String,String> extInfoMap = new HashMap<>();
        try{
            if(oldExtInfos != null){
                // optString gives "" for a missing field. If the old array repeats a bizKey, the
                // later entry wins.
                for(int i=0; i<oldExtInfos.length(); i++){
                    org.json.JSONObject objExt = oldExtInfos.getJSONObject(i);
                    extInfoMap.put(objExt.optString("bizKey"), objExt.optString("bizData"));
                }
            }
			if (profileExts != null && !profileExts.isEmpty()) {
				for (ExtInfo extInfo2 : profileExts) {
					org.json.JSONObject objExt = new org.json.JSONObject();
					objExt.put("bizKey", extInfo2.bizKey);
					// 新数据缺失时沿用旧数据
					if (extInfo2.bizData == null && extInfoMap.containsKey(extInfo2.bizKey)) {
						objExt.put("bizData", extInfoMap.get(extInfo2.bizKey));
					} else {
						// When bizData is null and no old value exists, org.json's put leaves the
						// key out, so that entry carries only bizKey.
						objExt.put("bizData", extInfo2.bizData);
					}
					newExtInfos.put(objExt);
				}
				String extInfoJsonStr = newExtInfos.toString();
				if (!TextUtils.isEmpty(extInfoJsonStr)) {
					if (null == extInfo) {
						extInfo = new ContactExtInfo();
					}
					extInfo.userId = userId;
					extInfo.extContactInfoJsonStr = extInfoJsonStr;
					contactExtInfoDaoOp.createOrUpdateContactExtInfo(extInfo);
				}
			} else {
				// A null or empty list clears the stored JSON to null, and creates the row if
				// there was none.
				if (null == extInfo) {
					extInfo = new ContactExtInfo();
				}
				extInfo.userId = userId;
				extInfo.extContactInfoJsonStr = null;
				contactExtInfoDaoOp.createOrUpdateContactExtInfo(extInfo);
			}
		} catch (JSONException e) {
			// A non-object element in the old array stops the merge here. It is logged, and
			// nothing is written.
			LoggerFactory.getTraceLogger().error("SocialSdk_PersonalBase", e);
		}
	}
}
