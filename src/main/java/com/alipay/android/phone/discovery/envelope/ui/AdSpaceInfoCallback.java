/*
 * Fills a TextView from an ad-space answer using only the first item's bizExtInfo map: a title,
 * the text color given at construction, a link opened on click when one is present, and an icon
 * loaded asynchronously and set as the left compound drawable. The Activity is held only through a
 * weak reference. It is read again and checked before each step that touches the view, so a closed
 * page is neither kept in memory nor updated. The view is only changed inside runnables posted to
 * the UI thread: one when the answer arrives and one when the icon drawable is delivered. A failed
 * request leaves the view as it was.
 */
package com.alipay.android.phone.discovery.envelope.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class AdSpaceInfoCallback implements AdvertisementService.IAdGetSingleSpaceInfoCallBack {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Weak so a pending ad request does not keep a closed page in memory; each runnable below
     * calls get() again instead of keeping the Activity it saw earlier.
     */
    final WeakReference activityRef;
    final TextView textView;
    /**
     * Passed to Color.parseColor when the title is shown, for example "#RRGGBB"; a string that
     * Color.parseColor cannot parse throws inside the UI-thread runnable.
     */
    final String color;

    public AdSpaceInfoCallback(WeakReference activityRef, TextView textView, String color) {
        this.activityRef = activityRef;
        this.textView = textView;
        this.color = color;
    }

    @Override
    public final void onSuccess(SpaceInfo info) {
        // When PatchProxy reports the call as supported the body is skipped. Otherwise the nested
        // checks require a non-null answer with at least one item, a non-null first item and a
        // bizExtInfo map on it; any later items are not read.
        if (!PatchProxy.proxy(new Object[]{info}, this, patchRedirect, false, "onSuccess(com.alipay.cdp.common.service.facade.space.domain.SpaceInfo)", new Class[]{SpaceInfo.class}, Void.TYPE).isSupported) {
            if (info != null) {
                if (info.spaceObjectList != null && info.spaceObjectList.size() > 0) {
                    if (info.spaceObjectList.get(0) != null) {
                        if (info.spaceObjectList.get(0).bizExtInfo != null) {
                            final Activity activity = (Activity) activityRef.get();
                            // The view belongs to this page, so nothing is posted when the page is
                            // gone or already finishing.
                            if (activity != null && !activity.isFinishing()) {
                                // Keys read from this map: "iconUrl" for the image, "title" for
                                // the text and "titleLink" for the click target. Each value is
                                // cast, so a value of another type throws when it is read.
                                final Map ext = info.spaceObjectList.get(0).bizExtInfo;
                                activity.runOnUiThread(new Runnable() {
                                    public static ChangeQuickRedirect patchRedirect;

                                    @Override
                                    public final void run() {
                                        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                            MultimediaImageService imageService = AlipayServices.getExtServiceByInterface(MultimediaImageService.class);
                                            // Icon size in pixels, used both as the width and
                                            // height asked of the loader and as the drawable's
                                            // bound width.
                                            final int iconSize = textView.getResources().getDimensionPixelSize(ResourceIds.DimenRes.amount_detail_icon_size);

                                            // No placeholder is shown while loading. loadImage is
                                            // given no target view, so this displayer is the only
                                            // place the loaded drawable reaches the TextView.
                                            DisplayImageOptions options = new DisplayImageOptions.Builder().width(iconSize).height(iconSize).showImageOnLoading(null).displayer(new APDisplayer() {
                                                public static ChangeQuickRedirect patchRedirect;

                                                @Override
                                                public final void display(View imageView, final Drawable drawable, String imgUrl) {
                                                    if (!PatchProxy.proxy(new Object[]{imageView, drawable, imgUrl}, this, patchRedirect, false, "display(android.view.View,android.graphics.drawable.Drawable,java.lang.String)", new Class[]{View.class, Drawable.class, String.class}, Void.TYPE).isSupported) {
                                                        // A null drawable leaves the text without an icon.
                                                        if (drawable != null) {
                                                            Activity activity = (Activity) activityRef.get();
                                                            if (activity != null) {
                                                                // Hops back to the UI thread before the view is
                                                                // touched, because display can be called from
                                                                // whatever thread the loader uses.
                                                                activity.runOnUiThread(new Runnable() {
                                                                    public static ChangeQuickRedirect patchRedirect;

                                                                    @Override
                                                                    public final void run() {
                                                                        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                                                            Activity activity = (Activity) activityRef.get();
                                                                            // Checked again because the page can close between
                                                                            // the start of the load and this runnable.
                                                                            if (activity != null && !activity.isFinishing()) {
                                                                                // Width is forced to the icon size while height
                                                                                // keeps the drawable's own minimum height;
                                                                                // setCompoundDrawables uses these bounds as they
                                                                                // are, unlike
                                                                                // setCompoundDrawablesWithIntrinsicBounds.
                                                                                drawable.setBounds(0, 0, iconSize, drawable.getMinimumHeight());
                                                                                int padding = textView.getResources().getDimensionPixelSize(ResourceIds.DimenRes.amount_detail_icon_padding);
                                                                                textView.setCompoundDrawablePadding(padding);
                                                                                textView.setCompoundDrawables(drawable, null, null, null);
                                                                            }
                                                                        }
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    }
                                                }
                                            }).build();
                                            // Starts the asynchronous load. The result reaches the
                                            // view only through the displayer above, while the
                                            // color, the title and the click handler set below
                                            // appear at once.
                                            imageService.loadImage((String) ext.get("iconUrl"), null, options, null, "88886666");
                                            textView.setTextColor(Color.parseColor(color));
                                            textView.setText((CharSequence) ext.get("title"));
                                            // The click handler is attached only when a link is
                                            // present. Otherwise the view is left with whatever
                                            // listener it already had.
                                            if (!TextUtils.isEmpty((CharSequence) ext.get("titleLink"))) {
                                                textView.setOnClickListener(new View.OnClickListener() {
                                                    public static ChangeQuickRedirect patchRedirect;

                                                    @Override
                                                    public final void onClick(View v) {
                                                        if (!PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                                                            // Opens the link first, then logs the click under a
                                                            // fixed tracking id.
                                                            AlipayServices.openUrl((String) ext.get("titleLink"));
                                                            RedEnvelopeLogger.logClicked("", "a76.b2589.c5914.d22430");
                                                        }
                                                    }
                                                });
                                            }
                                            // Logs the exposure once the title is filled, whether
                                            // or not the icon ever loads.
                                            RedEnvelopeLogger.buryOpenpage("", "a76.b2589.c5914.d9399");
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Failure is ignored: the view keeps whatever it showed before.
     */
    @Override
    public final void onFail() {
    }
}
