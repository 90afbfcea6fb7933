/*
 * Loads drawable resources by id through the framework's multimedia image service. It can show
 * them as an ImageView's image or as any View's background, either asynchronously (loadRes,
 * loadResBg) or by blocking (loadResSync, loadResBgSync). Every method builds a URL by appending
 * the id to resPrefix and builds DisplayImageOptions with CutScaleType.NONE and the view's
 * context. On first need it looks up the shared static imageService. Below API 16 the background
 * methods skip the service and call View.setBackgroundResource, because View.setBackground needs
 * API 16.
 */
package com.alipay.mobile.personalbase.util;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

/**
 * 图片资源工具类
 */
public final class ImgResLoadUtil {
    /**
     * Looked up from the MicroApplicationContext by whichever method first finds it null, then
     * reused by all four methods; nothing here resets it.
     */
    private static MultimediaImageService imageService;
    /**
     * Hot-patch hook: each method hands it to PatchProxy.proxy and returns at once when the result
     * reports isSupported, skipping its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static String resPrefix = "res://multimedia/";

    /**
     * 异步加载一个图片的资源到ImageView
     */
    public static void loadRes(ImageView view, int resId) {
        // When the patch proxy reports isSupported, the call is treated as handled and nothing
        // below runs.
        if (PatchProxy.proxy(new Object[]{view, Integer.valueOf(resId)}, null, changeQuickRedirect, true, "loadRes(android.widget.ImageView,int)", new Class[]{ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String imgurl = resPrefix+resId;
        // No cut-scaling is applied, so the resource keeps its own proportions; the view's context
        // lets the service resolve the resource.
        DisplayImageOptions displayImageOption = new DisplayImageOptions.Builder()
                .imageScaleType(CutScaleType.NONE).setContext(view.getContext()).build();
        if (imageService == null) {
            MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            imageService = (MultimediaImageService) microApplicationContext
                    .findServiceByInterface(MultimediaImageService.class.getName());
        }
        // Returns before the image appears; the service loads the URL and displays into view
        // itself, tagged with the "localResource_soical" business name.
        imageService.loadImage(imgurl, view, displayImageOption, null, "localResource_soical");
    }

    /**
     * 异步加载一个图片资源为当前View的背景图片
     * @param resId 资源id
     */
    public static void loadResBg(final View view, int resId) {
        if (PatchProxy.proxy(new Object[]{view, Integer.valueOf(resId)}, null, changeQuickRedirect, true, "loadResBg(android.view.View,int)", new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Before JELLY_BEAN the background is set straight from the resource id, synchronously,
        // without going through the image service.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundResource(resId);
            return;
        }

        String imgurl = resPrefix+resId;
        // The custom displayer replaces the service's own display step. It applies the drawable to
        // the captured outer view rather than displayView, and ignores a null drawable, so a
        // failed load leaves the old background in place.
        DisplayImageOptions displayImageOption = new DisplayImageOptions.Builder()
                .imageScaleType(CutScaleType.NONE).setContext(view.getContext())
                .displayer(new APDisplayer() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @TargetApi(16)
                    @Override
                    public final void display(View displayView, Drawable drawable, String localUrl) {
                        if (!PatchProxy.proxy(new Object[]{displayView, drawable, localUrl}, this, changeQuickRedirect, false, "display(android.view.View,android.graphics.drawable.Drawable,java.lang.String)", new Class[]{View.class, Drawable.class, String.class}, Void.TYPE).isSupported
                                && drawable != null) {
                            view.setBackground(drawable);
                        }
                    }
                })
                .build();

        if (imageService == null) {
            MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            imageService = (MultimediaImageService) microApplicationContext
                    .findServiceByInterface(MultimediaImageService.class.getName());
        }
        // The target view is null because display happens only through the displayer set above.
        imageService.loadImage(imgurl, null, displayImageOption, null, "localResource_soical");
    }

    /**
     * 同步加载一个图片资源为当前View的背景图片
     *
     * @param resId 资源id
     */
    @TargetApi(16)
    public static void loadResBgSync(View view, int resId) {
        if (PatchProxy.proxy(new Object[]{view, Integer.valueOf(resId)}, null, changeQuickRedirect, true, "loadResBgSync(android.view.View,int)", new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundResource(resId);
            return;
        }

        String imgurl = resPrefix+resId;
        // Unlike the async path, the options also carry the business and biz type, since
        // getResDrawable receives no separate business argument.
        DisplayImageOptions displayImageOption = new DisplayImageOptions.Builder()
                .imageScaleType(CutScaleType.NONE).setContext(view.getContext()).business("localResource_soical")
                .setBizType("localResource_soical")
                .build();

        if (imageService == null) {
            MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            imageService = (MultimediaImageService) microApplicationContext
                    .findServiceByInterface(MultimediaImageService.class.getName());
        }
        // getResDrawable blocks the calling thread until the drawable is produced; whatever it
        // returns becomes the background.
        Drawable drawable = imageService.getResDrawable(imgurl, displayImageOption);
        view.setBackground(drawable);
    }

    /**
     * 同步加载一个图片的资源到ImageView
     */
    public static void loadResSync(ImageView view, int resId) {
        if (PatchProxy.proxy(new Object[]{view, Integer.valueOf(resId)}, null, changeQuickRedirect, true, "loadResSync(android.widget.ImageView,int)", new Class[]{ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String imgurl = resPrefix+resId;
        // Same options as loadResBgSync, but the drawable becomes the ImageView's image rather
        // than its background.
        DisplayImageOptions displayImageOption = new DisplayImageOptions.Builder()
                .imageScaleType(CutScaleType.NONE).setContext(view.getContext()).setBizType("localResource_soical")
                .business("localResource_soical").build();
        if (imageService == null) {
            MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            imageService = (MultimediaImageService) microApplicationContext
                    .findServiceByInterface(MultimediaImageService.class.getName());
        }
        // Blocks the caller until the drawable is decoded, so the image is already set when this
        // method returns.
        Drawable drawable = imageService.getResDrawable(imgurl, displayImageOption);
        view.setImageDrawable(drawable);
    }
}
