/*
 * Turns a scheme Bundle into the launch of a page. route reads target, schemeMode and entryMode.
 * It stops early for targets listed as displaced (showing a toast) or handed to another app.
 * Otherwise it looks the target up in a lazily built table of names to Activity classes,
 * defaulting to HomeActivity. Chat-specific rules can swap the destination for an action sheet or
 * jump straight to a single promo card, and AllCouponList may be reached through HomeActivity via
 * a pageQueue extra. The static initializer fills displacedTargets before any route call, and the
 * route table is built once on first use.
 */
package com.alipay.android.phone.discovery.envelope.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.discovery.envelope.HomeActivity;
import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.android.phone.discovery.envelope.common.view.ScreenActionSheet;
import com.alipay.android.phone.discovery.envelope.crowd.CrowdHostActivity;
import com.alipay.android.phone.discovery.envelope.get.SnsCouponDetailActivity;
import com.alipay.android.phone.discovery.envelope.guess.GuessLoadCodeImageActivity;
import com.alipay.android.phone.discovery.envelope.mine.AllCouponList;
import com.alipay.android.phone.discovery.envelope.realname.RealNameHostActivity;
import com.alipay.android.phone.discovery.envelope.received.ReceivedDetailActivity;
import com.alipay.android.phone.discovery.envelope.ui.EnvelopeUiUtil;
import com.alipay.android.phone.discovery.envelope.ui.util.ActivityNavigator;
import com.alipay.android.phone.discovery.envelope.universal.UniversalSendContainerActivity;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.toast.APSuperToast;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.redenvelope.proguard.gift.CouponConfig;
import com.alipay.mobile.redenvelope.proguard.items.RedEnvelopeLogger;
import com.alipay.mobile.redenvelope.proguard.model.PromoCard;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 支持SCHEME中的兼容
 * 
 */
public final class SchemaRouter {
    /**
     * Passed to every PatchProxy.proxy call in this class. When a call reports isSupported, the
     * method's body is skipped and any return value comes from the proxy.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Maps exact, case-sensitive target names to destination classes. It stays null until the
     * first route call reaches the lookup, then createRouteTable builds it once.
     */
    private static HashMap<String, Class<?>> routeTable;
    /** 支持SCHEME中退出的功能点 */
    private static List<String> displacedTargets;
    
    static {
        // onsite
        putDisplacedTarget("onsiteSendDetail", "onsiteReceiveDetail");
        //doubi.
        putDisplacedTarget("doubiPre", "doubiSendDetail", "doubiReceiveDetail");
        //crowd
        putDisplacedTarget("solitaire");
        // Matching is an exact string comparison, so names like ChainResult and CROWD_P_SOLITAIRE
        // only match with the case written here.
        putDisplacedTarget("ChainResult", "ChainSenderState");
        putDisplacedTarget("CROWD_P_SOLITAIRE");
        
        //beg
        putDisplacedTarget("begList");
        putDisplacedTarget("begSetting");
        // merchantcoupondetail
        putDisplacedTarget("merchantSendDetail");
        // ar
        putDisplacedTarget("arReceive");
        // Any listed name makes route show the displaced toast and return before the route table
        // is consulted.
        putDisplacedTarget("ar");
    }
    
