/*
 * Shares a snapshot of a payment-result view and opens trade-creation and rating pages by scheme
 * URL. showSharePopMenu offers one or two share targets. A click renders the view's first child
 * into a bitmap at screen width and full height. The first target then writes it to a private PNG
 * file and shares the path, while the second embeds the PNG bytes. A listener set on the
 * ShareService when the menu opens deletes that file and unregisters itself once the share
 * completes or fails. openRatingPage uses a built default URL or appends the star value to a given
 * scheme.
 */
package com.alipay.mobile.onsitepay.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.common.share.ShareItem;
import com.alipay.mobile.common.share.SharePopMenuHelper;
import com.alipay.mobile.commonui.widget.APPopMenu;
import com.alipay.mobile.commonui.widget.APPopMenu.OnItemClickListener;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.framework.service.ShareService.ShareActionListener;
import com.alipay.mobile.onsitepay.OnsitePayResources;
import com.alipay.mobile.onsitepay9.payer.widgets.MultiFunctionAdView;
import com.alipay.mobile.onsitepay9.utils.OspDebugLog;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class ShareHelper2 {
    private static Bitmap cachedBitmap = null;
    private static Bitmap previewBitmap = null;

    /**
     * Casts to ViewGroup and draws its first child, not the container; a non-ViewGroup or
     * childless view throws, which both click handlers catch.
     */
    private static Bitmap captureView2(View containerView) {
        View innerView = ((ViewGroup) containerView).getChildAt(0);
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        final int measureSpecHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int measureSpecWidth = View.MeasureSpec.makeMeasureSpec(deviceInfo.getmScreenWidth(),
                                                                 View.MeasureSpec.EXACTLY);
        /* unspecified height lets the view take its full height */
        innerView.measure(measureSpecWidth, measureSpecHeight);
        // Sized from the measured dimensions at 4 bytes per pixel, so a 1080 by 3000 capture takes
        // about 13 MB; the file-sharing branch recycles it once written.
        Bitmap capturedBitmap = Bitmap.createBitmap(innerView.getMeasuredWidth(), innerView.getMeasuredHeight(),
                                                    Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(capturedBitmap);
        LoggerFactory.getTraceLogger().debug("ShareHelp",
                                             String.format(
                                                 "1==> layout view at (%d,%d)x(%d,%d)", 0, 0,
                                                 innerView.getMeasuredWidth(),
                                                 innerView.getMeasuredHeight()));
        // Layout has to follow measure and come before draw, otherwise the child has no bounds to
        // draw into; the width matches the EXACTLY spec above.
        innerView.layout(0, 0, deviceInfo.getmScreenWidth(), innerView.getMeasuredHeight());
        LoggerFactory.getTraceLogger().debug("ShareHelp", "1==> layout done");
        // draw
        innerView.draw(bitmapCanvas);
        return capturedBitmap;
    }

    /**
     * Rebuilds the query in its original order and swaps in v for the parameter named k; if k is
     * absent nothing is added, and null input gives null. Example: ?a=1&url=x&b=2 with k=url and
     * v=y becomes ?a=1&url=y&b=2. Each name is written once with its first value, so repeated
     * parameters collapse, and appendQueryParameter re-encodes every value.
     */
    private static Uri replace(Uri srcUri, String k, String v) {
        Uri newUri = null;
        if (srcUri == null) {
            return null;
        } else {
            Uri.Builder builder = srcUri.buildUpon();
            builder.clearQuery();
            for (String item : srcUri.getQueryParameterNames()) {
                if (item.equals(k)) {
                    builder.appendQueryParameter(k, v);
                } else {
                    builder.appendQueryParameter(item, srcUri.getQueryParameter(item));
                }
            }
            newUri = builder.build();
        }
        return newUri;
    }

    /**
     * Writes to the app's private files directory, replacing any file of that name, and returns
     * true only after compress, flush and close all complete without throwing; on failure it
     * closes the stream but leaves any partial file for the caller to delete.
     */
    private static boolean dumpBitmapToFile (String outputFileName, Bitmap bitmap) {
        boolean ret = false;
        FileOutputStream outputStream = null;
        // dump bitmap into a file
        try {
            outputStream = AlipayApplication.getInstance().getApplicationContext()
                .openFileOutput(outputFileName, Context.MODE_PRIVATE);
            LoggerFactory.getTraceLogger().debug("ShareHelp", "dump sharing bitmap to file " +
                        outputFileName);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            ret = true;

        } catch (Exception e) {
            LoggerFactory.getTraceLogger().debug("ShareHelp", "dump sharing bitmap failed " + e);
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception closeException) {
                    LoggerFactory.getTraceLogger().debug("ShareHelp", "close file failed " + closeException);
                }
            }
        }
        return ret;
    }
    public static void showSharePopMenu(Context context,
                                        final View sharedView,
                                        final MultiFunctionAdView.AdItem adItem) {
        final ShareService shareService = ServiceLocator.getShareService();
        // Chosen once per menu, so the click handler and the action listener below refer to the
        // same file, and menus opened one after another do not overwrite each other's image.
        final String outputFileName = UUID.randomUUID().toString() + ".png";
        final boolean weiboInstalled = ServiceLocator.isWeiboInstalled();

        ArrayList<ShareItem> items = new ArrayList<ShareItem>();
        ShareItem item1 = new ShareItem();
        item1.setShareType(1024);
        items.add(item1);

        // The click switch maps position 0 to the type-1024 item and position 1 to this type-4
        // item, matching the order they are added, so the second item exists only when weibo is
        // installed.
        if (weiboInstalled) {
            ShareItem item2 = new ShareItem();
            item2.setShareType(4);
            items.add(item2);
        }

        ArrayList list = SharePopMenuHelper.getSharePopList(context, items);
        APPopMenu apPopMenu = new APPopMenu(context, list);
        apPopMenu.showAsDropDownTitleCenter(sharedView, context.getResources().getString(OnsitePayResources.StringRes2.share));
        apPopMenu.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0: {
                        try {
                            // The image goes by file path here, so the file must exist before
                            // silentShare is called. A failed write drops the share and removes
                            // any partial file.
                            ShareContent shareContent = buildShareContent(adItem);
                            Bitmap capturedBitmap = captureView2(sharedView);
                            boolean dumpSuccess = dumpBitmapToFile(outputFileName, capturedBitmap);
                            Context context = AlipayApplication.getInstance().getApplicationContext();
                            if (!dumpSuccess) {
                                capturedBitmap.recycle();
                                context.deleteFile(outputFileName);
                                clearShareListener();
                                break;
                            }
                            String imagePath = context.getFileStreamPath(outputFileName)
                                            .getAbsolutePath();
                            shareContent.setImgUrl(imagePath);

                            HashMap<String,Object> params = new HashMap<String,Object>();
                            // Dimensions are read here because the bitmap is recycled a few steps
                            // later and must not be used after that; the file already holds the
                            // pixels.
                            params.put("imageHeight", capturedBitmap.getHeight());
                            params.put("imageWidth", capturedBitmap.getWidth());
                            shareContent.setExtraInfo(params);
                            capturedBitmap.recycle();

                            BehaviorLogUtil.logClick("UC-DMF-20151208-3", "OSPSuccShareClick", "alipay", "-", "-");
                            // The file stays on disk after this call; only the action listener's
                            // callbacks delete it.
                            shareService.silentShare(shareContent,
                                                 1024, adItem.getShareTitle());
                        } catch (Exception e) {
                            LoggerFactory.getTraceLogger().debug("ShareHelp", "share exception");
                            clearShareListener();
                        }
                        break;
                    }

                    case 1: {
                        try {
                            ShareContent shareContent = buildShareContent(adItem);
                            Bitmap capturedBitmap = captureView2(sharedView);
                            // This branch sends the PNG as in-memory bytes, so no file is written
                            // and the listener's deleteFile finds nothing to remove.
                            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                            capturedBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteOut);
                            byte[] bytes = byteOut.toByteArray();
                            shareContent.setImage(bytes);

                            BehaviorLogUtil.logClick("UC-DMF-20151208-3", "OSPSuccShareClick", "weibo", "-", "-");
                            shareService.silentShare(shareContent,
                                                 4, adItem.getShareTitle());
                        } catch (Exception e) {
                            LoggerFactory.getTraceLogger().debug("ShareHelp", "share exception");
                            clearShareListener();
                        }
                        break;
                    }
                }
            }
        });

        // Registered when the menu opens, before any item is picked; both callbacks delete this
        // menu's file and then unregister, whether the share succeeded or not.
        shareService.setShareActionListener(new ShareActionListener() {
            @Override
            public void onComplete(int arg0) {
                try {
                    Context context = AlipayApplication.getInstance().getApplicationContext();
                    context.deleteFile(outputFileName);
                    LoggerFactory.getTraceLogger().debug("ShareHelp",
                                                            "delete shared bitmap ");
                    clearShareListener();
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().debug("ShareHelp",
                                                            "delete file exception " + e);
                }
            }

            @Override
            public void onException(int arg0, ShareException arg1) {
                try {
                    Context context = AlipayApplication.getInstance().getApplicationContext();
                    context.deleteFile(outputFileName);
                    LoggerFactory.getTraceLogger().debug("ShareHelp",
                                                            "delete shared bitmap ");
                    clearShareListener();
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().debug("ShareHelp",
                                                            "delete file exception " + e);
                }
            }
        });
    }

    /**
     * adItem.ext must be non-null; a missing share_desc key leaves the content text null. The
     * content type is fixed to image for both share branches.
     */
    private static ShareContent buildShareContent(final MultiFunctionAdView.AdItem adItem) {
        final ShareContent shareContent = new ShareContent();
        String sharedDesc = adItem.ext.get("share_desc");
        shareContent.setContent(sharedDesc);
        shareContent.setTitle(adItem.getShareTitle());
        shareContent.setContentType("image");
        return shareContent;
    }

    /**
     * Setting null removes whichever listener the shared service currently holds, including one
     * registered by another menu.
     */
    public static void clearShareListener() {
        ShareService shareService = ServiceLocator.getShareService();
        shareService.setShareActionListener(null);
    }

    public static void openCreateTradePage(final String amount, final String tradeNo) {
        // The base ends inside the percent-encoded url parameter, so %26 and %3d are the encoded &
        // and =. The trade number and amount therefore land in the inner URL's query: for tradeNo
        // T1 and amount 9.90 this gives source=koubei&tradeNo=T1&amount=9.90 once decoded. Both
        // are appended as given, without encoding.
        final String baseUrl = "alipays://platformapi/startapp?appId=60000154&url=%2fwww%2findex%2fcreate.htm%3fsource%3dkoubei%26tradeNo%3d";
        String url = baseUrl + tradeNo + "%26amount%3d" + amount;
        OspDebugLog.debug("invoke with url " + url);

        BehaviorLogUtil.logClickWithLevel("UC-DMF-20151208-2", "OSPSuccAAClick", amount, tradeNo, "-", 1);

        ServiceLocator.getSchemeService().process(Uri.parse(url));
    }

    public static void openRatingPage(final String schemeUrl, final String tradeNo, final String starValue,
                                      final String rateSource) {
        // Default target, used when schemeUrl is empty or when rewriting its nested url fails; the
        // values are concatenated without encoding.
        String ratingSchemUrl = "alipays://platformapi/startapp?appId=20000238&appClearTop=false&target=publishComment" +
                                "&tradeNo=" + tradeNo + "&starValue=" + starValue
                                + "&source=" + rateSource + "&from=paySuccView";

        // Three outcomes: an empty scheme keeps the default, a scheme with a url parameter gets
        // the star value inside that nested URL, and any other scheme gets it appended to its own
        // query.
        if (!TextUtils.isEmpty(schemeUrl)) {
            final String suffix = "&starValue=" + starValue;
            final Uri uri = Uri.parse(schemeUrl);
            final String oldUrl = uri.getQueryParameter("url");
            if (!TextUtils.isEmpty(oldUrl)) {
                try {
                    // The query getter has already decoded the value; append, then let replace()
                    // re-encode. Example: url=%2fa%3fb%3d1 arrives as /a?b=1 and becomes
                    // /a?b=1&starValue=5 before encoding. On failure the default URL built above
                    // stays in use.
                    Uri newUri = replace(uri, "url", oldUrl + suffix);
                    ratingSchemUrl = newUri.toString();
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error("ShareHelp",
                                "fail to build rating scheme: scheme=" + schemeUrl);
                }

            } else {
                // Example: a scheme ending ?x=1 with starValue 5 becomes ?x=1&starValue=5; the
                // leading & presumes the scheme already has a query.
                ratingSchemUrl = schemeUrl + suffix;
            }
        }
        OspDebugLog.debug("invoke rating with url " + ratingSchemUrl);

        BehaviorLogUtil.logClickWithLevel("UC-DMF-20151208-4", "OSPSuccPromotionClick", tradeNo, starValue,
             rateSource, 1);

        // Dispatches whichever URL the branches left in place; the click is logged first whichever
        // path was taken.
        ServiceLocator.processScheme(ratingSchemUrl);
    }
}
