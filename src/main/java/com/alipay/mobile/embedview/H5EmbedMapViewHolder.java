/*
 * Keeps the embedded map's UI settings in step with the map and animates its markers. Setting
 * changes go through compareAndSet, or through the individual setters. Each setter records 1 or 0
 * in mSetting and then applies the value to the AMap from mapView. Both animation methods look up
 * markers by the id of their H5EmbedMapView.Marker payload. translateMarker uses two shared
 * caches: the final position of each finished move, keyed by payload id, and the markers with a
 * move in progress, keyed by AdapterMarker id. The move set is read and written only while holding
 * this holder's lock.
 */
package com.alipay.mobile.embedview;

import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.apmap.AdapterAMap;
import com.alipay.mobile.apmap.animation.AdapterAnimation;
import com.alipay.mobile.apmap.animation.AdapterAnimationSet;
import com.alipay.mobile.apmap.animation.AdapterScaleAnimation;
import com.alipay.mobile.apmap.animation.AdapterTranslateAnimation;
import com.alipay.mobile.apmap.model.AdapterLatLng;
import com.alipay.mobile.apmap.model.AdapterMarker;
import com.alipay.mobile.apmap.model.AdapterPolyline;
import com.alipay.mobile.apmap.util.AdapterUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class H5EmbedMapViewHolder {
    /**
     * 默认缩放比例
     */
    public static float SCALE_DEFAULT = 16f;
    /**
     * Supplies the AMap, the projection and the Context that every setting change and marker
     * lookup works through.
     */
    private H5EmbedMapView mapView;
    /**
     * 地图上的折线列表
     */
    public List<AdapterPolyline> mAdapterPolylines = new ArrayList();
    /**
     * 地图设置
     */
    public H5EmbedMapView.MapSetting mSetting;
    /**
     * 动画结束后的marker位置
     */
    public final Map<String, AdapterLatLng> mAnimPositionCache = new HashMap();
    /**
     * 正在播放平移动画的marker id
     */
    public final Set<String> mAnimStateCache = new HashSet();

    /**
     * mSetting starts as a fresh MapSetting and is then filled in only by the setters as values
     * are applied.
     */
    public H5EmbedMapViewHolder(H5EmbedMapView mapView) {
        this.mapView = mapView;
        mSetting = new H5EmbedMapView.MapSetting();
    }

    /**
     * 获得marker
     */
    private AdapterMarker findMarkerById(String id) {
        // Scans only the markers returned by getMapScreenMarkers and returns the first one whose
        // payload id matches, or null. TextUtils.equals lets a null id match a payload whose id is
        // also null.
        for (AdapterMarker marker : mapView.getAMap().getMapScreenMarkers()) {
            //判断对象是否为Marker
            if (marker != null && marker.getObject() instanceof H5EmbedMapView.Marker) {
                H5EmbedMapView.Marker m = (H5EmbedMapView.Marker) marker.getObject();
                if (TextUtils.equals(m.id, id)) {
                    return marker;
                }
            }
        }
        return null;
    }


    /**
     * 清除缓存
     */
    public final void cleanAnimCache() {
        // Clearing the move set while an animation is still running lets a second translateMarker
        // call start on that same marker.
        this.mAnimPositionCache.clear();
        this.mAnimStateCache.clear();
    }

    /**
     * 地图配置设置
     */
    public final void compareAndSet(H5EmbedMapView.MapSetting setting) {
        //是否启用手势
        if (setting.gestureEnable != -1) {
            // For each flag, -1 means leave the setting unchanged and 1 means enable. Any other
            // value disables it, so showCompass 0 or 2 hides the compass.
            this.setGestureEnable(setting.gestureEnable == 1);
        }
        //是否显示指南针
        if (setting.showCompass != -1) {
            this.setShowCompass(setting.showCompass == 1);
        }
        //是否显示比例尺
        if (setting.showScale != -1) {
            this.setShowScale(setting.showScale == 1);
        }
        //是否手势倾斜
        if (setting.tiltGesturesEnabled != -1) {
            this.setTiltGesturesEnable(setting.tiltGesturesEnabled == 1);
        }
        //是否显示地图文字
        if (setting.showMapText != -1) {
            this.setShowMapText(setting.showMapText == 1);
        }
        //是否实时路况
        if (setting.trafficEnabled != -1) {
            this.setTrafficEnable(setting.trafficEnabled == 1);
        }
        //设置logo位置
        if (setting.logoPosition != null) {
            H5EmbedMapView.LogoPos logoPos = setting.logoPosition;
            // The logo position is stored before converting it, so mSetting keeps it even if the
            // conversion or setLogoCenter throws. centerX and centerY are in dp and converted to
            // pixels.
            this.mSetting.logoPosition = logoPos;
            try {
                int x = DensityUtil.dip2px(this.mapView.getContext(), (float) logoPos.centerX);
                int y = DensityUtil.dip2px(this.mapView.getContext(), (float) logoPos.centerY);
                LoggerFactory.getTraceLogger().error("H5EmbedMapViewHolder", "x = " + x + " y = " + y +
                        " logoPosition.x =" + logoPos.centerX + " logoPosition.y" + logoPos.centerY);
                this.mapView.getAMap().getUiSettings().setLogoCenter(x, y);
            } catch (Throwable e) {
                // A failure here is only logged. The flags above have already been applied by this
                // point.
                LoggerFactory.getTraceLogger().error("H5EmbedMapViewHolder", Log.getStackTraceString(e));
            }

        }
    }

    /**
     * 缓存中获得位置
     */
    public final AdapterLatLng getPositionFromAnimCache(String id) {
        // Returns null for a marker that has never finished a translation, or one whose entry was
        // removed by cleanAnimCache.
        return mAnimPositionCache.get(id);
    }

    /**
     * 执行marker动画
     */
    public final void playMarkerAnimation(String markerId, int duration) {
        // Does nothing if marker animation is unavailable or the id matches no marker on screen.
        if (AdapterUtil.isMarkerAnimAvailable()) {
            AdapterMarker marker = findMarkerById(markerId);
            if (marker != null) {
                AdapterAMap aMap = this.mapView.getAMap();
                AdapterAnimationSet set = new AdapterAnimationSet(false);
                AdapterLatLng latLngNow = marker.getPosition();
                Point point = aMap.getProjection().toScreenLocation(latLngNow);
                // Targets the screen point 50 dp above the marker and converts it back to a
                // lat/lng. This keeps the jump height the same on screen at any zoom level.
                point.y = (int) ((double) point.y - this.mapView.convertDp(50.0D));
                AdapterLatLng latLang = aMap.getProjection().fromScreenLocation(point);
                AdapterAnimation posAnim = new AdapterTranslateAnimation(latLang);
                posAnim.setInterpolator(new Interpolator() {
                    @Override
                    public float getInterpolation(float x) {
                        // The fraction rises from 0 at x=0 to 0.375 at x=0.25 and 0.5 at x=0.5. It
                        // then falls back toward 0: x=0.75 gives about 0.067 and x=1 gives 0. So
                        // the marker rises at most halfway to the 50 dp point and lands where it
                        // started.
                        return x <= 0.5F ? (float) ((double) 0.5F - (double) 2.0F * ((double) 0.5F - (double) x) * ((double) 0.5F - (double) x))
                                : (float) ((double) 0.5F - Math.sqrt((double) ((x - 0.5F) * (1.5F - x))));
                    }
                });
                posAnim.setDuration((long) duration);
                AdapterScaleAnimation scaleAnim = new AdapterScaleAnimation(1.1F, 1.0F, 0.9F, 1.0F);
                scaleAnim.setInterpolator(new AccelerateInterpolator());
                scaleAnim.setDuration((long) duration);
                // The move and the scale share one duration and run together as a single set on
                // the marker.
                set.addAnimation(posAnim);
                set.addAnimation(scaleAnim);
                marker.setAnimation(set);
                marker.startAnimation();
            }
        }
    }

    /**
     * 手势设置
     */
    public final void setGestureEnable(boolean enable) {
        // Like every setter below, this writes 1 or 0 into mSetting first, so that mSetting
        // reflects the last value sent to the map.
        this.mSetting.gestureEnable = enable ? 1 : 0;
        mapView.getAMap().getUiSettings().setAllGesturesEnabled(enable);
    }

    /**
     * 设置指南针
     */
    public final void setShowCompass(boolean enable) {
        this.mSetting.showCompass = enable ? 1 : 0;
        mapView.getAMap().getUiSettings().setCompassEnabled(enable);
    }

    /**
     * 设置是否显示地图文字
     */
    public final void setShowMapText(boolean enable) {
        this.mSetting.showMapText = enable ? 1 : 0;
        mapView.getAMap().showMapText(enable);
    }

    /**
     * 设置比例尺
     */
    public final void setShowScale(boolean enable) {
        this.mSetting.showScale = enable ? 1 : 0;
        mapView.getAMap().getUiSettings().setScaleControlsEnabled(enable);
    }

    /**
     * 倾斜手势
     */
    public final void setTiltGesturesEnable(boolean enable) {
        this.mSetting.tiltGesturesEnabled = enable ? 1 : 0;
        mapView.getAMap().getUiSettings().setTiltGesturesEnabled(enable);
    }

    /**
     * 实时路况设置
     */
    public final void setTrafficEnable(boolean enable) {
        this.mSetting.trafficEnabled = enable ? 1 : 0;
        mapView.getAMap().setTrafficEnabled(enable);
    }

    /**
     * 移动marker
     */
    public final void translateMarker(final H5EmbedMapView.TranslateMarker marker, final H5BridgeContext bridgeContext) {
        // Does nothing if marker animation is unavailable or no marker on screen has the given
        // markerId. No animationEnd event is sent in that case.
        if (AdapterUtil.isMarkerAnimAvailable()) {
            AdapterMarker oldMarker = findMarkerById(marker.markerId);
            final AdapterMarker finalMarker = oldMarker;
            if (oldMarker != null) {

                // Uses a linear interpolator so the marker moves at a constant speed over
                // marker.duration.
                final AdapterLatLng destination = new AdapterLatLng(marker.destination.latitude, marker.destination.longitude);
                AdapterAnimation posAnim = new AdapterTranslateAnimation(destination);
                posAnim.setInterpolator(new LinearInterpolator());
                posAnim.setDuration(marker.duration);
                //如果新地址和原有地址的经纬度差值大于2e-6，那么需要设置旋转角度
                if (Math.abs(destination.getLatitude() - oldMarker.getPosition().getLatitude()) > 2e-6
                        || Math.abs(destination.getLongitude() - oldMarker.getPosition().getLongitude()) > 2e-6) {
                    //如果是自动计算角度，那么我们需要自己算角度然后手动旋转
                    if (marker.autoRotate) {
                        // The angle is changed only if latitude or longitude differs by more than
                        // 2e-6 degrees. A move of 1e-6 in latitude alone keeps the current angle.
                        float rotate = H5MapUtils.calculateRotate(oldMarker.getPosition().getLatitude(),
                                oldMarker.getPosition().getLongitude(), destination.getLatitude(), destination.getLongitude());
                        // The marker's angle is stored as 360 minus the heading. A calculated
                        // heading of 90 gives a rotate angle of 270.
                        oldMarker.setRotateAngle(360f - rotate);
                    } else {
                        //否则使用传入的角度
                        oldMarker.setRotateAngle(360 - marker.rotate);
                    }
                }

                posAnim.setAnimationListener(new AdapterAnimation.AdapterAnimationListener() {
                    @Override
                    public void onAnimationStart() {
                    }

                    @Override
                    public void onAnimationEnd() {
                        // At the end, the final position is set directly on the marker and cached
                        // under the payload id, where getPositionFromAnimCache can read it.
                        finalMarker.setPosition(destination);
                        if (finalMarker.getObject() instanceof H5EmbedMapView.Marker) {
                            H5EmbedMapView.Marker markerElem = (H5EmbedMapView.Marker) finalMarker.getObject();
                            H5EmbedMapViewHolder.this.mAnimPositionCache.put(markerElem.id, destination);
                        }

                        // Removed under the same lock used when starting, so a later translation
                        // of this marker can begin.
                        synchronized (H5EmbedMapViewHolder.this) {
                            H5EmbedMapViewHolder.this.mAnimStateCache.remove(finalMarker.getId());
                        }

                        // Sends the page {data:{element, translateMarkerId}} so it can match the
                        // event to the request that started it.
                        JSONObject obj = new JSONObject();
                        JSONObject data = new JSONObject();
                        data.put("element", marker.element);
                        data.put("translateMarkerId", marker.translateMarkerId);
                        obj.put("data", data);
                        bridgeContext.sendToWeb("nbcomponent.map.animationEnd", obj, null);
                        LoggerFactory.getTraceLogger().info("H5EmbedMapViewHolder", "animationEnd id:" + marker.markerId);
                    }
                });
                oldMarker.setFlat(true);

                oldMarker.setAnimation(posAnim);
                // The check and the add happen together under the lock. While this marker has a
                // move in progress, the new animation is set but not started. Its rotation has
                // already been applied, and no end event follows from it.
                synchronized (this) {
                    if (!this.mAnimStateCache.contains(oldMarker.getId())) {
                        mAnimStateCache.add(oldMarker.getId());
                        oldMarker.startAnimation();
                    }
                }
            }
        }
    }
}
