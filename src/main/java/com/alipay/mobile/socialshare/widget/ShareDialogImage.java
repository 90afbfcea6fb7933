/*
 * Shows the image share card as either an animated gif or a still picture, chosen by the builder's
 * hasGif flag. setupContent inflates the layout, shows one of two views and hides the other, sizes
 * it from the given width and height, and then loads the content. Gif content is looked up in a
 * fixed order: a local file path, then the multimedia image cache, then a download that uses
 * imageUrl as the cloud id. The download finishes asynchronously and is posted back to the view.
 * Still images use raw bytes when present and otherwise load imageUrl through the inherited image
 * service.
 */
package com.alipay.mobile.socialshare.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APGifQuery;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialshare.ShareResources;
import com.alipay.mobile.socialshare.message.ShareLogTags;
import com.alipay.multimedia.widget.APMGifView;

import java.io.File;
import java.util.List;

public class ShareDialogImage extends ShareDialog {

    /**
     * Value holder. A width or height of zero counts as unknown and leads to the square fallbacks
     * in setupContent.
     */
    public static class Builder extends ShareDialog.Builder {

        /**
         * For gifs this is also the cache query key and the download cloud id; for still images it
         * is the load URL.
         */
        private String  imageUrl;
        private byte[]  imageBytes;
        private int     imageWidth;
        private int     imageHeight;
        /**
         * Selects the gif branch. When false, imagePath is never read.
         */
        private boolean hasGif;
        /**
         * A local gif file, used only when the path is non-empty and the file exists.
         */
        private String  imagePath;

        public Builder(Context context, List<ShareTarget> shares) {
            super(context, shares);
        }

        public Builder(Context context, List<ShareTarget> shares, int shareTo) {
            super(context, shares, shareTo);

        }

        @Override
        public ShareDialogImage create() {
            return new ShareDialogImage(this);
        }

        public Builder setHasGif(boolean hasGif) {
            this.hasGif = hasGif;
            return this;
        }
        
        public Builder setImage(byte[] imageBytes) {
            this.imageBytes = imageBytes;
            return this;
        }        

        public Builder setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
            return this;
        }

        public Builder setImagePath(String path) {
            this.imagePath = path;
            return this;
        }

        public Builder setImageUrl(String url) {
            this.imageUrl = url;
            return this;
        }

