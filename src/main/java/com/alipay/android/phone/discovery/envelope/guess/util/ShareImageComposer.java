/*
 * Builds a share picture from configured layers. The constructor applies each request value to the
 * layer of the same key in the ImageResources definitions, keeps the layers whose applied flag is
 * set, and sorts them by seq. Each layer is first rendered to its own bitmap by createSoureBmp2:
 * text glyphs, a circle-cropped avatar, or a fitted image, taken from the unpacked resources or
 * downloaded with a blocking wait. draw3 then places that bitmap on a canvas according to the
 * layer's type and writes back the rectangle it covered. getWorkedImg2 paints all layers over the
 * background from getBgImg2, which is a blurred downloaded avatar when allowed and otherwise the
 * configured default. getFrontImg2 paints the layers on a transparent canvas, crops it to the
 * union of the drawn rectangles and stores that union in configData.bounds.
 */
package com.alipay.android.phone.discovery.envelope.guess.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;
import com.alipay.mobile.security.bio.utils.FastBlur;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 分享图片合成器
 * 
 */
public final class ShareImageComposer{
	public static ChangeQuickRedirect instantRunRedirect;
    /**
     * Supplies the canvas size (sampleWidth and sampleHeight), the layer definitions, glyph
     * images, bundled sources and the default background; getFrontImg2 writes the crop rectangle
     * back into its bounds field.
     */
    private final ImageResources configData;
    private final MultimediaImageService imageService;
    
    /**
     * Performs one image load for imageDownload2 on a background thread. The displayer stores the
     * decoded bitmap and the error callback releases the latch, so the waiting thread wakes as
     * soon as either happens. Only a non-null drawable or an error counts the latch down; in any
     * other case the waiter wakes only on its timeout.
     */
    static final class ImageDownloadTask implements Runnable{
        public static ChangeQuickRedirect instantRunRedirect;
        /**
         * Written from the image service's callback and read by the waiting thread after
         * latch.await returns; it stays null after an error or a timeout.
         */
        public Bitmap bitmap;
        public String url;
        public CountDownLatch latch;
        private MultimediaImageService imageService;
        /**
         * The 80 by 80 defaults are always replaced by the values passed to the constructor.
         */
        int width = 80;
        int height = 80;
        
        public ImageDownloadTask(MultimediaImageService service, String url,CountDownLatch latch,int width,int height){
            this.url = url;
            this.latch = latch;
            this.imageService = service;
            this.width = width;
            this.height = height;
        }
        
        @Override
		public final void run() {
            if(PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "run()", new Class[0],
                    Void.TYPE).isSupported){
                return;
            }
            // Asks for a decode at width by height with no loading placeholder. The custom
            // displayer receives the result directly, since loadImage is given no view.
            DisplayImageOptions options = new DisplayImageOptions.Builder().width(width).height(height).showImageOnLoading(null).displayer(new APDisplayer(){
            	public static ChangeQuickRedirect instantRunRedirect;
                @Override
                public final void display(View v, Drawable d, String pKey){
                    if(PatchProxy.proxy(new Object[]{v,d,pKey}, this, instantRunRedirect, false, "display(android.view.View,android.graphics.drawable.Drawable,java.lang.String)",
                                    new Class[]{View.class,Drawable.class,String.class}, Void.TYPE).isSupported){
                        return;
                    }
                    if(d != null){
                        // Only the BitmapDrawable's bitmap is kept; the task holds no other
                        // reference to the drawable.
                        BitmapDrawable bd = (BitmapDrawable) d;
                        bitmap = bd.getBitmap();
                        latch.countDown();
                    }
                }
            }).build();
            
