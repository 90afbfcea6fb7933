/*
 * Wraps an advertisement banner and a divider in a vertical layout and drives the banner for one
 * fixed space code. The constructor inflates the layout and passes the show-notify callback to the
 * banner. showAd looks up the advertisement service once and gives the banner the service's cached
 * space info for that code. updateSpaceCode passes location attributes so the banner can refresh
 * the same space. Visibility and rotation calls are forwarded straight to the child views, so they
 * rely on inflateLayout having already run.
 */
package com.alipay.mobile.homefeeds.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.mobile.antui.basic.AUView;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.homefeeds.R;
import com.alipay.mobile.personalbase.log.SocialLogger;

import java.util.HashMap;
import java.util.Map;

public class HomeAdbannerView extends HomeLinearLayout {
    private Activity activity;

    private APAdvertisementView adBannerView;

    private AUView divider;

    /**
     * Looked up on the first showAd call and reused after that; it stays null until then.
     */
    protected AdvertisementService mAdvertisementService;

    /**
     * 首页广告位编号
     */
    private final String spaceCode = "ALIPAY_HOME_ROTATION";

    public HomeAdbannerView(Activity activity, APAdvertisementView.IonShowNotify onShowNotify) {
        super(activity);
        inflateLayout(activity, onShowNotify);
    }

    @Override
    public String getAction() {
        return "";
    }

    /**
     * 初始化视图
     */
    protected void inflateLayout(Activity activity, APAdvertisementView.IonShowNotify onShowNotify) {
        this.activity = activity;
        this.setOrientation(LinearLayout.VERTICAL);
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can reach them.
        LayoutInflater.from(activity).inflate(R.layout.home_advertisement, this, true);
        adBannerView = (APAdvertisementView) this.findViewById(R.id.home_adbannerview);
        divider = (AUView) this.findViewById(R.id.home_divider);
        adBannerView.setOnShowNotify(onShowNotify);
    }

    /**
     * Banner and divider always change visibility together, so the divider is never shown without
     * its banner.
     */
    public void setAdbannerviewVisibility(int visibility){
        divider.setVisibility(visibility);
        adBannerView.setVisibility(visibility);
    }

    /**
     * The log line records the requested state next to isShown, so the state can be compared with
     * whether the view is actually on screen.
     */
    public void setRotationViewRunning(boolean running) {
        SocialLogger.info("hf_pl", "首页广告 running = " +running + " isShown " + isShown());
        adBannerView.setRotationViewRunning(running);
    }

    /**
     * 显示广告
     */
    public void showAd() {
        if (mAdvertisementService == null) {
            // The service is found by its interface name through the application's
            // micro-application context, and only while the field is still null.
            mAdvertisementService = (AdvertisementService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(AdvertisementService.class.getName());
        }
        LoggerFactory.getTraceLogger().info("ad_per", "showAD time = "+System.currentTimeMillis());
        adBannerView.showAd(activity, mAdvertisementService.getCacheSpaceInfoBySpaceCode(spaceCode));
    }

    /**
     * 根据位置信息更新广告
     */
    public void updateSpaceCode(LBSLocation lbsLocation, boolean showGlobal) {
        // The map stays null when no location is given, so the banner is updated with no location
        // attributes at all.
        Map<String, String> attrMap = null;
        if (null != lbsLocation) {
            attrMap = new HashMap<String, String>();
            attrMap.put("longitude", String.valueOf(lbsLocation.getLongitude()));
            attrMap.put("latitude", String.valueOf(lbsLocation.getLatitude()));
            attrMap.put("adCode", lbsLocation.getCityAdcode());
            attrMap.put("locationTime", String.valueOf(lbsLocation.getLocationtime()));
            if (null != lbsLocation.getReGeocodeResult()) {
                // The value is the negation of the mainland check, written as a string: a mainland
                // result gives "false" and any other result gives "true". The key is left out when
                // there is no reverse-geocode result.
                attrMap.put("overseasCity", String.valueOf(!lbsLocation.getReGeocodeResult().isChineseMainLand() + ""));
            }
        }
        // The banner refreshes the same space code that showAd uses.
        adBannerView.updateSpaceCode(spaceCode, attrMap, showGlobal);
    }

}
