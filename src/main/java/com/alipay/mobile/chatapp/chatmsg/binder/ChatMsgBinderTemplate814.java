/*
 * Draws a received or sent photo message whose image is loaded through MultimediaImageService and,
 * in a plugin step, scaled and composited onto a black placeholder bitmap. setService2 must run
 * before refreshPhoto, because it builds the placeholder and the padding that the compositing step
 * reads. On the receiving side (side 0), refresh only updates a lock or countdown badge. On any
 * other side it updates the upload state and then reloads the photo. setCoverState shows or hides
 * a cover view over the image.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.ImageWorkerPlugin;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate4;
import com.alipay.mobile.chatapp.util.FireModeTimeCountManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.util.ImgResLoadUtil;
import com.alipay.mobile.socialchatsdk.chat.util.SmallImageLruCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ImageMediaInfo;

/**
 * 阅后即焚图片消息绑定器,render数据时使用
 */
public class ChatMsgBinderTemplate814 extends ChatMsgBinderTemplate4 {
    
    /**
     * Built once in setService2 from R.drawable.black_bg and then reused as the background of
     * every processed photo, so refreshPhoto depends on setService2 having run first.
     */
    protected Bitmap placeholderBitmap;
    
    // 竖图居中时额外扣除的边距
    protected int paddingPx;
    
    /**
     * Runs the parent setup, rasterises the black background drawable and converts 5 dp to pixels,
     * then returns this so calls can be chained.
     */
    @Override
    public final ChatMsgBinderTemplate4 setService2(MultimediaImageService imageService, Context context, 
            boolean isSender, String loadTag) {
        super.setService2(imageService, context, isSender, loadTag);
        
        Drawable drawable = context.getResources().getDrawable(R.drawable.black_bg);
        placeholderBitmap = drawableToBitamp(drawable);
        
        paddingPx = DensityUtil.dip2px(AlipayApplication.getInstance().getApplicationContext(), 5);
        
        return this;
    }

    /**
     * The bitmap takes the drawable's intrinsic size. ARGB_8888 is chosen when the drawable is not
     * opaque so that transparency is kept, and RGB_565 otherwise.
     */
    private Bitmap drawableToBitamp(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    // 把图片绘制到背景图上：横图垂直居中，竖图水平居中
    private Bitmap toConformBitmap(Bitmap background, Bitmap foreground) {
        // A null background yields null, which then becomes the plugin's result.
        if (background == null) {
            return null;
        }
        // Drawing into a fresh bitmap leaves the shared placeholderBitmap unchanged between loads.
        Bitmap newBitmap = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(background, 0.0F, 0.0F, null);
        float left;
        // Only a strictly wider-than-tall image is centred vertically; square and tall images are
        // centred horizontally. With a 300x400 background, a 280x200 image gives left 0 and top
        // (400-200)/2 = 100. A 150x400 image with paddingPx 15 gives left (300-150-15)/2 = 67,
        // since integer division runs before the float conversion.
        if (foreground.getWidth() > foreground.getHeight()) {
            left = 0.0F;
        } else {
            left = (background.getWidth() - foreground.getWidth() - paddingPx) / 2;
        }
        float top = 0.0F;
        if (foreground.getWidth() > foreground.getHeight()) {
            top = (background.getHeight() - foreground.getHeight()) / 2;
        }
        LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "toConformBitmap left = " + left + " top = " + top);
        canvas.drawBitmap(foreground, left, top, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return newBitmap;
    }

    /**
     * Tags the image view with the picture key, shows a cached small bitmap (or the default
     * drawable) while loading, and passes a plugin that post-processes the loaded bitmap.
     */
    @Override
    public final void refreshPhoto() {
        ImageMediaInfo imageMediaInfo = wrapperItem.chatMsgTemplateData.mImageMediaInfo;
        String picturePath = imageMediaInfo.getI();
        ((ChatMsgTemplate4) templateView).imageView.setTag(picturePath);

        // This local Size, built from getW and getH, is passed as the second-to-last load
        // argument. The field this.targetSize supplies the load width and height and the zoom
        // size.
        Size targetSize = new Size(imageMediaInfo.getW(), imageMediaInfo.getH());

        LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", " adapter picturePath = " + picturePath + "width:" + targetSize.getWidth() + ";height:" + targetSize.getHeight());

        if (imageService != null) {
            // A hit in SmallImageLruCache becomes the interim drawable, so a previously seen
            // thumbnail appears instead of the generic default.
            Bitmap bm = SmallImageLruCache.getInstance().get(picturePath);
            Drawable defaultDrawable = null;
            if (bm != null) {
                defaultDrawable = new BitmapDrawable(bm);

            } else {
                defaultDrawable = this.defaultDrawable;
            }

            imageService.loadImage(picturePath, ((ChatMsgTemplate4) templateView).imageView, defaultDrawable, null,
                    this.targetSize.getWidth(), this.targetSize.getHeight(), new ImageWorkerPlugin() {

                        @Override
                        public String getPluginKey() {
                            // The key is "814 " plus the picture key, so it differs for each
                            // picture.
                            return "814 " + picturePath;
                        }

                        @Override
                        public Bitmap process(APMultimediaTaskModel model, Bitmap bitmap) {
                            // The loaded bitmap is first zoomed to the field targetSize, then
                            // composited onto the placeholder.
                            Bitmap retBitmap = imageService.zoomBitmap(bitmap,
                                    ChatMsgBinderTemplate814.this.targetSize.getWidth(),
                                    ChatMsgBinderTemplate814.this.targetSize.getHeight());
                            
                            LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "ImageWorkerPlugin w = " + retBitmap.getWidth() + " h"
                                    + " = " + retBitmap.getHeight());
                            
                            return toConformBitmap(placeholderBitmap, retBitmap);
                        }
                    }, targetSize, this.cacheTag);
        }
        
    }
    