            // The outcome is reported through the displayer above rather than onSucc, so onSucc
            // and onProcess are left empty.
            imageService.loadImage(url, null, options, new APImageDownLoadCallback(){
            	public static ChangeQuickRedirect instantRunRedirect;
                @Override
                public final void onError(APImageDownloadRsp pRsp, Exception pE){
                    if(PatchProxy.proxy(new Object[]{pRsp,pE}, this, instantRunRedirect, false, "onError(com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp,java.lang.Exception)",
                                    new Class[]{APImageDownloadRsp.class,Exception.class}, Void.TYPE).isSupported){
                        return;
                    }
                    // Counting down on error lets imageDownload2 return null right away instead of
                    // waiting out its 30 second limit.
                    latch.countDown();
                }
                
                @Override
                public final void onProcess(String pUri, int pPercent){
                }
                
                @Override
                public final void onSucc(APImageDownloadRsp pRsp){
                }

            }, "88886666");
        }
    }

    /**
     * Holds the layers to draw, in ascending seq order. It is built once in the constructor and
     * shared by getFrontImg2 and getWorkedImg2.
     */
    private List<BaseLayer> positions = null;
    
    public ShareImageComposer(ImageResources configUnzipData, ResourceInfo data){
        this.configData = configUnzipData;
        this.imageService = AlipayServices.getExtServiceByInterface(MultimediaImageService.class);
        
        // data.fonts must be non-null here; getDrawContentAvatar checks it for null but this loop
        // does not. Request keys that have no matching layer in configData.sources are ignored.
        Map<String, ResourceInfo.ResourceItem> drawParams = data.fonts;
        for(Map.Entry<String, ResourceInfo.ResourceItem> entry : drawParams.entrySet()){
            BaseLayer pos = configUnzipData.sources.get(entry.getKey());
            if(pos != null){
                pos.applyValue(entry.getKey(), entry.getValue());
            }            
        }
        // Only non-null layers whose applied flag is true after the loop above are kept; every
        // other layer is never rendered.
        positions = new ArrayList<BaseLayer>();
        for(Map.Entry<String, BaseLayer> entry : configUnzipData.sources.entrySet()){
            BaseLayer series = entry.getValue();
            if(series != null){
                if(series.applied){
                    positions.add(series);
                }
            }  
        }
        // Lower seq is drawn first, so later layers paint over earlier ones; for example, seq
        // values 3, 1, 2 are drawn in the order 1, 2, 3. Collections.sort is stable, so layers
        // with equal seq keep the map's iteration order.
        Collections.sort(positions, new Comparator<BaseLayer>(){ 
            public int compare(BaseLayer o1, BaseLayer o2) {
                BaseLayer item1 =  o1;
                BaseLayer item2 =  o2;
                return item1.seq > item2.seq ? 1 : ( item1.seq < item2.seq ? -1 : 0 );
            }  
        });  
    }

    /**
     * 添加制定区域到画布
     * 
     * @param canvas
     *            画布
     * @param pBitmap
     *            要添加到画布上的内容
     * @param pPos
     *            指定在画布上的位置以及宽高
     * @return
     */
    private Canvas draw3(Canvas canvas,Bitmap pBitmap,BaseLayer pPos,Rect pRect){
        // Dispatches on the layer's type and returns the same canvas it was given.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{canvas,pBitmap,pPos,pRect}, this, instantRunRedirect, false, "draw(android.graphics.Canvas,android.graphics.Bitmap,com.alipay.android.phone.discovery.envelope.guess.util.Pos,android.graphics.Rect)",
                new Class[]{Canvas.class,Bitmap.class,BaseLayer.class,Rect.class}, Canvas.class);
        if(proxyResult.isSupported){
            return (Canvas) proxyResult.result;
        }
        // On null input nothing is drawn and pRect keeps its old values. In getFrontImg2 this
        // means the rectangle left by the previous layer would be merged again.
        if(pPos == null || canvas == null || pBitmap == null){          
            return canvas;
        }
        
        // TextLayer is tested first. A layer of any other type is not drawn, and pRect is left
        // untouched.
        if(pPos instanceof TextLayer){
            TextLayer fontpos = (TextLayer) pPos;
            return drawFont(canvas, pBitmap, fontpos,pRect);
        }else if(pPos instanceof ConfiguredSource){
            ConfiguredSource pos = (ConfiguredSource) pPos;
            return drawAvatar(canvas, pBitmap, pos,pRect);
        }else if(pPos instanceof ImageLayer ){
            ImageLayer pos = (ImageLayer)pPos;
            return drawImg(canvas, pBitmap, pos,pRect);
        }
                
        return canvas;
    }

    /**
     * 指定区域添加内容到画布
     * 
     * @param canvas
     *            画布
     * @param pBitmap
     *            内容
     * @param pPos
     *            区域
     * @return
     */
    private Canvas drawFont(Canvas canvas,Bitmap pBitmap,TextLayer pPos,Rect pRect){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{canvas,pBitmap,pPos,pRect}, this, instantRunRedirect, false, "drawFont(android.graphics.Canvas,android.graphics.Bitmap,com.alipay.android.phone.discovery.envelope.guess.util.FontPos,android.graphics.Rect)",
                new Class[]{Canvas.class,Bitmap.class,TextLayer.class,Rect.class}, Canvas.class);
        if(proxyResult.isSupported){
            return (Canvas) proxyResult.result;
        }
        if(pPos == null || canvas == null || pBitmap == null){
            return canvas;
        }
        // The size is taken before the random transform, and the anchoring and the reported
        // rectangle both use this untransformed size.
        int width = pBitmap.getWidth();
        int height = pBitmap.getHeight();
        Bitmap bitmap = pBitmap;
        // Applies a random rotation of up to angle degrees and a random scale of up to scale
        // percent.
        bitmap = getTransformBmp2(pBitmap, pPos.angle, pPos.scale);
        
        int x = pPos.x;
        int y = pPos.y;
        
        // With direct 0 the text is horizontal. y centres the original height on pPos.y, clamped
        // at 0. x is aligned inside pPos.length: "middle" centres the text, "right" right-aligns
        // it, and any other value leaves it at pPos.x. For example, with length 300, a transformed
        // width of 200, x 50 and "middle", x = (300-200)/2+50 = 100.
        if(pPos.direct == 0){           
            y = pPos.y - height / 2;
            if(y <= 0){
                y = 0;
            }
            if(StringUtils.equals("middle", pPos.align)){
                x = (pPos.length - bitmap.getWidth()) / 2 + pPos.x;
            }else if(StringUtils.equals("right", pPos.align)){
                x = pPos.length - bitmap.getWidth() + pPos.x;
            }
        }else if(pPos.direct == 1){                       
            x = pPos.x - width / 2;
            if(x <= 0){
                x = 0;
            }
            if(StringUtils.equals("middle", pPos.align)){
                y = pPos.y + (pPos.length - bitmap.getHeight()) /2;
            }else if(StringUtils.equals("right", pPos.align)){
                y = pPos.y + pPos.length - bitmap.getHeight();
            }
        }
        
        canvas.drawBitmap(bitmap, x, y, null);
        // The reported rectangle starts at the drawn origin but uses the pre-transform width and
        // height.
        pRect.left = x;
        pRect.top = y;
        pRect.right = x + width;
        pRect.bottom = y + height;
        
        // Only the transformed copy is recycled here. pBitmap still belongs to the caller, which
        // recycles it after draw3 returns.
        if(bitmap != null && bitmap != pBitmap){
            bitmap.recycle();
        }
        
        return canvas;
    }

    /**
     * 指定区域添加图片到画布
     * 
     * @param canvas
     * @param pBitmap
     * @param pPos
     * @return
     */
    private Canvas drawImg(Canvas canvas,Bitmap pBitmap,ImageLayer pPos,Rect pRect){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{canvas,pBitmap,pPos,pRect}, this, instantRunRedirect, false, "drawImg(android.graphics.Canvas,android.graphics.Bitmap,com.alipay.android.phone.discovery.envelope.guess.util.ImgPos,android.graphics.Rect)",
                new Class[]{Canvas.class,Bitmap.class,ImageLayer.class,Rect.class}, Canvas.class);
        if(proxyResult.isSupported){
            return (Canvas) proxyResult.result;
        }
        if(pPos == null || canvas == null || pBitmap == null){
            return canvas;
        }
        // generateImg2 has already scaled the bitmap by the smaller of the two box ratios, so one
        // side fits the box exactly. The bitmap is centred along the axis that has room to spare.
        // For example, a box of 200x100 and a bitmap of 100x100 give xratio 2 and yratio 1, so
        // relativePosX = (200-100)/2 = 50. With equal ratios there is no offset.
        float xratio = pPos.width * 1.0f / pBitmap.getWidth();
        float yratio = pPos.height * 1.0f / pBitmap.getHeight();
        int relativePosX = 0;
        int relativePosY = 0;
        if(xratio > yratio){
            relativePosX = (pPos.width - pBitmap.getWidth()) / 2;
        }else if(xratio < yratio){
            relativePosY = (pPos.height - pBitmap.getHeight()) / 2;
        }
        
        canvas.drawBitmap(pBitmap, pPos.x + relativePosX, pPos.y + relativePosY, null);
        
        // The rectangle matches exactly where the bitmap was drawn, centring offset included.
        pRect.left = pPos.x + relativePosX;
        pRect.top = pPos.y + relativePosY;
        pRect.right = pPos.x + relativePosX + pBitmap.getWidth();
        pRect.bottom = pPos.y + relativePosY + pBitmap.getHeight();
        
        return canvas;
    }

    /**
     * 指定区域添加图片到画布
     * 
     * @param canvas
     * @param pBitmap
     * @param pPos
     * @param pRect
     * @return
     */
    private Canvas drawAvatar(Canvas canvas,Bitmap pBitmap,ConfiguredSource pPos,Rect pRect){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{canvas,pBitmap,pPos,pRect}, this, instantRunRedirect, false, "drawAvatar(android.graphics.Canvas,android.graphics.Bitmap,com.alipay.android.phone.discovery.envelope.guess.util.AvatarPos,android.graphics.Rect)",
                new Class[]{Canvas.class,Bitmap.class,ConfiguredSource.class,Rect.class}, Canvas.class);
        if(proxyResult.isSupported){
            return (Canvas) proxyResult.result;
        }
        if(pPos == null || canvas == null || pBitmap == null){
            return canvas;
        }
        // The layer's width and height serve as the centre point and cacheLevel as the radius,
        // matching the 2*cacheLevel square built by generateAvator2. For example, width 100,
        // height 120 and cacheLevel 40 draw at (60,80) and report the rectangle (60,80,140,160).
        canvas.drawBitmap(pBitmap, pPos.width - pPos.cacheLevel, pPos.height - pPos.cacheLevel, null);
        pRect.left = pPos.width - pPos.cacheLevel;
        pRect.top = pPos.height - pPos.cacheLevel;
        pRect.right = pPos.width + pPos.cacheLevel;
        pRect.bottom = pPos.height + pPos.cacheLevel;
        return canvas;
    }

    /**
     * 根据数据在画布上绘制
     * 
     * @return 合成图片
     */
    public final Bitmap getFrontImg2(){
        // Draws the layers without a background and crops the result to the area they cover.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "getFrontImg()", new Class[0],
                Bitmap.class);
        if(proxyResult.isSupported){
            return (Bitmap) proxyResult.result;
        }
        if(configData == null){
            return null;
        }
        // Creates a transparent ARGB_8888 canvas of the configured sample size.
        Bitmap bgImg = Bitmap.createBitmap(configData.sampleWidth, configData.sampleHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bgImg);
        // currPos stays null until the first layer that yields a bitmap. It is then seeded as a
        // zero-size rectangle at that layer's getX and getY, so this point is always inside the
        // union that follows.
        Rect currPos = null;
        Rect currPosTmp = new Rect();
        for(BaseLayer pos  : positions){
            Bitmap bitmap = createSoureBmp2(pos);
            if(bitmap != null){
                if(currPos == null){
                    currPos = new Rect(pos.getX(), pos.getY(), pos.getX(), pos.getY());
                }
                // draw3 overwrites currPosTmp with this layer's drawn rectangle, and the lines
                // below grow currPos to include it.
                canvas = draw3(canvas, bitmap, pos,currPosTmp);
                if(currPos != null){
                    if(currPosTmp.left < currPos.left){
                        currPos.left = currPosTmp.left;
                    }                  
                    if(currPosTmp.right > currPos.right){
                        currPos.right = currPosTmp.right;
                    }               
                    if(currPosTmp.top < currPos.top){
                        currPos.top = currPosTmp.top;
                    }              
                    if(currPosTmp.bottom > currPos.bottom){
                        currPos.bottom = currPosTmp.bottom;
                    }
                }
                // Drawing does not keep the layer bitmap, so it is recycled right away.
                bitmap.recycle();
            }
        }
        
        // If no layer produced a bitmap, currPos is still null; that null is both passed to the
        // cut and stored in configData.bounds.
        Bitmap bitmap = BitmapUtils.cutBitmapAndAdjustTarget2(bgImg,currPos);
        configData.bounds = currPos;
        // bgImg is recycled only when the cut returned a different bitmap; otherwise bgImg itself
        // is returned.
        if(bitmap != bgImg){
            bgImg.recycle();
        }else{
            bitmap = bgImg;
        }
        
        return bitmap;
    }

    /**
     * 获取背景图片
     * 
     * @param data
     * @return
     */
    public final Bitmap getBgImg2(ResourceInfo data){
        // Returns the blurred avatar when every condition below holds and the image is produced;
        // any failed condition or null result falls back to configData.getBg().
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, instantRunRedirect, false, "getBgImg(com.alipay.android.phone.discovery.envelope.guess.util.RequestData)", new Class[]{ResourceInfo.class},
                Bitmap.class);
        if(proxyResult.isSupported){
            return (Bitmap) proxyResult.result;
        }
        if(configData == null){
            return null;
        }
        Bitmap bgImg = null;
        // The blurred background is tried only above API 16, when configData.ready is true and
        // supportFastBlur allows it on this device.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN){
            if(configData.ready){
                if(supportFastBlur()){
                    bgImg = getDrawContentAvatar(data);
                    if (bgImg != null) {
                    	return bgImg;
                    }
                }
            }
        }
      
        //采取的默认背景作为背景
        bgImg = configData.getBg();
        return bgImg;
    }

    /**
     * 根据请求data数据中的有content信息自绘背景
     * 
     * @param pData
     * @return
     */
    private Bitmap getDrawContentAvatar(ResourceInfo pData){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pData}, this, instantRunRedirect, false, "getDrawContentAvatar(com.alipay.android.phone.discovery.envelope.guess.util.RequestData)", new Class[]{ResourceInfo.class},
                Bitmap.class);
        if(proxyResult.isSupported){
            return (Bitmap) proxyResult.result;
        }
        // Returns null unless the request has an "avatar" entry whose key is "image" and whose
        // value is non-empty. That value is then used as the download URL.
        Bitmap bitmap = null;
        Map<String,ResourceInfo.ResourceItem> drawParams = pData.fonts;
        // This empty item is replaced by the map's entry whenever the "avatar" key exists.
        ResourceInfo.ResourceItem configDrawValue = new ResourceInfo.ResourceItem();
        if((drawParams != null) && (drawParams.containsKey("avatar"))){
            configDrawValue = drawParams.get("avatar");
            if(!TextUtils.isEmpty(configDrawValue.key)){
                if(configDrawValue.key.equals("image")){
                    if(!TextUtils.isEmpty(configDrawValue.value)){
                        LogCatLog.d("ComposeShareImg","drawValue.value:"+configDrawValue.value+" configData.getBgWidth():"+configData.sampleWidth+"  configData.getBgHeight():"+configData.sampleHeight);
                        bitmap = getShowBitmap2(configDrawValue.value);
                    }
                }
            }
        }


        return bitmap;
    }

    /**
     * 合成包含图片的内容
     * 
     * @param pValue
     * @return
     */
    private Bitmap getShowBitmap2(String pValue){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pValue}, this, instantRunRedirect, false, "getShowBitmap(java.lang.String)", new Class[]{String.class},
                Bitmap.class);
        if(proxyResult.isSupported){
            return (Bitmap) proxyResult.result;
        }
        try{           
            // Downloads the image at canvas size, crops it to the canvas size with imageCut2,
            // scales it to exactly sampleWidth by sampleHeight, and blurs it with
            // configData.version as the second blur argument.
            Bitmap bitmap = imageDownload2(pValue, configData.sampleWidth, configData.sampleHeight);
            if(bitmap == null){
                return null;
            }
            int width = configData.sampleWidth;
            int height = configData.sampleHeight;
            bitmap = BitmapUtils.imageCut2(bitmap, width, height);
            
            bitmap = Bitmap.createScaledBitmap(bitmap, configData.sampleWidth, configData.sampleHeight, true);
            bitmap = FastBlur.doBlur(bitmap, configData.version, false);                          
            return bitmap;
        }catch (Exception e){
            LogCatLog.e("ComposeShareImg", "exception", e);            
        }
        return null;       
    }

    /**
     * 是否支持fastBlur处理
     * 
     * @return
     */
    private boolean supportFastBlur(){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "supportFastBlur()", new Class[0],
                Boolean.TYPE);
        if(proxyResult.isSupported){
            return (Boolean) proxyResult.result;
        }
        // Blur is allowed by default, including when ConfigService cannot be found or the
        // "notSupportFastBlur" value is empty.
        boolean supportFastBlur = true;
        ConfigService containerService = AlipayServices.findServiceByInterface(ConfigService.class);
        if(containerService == null){
            return supportFastBlur;
        }

        LogCatLog.d("ComposeShareImg", "build:"+Build.MANUFACTURER+Build.MODEL);
        String notSupportFastBlur = containerService.getConfig("notSupportFastBlur");
        if(TextUtils.isEmpty(notSupportFastBlur)){
            supportFastBlur = true;
        }else{
            // Does a substring match on the manufacturer and model joined with no separator; for
            // example, manufacturer "ABC" and model "Z9" are blocked when the configured value
            // contains "ABCZ9".
            if(notSupportFastBlur.contains(Build.MANUFACTURER+Build.MODEL)){
                supportFastBlur = false;
                LogCatLog.w("ComposeShareImg","config:"+notSupportFastBlur+" not supportFastBlur");
            }else{
                supportFastBlur = true;
            }
        }

        return supportFastBlur;
    }

    /**
     * 从服务器下载图片
     * 
     * @param pUrl
     *            图片url
     * @return
     */
    private Bitmap imageDownload2(String pUrl,int width,int height){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pUrl,new Integer(width),new Integer(height)}, this, instantRunRedirect, false, "imageDownload(java.lang.String,int,int)",
                new Class[]{String.class,Integer.TYPE,Integer.TYPE}, Bitmap.class);
        if(proxyResult.isSupported){
            return (Bitmap) proxyResult.result;
        }
        // Blocks the calling thread for up to 30 seconds while the task runs on
        // BackgroundExecutor.
        final CountDownLatch latch = new CountDownLatch(1);
        ImageDownloadTask task = new ImageDownloadTask(imageService, pUrl,latch,width,height);
        BackgroundExecutor.execute(task);
        try{
            // The boolean result is ignored. After a timeout, task.bitmap is returned as it
            // stands, usually null, and a callback that arrives later fills a task nobody reads.
            latch.await(30L, TimeUnit.SECONDS);
        }catch (InterruptedException e){
        	// On interrupt the event is only logged, and whatever the task holds at that moment is
        	// returned.
        	LoggerFactory.getTraceLogger().debug("ComposeShareImg", e.getMessage());
        }
        
        return task.bitmap;
    }

    /**
     * 由位置生成画布并添加对应的内容画到画布上
     * 
     * @param data
     * @return
     */
    public final Bitmap getWorkedImg2(ResourceInfo data){
        // Paints every layer on top of the background and returns the full-size result; it returns
        // null when there is no configuration or no background.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, instantRunRedirect, false, "getWorkedImg(com.alipay.android.phone.discovery.envelope.guess.util.RequestData)", new Class[]{ResourceInfo.class},
                Bitmap.class);
        if(proxyResult.isSupported){
            return (Bitmap) proxyResult.result;
        }
        if(configData == null){
            return null;
        }
        
        Bitmap bgImg = getBgImg2(data);
        if(bgImg == null){
            return null;
        }
        
        // Canvas needs a mutable bitmap, so the background is copied as mutable ARGB_8888. The
        // original is then recycled, and that includes a bitmap coming from configData.getBg().
        Bitmap resultImg = bgImg.copy(Bitmap.Config.ARGB_8888, true);
        bgImg.recycle();
        Canvas canvas = new Canvas(resultImg);
        // draw3 needs a rectangle to write into; here the drawn bounds are not used afterwards.
        Rect rectTmp = new Rect();
        for(BaseLayer pos : positions){
            Bitmap bitmap = createSoureBmp2(pos);
        
            if(bitmap != null){
                canvas = draw3(canvas, bitmap, pos,rectTmp);
                bitmap.recycle();
                bitmap = null;
            }
        }
        
        return resultImg;
    }

    /**
     * 由给的信息生成文字
     * 
     * @param pContent
     * @param pPos
     * @param textSize
     * @return
     */
    private Bitmap getCharBmp2(String pContent,TextLayer pPos,int textSize){
        // Renders a single character into a square textSize bitmap. Content longer than one
        // character, a non-positive textSize, or empty content all give null.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pContent,pPos,new Integer(textSize),new Integer(0)}, this, instantRunRedirect, false, "getCharBmp(java.lang.String,com.alipay.android.phone.discovery.envelope.guess.util.FontPos,int,int)",
                new Class[]{String.class,TextLayer.class,Integer.TYPE,Integer.TYPE}, Bitmap.class);
        if(proxyResult.isSupported){
            return (Bitmap) proxyResult.result;
        }
        if(pContent == null || pContent.length() == 0 || pPos == null){
            return null;
        }
        Bitmap bitmap = null;
        
        long fontColor = 0;        
        try{
            // The colour is read as hex with "0x" removed; for example, "0xFF336699" parses to
            // 4281558681, and the int cast below keeps it as opaque ARGB 0xFF336699. Text that is
            // not valid hex gives 0, which is fully transparent.
            fontColor = Long.parseLong(pPos.fontColor.replace("0x", "").trim(), 16);
            fontColor = fontColor & 0xffffffff;
        }catch (NumberFormatException e){
            LoggerFactory.getTraceLogger().debug("ComposeShareImg", e.getMessage());
            fontColor = 0;
        }
        
        if(pContent.length() <=1){           
            int id = (int) fontColor;
            if(textSize > 0){
                bitmap = Bitmap.createBitmap(textSize, textSize, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                RectF localRef = new RectF(0, 0, textSize, textSize);

                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(id);
                paint.setTextSize(textSize);
                paint.setTextAlign(Paint.Align.CENTER);            
                Rect bounds= new Rect();
                paint.getTextBounds(pContent, 0, 1, bounds);
                Paint.FontMetrics fm = paint.getFontMetrics();
                // If the font's ascent-to-descent height exceeds the square, textSize is shrunk in
                // proportion. For example, size 40 with a height of 46.4 becomes (int)(40*40/46.4)
                // = 34.
                if((fm.descent - fm.ascent) > localRef.height()){
                    textSize = (int) (textSize * localRef.height() / (fm.descent - fm.ascent));
                    paint.setTextSize(textSize);
                }
                // The metrics were read before any shrink. The baseline puts the original descent
                // at the bottom edge, and Align.CENTER at centerX centres the glyph horizontally.
                int baseline = (int) (localRef.height() - fm.descent);
                canvas.drawText(pContent,localRef.centerX(),baseline,paint);
            }
        }

        
        return bitmap;
    }

    /**
     * 根据配置数据生成对应的图片
     * 
     * @param pos
     * @return
     */
    private Bitmap createSoureBmp2(BaseLayer pos){
        // Uses the same type order as draw3; a layer of another type yields null, so both
        // getFrontImg2 and getWorkedImg2 skip it.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pos}, this, instantRunRedirect, false, "createSoureBmp(com.alipay.android.phone.discovery.envelope.guess.util.Pos)", new Class[]{BaseLayer.class},
                Bitmap.class);
        if(proxyResult.isSupported){
            return (Bitmap) proxyResult.result;
        }
        if(pos == null){
            return null;
        }
        if(pos instanceof TextLayer){
            TextLayer fontpos = (TextLayer) pos;
            return generateFonts2(fontpos);
        }else if(pos instanceof ConfiguredSource){
            ConfiguredSource pospos = (ConfiguredSource) pos;
            return generateAvator2(pospos);
        }else if(pos instanceof ImageLayer){
            ImageLayer imgpos = (ImageLayer) pos;
            return generateImg2(imgpos);
        }
        return null;
    }

    /**
     * 根据配置数据生成图片
     * 
     * @param pos
     * @return
     */
    private Bitmap generateImg2(ImageLayer pos){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pos}, this, instantRunRedirect, false, "generateImg(com.alipay.android.phone.discovery.envelope.guess.util.ImgPos)", new Class[]{ImageLayer.class},
                Bitmap.class);
        if(proxyResult.isSupported){
            return (Bitmap) proxyResult.result;
        }
        if(pos == null){
            return null;
        }
        if(StringUtils.isEmpty(pos.url)){
            return null;
        }
        
        Bitmap source = null;
        // 是否为下载得到的图片，下载的图片不回收
        boolean isHandled = false;
        // The bundled resource under category/url is tried first. Only a URL starting with "http"
        // falls back to a download at the layer's box size, and anything else yields null.
        source = configData.loadSource2(configData.category + "/" + pos.url);
        if(source == null){	
        	 if ((pos.url != null) && (pos.url.startsWith("http"))) {
                 	isHandled = true;
                 	source = imageDownload2(pos.url, pos.width, pos.height);
                 	if(source == null){
                 	    return null;
                 	}
                 	
        	}
        }
        
        if(source == null){
            return null;
        }
        Bitmap bmp = null;
        Matrix matrix = new Matrix();
        // Scales by the smaller ratio so the image fits inside the box and keeps its aspect ratio.
        // For example, a 400x200 source in a 200x200 box gives ratios 0.5 and 1, so it is scaled
        // by 0.5 to 200x100. A ratio within about 1e-5 of 1 skips scaling and returns the source
        // itself.
        float xRatio = pos.width * 1.0f / source.getWidth();
        float yRatio = pos.height * 1.0f / source.getHeight();  
        float minRatio = Math.min(xRatio, yRatio);

        if (!((minRatio >= 0.9999F) && (minRatio <= 1.00001F))) {
            matrix.postScale(minRatio, minRatio);
            bmp = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            // A locally loaded source is recycled once a scaled copy exists; a downloaded one is
            // left alone.
            if (!isHandled) {
                if (bmp != source) {
                    source.recycle();
                    source = null;
                }
            }

        } else {
        	bmp = source;
        }
        return bmp;
    }
    /**
     * 根据配置数据生成对应头像
     * 
     * @param avatarPos
     * @return
     */
    private Bitmap generateAvator2(ConfiguredSource avatarPos){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{avatarPos}, this, instantRunRedirect, false, "generateAvator(com.alipay.android.phone.discovery.envelope.guess.util.AvatarPos)", new Class[]{ConfiguredSource.class},
                Bitmap.class);
        if(proxyResult.isSupported){
            return (Bitmap) proxyResult.result;
        }
        // cacheLevel serves as the avatar's radius, and the output is a transparent square with a
        // side of 2*cacheLevel.
        if(avatarPos == null){
            return null;
        }
        // 图片资源为空
        if(StringUtils.isEmpty(avatarPos.sourceUrl)){
            return null;
        }
        Bitmap sourceBitmap = null;
        // 是否为下载得到的图片，下载的图片不回收
        boolean isHandled = false;
        sourceBitmap = configData.loadSource2(configData.category + "/" + avatarPos.sourceUrl);
        
        // Unlike generateImg2, any non-local sourceUrl is downloaded here, with no "http" prefix
        // check, at the final 2r by 2r size.
        if(sourceBitmap == null){               
            isHandled = true;
            sourceBitmap = imageDownload2(avatarPos.sourceUrl,avatarPos.cacheLevel * 2, avatarPos.cacheLevel * 2);
        }
        
        if(sourceBitmap == null){          
            return null;
        }        
        int drawSize = avatarPos.cacheLevel * 2;
        Bitmap avatarBitmap = Bitmap.createBitmap(drawSize, drawSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(avatarBitmap);
        Paint p = new Paint();
        p.setAntiAlias(true);      
        RectF dstTmpF = new RectF();
        canvas.drawARGB(0, 0, 0, 0);
        // When enabled is true, the mask circle and the image's target square are inset by
        // priority, which leaves a ring for the border drawn later; otherwise the circle fills the
        // whole square.
        if(avatarPos.enabled){  
            dstTmpF = new RectF(avatarPos.priority, avatarPos.priority, avatarPos.cacheLevel * 2 - avatarPos.priority, avatarPos.cacheLevel * 2 - avatarPos.priority);
            canvas.drawCircle(avatarPos.cacheLevel, avatarPos.cacheLevel, avatarPos.cacheLevel - avatarPos.priority, p);
        }else{
            dstTmpF = new RectF(0, 0, avatarPos.cacheLevel * 2, avatarPos.cacheLevel * 2);
            canvas.drawCircle(avatarPos.cacheLevel, avatarPos.cacheLevel, avatarPos.cacheLevel, p);
        }
        
        // SRC_IN keeps the photo's pixels only where the mask circle already has paint, so the
        // photo is clipped to the circle.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        
        int wSrcTmp = sourceBitmap.getWidth();
        int hSrcTmp = sourceBitmap.getHeight();

        Rect srcTmpRect = new Rect();
        // Takes the centred square of the source; for example, a 300x200 source uses the area
        // (50,0,250,200).
        if(wSrcTmp > hSrcTmp){
            srcTmpRect = new Rect((wSrcTmp - hSrcTmp) / 2, 0, (wSrcTmp - hSrcTmp) / 2 + hSrcTmp, hSrcTmp);
        }else{
            srcTmpRect = new Rect(0, (hSrcTmp - wSrcTmp) / 2, wSrcTmp, (hSrcTmp - wSrcTmp) / 2 + wSrcTmp);
        }

        canvas.drawBitmap(sourceBitmap, srcTmpRect, dstTmpF, p);
        
        // The stroke is priority wide on a circle of radius cacheLevel - priority/2, so it covers
        // the ring from the mask's edge out to the bitmap's edge. For example, with r 40 and
        // priority 4, the stroke runs from 36 to 40 around radius 38.
        if(avatarPos.enabled){           
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(avatarPos.getBorderColor());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(avatarPos.priority);
            canvas.drawCircle(avatarPos.cacheLevel, avatarPos.cacheLevel, avatarPos.cacheLevel - avatarPos.priority / 2, paint);
        }            
        // avatarBitmap is always newly created, so a locally loaded source is always recycled here
        // and a downloaded one never is.
        if(!isHandled){           
            if(avatarBitmap != sourceBitmap){
                sourceBitmap.recycle();
                sourceBitmap = null;
            }
        }
                    
        return avatarBitmap;
    }

    /**
     * 根据配置数据自动生成字图片
     * 
     * @param fontpos
     * @return
     */
    private Bitmap generateFonts2(TextLayer fontpos){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fontpos}, this, instantRunRedirect, false, "generateFonts(com.alipay.android.phone.discovery.envelope.guess.util.FontPos)", new Class[]{TextLayer.class},
                Bitmap.class);
        if(proxyResult.isSupported){
            return (Bitmap) proxyResult.result;
        }
        if(fontpos == null){
            return null;
        }

        Bitmap fontBitmap = null;
        // 为true时用系统字体绘制，否则优先使用字库图片
        boolean useSystemFont =  true;
        // With useSystemFont false, each character uses its glyph image from configData when one
        // has a size and falls back to system drawing when it does not. The "personal" key and the
        // enabled flag both force system drawing.
        if(TextUtils.equals(fontpos.key, "personal")){
            useSystemFont = true;
        }else if(fontpos.enabled){
            useSystemFont = true;
        }else{
            useSystemFont = false;
        }
        
        // Must run before calculateRect and the trueSize computation, which both read
        // fontpos.fontSize.
        fontpos.adjustFontSize();
        Rect rect = calculateRect(fontpos,useSystemFont);
        // Empty content measures as a zero rectangle and yields null.
        if(rect.right <= 0 || rect.bottom <= 0){
            return null;
        }

        // trueSize gives each glyph cell room for the jitter, which is twice the translation
        // percent, and for the per-glyph scale, then multiplies by 1.42 and adds 2. For example,
        // with fontSize 40, translation 10 and singleScale 20: 40*1.2*1.2*1.42 = 81.79, giving
        // 81+2 = 83.
        float ff = 1.0f + fontpos.translation * 2 * 1.0f / 100.0f;
        float ff2 = 1.0f + fontpos.singleScale * 1.0f / 100.0f;
        int trueSize = (int) (fontpos.fontSize * ff * ff2 * 1.42f) + 2;

        int offsetY = 0;
        int offsetX = 0;
        Rect  outRect = new Rect();       
        // For horizontal text the canvas is trueSize high and as wide as the measured run plus the
        // margin, with the first cell starting half a margin in. For example, with rect.right 120,
        // trueSize 83 and fontSize 40, the width is 163 and offsetX starts at 21.
        if(fontpos.direct == 0){
            offsetY = 0;                      
            offsetX = (trueSize - fontpos.fontSize) / 2;
            int width = trueSize - fontpos.fontSize + rect.right;
            outRect = new Rect(0,0,width, trueSize); 
        }else{
            offsetY = (trueSize - fontpos.fontSize) / 2;
            offsetX = 0;
            int height = trueSize - fontpos.fontSize + rect.bottom;
            outRect = new Rect(0,0,trueSize,height);  
        }
        
        Bitmap soureBitmap =  Bitmap.createBitmap(outRect.right,outRect.bottom,Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(soureBitmap);
        
        Rect resRect = new Rect();
        for(int i8 = 0; i8 < fontpos.content.length(); i8++){            
            String oneWordStr = String.valueOf(fontpos.content.charAt(i8));
            Bitmap input = null;
            int twidth = 0;
            int theight = 0;
            
            // calculateFontSize2 gives the glyph's cell size. The glyph image is then recoloured
            // by setWordColor2 into a new bitmap of the same size, and the uncoloured image is
            // recycled.
            if(!useSystemFont && configData.getImgSrcSize2(oneWordStr) != null){
                 Rect rc = fontpos.calculateFontSize2(configData.getImgSrcSize2(oneWordStr));
                 twidth = rc.right - rc.left;
                 theight = rc.bottom - rc.top;                          
                 input = configData.getFontBitmap(oneWordStr, fontpos.fontSize);
                 if(input != null){
                     Bitmap transBmp1 = Bitmap.createBitmap(input.getWidth(), input.getHeight(),
                             Bitmap.Config.ARGB_8888);
                     transBmp1 = BitmapUtils.setWordColor2(transBmp1, input,
                             fontpos.getFointColor());
                     if (input != transBmp1) {
						input.recycle();
					}
                     input = null;
                     input = transBmp1;
                 }
                
                
                
            }else{
                // A system-drawn character gets a fontSize square cell.
                twidth = fontpos.fontSize;
                theight = fontpos.fontSize;
                input = getCharBmp2(oneWordStr, fontpos, fontpos.fontSize);
            }
            
            Bitmap tempBitmap = null;
            if(input != null){         
                tempBitmap = input;               
                // Each glyph gets its own random rotation of up to rotate degrees and scale of up
                // to singleScale percent; the untransformed input is recycled when the transform
                // returned a new bitmap.
                tempBitmap = getTransformBmp2(tempBitmap, fontpos.rotate, fontpos.singleScale);
            }
            
            if(input != null && input != tempBitmap){
                input.recycle();
                input = null;
            }
            
            if(tempBitmap != null){
                // Rotation and scaling change the glyph's size, so these offsets centre the
                // transformed bitmap over its twidth by theight cell.
                int xoffsetTmp = -(tempBitmap.getWidth() - twidth) / 2;
                int yoffsetTmp =   -(tempBitmap.getHeight() - theight) / 2;
                int relativePosX = 0;
                int relativePosY = 0;
                // The jitter moves the glyph by a random signed amount of up to translation
                // percent of its own size on each axis; for example, translation 10 on a 50 px
                // high glyph gives up to plus or minus 5 px vertically.
                if(fontpos.translation != 0){
                    float rand = (float) (Math.random() * fontpos.translation) / 100;
                    int rate = Math.random() - 0.5 > 0 ? 1 : -1;                    
                    relativePosY = (int) (rate * rand * tempBitmap.getHeight());
                    rand = (float) (Math.random() * fontpos.translation) / 100;
                    rate = Math.random() - 0.5 > 0 ? 1 : -1;
                    relativePosX = (int) (rate * rand * tempBitmap.getWidth());
                }
                // Horizontal glyphs are centred vertically on the canvas. The pen advances by the
                // cell width, not the transformed width, and resRect collects the extents actually
                // drawn so the crop below fits them.
                if(fontpos.direct == 0){
                    canvas.drawBitmap(tempBitmap, offsetX + relativePosX + xoffsetTmp, (outRect.bottom - tempBitmap.getHeight()) / 2 + relativePosY, null);                                        
                    int right = offsetX + relativePosX + xoffsetTmp + tempBitmap.getWidth();
                    int left = offsetX +  relativePosX + xoffsetTmp;
                    int top = (outRect.bottom - tempBitmap.getHeight()) / 2 + relativePosY ;
                    int bottom = relativePosY + (outRect.bottom + tempBitmap.getHeight()) / 2;
                    resRect.union(left, top, right, bottom);
                    offsetX += twidth;
                }else{
                    // Vertical glyphs mirror the horizontal case: each is centred horizontally,
                    // and the pen advances by the cell height.
                    canvas.drawBitmap(tempBitmap, relativePosX + (outRect.right - tempBitmap.getWidth())/2 , offsetY + relativePosY + yoffsetTmp, null);
                    int right = relativePosX + (outRect.right + tempBitmap.getWidth())/2;
                    int left = relativePosX + (outRect.right - tempBitmap.getWidth())/2;
                    int top = offsetY + relativePosY + yoffsetTmp;
                    int bottom = relativePosY + (offsetY + tempBitmap.getHeight() + yoffsetTmp);
                    resRect.union(left, top, right, bottom);
                    offsetY += theight;
                }               
            }
        }
        // Noise is applied to the whole canvas before cropping. The uncropped canvas is recycled
        // only when the cut returned a different bitmap.
        BitmapUtils.produceNoisedBmp2(soureBitmap, fontpos.noise);
        fontBitmap = BitmapUtils.cutBitmapAndAdjustTarget2(soureBitmap,resRect);
        
        if(fontBitmap != soureBitmap){      
            if(soureBitmap != null && !soureBitmap.isRecycled()){
                soureBitmap.recycle();
                soureBitmap = null;
            }
        }
        
        return fontBitmap;
    }

    /**
     * 获取字的大小
     * 
     * @param fontPos
     * @param useSystemFont
     *            是否使用系统字体，否则使用字库图片尺寸
     * @return 字矩阵
     */
    private Rect calculateRect(TextLayer fontPos,boolean useSystemFont){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fontPos,new Byte(useSystemFont ? (byte) 1 : (byte) 0)}, this, instantRunRedirect, false, "calculateRect(com.alipay.android.phone.discovery.envelope.guess.util.FontPos,boolean)",
                new Class[]{TextLayer.class,Boolean.TYPE}, Rect.class);
        if(proxyResult.isSupported){
            return (Rect) proxyResult.result;
        }
        // Sums each character's size along the text direction and keeps the largest size across
        // it. Glyph image sizes are used when configData.paths is non-null and a size exists;
        // otherwise fontSize is used. For example, horizontal "AB" at fontSize 40 with no glyph
        // images gives (0,0,80,40).
        Rect tempRect = new Rect();
        if(!useSystemFont){
            for(int i = 0; i < fontPos.content.length(); i++){
                String word =String.valueOf(fontPos.content.charAt(i));
                Rect oneWordRect = null;
                if(fontPos.direct == 0){
                    int width =  fontPos.fontSize;
                    int height =  fontPos.fontSize;
                    if(configData.paths != null){
                       Rect fontRect = configData.getImgSrcSize2(word);
                       if(fontRect != null){
                           oneWordRect = fontPos.calculateFontSize2(fontRect);
                           width = oneWordRect.right - oneWordRect.left;
                           height = oneWordRect.bottom - oneWordRect.top;
                       }
                    }
                    tempRect.right += width;
                    tempRect.bottom = Math.max(tempRect.bottom, height);
                }else{
                    int width =  fontPos.fontSize;
                    int height =  fontPos.fontSize;
                    if(configData.paths != null){
                       Rect fontRect = configData.getImgSrcSize2(word);
                       if(fontRect != null){
                           oneWordRect = fontPos.calculateFontSize2(fontRect);
                           width = oneWordRect.right - oneWordRect.left;
                           height = oneWordRect.bottom - oneWordRect.top;
                       }
                    }
                    tempRect.right = Math.max(tempRect.right,width);                 
                    tempRect.bottom += height;
                }
            }
          //默认模式
        }else{
            for(int i = 0; i < fontPos.content.length(); i++){
                if(fontPos.direct == 0){
                    int width =  fontPos.fontSize;
                    int height =  fontPos.fontSize;
                    tempRect.right += width;
                    tempRect.bottom = Math.max(tempRect.bottom, height);
                }else{
                    int width =  fontPos.fontSize;
                    int height =  fontPos.fontSize;
                    tempRect.right = Math.max(tempRect.right,width);
                    tempRect.bottom +=  height;
                }
            }
            
           
        }
        return tempRect;
    }

    /**
     * 对图片做随机旋转和缩放
     * 
     * @param sourceBitmap
     * @param angle
     *            最大旋转角度
     * @param scale
     *            最大缩放百分比
     * @return
     */
    private Bitmap getTransformBmp2(Bitmap sourceBitmap,float angle,float scale){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sourceBitmap,new Float(angle),new Float(scale)}, this, instantRunRedirect, false, "getTransformBmp(android.graphics.Bitmap,float,float)",
                new Class[]{Bitmap.class,Float.TYPE,Float.TYPE}, Bitmap.class);
        if(proxyResult.isSupported){
            return (Bitmap) proxyResult.result;
        }

        // Rotates by a random angle in (-angle, angle) degrees, each sign equally likely, then
        // scales by 1 plus or minus a random fraction of scale percent; for example, scale 20
        // gives a factor between 0.8 and 1.2.
        Matrix matrix = new Matrix();
        if(angle != 0){
            float randomAngle = (float) (Math.random() * angle);
            int rate = Math.random() - 0.5 > 0 ? 1 : -1;
            matrix.postRotate(rate * randomAngle);
        }
        
        if(scale != 0){
            float randomScale = (float) (Math.random() * (scale) / 100);
            int rate = Math.random() - 0.5 > 0 ? 1 : -1;
            float scaleTmp = 1 + rate * randomScale;
            matrix.postScale(scaleTmp, scaleTmp);
        }

        int w = sourceBitmap.getWidth();
        int h = sourceBitmap.getHeight();

        // Bitmap.createBitmap can hand back the input itself for an identity transform, which is
        // why callers compare the result with the input before recycling either one.
        return Bitmap.createBitmap(sourceBitmap, 0, 0, w, h, matrix, true);
    }
}
