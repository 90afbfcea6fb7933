/*
 * Hosts the loading view of an app launch as a support Fragment and keeps its animation in step
 * with the fragment lifecycle. onCreateView picks the view from the arguments' appInfo: tiny apps
 * ask the H5ApiManager provider, and any other app, or a null result, falls back to
 * LoadingViewImpl. onViewCreated then either shows the failure state or fills in title, slogan and
 * icon from entryInfo and starts the animation. The stopped and failShown flags let onResume
 * restart the animation after an onStop, except once the failure text is showing. exit plays the
 * stop animation and reports back through SplashFragmentExitListener.
 */
package com.alipay.mobile.nebulax.integration.base.view.loading2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.loading.LoadingView;
import com.alipay.mobile.nebula.appcenter.apphandler.H5StartAppInfo;
import com.alipay.mobile.nebula.tinypermission.H5ApiManager;
import com.alipay.mobile.nebulax.app.ui.loading.SplashView;
import com.alipay.mobile.nebula.util.H5StatusBarUtils;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.app.App;
import com.alipay.mobile.nebulax.app.model.EntryInfo;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.BundleUtils;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.proxy.image.NXImageLoader;
import com.alipay.mobile.nebulax.engine.api.proxy.image.NXLoadImageListener;
import com.alipay.mobile.nebulax.integration.base.api.Utils;
import com.alipay.mobile.nebulax.integration.common.R;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoUtil;

import java.util.HashMap;
import java.util.Map;

public class SplashFragment extends Fragment {
    /**
     * With a supported PatchProxy result through this hook, each method returns early and skips
     * its body.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Assigned in onCreateView. The other methods check it for null, since they can run before the
     * view exists.
     */
    LoadingView loadingView;
    /**
     * Set by onStop. onResume uses it to restart the animation only after a real stop, not on the
     * first resume, where onViewCreated has already started it.
     */
    private boolean stopped = false;
    /**
     * Set by showFail; it keeps onResume from restarting the animation over the failure text.
     */
    private boolean failShown = false;