    @Override
    public final void refresh(int actionState) {
        // Side 0 only changes the badge and does not reload the photo here.
        if (wrapperItem.record.side == 0) {
            // 对方，显示小锁

            // 如果已经定时则显示倒计时，否则恢复为小锁
            if (wrapperItem.fireModeMsgState.startCount) {
                // Elapsed milliseconds are divided by 1000 before subtracting. If getTime returns
                // 10 and the countdown started 3500 ms ago, leftTime is 10 - 3 = 7.
                int leftTime = (int) (FireModeTimeCountManager.getTime(wrapperItem)
                        - (System.currentTimeMillis() - wrapperItem.fireModeMsgState.startTime) / 1000L);
                // When leftTime is zero or below, the badge is left as it was.
                if (leftTime > 0) {
                    ((ChatMsgTemplate4) templateView).lockOrFireText.setText(String.valueOf(leftTime));
                    ((ChatMsgTemplate4) templateView).lockOrFireText.setBackgroundResource(R.drawable.fire);
                    LoggerFactory.getTraceLogger().info("SocialSdk_chatapp_fire",
                            "show left time clientmsgId = " + wrapperItem.record.clientMsgId + " 814 setleftTime = " + leftTime);
                }

            } else {
                ((ChatMsgTemplate4) templateView).lockOrFireText.setText("");
                ImgResLoadUtil.loadResBgSync(((ChatMsgTemplate4) templateView).lockOrFireText, R.drawable.msg_lock);
            }

        } else {
            // 自己，显示上传状态
            setPhotoUploadState();
            // Upload state is set before the photo reload on the non-receiving side.
            refreshPhoto();
        }
    }

    public final void setCoverState(int state) {
        // Only state 1 hides the cover. Every other value shows it.
        if (1 == state) {
            ((ChatMsgTemplate4) templateView).clickCoverView.setVisibility(View.GONE);
        } else {
            ((ChatMsgTemplate4) templateView).clickCoverView.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public final int getCoverResId() {
        // Pressed-cover drawable specific to this message type.
        return R.drawable.chat_msg_photo_cover_pressed_r_fire;
    }
}
