/*
 * Builds share settings for a shop after a comment is published and opens the share panel. The
 * constructor reads the shop fields from the response and fills shareConfigs, a map from integer
 * channel codes to ShareConfig, with URL, shop-card and deep-link entries; when the response has
 * no shop info, the map stays empty. run shows a progress dialog. If shareUrl is empty, run first
 * calls refreshUrlShareConfigs on a pool thread and then posts showShareDialog to the UI thread;
 * otherwise it posts the dialog right away. showShareDialog hands the map and a default config to
 * O2OShare and hides the progress dialog. onDestroy clears the activity and the map, so later run
 * calls do nothing.
 */
package com.alipay.android.phone.o2o.comment.publish.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.mobilecsa.common.service.rpc.model.merchant.MerchantShopInfo;
import com.alipay.mobilecsa.common.service.rpc.response.comment.CommentSuccessResponse;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;
import com.lorrezo.android.o2oadapter.api.share.IShare.ActionCallback;
import com.lorrezo.android.o2oadapter.api.share.IShare.ShareConfig;
import com.lorrezo.android.o2oadapter.api.share.O2OShare;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;

public class ShareHelper {
    /**
     * The constructor casts its Activity argument to this type, so passing any other activity type
     * throws ClassCastException.
     */
    private O2oBaseActivity activity;
    /**
     * Keys are the channel codes handed to O2OShare; refreshUrlShareConfigs may store null values
     * for codes 4 and 2.
     */
    HashMap<Integer, ShareConfig> shareConfigs = new HashMap<>();
    /**
     * Decides which branch run takes, and whether the default config and the type-based configs
     * get a url.
     */
    String shareUrl;
    String shopId;
    private String shopName;
    private String shopAddress;
    private String shopCoverUrl;
    private String shopStar;
    private String shareTitle;

    public ShareHelper(CommentSuccessResponse response, Activity activity) {
        this.activity = (O2oBaseActivity) activity;
        MerchantShopInfo info = response.merchantShopInfo;
        if (info != null) {
            this.shopId = info.shopId;
            this.shopName = info.shopName;
            this.shopAddress = info.address;
            this.shopCoverUrl = info.coverUrl;
            this.shopStar = info.star;
            this.shareTitle = String.format(this.activity.getString(R.string.my_comment_to_share), new Object[]{this.shopName});
            // Codes 512 and 8 get two separate but identical configs, each built from the fields
            // assigned above, so shareTitle and shopCoverUrl must be set before this call.
            this.shareConfigs.put(512, buildUrlShareConfig());
            this.shareConfigs.put(8, buildUrlShareConfig());
            ShareConfig minAppConfig = new ShareConfig();
            minAppConfig.title = this.shareTitle;
            minAppConfig.contentType = "url";
            minAppConfig.imgUrl = this.shopCoverUrl;
            // The deep link carries only shopId, and the same format string is reused for the card
            // and for the 4096, 8192 and 32 configs.
            minAppConfig.url = String.format("alipays://platformapi/startapp?appId=20000238&target=merchant&shopId=%s", new Object[]{this.shopId});
            this.shareConfigs.put(Integer.valueOf(2048), minAppConfig);
            ShareConfig cardConfig = new ShareConfig();
            cardConfig.title = this.shareTitle;
            cardConfig.content = this.shareTitle;
            cardConfig.imgUrl = this.shopCoverUrl;
            // A new ShareConfig may come without an extraInfo map, so one is created before the
            // star and address are stored.
            if (cardConfig.extraInfo == null) {
                cardConfig.extraInfo = new HashMap<>();
            }
            cardConfig.extraInfo.put("starValue", this.shopStar);
            cardConfig.extraInfo.put("address", this.shopAddress);
            cardConfig.contentType = "shopInfo";
            cardConfig.url = String.format("alipays://platformapi/startapp?appId=20000238&target=merchant&shopId=%s", new Object[]{this.shopId});
            this.shareConfigs.put(Integer.valueOf(1024), cardConfig);
            // For 4096 the cover is loaded as PNG bytes in the background; 8192 and 32 use the
            // cover URL directly.
            this.shareConfigs.put(4096, buildShareConfigByType(4096));
            this.shareConfigs.put(Integer.valueOf(8192), buildShareConfigByType(8192));
            this.shareConfigs.put(32, buildShareConfigByType(32));
        }
    }

