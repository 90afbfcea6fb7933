/*
 * Collects static helpers for the tally feature: money, amount and date formatting, account and
 * card display text, and category lookup maps and grid layouts. It also normalizes flow uuids,
 * sets up shared UI widgets, reports behaviour events and runs work on the IO pool.
 * normalizeFlowUuid works with isUuidWithDate, isDateString, formatTimestamp and buildUuid to keep
 * each flow uuid in the form of a 14-character timestamp, an underscore and the id. The class
 * keeps no state of its own. It reads the application context, the top activity and
 * TallyMemoryCacheSingleton at call time.
 */
package com.alipay.android.phone.wealth.tally.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.android.phone.wealth.tally.R;
import com.alipay.android.phone.wealth.tally.app.TallyConst.ACCOUNTSWITCH;
import com.alipay.android.phone.wealth.tally.app.TallyConst.ACCOUNTTYPE;
import com.alipay.android.phone.wealth.tally.app.TallyConst.TALLYCLASS;
import com.alipay.android.phone.wealth.tally.app.TallyMemoryCacheSingleton;
import com.alipay.android.phone.wealth.tally.bean.AccountInfo;
import com.alipay.android.phone.wealth.tally.bean.SystemCategory;
import com.alipay.android.phone.wealth.tally.bean.TallyCategory;
import com.alipay.android.phone.wealth.tally.bean.TallyFlow;
import com.alipay.android.phone.wealth.tally.bean.UserCategory;
import com.alipay.mobile.beehive.util.ServiceUtil;
import com.alipay.mobile.common.logagent.BehaviourIdEnum;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.misc.MoneyUtil;
import com.alipay.mobile.commonui.widget.APPullRefreshView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobilesecurity.taobao.sso.util.TaobaoSecurityEncryptor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 记账类辅助工具方法.
 */
public class TallyUtil {

