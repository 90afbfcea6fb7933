/*
 * Handles a long press on an image in an H5 page. The plugin listens for the h5PageLongClick
 * action, records the page and its activity, and shows a dialog of options for the pressed image's
 * URL. While the dialog is open, the image is fetched in the background and scanned for a QR code.
 * The fetch tries the UC cache first, then the page's offline package, then the network. If a code
 * with a supported scheme is found, ScanTask adds an extra row to the open dialog. The chosen row
 * saves the image under DCIM, shares it with a compressed thumbnail, adds it to favorites, or
 * opens the QR code's target. Fields such as imgUrl, list, scanTask and scanQrCode are shared
 * between the dialog, the background tasks and main-thread callbacks, and onRelease clears the
 * page, activity and scan task so that later scan results and save toasts are dropped.
 */
package com.alipay.mobile.nebulabiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.scancode.export.ScanService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.h5container.api.H5ImageByteListener;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.h5container.service.UcService;
import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;
import com.alipay.mobile.nebula.provider.H5LoginProvider;
import com.alipay.mobile.nebula.util.H5FileUtil;
import com.alipay.mobile.nebula.util.H5IOUtils;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5SecurityUtil;
import com.alipay.mobile.nebula.util.H5ServiceUtils;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;
import com.alipay.mobile.personalbase.service.FavoriteService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance keeps the state of the latest long press (page, activity, image URL, option labels,
 * scan task) in fields, and the next h5PageLongClick event overwrites it.
 */
public class H5LongClickOptionPlugin extends H5SimplePlugin {
    public static final String TAG = "H5LongClickOptionPlugin";

    /**
     * Static hook passed to PatchProxy.proxy at the top of most methods; when the proxy reports
     * the call as supported, its result is used instead of the method body. Each inner and
     * anonymous class declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    private H5Page h5Page;
    private String imgUrl;
    /**
     * Reused across clicks: each handled row overwrites "itemName" before the object is sent with
     * the H5_LONG_CLICK event.
     */
    private JSONObject logResult = new JSONObject();
    /**
     * Non-null only while a dialog is open and unanswered; a row click, a cancel or onRelease sets
     * it to null, and the QR scan result is applied only while it is still set.
     */
    private ScanTask scanTask = null;
    /**
     * Written only by ScanTask.run on the main thread and read by dealWithQrClick when the QR row
     * is chosen; it is not cleared here.
     */
    private String scanQrCode;
    /**
     * Last event passed to handleEvent; loadPage uses its target as the target of the
     * h5PageLoadUrl event it builds.
     */
    private H5Event h5Event;
    /**
     * Labels in dialog order, rebuilt by getList and extended by ScanTask; dialogListener relies
     * on this order when it maps a clicked position to an action.
     */
    private ArrayList<String> list = new ArrayList<String>();

    /**
     * Filled lazily by getMultimediaImageService and then reused.
     */
    private MultimediaImageService multimediaImageService;

    /**
     * Receives the result of loadResponse. The stream is null when the network fetch yields no
     * data or throws. The content type is non-null only when the data came from the UC cache.
     */
    private interface H5ImageInputListen {
        public void onImageInput(InputStream inputStream, String contentType);
    }

