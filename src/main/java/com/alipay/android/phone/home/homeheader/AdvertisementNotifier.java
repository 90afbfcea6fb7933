/*
 * Reacts to show and hide notifications from an advertisement view by restyling registered
 * home-header views from the ad's configuration. onShow moves the work onto the main thread. On
 * hide, processOnShow resets everything if a show was processed before; on show, it hands the
 * view's last shown SpaceInfo to changeSpringBg. changeSpringBg reads a background color, a
 * background image and countdown settings from the first space object's bizExtInfo, and skips the
 * work when they match what was last applied. Otherwise it sets the status bar color, item
 * backgrounds, the image (from the view's bitmap map, or loaded through AdImageUtils) and the
 * countdown, then records the applied values. Only items registered through addViewItem are
 * affected.
 */
package com.alipay.android.phone.home.homeheader;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.android.launcher.core.IBaseWidgetGroup;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.home.ads.AdvertisementObtainLocalManager;
import com.alipay.android.phone.home.util.HomeLoggerUtils;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: AdvertisementNotifier
 * @Description: 收到显示通知的时候，设置相关元素的显示
 * 
 */
public class AdvertisementNotifier implements APAdvertisementView.IonShowNotify {
    /**
     * Same hook as in other methods here: a supported PatchProxy call replaces the method body.
     */
    public static ChangeQuickRedirect quickRedirect;
    static String logTag = "AdvertisementNotifier";

    /**
     * Held weakly so the notifier does not keep the advertisement view alive. Once the view is
     * collected, a show event changes nothing.
     */
    private WeakReference<APAdvertisementView> viewRef;//要通知的view
    /**
     * True after a show has been processed. Only a hide that follows a show triggers reset, so
     * repeated hides are harmless.
     */
    private boolean isShowing = false;//是否正在显示

    /**
     * Styled in insertion order by every color, image and countdown change. Items must be
     * registered before a show for that show to affect them.
     */
    private List<ViewItem> viewItems;//功能区域的view的封装

    public AdvertisementNotifier(WeakReference<APAdvertisementView> viewRef) {
        this.viewRef = viewRef;
        isShowing = false;
        viewItems = new ArrayList<ViewItem>();
    }

    /***
     * 校验有效投放位置
     * 
     * @param expiredSpaceInfo
     * @return
     */
    public static SpaceInfo getValidSpaceInfo(SpaceInfo expiredSpaceInfo) {
        // Checks one SpaceInfo by wrapping it in a list for the service's validity check and
        // returning the first checked entry. Null input, or a null or empty check result, yields
        // null. With no advertisement service the input is returned unchecked.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { expiredSpaceInfo },null,quickRedirect,true,"getValidSpaceInfo(com.alipay.cdp.common.service.facade.space.domain.SpaceInfo)",new Class[] { SpaceInfo.class },SpaceInfo.class);
        if(proxyResult.isSupported){
 			return (SpaceInfo) proxyResult.result;
 		}
        if (expiredSpaceInfo == null)
            return null;
        AdvertisementService adService = (AdvertisementService) AlipayApplication.getInstance()
            .getMicroApplicationContext().getExtServiceByInterface(AdvertisementService.class.getName());
        if (adService != null) {
            List<SpaceInfo> invalid = new ArrayList<SpaceInfo>();
            invalid.add(expiredSpaceInfo);
            List<SpaceInfo> checked = adService.checkValidSpaceInfo(invalid);
            if (checked != null && !checked.isEmpty()) {
                return checked.get(0);
            } else {
                return null;
            }
        } else {
            return expiredSpaceInfo;
        }
    }

