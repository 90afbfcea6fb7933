/*
 * Controls a 3D pet rendered from a set of par packages. The constructor indexes the packages by
 * identifier, takes "script_portal" as the main package, and seeds currPetInfo, keyed by component
 * type, from the shown components and then from the props. startRender builds a Bundle from the
 * main package's scene, JS and config, starts the Ant3DView (directly or through the SLAM check),
 * and applies the gesture flags. bindAnt3dView must run before any method that sends to the view.
 * onRenderStarted, onEvent clicks and prop changes each rework currPetInfo and then resend the
 * full pet state to the script as a "loadPet" event.
 */
package com.alipay.mobile.pet.anim;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseApi;
import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallback;
import com.alipay.android.phone.video.model.GestureConfig;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DView;
import com.alipay.distinguishprod.common.service.pet.model.PropGroupModelPB;
import com.alipay.distinguishprod.common.service.pet.model.PropModelPB;
import com.alipay.distinguishprod.common.service.pet.model.ShowComponentModelPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.pet.util.BuryPoint;
import com.alipay.mobile.pet.util.Logger;
import com.alipay.mobile.pet.widget.PropsEditDialog;
import com.alipay.mobile.scan.arplatform.slam.SlamRecognitionInstance;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import pb.ParUtils;

/**
 * 宠物渲染控制器
 */
public class ARPRenderController implements PropsEditDialog.OnPropsChangeListener {
    private static final String TAG = "ARPRenderController";
    /**
     * 默认样式 par 包 ID
     */
    private static final String DEFAULT_STYLE_PARID = "default.style.parId";
    /**
     * 主 par 包 ID
     */
    private static final String PORTAL_PARID = "script_portal";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 主 par 包
     */
    private ARPParModel mainPar;
    /**
     * par 包集合
     */
    private Map<String, ARPParModel> pars;
    /**
     * 当前宠物信息
     */
    private Map<String, ARPRenderItem> currPetInfo;

    /**
     * 样式ID
     */
    private String styleItemId;
    /**
     * 样式轮换下标
     */
    private int styleRandomIdx;
    /**
     * 跟踪模式
     */
    private String trackMode = "0";
    /**
     * 朝向
     */
    private String trackAttitude;
    /**
     * 渲染回调
     */
    private ARPRenderCallback renderCallback;
    /**
     * Null until bindAnt3dView is called. Every method that sends a JS event or starts rendering
     * dereferences it.
     */
    private Ant3DView ant3DView;
    /**
     * Create mode, set through setCreate. Only in this mode does onRenderStarted pick a style and
     * do clicks cycle styles.
     */
    private boolean isCreate;
    /**
     * Becomes true only once the SLAM support check returns 1. onRenderStarted sends it to the
     * script as the "isSLAM" event.
     */
    private boolean isSLAM = false;
    /**
     * Set by destroy. It is checked only before the view is started, both in startRender and in
     * the posted SLAM callbacks.
     */
    private boolean isDestroyed = false;
    /**
     * 渲染结果回调
     */
    public interface ARPRenderCallback {
        /**
         * Called from the "wakeup" event. It is true only when the args are exactly "true".
         */
        void onWakeUpStateChanged(boolean wakeup);

        void onRenderError(String msg);

        /**
         * The action is "package", "game" or "record", matching the showPkg, showGame and
         * showRecord events.
         */
        void onActionShow(String action, boolean show);

        void onActionJump(String action);
    }

    /**
     * parModels must not be null, since its size is read at once. If two models share an
     * identifier, the later one wins. mainPar stays null when no model is named "script_portal",
     * and startRender then reports an error.
     */
    public ARPRenderController(List<ARPParModel> parModels,
                               List<ShowComponentModelPB> showComponentModelPBs,
                               List<PropModelPB> propModelPBs) {
        pars = new HashMap<>(parModels.size());
        for (ARPParModel parModel : parModels) {
            pars.put(parModel.getIdentifier(), parModel);
        }
        mainPar = pars.get(PORTAL_PARID);

        currPetInfo = new HashMap<>();
        if (showComponentModelPBs != null) {
            for (ShowComponentModelPB showComponentModelPB : showComponentModelPBs) {
                ARPRenderItem item = new ARPRenderItem();
                item.itemId = showComponentModelPB.componentType;
                item.subItemId = showComponentModelPB.componentId;
                item.parId = showComponentModelPB.resId;
                // Entries are keyed by component type, so only one component per type is kept and
                // a later entry of the same type replaces an earlier one.
                currPetInfo.put(item.itemId, item);
            }
        }
        if (propModelPBs != null) {
            // Props are added after the shown components, so a prop of the same component type
            // replaces the shown one. Each prop's componet must be non-null.
            for (PropModelPB propModelPB : propModelPBs) {
                ARPRenderItem item = new ARPRenderItem();
                item.itemId = propModelPB.componet.componentType;
                item.subItemId = propModelPB.componet.componentId;
                item.parId = propModelPB.componet.resId;
                currPetInfo.put(item.itemId, item);
            }
        }
    }

