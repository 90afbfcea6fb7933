/*
 * Offers to switch city when the GPS-located city differs from the current city in MainPageData,
 * at most once per guideSpace interval. checkLbsCity validates the data and, on the first
 * mismatch, loads the last shown time from _Cache and an optional interval from ConfigService. It
 * then either logs a skip or shows an AUNoticeDialog and saves the new time. dialogShowing is set
 * when the dialog opens and cleared by either button, and isShowing reports it to callers.
 */
package com.lorrezo.android.o2ohome.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.RouteMsgPageNameData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.rpc.MainPageData;
import com.alipay.android.phone.o2o.common.city.UserSelectCity;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.antui.dialog.AUNoticeDialog.OnClickNegativeListener;
import com.alipay.mobile.antui.dialog.AUNoticeDialog.OnClickPositiveListener;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.concurrent.TimeUnit;

/**
 * Lbs切换提示引导
 */
public class LbsSwitchGuide {

    private static LbsSwitchGuide instance;
    /**
     * 上次弹出对话框的时间
     * 用于控制弹窗时间间隔
     */
    private Long lastShowTime = null;
    /**
     * Defaults to 43,200,000 ms (12 hours). The O2OHOME_LBS_GUIDE_SPACE config value replaces it,
     * read as milliseconds, when it parses.
     */
    private long guideSpace = TimeUnit.HOURS.toMillis(12);
    private boolean dialogShowing = false;

    public static LbsSwitchGuide getInstance() {
        if (instance == null) {
            instance = new LbsSwitchGuide();
        }
        return instance;
    }

    public void checkLbsCity(Context context, MainPageData data, boolean dialogShow) {
        // When another dialog is already on screen, this guide is not offered on this call.
        if (dialogShow) {
            return;
        }

        boolean hasGpsCity = data.gpsCityInfo != null;
        boolean hasCurrentCity = data.cityInfo != null;
        boolean cityIdNotEmpty = hasCurrentCity && !TextUtils.isEmpty(data.cityInfo.cityId);
        boolean gpsCityIdNotEmpty = hasGpsCity && !TextUtils.isEmpty(data.gpsCityInfo.cityId);
        boolean gpsCityNameNotEmpty = hasGpsCity && !TextUtils.isEmpty(data.gpsCityInfo.cityName);
        // Legal data needs a non-empty current city id and a GPS city with a non-empty id and
        // name, because the name is put into the message.
        boolean dataIsLegal = hasGpsCity && cityIdNotEmpty && gpsCityIdNotEmpty && gpsCityNameNotEmpty;

        if (dataIsLegal && !TextUtils.equals(data.gpsCityInfo.cityId, data.cityInfo.cityId)) {
            // lastShowTime starts as null, so the cache and the config are read only on the first
            // mismatch after this singleton is created.
            if (lastShowTime == null) {
                lastShowTime = _Cache.getLastGuideTime();
                ConfigService configService = (ConfigService) AlipayUtils.getExtServiceByInterface(ConfigService.class);
                String config = configService.getConfig("O2OHOME_LBS_GUIDE_SPACE");
                // An empty or unparsable config keeps the current interval; a parse failure is
                // only logged.
                if (!TextUtils.isEmpty(config)) {
                    try {
                        guideSpace = Long.parseLong(config);
                    } catch (NumberFormatException e) {
                        O2OLog.getInstance().error("LbsSwitchGuide", "convert error", e);
                    }
                }
            }
            long now = SystemClock.elapsedRealtime();
            // Times are elapsedRealtime values, which restart at boot. With the default interval,
            // a stored 1,000,000 and a now of 4,600,000 give 3,600,000 < 43,200,000, so the guide
            // is skipped. A stored 0 means it was never shown, and a now below the stored value
            // means the device rebooted; both cases show the dialog.
            if (lastShowTime > 0 && now >= lastShowTime && now - lastShowTime < guideSpace) {
                O2OLog.getInstance().debug("LbsSwitchGuide", "already show LBS guide. space time:" + guideSpace);
            } else {
                lastShowTime = now;
                // The cache takes its own elapsedRealtime reading, a moment after now.
                _Cache.setLastGuideTime();
                //gps城市与之前选择的城市不一致
                AUNoticeDialog dialog = new AUNoticeDialog(context, "", String.format("定位到你在%s，是否要切换城市", data.gpsCityInfo.cityName),
                        "切换", "取消");
                // Both buttons reset dialogShowing, so isShowing reports false once the user picks
                // either one.
                dialog.setPositiveListener(new OnClickPositiveListener() {
                    @Override
                    public void onClick() {
                        //清空之前的城市数据
                        dialogShowing = false;
                        UserSelectCity.getInstance().clearSelectedCity();
                        RouteMsgPageNameData msgNameData = new RouteMsgPageNameData();
                        RouteManager.getInstance().post(msgNameData);
                    }
                });
                dialog.setNegativeListener(new OnClickNegativeListener() {
                    @Override
                    public void onClick() {
                        dialogShowing  = false;
                    }
                });
                dialog.show();
                O2OLog.getInstance().debug("LbsSwitchGuide", "show LBS guide. gps:" + data.gpsCityInfo.cityName + ",current:" + data.cityInfo.cityName);
                // Set after show(), so isShowing stays true from here until a button is pressed.
                this.dialogShowing = true;
            }
        }
    }

    public boolean isShowing() {
        if(dialogShowing) {
            O2OLog.getInstance().debug("LbsSwitchGuide_o2omask", "当前正在显示城市切换引导提示对话框。");
        }
        return dialogShowing;
    }

    private static class _Cache {
        /**
         * The key starts with the product version, so after a version change the stored time reads
         * as 0 and the guide can show again.
         */
        private static final String cacheKey = LoggerFactory.getLogContext().getProductVersion() + "O2OHome_LBS_SWITCH_GUIDE_CACHE";

        public static long getLastGuideTime() {
            Context context = AlipayApplication.getInstance().getApplicationContext();
            SharedPreferences cacheSp = context.getSharedPreferences("O2OHome.BlockCache.sMainCacheTag", Context.MODE_PRIVATE);
            return cacheSp.getLong(cacheKey, 0L);
        }

        public static void setLastGuideTime() {
            Context context = AlipayApplication.getInstance().getApplicationContext();
            SharedPreferences cacheSp = context.getSharedPreferences("O2OHome.BlockCache.sMainCacheTag", Context.MODE_PRIVATE);
            cacheSp.edit().putLong(cacheKey, SystemClock.elapsedRealtime()).apply();
        }
    }
}