    private String findValueInSpaceMap(SpaceObjectInfo obj, String key) {
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { obj, key },this,quickRedirect,false,"findValueInSpaceMap(com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo,java.lang.String)",new Class[] { SpaceObjectInfo.class, String.class },String.class);
    	if(proxyResult.isSupported){
  			return (String) proxyResult.result;
  		}
        // An absent key also yields null through the map lookup, so callers treat missing and
        // empty the same way.
        if (obj == null || obj.bizExtInfo == null || TextUtils.isEmpty(key)) {
            return null;
        } else {
            return obj.bizExtInfo.get(key);
        }
    }

    /**
     * The configuration changeSpringBg last applied. It is used to skip identical repeat shows
     * and, for the image, to drop stale asynchronous results; reset clears all three.
     */
    private String lastBackgroundColor;
    private String lastBackgroundImage;
    private CountDownModel lastCountDownModel;

    /***
     * 设置图片的ui线程
     * 
     * @param drawable
     */
    private void setImageInUI(Drawable drawable) {
    	// Only IMAGE items are touched. A null drawable restores each item's default drawable,
    	// though the image-load callback filters null before calling here.
    	if(PatchProxy.proxy(new Object[] { drawable },this,quickRedirect,false,"setImageInUI(android.graphics.drawable.Drawable)",new Class[] { Drawable.class },Void.TYPE).isSupported){
			return;
		}
        HomeLoggerUtils.debug2(logTag, "setImageInUI");
        for (ViewItem viewItem : viewItems) {
            if (viewItem == null || viewItem.getView() == null || viewItem.type != ViewItem.ViewType.IMAGE)
                continue;

            // IMAGE items must wrap a BackgroudView, or this cast throws.
            if (drawable == null) {
                ((BackgroudView) viewItem.getView()).setBackgroundImage(viewItem.getDefaultDrawable());
            } else {
                ((BackgroudView) viewItem.getView()).setBackgroundImage(drawable);
            }
        }

    }

    /**
     * 设置倒计时
     * 
     * @param model
     * @param bitmapMap
     */
    private void setCountDownInfo(CountDownModel model, Map<String, Object> bitmapMap) {
        if(PatchProxy.proxy(new Object[] { model, bitmapMap },this,quickRedirect,false,"setCountDownInfo(com.alipay.android.phone.home.homeheader.CountDownModel,java.util.Map)",new Class[] { CountDownModel.class, Map.class },Void.TYPE).isSupported){
			return;
		}
        // Every COUNT item receives the same model and bitmap map, and its view must be a
        // DownCountLayout. reset and the built-in-image path pass nulls here.
        for (ViewItem viewItem : viewItems) {
            if (viewItem.type != ViewItem.ViewType.COUNT)
                continue;
            HomeLoggerUtils.debug2(logTag, "setCountDownInfo");
            ((DownCountLayout) viewItem.getView()).setData(model, bitmapMap);
        }
    }

    /**
     * 设置状态栏颜色
     * 
     * @param colorStr
     */
    private void setTablauncherColor(String colorStr) {
        if(PatchProxy.proxy(new Object[] { colorStr },this,quickRedirect,false,"setTablauncherColor(java.lang.String)",new Class[] { String.class },Void.TYPE).isSupported){
			return;
		}
        // An empty or null color restores the fixed default status bar color. Otherwise the string
        // goes through getColor, so "FF6600" and "#FF6600" give the same result.
        if (TextUtils.isEmpty(colorStr)) {
            IBaseWidgetGroup.getTabLauncherViewGetter().getILauncherStatusBarConfig().setStatusBarColor(Color
                .parseColor("#1b82d2"));
        } else {
            IBaseWidgetGroup.getTabLauncherViewGetter().getILauncherStatusBarConfig().setStatusBarColor(getColor(colorStr));
        }
    }
    /**
     * 处理onShow
     * 
     * @param isShow
     *            进入或退出
     */
    private void processOnShow(final boolean isShow) {
    	if(PatchProxy.proxy(new Object[] { new Byte(isShow ? (byte)1 : (byte)0) },this,quickRedirect,false,"processOnShow(boolean)",new Class[] { boolean.class },Void.TYPE).isSupported){
			return;
		}
        HomeLoggerUtils.info2(logTag, "homeview onShow " + isShow);
        // Exceptions from the whole show/hide handling, such as Color.parseColor rejecting a
        // malformed color, are logged instead of reaching the caller.
        try {
            if (!isShow) {
                if (isShowing) {
                    reset();
                    isShowing = false;
                }
            } else {
                if (viewRef != null) {
                    APAdvertisementView homeHeadView = viewRef.get();
                    if (homeHeadView != null) {
                        // With no last shown space info nothing is restyled, but isShowing still
                        // becomes true below, so the next hide will reset.
                        SpaceInfo spaceInfo = homeHeadView.lastShowSpaceInfo;
                        if (spaceInfo != null) {
                            changeSpringBg(homeHeadView, spaceInfo);
                        }
                    }
                }
                isShowing = true;
            }
        } catch (Exception e) {

            HomeLoggerUtils.error2(logTag, "onShow " + e);
        }
    }

    private SpaceObjectInfo getObjectInfo(SpaceInfo spaceInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { spaceInfo },this,quickRedirect,false,"getObjectInfo(com.alipay.cdp.common.service.facade.space.domain.SpaceInfo)",new Class[] { SpaceInfo.class },SpaceObjectInfo.class);
        if(proxyResult.isSupported){
            return (SpaceObjectInfo) proxyResult.result;
        }
        // Only the first space object is consulted; any further objects are ignored.
        if (spaceInfo != null && spaceInfo.spaceObjectList != null && spaceInfo.spaceObjectList.size() > 0) {
            return spaceInfo.spaceObjectList.get(0);
        }
        return null;
    }

    private CountDownModel findCountDownInSpaceMap(SpaceObjectInfo obj) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { obj },this,quickRedirect,false,"findCountDownInSpaceMap(com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo)",new Class[] { SpaceObjectInfo.class },CountDownModel.class);
        if(proxyResult.isSupported){
            return (CountDownModel) proxyResult.result;
        }
        // A model is built whenever bizExtInfo exists, even if the map holds no countdown keys;
        // isCountDownValid decides later whether it is usable.
        if (obj != null && obj.bizExtInfo != null) {
            return new CountDownModel(obj.bizExtInfo);
        }
        return null;
    }

    private boolean isEqual(CountDownModel lastModel, CountDownModel newModel) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { lastModel, newModel },this,quickRedirect,false,"isEqual(com.alipay.android.phone.home.homeheader.CountDownModel,com.alipay.android.phone.home.homeheader.CountDownModel)",new Class[] { CountDownModel.class, CountDownModel.class },boolean.class);
        if(proxyResult.isSupported){
            return (Boolean) proxyResult.result;
        }
        // Two nulls are equal and exactly one null is unequal. Otherwise start and end time,
        // position and the three background strings must all match.
        if (lastModel == null && newModel == null) {
            return true;
        }
        if (lastModel == null || newModel == null) {
            return false;
        }
        return lastModel.startTime == newModel.startTime
            && lastModel.endTime == newModel.endTime
            && lastModel.locationX == newModel.locationX
            && lastModel.locationY == newModel.locationY
            && TextUtils.equals(lastModel.beforeBg, newModel.beforeBg)
            && TextUtils.equals(lastModel.countDownBg, newModel.countDownBg)
            && TextUtils.equals(lastModel.afterBg, newModel.afterBg);
    }

    private boolean isCountDownValid(CountDownModel model) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { model },this,quickRedirect,false,"isCountDownValid(com.alipay.android.phone.home.homeheader.CountDownModel)",new Class[] { CountDownModel.class },boolean.class);
        if(proxyResult.isSupported){
            return (Boolean) proxyResult.result;
        }
        // A null model counts as invalid.
        return model != null && model.isValid();
    }

    /**
     * 回弹效果时，改变色值，图片，倒计时
     * 
     * @param homeHeadView
     * @param spaceInfo
     */
    private void changeSpringBg(APAdvertisementView homeHeadView, SpaceInfo spaceInfo) {
    	if(PatchProxy.proxy(new Object[] { homeHeadView, spaceInfo },this,quickRedirect,false,"changeSpringBg(com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView,com.alipay.cdp.common.service.facade.space.domain.SpaceInfo)",new Class[] { APAdvertisementView.class, SpaceInfo.class },Void.TYPE).isSupported){
			return;
		}
        // Each of the three values below may be null when the object, its bizExtInfo or the key is
        // missing.
        SpaceObjectInfo objectInfo = getObjectInfo(spaceInfo);
        String backgroundColor = findValueInSpaceMap(objectInfo, "MenuBackgroundColor");
        String backgroundImg = findValueInSpaceMap(objectInfo, "MenuBackgroundImage");
        CountDownModel countDownModel = findCountDownInSpaceMap(objectInfo);
        HomeLoggerUtils.debug2(logTag, "changeSpringBg " + " color:" + backgroundColor + " img:" + backgroundImg);
        // 如果新浮层得配置信息和上次的配置信息相同，则不用改变主页的显示，直接返回。
        if (TextUtils.equals(backgroundColor, lastBackgroundColor)
            && TextUtils.equals(backgroundImg, lastBackgroundImage)
            && isEqual(lastCountDownModel, countDownModel)) {
            // Example: when the space object has no bizExtInfo, all three values are null, so on a
            // first show they match the still-null last fields and nothing is applied.
            HomeLoggerUtils.debug2(logTag, "same info, return");
            return;
        }

        // 浮层得配置信息没有背景色和背景图时，倒计时无效则回归默认状态
        if (TextUtils.isEmpty(backgroundColor) && TextUtils.isEmpty(backgroundImg)) {
            // A valid countdown alone keeps the ad state. Null color and image then flow into the
            // empty-string branches below, restoring the default status bar color and resource
            // backgrounds while the countdown is shown.
            boolean terminateShowing = !isCountDownValid(countDownModel);
            if (terminateShowing) {
            	HomeLoggerUtils.debug2(logTag, "ad info invalid, reset");
                reset();
                return;
            }
        }

        // Colors are applied before the image because setViewBg clears every BackgroudView's
        // image. An image set afterwards is therefore not wiped by this step.
        setTablauncherColor(backgroundColor);
        changebackground(backgroundColor);

        Map<String, Object> bitmapMap = homeHeadView.lastShowInfos;
        // Cleared so this bitmap map is used by one apply only. A later show of the same view
        // finds null and loads the image asynchronously.
        homeHeadView.lastShowInfos = null;
        //如果设置了背景图片，先去location里的bitmap缓存里去取，要是有，直接设置。如果没有就异步加载并缓存一份到内存
        HomeLoggerUtils.debug2(logTag, "homeHeadView.lastShowInfos:" + bitmapMap);
        if (!TextUtils.isEmpty(backgroundImg)) {
            // A ready Bitmap stored under the image key is wrapped and applied at once, with no
            // file read or decode.
            if (bitmapMap != null && bitmapMap.get(backgroundImg) instanceof Bitmap) {
                try {
                    Bitmap bitmap = (Bitmap) bitmapMap.get(backgroundImg);
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(AlipayApplication.getInstance()
                        .getBaseContext().getResources(), bitmap);
                    setImageInUI(bitmapDrawable);
                    HomeLoggerUtils.debug2(logTag, "use MenuBackgroundImage bitmap cache");
                } catch (Exception e) {
                    HomeLoggerUtils.error3(logTag, e);
                }
            } else {
                // Asynchronous; the result reaches the views on the main thread, and only while
                // this image is still the one last applied.
                AdImageUtils.loadImage(backgroundImg, new AdImageUtils.ImageDownBack() {
                    @Override
                    public void onSuccess(final Drawable drawable) {
                        // postAtFrontOfQueue runs the update ahead of main-thread messages already
                        // waiting.
                        new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                // This works because lastBackgroundImage is assigned at the end of
                                // this same main-thread call, before any posted runnable can run.
                                // A later apply with another image, or a reset, makes the late
                                // result be ignored.
                                if (drawable != null && TextUtils.equals(backgroundImg, lastBackgroundImage)) {
                                    setImageInUI(drawable);
                                }
                            }
                        });
                    }
                });
            }
        }
        // Only the exact string "true" counts. It clears the countdown views even when the model
        // is valid.
        if (TextUtils.equals(findValueInSpaceMap(objectInfo, "usingBuiltinImage"), "true")) {
            HomeLoggerUtils.debug2(logTag, "usingBuiltinImage is true");
            setCountDownInfo(null, null);
        } else {
            //如果有倒计时、自定义倒数图标，需要倒计时显示
            HomeLoggerUtils.debug2(logTag, "set countDownInfo");
            setCountDownInfo(countDownModel, bitmapMap);
        }
        // Recorded only after a full apply; the early returns leave the previous values as they
        // were, apart from the reset path.
        lastBackgroundColor = backgroundColor;
        lastBackgroundImage = backgroundImg;
        lastCountDownModel = countDownModel;
        // The applied space info is passed to the local manager; reset passes null instead.
        AdvertisementObtainLocalManager.getInstance().setSpringColor(spaceInfo);
    }

    private void reset() {
    	if(PatchProxy.proxy(new Object[] { },this,quickRedirect,false,"reset()",new Class[] { },Void.TYPE).isSupported){
			return;
		}
        // Puts every styled element back to its default: resource backgrounds, the default status
        // bar color and no countdown. It also forgets the last applied values, so the next show is
        // applied in full.
        changebackground("");
        setTablauncherColor("");
        setCountDownInfo(null, null);
        lastBackgroundImage = null;
        lastBackgroundColor = null;
        lastCountDownModel = null;
        AdvertisementObtainLocalManager.getInstance().setSpringColor(null);
        HomeLoggerUtils.debug2(logTag, "reset");
    }

    /***
     * 改变背景颜色
     * 
     * @param backgroundColor
     */
    private void changebackground(String backgroundColor) {
    	if(PatchProxy.proxy(new Object[] { backgroundColor },this,quickRedirect,false,"changebackground(java.lang.String)",new Class[] { String.class },Void.TYPE).isSupported){
			return;
		}
        HomeLoggerUtils.debug2(logTag, "changebackground :" + backgroundColor);
        for (ViewItem viewItem : viewItems) {
            setViewBg(viewItem, backgroundColor);
        }
    }

    /***
     * 设置背景，使用颜色
     * 
     * @param item
     * @param color
     */
    private void setViewBg(final ViewItem item, final String color) {
        if(PatchProxy.proxy(new Object[] { item, color },this,quickRedirect,false,"setViewBg(com.alipay.android.phone.home.homeheader.ViewItem,java.lang.String)",new Class[] { ViewItem.class, String.class },Void.TYPE).isSupported){
			return;
		}
        if (item == null || item.getView() == null) {
            return;
        }
        // Only IMAGE and BACK_COLOR items get a background; COUNT items are left alone.
        if (!(item.type == ViewItem.ViewType.IMAGE || item.type == ViewItem.ViewType.BACK_COLOR))
            return;

        HomeLoggerUtils.debug2(logTag, "setViewBg");
        // The image is cleared first so the color or resource background underneath shows.
        if (item.getView() instanceof BackgroudView) {
            ((BackgroudView) item.getView()).setBackgroundImage(null);
        }
        if (TextUtils.isEmpty(color)) {
            // item.index is used as the background resource id that represents the default state.
            item.getView().setBackgroundResource(item.index);
        }
        else {
            item.getView().setBackgroundColor(getColor(color));
        }
    }

    private int getColor(String color) {
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { color },this,quickRedirect,false,"getColor(java.lang.String)",new Class[] { String.class },int.class);
    	if(proxyResult.isSupported){
  			return (Integer) proxyResult.result;
  		}
        // Example: "ff0000" becomes "#ff0000" before parsing. A malformed string makes
        // Color.parseColor throw IllegalArgumentException, which processOnShow catches.
        if (!TextUtils.isEmpty(color)) {
            if (!color.startsWith("#")) {
                color = "#" + color;
            }
            return Color.parseColor(color);
        }
        return 0;
    }

    /***
     * 添加要处理的功能区
     * 
     * @param viewItem
     */
    public final void addViewItem(ViewItem viewItem) {
    	if(PatchProxy.proxy(new Object[] { viewItem },this,quickRedirect,false,"addViewItem(com.alipay.android.phone.home.homeheader.ViewItem)",new Class[] { ViewItem.class },Void.TYPE).isSupported){
			return;
		}
        // Appended without null or duplicate checks; a view added twice is styled twice.
        viewItems.add(viewItem);
    }

    @Override
    public void onShow(final boolean isShow) {
    	if(PatchProxy.proxy(new Object[] { new Byte(isShow ? (byte)1 : (byte)0) },this,quickRedirect,false,"onShow(boolean)",new Class[] { boolean.class },Void.TYPE).isSupported){
			return;
		}
        // On the main thread the event is handled immediately; from any other thread it is posted
        // there. This keeps all view changes and accesses to the last-applied fields on one
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            processOnShow(isShow);
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
            	if(PatchProxy.proxy(new Object[]{},this,quickRedirect,false,"run()",new Class[]{},Void.TYPE).isSupported){
        			return;
        		}
                processOnShow(isShow);
            }
        });
    }
}