	/**
	 * 测量字符串宽度.
	 * @param msg 需要测量的字符串
	 * @param size 字体大小
	 * @return 字符串宽度
	 */
	public static float measureTextWidth(String msg, float size) {
		// A fresh Paint is used on each call, with only the text size set, so the default typeface
		// decides the width. msg must not be null.
		Paint p = new Paint();
		p.setTextSize(size);
		return p.measureText(msg, 0, msg.length());
	}

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
		// example, 10 dp at density 2.75 is 27.5, plus 0.5 is 28.0, which gives 28.
		return (int) (dp * (context.getResources().getDisplayMetrics().density) + 0.5f);
	}

	/**
	 * 从Bundle中提取long值,如果没有提取到,那么返回默认值.
	 */
	public static long getLongOrDefault(Bundle bundle, String key,
			long defaultValue) {
		// Bundle.getLong returns 0 for a missing key, so a stored 0 also counts as missing and
		// yields defaultValue. The bundle must not be null.
		return (0 != bundle.getLong(key)) ? bundle.getLong(key) : defaultValue;
	}

	/**
	 * 返回当前activity的context
	 */
	public static Context getTopActivityContext() {
		// The top activity is held weakly and may already be cleared, so both the reference and
		// its target are checked.
		WeakReference<Activity> topActivity = AlipayApplication
				.getInstance().getMicroApplicationContext().getTopActivity();
		if (topActivity != null && topActivity.get() != null) {
			// Only an activity whose class name contains the tally package is returned. Any other
			// top activity falls back to the application context, which cannot be used for UI that
			// needs an activity.
			if (topActivity.get().getClass().getName().contains("com.alipay.android.phone.wealth.tally")) {
				return topActivity.get();
			}
        }
		return AlipayApplication.getInstance().getApplicationContext();
	}

	/**
	 * 获取到账号Icon.
	 */
	public static Drawable getAccountDrawable(Context context,
			String accountType) {
		// The icon resource comes from getAccountIconRes, so unknown types get the default icon.
		return context.getResources().getDrawable(getAccountIconRes(accountType));
	}
	
	/**
	 * Return the formatted time: yyyyMMddHHmmss
	 */
	private static String formatTimestamp(long gmtDate) {
		// The 14-character result is what isDateString checks for. The Asia/Shanghai zone is
		// fixed, so the same instant gives the same prefix whatever the device's time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return dateFormat.format(new Date(gmtDate));
	}

	/**
	 * 获取账号显示名称.
	 */
	public static String getAccountDisplayName(Context context,
			AccountInfo accountInfo) {
		String displayName = "";
		if (null == accountInfo)
			return displayName;
		// The plain name is used when there is no sub name or the type is neither ACCOUNTTYPE.d
		// nor ACCOUNTTYPE.c. Otherwise the name, the bank_card_type_credit string (type d) or the
		// bank_card_type_store string (type c), and then the full sub name are joined.
		if (isEmptyString(accountInfo.getSubName())
				|| !(ACCOUNTTYPE.d.equals(accountInfo.getAccountType()) || ACCOUNTTYPE.c
						.equals(accountInfo.getAccountType()))) {
			displayName = accountInfo.getName();
		} else {
			if (ACCOUNTTYPE.d.equals(accountInfo.getAccountType())) 
				displayName = accountInfo.getName()+ context.getString(R.string.bank_card_type_credit) + accountInfo.getSubName();
			else
				displayName = accountInfo.getName()+ context.getString(R.string.bank_card_type_store) +accountInfo.getSubName();
		}
		return displayName;
	}

	/**
	 * get value from {@link Bundle} by {@code key},
	 * if can't find, return {@code value}
	 */
	public static String getStringOrDefault(Bundle bundle, String key,
			String value) {
		// An empty string is treated the same as a missing key and also returns the default.
		return (!isEmptyString(bundle.getString(key))) ? bundle.getString(key)
				: value;
	}

	/**
	 * Returns the flow's remark, or its category name when the remark is empty.
	 */
	public static String getFlowDisplayRemark(TallyFlow flow) {
		String displayRemark = "";
		// When the remark is empty, the cached category's name is shown. If the category is not
		// cached, the tally_normal string is used, which is an empty string if the resource lookup
		// fails.
		if (isEmptyString(flow.getRemark())) {
			TallyCategory cat = TallyMemoryCacheSingleton.getInstance()
					.getCategory(flow.getCategoryUuid());
			displayRemark = (cat != null) ? cat.getName() : ResourcesUtil
					.getString2(R.string.tally_normal);
		} else {
			// Remarks longer than 140 characters are cut to their first 140 characters plus "...",
			// so a 200-character remark becomes 143 characters.
			displayRemark = flow.getRemark().length() > 140 ? flow.getRemark()
					.substring(0, 140) + "..." : flow.getRemark();
		}
		return displayRemark;
	}
	
	/**
	 * 根据context得到相应的string文字
	 */
	public static String getStringFromContext(Object context,int resId){
		String str = null;
		// Only an android Context or a support Fragment can resolve the string. Any other object,
		// null included, gives null.
		if(context instanceof Context){
			str = ((Context)context).getString(resId);
		}else if(context instanceof Fragment){
			str = ((Fragment)context).getString(resId);
		}
		return str;
	}
	
	/**
	 * Returns the card type followed by part of the card's sub name, or the account name.
	 */
	public static String getCardDisplayName(Object context,AccountInfo account){
		String displayName = "";
		if (null == account)
			return displayName;
		// The same rule as getAccountDisplayName picks between the plain name and the card text.
		// Here only the type string and four characters of the sub name are used.
		if (isEmptyString(account.getSubName())
				|| !(ACCOUNTTYPE.d.equals(account.getAccountType()) || ACCOUNTTYPE.c
						.equals(account.getAccountType()))) {
			return account.getName();
		} else{
			if (ACCOUNTTYPE.d.equals(account.getAccountType())) 
				displayName = getStringFromContext(context, R.string.bank_card_type_credit);
			else
				displayName = getStringFromContext(context, R.string.bank_card_type_store);
			// substring(2, 6) takes the characters at index 2 to 5. For example, sub name
			// "ab1234cd" gives "1234". A sub name shorter than six characters throws
			// StringIndexOutOfBoundsException.
			return displayName + account.getSubName().substring(2, 6);
		}
	}
	
	/**
	 * Build unique identifier for flow.
	 */
	private static String buildUuid(String originUuid, long gmtDate) {
		String uuid = originUuid;
		// Empty ids and ids that already carry a date prefix are returned unchanged. Any other id
		// gets the 14-character timestamp of gmtDate and an underscore in front. For example,
		// "abc" becomes that timestamp followed by "_abc".
		if (!(TextUtils.isEmpty(originUuid) || isUuidWithDate(originUuid))) {
			uuid = formatTimestamp(gmtDate) + "_" + originUuid;
		}
		return uuid;
	}
	
	/**
	 * 解密字符串, 失败时返回{@code defaultValue}
	 */
	public static String decryptString(String input2Decrypt, String defaultValue) {
		String result = defaultValue;
		try {
			// Any exception is logged, and defaultValue is returned instead.
			result = TaobaoSecurityEncryptor.decrypt(AlipayApplication
					.getInstance().getApplicationContext(),
					input2Decrypt);
		} catch (Exception e) {
			TallyLog.logException(e);
		}
		return result;
	}
	
	/**
	 * 格式化金额.
	 */
	public static String formatMoneySigned(BigDecimal balance,
			String tallyClass) {
		// Both class checks ignore case. TALLYCLASS.b gets a leading "-", TALLYCLASS.a gets a "+",
		// and any other class, null included, is formatted with no sign. The amount goes through a
		// double before MoneyUtil formats it, and balance must not be null.
		if (TALLYCLASS.b.equalsIgnoreCase(tallyClass)) {
			return "-"
					+ MoneyUtil.formatMoney(Double.valueOf(balance
							.toString()));
		} else if (TALLYCLASS.a.equalsIgnoreCase(tallyClass)) {
			return "+"
					+ MoneyUtil.formatMoney(Double.valueOf(balance
							.toString()));
		} else {
			return MoneyUtil.formatMoney(Double.valueOf(balance.toString()));
		}
	}
	
	/**
	 * Returns map which key is category uuid and value is category object.
	 */
	public static HashMap<String, TallyCategory> buildCategoryMap(
			List<SystemCategory> sysCats, List<UserCategory> userCats) {
		HashMap<String, TallyCategory> categories = new HashMap<String, TallyCategory>();
		TallyCategory category;
		// System categories are added first and are marked not editable. A user category with the
		// same uuid is put later and replaces the system entry in the map.
		for (SystemCategory systemCategory : sysCats) {
			category = new TallyCategory();
			category.setId(systemCategory.getId());
			category.setGmtCreate(systemCategory.getGmt_create());
			category.setIconId(systemCategory.getIconId());
			category.setName(systemCategory.getName());
			category.setCanBeEdit(false);
			category.setStatus(systemCategory.getStatus());
			category.setTallyClass(systemCategory.getTallyClass());
			category.setUuid(systemCategory.getUuid());
			categories.put(category.getUuid(), category);
		}
		// Only user categories carry a user id, and they are marked editable.
		for (UserCategory userCategory : userCats) {
			category = new TallyCategory();
			category.setId(userCategory.getId());
			category.setGmtCreate(userCategory.getGmt_create());
			category.setIconId(userCategory.getIconId());
			category.setName(userCategory.getName());
			category.setCanBeEdit(true);
			category.setStatus(userCategory.getStatus());
			category.setTallyClass(userCategory.getTallyClass());
			category.setUserId(userCategory.getUserId());
			category.setUuid(userCategory.getUuid());
			categories.put(category.getUuid(), category);
		}
		return categories;
	}

	/**
	 * 返回九宫格中显示的分类列表. 
	 * @param fm 用于获取文字
	 * @param systemCategories
	 * @param userCategories
	 * @param frequentUsedCategories
	 * @return
	 */
	public static List<TallyCategory> buildCategoryGrid(
			Fragment fm, List<SystemCategory> systemCategories, 
			List<UserCategory> userCategories,
			List<TallyCategory> frequentUsedCategories) {
		// The grid has three sections in order: frequent categories, system categories and user
		// categories. The first two are padded with "invisible" cells to a multiple of 10. The
		// caller's frequentUsedCategories list is changed in place, both its editable flags and
		// its padding.
		List<TallyCategory> categories = new ArrayList<TallyCategory>();
			
		for (TallyCategory category : frequentUsedCategories) {
			category.setCanBeEdit(false);
		}
		// For example, 3 frequent categories get 7 invisible cells, which makes 10. An empty list
		// is already a multiple of 10 and gets no cells, so the frequent section then takes no
		// space.
		if (frequentUsedCategories.size() % 10 != 0) {// 补全至10的倍数
			int replenish = 10 - frequentUsedCategories.size() % 10;
			for (int i = 0; i < replenish; i++) {
				TallyCategory tallyCategory = new TallyCategory();
				tallyCategory.setIconId("invisible");
				tallyCategory.setCanBeEdit(false);
				frequentUsedCategories.add(tallyCategory);
			}
		}
		categories.addAll(frequentUsedCategories);
		
		TallyCategory allCategory = null;
		// This records where the system section starts, so the priority-0 category can be put
		// first in that section after the loop.
		int allCategoryIndex = categories.size();
		TallyCategory category;
		for (SystemCategory systemCategory : systemCategories) {
			category = new TallyCategory();
			category.setId(systemCategory.getId());
			category.setGmtCreate(systemCategory.getGmt_create());
			category.setIconId(systemCategory.getIconId());
			category.setName(systemCategory.getName());
			category.setStatus(systemCategory.getStatus());
			category.setCanBeEdit(false);
			category.setTallyClass(systemCategory.getTallyClass());
			category.setUuid(systemCategory.getUuid());
			// priority为0的类别单独存储，稍后放到系统分类的最前面
			if (systemCategory.getPriority() == 0) {
				allCategory = category;
			} else {
				categories.add(category);
			}
		}
		if (allCategory != null) {
			categories.add(allCategoryIndex, allCategory);
		}
		
		//将系统分类补全为10的倍数
		if(systemCategories.size() % 10 != 0){
			int invisibleCount = 10 - systemCategories.size() % 10;
			for(int i = 0; i < invisibleCount; i++){
				category = new TallyCategory();
				category.setIconId("invisible");
				category.setCanBeEdit(false);
				categories.add(category);
			}
		}

		for (UserCategory userCategory : userCategories) {
			category = new TallyCategory();
			category.setId(userCategory.getId());
			category.setGmtCreate(userCategory.getGmt_create());
			category.setIconId(userCategory.getIconId());
			category.setName(userCategory.getName());
			category.setStatus(userCategory.getStatus());
			category.setTallyClass(userCategory.getTallyClass());
			category.setUserId(userCategory.getUserId());
			category.setCanBeEdit(true);
			category.setUuid(userCategory.getUuid());
			categories.add(category);
		}
		// The "add" tile is offered only while there are fewer than 10 user categories.
		if (userCategories.size() < 10) {
			category = new TallyCategory();
			category.setName(fm.getString(R.string.tally_add_category));
			category.setIconId("add");
			category.setCanBeEdit(false);
			categories.add(category);
		}
		
		// When the remainder of the user count modulo 10 is 1 to 3, or the list is empty, 4 minus
		// that remainder invisible cells follow. So counts from 0 to 4 fill exactly five cells
		// together with the add tile: 2 users give 2 categories, 1 add tile and 2 invisible cells.
		if((userCategories.size() % 10 > 0 && 4 > userCategories.size() % 10) || userCategories.isEmpty()){
			int invisibleCount = 4 - userCategories.size() % 10;
			for(int i = 0; i < invisibleCount; i++){
				category = new TallyCategory();
				category.setIconId("invisible");
				category.setCanBeEdit(false);
				categories.add(category);
			}
		}
		
		return categories;
	}
	
	/**Toast 文本内容.
	 * @param stringResId
	 */
	public static void showToast(int stringResId) {
		WeakReference<Activity> topActivity = AlipayApplication
				.getInstance().getMicroApplicationContext()
				.getTopActivity();
		// Nothing is shown unless the top activity exists and its class name contains the tally
		// package. Calls made while another screen is on top are silently dropped.
		if (topActivity != null && topActivity.get() != null) {
			if (topActivity.get().getClass().getName()
					.contains("com.alipay.android.phone.wealth.tally")) {
				String textString = topActivity.get().getString(stringResId);
				AlipayApplication
						.getInstance()
						.getMicroApplicationContext()
						.Toast(textString, Toast.LENGTH_SHORT);
			}
		}
	}
	
	/**
	 * Enables pull-to-refresh, running {@code refreshRunnable} on refresh.
	 */
	public static void setupPullRefresh(APPullRefreshView pullRefreshView,
			Runnable refreshRunnable) {
		// The listener is given both the runnable and the view. Pulling is enabled only after the
		// listener is attached.
		pullRefreshView.setRefreshListener(new PullRefreshListener(refreshRunnable,
				pullRefreshView));
		pullRefreshView.setEnablePull(true);
	}

	public static void styleTitleBar(APTitleBar titleBar, int bgColorId) {
		int ratio = 1;
		int threshold = 0;
		titleBar.handleScrollChange(ratio, threshold, null);

		Resources rs = titleBar.getResources();
		// The background colour comes from the given colour resource id. The main title and the
		// second title are both set to white.
		titleBar.getTitlebarBg().setBackgroundColor(rs.getColor(bgColorId));
		titleBar.getTitleTextView().setTextColor(Color.WHITE);
		titleBar.getSecondTitleTextView().setTextColor(Color.WHITE);
	}

	public static void executeInBackground(Runnable runnable) {
		TaskScheduleService taskScheduleService = ServiceUtil.getServiceByInterface(TaskScheduleService.class);
		ThreadPoolExecutor ioThreadPool = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO);
		// If no IO executor can be acquired, the runnable is not run at all. Only a warning is
		// logged.
		if (ioThreadPool != null) {
			ioThreadPool.execute(runnable);
		} else {
			TallyLog.logWarn("获取线程池失败");
		}
	}

	public static void logBehaviour(String userCase, BehaviourIdEnum behaviourId, String seedId) {
		// The enum overloads send the enum's description as the event id. The logBehaviourEvent
		// overloads pass the id string as given.
		sendBehavor(userCase, behaviourId.getDes(), seedId, null, null);
	}

	public static void logBehaviour(String userCase, BehaviourIdEnum behaviourId, String seedId, String param1) {
		sendBehavor(userCase, behaviourId.getDes(), seedId, param1, null);
	}

	public static void logBehaviour(String userCase, BehaviourIdEnum behaviourId, String seedId, String param1, String param2) {
		sendBehavor(userCase, behaviourId.getDes(), seedId, param1, param2);
	}

	public static void logBehaviourEvent(String userCase, String behaviourId, String seedId) {
		sendBehavor(userCase, behaviourId, seedId, null, null);
	}

	public static void logBehaviourEvent(String userCase, String behaviourId, String seedId, String param1) {
		sendBehavor(userCase, behaviourId, seedId, param1, null);
	}

	private static void sendBehavor(String userCase, String behaviourId, String
			seedId, String param1, String param2) {
		// Every event gets the same fixed behaviour product and app id. param3 is always null, and
		// params not given by the overload are null.
		Behavor behavor = new Behavor();
		behavor.setBehaviourPro("WEALTH");
		behavor.setUserCaseID(userCase);
		behavor.setAppID("20000168");
		behavor.setSeedID(seedId);
		behavor.setParam1(param1);
		behavor.setParam2(param2);
		behavor.setParam3(null);
		LoggerFactory.getBehavorLogger().event(behaviourId, behavor);
	}

	/**
	 * Returns true if both timestamps are in the same year and month.
	 */
	public static boolean isSameMonth(long date1, long date2) {
		Date d1 = new Date(date1);
		Date d2 = new Date(date2);
		// The deprecated Date getters use the device's default time zone. A pair of instants near
		// a month boundary can therefore compare differently from formatTimestamp's fixed zone.
		return d1.getYear() == d2.getYear() && d1.getMonth() == d2.getMonth();
	}
	
	/**
	 * Returns true if the account type is the Alipay account type.
	 */
	public static boolean isAlipayAccount(AccountInfo accountInfo){
		if (null == accountInfo)
			return false;
		// The comparison ignores case, and a null account or type gives false.
		return ACCOUNTTYPE.a.equalsIgnoreCase(accountInfo.getAccountType());
	}

	/**
	 * Returns true if str is null or zero-length
	 */
	public static boolean isEmptyString(String str) {
		return str == null || str.length() == 0;
	}
	
	public static boolean isListEmpty(List<?> list){
		return list == null || list.isEmpty();
	}
	
	/**
	 * Normalize uuid format.
	 * @return 0: unnecessary to normalize uuid; 1: uuid without date prefix; 2: uuid with date prefix not matching gmtDate.
	 */
	public static int normalizeFlowUuid(TallyFlow flow) {
		String uuid = flow.getUuid();
		long gmtDate = flow.getGmtDate();
		// An id without a date prefix is rebuilt and 1 is returned. This happens even for an empty
		// id, which buildUuid leaves unchanged.
		if (!isUuidWithDate(uuid)) {
			flow.setUuid(buildUuid(uuid, gmtDate));
			return 1;
		} else {
			String datePart = "";
			if (!TextUtils.isEmpty(uuid)) {
				String[] parts = uuid.split("_");
				if (parts.length > 1 && isDateString(parts[0])) {
					datePart = parts[0];
				}
			}
			// The prefix is compared with the timestamp built from gmtDate. When they differ, the
			// old prefix is dropped and a new one is built. For example, an id with an old
			// timestamp then "_abc" becomes the gmtDate timestamp then "_abc", and 2 is returned.
			// If they match, 0 is returned and the flow is left unchanged.
			if(!TextUtils.equals(datePart, formatTimestamp(gmtDate))) {
				if (!TextUtils.isEmpty(uuid)) {
					String[] parts = uuid.split("_");
					if (parts.length > 1 && isDateString(parts[0])) {
						// Only the segment right after the first underscore is kept. Any later
						// underscore-separated segments are dropped from the rebuilt id.
						uuid = parts[1];
					}
				}
				flow.setUuid(buildUuid(uuid, gmtDate));
				return 2;
			}
			return 0;
		}
	}
	
	/**
	 * Returns the account's sub name followed by its card type.
	 */
	public static String getAccountSubName(Context context,AccountInfo account) {
		// The account must not be null. The tally_credit_card string follows the sub name for type
		// d, the tally_deposit_card string follows it for type c, and other types show the sub
		// name alone.
		if (!isEmptyString(account.getSubName())) {
			if (ACCOUNTTYPE.d.equals(account.getAccountType())) {
				return account.getSubName() + context.getString(R.string.tally_credit_card);
			}
			if (ACCOUNTTYPE.c.equals(account.getAccountType())) {
				return account.getSubName() + context.getString(R.string.tally_deposit_card);
			}
			return account.getSubName();
		}
		return "";
	}
	
	/**
	 * {@code amount} keep 2 decimals, rounding up.
	 */
	public static String formatAmount(String amount) {
		if (!isEmptyString(amount)) {
			try {
				BigDecimal bigDecimal = new BigDecimal(amount);
				// ROUND_UP rounds away from zero at the third decimal. "1.231" gives "1.24" and
				// "-1.231" gives "-1.24". Null or empty input is returned unchanged, and text that
				// is not a number becomes "0".
				amount = bigDecimal.setScale(2, BigDecimal.ROUND_UP).toString();
			} catch (NumberFormatException formatException) {
				TallyLog.logException(formatException);
				amount = "0";
			}
		}
		return amount;
	}

	/**
	 * 加密字符串, 失败时返回{@code defaultValue}
	 */
	public static String encryptString(String input, String defaultValue) {
		String result = defaultValue;
		try {
			result = TaobaoSecurityEncryptor.encrypt(AlipayApplication
					.getInstance().getApplicationContext(), input);
		} catch (Exception e) {
			TallyLog.logException(e);
		}
		return result;
	}
	
	/**
	 * Returns the balance description of the account.
	 */
	public static String getBalanceText(Context context,AccountInfo account){
		String formatDesc = "";
		if (null != account) {
			String leftMoney = "";

			// Type d accounts use the tally_left_banlance label. All other types use the tally_yue
			// label.
			if (ACCOUNTTYPE.d.equals(account.getAccountType())) {
				leftMoney = context.getString(R.string.tally_left_banlance);
			} else {
				leftMoney = context.getString(R.string.tally_yue);
			}

			// A balance is shown only when the account switch equals ACCOUNTSWITCH.b, ignoring
			// case. Otherwise the label is followed by the tally_tip_unset text.
			if (ACCOUNTSWITCH.b.equalsIgnoreCase(account.getAccountSwitch())) {
				String tip = context.getString(R.string.tally_yuan);

				if (ACCOUNTTYPE.d.equals(account.getAccountType())) {
					// For type d, the other balance and the balance are added, with null treated
					// as "0". For example, "100.5" and "20" give "120.5". A value that is not a
					// number throws NumberFormatException here.
					BigDecimal totalMoney = new BigDecimal(account
							.getOtherBalance() == null ? "0" : account
							.getOtherBalance()).add(new BigDecimal(account
							.getBalance() == null ? "0" : account.getBalance()));
					return leftMoney + ":" + totalMoney.toString() + tip;
				} else {
					// Other types print the balance string as stored, so a null balance appears as
					// the text "null".
					return leftMoney + ":" + account.getBalance() + tip;
				}

			} else {
				return leftMoney
						+ context.getString(R.string.tally_tip_unset);
			}
		}
		return formatDesc;
	}
	
	/**
	 * 解析{@code amount}.
	 * @param amount
	 * @return If {@code amount} is not number, return 0.
	 */
	public static BigDecimal parseAmount(String amount) {
		BigDecimal result;
		// Empty or non-numeric input gives 0 with scale 0. Valid input gets scale 2, rounded away
		// from zero, so "3.001" gives 3.01.
		if (isEmptyString(amount)) {
			result = BigDecimal.valueOf(0);
		} else {
			try {
				BigDecimal bigDecimal = new BigDecimal(amount);
				bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_UP);
				result = bigDecimal;
			} catch (NumberFormatException formatException) {
				TallyLog.logException(formatException);
				result = BigDecimal.valueOf(0);
			}
		}
		
		return result;
	}
	
	/**
	 * 解析{@code amount1}与{@code amount2}并相加.
	 * @param amount1
	 * @param amount2
	 * @return If {@code amount1} or {@code amount2} is empty, return 0.
	 */
	public static BigDecimal addAmounts(String amount1, String amount2) {
		// Only amount1 is rounded to two decimals, and amount2 is added as parsed, so the sum
		// takes the larger scale. "1.001" plus "2.5" gives 1.01 + 2.5 = 3.51, and "1" plus "2.345"
		// gives 3.345. Non-numeric text throws NumberFormatException, because nothing here catches
		// it.
		if (isEmptyString(amount1) || isEmptyString(amount2)) {
			return BigDecimal.valueOf(0);
		}
		BigDecimal bamount1 = new BigDecimal(amount1);
		bamount1 = bamount1.setScale(2, BigDecimal.ROUND_UP);
		BigDecimal bamount2 = new BigDecimal(amount2);
		return bamount1.add(bamount2);
	}
	
	public static boolean fileExists(String path) {
		File file = new File(path);
		file.isFile();
		// True for any existing path, whether it is a file or a directory.
		return file.exists();
	}
	
	/**
	 * 判断{@code number}是否可以数字化.
	 */
	public static boolean isNumeric(String number) {
		boolean isNumber = false;
		try {
			// An optional sign, then one or more digits, then an optional dot followed by at least
			// one digit. So "-12.5" passes, while "1.", ".5" and "1e3" fail. A null input throws
			// inside the try, is logged, and returns false.
			if (number.matches("[-+]?\\d+(\\.\\d+)?")) {
				isNumber = true;
			}
		} catch (Exception e) {
			TallyLog.logException(e);
		}
		return isNumber;
	}

	public static int getAccountIconRes(String accountType) {
		int accountDrawable;
		// Only "ALIPAY" and "CASH" have their own icons. "DEFAULT", null and any other value all
		// get the none-category icon.
		if("ALIPAY".equals(accountType)){
			accountDrawable = R.drawable.account_alipay;
		}else if("CASH".equals(accountType)){
			accountDrawable = R.drawable.account_cash;
		}else if("DEFAULT".equals(accountType)){
			accountDrawable = R.drawable.account_none_category;
		}else {
			accountDrawable = R.drawable.account_none_category;
		}
		return accountDrawable;
	}
	
	private static boolean isUuidWithDate(String uuid) {
		boolean result = false;
		if (!TextUtils.isEmpty(uuid)) {
			// The id counts as dated when the text before its first underscore is 14 characters
			// long. A single segment, with no underscore, is never dated.
			String[] parts = uuid.split("_");
			if (parts.length > 1) {
				result = isDateString(parts[0]);
			}
		}
		return result;
	}
	
	private static boolean isDateString(String date) {
		// Only the length is checked, not whether the characters are digits, so any 14-character
		// first segment counts as a date.
		return (date != null && date.length() == 14);
	}
}