    /**
     * 
     * @param args
     */
    public static void route(Bundle args) {
        // Mutates the caller's Bundle and passes that same Bundle to ActivityNavigator.navigate.
        // It may add universalDetail, chatUserId, sheet models or pageQueue.
        if (!(PatchProxy.proxy(new Object[]{args}, null, patchRedirect, true, "route(android.os.Bundle)",
                new Class[]{Bundle.class}, Void.TYPE)).isSupported) {
            
            // A null Bundle does nothing, not even logging.
            if (args == null) {
                return;
            }
            String target = args.getString("target");
            String schemeMode = args.getString("schemeMode");
            String entryMode = args.getString("entryMode");
            RedEnvelopeLogger.info("SchemaRouter", "route... [target] = " + target + " [schemeMode] = "
                    + schemeMode + " [entryMode] = " + entryMode + " " + args.toString());
            
            // Sets universalDetail to the string true only when the key is absent; an explicit
            // value, even false, is kept.
            if (!args.containsKey("universalDetail")) {
                args.putString("universalDetail", "true");
            }
            
            // Displaced targets are checked first, so they override both the merchantReceiveDetail
            // hand-off and any table entry.
            boolean pass = reduceDisplacedTarget(target);
            if (pass) {
                return;
            }
            
            // h5:
            boolean pass2 = chargeByH5App(target, args);
            // merchantReceiveDetail is handed to another app and never reaches the table.
            if (pass2) {
                return;
            }
            
            // 初始化映射表
            if (routeTable == null) {
                routeTable = createRouteTable();
            }
            
            Class<?> destClass = null;
            // A null or empty target skips the lookup, leaving destClass null and so HomeActivity.
            if (StringUtils.isNotEmpty(target)) {
                destClass = routeTable.get(target);
            }
            
            // groupPre 分发, CROWD_CODE_CASH/CROWD_COMMON_CASH 走SnsCouponDetailActivity
            if ("groupPre".equals(target)) {
                // Only the CROWD_CODE_CASH and CROWD_COMMON_CASH bizType values force
                // SnsCouponDetailActivity; any other bizType keeps the table's result.
                String bizType = args.getString("bizType");
                if ("CROWD_CODE_CASH".equals(bizType) || "CROWD_COMMON_CASH".equals(bizType)) {
                    destClass = SnsCouponDetailActivity.class;
                }
            }
            
            // Unknown targets fall back here. For example, target foo gets null from the table and
            // goes to HomeActivity with no animation.
            if (destClass == null) {
                destClass = HomeActivity.class;
            }
            
            // Class names of pages to open after destClass; only the AllCouponList branch adds to
            // it.
            ArrayList<String> pageQueue = new ArrayList<String>();
            
            // detail页
            boolean fromPortal = (StringUtils.equals(schemeMode, "portalInside"));
            boolean isInside = StringUtils.equals(schemeMode, "reInside");
            // Read before the branches. A null top Activity fails the HomeActivity instanceof test
            // below, so it counts as not being on the home page.
            Activity topActivity = AlipayApplication.getInstance().getMicroApplicationContext().getTopActivity()
                    .get();
            
            // Runs before the animation step, so a groupId copied into chatUserId lets
            // addActivityAnimationOnBundle apply its transition.
            if ("chat".equals(args.getString("prevBiz"))) {
                args = adjustChatParam(args);
            }
            
            if ("personal".equals(target) || "group".equals(target)) {
                if ("personal".equals(target)) {
                    // Only personal asks EnvelopeUiUtil for a possibly different destination;
                    // group keeps the table's UniversalSendContainerActivity.
                    destClass = EnvelopeUiUtil.getPersonalTarget(args, destClass);
                }
                
                String groupChatUserType = args.getString("chatUserType");
                String sheetConfigKey = null;
                // 单聊/群聊场景下
                if ("personalStage".equals(entryMode)
                        || ("groupStage".equals(entryMode) && ("2".equals(groupChatUserType) || "3".equals(groupChatUserType)))) {
                    // Reached for personalStage, or for groupStage with chatUserType "2" or "3";
                    // the config key follows the target.
                    if ("personal".equals(target)) {
                        sheetConfigKey = "RE_PERSONAL_CHAT_ACTIONSHEET_INFO";
                    } else if ("group".equals(target)) {
                        sheetConfigKey = "RE_GROUP_CHAT_ACTIONSHEET_INFO";
                    }
                    ArrayList<PromoCard> promoCards = CouponConfig.getInstance()
                            .getSheetModelsByConfigKey(sheetConfigKey);
                    // A null or empty card list leaves destClass unchanged. Exactly one card jumps
                    // straight to it and returns without navigating. Two or more cards open
                    // ScreenActionSheet with the cards stored in the Bundle.
                    if (promoCards != null && promoCards.size() > 0) {
                        if (promoCards.size() == 1) {
                            // 直接跳转
                            EnvelopeUiUtil.chargeActionSheetJumpWithModel(promoCards.get(0), args);
                            return;
                        } else {
                            destClass = ScreenActionSheet.class;
                            args.putSerializable(ScreenActionSheet.KEY_SHEET_MODELS, promoCards);
                        }
                    }
                }
            } else if (destClass == AllCouponList.class) {
                // Example: target sendList, opened from a non-home page with schemeMode neither
                // portalInside nor reInside. destClass becomes HomeActivity, and pageQueue holds
                // AllCouponList's class name.
                if (!(topActivity instanceof HomeActivity) && !fromPortal && !isInside) {
                    // 非首页时先进入首页
                    destClass = HomeActivity.class;
                    pageQueue.add(AllCouponList.class.getName());
                }
            } else if (destClass == HomeActivity.class) {
                // HomeActivity destinations get no transition animation.
                destClass = HomeActivity.class;
            } else {
                //设置页面切换动画
                addActivityAnimationOnBundle(args);
            }
            
            // The key is written only when something was queued, so otherwise an existing
            // pageQueue value in args is left intact.
            if (!pageQueue.isEmpty()) {
                args.putStringArrayList("pageQueue", pageQueue);
            }
            
            // Every path that did not return earlier launches here.
            ActivityNavigator.navigate(destClass, args);
        }
    }
    
