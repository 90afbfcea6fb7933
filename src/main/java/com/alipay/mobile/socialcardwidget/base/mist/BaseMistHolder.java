/*
 * Base for holders of cards rendered through the Mist resolver. It keeps a card's data, listeners,
 * routers and style, turns a tap on the content view into a route jump, and shows or hides child
 * text and image views by whether their content is empty. Images are loaded through the multimedia
 * image service, with a per-view record of the last requested URL so an unchanged URL is skipped
 * unless its last load failed. The holder and its image callback share a failed-URL set and a
 * failure flag, so download outcomes feed back into that skip check. init must run before clicks
 * or image loads, because it sets up the click listener, the callback and the loading placeholder.
 */
package com.alipay.mobile.socialcardwidget.base.mist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.component.IBaseComponent;
import com.alipay.mobile.socialcardwidget.base.view.ICardLifeCycle;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.layouthelper.style.CellStyleMetaData;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.richtext.RichTextManager;
import com.alipay.mobile.socialcardwidget.service.CardWidgetService;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.CardEventListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.lorrezo.android.mist.api.IResolver;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseMistHolder extends IResolver.ResolverHolder implements IBaseComponent.ImageDownloadProxy, ICardLifeCycle {

    private CardDataChangedListener mCardDataChangedListener;
    private CardEventListener mEventListener;
    private BaseMenuRouter mMenuRouter;
    private RelationProcessor mRelationProcessor;
    private String mSourceTag;
    private CellStyleMetaData mStyle;
    protected BaseCard mCardData;
    private String mWholeAction;
    protected Context mContext;
    protected View mContentView;
    private boolean mShieldWholeClick;
    /**
     * Only set and read through the accessors below; this class never computes either hash itself.
     */
    private int mBackupDataHashCode;
    private int mCardDataHashCode; //当前数据的hash值

    public BaseMistHolder(View contentView){
        this.mContentView = contentView;
    }

    public abstract void forceRefreshView();
    public abstract boolean isHoldSameData(BaseCard newData);

    @Override
    public final void loadComponentImage(ImageView view, int width, int height, String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        if(!needLoadImage(view.hashCode(), url)){
            return;
        }
        DisplayImageOptions.Builder optionBuilder = new DisplayImageOptions.Builder()
                .showImageOnLoading(mDefaultLoadDrawable);
        if (width > 0) {
            optionBuilder.width(width);
        }
        if (height > 0) {
            optionBuilder.height(height);
        }
        // loadImage still swaps the options' biz type for the card's own when card data is
        // present.
        loadImage(url, view, optionBuilder.build(), mImgCallback, "AlipayHome");
    }

    /**
     * The lookup result is cached; if the service is not found, the field stays null and the
     * lookup is retried on the next call.
     */
    private MultimediaImageService getMultimediaImageService() {
        if (mImageService == null) {
            mImageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
        }
        return mImageService;
    }

    @Override
    public final void loadComponentImage(ImageView view, DisplayImageOptions options, String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        if(!needLoadImage(view.hashCode(), url)){
            return;
        }
        loadImage(url, view, options, mImgCallback, "AlipayHome");
    }

    /**
     * Does nothing when the image service cannot be found. When the caller's biz type is the
     * home-image clean tag and the source tag is "home", the service receives "AlipayHome"
     * instead; any other biz type passes through unchanged.
     */
    protected void loadImage(String url, ImageView view, DisplayImageOptions options, APImageDownLoadCallback callback, String bizType) {
        MultimediaImageService mIS = getMultimediaImageService();
        if (mIS != null) {
            if (mCardData != null && options != null) {
                options.setBizType(mCardData.bizType);
            }
            if (bizType != null && mSourceTag != null && TextUtils.equals(bizType, MultiCleanTag.ID_HOME_IMAGE) && TextUtils.equals(mSourceTag, "home")) {
                mIS.loadImage(url, view, options, callback, "AlipayHome");
            } else {
                mIS.loadImage(url, view, options, callback, bizType);
            }
        }
    }
    /**
     * Keyed by the view's hash code, and the new URL is recorded even when false is returned.
     * Example: view A asks for X (no previous entry, load), asks for X again (skipped unless X is
     * in the failed set), then asks for Y (differs, load).
     */
    private boolean needLoadImage(int hashCode, String url){
        String lastLoadUrl = mComponentImageCache.get(hashCode, null);
        mComponentImageCache.put(hashCode, url);
        if(!TextUtils.equals(lastLoadUrl, url) || mImageFailSet.contains(url)){
            return true;
        }
        return false;
    }

    /**
     * The router, listener and processor are stored before the abstract refresh runs, so the
     * subclass already sees them while redrawing.
     */
    public void forceRefreshView(BaseMenuRouter mr, CardDataChangedListener cdl,
                                 RelationProcessor rp){
        this.mMenuRouter = mr;
        this.mCardDataChangedListener = cdl;
        this.mRelationProcessor = rp;
        forceRefreshView();
    }

    /**
     * When whole-card clicks are shielded, the view is made non-clickable and the stored action is
     * left as it was, so setWholeClickSwitch has to be called before this to take effect.
     */
    protected void setWholeAction(String wholeAction) {
        if (mShieldWholeClick) {
            mContentView.setClickable(false);
        } else {
            this.mContentView.setClickable(true);
            this.mWholeAction = wholeAction;
        }
    }
    public void setWholeClickSwitch(boolean shieldSwitch){
        this.mShieldWholeClick = shieldSwitch;
    }

    /**
     * The callback gets the same fail set and flag this holder reads, so its results change what
     * needLoadImage decides.
     */
    public void init(@NonNull Context context){
        this.mContext = context;
        this.mImgCallback = new ImageLoadCallback(mImageFailSet, mHasFailImg);
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A card in state 1 only shows the uploading toast; otherwise the event listener
                // gets the first chance, and the router jumps only when there is no listener or it
                // returns false.
                if(mCardData != null && mCardData.state == 1){
                    CommonUtil.showUploadingToast(mContext);
                }else{
                    if(mEventListener == null || !mEventListener.onWholeEventTrigger(mCardData, mWholeAction)){
                        BaseCardRouter.jump(mCardData, mWholeAction);
                    }
                }
            }
        });
        // Used as the loading placeholder by the size-based loadComponentImage, so images loaded
        // before init get no placeholder.
        mDefaultLoadDrawable = context.getResources().getDrawable(R.drawable.default_image_drawable);
    };

    protected CardWidgetService getCardWidgetService() {
        if(mCardService == null){
            mCardService = (CardWidgetService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(CardWidgetService.class.getName());
        }
        return mCardService;
    }

    /**
     * A null or empty string hides the view and returns false; any other text shows the view and
     * returns true.
     */
    protected final boolean refreshTextView(TextView v, String content) {
        boolean isSuccess = false;
        if (TextUtils.isEmpty(content)) {
            v.setVisibility(View.GONE);
        } else {
            isSuccess = true;
            v.setVisibility(View.VISIBLE);
            v.setText(content);
        }
        return isSuccess;
    }

    /**
     * Same show-or-hide rule as refreshTextView, but the text is set through the rich-text
     * manager.
     */
    protected final boolean refreshRichTextView(TextView v, String content) {
        boolean isSuccess = false;
        if (TextUtils.isEmpty(content)) {
            v.setVisibility(View.GONE);
        } else {
            isSuccess = true;
            v.setVisibility(View.VISIBLE);
            RichTextManager.getInstance().setText(v, content);
        }
        return isSuccess;
    }

    /**
     * A non-empty URL still passes through the per-view check, so refreshing with the same URL
     * does not reload the image unless it failed before.
     */
    protected final void refreshImage(ImageView v, String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
            loadComponentImage(v, width, height, url);
        }
    }

    public int getBackupDataHashCode() {
        return mBackupDataHashCode;
    }

    public BaseCard getCardData() {
        return mCardData;
    }

    public CardDataChangedListener getCardDataChangedListener() {
        return mCardDataChangedListener;
    }

    public int getCardDataHashCode() {
        return mCardDataHashCode;
    }

    public View getContentView() {
        return mContentView;
    }

    public CardEventListener getEventListener() {
        return mEventListener;
    }

    public BaseMenuRouter getMenuRouter() {
        return mMenuRouter;
    }

    public RelationProcessor getRelationProcessor() {
        return mRelationProcessor;
    }

    public String getSourceTag() {
        return mSourceTag;
    }

    public CellStyleMetaData getStyle() {
        return mStyle;
    }

    public void setBackupDataHashCode(int mBackupDataHashCode) {
        this.mBackupDataHashCode = mBackupDataHashCode;
    }

    public void setCardData(BaseCard mCardData) {
        this.mCardData = mCardData;
    }

    public void setCardDataChangedListener(CardDataChangedListener mCardDataChangedListener) {
        this.mCardDataChangedListener = mCardDataChangedListener;
    }

    public void setDataHashCode(int mDataHashCode) {
        this.mCardDataHashCode = mDataHashCode;
    }

    public void setEventListener(CardEventListener mEventListener) {
        this.mEventListener = mEventListener;
    }

    public void setMenuRouter(BaseMenuRouter mMenuRouter) {
        this.mMenuRouter = mMenuRouter;
    }

    public void setRelationProcessor(RelationProcessor mRelationProcessor) {
        this.mRelationProcessor = mRelationProcessor;
    }

    public void setSourceTag(String mSourceTag) {
        this.mSourceTag = mSourceTag;
    }

    public void setStyle(CellStyleMetaData mStyle) {
        this.mStyle = mStyle;
    }

    public Drawable getDefaultLoadDrawable() {
        return mDefaultLoadDrawable;
    }

    public AtomicBoolean getHasFailImg() {
        return mHasFailImg;
    }

    public APImageDownLoadCallback getImgCallback() {
        return mImgCallback;
    }

    private APImageDownLoadCallback mImgCallback;
    private MultimediaImageService mImageService;
    /**
     * Set by the callback on any error and never cleared in this class, so it stays true once a
     * load has failed.
     */
    private AtomicBoolean mHasFailImg = new AtomicBoolean(false);
    /**
     * Shared with ImageLoadCallback: URLs are added on error and removed on success, and a URL
     * present here forces a reload in needLoadImage.
     */
    private Set<String> mImageFailSet = new HashSet<>();
    private Drawable mDefaultLoadDrawable;
    private CardWidgetService mCardService;
    /**
     * Maps a view's hash code to the last URL requested for it.
     */
    private final SparseArray<String> mComponentImageCache = new SparseArray<>();

    /**
     * Static, so it holds only the shared set and flag and no reference to the holder.
     */
    private static final class ImageLoadCallback implements APImageDownLoadCallback {
        Set<String> failedImageUrls;
        AtomicBoolean hasFailImg;

        public ImageLoadCallback(Set<String> failedImageUrls, AtomicBoolean hasFailImg){
            this.failedImageUrls = failedImageUrls;
            this.hasFailImg = hasFailImg;
        }

        @Override
        public final void onError(APImageDownloadRsp rsp, Exception e) {
            if(hasFailImg != null){
                hasFailImg.set(true);
            }
            if(rsp == null){
                SocialLogger.error("pb", "卡片加载图片失败", e);
            }else{
                if (failedImageUrls != null) {
                    failedImageUrls.add(rsp.getSourcePath());
                }
                SocialLogger.error("pb", "卡片加载图片失败:" + rsp.getSourcePath(), e);
            }
        }

        @Override
        public final void onProcess(String arg0, int arg1) {

        }

        @Override
        public final void onSucc(APImageDownloadRsp rsp) {
            // The flag is not reset here, so one success does not undo an earlier failure recorded
            // for other images.
            if (!failedImageUrls.isEmpty() && rsp != null) {
                failedImageUrls.remove(rsp.getSourcePath());
            }
        }
    }
}
