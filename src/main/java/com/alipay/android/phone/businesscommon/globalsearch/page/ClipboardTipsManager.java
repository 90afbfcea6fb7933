/*
 * Holds the clipboard-tip state for one activity, plus the static helpers that ClipboardCheckTask
 * calls in order: scheme check, clipboard read, regex match, daily-limit check and record save.
 * The daily record is a JSON array of {time, value} entries stored in the "search" preferences
 * under a key suffixed with the user id, so each user has a separate count. The constructor sets
 * the static clipboardManager, which readClipboardText and the clear-on-tap path both use.
 */
package com.alipay.android.phone.businesscommon.globalsearch.page;

import android.app.Activity;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.ThreadHandler;
import com.alipay.mobile.antui.basic.AUPopupWindow;
import com.alipay.mobile.antui.basic.AUSearchBar;
import com.alipay.mobile.antui.utils.DateUtils;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SchemeService;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 【剪切板优先逻辑】
 */
public final class ClipboardTipsManager {
    /**
     * Set by ClipboardCheckTask on the UI thread and read by the tip's click handler to dismiss
     * it; only the latest popup is kept.
     */
    public AUPopupWindow popupWindow;
    Activity activity;
    /**
     * Static and replaced on every construction; readClipboardText returns "" while it is null.
     */
    static ClipboardManager clipboardManager;

    public ClipboardTipsManager(Activity activity) {
        this.activity = activity;
        // Taken from the application context rather than from the activity.
        clipboardManager = (ClipboardManager) LauncherApplicationAgent.getInstance().getApplicationContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /** Checks the clipboard off the UI thread and, when it holds a code of the config, offers it at the search bar. */
    public void checkAndshowTips(AUSearchBar searchBar) {
        // The task runs on the IO pool and posts back to the UI thread itself when a tip is due.
        ThreadHandler.getInstance().addIoTask(new ClipboardCheckTask(this, searchBar));
    }

    /**
     * 匹配剪切板上的文字
     *
     * @param readText
     * @param regs
     * @return
     */
    static String matchCode(String readText, JSONArray regs) {
        String matchCode = null;
        // Patterns are tried in array order. The first one whose find yields a non-empty group 1
        // wins; for example, "code:(\d+)" on "my code:123" gives "123". A bad regex, a non-string
        // entry or a pattern without group 1 throws, gets logged, and the loop moves on. The
        // result is null when regs is null or nothing matched.
        if (regs != null) {
            for (int i = 0; i < regs.length(); i++) {
                try {
                    String reg = regs.getString(i);// 取单个正则
                    Pattern p = Pattern.compile(reg);
                    Matcher m = p.matcher(readText);
                    // find looks for the first match anywhere in the text, not a match of the
                    // whole text.
                    if (m.find()) {
                        matchCode = m.group(1);
                    }
                    if (!TextUtils.isEmpty(matchCode)) {
                        return matchCode;
                    }
                } catch (Exception e) {
                    LogCatLog.d("ClipboadTipsManager", "getMarchCode Exception: " + e.getMessage());
                }
            }
        }
        return matchCode;
    }

    /**
     * 记录每次出现提示的文字内容.
     * Note: 只保留当天的历史记录
     *
     * @param code
     */
    static void saveClipboardRecord(String code) {
        // Rewrites the record: entries whose time isSameDay rejects are dropped, and the new code
        // is appended with the current time.
        String readResult = readSavedRecords();
        if (TextUtils.isEmpty(readResult)) {
            // With no record yet, the rewrite starts from an empty array.
            readResult = "[]";
        }
        try {
            JSONArray array = new JSONArray(readResult);// 形如 [{"time":1457590000000, "value": "abc"}, {"time":1457590100000, "value": "edf"}]
            JSONArray newRecords = new JSONArray();
            Date da = new Date();
            for (int i = 0; i < array.length(); i++) {
                // A non-object entry makes the cast throw; the catch logs it and nothing is
                // written for this call.
                JSONObject jsonObject = (JSONObject) array.get(i);
                long oldTime = jsonObject.optLong("time");
                da.setTime(oldTime);
                if (DateUtils.isSameDay(da)) {
                    newRecords.put(jsonObject);
                }
            }

            JSONObject newItem = new JSONObject();
            newItem.put("value", code);
            // Duplicates are not filtered here; shouldShowTips has already refused a repeat before
            // the task calls this.
            newItem.put("time", new Date().getTime());
            newRecords.put(newItem);
            String value = newRecords.toString();
            String userId = GlobalSearchUtils.getUserId();
            SharedPreferences sp = AlipayApplication.getInstance().getApplicationContext()
                    .getSharedPreferences("search", Context.MODE_PRIVATE);
            if (sp != null) {
                // commit writes before returning, so a later shouldShowTips reads the new list.
                sp.edit().putString("clipboard_tips_record" + userId, value).commit();
            }
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        }

    }

    /**
     * 是否从scheme进来.
     *
     * @return
     */
    static boolean isSourceFromScheme() {
        // Any failure, such as a missing service or a null info map, leaves this false, which
        // allows the tip.
        boolean isSourceFromScheme = false;
        try {
            SchemeService mService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(SchemeService.class.getName());
            Map<String, String> informations = mService.schemeAuthInfo();
            String result = informations.get("sourceFromScheme");
            // Only the exact string "true" counts.
            if ("true".equals(result)) {
                isSourceFromScheme = true;
            }
        } catch (Exception e) {
            LogCatLog.e("ClipboadTipsManager", "schemeAuthInfo  Exception: " + e.getMessage());
        }
        return isSourceFromScheme;
    }

    /**
     * 判断是否历史存储中是否有次关键字. 或者超过上限.
     *
     * @param newCode
     * @param limitCount
     * @return
     */
    static boolean shouldShowTips(String newCode, int limitCount) {
        // An empty or missing record means nothing has been shown yet, so the tip is allowed.
        String readResult = readSavedRecords();
        boolean shouldShow = true;
        if (TextUtils.isEmpty(readResult)) {
            shouldShow = true;
        } else {
            try {
                JSONArray array = new JSONArray(readResult);
                ArrayList<String> existedList = new ArrayList<String>();
                Date da = new Date();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = (JSONObject) array.get(i);
                    long oldTime = jsonObject.optLong("time");
                    String code = jsonObject.optString("value");
                    da.setTime(oldTime);
                    // Only entries that isSameDay accepts count toward the repeat check and the
                    // cap; older ones are skipped.
                    if (DateUtils.isSameDay(da)) {
                        existedList.add(code);
                        if (TextUtils.equals(newCode, code)) {
                            shouldShow = false;
                            // A repeat ends the scan early; existedList is then incomplete, but
                            // the answer is already false.
                            break;
                        }
                    }
                }

                // Cap check example: with limitCount 3 and three entries today, size 3 >= 3
                // refuses a fourth code.
                if (shouldShow && existedList.size() >= limitCount) {
                    shouldShow = false;
                }
            } catch (Exception e) {
                // A corrupt record is logged and leaves shouldShow as it stood, which is true
                // unless a repeat was already found.
                LogCatLog.printStackTraceAndMore(e);
            }
        }
        return shouldShow;
    }

