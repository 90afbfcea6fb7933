/*
 * Builds Behavor records for tab clicks, top plus-menu clicks and badge exposure, and sends them
 * to LoggerFactory's behavior logger. Tab clicks arrive by index or by tab id, and both routes
 * call the same per-tab methods. Three of those methods attach badge details read from the
 * TabLauncherFragment instance's badge views. tabShow walks a fixed list of tab ids and logs one
 * exposure event, and only when some badge view shows a positive count.
 */
package com.alipay.android.launcher.util;

import android.text.TextUtils;

import com.alipay.android.launcher.TabLauncherFragment;
import com.alipay.android.tablauncher.R;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;
import com.alipay.mobile.badgesdk.api.BadgeSDKService;
import com.alipay.mobile.badgesdk.api.model.BadgeInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.BadgeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TabLauncherSpmLogUtil {

    /**
     * This is the behaviour pro for tab clicks and for the tab exposure event.
     */
    public static final String BEHAVIOUR = "WalletFrame";
    public static final String TAG = "TabLauncherSpmLogUtil";

    //首页
    public static void alipayHomeClick() {

        Behavor behavor = new Behavor();
        behavor.setBehaviourPro(BEHAVIOUR);
        behavor.setSeedID("a248.b2601.c5897.d9372");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void fortuneTabClick() {

        Behavor behavor = new Behavor();
        // Badge details are attached before the click is sent, so the logged record carries them.
        setBadgeInfo(behavor, "20001688");
        behavor.setBehaviourPro(BEHAVIOUR);
        behavor.setSeedID("a248.b2601.c5897.d16796");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void friendTabClick() {

        Behavor behavor = new Behavor();
        behavor.setBehaviourPro(BEHAVIOUR);
        behavor.setSeedID("a248.b2601.c5897.d9374");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void mineTabClick() {

        Behavor behavor = new Behavor();
        setBadgeInfo(behavor, "20000004");
        behavor.setBehaviourPro(BEHAVIOUR);
        behavor.setSeedID("a248.b2601.c5897.d9375");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void o2oTabClick() {

        Behavor behavor = new Behavor();
        setBadgeInfo(behavor, "20000238");
        behavor.setBehaviourPro(BEHAVIOUR);
        behavor.setSeedID("a248.b2601.c5897.d9373");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * haveScript starts as N. It becomes Y, and badgeContent is added, only when the fragment
     * instance exists and the tab's badge view carries a BadgeInfo tag. For example, a mine tab
     * whose tagged content is "3" logs haveScript Y and badgeContent 3. Any exception is logged
     * and leaves the params as they stood at that point.
     */
    private static void setBadgeInfo(Behavor behavor, String tabId) {
        Map<String,String> extParam = new HashMap<String, String>();
        behavor.setExtParam(extParam);
        extParam.put("haveScript", "N");

        try {
            TabLauncherFragment tabLauncherFragment = TabLauncherFragment.getInstance();
            if (tabLauncherFragment != null) {
                // The badge view map is keyed by widget id, so the tab id is converted first.
                String widgetId = TabLauncherFragment.mapTabIdToWidgetId(tabId);
                BadgeView badgeView = tabLauncherFragment.getBadgeViews().get(widgetId);
                if (badgeView != null) {
                    BadgeInfo badgeInfo = (BadgeInfo) badgeView.getTag(R.id.badge_info_key);
                    if (badgeInfo != null) {
                        extParam.put("haveScript", "Y");
                        extParam.put("badgeContent", badgeInfo.content);
                    }
                }
            }
        } catch (Exception e) {
            LogCatUtil.error(TAG, e);
        }
    }

    /**
     * Indices 0 to 3 map to home, o2o, friend and mine, and no index reaches fortuneTabClick. Any
     * other index only writes the debug line.
     */
    public static void handleTabClick(int tabIndex) {
        switch (tabIndex) {
            case 0:
                TabLauncherSpmLogUtil.alipayHomeClick();
                break;
            case 1:
                TabLauncherSpmLogUtil.o2oTabClick();
                break;
            case 2:
                TabLauncherSpmLogUtil.friendTabClick();
                break;
            case 3:
                TabLauncherSpmLogUtil.mineTabClick();
                break;
            default:
                break;
        }
        LogCatUtil.debug(TAG, "TabLauncher handleTabClick, tabIndex is : " + tabIndex);
    }

    /**
     * Ids must match exactly, and two different ids both route to o2oTabClick. An unknown
     * non-empty id only writes the debug line. A null or empty id does nothing at all, not even
     * that line.
     */
    public static void handleTabClick(String tabId) {
        if (!TextUtils.isEmpty(tabId)) {
            if (tabId.equals("20000002")) {
                TabLauncherSpmLogUtil.alipayHomeClick();
            } else if (tabId.equals("20000238")
                    || tabId.equals("20000870")) {
                TabLauncherSpmLogUtil.o2oTabClick();
            } else if (tabId.equals("20000217")) {
                TabLauncherSpmLogUtil.friendTabClick();
            } else if (tabId.equals("20000004")) {
                TabLauncherSpmLogUtil.mineTabClick();
            }
            LogCatUtil.debug(TAG, "TabLauncher _onTabChanged, tabId is : " + tabId);
        }
    }


    /**
     * item must be non-null, because externParam is read without a check. When externParam or its
     * spmKey is null, nothing is logged. An unlisted spmKey still logs a click, but with no seed
     * id set.
     */
    public static void topPlusClick(MessagePopItem item, boolean home) {
        Behavor behavor = new Behavor();

        if (home) {
            behavor.setBehaviourPro("ALIPAYHOME");

        } else {
            behavor.setBehaviourPro("common");

        }
        // The spmKey value is compared through toString, so any value type whose string form
        // matches counts as a match.
        if( item.externParam != null && item.externParam.get("spmKey") != null){
            if(TextUtils.equals(item.externParam.get("spmKey").toString(),"GroupChat")){
                if(home){
                    // Some combinations return without logging: GroupChat and AddFriend on home,
                    // and BusCode off home.
                    return;
                }else{
                    behavor.setSeedID("a17.b65.c16736.d29863");
                }
            }else if(TextUtils.equals(item.externParam.get("spmKey").toString(),"AddFriend")){
                if(home){
                    return;
                }else{
                    behavor.setSeedID("a17.b65.c16736.d29864");
                }

            }else if(TextUtils.equals(item.externParam.get("spmKey").toString(),"Scan")){
                if(home){
                    behavor.setSeedID("a14.b62.c16663.d29673");
                }else{
                    behavor.setSeedID("a17.b65.c16736.d29861");
                }

            }else if(TextUtils.equals(item.externParam.get("spmKey").toString(),"Payee")){
                if(home){
                    behavor.setSeedID("a14.b62.c16663.d29674");
                }else{
                    behavor.setSeedID("a17.b65.c16736.d29862");
                }

            }else if(TextUtils.equals(item.externParam.get("spmKey").toString(),"BusCode")){
                if(home){
                    behavor.setSeedID("a14.b62.c16663.d29675");
                }else{
                    return;
                }

            }else if(TextUtils.equals(item.externParam.get("spmKey").toString(),"voiceAssistant")){
                if(home){
                    behavor.setSeedID("a14.b62.c16663.d29676");
                }else{
                    behavor.setSeedID("a17.b65.c16736.d29865");
                }

            }

            LoggerFactory.getBehavorLogger().click(behavor);
        }


    }

    /**
     * Logs one click for the whole menu with a fixed seed chosen by home. The items param joins
     * the spmKeys in list order with "|". Items without the key are skipped, so keys Scan, none,
     * Payee give "Scan|Payee". A null or empty list gives an empty string.
     */
    public static void topPlusClick(ArrayList<MessagePopItem> itemList, boolean home) {
        Behavor behavor = new Behavor();
        if (home) {
            behavor.setBehaviourPro("ALIPAYHOME");
            behavor.setSeedID("a14.b62.c1248.d29680");
        } else {
            behavor.setBehaviourPro("common");
            behavor.setSeedID("a17.b65.c16736.d29860");
        }

        StringBuffer stringBuffer = new StringBuffer("");
        if(itemList!=null&&!itemList.isEmpty()){
            int i = 0;
            for (MessagePopItem item : itemList) {
                if(item.externParam!=null&&item.externParam.containsKey("spmKey")){
                    // i counts only the keys already appended, so separators fall between keys and
                    // never lead.
                    if (i != 0) {
                        stringBuffer.append("|");
                    }
                    stringBuffer.append(item.externParam.get("spmKey"));
                    i++;
                }
            }
        }
        behavor.addExtParam("items",stringBuffer.toString());
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * The fragment must be non-null; otherwise getBadgeViews throws inside the try, the exception
     * is logged and nothing is sent.
     */
    public static void tabShow(TabLauncherFragment tabLauncherMainFragment) {

        Behavor behavor = new Behavor();
        Map<String,String> extParam = new HashMap<String, String>();
        behavor.setExtParam(extParam);
        boolean haveBadge = false;
        try {
            // The order of this array fixes the order of entries in both joined strings.
            String[] tabArray = new String[]{"20000002", "20001688", "20000238", "20000870", "20000217", "20000004"};
            StringBuilder ids = new StringBuilder();
            StringBuilder bages = new StringBuilder();
            for (int i = 0; i < tabArray.length; i++) {
                String tabId = tabArray[i];
                BadgeView badgeView = tabLauncherMainFragment.getBadgeViews().get(TabLauncherFragment.mapTabIdToWidgetId(tabId));
                if (badgeView == null) {
                    continue;
                }
                // This flag covers every badge view with a positive count, including views later
                // skipped for a missing BadgeInfo.
                haveBadge |= badgeView.getMsgCount() > 0;
                BadgeInfo badgeInfo = (BadgeInfo) badgeView.getTag(R.id.badge_info_key);
                // The friend tab ignores any tag and builds its content from the view: "." for
                // POINT style, otherwise the count. It is skipped at count 0 and is never reported
                // to the badge SDK.
                boolean friendBadge = "20000217".equals(tabId);
                if (friendBadge) {
                    if (badgeView.getMsgCount() == 0) {
                        continue;
                    }
                    badgeInfo = new BadgeInfo();
                    badgeInfo.content = (badgeView.getBadgeStyle() == BadgeStyle.POINT ? "." : String.valueOf(badgeView.getMsgCount()));
                } else if(badgeInfo == null){
                    continue;
                } else {
                    // SHOW is reported for each tagged tab even if haveBadge ends false and no
                    // exposure is logged.
                    tabLauncherMainFragment.getBadgeSdkService().reportAction(BadgeSDKService.ACTION.SHOW, badgeInfo);
                }

                if (!ids.toString().isEmpty()) {
                    ids.append(",");
                }
                ids.append(tabId);

                if (!bages.toString().isEmpty()) {
                    bages.append(",");
                }
                bages.append(badgeInfo.content);
            }
            if (!ids.toString().isEmpty() && !bages.toString().isEmpty()) {
                // Here haveScript holds the comma-joined tab ids, not Y or N. A friend count of 5
                // and a mine content of "hot" give "20000217,20000004" and "5,hot".
                extParam.put("haveScript", ids.toString());
                extParam.put("badgeContent", bages.toString());
            }
        } catch (Exception e) {
            // The params are filled only after the loop. An exception mid-loop therefore leaves
            // them empty, yet the exposure is still logged if haveBadge was already set.
            LogCatUtil.error(TAG, e);
        }

        // Badges that have a BadgeInfo but a count of 0 do not trigger the event.
        if (!haveBadge) {
            return;
        }
        behavor.setBehaviourPro(BEHAVIOUR);
        behavor.setSeedID("a248.b2601.c5897");

        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }
}
