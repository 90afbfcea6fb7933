/*
 * Keeps a per-user "clean follow" prompt in the CLEAN_FOLLOW preferences file and shows it on
 * whichever bound activity can display it. bindActivity stores a weak reference to the screen and
 * registers a long-link sync callback under "clean-follow". Each incoming message either resets
 * the state or passes a list of ids to saveCleanState. saveCleanState resolves the ids to display
 * models, writes a flag, the JSON list and a tip under keys ending in the current user id, then
 * refreshes the view. updateCleanNotifyView reads the flag on the calling thread and posts the
 * view change to the activity: a notify view on PPServiceActivity, a selection dialog on the other
 * two screens. reset clears those keys and drops the bound activity, as does unbindActivity.
 */
package com.alipay.mobile.pubsvc.ui.util;

import android.app.Activity;

import android.view.View;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountBaseInfo;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.R;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;
import com.alipay.mobile.pubsvc.life.view.activity.LifeFollowFeedsActivity;
import com.alipay.mobile.pubsvc.life.view.activity.LifeServiceActivity;
import com.alipay.mobile.pubsvc.life.view.activity.CleanFollowDialogCallback;
import com.alipay.mobile.pubsvc.life.view.activity.SelectionCallback;
import com.alipay.mobile.pubsvc.life.view.widget.CleanFollowDialog;
import com.alipay.mobile.pubsvc.ui.PPServiceActivity;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class CleanFollowHelper {
    /**
     * Created when the class is first loaded, from the launcher's application context. Every key
     * stored here is a prefix followed by the current user id, so each user's state stays
     * separate.
     */
    static APSharedPreferences prefs = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "CLEAN_FOLLOW");
    /**
     * Weak, so a bound activity can still be collected after it closes. It is null when nothing is
     * bound, and after reset or unbindActivity.
     */
    private static WeakReference<Activity> activityRef = null;

    /**
     * Defaults to on. Only the exact config value "OFF" turns it off; a missing context, a missing
     * ConfigService or an absent key all return true.
     */
    public static boolean isCleanSwitchOn() {
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        if (microApplicationContext != null) {
            ConfigService configService = (ConfigService) microApplicationContext.getExtServiceByInterface(ConfigService.class.getName());
            String str = null;
            if (configService != null) {
                str = configService.getConfig("PublicPlatform_Clean_Switch");
            }
            if ("OFF".equals(str)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the CLEAN_FLAG key exists for the current user, whatever its stored value.
     * saveCleanState writes this key and reset removes it.
     */
    private static boolean shouldShowCleanNotify() {
        String str = "CLEAN_FLAG" + ChatUtils.getCurrentUserId();
        LoggerFactory.getTraceLogger().debug("CleanFollowHelper", "needShowCleanNotifyView ".concat(String.valueOf(str)));
        return prefs.contains(str);
    }

    /**
     * Dispatches on the bound activity's type, checking PPServiceActivity first, then
     * LifeFollowFeedsActivity, then LifeServiceActivity. Any other type, or a cleared reference,
     * does nothing. The flag is read here, before posting, while the switch and the saved list are
     * read later inside the posted Runnable.
     */
    private static void updateCleanNotifyView() {
        WeakReference<Activity> ref = activityRef;
        Activity activity = ref != null ? ref.get() : null;
        if (activity == null || !(activity instanceof PPServiceActivity)) {
            if (activity == null || !(activity instanceof LifeFollowFeedsActivity)) {
                if (activity == null || !(activity instanceof LifeServiceActivity)) {
                    return;
                }
                final LifeServiceActivity lifeServiceActivity = (LifeServiceActivity) activity;
                final boolean shouldShowCleanNotify = shouldShowCleanNotify();
                lifeServiceActivity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        if (shouldShowCleanNotify && CleanFollowHelper.isCleanSwitchOn()) {
                            LifeServiceActivity lifeServiceActivity2 = lifeServiceActivity;
                            List<FollowAccountShowModel> readFollowAccountList = CleanFollowHelper.readFollowAccountList();
                            // A finishing activity also falls through to the reset below. The
                            // LifeFollowFeedsActivity branch differs here: it just returns for a
                            // finishing activity.
                            if (readFollowAccountList != null && !readFollowAccountList.isEmpty() && !lifeServiceActivity2.isFinishing()) {
                                // Any earlier dialog is dismissed before the field is replaced, so
                                // this activity keeps at most one dialog open.
                                if (lifeServiceActivity2.selectDialog != null && lifeServiceActivity2.selectDialog.isShowing()) {
                                    lifeServiceActivity2.selectDialog.dismiss();
                                }
                                // The title fills clean_dialog_title with the list size; for
                                // example, three saved accounts put 3 into the format.
                                lifeServiceActivity2.selectDialog = new CleanFollowDialog(lifeServiceActivity2, String.format(lifeServiceActivity2.getString(R.string.clean_dialog_title), Integer.valueOf(readFollowAccountList.size())), readFollowAccountList);
                                lifeServiceActivity2.selectDialog.callback = new CleanFollowDialogCallback(lifeServiceActivity2);
                                lifeServiceActivity2.selectDialog.showDialog();
                                LifeLogUtil.reportPageExposure(lifeServiceActivity2);
                                return;
                            }
                            LogCatUtil.error("PP_LifeServiceActivity", "cleanList is null");
                            // reset removes the flag before it calls updateCleanNotifyView again,
                            // so that nested pass posts a Runnable that skips the dialog. The
                            // activity is then unbound.
                            CleanFollowHelper.reset();
                        }
                    }
                });
                LoggerFactory.getTraceLogger().debug("CleanFollowHelper", "update LifeServiceActivity ".concat(String.valueOf(shouldShowCleanNotify)));
                return;
            }
            final LifeFollowFeedsActivity lifeFollowFeedsActivity = (LifeFollowFeedsActivity) activity;
            final boolean shouldShowCleanNotify2 = shouldShowCleanNotify();
            lifeFollowFeedsActivity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (shouldShowCleanNotify2 && CleanFollowHelper.isCleanSwitchOn()) {
                        LifeFollowFeedsActivity lifeFollowFeedsActivity2 = lifeFollowFeedsActivity;
                        List<FollowAccountShowModel> readFollowAccountList = CleanFollowHelper.readFollowAccountList();
                        // A missing, unparsable or empty saved list resets the state, so a stale
                        // flag cannot keep triggering an empty dialog.
                        if (readFollowAccountList == null || readFollowAccountList.isEmpty()) {
                            LogCatUtil.error("PP_LifeFollowFeedsActivity", "cleanList is null");
                            CleanFollowHelper.reset();
                            return;
                        }
                        // A finishing activity returns here without touching the saved state.
                        if (lifeFollowFeedsActivity2.isFinishing()) {
                            return;
                        }
                        if (lifeFollowFeedsActivity2.selectionView != null && lifeFollowFeedsActivity2.selectionView.isShowing()) {
                            lifeFollowFeedsActivity2.selectionView.dismiss();
                        }
                        // Built the same way as the LifeServiceActivity dialog, but it is stored
                        // in selectionView and given a SelectionCallback.
                        lifeFollowFeedsActivity2.selectionView = new CleanFollowDialog(lifeFollowFeedsActivity2, String.format(lifeFollowFeedsActivity2.getString(R.string.clean_dialog_title), Integer.valueOf(readFollowAccountList.size())), readFollowAccountList);
                        lifeFollowFeedsActivity2.selectionView.callback = new SelectionCallback(lifeFollowFeedsActivity2);
                        lifeFollowFeedsActivity2.selectionView.showDialog();
                        LifeLogUtil.reportPageExposure(lifeFollowFeedsActivity2);
                    }
                }
            });
            LoggerFactory.getTraceLogger().debug("CleanFollowHelper", "update LifeFollowFeedsActivity ".concat(String.valueOf(shouldShowCleanNotify2)));
            return;
        }
        final PPServiceActivity pPServiceActivity = (PPServiceActivity) activity;
        final boolean shouldShowCleanNotify3 = shouldShowCleanNotify();
        pPServiceActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Only visibility changes on this screen. The view is hidden when the flag is
                // missing or the switch is off; otherwise it is shown and a home exposure is
                // reported on every such pass.
                if (!shouldShowCleanNotify3 || !CleanFollowHelper.isCleanSwitchOn()) {
                    pPServiceActivity.cleanNotifyView.setVisibility(View.GONE);
                } else {
                    pPServiceActivity.cleanNotifyView.setVisibility(View.VISIBLE);
                    LifeLogUtil.reportHomeExposure();
                }
            }
        });
        LoggerFactory.getTraceLogger().debug("CleanFollowHelper", "updateCleanNotifyViewState ".concat(String.valueOf(shouldShowCleanNotify3)));
    }

    /**
     * Only drops the activity reference; nothing here unregisters the sync callback added in
     * bindActivity.
     */
    public static void unbindActivity() {
        activityRef = null;
    }

    /**
     * Removes only the current user's flag, list and tip from the "CLEAN_FOLLOW" file. The
     * commit must come before updateCleanNotifyView so the view sees the flag gone. activityRef is
     * nulled afterwards, so later updates need a new bindActivity.
     */
    public static void reset() {
        prefs.remove("CLEAN_FLAG" + ChatUtils.getCurrentUserId());
        prefs.remove("FOLLOW_SAVE" + ChatUtils.getCurrentUserId());
        prefs.remove("CLEAN_TOP_TIP" + ChatUtils.getCurrentUserId());
        prefs.commit();
        updateCleanNotifyView();
        activityRef = null;
        LoggerFactory.getTraceLogger().debug("CleanFollowHelper", "reset");
    }

    /**
     * Returns early without writing anything when there is no current user, no prefs, an empty id
     * list, or no id that resolves to a model. Otherwise it writes the flag, the JSON list and the
     * tip, committing after each one, then refreshes the view.
     */
    public static void saveCleanState(List<String> list, String str) {
        if (StringUtils.isEmpty(ChatUtils.getCurrentUserId()) || prefs == null) {
            LoggerFactory.getTraceLogger().error("CleanFollowHelper", "user or sp == null");
        } else if (list == null || list.isEmpty()) {
            LoggerFactory.getTraceLogger().warn("CleanFollowHelper", "followObjectId null");
        } else {
            List<FollowAccountShowModel> buildFollowAccountModels = buildFollowAccountModels(list);
            if (buildFollowAccountModels == null || buildFollowAccountModels.isEmpty()) {
                LoggerFactory.getTraceLogger().warn("CleanFollowHelper", "infoList null");
                return;
            }
            APSharedPreferences aPSharedPreferences = prefs;
            // Stored as true, but shouldShowCleanNotify only checks that the key exists.
            aPSharedPreferences.putBoolean("CLEAN_FLAG" + ChatUtils.getCurrentUserId(), true);
            prefs.commit();
            LoggerFactory.getTraceLogger().debug("CleanFollowHelper", "saveFlag true");
            // Serialized with fastjson; readFollowAccountList parses this string back into
            // FollowAccountShowModel objects.
            String jSONString = JSON.toJSONString(buildFollowAccountModels);
            prefs.putString("FOLLOW_SAVE" + ChatUtils.getCurrentUserId(), jSONString);
            prefs.commit();
            LoggerFactory.getTraceLogger().debug("CleanFollowHelper", "saveFollowAccountBaseInfoList ".concat(String.valueOf(buildFollowAccountModels)));
            prefs.putString("CLEAN_TOP_TIP" + ChatUtils.getCurrentUserId(), str);
            prefs.commit();
            LoggerFactory.getTraceLogger().debug("CleanFollowHelper", "saveCleanTopTip ".concat(String.valueOf(str)));
            // Only a bound activity is refreshed. With none bound, the saved state waits for the
            // next bindActivity, which calls updateCleanNotifyView itself.
            updateCleanNotifyView();
        }
    }

    /**
     * Returns null when nothing is saved for the current user or when the JSON fails to parse.
     * Both activity branches treat null and empty the same way and reset.
     */
    public static List<FollowAccountShowModel> readFollowAccountList() {
        List<FollowAccountShowModel> arrayList;
        String string = prefs.getString("FOLLOW_SAVE" + ChatUtils.getCurrentUserId(), null);
        LoggerFactory.getTraceLogger().debug("CleanFollowHelper", "readFollowAccountBaseInfoList ".concat(String.valueOf(string)));
        if (string == null) {
            return null;
        }
        try {
            arrayList = JSON.parseArray(string, FollowAccountShowModel.class);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("CleanFollowHelper", "readFollowAccountBaseInfoList", e);
            arrayList = null;
        }
        return arrayList;
    }

    /**
     * Looks up each id through the DAO, preferring the full show model and falling back to the
     * base info with an empty latestMsg. Ids found in neither place are dropped, and duplicates
     * after the first are skipped, so ["a","b","a"] gives at most two models in first-seen order.
     * Any DAO exception discards the whole result and returns null.
     */
    private static List<FollowAccountShowModel> buildFollowAccountModels(List<String> list) {
        if (list == null) {
            return null;
        }
        // Ids already handled, used to skip repeats.
        HashSet hashSet = new HashSet();
        List<FollowAccountShowModel> arrayList = new ArrayList<>();
        try {
            for (String str : list) {
                if (hashSet.contains(str)) {
                    LoggerFactory.getTraceLogger().warn("CleanFollowHelper", "duplicate id:".concat(String.valueOf(str)));
                } else {
                    hashSet.add(str);
                    FollowAccountShowModel followAccountShowModel = DaoHelper.getFollowAccountInfoDaoInstance().getFollowAccountShowModel(ChatUtils.getCurrentUserId(), str);
                    if (followAccountShowModel == null) {
                        // Fall back to a minimal model built from the base info
                        FollowAccountBaseInfo followAccountBaseInfo = DaoHelper.getFollowAccountInfoDaoInstance().getFollowAccountBaseInfo(ChatUtils.getCurrentUserId(), str);
                        if (followAccountBaseInfo != null) {
                            followAccountShowModel = new FollowAccountShowModel();
                            followAccountShowModel.followObjectId = followAccountBaseInfo.followObjectId;
                            followAccountShowModel.name = followAccountBaseInfo.name;
                            followAccountShowModel.avatar = followAccountBaseInfo.avatar;
                            followAccountShowModel.latestMsg = "";
                            LoggerFactory.getTraceLogger().debug("CleanFollowHelper", "mock FollowAccountShowModel ".concat(String.valueOf(str)));
                        }
                    }
                    if (followAccountShowModel != null) {
                        arrayList.add(followAccountShowModel);
                    }
                }
            }
            return arrayList;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("CleanFollowHelper", "getFollowAccountBaseInfo", e);
            return null;
        }
    }

    /**
     * Returns "" when no tip is stored for the current user.
     */
    public static String readCleanTopTip() {
        String string = prefs.getString("CLEAN_TOP_TIP" + ChatUtils.getCurrentUserId(), "");
        LoggerFactory.getTraceLogger().debug("CleanFollowHelper", "readCleanTopTip ".concat(String.valueOf(string)));
        return string;
    }

    /**
     * Stores the activity weakly and registers the sync callback if the service is available. It
     * then calls updateCleanNotifyView so any state saved earlier shows at once.
     */
    public static void bindActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
        final LongLinkSyncService longLinkSyncService = (LongLinkSyncService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(LongLinkSyncService.class.getName());
        if (longLinkSyncService != null) {
            longLinkSyncService.registerBizCallback("clean-follow", new ISyncCallback() {
                @Override
                public final void onReceiveCommand(SyncCommand syncCommand) {
                    LogCatUtil.debug("CleanFollowHelper", "[ onReceiveCommand ] ".concat(String.valueOf(syncCommand)));
                }

                @Override
                public final void onReceiveMessage(final SyncMessage syncMessage) {
                    // Messages are handled on a background thread, so the DAO lookups and
                    // preference commits in saveCleanState run there, while view changes are
                    // posted back through runOnUiThread.
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public final void run() {
                            LogCatUtil.debug("CleanFollowHelper", "onReceiveMessage: " + String.valueOf(syncMessage));
                            // Receipt is reported before parsing, so a message that fails to parse
                            // is still acknowledged.
                            longLinkSyncService.reportMsgReceived(syncMessage.userId, "clean-follow", syncMessage.id);
                            try {
                                // msgData is read as a JSON array of objects. The "pl" string of
                                // each object holds another JSON object with type, publicIdlist
                                // and tip.
                                JSONArray parseArray = JSON.parseArray(syncMessage.msgData);
                                if (parseArray == null) {
                                    return;
                                }
                                // Each entry either recalls the clean state or carries a new list to save
                                for (Object item : parseArray) {
                                    JSONObject jSONObject = (JSONObject) item;
                                    JSONObject parseObject = JSON.parseObject(jSONObject.getString("pl"));
                                    // A RECALL entry resets the state and returns, so later
                                    // entries in the same message are ignored. Every other entry
                                    // calls saveCleanState; with several such entries, the last
                                    // one's list and tip remain.
                                    if ("RECALL".equals(parseObject.getString("type"))) {
                                        CleanFollowHelper.reset();
                                        return;
                                    }
                                    CleanFollowHelper.saveCleanState(JSON.parseArray(parseObject.getString("publicIdlist"), String.class), parseObject.getString("tip"));
                                }
                            } catch (Exception e) {
                                // A parse or cast error is logged and the remaining entries are
                                // skipped; saves from earlier entries stay in place.
                                LogCatUtil.error("CleanFollowHelper", e);
                            }
                        }
                    });
                }
            });
        }
        updateCleanNotifyView();
    }
}