    public final void updateLoadingInfo(EntryInfo info) {
        if (!PatchProxy.proxy(new Object[]{info}, this, quickRedirect, false,
                "updateLoadingInfo(com.alipay.mobile.nebulax.app.model.EntryInfo)",
                new Class[]{EntryInfo.class}, Void.TYPE).isSupported && this.loadingView != null && info != null) {
            // Title and slogan go out at once in one UPDATE_APPEARANCE message; the icon follows
            // in a second message when the image loader delivers it.
            Map<String, Object> params = new HashMap<>();
            params.put("UPDATE_APPEARANCE_LOADING_TEXT", info.title);
            params.put("UPDATE_APPEARANCE_LOADING_BOTTOM_TIP", info.slogan);
            this.loadingView.sendMessage("UPDATE_APPEARANCE", params);
            NXImageLoader loader = NXProxy.get(NXImageLoader.class);
            if (loader != null) {
                // The icon is requested square, with the h5_loading_icon_size dimension as both
                // width and height.
                int iconSize = getResources().getDimensionPixelSize(R.dimen.h5_loading_icon_size);
                loader.loadImage(info.iconUrl, iconSize, iconSize, null, new NXLoadImageListener() {
                    public static ChangeQuickRedirect quickRedirect;

                    public final void onBitmapLoaded(Bitmap bitmap) {
                        if (!PatchProxy.proxy(new Object[]{bitmap}, this, quickRedirect, false,
                                "onBitmapLoaded(android.graphics.Bitmap)",
                                new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
                            NXLogger.d("NebulaXInt:SplashFragment", "onBitmapLoaded!");
                            Map<String, Object> params = new HashMap<>();
                            params.put("UPDATE_APPEARANCE_LOADING_ICON",
                                    new BitmapDrawable(bitmap));
                            SplashFragment.this.loadingView.sendMessage("UPDATE_APPEARANCE",
                                    params);
                        }
                    }

                    public final void onBitmapFailed(Exception exception) {
                        if (!PatchProxy.proxy(new Object[]{exception}, this, quickRedirect, false,
                                "onBitmapFailed(java.lang.Exception)",
                                new Class[]{Exception.class}, Void.TYPE).isSupported) {
                            // A failed load is only logged, and the view keeps whatever icon it
                            // had.
                            NXLogger.w("NebulaXInt:SplashFragment", "onBitmapFailed!",
                                    exception);
                        }
                    }
                });
            }
        }
    }

    public final void showFail() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "showFail()",
                new Class[0], Void.TYPE).isSupported && this.loadingView != null) {
            // Stops the animation and swaps the text for the poor-network string with an empty
            // bottom tip; failShown then keeps onResume from starting the animation again.
            this.loadingView.onStop();
            this.failShown = true;
            Map<String, Object> params = new HashMap();
            params.put("UPDATE_APPEARANCE_LOADING_TEXT", Utils.getResources().getString(
                    R.string.h5_network_poor));
            params.put("UPDATE_APPEARANCE_LOADING_BOTTOM_TIP", "");
            this.loadingView.sendMessage("UPDATE_APPEARANCE", params);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false,
                "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            NXLogger.d("NebulaXInt:SplashFragment", "SplashFragment.onCreate");
            super.onCreate(bundle);
            if (getArguments() != null) {
                // Gives the arguments this class's loader so the appInfo and entryInfo Parcelables
                // read later can be unmarshalled; a Bundle needs a loader that knows those
                // classes.
                getArguments().setClassLoader(SplashFragment.class.getClassLoader());
            }
        }
    }

    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup,
                             @Nullable Bundle bundle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup,
                bundle}, this, quickRedirect, false,
                "onCreateView(android.view.LayoutInflater,android.view.ViewGroup,android.os.Bundle)"
                , new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class},
                View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        NXLogger.d("NebulaXInt:SplashFragment", "SplashFragment.onCreateLoadingView");
        FrameLayout frameLayout = new FrameLayout(getActivity());

        AppInfo appInfo = (AppInfo) BundleUtils.getParcelable(getArguments(), "appInfo");
        App.AppType appType = AppInfoUtil.getAppType(appInfo);
        // Only tiny apps with an appInfo try the provider's view. getTinyLoadingView can return
        // null, and the next check then falls back.
        if (appInfo != null && appType.isTiny()) {
            this.loadingView = getTinyLoadingView(appType, appInfo);
        }
        if (this.loadingView == null) {
            this.loadingView = new LoadingViewImpl(getActivity());
        }
        // When both status-bar checks pass, the top padding keeps the loading view below the
        // status bar.
        if (H5StatusBarUtils.isSupport() && H5StatusBarUtils.isConfigSupport()) {
            int statusBarHeight = H5StatusBarUtils.getStatusBarHeight(getActivity());
            frameLayout.setPadding(0, statusBarHeight, 0, 0);
        }
        frameLayout.addView(this.loadingView);
        return frameLayout;
    }

    private LoadingView getTinyLoadingView(App.AppType tiny_type, AppInfo appInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tiny_type, appInfo},
                this, quickRedirect, false,
                "getTinyLoadingView(com.alipay.mobile.nebulax.app.App$AppType,com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo)"
                ,
                new Class[]{App.AppType.class, AppInfo.class},
                LoadingView.class);
        if (proxyResult.isSupported) {
            return (LoadingView) proxyResult.result;
        }
        // With no H5ApiManager provider this returns null, and the caller uses LoadingViewImpl.
        H5ApiManager h5ApiManager = (H5ApiManager) H5Utils.getProvider(H5ApiManager.class.getName());
        if (h5ApiManager != null) {
            H5StartAppInfo startAppInfo = new H5StartAppInfo();
            int tinyType;
            // WEB_TINY maps to 0 and WEB_TINY_INNER to 1. Any other type keeps -1 locally and
            // leaves startAppInfo.tinyType untouched.
            switch (tiny_type) {
                case WEB_TINY:
                    tinyType = 0;
                    break;
                case WEB_TINY_INNER:
                    tinyType = 1;
                    break;
                default:
                    tinyType = -1;
                    break;
            }
            if (tinyType != -1) {
                startAppInfo.tinyType = tinyType;
            }

            // Only the exact string YES under usePresetPopmenu turns this on; lowercase yes, a
            // missing key or any other value gives false.
            startAppInfo.isUsePresetPopmenu = TextUtils.equals("YES",
                    JSONUtils.getString(appInfo.extend_info_jo, "usePresetPopmenu"));
            return h5ApiManager.getLoadingViewFromTiny(startAppInfo);
        }
        return null;
    }

    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "onResume()",
                new Class[0], Void.TYPE).isSupported) {
            NXLogger.d("NebulaXInt:SplashFragment", "SplashFragment.onResume");
            super.onResume();
            // Example: onStop sets stopped, so the next onResume calls onStart again. If showFail
            // ran in between, the view stays still.
            if (this.stopped && !this.failShown && this.loadingView != null) {
                this.loadingView.onStart();
            }
        }
    }

    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{view, bundle}, this, quickRedirect, false,
                "onViewCreated(android.view.View,android.os.Bundle)",
                new Class[]{View.class, Bundle.class},
                Void.TYPE).isSupported) {
            super.onViewCreated(view, bundle);
            // showError defaults to false when missing. When entryInfo is absent, the animation
            // starts without any new appearance.
            boolean needShowError = BundleUtils.getBoolean(getArguments(), "showError", false);
            EntryInfo entryInfo = (EntryInfo) BundleUtils.getParcelable(getArguments(), "entryInfo");
            NXLogger.d("NebulaXInt:SplashFragment", "onViewCreated. needShowError: " + needShowError + " and info: " + entryInfo);
            if (needShowError) {
                showFail();
            } else {
                if (entryInfo != null) {
                    updateLoadingInfo(entryInfo);
                }

                if (this.loadingView != null) {
                    this.loadingView.onStart();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "onDestroy()",
                new Class[0], Void.TYPE).isSupported) {
            NXLogger.d("NebulaXInt:SplashFragment", "SplashFragment.onDestroy");
            super.onDestroy();
        }
    }

    public void onStop() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "onStop()",
                new Class[0], Void.TYPE).isSupported) {
            NXLogger.d("NebulaXInt:SplashFragment", "SplashFragment.onStop");
            super.onStop();
            if (this.loadingView != null) {
                // stopped is set only when a loading view exists, since otherwise onResume has
                // nothing to restart.
                this.stopped = true;
                this.loadingView.onStop();
            }
        }
    }

    /**
     * Leaves with the loading view's stop animation; the listener hears of it when the animation
     * ends or is cancelled (SplashFragmentExitListener), at once when there is no loading view.
     */
    public void exit(SplashView.ExitListener listener) {
        if (this.loadingView != null) {
            this.loadingView.performAnimation("ANIMATION_STOP_LOADING_PREPARE", new SplashFragmentExitListener(this, listener));
        } else if (listener != null) {
            listener.onExit();
        }
    }
}