    public void bindAnt3dView(Ant3DView ant3DView) {
        this.ant3DView = ant3DView;
    }

    /**
     * Converts the render state back into component models. The list order follows the HashMap and
     * is not stable.
     */
    public List<ShowComponentModelPB> currPetInfo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "currPetInfo()", new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<ShowComponentModelPB> showComponentModelPBs = new ArrayList<>();
        for (ARPRenderItem item : currPetInfo.values()) {
            ShowComponentModelPB showComponentModelPB = new ShowComponentModelPB();
            showComponentModelPB.componentType = item.itemId;
            showComponentModelPB.componentId = item.subItemId;
            showComponentModelPB.resId = item.parId;
            showComponentModelPBs.add(showComponentModelPB);
        }
        return showComponentModelPBs;
    }

    /**
     * Only raises the flag. A render already started keeps running; later starts are skipped.
     */
    public void destroy() {
        isDestroyed = true;
    }

    public ARPParModel getMainPar() {
        return mainPar;
    }

    public String getTrackAttitude() {
        return trackAttitude;
    }

    public String getTrackMode() {
        return trackMode;
    }

    /**
     * 打开游戏
     */
    public void goGame() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "goGame()", new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        ant3DView.onJsEvent("goGame", "");
    }

    /**
     * 打开或关闭背包
     */
    public void goPackage(final boolean visible) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "goPackage(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        ant3DView.onJsEvent("goPackage", visible ? "true" : "false");
    }

    /**
     * Picks how to start the view from SLAM support. A check result of 1 starts with isSlam set. A
     * result of 2 first requests the SLAM bundle and starts later from a callback. Any other value
     * starts without SLAM. The dynamic-release callbacks run later, so each one posts the start to
     * the view and re-checks isDestroyed there.
     */
    private void handleSlamTrackMode(final Context context, final Bundle bundle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, bundle}, this, changeQuickRedirect, false, "handleSlamTrackMode(android.content.Context,android.os.Bundle)", new Class[]{Context.class, Bundle.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        int supported = SlamRecognitionInstance.getInstance().isSupported();
        if (1 == supported) {
            Logger.d(TAG, "handleSlamTrackMode: supported");
            isSLAM = true;
            bundle.putBoolean("isSlam", true);
            ant3DView.start(bundle);
        } else if (2 == supported) {
            Logger.d(TAG, "handleSlamTrackMode: support without bundle, request slam-build now");
            // For a result of 2, nothing starts until one of the three callbacks fires. Each
            // callback starts the view only if the view is bound and reports itself initialized;
            // otherwise no start happens on that path.
            DynamicReleaseApi.getInstance(context).requireBundle("android-phone-wallet-slam", new DynamicReleaseCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCancelled() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onCancelled()", new Class[0], Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                    super.onCancelled();
                    if (ARPRenderController.this.ant3DView != null && ARPRenderController.this.ant3DView.isInitialized()) {
                        Logger.d(ARPRenderController.TAG, "Failed to request slam-build, user canceled");
                        ARPRenderController.this.ant3DView.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                                if (proxyResult.isSupported) {
                                    return;
                                }
                                if (!ARPRenderController.this.isDestroyed) {
                                    ARPRenderController.this.ant3DView.start(bundle);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), errorMessage}, this, changeQuickRedirect, false, "onFailed(int,java.lang.String)", new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                    // On failure or cancel the bundle is started without the isSlam flag, so
                    // rendering still goes ahead without SLAM.
                    super.onFailed(errorCode, errorMessage);
                    if (ARPRenderController.this.ant3DView != null && ARPRenderController.this.ant3DView.isInitialized()) {
                        Logger.d(ARPRenderController.TAG, "Failed to request slam-build");
                        ARPRenderController.this.ant3DView.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                                if (proxyResult.isSupported) {
                                    return;
                                }
                                if (!ARPRenderController.this.isDestroyed) {
                                    ARPRenderController.this.ant3DView.start(bundle);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFinish() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onFinish()", new Class[0], Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                    super.onFinish();
                    if (ARPRenderController.this.ant3DView != null && ARPRenderController.this.ant3DView.isInitialized()) {
                        Logger.d(ARPRenderController.TAG, "Finished requesting slam-build");
                        ARPRenderController.this.ant3DView.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                                if (proxyResult.isSupported) {
                                    return;
                                }
                                // 动态包下载完成后重新检测是否支持 SLAM
                                if (1 == SlamRecognitionInstance.getInstance().isSupported()) {
                                    ARPRenderController.this.isSLAM = true;
                                    bundle.putBoolean("isSlam", true);
                                }
                                // The support check runs again after download. If it still differs
                                // from 1, the view starts without SLAM, like the cancel and fail
                                // paths.
                                if (!ARPRenderController.this.isDestroyed) {
                                    ARPRenderController.this.ant3DView.start(bundle);
                                }
                            }
                        });
                    }
                }
            });
        } else {
            Logger.d(TAG, "handleSlamTrackMode: not supported");
            ant3DView.start(bundle);
        }
    }

    /**
     * 加载某个道具包的icon
     */
    public String loadPropIcons(PropModelPB propModel) {
        // Follows resId to a par, componentType to an item, and componentId to a sub-item. It
        // returns null at the first missing link or when the icon is empty. For example, with
        // unzip path "/x/p" and icon "img/a.png", it returns "/x/p/img/a.png".
        String str = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{propModel}, this, changeQuickRedirect, false, "loadPropIcons(com.alipay.distinguishprod.common.service.pet.model.PropModelPB)", new Class[]{PropModelPB.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        ARPParModel par = pars.get(propModel.componet.resId);
        if (par == null) {
            return null;
        }
        ARPParItem item = par.parItems().get(propModel.componet.componentType);
        if (item == null || item.subItems == null) {
            return null;
        }
        ARPParSubItem subItem = item.subItems.get(propModel.componet.componentId);
        if (subItem != null && !TextUtils.isEmpty(subItem.icon)) {
            str = new File(par.getUnzipParPath(), subItem.icon).getAbsolutePath();
            return str;
        }
        return str;
    }

    /**
     * 处理渲染层事件
     */
    public void onEvent(String event, String args) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event, args}, this, changeQuickRedirect, false, "onEvent(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // A click only changes anything in create mode: it moves to the next style and resends the
        // whole pet. hit and move are only recorded through BuryPoint.
        if ("click".equals(event)) {
            if (isCreate) {
                randomStyle();
                updatePet();
                BuryPoint.changeStyle();
            }
        } else if ("renderError".equals(event)) {
            if (renderCallback != null) {
                renderCallback.onRenderError(args);
            }
        } else if ("hit".equals(event)) {
            BuryPoint.clickPet();
        } else if ("move".equals(event)) {
            BuryPoint.movePet();
        } else if ("wakeup".equals(event)) {
            // The callback events do nothing when no callback is set. For the boolean ones, any
            // args other than "true" count as false.
            if (renderCallback != null) {
                renderCallback.onWakeUpStateChanged("true".equals(args));
            }
        } else if ("jump".equals(event)) {
            if (renderCallback != null) {
                renderCallback.onActionJump(args);
            }
        } else if ("showPkg".equals(event)) {
            if (renderCallback != null) {
                renderCallback.onActionShow("package", "true".equals(args));
            }
        } else if ("showGame".equals(event)) {
            if (renderCallback != null) {
                renderCallback.onActionShow("game", "true".equals(args));
            }
        } else if ("showRecord".equals(event) && renderCallback != null) {
            renderCallback.onActionShow("record", "true".equals(args));
        }
    }

    @Override
    public void onPropsChange(List<PropGroupModelPB> propGroupModelPBs) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{propGroupModelPBs}, this, changeQuickRedirect, false, "onPropsChange(java.util.List)", new Class[]{List.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        updatePetProps(propGroupModelPBs);
    }

    public void onRenderStarted() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onRenderStarted()", new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // Create mode drops everything seeded from the constructor and starts over with only the
        // default style item. The style package comes from the main package's
        // "default.style.parId" config, and the style item is the first of that package's items in
        // HashMap order.
        if (isCreate) {
            currPetInfo.clear();
            try {
                // A null mainPar, a missing style package, an empty item map or a style item with
                // no sub-items throws here. The catch logs it, and updatePet still sends whatever
                // currPetInfo holds.
                String parId = this.mainPar.getParConfig().get(DEFAULT_STYLE_PARID);
                ARPParModel par = this.pars.get(parId);
                this.styleItemId = ((ARPParItem) par.parItems().values().toArray()[0]).itemId;
                ARPRenderItem item = new ARPRenderItem();
                item.itemId = this.styleItemId;
                item.parId = parId;
                this.currPetInfo.put(item.itemId, item);
                Collection<ARPParSubItem> parSubItems = par.parItems().get(this.styleItemId).subItems.values();
                ARPParSubItem[] parSubItemArray = parSubItems.toArray(new ARPParSubItem[parSubItems.size()]);
                // Picks a random starting style. With 4 sub-items the index is 0 to 3. nextInt
                // throws when there are none, and the catch above handles that.
                this.styleRandomIdx = new Random().nextInt(parSubItemArray.length);
            } catch (Exception e) {
                Logger.e(TAG, "onRenderStarted exception:" + e);
            }
            // Applies the chosen starting style at once and advances the index, so the next click
            // shows the following style.
            randomStyle();
        }
        updatePet();
        // Sent after loadPet on every call, create mode or not.
        ant3DView.onJsEvent("showPlaneGuide", "true");
        ant3DView.onJsEvent("isSLAM", this.isSLAM ? "true" : "false");
    }

    /**
     * 依次切换到下一个样式
     */
    private void randomStyle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "randomStyle()", new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        try {
            // Moves through the style sub-items in order, wrapping around. With 3 sub-items and an
            // index of 2, it picks element 2 and the index becomes 3. The next call resets 3 to 0,
            // picks element 0 and leaves the index at 1. The order is that of the subItems map's
            // values.
            ARPRenderItem item = this.currPetInfo.get(this.styleItemId);
            Collection<ARPParSubItem> parSubItems = this.pars.get(item.parId).parItems().get(this.styleItemId).subItems.values();
            ARPParSubItem[] parSubItemArray = parSubItems.toArray(new ARPParSubItem[parSubItems.size()]);
            if (this.styleRandomIdx >= parSubItemArray.length) {
                this.styleRandomIdx = 0;
            }
            item.subItemId = parSubItemArray[this.styleRandomIdx].subItemId;
            this.styleRandomIdx++;
        } catch (Exception e) {
            Logger.e(TAG, "randomStyle exception:" + e);
        }
    }

    public void setCreate(boolean create) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(create ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "setCreate(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        this.isCreate = create;
        // Sends the mode to the script at once, so the view must already be bound.
        ant3DView.onJsEvent("setCreate", this.isCreate ? "true" : "false");
    }

    public void setRenderCallback(ARPRenderCallback callback) {
        this.renderCallback = callback;
    }

    /**
     * 启动渲染
     */
    public void startRender(final Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "startRender(android.content.Context)", new Class[]{Context.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // Reads the field through a local copy. When mainPar is null the error goes to the
        // callback if one is set; otherwise the method returns with no other signal.
        final ARPParModel mainPar = ARPRenderController.this.mainPar;
        if (mainPar == null) {
            if (renderCallback != null) {
                renderCallback.onRenderError("mainPar is null");
                return;
            }
            return;
        }
        String scenePath = mainPar.parScene();
        if (TextUtils.isEmpty(scenePath)) {
            if (renderCallback != null) {
                renderCallback.onRenderError("scene file not exist");
                return;
            }
            return;
        }
        Logger.d(TAG, "scenePath:" + scenePath);
        // Joins every package's unpacked path with a trailing comma. For example, "/a" and "/b"
        // give "/a,/b," in HashMap order.
        String resourcePaths = "";
        for (ARPParModel par : ARPRenderController.this.pars.values()) {
            resourcePaths += par.getUnzipParPath() + ",";
        }
        final Bundle bundle = new Bundle();
        bundle.putString("SCENE_PATH", scenePath);
        bundle.putString("RESOURCE_PATHS", resourcePaths);
        bundle.putBoolean("parFileLoad", false);
        // The script is named after the scene file: "main.scene" gives "main.js". Its bytes are
        // read from a freshly loaded copy of the main bundle.
        String jsName = new File(scenePath).getName().replace(".scene", ".js");
        Logger.d(TAG, "jsName:" + jsName);
        bundle.putByteArray("JS_DATA", ParUtils.getResourceBytes(mainPar.loadParBundle(), jsName));
        Map<String, String> parConfig = mainPar.getParConfig();
        // trackMode is set to "4" here, so the SLAM path below is the branch taken and
        // getTrackMode returns "4" after this call. trackAttitude is null when the config has no
        // "track.attitude" key.
        this.trackMode = "4";
        this.trackAttitude = parConfig.get("track.attitude");
        // The whole bundle is built before this check. A controller destroyed before this point
        // never starts the view, and the gesture setup below is skipped too.
        if (this.isDestroyed) {
            Logger.d(TAG, "startRender: already destroyed!");
            return;
        }
        if ("4".equals(trackMode)) {
            handleSlamTrackMode(context, bundle);
        } else {
            ant3DView.start(bundle);
        }

        // A flag is on only when its config value is exactly "1"; a missing key means off. The
        // config is applied right after the start request, even when the real start is delayed by
        // the SLAM download.
        boolean gestureDraggable = "1".equals(parConfig.get("gesture.draggable"));
        boolean gestureRotatable = "1".equals(parConfig.get("gesture.rotatable"));
        boolean gestureScalable = "1".equals(parConfig.get("gesture.scalable"));
        ant3DView.setGestureConfig(new GestureConfig(gestureDraggable, gestureRotatable, gestureScalable));
    }

    /**
     * 更新宠物 ID
     */
    public void updatePetId(String petId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{petId}, this, changeQuickRedirect, false, "updatePetId(java.lang.String)", new Class[]{String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // An empty or null petId sends an empty JSON object.
        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(petId)) {
            jsonObject.put("petId", petId);
        }
        ant3DView.onJsEvent("petInfo", jsonObject.toString());
    }

    private void updatePet() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updatePet()", new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // Sends the full pet state as itemId to subItemId pairs plus a "create" flag, for example
        // {"hat":"h1","create":"true"}. "create" is put last, so it would overwrite an item whose
        // itemId is also "create".
        JSONObject params = new JSONObject();
        for (ARPRenderItem item : currPetInfo.values()) {
            params.put(item.itemId, item.subItemId);
        }
        params.put("create", this.isCreate ? "true" : "false");
        ant3DView.onJsEvent("loadPet", params.toString());
    }

    /**
     * 更新道具
     */
    public void updatePetProps(List<PropGroupModelPB> propGroupModels) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{propGroupModels}, this, changeQuickRedirect, false, "updatePetProps(java.util.List)", new Class[]{List.class}, Void.TYPE);
        // A null list returns without resending the pet.
        if (proxyResult.isSupported || propGroupModels == null) {
            return;
        }
        for (PropGroupModelPB groupModel : propGroupModels) {
            if (!(groupModel == null || groupModel.propItemList == null)) {
                for (PropModelPB propModel : groupModel.propItemList) {
                    // A USED prop adds its component, or switches an existing entry of that type
                    // to the new componentId while keeping that entry's parId. Any other status
                    // removes the entry only if it currently shows this exact componentId, so an
                    // entry showing a different component of the same type stays.
                    if ("USED".equals(propModel.status)) {
                        ARPRenderItem item = this.currPetInfo.get(propModel.componet.componentType);
                        if (item == null) {
                            ARPRenderItem item2 = new ARPRenderItem();
                            item2.itemId = propModel.componet.componentType;
                            item2.subItemId = propModel.componet.componentId;
                            item2.parId = propModel.componet.resId;
                            this.currPetInfo.put(item2.itemId, item2);
                        } else {
                            item.subItemId = propModel.componet.componentId;
                        }
                    } else {
                        ARPRenderItem item3 = this.currPetInfo.get(propModel.componet.componentType);
                        if (item3 != null && item3.subItemId.equals(propModel.componet.componentId)) {
                            this.currPetInfo.remove(propModel.componet.componentType);
                        }
                    }
                }
            }
        }
        // Sends the pet once, after all groups are applied, rather than once per prop.
        updatePet();
    }

    public void wakeupPet(boolean wakeup) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(wakeup ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "wakeupPet(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // Sends showPet with "true" or "false" and needs the view to be bound.
        ant3DView.onJsEvent("showPet", wakeup ? "true" : "false");
    }
}
