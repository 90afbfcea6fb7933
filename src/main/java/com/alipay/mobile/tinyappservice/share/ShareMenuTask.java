/*
 * Builds and shows the share dialog; startShareDialog posts this task to the main thread with
 * H5Utils.runOnMain. Results go back to the mini program through TinyAppShareUtils.onShareResult,
 * which answers bridgeContext and raises the H5 share result event; a cancel answers with an error
 * instead. The dialog's token, snapshot, background image and card hooks each delegate to a
 * TinyAppShareUtils helper. Several of those helpers reuse the stored H5Event for bridge actions
 * and set its action and params before each send.
 */
package com.alipay.mobile.tinyappservice.share;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.framework.service.common.share.CommonShareActionListener;
import com.alipay.mobile.framework.service.common.share.CommonShareService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.tinyappcommon.utils.Callback;

import java.util.ArrayList;

public final class ShareMenuTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    final Context context;
    /**
     * Menu items in display order; the positions the dialog reports index into this list.
     */
    final ArrayList menuList;
    /**
     * The request's extra object. It already holds appName, appIconUrl, shareTemplateType and,
     * when no bgImgUrl was given, bgImgFile. The token hooks read their share content from it.
     */
    final JSONObject params;
    final H5Page page;
    /**
     * The cancel listener skips sending when this is null.
     */
    final H5BridgeContext bridgeContext;
    final String bizType;
    final CommonShareService shareService;
    final H5Event event;

    ShareMenuTask(Context context, ArrayList arrayList, JSONObject shareParamsNormal, H5Page h5Page, H5BridgeContext h5BridgeContext, String str, CommonShareService commonShareService, H5Event h5Event) {
        this.context = context;
        this.menuList = arrayList;
        this.params = shareParamsNormal;
        this.page = h5Page;
        this.bridgeContext = h5BridgeContext;
        this.bizType = str;
        this.shareService = commonShareService;
        this.event = h5Event;
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            // The dialog and the token hooks hold the same params reference that this task was
            // given.
            ShareDialog2 shareDialog = new ShareDialog2(this.context, this.menuList);
            shareDialog.params = this.params;
            shareDialog.channelListener = new ShareDialog2.ChannelListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void onChannelSelected(int position) {
                    // Positions outside the menu list are ignored. The item's numeric type is
                    // mapped to a channel name through channelByType; for example, 1024 maps to
                    // ALPContact, which is in allChannelNames, so a success result is reported for
                    // that channel as soon as it is selected.
                    if (!PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, patchRedirect, false, "onItemClick(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported && (position >= 0 && position < ShareMenuTask.this.menuList.size())) {
                        int shareType = ((PopMenuItem) ShareMenuTask.this.menuList.get(position)).getType();
                        H5Log.d("TinyAppShareUtils", "onclick : shareType = " + shareType);
                        // Example: type 32 maps to CopyLink, which is not in allChannelNames, so
                        // only an error is logged. An unmapped type gives null, which also fails
                        // the contains check.
                        String shareName = TinyAppShareUtils.channelByType.get(Integer.valueOf(shareType));
                        H5Log.d("TinyAppShareUtils", " shareType:" + shareType + " shareName:" + shareName);
                        if (TinyAppShareUtils.allChannelNames.contains(shareName)) {
                            H5Log.d("TinyAppShareUtils", "onItemClick callback onlySelectChannel");
                            TinyAppShareUtils.onShareResult(ShareMenuTask.this.page, shareName, true, ShareMenuTask.this.bridgeContext, ShareMenuTask.this.bizType);
                        } else {
                            H5Log.e("TinyAppShareUtils", "share error");
                        }
                    }
                }
            };
            // Registered on the share service rather than on the dialog. Completion reports
            // success and an exception reports failure for the channel mapped from shareType; the
            // exception object itself is not forwarded.
            this.shareService.setShareActionListener(new CommonShareActionListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void onComplete(int shareType) {
                    if (!PatchProxy.proxy(new Object[]{Integer.valueOf(shareType)}, this, patchRedirect, false, "onComplete(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                        // A type missing from channelByType yields null here, and onShareResult
                        // then only logs a warning.
                        TinyAppShareUtils.onShareResult(ShareMenuTask.this.page, TinyAppShareUtils.channelByType.get(Integer.valueOf(shareType)), true, ShareMenuTask.this.bridgeContext, ShareMenuTask.this.bizType);
                        H5Log.d("TinyAppShareUtils", "startShareService  shareType:" + shareType);
                    }
                }

                @Override
                public final void onException(int shareType, ShareException exception) {
                    if (!PatchProxy.proxy(new Object[]{Integer.valueOf(shareType), exception}, this, patchRedirect, false, "onException(int,com.alipay.mobile.common.share.ShareException)", new Class[]{Integer.TYPE, ShareException.class}, Void.TYPE).isSupported) {
                        TinyAppShareUtils.onShareResult(ShareMenuTask.this.page, TinyAppShareUtils.channelByType.get(Integer.valueOf(shareType)), false, ShareMenuTask.this.bridgeContext, ShareMenuTask.this.bizType);
                        H5Log.d("TinyAppShareUtils", "startShareService  shareType:" + shareType);
                    }
                }
            });
            // Cancelling the dialog answers the original bridge call with error 11 and a cancel
            // message instead of a share result.
            shareDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void onCancel(DialogInterface dialog) {
                    if (!PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, "onCancel(android.content.DialogInterface)", new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                        H5Log.d("TinyAppShareUtils", "setOnCancelListener");
                        if (ShareMenuTask.this.bridgeContext != null) {
                            JSONObject errorObj = new JSONObject();
                            errorObj.put("error", Integer.valueOf(11));
                            errorObj.put("errorMessage", "取消操作");
                            ShareMenuTask.this.bridgeContext.sendBridgeResult(errorObj);
                        }
                    }
                }
            });
            // Both token hooks pass the dialog's channel and the shared params to the silent token
            // helpers. The image variant sends a bridge event; the text variant builds the same
            // payload without a template and hands it to ShareTokenTask.
            shareDialog.tokenService = new ShareDialog2.ShareTokenService2() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void requestShareImage(int shareType, String channel, Callback<JSONObject> cb) {
                    if (!PatchProxy.proxy(new Object[]{Integer.valueOf(shareType), channel, cb}, this, patchRedirect, false, "onShareTokenImage(int,java.lang.String,com.alipay.mobile.tinyappcommon.utils.Callback)", new Class[]{Integer.TYPE, String.class, Callback.class}, Void.TYPE).isSupported) {
                        TinyAppShareUtils.doShareTokenImageSilent(ShareMenuTask.this.event, channel, ShareMenuTask.this.params, cb);
                    }
                }

                @Override
                public final void requestShareText(int shareType, String channel, Callback<JSONObject> cb) {
                    if (!PatchProxy.proxy(new Object[]{Integer.valueOf(shareType), channel, cb}, this, patchRedirect, false, "onShareTokenText(int,java.lang.String,com.alipay.mobile.tinyappcommon.utils.Callback)", new Class[]{Integer.TYPE, String.class, Callback.class}, Void.TYPE).isSupported) {
                        TinyAppShareUtils.doShareTokenTextSilent(ShareMenuTask.this.event, channel, ShareMenuTask.this.params, cb);
                    }
                }
            };
            // doSnapshot composes the snapshot on this thread, then the image is saved and
            // uploaded on a background executor. The callback gets the uploaded public URL or an
            // empty string.
            shareDialog.snapshotCapturer = new ShareDialog2.SnapshotCapturer() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void captureSnapshot(View contentView, Bitmap bitmap, Matrix matrix, Callback<String> cb) {
                    if (!PatchProxy.proxy(new Object[]{contentView, bitmap, matrix, cb}, this, patchRedirect, false, "onRequestSnapshot(android.view.View,android.graphics.Bitmap,android.graphics.Matrix,com.alipay.mobile.tinyappcommon.utils.Callback)", new Class[]{View.class, Bitmap.class, Matrix.class, Callback.class}, Void.TYPE).isSupported) {
                        TinyAppShareUtils.doSnapshot(ShareMenuTask.this.event, contentView, bitmap, matrix, cb);
                    }
                }
            };
            // Uploads a local image file through the uploadImage bridge action; the callback gets
            // its public URL or an empty string.
            shareDialog.bgImageLoader = new ShareDialog2.BgImageLoader() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void loadBgImage(String filePath, Callback<String> callback) {
                    if (!PatchProxy.proxy(new Object[]{filePath, callback}, this, patchRedirect, false, "onUploadImage(java.lang.String,com.alipay.mobile.tinyappcommon.utils.Callback)", new Class[]{String.class, Callback.class}, Void.TYPE).isSupported) {
                        TinyAppShareUtils.uploadImage(ShareMenuTask.this.event, filePath, callback);
                    }
                }
            };
            // Produces a QR code image URL for url and adds the icon as a logo when iconUrl is
            // non-empty. The callback gets that URL or an empty string.
            shareDialog.cardLoader = new ShareDialog2.CardTemplateLoader() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void loadCardTemplate(String url, String iconUrl, Callback<String> cb) {
                    if (!PatchProxy.proxy(new Object[]{url, iconUrl, cb}, this, patchRedirect, false, "onMakeQRCode(java.lang.String,java.lang.String,com.alipay.mobile.tinyappcommon.utils.Callback)", new Class[]{String.class, String.class, Callback.class}, Void.TYPE).isSupported) {
                        TinyAppShareUtils.makeQRCode(ShareMenuTask.this.event, url, iconUrl, cb);
                    }
                }
            };
            shareDialog.show();
        }
    }
}