    /**
     * Maps the clicked position to an action. The rows are save, send, favorites, QR in the
     * wallet's main process; save, send, QR in the wallet outside it; and save, QR outside the
     * wallet. So the QR row sits at 3, 2 or 1 respectively, which is why positions 1 and 2 fall
     * through to dealWithQrClick in those setups.
     */
    private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (h5Page == null) {
                return;
            }
            // Clearing the task first means a QR scan that finishes after the choice no longer
            // rewrites the adapter.
            scanTask = null;
            // Position 1 is "send to contact" in the wallet; outside the wallet only save and the
            // optional QR row exist, so position 1 there is the QR row.
            if (which == 1) {
                if (H5Utils.isInWallet()) {
                    logResult.put("itemName", list.get(1));
                    h5Page.sendEvent(H5Plugin.CommonEvents.H5_LONG_CLICK, logResult);
                    sendShareMsg(imgUrl);
                } else {
                    dealWithQrClick();
                }
            }
            // Position 0 is always "save to phone" because getList adds it first in every branch.
            if (which == 0) {
                if (imgUrl.isEmpty()) {
                    H5Log.d(TAG, "imgUrl is empty");
                }
                logResult.put("itemName", list.get(0));
                h5Page.sendEvent(H5Plugin.CommonEvents.H5_LONG_CLICK, logResult);
                saveImage(imgUrl);
            }
            // Favorites are listed only in the main process, so outside it position 2 can only be
            // the QR row that ScanTask appended after save and send.
            if (which == 2) {
                if (!H5Utils.isMainProcess()) {
                    dealWithQrClick();
                    return;
                }
                logResult.put("itemName", list.get(2));
                h5Page.sendEvent(H5Plugin.CommonEvents.H5_LONG_CLICK, logResult);
                sendFavorites(imgUrl);
            }
            // Position 3 exists only in the main-process wallet list when a QR row was appended.
            if (which == 3) {
                dealWithQrClick();
            }
        }
    };

    /**
     * Shares the image silently through ShareService with a JPEG thumbnail attached. Nothing
     * happens when the service is missing or the URL is empty. The share itself is issued from the
     * displayer once the image service has a drawable; the download callback below does nothing.
     */
    private void sendShareMsg(String imageUrl) {
        if (!PatchProxy.proxy(new Object[]{imageUrl}, this, changeQuickRedirect, false, "sendShareMsg(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            ShareService shareService = (ShareService) NebulaBiz.getExtServiceByInterface(ShareService.class.getName());
            final HashMap<String, Object> extraInfo = new HashMap<>();
            if (shareService != null) {
                final ShareContent shareContent = new ShareContent();
                shareContent.setContentType("image");
                shareContent.setImgUrl(imageUrl);
                if (!TextUtils.isEmpty(imageUrl)) {
                    try {
                        // The displayer is where the share happens, so the thumbnail and share
                        // call run only if the image service delivers a drawable to it.
                        DisplayImageOptions options = new DisplayImageOptions.Builder().width(0).height(0).displayer(new APDisplayer() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void display(View view, Drawable drawable, String source) {
                                if (!PatchProxy.proxy(new Object[]{view, drawable, source}, this, changeQuickRedirect, false, "display(android.view.View,android.graphics.drawable.Drawable,java.lang.String)", new Class[]{View.class, Drawable.class, String.class}, Void.TYPE).isSupported) {
                                    if (drawable != null) {
                                        // Example: a 1080-pixel-wide image is scaled by 320/1080
                                        // in both directions before compression; images 320 pixels
                                        // wide or narrower are used as is.
                                        Bitmap scaleBitmap = H5LongClickOptionPlugin.scaleBitmap(((BitmapDrawable) drawable).getBitmap(), 320);
                                        // Starts at JPEG quality 80 and aims for at most 29000
                                        // bytes, so the thumbnail size stays bounded.
                                        byte[] bitmapData = H5LongClickOptionPlugin.getBitmapArray(scaleBitmap, 80, 29000);
                                        extraInfo.put("thumbData", bitmapData);
                                        extraInfo.put("useSocialCommonTheme", true);
                                        shareContent.setExtraInfo(extraInfo);
                                        H5Log.d(H5LongClickOptionPlugin.TAG, "send share:" + shareContent.toString());
                                        shareService.silentShare(shareContent, 1024, "20000067");
                                        return;
                                    }
                                    H5Log.d(H5LongClickOptionPlugin.TAG, "bitmap is null");
                                }
                            }
                        }).build();
                        H5Log.d(TAG, "start share with imageService.");
                        // All callback methods are empty, so a failed load produces neither a
                        // share nor any message; the result is seen only through the displayer
                        // above.
                        getMultimediaImageService().loadImage(imageUrl, null, options, (APImageDownLoadCallback) new APImageDownLoadCallback() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void onSucc(APImageDownloadRsp rsp) {
                            }

                            public void onError(APImageDownloadRsp rsp, Exception e) {
                            }

                            public void onProcess(String source, int progress) {
                            }
                        }, "NebulaImage");
                    } catch (Exception e) {
                        // Any exception from building the options or starting the load is only
                        // logged; no share is made.
                        H5Log.e(TAG, " " + e);
                    }
                }
            }
        }
    }

    /**
     * Looks up the image service on first use and caches it in the field. If the lookup returns
     * null, the field stays null and the lookup is repeated on the next call.
     */
    public MultimediaImageService getMultimediaImageService() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getMultimediaImageService()", new Class[0], MultimediaImageService.class);
        if (proxyResult.isSupported) {
            return (MultimediaImageService) proxyResult.result;
        }
        if (this.multimediaImageService == null) {
            this.multimediaImageService = (MultimediaImageService) NebulaBiz.findServiceByInterface(MultimediaImageService.class.getName());
        }
        return this.multimediaImageService;
    }

    /**
     * Shrinks a bitmap to maxWidth while keeping its aspect ratio; a null bitmap or one no wider
     * than maxWidth is returned unchanged.
     */
    private static Bitmap scaleBitmap(Bitmap input, int maxWidth) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{input, new Integer(maxWidth)}, null, changeQuickRedirect, true, "scaleBitmap(android.graphics.Bitmap,int)", new Class[]{Bitmap.class, Integer.TYPE}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        } else if (input != null && input.getWidth() > maxWidth) {
            Matrix matrix = new Matrix();
            // Example: width 640 and maxWidth 320 give m = 0.5, so a 640x480 bitmap becomes
            // 320x240; the same factor on both axes keeps the proportions.
            float m = ((float) maxWidth) / ((float) input.getWidth());
            matrix.postScale(m, m);
            input = Bitmap.createBitmap(input, 0, 0, input.getWidth(), input.getHeight(), matrix, false);
        }
        return input;
    }

    // Lowers the JPEG quality in steps of 5 until the data fits into dataSize.
    private static byte[] getBitmapArray(Bitmap input, int quality, int dataSize) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{input, new Integer(quality), new Integer(dataSize)}, null, changeQuickRedirect, true, "getBitmapArray(android.graphics.Bitmap,int,int)", new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE}, byte[].class);
        if (proxyResult.isSupported) {
            return (byte[]) proxyResult.result;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        input.compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] array = out.toByteArray();
        // Each call compresses the whole bitmap again at the lower quality. The recursion also
        // stops once quality - 5 would reach zero, so quality 5 is the last try and its bytes are
        // returned even if they exceed dataSize; from 80 that allows at most 16 compressions (80,
        // 75, ..., 5).
        if (array.length <= dataSize || quality - 5 <= 0) {
            return array;
        }
        return getBitmapArray(input, quality - 5, dataSize);
    }

    /**
     * Entry point for the actions registered in onPrepare. A target that is not an H5Page is
     * answered with INVALID_PARAM and false. Otherwise the event is stored and, for
     * h5PageLongClick, the option dialog opens with the event's imgUrl parameter. Any other action
     * returns true without doing anything.
     */
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext h5BridgeContext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event, h5BridgeContext}, this, changeQuickRedirect, false, "handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (!initH5Page(event)) {
            H5Log.e(TAG, "failed to init payment page info.");
            h5BridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
            return false;
        } else {
            // Stored before the dialog opens because a later QR click builds its page-load event
            // from this event's target.
            this.h5Event = event;
            String action = event.getAction();
            JSONObject params = event.getParam();
            if ("h5PageLongClick".equals(action)) {
                initDialog(H5Utils.getString(params, "imgUrl"));
            }
            return true;
        }
    }

    /**
     * Acts on the QR code found for the current image; nothing happens when no code was found.
     * http and https codes open as a page in the container, codes starting with "alipay" (which
     * includes "alipays") go to the scheme service, and anything else is only logged.
     */
    private void dealWithQrClick() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "dealWithQrClick()", new Class[0], Void.TYPE).isSupported && !TextUtils.isEmpty(this.scanQrCode)) {
            if (this.scanQrCode.startsWith("http://") || this.scanQrCode.startsWith("https://")) {
                loadPage(this.scanQrCode, this.h5Event);
            } else if (this.scanQrCode.startsWith("alipay")) {
                Uri uri = H5UrlHelper.parseUrl(this.scanQrCode);
                if (uri == null) {
                    H5Log.w(TAG, "load url intercepted for failed to parse url.");
                    return;
                }
                // The log shows whether goToSchemeService returned 0; the return value has no
                // other effect here.
                H5Log.d(TAG, "scheme service processed " + (NebulaBiz.goToSchemeService(uri) == 0) + " [url] " + uri);
            } else {
                H5Log.d(TAG, "not support url:" + this.scanQrCode);
            }
        }
    }

    private void loadPage(String url, H5Event event) {
        if (!PatchProxy.proxy(new Object[]{url, event}, this, changeQuickRedirect, false, "loadPage(java.lang.String,com.alipay.mobile.h5container.api.H5Event)", new Class[]{String.class, H5Event.class}, Void.TYPE).isSupported) {
            // Sends an h5PageLoadUrl event with the URL as its only parameter, aimed at the same
            // target as the given event, through the H5Service found by interface name.
            JSONObject loadParams = new JSONObject();
            loadParams.put("url", url);
            ((H5Service) NebulaBiz.findServiceByInterface(H5Service.class.getName())).sendEvent(buildEvent("h5PageLoadUrl", event, loadParams));
        }
    }

    /**
     * Posts a toast to the main thread because callers run on executor threads. The success text
     * is built from the save_image_to string with toastPath filled in; the failure text ignores
     * toastPath.
     */
    private void showMessage(final boolean result, final String toastPath) {
        if (!PatchProxy.proxy(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), toastPath}, this, changeQuickRedirect, false, "showMessage(boolean,java.lang.String)", new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            H5Utils.runOnMain(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    // The toast is skipped when activity is null, which is the case after
                    // onRelease, so a save finishing after the page is gone shows nothing.
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && H5LongClickOptionPlugin.this.activity != null) {
                        NebulaBiz.showToast(result ? NebulaBiz.getResources().getString(R.string.save_image_to, new Object[]{toastPath}) : NebulaBiz.getResources().getString(R.string.save_image_failed), 0, H5LongClickOptionPlugin.this.h5Page);
                    }
                }
            });
        }
    }

    /**
     * Runs the download and file write on the "URGENT" executor so the dialog click returns at
     * once; the result is reported through showMessage.
     */
    private void saveImage(String url) {
        if (!PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, "saveImage(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            H5Utils.getExecutor("URGENT").execute(new ImageSaveRunner(url));
        }
    }

    /**
     * Adds the image to favorites. The user and login ids come from the login provider and stay
     * empty strings when no provider is found. The image is fetched and decoded to learn its size,
     * and the favorites call is made on the main thread. Nothing is fetched or added when the
     * favorites service is missing or the URL is empty.
     */
    private void sendFavorites(String url) {
        if (!PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, "sendFavorites(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            String userId = "";
            String logId = "";
            H5LoginProvider provider = (H5LoginProvider) H5Utils.getProvider(H5LoginProvider.class.getName());
            if (provider != null) {
                userId = provider.getUserId();
                logId = provider.getLoginId();
            }
            final FavoriteService favoriteService = (FavoriteService) NebulaBiz.getExtServiceByInterface(FavoriteService.class.getName());
            if (favoriteService != null) {
                final FavoriteService.OnAddFavoriteCallback callback = new FavoriteService.OnAddFavoriteCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onAddFavoriteFail(FavoriteService.Info info) {
                        if (!PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, "onAddFavoriteFail(com.alipay.mobile.personalbase.service.FavoriteService$Info)", new Class[]{FavoriteService.Info.class}, Void.TYPE).isSupported) {
                            NebulaBiz.showToast(NebulaBiz.getResources().getString(R.string.add_favorites_failed), 0, H5LongClickOptionPlugin.this.h5Page);
                        }
                    }

                    public void onAddFavoriteSuccess(FavoriteService.Info info) {
                        if (!PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, "onAddFavoriteSuccess(com.alipay.mobile.personalbase.service.FavoriteService$Info)", new Class[]{FavoriteService.Info.class}, Void.TYPE).isSupported) {
                            NebulaBiz.showToast(NebulaBiz.getResources().getString(R.string.add_favorites_success), 0, H5LongClickOptionPlugin.this.h5Page);
                        }
                    }
                };
                final HashMap<String, String> map = new HashMap<>();
                // The MD5 of the URL is the "identify" value, so the same URL always yields the
                // same value.
                map.put("identify", H5SecurityUtil.getMD5(url));
                map.put("type", "IMAGE");
                map.put("i", url);
                map.put("uid", userId);
                map.put("logId", logId);
                map.put("gid", "");
                map.put("fromSource", "H5container");
                map.put("extra", "");
                // The map is filled before this check, but only a non-empty URL leads to a fetch;
                // "w" and "h" are added later, inside the image callback.
                if (!TextUtils.isEmpty(url)) {
                    H5Utils.getExecutor("URGENT").execute(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                H5LongClickOptionPlugin.this.loadResponse(url, new H5ImageInputListen() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    public void onImageInput(InputStream inputStream, String contentType) {
                                        if (!PatchProxy.proxy(new Object[]{inputStream, contentType}, this, changeQuickRedirect, false, "onImageInput(java.io.InputStream,java.lang.String)", new Class[]{InputStream.class, String.class}, Void.TYPE).isSupported && inputStream != null) {
                                            // If the data cannot be decoded, or no stream arrived,
                                            // the method returns before anything is added, so the
                                            // user sees no toast in that case.
                                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                            if (bitmap == null) {
                                                H5Log.w(H5LongClickOptionPlugin.TAG, "bitmap is null");
                                                return;
                                            }
                                            // A zero width or height is replaced by 280 for both
                                            // dimensions; otherwise the decoded pixel size is sent
                                            // as decimal strings, e.g. a 750x1334 image gives
                                            // "750" and "1334".
                                            if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                                                map.put("w", "280");
                                                map.put("h", "280");
                                            } else {
                                                map.put("w", bitmap.getWidth() + "");
                                                map.put("h", bitmap.getHeight() + "");
                                            }
                                            H5Log.d(H5LongClickOptionPlugin.TAG, "sendFavorites,identify:" + map.get("identify") + ";type:" + map.get("type") + ";i:" + map.get("i") + ";w:" + map.get("w") + ";h:" + map.get("h") + ";uid:" + map.get("uid") + ";logId:" + map.get("logId") + ";gid:" + map.get("gid") + ";fromSource:" + map.get("fromSource") + ";extra:" + map.get("extra"));
                                            // addToFavorite is called on the main thread with a
                                            // one-element list holding the map; the callback then
                                            // shows a success or failure toast.
                                            H5Utils.runOnMain(new Runnable() {
                                                public static ChangeQuickRedirect changeQuickRedirect;

                                                public void run() {
                                                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                                        List listCollect = new ArrayList<>();
                                                        listCollect.add(map);
                                                        if (favoriteService != null) {
                                                            favoriteService.addToFavorite(callback, listCollect);
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Opens the options dialog for the image. It stores the URL, rebuilds the labels and fills a
     * fresh adapter. It then creates a ScanTask bound to that adapter before starting the
     * background QR scan, so the scan callback finds the task already set.
     */
    private void initDialog(String imgUrl) {
        if (!PatchProxy.proxy(new Object[]{imgUrl}, this, changeQuickRedirect, false, "initDialog(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            this.imgUrl = imgUrl;
            getList();
            AlertDialogAdapter adapter = new AlertDialogAdapter(this.activity);
            int i = 0;
            while (i < this.list.size()) {
                adapter.addData(this.list.get(i));
                i++;
            }
            // A new task replaces any earlier one, so a scan still running for a previous dialog
            // updates this dialog's adapter if it finishes while this dialog is open.
            this.scanTask = new ScanTask(adapter);
            // The image fetch and QR decode run on the "URGENT" executor so the dialog can be
            // shown right away; the result reaches the UI only through runOnMain below.
            H5Utils.getExecutor("URGENT").execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        H5LongClickOptionPlugin.this.loadResponse(H5LongClickOptionPlugin.this.imgUrl, new H5ImageInputListen() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void onImageInput(InputStream inputStream, String contentType) {
                                if (!PatchProxy.proxy(new Object[]{inputStream, contentType}, this, changeQuickRedirect, false, "onImageInput(java.io.InputStream,java.lang.String)", new Class[]{InputStream.class, String.class}, Void.TYPE).isSupported && inputStream != null) {
                                    try {
                                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                        ScanService scanService = (ScanService) NebulaBiz.findServiceByInterface(ScanService.class.getName());
                                        String qr = "";
                                        if (scanService != null) {
                                            // Without a scan service, qr stays empty and no QR row
                                            // is ever added. Decoding or scanning errors are
                                            // caught and logged by the catch below.
                                            qr = scanService.syncScanBitmapFromBitmap(bitmap);
                                        }
                                        H5Log.d(H5LongClickOptionPlugin.TAG, "detect QR code result " + qr);
                                        if (!TextUtils.isEmpty(qr)) {
                                            final String code = qr;
                                            H5Utils.runOnMain(new Runnable() {
                                                public static ChangeQuickRedirect changeQuickRedirect;

                                                public void run() {
                                                    // Checked on the main thread, so a click, cancel or
                                                    // onRelease that cleared scanTask first makes the
                                                    // late result a no-op.
                                                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && H5LongClickOptionPlugin.this.scanTask != null) {
                                                        H5LongClickOptionPlugin.this.scanTask.setQrCode(code);
                                                        H5LongClickOptionPlugin.this.scanTask.run();
                                                    }
                                                }
                                            });
                                        }
                                    } catch (Throwable throwable) {
                                        H5Log.e(H5LongClickOptionPlugin.TAG, throwable);
                                    }
                                }
                            }
                        });
                    }
                }
            });
            // The click listener and the cancel listener both set scanTask to null, so a dialog
            // that was answered or dismissed never changes afterwards.
            AlertDialog alert = new AlertDialog.Builder(this.activity).setAdapter(adapter, this.dialogListener).setOnCancelListener(new DialogInterface.OnCancelListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onCancel(DialogInterface dialog) {
                    if (!PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, "onCancel(android.content.DialogInterface)", new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                        H5LongClickOptionPlugin.this.scanTask = null;
                    }
                }
            }).create();
            // A tap outside the dialog cancels it and so runs the cancel listener.
            alert.setCanceledOnTouchOutside(true);
            alert.show();
        }
    }

    /**
     * Records the event's page and, when the page's context is an Activity, that activity. It
     * returns false only when the target is not an H5Page. If the context is not an Activity, the
     * previous value of activity is kept.
     */
    private boolean initH5Page(H5Event event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, "initH5Page(com.alipay.mobile.h5container.api.H5Event)", new Class[]{H5Event.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (!(event.getTarget() instanceof H5Page)) {
            H5Log.w(TAG, "target not page.");
            return false;
        }
        this.h5Page = (H5Page) event.getTarget();
        // The page context is a wrapper; its inner context is the one checked for being an
        // Activity.
        Context context = this.h5Page.getContext().getContext();
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        return true;
    }

    /**
     * Builds a child event that reuses the parent's target with the given action and parameters.
     * It returns null for an empty action; parentEvent must be non-null otherwise.
     */
    private H5Event buildEvent(String action, H5Event parentEvent, JSONObject params) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{action, parentEvent, params}, this, changeQuickRedirect, false, "buildEvent(java.lang.String,com.alipay.mobile.h5container.api.H5Event,com.alibaba.fastjson.JSONObject)", new Class[]{String.class, H5Event.class, JSONObject.class}, H5Event.class);
        if (proxyResult.isSupported) {
            return (H5Event) proxyResult.result;
        } else if (TextUtils.isEmpty(action)) {
            return null;
        } else {
            H5Event event = new H5Event.Builder().action(action).target(parentEvent.getTarget()).param(params).build();
            return event;
        }
    }

    /**
     * Finds the bytes of an image URL and passes them to the listener. It tries the UC cache (only
     * when a UC service exists and H5Flag.ucReady is set), then the page session's offline
     * package, then the network. The first source that answers wins, and only the network path
     * reports a null stream on failure.
     */
    private void loadResponse(String url, H5ImageInputListen listen) {
        WebResourceResponse response;
        if (!PatchProxy.proxy(new Object[]{url, listen}, this, changeQuickRedirect, false, "loadResponse(java.lang.String,com.alipay.mobile.nebulabiz.H5LongClickOptionPlugin$H5ImageInputListen)", new Class[]{String.class, H5ImageInputListen.class}, Void.TYPE).isSupported) {
            UcService ucService = H5ServiceUtils.getUcService();
            // Until UC is ready the cache is skipped, which sends the lookup to the package and
            // network paths.
            if (ucService == null || !H5Flag.ucReady) {
                response = null;
            } else {
                response = ucService.getResponse(url);
            }
            if (response != null && response.getData() != null) {
                H5Log.d(TAG, "load response from uc cache");
                listen.onImageInput(response.getData(), response.getMimeType());
            } else {
                // The package lookup needs a live page with a session; after onRelease h5Page is
                // null, so the fetch goes straight to the network.
                if (this.h5Page != null && this.h5Page.getSession() != null) {
                    H5ContentProvider webProvider = this.h5Page.getSession().getWebProvider();
                    if (webProvider != null) {
                        WebResourceResponse content = webProvider.getContent(url);
                        if (content != null) {
                            H5Log.d(TAG, "get from H5pkg " + url);
                            listen.onImageInput(content.getData(), null);
                            return;
                        }
                    }
                }
                try {
                    H5Log.d(TAG, "load response from net");
                    // The listener is called with whatever getImageData passes back; a null array
                    // becomes a null stream, which callers treat as failure.
                    NebulaBiz.getImageData(url, new H5ImageByteListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onImageByte(byte[] data) {
                            if (!PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "onImageByte(byte[])", new Class[]{byte[].class}, Void.TYPE).isSupported) {
                                if (data == null) {
                                    listen.onImageInput(null, null);
                                } else {
                                    listen.onImageInput(new ByteArrayInputStream(data), null);
                                }
                            }
                        }
                    });
                } catch (Throwable throwable) {
                    // A synchronous failure to start the download still calls the listener with
                    // null, so a save reports failure instead of staying silent.
                    H5Log.e(TAG, "load response exception", throwable);
                    listen.onImageInput(null, null);
                }
            }
        }
    }

    /**
     * Rebuilds the shared label list from scratch. Outside the wallet it holds only "save to
     * phone". In the wallet it holds save and send, plus favorites in the main process only.
     * ScanTask calls this again before appending the QR row, so the row is never added twice.
     */
    private void getList() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getList()", new Class[0], Void.TYPE).isSupported) {
            this.list.clear();
            if (H5Utils.isInWallet()) {
                String str1 = NebulaBiz.getResources().getString(R.string.save_to_phone);
                String str2 = NebulaBiz.getResources().getString(R.string.send_to_contact);
                String str3 = NebulaBiz.getResources().getString(R.string.send_to_favorites);
                this.list.add(str1);
                this.list.add(str2);
                if (H5Utils.isMainProcess()) {
                    this.list.add(str3);
                }
            } else {
                this.list.add(NebulaBiz.getResources().getString(R.string.save_to_phone));
            }
        }
    }

    /**
     * Returns false for every event, so this plugin never stops other handlers from seeing an
     * event.
     */
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        return false;
    }

    /**
     * Registers only h5PageLongClick, so handleEvent is called for no other action.
     */
    @Override
    public void onPrepare(H5EventFilter filter) {
        if (!PatchProxy.proxy(new Object[]{filter}, this, changeQuickRedirect, false, "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class}, Void.TYPE).isSupported) {
            filter.addAction("h5PageLongClick");
        }
    }

    /**
     * Clearing these fields turns later callbacks into no-ops: showMessage checks activity, and
     * the scan result checks scanTask.
     */
    @Override
    public void onRelease() {
        this.h5Page = null;
        this.activity = null;
        this.scanTask = null;
    }

    /**
     * Downloads one image through loadResponse and writes it to a new file under the external
     * DCIM/Alipay folder. When done, it triggers a media scan and shows a toast with the folder
     * path. Any failure shows the failure toast instead.
     */
    class ImageSaveRunner implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        String filePath;
        String toastPath;
        String url;

        public ImageSaveRunner(String url) {
            this.url = url;
        }

        public void run() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                H5LongClickOptionPlugin.this.loadResponse(this.url, new H5ImageInputListen() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onImageInput(InputStream inputStream, String contentType) {
                        if (!PatchProxy.proxy(new Object[]{inputStream, contentType}, this, changeQuickRedirect, false, "onImageInput(java.io.InputStream,java.lang.String)", new Class[]{InputStream.class, String.class}, Void.TYPE).isSupported) {
                            if (inputStream == null) {
                                H5LongClickOptionPlugin.this.showMessage(false, null);
                                return;
                            }
                            String imageType = "";
                            if (H5Utils.isImage(ImageSaveRunner.this.url)) {
                                imageType = H5FileUtil.getExtension(ImageSaveRunner.this.url);
                            } else if (!TextUtils.isEmpty(contentType)) {
                                String[] split = contentType.split("\\/");
                                if (split == null || split.length < 2) {
                                    imageType = "";
                                } else if (TextUtils.equals("*", split[1])) {
                                    imageType = "";
                                } else {
                                    imageType = split[1];
                                }
                            }
                            // Falls back to "jpg" when neither the URL nor the content type named
                            // a usable extension, e.g. for package or network data, whose content
                            // type is null.
                            if (TextUtils.isEmpty(imageType)) {
                                imageType = "jpg";
                            }
                            ImageSaveRunner.this.toastPath = Environment.getExternalStorageDirectory() + "/DCIM/Alipay/";
                            // The file name is the current time in milliseconds plus the
                            // extension, e.g. "<externalDir>/DCIM/Alipay/<millis>.png". Two saves
                            // started in the same millisecond would produce the same path.
                            ImageSaveRunner.this.filePath = ImageSaveRunner.this.toastPath + System.currentTimeMillis() + "." + imageType;
                            // If the file cannot be created, a failure toast is shown and the
                            // stream is left for the caller.
                            if (!H5FileUtil.create(ImageSaveRunner.this.filePath)) {
                                H5Log.w(H5LongClickOptionPlugin.TAG, "failed to create file " + ImageSaveRunner.this.filePath);
                                H5LongClickOptionPlugin.this.showMessage(false, ImageSaveRunner.this.filePath);
                                return;
                            }
                            File saveFile = new File(ImageSaveRunner.this.filePath);
                            FileOutputStream os = null;
                            try {
                                os = new FileOutputStream(saveFile);
                                byte[] array = new byte[1024];
                                while (true) {
                                    // Copies in 1024-byte chunks; a read returning 0 or -1 ends
                                    // the copy and leads to the success path.
                                    int b = inputStream.read(array);
                                    if (b > 0) {
                                        os.write(array, 0, b);
                                    } else {
                                        os.flush();
                                        inputStream.close();
                                        os.close();
                                        MediaScannerConnection.scanFile(NebulaBiz.getContext(), new String[]{ImageSaveRunner.this.filePath}, new String[]{"image/*"}, null);
                                        H5LongClickOptionPlugin.this.showMessage(true, ImageSaveRunner.this.toastPath);
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                H5Log.e(H5LongClickOptionPlugin.TAG, e);
                                H5LongClickOptionPlugin.this.showMessage(false, null);
                            } finally {
                                H5IOUtils.closeQuietly(os);
                                H5IOUtils.closeQuietly(inputStream);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Applies a QR code found by the background scan to the open dialog, on the main thread. It
     * stores the code in scanQrCode, rebuilds the labels, and appends the QR row only for
     * supported schemes. It then refills the adapter so the visible list grows by that row.
     */
    private class ScanTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private AlertDialogAdapter alertDialogAdapter;
        public String qrCode;

        public ScanTask(AlertDialogAdapter alertDialogAdapter) {
            this.alertDialogAdapter = alertDialogAdapter;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }

        public void run() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                this.alertDialogAdapter.clear();
                H5LongClickOptionPlugin.this.scanQrCode = this.qrCode;
                H5LongClickOptionPlugin.this.getList();
                if (!TextUtils.isEmpty(H5LongClickOptionPlugin.this.scanQrCode) && (H5LongClickOptionPlugin.this.scanQrCode.startsWith("http://") || H5LongClickOptionPlugin.this.scanQrCode.startsWith("https://") || H5LongClickOptionPlugin.this.scanQrCode.startsWith("alipay") || H5LongClickOptionPlugin.this.scanQrCode.startsWith("alipays"))) {
                    H5LongClickOptionPlugin.this.list.add(NebulaBiz.getResources().getString(R.string.dec_qrcode));
                }
                this.alertDialogAdapter.clear();
                for (int i = 0; i < H5LongClickOptionPlugin.this.list.size(); i++) {
                    this.alertDialogAdapter.addData(H5LongClickOptionPlugin.this.list.get(i));
                }
                // Notifying the adapter makes the already shown dialog redraw with the new row;
                // without it the list would keep its old count.
                this.alertDialogAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Dialog list adapter over plain label strings. Each row is a view built in code rather than
     * inflated, and its text view is found again by a resource id looked up by name.
     */
    private class AlertDialogAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        private List<String> datas = null;
        private int itemViewId;

        public AlertDialogAdapter(Context context) {
            this.context = context;
            this.datas = new ArrayList();
            // getIdentifier returns 0 when no such id exists in the package, in which case the
            // rows' text views get id 0.
            this.itemViewId = NebulaBiz.getResources().getIdentifier("my_longclickdialog_itemtxt", "id", "com.alipay.mobile.nebulabiz");
        }

        public void addData(String data) {
            if (!PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "addData(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
                this.datas.add(data);
            }
        }

        public void clear() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "clear()", new Class[0], Void.TYPE).isSupported) {
                this.datas.clear();
            }
        }

        public int getCount() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getCount()", new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
            return this.datas.size();
        }

        public Object getItem(int position) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "getItem(int)", new Class[]{Integer.TYPE}, Object.class);
            if (proxyResult.isSupported) {
                return proxyResult.result;
            }
            return this.datas.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "getView(int,android.view.View,android.view.ViewGroup)", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
            // A new row is built only when no view is offered for reuse; a reused row already
            // holds the text view, which is found by the same id.
            if (convertView == null) {
                RelativeLayout frame = new RelativeLayout(this.context);
                // -1 is MATCH_PARENT, so each row spans the list width at a fixed 45 dp height.
                frame.setLayoutParams(new AbsListView.LayoutParams(-1, H5Utils.dip2px(this.context, 45)));
                frame.setBackgroundDrawable(NebulaBiz.getResources().getDrawable(R.drawable.list_dialog_item_bg));
                TextView itemText = new TextView(this.context);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                // Rule 15 with value -1 is CENTER_VERTICAL set to true, so the wrap-content text
                // view (-2, -2) is centred vertically 24 dp from the left edge.
                layoutParams.addRule(15, -1);
                layoutParams.setMargins(H5Utils.dip2px(this.context, 24), 0, 0, 0);
                itemText.setLayoutParams(layoutParams);
                itemText.setTextColor(Color.parseColor("#333333"));
                itemText.setTextSize(15.0f);
                itemText.setId(this.itemViewId);
                frame.addView(itemText);
                convertView = frame;
            }
            ((TextView) convertView.findViewById(this.itemViewId)).setText((String) getItem(position));
            return convertView;
        }
    }
}