    private ShareConfig buildUrlShareConfig() {
        ShareConfig config = new ShareConfig();
        config.content = this.shareTitle;
        config.contentType = "url";
        config.imgUrl = this.shopCoverUrl;
        config.url = this.shareUrl;
        if (config.extraInfo == null) {
            config.extraInfo = new HashMap<>();
        }
        config.extraInfo.put("bizType", "LORREZO_COMMON");
        // preContent is the title, then the copy_to_share string, then one space; endContent is
        // left empty.
        config.extraInfo.put("preContent", this.shareTitle + this.activity.getString(R.string.copy_to_share) + " ");
        config.extraInfo.put("endContent", "");
        config.extraInfo.put("btn2A", String.format("alipays://platformapi/startapp?appId=20000238&target=merchant&shopId=%s", new Object[]{this.shopId}));
        return config;
    }

    /**
     * Sets content to the title. For types 4 and 4096 it starts an asynchronous 720x720 load of
     * the cover into a throwaway ImageView and fills config.image only when the displayer receives
     * a bitmap, so image can still be null when the config is returned; other types get imgUrl
     * instead. The url then depends on the type: 4096 gets the deep link, 8192 gets the deep link
     * plus a title, 32 gets a web address wrapping the encoded deep link, and any other type gets
     * shareUrl.
     */
    private ShareConfig buildShareConfigByType(final int shareType) {
        final ShareConfig config = new ShareConfig();
        config.content = this.shareTitle;
        if (shareType == 4 || shareType == 4096) {
            APImageLoadRequest apImageLoadRequest = new APImageLoadRequest();
            apImageLoadRequest.imageView = new ImageView(this.activity);
            apImageLoadRequest.path = this.shopCoverUrl;
            apImageLoadRequest.width = 720;
            apImageLoadRequest.height = 720;
            apImageLoadRequest.defaultDrawable = null;
            // the loaded cover image is attached to the config as png data
            apImageLoadRequest.displayer = new APDisplayer() {
                @Override
                public void display(View view, Drawable drawable, String source) {
                    if (drawable instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        if (bitmap != null) {
                            config.image = ShareHelper.bitmapToPngBytes(bitmap);
                        }
                    }
                }
            };
            // If the multimedia service lookup returns null, the call throws NullPointerException,
            // which is logged here, and config.image stays unset.
            try {
                ((MultimediaImageService) AlipayUtils.getExtServiceByInterface(MultimediaImageService.class)).loadImage(apImageLoadRequest, "O2O_common");
            } catch (Exception e) {
                O2OLog.getInstance().error("StackTrace", e);
            }
        } else {
            config.imgUrl = this.shopCoverUrl;
        }
        config.contentType = "url";
        if (shareType == 4096) {
            config.url = String.format("alipays://platformapi/startapp?appId=20000238&target=merchant&shopId=%s", new Object[]{this.shopId});
        } else if (shareType == 8192) {
            config.title = this.shareTitle;
            config.url = String.format("alipays://platformapi/startapp?appId=20000238&target=merchant&shopId=%s", new Object[]{this.shopId});
        } else if (shareType == 32) {
            // The single-argument URLEncoder.encode uses the platform default charset; for
            // example, ':' becomes %3A, '&' becomes %26 and '=' becomes %3D, so the deep link
            // survives as one query value.
            config.url = "https://d.alipay.com/i/index.htm?iframeSrc=" + URLEncoder.encode(String.format("alipays://platformapi/startapp?appId=20000238&target=merchant&shopId=%s", new Object[]{this.shopId}));
        } else {
            config.url = this.shareUrl;
        }
        return config;
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. The bytes are returned even if
     * close fails, and an Exception during compression returns null. Any other Throwable is
     * rethrown after the stream is closed. Closing a ByteArrayOutputStream does nothing, so those
     * IOException branches only log.
     */
    private static byte[] bitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = null;
        try {
            outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            byte[] toByteArray = outputStream.toByteArray();
            try {
                outputStream.close();
                return toByteArray;
            } catch (IOException e) {
                O2OLog.getInstance().error("StackTrace", e);
                return toByteArray;
            }
        } catch (Exception e2) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                    return null;
                } catch (IOException e3) {
                    O2OLog.getInstance().error("StackTrace", e3);
                    return null;
                }
            }
            return null;
        } catch (Throwable th) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e4) {
                    O2OLog.getInstance().error("StackTrace", e4);
                }
            }
            throw th;
        }
    }

    /**
     * The default config gets a url only when shareUrl is non-empty. The ActionCallback passes
     * each chosen action back to O2OShare while the activity is still set, and ignores onCallback.
     * The progress dialog from run is dismissed as soon as share returns, not after the user picks
     * a channel.
     */
    private void showShareDialog(View view) {
        if (this.activity != null) {
            O2OShare instance = O2OShare.getInstance();
            String shareText = this.activity.getResources().getString(R.string.share);
            ShareConfig defaultConfig = new ShareConfig();
            defaultConfig.title = this.shareTitle;
            defaultConfig.imgUrl = this.shopCoverUrl;
            if (!TextUtils.isEmpty(this.shareUrl)) {
                defaultConfig.url = this.shareUrl;
            }
            instance.share(this.activity, view, shareText, this.shareConfigs, defaultConfig, "O2O_merchant", null, new ActionCallback() {
                public void onAction(int action, String bizCode, String actionData) {
                    if (ShareHelper.this.activity != null) {
                        O2OShare.getInstance().share(ShareHelper.this.activity, action, bizCode, actionData);
                    }
                }

                public void onCallback(Bundle bundle) {
                }
            });
            this.activity.dismissProgressDialog();
        }
    }

    /**
     * Returns without change after onDestroy has nulled the map. With an empty shareUrl, codes 4
     * and 2 map to null; otherwise code 4 is rebuilt with a background cover load, and code 2 with
     * the cover URL and shareUrl.
     */
    private void refreshUrlShareConfigs() {
        HashMap<Integer, ShareConfig> configs = this.shareConfigs;
        if (configs == null) {
            return;
        }
        if (TextUtils.isEmpty(this.shareUrl)) {
            configs.put(4, null);
            configs.put(2, null);
        } else {
            configs.put(4, buildShareConfigByType(4));
            configs.put(2, buildShareConfigByType(2));
        }
    }

    public String getShopId() {
        return this.shopId;
    }

    public void onDestroy() {
        this.activity = null;
        if (this.shareConfigs != null) {
            this.shareConfigs.clear();
            this.shareConfigs = null;
        }
    }

    /**
     * Does nothing after onDestroy. Otherwise the progress dialog shown here stays up until
     * showShareDialog runs on the UI thread.
     */
    public void run(final View view) {
        if (this.activity != null) {
            this.activity.showProgressDialog("");
            if (TextUtils.isEmpty(this.shareUrl)) {
                final Runnable showShareRunnable = new Runnable() {
                    public void run() {
                        showShareDialog(view);
                    }
                };
                // the url share configs are prepared off the main thread before the share panel is shown
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    public void run() {
                        refreshUrlShareConfigs();
                        // The activity is read once into a local, so the null check and
                        // runOnUiThread use the same reference; if onDestroy ran during the
                        // refresh, the dialog is never shown.
                        O2oBaseActivity currentActivity = ShareHelper.this.activity;
                        if (currentActivity != null) {
                            currentActivity.runOnUiThread(showShareRunnable);
                        }
                    }
                });
            } else {
                // When shareUrl is already set, the configs built so far are used unchanged.
                this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        showShareDialog(view);
                    }
                });
            }
        }
    }
}
