/*
 * Static helpers for the bill list screens, with no fields of their own. They cover number and
 * text conversions, framework service and config lookups through the MicroApplicationContext,
 * category loading from cache with a bundled-asset fallback, date-range math for day and month
 * queries, and empty-list tips and filter checks built from a QueryListReq. The overview-guide
 * helpers share the "bill_list_sp_name" preferences file: increaseOverviewGuideShowCount and
 * markOverviewGuideClicked write the values that shouldShowOverviewGuide reads. openBillItem
 * routes a tapped bill to a scheme URL, an H5 page or the detail app. billListToJson flattens
 * bills into a JSON object under "bills".
 */
package com.alipay.mobile.bill.list.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.bill.rpc.category.OldCategoryModel;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.bill.list.cache.BillCacheManager;
import com.alipay.mobile.bill.list.common.newList.BillListItemModel;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobilebill.common.service.model.pb.QueryListReq;
import com.alipay.mobilebill.common.service.model.resp.EntryStringString;
import com.alipay.mobilebill.common.service.model.resp.MapStringString;
import com.alipay.mobilebill.common.service.model.resp.category.CategoryListRes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillListUtils {
    public static Boolean isDoubleEqual(Double first, Double second) {
        // Equal when the absolute difference is below 0.00001: 1.000001 and 1.0 compare equal,
        // while 1.0001 and 1.0 do not.
        return Math.abs(first - second) < 0.00001 ? true : false;
    }

    public static CharSequence replaceSpanRange(CharSequence source, int dstStart, int dstEnd, Spanned newString, int spanStart, int spanEnd) {
        if (source == null || newString == null) return null;
        // Builds three pieces in order: newString up to spanStart, then source from dstStart to
        // dstEnd, then newString from spanEnd to its end. Example: newString "ab[X]cd" with
        // spanStart 2 and spanEnd 5, plus source "hello" over 0..5, gives "abhellocd". Indexes out
        // of range throw.
        return TextUtils.concat(newString.subSequence(0,spanStart),source.subSequence(dstStart,dstEnd),newString.subSequence(spanEnd,newString.length()));
    }

    public static <T> T findServiceByClass(Class cls) {
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        // Looks the service up by the class's fully qualified name. The cast is unchecked, so the
        // caller's target type must match the registered service, or a ClassCastException appears
        // where the result is assigned.
        return (T) microApplicationContext.findServiceByInterface(cls.getName());
    }

    /**
     * 获取当前uid
     */
    public static String getCurrentUserId() {
        AuthService userInfoExtService = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(AuthService.class.getName());
        // Returns null whenever the AuthService, its user info or the user id is missing.
        if (userInfoExtService == null) {
            return null;
        }

        if (userInfoExtService != null && userInfoExtService.getUserInfo() != null
                && userInfoExtService.getUserInfo().getUserId() != null) {
            return userInfoExtService.getUserInfo().getUserId();
        } else {
            return null;
        }
    }


    /**
     * 得到列表为空的文字提示
     */
    public static String getListEmptyTip(Context mContext, boolean requestForLoadMore, QueryListReq query, String timeRange){
        // The tip depends on which filter the query carries and on requestForLoadMore. With a date
        // range, day or month set, the first page gets null and a load-more gets record_not_found.
        // With category "ALL" and no category, subcategory or tag filter, the first page gets
        // list_footer_tip and a load-more gets record_not_found. Any other filter gets
        // list_footer_tip or list_null_tip. Both of those are formatted with the normalized time
        // range.
        String tip = "";
        //有时间区间、日期或年月
        if (BillListUtils.hasDateRange(query)
                || StringUtils.isNotEmpty(query.date)
                || StringUtils.isNotEmpty(query.month)
        )
        {
            if (!requestForLoadMore) {
                tip = null;
            } else {
                tip = mContext.getResources().getString(R.string.record_not_found);
            }
        }else if (                    //查全部且没有其他筛选条件
                StringUtils.equals(query.category, "ALL")
                        && !(StringUtils.isNotEmpty(query.subCategoryId) || StringUtils.isNotEmpty(query.categoryId) || (query.tagIdList != null && query.tagIdList.size() > 0))
        )
        {
            if (!requestForLoadMore)
            {
                tip = String.format(mContext.getResources().getString(R.string.list_footer_tip), normalizeTimeRange(timeRange));
            }
            else
            {
                tip = mContext.getResources().getString(R.string.record_not_found);
            }
        }
        //剩下的就是用户筛选的账单类型和标签
        else
        {
            if (!requestForLoadMore)
            {
                tip = String.format(mContext.getResources().getString(R.string.list_footer_tip), normalizeTimeRange(timeRange));
            }
            else
            {
                tip = String.format(mContext.getResources().getString(R.string.list_null_tip), normalizeTimeRange(timeRange));
            }
        }
        return tip;
    }

    /**
     * timeRange 不是数字时返回默认值 "1"
     * @param timeRangeString
     * @return
     */
    public static String normalizeTimeRange(String timeRangeString) {
        // Only checks that the string parses as an int, then returns it unchanged: "3" stays "3",
        // while null, "" or "3m" become "1".
        if (timeRangeString == null) {
            return "1";
        } else {
            try {
                Integer.parseInt(timeRangeString);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("BillListUtils", "Parse time range error!");
                return "1";
            }
            return timeRangeString;
        }
    }

    /**
     * 使用fastjson解析缓存中的分类数据，只保留带按钮的分类；结果为空时读取内置的category.json
     */
    public static List<OldCategoryModel> loadCategoryModels(BillCacheManager cacheManager,Context context) {
        // Same flow as BillListOldCategoryManager.getCategories with the asset fallback always on.
        // Cached JSON is parsed, only categories with buttons are kept, and an empty result falls
        // through to loadBuiltinCategories. A missing cache or a parse error is logged and treated
        // as empty.
        List<OldCategoryModel> res = new ArrayList();
        List<OldCategoryModel> categoryModels = new ArrayList();

        try {
            String cache = cacheManager.getCache(new StaticCategoryCallback());
            if (StringUtils.isNotEmpty(cache)) {
                categoryModels.addAll(JSONArray.parseArray(cache, OldCategoryModel.class));
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("billapp", "category data error!");
            res.clear();
        }

        filterCategories(res, categoryModels);

        if (res.size() == 0) {//如果筛选过后结果为空则加载assets目录的category.json文件
            return loadBuiltinCategories(context);
        } else
            return res;
    }

    /**
     * Keeps, in original order, only categories whose buttons list exists and has at least one
     * entry.
     */
    private static void filterCategories(List<OldCategoryModel> res, List<OldCategoryModel> mOldCategoryModelList) {
        if (mOldCategoryModelList.size() > 0) {
            for (OldCategoryModel category : mOldCategoryModelList) {
                if (category.buttons != null && category.buttons.size() > 0) {
                    res.add(category);
                }
            }
        }
    }


    /**
     * Reads category.json from assets into one string with line breaks removed and parses it as an
     * OldCategoryModel array. Errors are logged and give an empty list, so the caller can still
     * end up with no categories. The reader is closed in the finally block, and no button filter
     * is applied here.
     */
    private static List<OldCategoryModel> loadBuiltinCategories(Context context) {
        List<OldCategoryModel> res = new ArrayList();
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            InputStream is = context.getAssets().open("category.json");
            br = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            LogCatLog.d("BillListUtils", "内置内容:" + sb.toString());
            if (StringUtils.isNotEmpty(sb.toString())) {
                LogCatLog.d("BillListUtils", "内置内容转json:" + JSONArray.parseArray(sb.toString(), OldCategoryModel.class) + "  内置内容转json长度:" + JSONArray.parseArray(sb.toString(), OldCategoryModel.class).size());
                res.addAll(JSONArray.parseArray(sb.toString(), OldCategoryModel.class));
            }
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        // Logging of the first entry only; the returned list is not affected.
        if (res.size() > 0) {
            LogCatLog.d("BillListUtils", "内置内容对象:" + res.get(0));
            LogCatLog.d("BillListUtils", "内置内容对象button:" + res.get(0).buttons);
            LogCatLog.d("BillListUtils", "内置内容对象link:" + res.get(0).links);
            LogCatLog.d("BillListUtils", "内置内容对象:" + "maxQueryTimeSpan" + res.get(0).maxQueryTimeSpan);
        }
        return res;
    }




    /**
     * 使用","分隔字符串，返回集合列表
     * @param toString
     * @return
     */
    public static List<String> splitToList(String toString) {
        try {
            List<String> stringList;
            // Null or empty input gives an empty list.
            if (TextUtils.isEmpty(toString)) {
                stringList = new ArrayList<>();
            } else {
                String[] split = toString.split(",");
                // The array is copied into an ArrayList so callers can add or remove items.
                // String.split drops trailing empty strings: "a,,b," gives ["a", "", "b"].
                stringList = new ArrayList<>(Arrays.asList(split));
            }
            return stringList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public static  String getConfigValue( @Nullable String configKey ){
        // Returns null for an empty key or when ConfigService is not registered; otherwise
        // whatever the service holds for the key.
        if ( StringUtils.isEmpty(configKey) ) return null ;

        ConfigService configService = findServiceByClass(ConfigService.class);
        if (configService != null) {
            return configService.getConfig(configKey);
        }

        return null ;
    }

    public static boolean isAffirmative( String configKey ){
        // Tests the string's first character: any non-empty string starting with T, t, Y, y or 1
        // counts as yes. So "true", "Yes" and "10" pass, while "false" and "0" fail.
        return ! StringUtils.isEmpty(configKey) &&
                (configKey.startsWith("T") || configKey.startsWith("t") || configKey.startsWith("Y") || configKey.startsWith("y") ||
                        configKey.startsWith("1") );
    }

    public static int getScreenHeight(@NonNull Context context, @NonNull View view) {
        // Default result: the height from the view's display metrics.
        int screenH = view.getResources().getDisplayMetrics().heightPixels;

        if (context != null && Build.BRAND.contains("Xiaomi")) {
            // 小米 MIX 2 / MIX 2S：开启全屏手势时取真实高度
            if (Build.MODEL.equalsIgnoreCase("mix 2") ||
                    Build.MODEL.equalsIgnoreCase("mix 2s")) {
                Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                DisplayMetrics realDisplayMetrics = new DisplayMetrics();
                // A non-zero force_fsg_nav_bar global setting selects getRealMetrics, which
                // includes system areas such as the navigation bar; otherwise getMetrics gives the
                // height usable by the app.
                if (Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) != 0) {
                    display.getRealMetrics(realDisplayMetrics);
                    screenH = realDisplayMetrics.heightPixels;
                } else {
                    display.getMetrics(realDisplayMetrics);
                    screenH = realDisplayMetrics.heightPixels;
                }
            }
        }

        return screenH;
    }

    /**
     * 安全地获取 bundle 类参数
     * @param bundle
     * @param key
     * @return
     */
    public static long getLongFromBundle(Bundle bundle, String key) {
        // Returns 0 for a null bundle or on any exception.
        long res = 0;
        try {
            if (bundle == null) {
                return res;
            }
            // A string made only of digits is parsed, so "123" gives 123, and a digit string too
            // large for a long throws and gives 0. "-5", "12a" or an empty string go to getLong,
            // which gives 0 unless the key holds a long.
            if (StringUtils.isNotEmpty(bundle.getString(key)) && TextUtils.isDigitsOnly(bundle.getString(key))) {
                res = Long.valueOf(bundle.getString(key));
            } else {
                Long value;
                value = bundle.getLong(key);
                if (value != null) {
                    res = value;
                }
            }
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * 按秒截断时间，去掉毫秒
     */
    public static long truncateToSeconds(Date date) {
        // Formats to second precision and parses back, dropping the milliseconds: 12:30:45.678
        // becomes 12:30:45.000 on the same day.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String formatted = format.format(date);
        long time;
        try {
            time = format.parse(formatted).getTime();
        } catch (ParseException e) {
            LoggerFactory.getTraceLogger().error("BillListUtils", e);
            // If parsing back fails, the original time is returned with its milliseconds kept.
            time = date.getTime();
        }
        return time;
    }

    public static boolean hasDateRange(QueryListReq req) {
        // Both ends must be non-null and non-zero; a range with only a start or only an end counts
        // as no range.
        return req.startTime != null && req.startTime != 0 && req.endTime != null && req.endTime != 0;
    }

    /**
     * 生成Json列表
     * @param billList
     * @return
     */
    public static JSONObject billListToJson(List<BillListItemModel> billList) {
        // Returns null for a null or empty list. Otherwise the "bills" array holds one entry per
        // non-null bill, so a list of only nulls gives an empty array.
        JSONObject resJson = null;
        if (billList != null && !billList.isEmpty()) {
            resJson = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (BillListItemModel bill : billList) {
                if (bill == null) {
                    continue;
                }
                JSONObject json = new JSONObject();
                json.put("bizInNo", bill.bizInNo);
                json.put("bizType", bill.bizType);
                json.put("gmtCreate", bill.gmtCreate);
                // Several keys differ from the field names: consumeTitle becomes "title",
                // consumeFee "money", and oppositeLogo "icon".
                json.put("title", bill.consumeTitle);
                json.put("money", bill.consumeFee);
                json.put("bizSubType", bill.bizSubType);
                json.put("categoryId1", bill.category1Id);
                json.put("categoryId2", bill.category2Id);
                json.put("inOut", bill.inOut);
                json.put("fundstate", bill.fundState);
                json.put("icon", bill.oppositeLogo);
                jsonArray.add(json);
            }
            resJson.put("bills", jsonArray);
        }
        return resJson;
    }

    /**
     * 账单打标，结果通知弹窗
     * @param failedCount
     * @param successCount
     * @param ctx
     * @return
     */
    public static AUNoticeDialog createPartlyResultDialog(int failedCount, int successCount, Context ctx) {
        // Both resource strings are format patterns filled with the counts.
        String failedString = String.format(ctx.getString(R.string.bill_tags_add_partly_failed), failedCount);
        String successString = String.format(ctx.getString(R.string.bill_tags_add_partly_success), successCount);
        // The failed text and success text are passed as the dialog's first two texts, with
        // yes_i_know as the button label and null as the last argument.
        AUNoticeDialog dialog = new AUNoticeDialog(ctx, failedString, successString, ctx.getString(R.string.yes_i_know), null);
        return dialog;
    }

    public static Map<String, String> toMap(MapStringString mapStringString) {
        // A null map or null entries give an empty map; when a key repeats, the later entry
        // overwrites the earlier one.
        Map<String, String> map = new HashMap<>();
        if (mapStringString != null && mapStringString.entries != null) {
            for (EntryStringString entry : mapStringString.entries) {
                map.put(entry.key, entry.value);
            }
        }
        return map;
    }

    /**
     * 记录总览引导已被点击
     */
    public static void markOverviewGuideClicked(Context context) {
        // Once this flag is true, shouldShowOverviewGuide returns false regardless of the count or
        // config.
        context.getSharedPreferences("bill_list_sp_name", Context.MODE_PRIVATE).edit().putBoolean("overview_guide_view_has_clicked", true)
                .apply();
    }

    /**
     * 状态为 "1" 时使用高亮颜色，否则使用浅灰色
     */
    public static void setStatusTextColor(Context context, String status, TextView view) {
        // Does nothing when view or status is null; only "1", in any case, selects
        // bill_status_light, and every other value selects text_light_gray.
        if (view != null && status != null) {
            if (status.equalsIgnoreCase("1")) {
                view.setTextColor(context.getResources().getColor(R.color.bill_status_light));
            } else {
                view.setTextColor(context.getResources().getColor(R.color.text_light_gray));
            }
        }
    }

    public static void cancelRpc(RpcRunner runner) {
        // Cancels the call first, then dismisses the progress dialog if the subscriber has a UI
        // processor; a null runner or subscriber is ignored.
        if (runner != null && runner.getRpcSubscriber() != null) {
            runner.getRpcSubscriber().cancelRpc();
            if (runner.getRpcSubscriber().getRpcUiProcessor() != null) {
                runner.getRpcSubscriber().getRpcUiProcessor().dismissProgressDialog();
            }
        }
    }

    /**
     * 打开账单条目：scheme 类型直接跳转，详情类型打开 H5 详情或账单详情页
     */
    public static void openBillItem(BillListItemModel bill) {
        if (bill != null) {
            MicroApplicationContext microApplicationContext = ActivityUtils.getMicroApplicationContext3();
            SchemeService schemeService = (SchemeService) microApplicationContext.findServiceByInterface(SchemeService.class.getName());
            // recordType 2 opens destinationUrl, and the open is logged even when the URL is empty.
            // recordType 1 opens a detail page. Any other value does nothing.
            if (bill.recordType.getValue() == 2) {
                if (StringUtils.isNotEmpty(bill.destinationUrl)) {
                    schemeService.process(Uri.parse(bill.destinationUrl));
                }
                SpmLogUtil.logSchemeItemOpen();
            } else if (bill.recordType.getValue() == 1) {
                LoggerFactory.getTraceLogger().info("BillListUtils", "start detail: " + bill.consumeTitle + bill.toString());
                // The H5 page is used only when actionParam has a non-empty autoJumpUrl and
                // jumpType 1. Otherwise the detail app is started with the bill's trade number,
                // biz type and creation time.
                if (bill.actionParam != null && StringUtils.isNotEmpty(bill.actionParam.autoJumpUrl) && bill.actionParam.jumpType.getValue() == 1) {
                    LoggerFactory.getTraceLogger().info("BillListUtils", "start H5 detail: " + bill.actionParam.autoJumpUrl);
                    if (schemeService == null) {
                        schemeService = (SchemeService) microApplicationContext.findServiceByInterface(SchemeService.class.getName());
                    }
                    schemeService.process(Uri.parse(bill.actionParam.autoJumpUrl));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("tradeNO", bill.bizInNo);
                    bundle.putString("bizType", bill.bizType);
                    bundle.putLong("gmtCreate", bill.gmtCreate);
                    bundle.putString("actionType", "toDetailDirectly");
                    microApplicationContext.startApp(ActivityUtils.getCurrentApp().getAppId(), "20000090", bundle);
                }
                // Logged on both the H5 and the native detail path.
                SpmLogUtil.logDetailItemOpen();
            }
        }
    }

    public static boolean isActivityAlive(Activity activity) {
        // Alive only when non-null, not destroyed and not finishing.
        return activity != null && !activity.isDestroyed() && !activity.isFinishing();
    }

    public static boolean hasLifeCategories(CategoryListRes res) {
        return res != null && res.lifeCategoryList != null && !res.lifeCategoryList.isEmpty();
    }

    /**
     * 通过窗口可见区域获取状态栏高度
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top edge of the visible display frame is the height taken above the window content,
        // which is read as the status bar height.
        return rect.top;
    }

    public static void increaseOverviewGuideShowCount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("bill_list_sp_name", Context.MODE_PRIVATE);
        // Each call adds one to the stored count, starting from 0. shouldShowOverviewGuide stops
        // showing the guide once the count reaches 3.
        int count = sharedPreferences.getInt("overview_guide_view_show_count", 0);
        sharedPreferences.edit().putInt("overview_guide_view_show_count", count + 1).apply();
    }

    /**
     * 请求为空或带有任何筛选条件时返回 true
     */
    public static boolean hasFilter(QueryListReq req) {
        // && binds tighter than ||, so each && pair forms one condition. Category counts only when
        // non-empty and not "ALL", and start and end times count only when positive. Example:
        // category "ALL" with no other fields gives false; adding floorAmount "10" gives true.
        return req == null || !StringUtils.isEmpty(req.category) && !"ALL".equals(req.category)
                || !StringUtils.isEmpty(req.categoryId) || !StringUtils.isEmpty(req.subCategoryId)
                || req.tagIdList != null && !req.tagIdList.isEmpty() || !StringUtils.isEmpty(req.ceilAmount)
                || !StringUtils.isEmpty(req.floorAmount) || req.startTime != null && req.startTime > 0L
                || req.endTime != null && req.endTime > 0L;
    }

    /**
     * 根据 yyyyMM 计算该月的起止时间，当月的结束时间为当前时间
     */
    public static long[] getMonthTimeRange(String month) {
        // Both entries stay 0 when the month string cannot be parsed.
        long[] range = new long[2];
        SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
        Date date = null;
        try {
            date = format.parse(month);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("BillListUtils", e);
        }
        if (date != null) {
            // Start is the first day of the month at 00:00:00 local time; the constructed Date has
            // zero milliseconds.
            Date start = new Date(date.getYear(), date.getMonth(), 1);
            start.setHours(0);
            start.setMinutes(0);
            start.setSeconds(0);
            range[0] = start.getTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            Date end;
            // Compares midnight at the start of the month's last day with now. For a past month,
            // the end is that last day at 23:59:59. Otherwise the end is the current time, except
            // on the last day itself, where it is already 23:59:59. Example: a past 30-day month
            // runs from day 1 00:00:00 to day 30 23:59:59.
            if (calendar.before(Calendar.getInstance())) {
                end = calendar.getTime();
                end.setHours(23);
                end.setMinutes(59);
                end.setSeconds(59);
            } else {
                end = new Date();
            }
            range[1] = end.getTime();
        }
        return range;
    }

    public static boolean shouldShowOverviewGuide(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("bill_list_sp_name", Context.MODE_PRIVATE);
        String config = getConfigValue("CFG_NEW_USER_GUIDE_OVERVIEW_DISABLE");
        int count = sharedPreferences.getInt("overview_guide_view_show_count", 0);
        boolean hasClicked = sharedPreferences.getBoolean("overview_guide_view_has_clicked", false);
        LogCatLog.d("BillListUtils", "showGuide count :" + count + " config:" + config + " hasClick:" + hasClicked);
        // Shows the guide only while it has not been clicked, has been counted fewer than 3 times,
        // and the config is not "YES" in any case. Example: count 2 and not clicked shows it;
        // count 3 does not.
        return !hasClicked && count < 3 && !"YES".equalsIgnoreCase(config);
    }

    /**
     * 根据 yyyyMMdd 计算当天的起止时间
     */
    public static long[] getDayTimeRange(String day) {
        // Both entries stay 0 if the string cannot be parsed.
        long[] range = new long[2];
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Date date = null;
        try {
            date = format.parse(day);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("BillListUtils", e);
        }
        if (date != null) {
            // The range runs from 00:00:00 to 23:59:59 of that day in the default time zone.
            // Milliseconds are 0, so the last 999 ms of the day fall outside the range.
            Date start = new Date(date.getYear(), date.getMonth(), date.getDate());
            start.setHours(0);
            start.setMinutes(0);
            start.setSeconds(0);
            range[0] = start.getTime();
            Date end = new Date(date.getYear(), date.getMonth(), date.getDate());
            end.setHours(23);
            end.setMinutes(59);
            end.setSeconds(59);
            range[1] = end.getTime();
        }
        return range;
    }

    public static Double toDouble(String value) {
        Double result;
        try {
            // Null, empty or non-numeric input is caught and gives 0.0; "2.50" gives 2.5.
            result = Double.valueOf(value);
        } catch (Exception e) {
            result = 0.0;
        }
        return result;
    }

}