    /**
     * 获取当前剪切板内容,HTML优先.
     *
     * @return
     */
    static String readClipboardText() {
        // Only the first item of the primary clip is read; clips that are neither HTML nor plain
        // text give "".
        String readText = "";
        // 获取剪贴板的内容
        try {
            if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
                // HTML is checked first and read through getText, the item's plain-text form;
                // plain-text clips go through coerceToText.
                if (clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)) {
                    // it's HTML.
                    readText = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
                } else if (clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    // it's text
                    CharSequence temp =
                            clipboardManager.getPrimaryClip().getItemAt(0)
                                    .coerceToText(LauncherApplicationAgent.getInstance().getApplicationContext());
                    if (temp != null) {
                        readText = temp.toString();
                    }
                }
            }
        } catch (Exception e) {
            // Clipboard access failures are logged and treated as an empty clipboard.
            LoggerFactory.getTraceLogger().error("ClipboadTipsManager", "exception", e);
        }
        return readText;
    }

    /**
     * 读取已经存储的record历史数据
     * @return
     */
    static String readSavedRecords() {
        String readResult = "";
        // The key is "clipboard_tips_record" plus the user id, the same key saveClipboardRecord
        // writes.
        String userId = GlobalSearchUtils.getUserId();
        SharedPreferences sp = AlipayApplication.getInstance().getApplicationContext()
                .getSharedPreferences("search", Context.MODE_PRIVATE);
        if (sp != null) {
            readResult = sp.getString("clipboard_tips_record" + userId, "");
        }
        return readResult;
    }
}
