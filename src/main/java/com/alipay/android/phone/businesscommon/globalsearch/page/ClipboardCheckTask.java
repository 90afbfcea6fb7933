/*
 * Decides on a background thread whether the clipboard holds a code worth offering, and if it
 * does, shows a tap-to-fill tip under the search bar. run() parses the clipboard-tips config JSON,
 * then stops at the first gate that fails: limit disabled, page opened from a scheme, empty
 * clipboard, no regex match, or a daily record that refuses the code. Once every gate passes, it
 * posts popup creation to the activity's UI thread, and on the calling thread saves the code to
 * the day's record and logs an exposure. The popup is kept in manager.popupWindow so that the
 * tip's click handler can dismiss it.
 */
package com.alipay.android.phone.businesscommon.globalsearch.page;

import android.content.ClipData;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchSharedPrefUtil;
import com.alipay.android.phone.businesscommon.globalsearch.ui2.MainSearchActivity;
import com.alipay.android.phone.globalsearch.model.SearchConfig2;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.antui.basic.AUPopupWindow;
import com.alipay.mobile.antui.basic.AUSearchBar;
import com.alipay.mobile.antui.pop.AUPopTipItemView;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ClipboardCheckTask implements Runnable {
    /**
     * Shared with the popup code: it supplies the activity and holds the popup window, while its
     * static helpers keep the per-day record.
     */
    final ClipboardTipsManager manager;
    /**
     * Only an AUSearchBar anchor gets its text filled on tap and the popup actually shown; any
     * other view gets neither.
     */
    final View anchor;

    public ClipboardCheckTask(ClipboardTipsManager manager, View anchor) {
        this.manager = manager;
        this.anchor = anchor;
    }

    @Override
    public void run() {
        // An empty config turns the feature off before the clipboard is read.
        String globalTipsConfig = SearchConfig2.getClipboardCheckTips();
        if (!TextUtils.isEmpty(globalTipsConfig)) {
            JSONArray regs = null;
            // These are the defaults kept when the JSON or a field fails to parse; a limitCount of
            // 0 later means the feature is off.
            int limitCount = 0;
            boolean recordHistory = false;
            boolean clearClipboad = false;
            String tips = "%s";
            try {
                JSONObject jsonObject = new JSONObject(globalTipsConfig);
                // optString returns the value as text whether it was a JSON number or a string, so
                // both 3 and "3" parse to 3. A missing key gives "", parseInt fails, and
                // limitCount stays 0.
                String strLimitCount = jsonObject.optString("limitCount");
                try {
                    limitCount = Integer.parseInt(strLimitCount);
                } catch (NumberFormatException e) {
                    // 解析失败则保持 limitCount = 0
                }
                // regs is null when "reg" is missing or is not an array; matchCode then returns
                // null and run stops at the match gate.
                regs = jsonObject.optJSONArray("reg");
                // tips is a format string whose %s receives the matched code; the "%s" default
                // survives only if parsing threw before this point.
                tips = jsonObject.optString("tips");
                // Only the text "true", in any case, turns these flags on; JSON booleans also
                // qualify because optString renders them as "true".
                recordHistory = "true".equalsIgnoreCase(jsonObject.optString("recordHistory"));
                clearClipboad = "true".equalsIgnoreCase(jsonObject.optString("clearClipboad"));
            } catch (Exception e) {
                // A malformed config is logged and leaves limitCount at 0, so run returns at the
                // enabled check just below.
                LogCatLog.printStackTraceAndMore(e);
            }

            // Any non-zero value enables the tip; the same value is the daily cap passed to
            // shouldShowTips.
            boolean isEnabled = (limitCount != 0);
            // 场景1 判断是否关闭
            if (!isEnabled) {
                return;
            }

            // 场景2&3 由scheme进来时不提示
            boolean isSourceFromScheme = ClipboardTipsManager.isSourceFromScheme();
            if (isSourceFromScheme) {
                return;
            }

            // 场景4 无法获取到剪切板内容
            String readText = ClipboardTipsManager.readClipboardText();
            if (TextUtils.isEmpty(readText)) {
                return;
            }

            // 场景5 无法匹配到关键字
            final String matchCode = ClipboardTipsManager.matchCode(readText, regs);
            if (TextUtils.isEmpty(matchCode)) {
                return;
            }

            // Example: with limitCount 2 and today's records "A" and "B", a new "C" is refused
            // because the cap is reached, and "A" is refused as a repeat.
            boolean shouldShow = ClipboardTipsManager.shouldShowTips(matchCode, limitCount);
            // 场景6,7 今天已提示次数达到limitCount,或者该内容今天已经提示过
            if (!shouldShow) {
                return;
            } else {
                // With no activity, nothing is shown, recorded or logged.
                if (manager.activity != null) {

                    // Copies into final locals so the anonymous UI runnable can capture them.
                    final String format = tips;
                    final boolean finalRecordHistory = recordHistory;
                    final boolean finalClearClipboad = clearClipboad;
                    // The popup has to be built on the UI thread; the gates above ran on the IO
                    // thread, where the clipboard and preferences were read.
                    manager.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 界面已结束或已销毁时不弹出
                            if (manager.activity.isFinishing()
                                    || (Build.VERSION.SDK_INT >= 17 && manager.activity.isDestroyed())) {
                                return;
                            }

                            try {
                                AUPopTipItemView popTip = new AUPopTipItemView(manager.activity);
                                // For example, tips "Search %s?" with code "12345" shows "Search
                                // 12345?".
                                popTip.setTipText(String.format(format, matchCode));// 这里的%s可以从tips获取
                                popTip.setTriangleVisible(1);
                                popTip.setTriangleLeftMargin(GlobalSearchUtils.dpToPx(44));

                                // A tap closes the tip, puts the code in the search box and logs
                                // the click, then saves history and clears the clipboard if the
                                // config asks for them.
                                popTip.setTipOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //点击
                                        if (manager.popupWindow != null) {
                                            manager.popupWindow.dismiss();
                                        }

                                        if (anchor instanceof AUSearchBar) {
                                            ((AUSearchBar) anchor).getSearchEditView().setText(matchCode);
                                        }
                                        SpmTracker.click(manager, "a194.b1961.c20533.d37420", "GlobalSearch");

                                        //点击之后放置此次结果
                                        if (manager.activity instanceof MainSearchActivity && finalRecordHistory) {
                                            SearchSharedPrefUtil.addHistory(
                                                    ((MainSearchActivity) manager.activity).searchContext.getHistoryKey(), matchCode);
                                        }

                                        //清除剪切板
                                        if (finalClearClipboad) {
                                            try {
                                                // Clearing replaces the primary clip with an empty
                                                // text clip, so the next check reads "" and stops at
                                                // the empty-clipboard gate.
                                                ClipData newPlainText = ClipData.newPlainText("search_tips", "");
                                                ClipboardTipsManager.clipboardManager.setPrimaryClip(newPlainText);
                                            } catch (Exception e) {
                                                LogCatLog.d("ClipboadTipsManager",
                                                        "ClipboardManager clear Exception: " + e.getMessage());
                                            }
                                        }
                                    }
                                });

                                // Stored on the manager because the click handler above reads
                                // manager.popupWindow at tap time to dismiss this window.
                                manager.popupWindow = new AUPopupWindow(popTip, ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                                manager.popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
                                manager.popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                                manager.popupWindow.setOutsideTouchable(true);
                                manager.popupWindow.setTouchable(true);
                                // Not focusable, so the search box keeps input focus while the tip
                                // is up.
                                manager.popupWindow.setFocusable(false);
                                try {
                                    // setTouchModal is not public on PopupWindow, so it is reached
                                    // by reflection; set to false, it lets touches outside the
                                    // popup reach the window behind. If the call fails, only a
                                    // monitor event is reported and the popup is still shown.
                                    Method setTouchModal = PopupWindow.class.getDeclaredMethod("setTouchModal",
                                            new Class[]{boolean.class});
                                    setTouchModal.setAccessible(true);
                                    setTouchModal.invoke(manager.popupWindow, false);
                                } catch (Exception e) {
                                    LoggerFactory.getMonitorLogger().mtBizReport("BIZ_GLOBALSEARCH",
                                            "BIZ_GLOBALSEARCH_CLIPBOARD_TIPS_WIN", "", null);
                                }
                                // A background drawable is set so that PopupWindow handles outside
                                // touches for dismissal.
                                manager.popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0b0b));
                                manager.popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);

                                // 在返回按钮右下方显示window
                                final int[] location = new int[2];
                                // Only a search-bar anchor is positioned; for any other anchor,
                                // the window is built but never shown.
                                if (anchor instanceof AUSearchBar) {
                                    View backButton = ((AUSearchBar) anchor).getBackButton();
                                    backButton.getLocationOnScreen(location);
                                    // Shown against the decor view at screen coordinates. x is the
                                    // back button's right edge and y is its bottom minus 10dp; for
                                    // example, a 48px-square button at (0,100) puts the tip at
                                    // (48, 148 - dpToPx(10)).
                                    manager.popupWindow.showAtLocation(manager.activity.getWindow().getDecorView(),
                                            Gravity.TOP | Gravity.LEFT, location[0] + backButton.getWidth(),
                                            location[1] + backButton.getHeight() - GlobalSearchUtils.dpToPx(10));
                                }
                            } catch (Exception e) {
                                // A failure while building or showing the popup is logged instead
                                // of escaping the UI runnable.
                                LogCatLog.printStackTraceAndMore(e);
                            }

                        }
                    });

                    // 每次提示之后放置此次出现的结果记录
                    ClipboardTipsManager.saveClipboardRecord(matchCode);

                    SpmTracker.expose(manager, "a194.b1961.c20533", "GlobalSearch");
                }
            }
        }
    }
}