    /**
     * 
     * @param para
     * @return
     */
    private static Bundle adjustChatParam(Bundle para) {
        // Copies groupId into chatUserId only when the chatUserId key is absent and groupId is
        // non-empty, then returns the same Bundle it was given.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{para}, null, patchRedirect, true,
                "adjustChatParam(android.os.Bundle)", new Class[]{Bundle.class}, Bundle.class);
        if (!proxyResult.isSupported) {
            String groupId = para.getString("groupId");
            if (!para.containsKey("chatUserId") && !TextUtils.isEmpty(groupId)) {
                para.putString("chatUserId", groupId);
            }
            return para;
        } else {
            return (Bundle) proxyResult.result;
        }
    }
    
    /** 聊天场景下设置页面切换动画 */
    private static void addActivityAnimationOnBundle(Bundle args) {
        if (!(PatchProxy.proxy(new Object[]{args}, null, patchRedirect, true,
                "addActivityAnimationOnBundle(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE))
                .isSupported) {
            // Only Bundles carrying chatUserId get the animation. It is applied by calling
            // overridePendingTransition on the current top Activity before navigation, using
            // dialog_enter looked up by name and the platform fade_out. getIdentifier yields 0 if
            // that name is missing.
            if (args != null && args.containsKey("chatUserId")) {
                Context context = AlipayServices.getApplicationContext();
                Resources resources = context.getResources();
                Activity topActivity = AlipayServices.getMicroApplicationContext().getTopActivity().get();
                if (topActivity != null) {
                    topActivity.overridePendingTransition(
                            resources.getIdentifier("dialog_enter", "anim", context.getPackageName()),
                            android.R.anim.fade_out);
                }
            }
        }
    }
    
    private static boolean chargeByH5App(String target, Bundle args) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{target, args}, null, patchRedirect, true,
                "chargeByH5App(java.lang.String,android.os.Bundle)", new Class[]{String.class, Bundle.class},
                Boolean.TYPE);
        if (!proxyResult.isSupported) {
            // Only merchantReceiveDetail is diverted. startApp receives the two fixed ids and the
            // whole Bundle, and the true return tells route to stop.
            if ("merchantReceiveDetail".equals(target)) {
                AlipayApplication.getInstance().getMicroApplicationContext()
                        .startApp("88886666", "60000156", args);
                return true;
            }
            return false;
        } else {
            return ((Boolean) proxyResult.result).booleanValue();
        }
    }
    
    /**
     * 命中已退出的功能点时提示, 并返回true
     * 
     * @param target
     */
    private static boolean reduceDisplacedTarget(String target) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{target}, null, patchRedirect, true,
                "reduceDisplacedTarget(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        // Returns true for any listed target even when no toast can be shown, because the null
        // checks guard only the toast.
        if (!proxyResult.isSupported) {
            boolean displaced = false;
            // A null target is never displaced.
            if (target != null) {
                if (displacedTargets.contains(target)) {
                    // SET TOAST
                    if (AlipayServices.getMicroApplicationContext() != null
                            && AlipayServices.getMicroApplicationContext().getTopActivity() != null
                            && AlipayServices.getMicroApplicationContext().getTopActivity().get() != null) {
                        APSuperToast toast = new APSuperToast(
                                AlipayServices.getMicroApplicationContext().getTopActivity().get());
                        toast.setText(AlipayServices.getResources().getString(
                                ResourceIds.Strings.displaced_tips));
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    displaced = true;
                }
            }
            return displaced;
        } else {
            return ((Boolean) proxyResult.result).booleanValue();
        }
    }
    
    /** 添加目标功能点在schema中退出 */
    private static void putDisplacedTarget(String... targets) {
        // Creates the list on first use, since the static initializer calls this before anything
        // else touches displacedTargets. Repeated names are appended again, not merged.
        if (!(PatchProxy.proxy(new Object[]{targets}, null, patchRedirect, true, "putDisplacedTarget(java.lang.String[])",
                new Class[]{String[].class}, Void.TYPE)).isSupported) {
            if (displacedTargets == null) {
                displacedTargets = new ArrayList<String>();
            }
            for (String target : targets) {
                displacedTargets.add(target);
            }
        }
    }
    
    private static HashMap<String, Class<?>> createRouteTable() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true,
                "createRouteTable()", new Class[0], HashMap.class);
        if (!proxyResult.isSupported) {
            // Every key put here is distinct, so each target maps to exactly one class regardless
            // of call order.
            HashMap<String, Class<?>> table = new HashMap<String, Class<?>>();
            table.put("main", HomeActivity.class);
            table.put("universalForm", UniversalSendContainerActivity.class);
            setGroupTableEntry(table, RealNameHostActivity.class, "auth", "certify", "bindphone");
            setGroupTableEntry(table, AllCouponList.class, "sendList", "receiveList");
            // groupPre maps to SnsCouponDetailActivity here, and route may also force that class
            // for certain bizType values.
            setGroupTableEntry(table, SnsCouponDetailActivity.class, "personalPre", "personalReceiveDetail",
                    "groupPre");
            setGroupTableEntry(table, ReceivedDetailActivity.class, "groupReceiveDetail");
            
            // crowd, group and personal share one destination, and route refines group and
            // personal further.
            table.put("crowd", UniversalSendContainerActivity.class);
            table.put("group", UniversalSendContainerActivity.class);
            table.put("personal", UniversalSendContainerActivity.class);
            
            setGroupTableEntry(table, CrowdHostActivity.class, "personalSendDetail", "groupSendDetail");
            
            // GroupPassCode maps to HomeActivity, so route treats it like any HomeActivity
            // destination and adds no animation.
            setGroupTableEntry(table, HomeActivity.class, "GroupPassCode");
            setGroupTableEntry(table, GuessLoadCodeImageActivity.class, "weixinShareImage");
            // Logs the table as JSON each time it is built, which route limits to once by caching
            // the result.
            RedEnvelopeLogger.debug("SchemaRouter", "createRouteTable... table JSON: " + JSON.toJSONString(table));
            return table;
        } else {
            return (HashMap) proxyResult.result;
        }
    }
    
    /**
     * 
     * @param table
     * @param classObj
     * @param targets
     */
    private static void setGroupTableEntry(HashMap<String, Class<?>> table, Class<?> classObj, String... targets) {
        // Maps each given name to the same class, overwriting any earlier mapping for that name.
        if (!(PatchProxy.proxy(new Object[]{table, classObj, targets}, null, patchRedirect, true,
                "setGroupTableEntry(java.util.HashMap,java.lang.Class,java.lang.String[])",
                new Class[]{HashMap.class, Class.class, String[].class}, Void.TYPE))
                .isSupported) {
            for (String string : targets) {
                table.put(string, classObj);
            }
        }
    }
}
