/*
 * Reacts to local broadcasts while the app market screen is alive. onReceive does not handle the
 * intent itself: it wraps the call as an AspectJ join point and hands it to AliAspectCenter, whose
 * closure calls back into handleIntent. handleIntent dispatches on the action. A long click starts
 * edit mode. Add and remove actions change the home app list kept by the activity's
 * MarketAppDataHelper. Delete and edit-mode notices only set the activity's needReload flag, which
 * onResume reads to reload.
 */
package com.alipay.android.phone.home.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.android.phone.home.market.adapters.ViewItems;
import com.alipay.android.phone.home.market.constants.ViewItemState;
import com.alipay.android.phone.home.market.itemdata.AppItemInfo;
import com.alipay.android.phone.home.market.util.MarketAppDataHelper;
import com.alipay.android.phone.home.util.HomeLogAgentUtil;
import com.alipay.android.phone.openplatform.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AppMarketActivity$1 extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static join-point descriptor for onReceive, built once in the static initializer and joined
     * with each call's arguments by Factory.makeJP.
     */
    private static JoinPoint.StaticPart staticPart;
    /**
     * Owning activity; handleIntent reads and writes its package-private dataHelper and needReload
     * fields directly.
     */
    final AppMarketActivity activity;

    static {
        // staticPart is only built when PatchProxy does not take over the pre-init call; otherwise
        // it stays null.
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "ajc$preClinit()", new Class[0], Void.TYPE).isSupported) {
            Factory factory = new Factory("AppMarketActivity.java", AppMarketActivity$1.class);
            staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive", "com.alipay.android.phone.home.market.AppMarketActivity$1", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 105);
        }
    }

    AppMarketActivity$1(AppMarketActivity appMarketActivity) {
        this.activity = appMarketActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, "onReceive(android.content.Context,android.content.Intent)", new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
            // The argument array order (this, context, intent, join point) must match the indexes
            // the closure's run reads, which are 0 and 2.
            AliAspectCenter.aspectOf().doAspect(new AppMarketActivity$1$AjcClosure1(new Object[]{this, context, intent, Factory.makeJP(staticPart, this, this, context, intent)}).linkClosureAndJoinPoint(69648));
        }
    }

    /**
     * Dispatches one broadcast on its action string. An intent with no action matches none of the
     * checks and does nothing. For add or remove, a null BaseItemInfo extra, or a market list that
     * is null or empty, also skips all work.
     */
    static final void handleIntent(AppMarketActivity$1 receiver, Intent intent) {
        String action = intent.getAction();
        if ("long_click_item".equals(action)) {
            receiver.activity.doEditAction(true);
        } else if (!"add_app_item".equals(action) && !"remove_app_item".equals(action)) {
            if ("com.alipay.android.phone.openplatform.delete.app".equals(action)) {
                receiver.activity.needReload = true;
                LoggerFactory.getTraceLogger().info("AppMarketActivity", "RECENT_APP_INTENT :" + action);
            } else if ("kHomeEditModeNotification".equals(action) && intent.hasExtra("code")
                    && intent.getIntExtra("code", 0) == 1) {
                // Only a code extra equal to 1 marks a reload; a missing extra or any other value
                // leaves needReload unchanged.
                receiver.activity.needReload = true;
                LoggerFactory.getTraceLogger().info("AppMarketActivity", "RECENT_APP_INTENT :" + action);
            }
        } else {
            AppItemInfo itemInfo = (AppItemInfo) intent.getSerializableExtra("BaseItemInfo");
            MarketAppDataHelper helper = receiver.activity.dataHelper;
            AppMarketActivity activity = receiver.activity;
            // This is the helper's changeItemState inlined: it runs only when the patch hook
            // declines, an item was sent and the market item list is already built.
            if (!PatchProxy.proxy(new Object[]{activity, itemInfo, action}, helper, MarketAppDataHelper.changeQuickRedirect, false, "changeItemState(com.alipay.android.phone.home.market.AppMarketActivity,com.alipay.android.phone.home.market.itemdata.AppItemInfo,java.lang.String)", new Class[]{AppMarketActivity.class, AppItemInfo.class, String.class}, Void.TYPE).isSupported
                    && itemInfo != null && helper.marketItems != null && helper.marketItems.size() != 0) {
                String groupId = itemInfo.groupId;
                // An item whose groupId equals the home group is always removed, whatever the
                // action says. The market list is then refreshed and a reorder event is logged for
                // its appId.
                if (TextUtils.equals(groupId, MarketAppDataHelper.homeGroupId)) {
                    helper.removeHomeApp(itemInfo);
                    helper.updateMarketAppInfo();
                    LoggerFactory.getTraceLogger().debug("MarketAppDataHelper", "changeItemState, remove item from home_group, item = " + itemInfo.appId + " ;groupId = " + groupId);
                    HomeLogAgentUtil.HOME_REORDER_APP2(itemInfo.appId);
                } else {
                    if (TextUtils.equals(action, "add_app_item")) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{itemInfo, activity}, helper, MarketAppDataHelper.changeQuickRedirect, false, "addHomeApp(com.alipay.android.phone.home.market.itemdata.AppItemInfo,com.alipay.android.phone.home.market.AppMarketActivity)", new Class[]{AppItemInfo.class, AppMarketActivity.class}, Boolean.TYPE);
                        boolean added;
                        if (result.isSupported) {
                            added = (Boolean) result.result;
                        } else if (helper.homeAppIds.size() >= 11) {
                            AUToast.makeToast(activity, 0, activity.getResources().getString(R.string.add_too_much_app_tip, Integer.valueOf(11)), 0).show();
                            added = false;
                        } else if (helper.homeAppIds.contains(itemInfo.appId)) {
                            added = true;
                        } else {
                            helper.homeApps.add(itemInfo.app);
                            helper.homeAppIds.add(itemInfo.appId);
                            // The home view items are rebuilt from scratch in EDIT state from the
                            // grown app list, then updateHomeAppInfo is called.
                            helper.homeViewItems = new ViewItems();
                            helper.buildViewItems(helper.homeViewItems, helper.homeApps, helper.homeStage.getStageCode(), helper.homeStage.getStageName(), 0, true, null, -1, ViewItemState.EDIT);
                            helper.updateHomeAppInfo();
                            added = true;
                        }
                        // The market list is refreshed only after a real add or an already-present
                        // app.
                        if (added) {
                            helper.updateMarketAppInfo();
                        }
                    } else {
                        // Any remove action for an item outside the home group takes this path.
                        helper.removeHomeApp(itemInfo);
                        helper.updateMarketAppInfo();
                    }
                    LoggerFactory.getTraceLogger().debug("MarketAppDataHelper", "changeItemState, " + action + " item from " + itemInfo.groupId + " + itemInfo.getAppId() " + itemInfo.appId);
                }
            }
        }
    }
}
