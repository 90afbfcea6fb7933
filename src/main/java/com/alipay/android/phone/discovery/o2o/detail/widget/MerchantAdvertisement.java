/*
 * Hosts the ad slot of a merchant page: a vertical layout with an ad view above a 7dp blank line.
 * showAd creates the ad view once and asks it to render the given space. The ad view's show
 * callback then reveals or hides the whole widget, toggles the blank line, ties a web-view ad's H5
 * page to the activity's plugin lifecycle and logs an exposure. dispatchTouchEvent keeps mostly
 * horizontal drags from being taken by the parent. The context must be an Activity.
 */
package com.alipay.android.phone.discovery.o2o.detail.widget;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alipay.android.phone.businesscommon.advertisement.impl.AdvertisementServiceImpl;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.BlankDelegateData;
import com.alipay.android.phone.discovery.o2o.detail.h5plugin.H5PluginManager;
import com.alipay.android.phone.discovery.o2o.detail.helper.MerchantCdpHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobilecsa.common.service.rpc.model.merchant.MerchantShopInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 商家详情中 广告位
 * 支持动态变化
 * 横向滑动时通知父布局不要拦截触摸事件
 */
public class MerchantAdvertisement extends APLinearLayout {

    /**
     * Created lazily in showAd and inserted at index 0, above the blank line.
     */
    APAdvertisementView advertisementView = null;
    SpaceInfo mSpaceInfo;
    MerchantShopInfo mShopInfo;
    /**
     * Hidden until a successful show, then shown only if showBottomSpace(true) was called.
     */
    View mBlankLine;
    boolean mNeedShowBottomSpace = false;
    /**
     * Touch-down position, compared with each move to decide the drag direction.
     */
    float mTouchStartX;
    float mTouchStartY;

    public MerchantAdvertisement(Activity context) {
        super(context);
        setOrientation(VERTICAL);
        mBlankLine = new View(getContext());
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dp2Px(7));
        mBlankLine.setLayoutParams(lp);
        mBlankLine.setBackgroundColor(BlankDelegateData.BLOCK_DEFAULT_BG);
        addView(mBlankLine);
        mBlankLine.setVisibility(GONE);
    }


    /**
     * Depth-first search returning the first descendant whose class name contains "webview" in any
     * letter case; a matching view is not searched further, and null is returned when none
     * matches.
     */
    private View findWebView(ViewGroup vg) {
        View webView = null;
        for (int i = 0, cnt = vg.getChildCount(); i < cnt; i++) {
            View child = vg.getChildAt(i);
            String className = H5Utils.getClassName(child).toLowerCase();
            if (className.contains("webview")) {
                webView = child;
                break;
            } else if (child instanceof ViewGroup) {
                webView = findWebView((ViewGroup) child);
                if (webView != null)
                    break;
            }
        }
        return webView;
    }

    /**
     * Example: down at (100, 50), move to (130, 60): dx 30 > dy 10, so the parent is told not to
     * intercept; equal distances let it intercept. The event always goes on to super, so children
     * still receive it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = ev.getX();
                mTouchStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                /*
                 * 横向滑动大于竖向滑动，说明是左右滑动, 通知父类不要拦截本次滑动事件
                 */
                if (Math.abs(ev.getX() - mTouchStartX) > Math.abs(ev.getY() - mTouchStartY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void showAd(final SpaceInfo spaceInfo, final MerchantShopInfo shopInfo) {
        if (spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty()) {
            // With no space object to show, the widget is hidden and an existing ad view is kept.
            setVisibility(GONE);
        } else {
            // The ad view and its listener are created only once. The listener reads the spaceInfo
            // and shopInfo of the latest call, and later calls reuse the same view.
            if (advertisementView == null) {
                advertisementView = new APAdvertisementView(getContext());
                LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                advertisementView.setLayoutParams(lp);
                addView(advertisementView, 0);

                advertisementView.setOnShowNotify(new APAdvertisementView.IonShowNotify(){

                    @Override
                    public void onShow(boolean showSuccess) {
                        if (showSuccess) {
                            SpaceInfo spaceInfo = mSpaceInfo;
                            MerchantShopInfo shopInfo = mShopInfo;
                            setVisibility(VISIBLE);
                            mBlankLine.setVisibility(mNeedShowBottomSpace ? VISIBLE : GONE);
                            // For a web-view space the H5 page is looked up by the web view's hash
                            // code and registered with H5PluginManager under that hash as a
                            // string.
                            if (MerchantCdpHelper.isWebView(spaceInfo)) {
                                View webView = findWebView(advertisementView);
                                if (webView != null) {
                                    int hashKey = webView.hashCode();
                                    AdvertisementServiceImpl advertisementService = AdvertisementServiceImpl.getInstance();
                                    WeakReference<H5Page> weakRefH5Page = advertisementService.getH5PageByWebView(hashKey);
                                    if (weakRefH5Page != null) {
                                        H5Page refH5Page = weakRefH5Page.get();
                                        if (refH5Page != null) {
                                            H5PluginManager.getInstance((Activity)getContext()).buildH5PageLife(String.valueOf(hashKey), refH5Page);
                                        }
                                    }
                                }
                            }

                            // The exposure log names only the first space object's id.
                            Map<String, String> arg = new HashMap<>();
                            arg.put("shopid", shopInfo.shopId);
                            arg.put("objectid", spaceInfo.spaceCode);
                            arg.put("adid", spaceInfo.spaceObjectList.get(0).objectId);
                            SpmMonitorWrap.behaviorExpose(getContext(), "a13.b43.c7377", arg);
                        }else{
                            setVisibility(GONE);
                        }
                    }
                });
            }
            // Stored before showAd so that the callback, which reads these fields, sees this
            // call's values.
            mSpaceInfo = spaceInfo;
            mShopInfo = shopInfo;
            advertisementView.showAd((Activity) getContext(), spaceInfo);
        }
    }

    /**
     * Takes effect at the next successful show; it does not change the blank line at once.
     */
    public void showBottomSpace(boolean bBottomSpace) {
        mNeedShowBottomSpace = bBottomSpace;
    }
}