        public Builder setImageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
            return this;
        }

    }

    private ShareDialogImage(ShareDialog.Builder builder) {
        super(builder);
    }

    @Override
    protected final void setupContent() {
        Builder builder = (Builder)this.builder;
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View contentView = LayoutInflater.from(builder.context).inflate(ShareResources.layout.share_dialog_image, null);

        setContentView(contentView);
        initViews(contentView);
        final APMGifView gifView = (APMGifView)contentView.findViewById(ShareResources.id.gifImage);
        // The placeholder is set both as the default and as the current image, so it shows until a
        // gif file is loaded.
        gifView.setDefaultDrawable(defaultDrawable);
        gifView.setImageDrawable(defaultDrawable);
        ImageView imageView = (ImageView)contentView.findViewById(ShareResources.id.image);

        if (builder.hasGif) {
            gifView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            // 125 dp converted to pixels for this screen. It bounds both the gif box and the still
            // image request.
            int maxSize = DensityUtil.dip2px(context, 125);
            int[] gifWidthandHeight = {0, 0};
            int imageWidth = builder.imageWidth;
            int imageHeight = builder.imageHeight;

            // Enlarge the gif by 1.5 and scale it so that its longer side equals maxSize
            try {
                // Zero sizes leave both entries zero. The code below then computes a zero
                // curMaxSize and sets nothing, so the fallback turns the box into a maxSize
                // square.
                if (imageWidth == 0 || imageHeight == 0) {
                    gifWidthandHeight[0] = 0;
                    gifWidthandHeight[1] = 0;
                }

                int tmpMaxSize = (int)(imageWidth * 1.5f);
                int toMaxSize = (int)(imageHeight * 1.5f);
                int curMaxSize = Math.max(tmpMaxSize, toMaxSize);

                // The first test holds only when curMaxSize equals maxSize, and then keeps the
                // 1.5x size. Both other branches scale by maxSize / curMaxSize, multiplying before
                // dividing, so smaller gifs grow and larger ones shrink. Example with maxSize 250:
                // 200x100 becomes 300x150, then 250x125; 40x100 becomes 60x150, then 100x250.
                if (curMaxSize <= maxSize && curMaxSize >= maxSize) {
                    gifWidthandHeight[0] = tmpMaxSize;
                    gifWidthandHeight[1] = toMaxSize;
                } else if (curMaxSize > maxSize && curMaxSize != 0) {
                    gifWidthandHeight[0] = tmpMaxSize * maxSize / curMaxSize;
                    gifWidthandHeight[1] = toMaxSize * maxSize / curMaxSize;
                } else {
                    if (curMaxSize != 0) {
                        gifWidthandHeight[0] = tmpMaxSize * maxSize / curMaxSize;
                        gifWidthandHeight[1] = toMaxSize * maxSize / curMaxSize;
                    }
                }
            } catch (Exception e) {
                SocialLogger.error(ShareLogTags.TAG, e);
            }

            // A zero width resets both sides to a maxSize square. This covers zero inputs, and
            // also a zero-width gif whose height alone was scaled.
            if (gifWidthandHeight[0] == 0) {
                gifWidthandHeight[0] = maxSize;
                gifWidthandHeight[1] = maxSize;
            }

            ViewGroup.LayoutParams lp = gifView.getLayoutParams();
            lp.width = gifWidthandHeight[0];
            lp.height = gifWidthandHeight[1];
            gifView.setLayoutParams(lp); 
            // A local file skips both the cache query and the download.
            if (!TextUtils.isEmpty(builder.imagePath) && (new File(builder.imagePath)).exists()) {
                gifView.init(builder.imagePath);
                gifView.startAnimation();
            } else {
                MultimediaImageService mImageService = (MultimediaImageService)AlipayApplication.getInstance().getMicroApplicationContext()
                        .findServiceByInterface(MultimediaImageService.class.getName());
                // Queries the image service's cache by imageUrl. A hit with a path starts the gif
                // at once, with no download.
                APImageQueryResult r = mImageService.queryImageFor(new APGifQuery(builder.imageUrl));
                if (!r.success || TextUtils.isEmpty(r.path)) {
                    final String gifFid = builder.imageUrl;
                    
                    final APFileReq fileReq = new APFileReq();
                    // imageUrl doubles as the cloud file id for the download request.
                    fileReq.setCloudId(gifFid);
                    fileReq.setType("image");
                    
                    SocialLogger.debug("ch", "开始下载gif ，gifFid:" + gifFid);  
                    MultimediaFileService mFileService = (MultimediaFileService)AlipayApplication.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(MultimediaFileService.class.getName());
                    // Only onDownloadFinished acts. The start, progress, error and batch progress
                    // callbacks do nothing, so a failed download leaves the placeholder in place.
                    mFileService.downLoad(fileReq, new APFileDownCallback() {
                        
                        @Override
                        public void onDownloadStart(APMultimediaTaskModel model) {
                        }
                        
                        @Override
                        public void onDownloadProgress(APMultimediaTaskModel model,
                                int progress, long completedBytes, long totalBytes) {
                        }
                        
                        @Override
                        public void onDownloadFinished(APMultimediaTaskModel model,
                                final APFileDownloadRsp rsp) {
                            // The saved path is read from the request carried in the response. An
                            // empty path is only logged, and the gif is not started.
                            final String savePath = rsp.getFileReq().getSavePath();
                            if (!TextUtils.isEmpty(savePath)) {
                                
                                // Posting to the gif view runs init and startAnimation on its UI
                                // thread. isShowing skips them if the dialog was dismissed before
                                // the download ended.
                                gifView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(isShowing()){
                                            gifView.init(savePath);
                                            gifView.startAnimation();
                                        }
                                    }
                                });
                                
                            } else {
                                SocialLogger.debug("ch", "下载gif 成功  but has no file");
                            }
                        }
                        
                        @Override
                        public void onDownloadError(APMultimediaTaskModel model,
                                APFileDownloadRsp rsp) {
                        }
                        
                        @Override
                        public void onDownloadBatchProgress(
                                APMultimediaTaskModel model, int progress, int batchIndex,
                                long completedBytes, long totalBytes) {
                        }
                    }, MultiCleanTag.ID_OTHERS);
                    
                } else {
                    gifView.init(r.path);
                    gifView.startAnimation();
                }
            }

        } else {
            gifView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            int maxSize = DensityUtil.dip2px(context, 125);
            // Asks the service for its nearest standard size to a maxSize square. The longer side
            // of that size becomes the output width for the cut rectangle.
            Size djSize = imageService.getDjangoNearestImageSize(new Size(maxSize, maxSize));
            Size orgSize = new Size(maxSize, maxSize);
            // Only a fully known size replaces the square default; a single zero side keeps
            // maxSize by maxSize.
            if (builder.imageWidth != 0 && builder.imageHeight != 0) {
                orgSize = new Size(builder.imageWidth, builder.imageHeight);
            }
            int outwidth = (djSize.getWidth()) > (djSize.getHeight()) ? (djSize.getWidth())
                    : (djSize.getHeight());

            // The first two entries become the view's layout width and height, set before any
            // image is assigned.
            int[] imageWH = imageService.calculateCutImageRect(orgSize.getWidth(),
                    orgSize.getHeight(), outwidth, builder.imageUrl);

            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.width = imageWH[0];
            lp.height = imageWH[1];
            imageView.setLayoutParams(lp);
            
            // Bytes take precedence. Otherwise the URL loads with the nearest standard size as the
            // request and orgSize as the source size.
            if(builder.imageBytes != null && builder.imageBytes.length > 0) {
                Bitmap bp = BitmapFactory.decodeByteArray(builder.imageBytes, 0, builder.imageBytes.length);
                imageView.setImageBitmap(bp);
            } else {
                imageService.loadImage(builder.imageUrl, imageView, defaultDrawable, null,
                        djSize.getWidth(), djSize.getHeight(), null, orgSize, MultiCleanTag.ID_OTHERS);
            }
        }
        
    }

}
