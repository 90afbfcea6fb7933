/*
 * Shows a card of optional title text above a photo grid, for several image, video and
 * single-image templates. bindData reads the template JSON once into two index-aligned lists:
 * PhotoInfo entries for the grid and MediaBrowserMediaInfo entries in a MediaBrowserModel for the
 * full-screen browser. refreshView then configures the text, the play icon, a grid click handler
 * and random loading colors, and hands the photos to the grid. A grid tap opens the media browser
 * at the tapped index, except for later items in grids larger than nine, which go to the photo
 * service's list browser. inflateLayout and bindData must both run before refreshView, which reads
 * cardData without a null check.
 */
package com.alipay.mobile.socialcardwidget.businesscard.cardview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.mobile.beehive.photo.view.PhotoGridMatchLayout;
import com.alipay.mobile.beehive.service.BrowsePhotoAsListListener;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.MediaBrowserMediaInfo;
import com.alipay.mobile.personalbase.model.MediaBrowserModel;
import com.alipay.mobile.personalbase.service.MediaBrowserService;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.base.view.IGridMatchState;
import com.alipay.mobile.socialcardwidget.businesscard.common.CommonTextView;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobile.socialcardwidget.utils.BaseHelperUtil;
import com.alipay.mobile.socialcardwidget.utils.SocialLogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 卡片组件，包含文字和图片的卡片
 */

public class TextWithImages extends BaseCardView implements IGridMatchState {

    /**
     * The title shown in the text view; it stays null for lifeImage and any failed bind, and for
     * an unknown template it keeps its earlier value.
     */
    private String            title;    //文字

    /**
     * Grid items in the same order as mediaBrowserModel.mediaInfoList, so a grid position can be
     * used directly as the browser's clickedIndex.
     */
    private List<PhotoInfo>   photoInfos; //图片
    private String            linkAction;

    private CommonTextView    textView; //文字组件
    private PhotoGridMatchLayout imageGridLayout; //图片组件
    /**
     * Created on the first list-browse tap and reused afterwards; only the scroll position changes
     * between taps.
     */
    private Bundle            browseArgs;
    /**
     * Listener for the photo service's list browser; only a tap on a photo does anything, and
     * deletion and long press are ignored.
     */
    private BrowsePhotoAsListListener browseListener = new BrowsePhotoAsListListener() {

        @Override
        public final void onBrowseFinish(List<PhotoInfo> photoInfos, List<PhotoInfo> deleteInfos) {}

        @Override
        public final boolean onPhotoClick(Activity activity, View v, List<PhotoInfo> photoInfos, int index) {
            // The tapped index in the list browser is passed to the media browser, so that browser
            // opens on the same item; if the service lookup returns null, nothing opens but true
            // is still returned.
            mediaBrowserModel.clickedIndex = index;
            MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
            MediaBrowserService service = (MediaBrowserService) context.findServiceByInterface(MediaBrowserService.class.getName());
            if (null != service) {
                service.startMediaBrowser(context.findTopRunningApp(), mediaBrowserModel, cardData.getReportInfo());
            }
            return true;
        }

        @Override
        public final boolean onPhotoLongClick(Activity activity, View v, List<PhotoInfo> photoInfos, int index) {
            return false;
        }

        @Override
        public final void onPhotoDelete(Activity activity, List<PhotoInfo> suceed, PhotoInfo failed) {}
    };

    private APImageView       playIconView;
    private PhotoService      photoService;
    private BaseCard          cardData;
    private MediaBrowserModel mediaBrowserModel;

    public TextWithImages(Context context) {
        super(context);
    }

    public TextWithImages(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * The service is looked up on first use and cached; if the lookup returns null, it is tried
     * again on the next call.
     */
    private PhotoService getPhotoService() {
        if (photoService == null) {
            photoService = (PhotoService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(PhotoService.class.getName());
        }
        return photoService;
    }

    /**
     * Created lazily and then shared by every call, so repeated refreshes do not allocate new
     * generators.
     */
    Random random = null;

    // 获取随机颜色
    private Drawable getRandomColorDrawable() {
        // Hue covers 0 to 360 while saturation and value stay in 0.5 to 1.0, so colors are never
        // dark or gray; e.g. draws of 0.5, 0.0 and 1.0 give hue 180, saturation 0.5 and value 1.0.
        if (null == random) {
            random = new Random();
        }
        float hue = random.nextFloat() * 360.0F;
        float sat = 0.5F + random.nextFloat() / 2.0F;
        float val = 0.5F + random.nextFloat() / 2.0F;
        SocialLogger.debug("Color ", hue + " " + sat + " " + val);
        float[] hsv = { hue, sat, val };
        return new ColorDrawable(Color.HSVToColor(hsv));
    }

    @Override
    public void bindData(BaseCard data, BaseMenuRouter router, CardDataChangedListener dataChangedListener,
                         RelationProcessor bizRelationLoader) {
        // Stored first because the click listeners and refreshView read cardData later, even if
        // parsing below fails.
        cardData = data;
        JSONObject cardJson = data.getTemplateDataJsonObj();
        try {
            linkAction = cardJson.optString("action");
            // The whole-card action is set here during bind, not during refreshView.
            setWholeAction(linkAction);
            // A fresh model on each bind, so browser items from a previous card never carry over.
            mediaBrowserModel = new MediaBrowserModel();
            mediaBrowserModel.from = "card";
            mediaBrowserModel.userType = "4";
            mediaBrowserModel.serverId = cardData.bizNo;
            mediaBrowserModel.clientId = cardData.clientCardId;
            // A missing infoArea gives null and the next line throws; the catch then replaces the
            // photos with a single empty entry, leaving the model with user fields unset.
            JSONObject userJson = cardJson.optJSONObject("infoArea");
            mediaBrowserModel.userId = userJson.optString("id");
            mediaBrowserModel.loginId = userJson.optString("loginId");
            mediaBrowserModel.mediaInfoList = new ArrayList<MediaBrowserMediaInfo>();
            // The three image templates share one parser: a JSON array of images, each becoming
            // one grid entry and one browser entry.
            if (TextUtils.equals(data.templateId, "socialImage") || TextUtils.equals(data.templateId, "socialMultiImages") || TextUtils.equals(data.templateId, "socialLogImage")) {
                title = cardJson.optString("title");
                JSONArray imagesJsonArray = cardJson.optJSONArray("images");
                mediaBrowserModel.mediaType = "image";
                // A missing images array gives null and throws here, which sends control to the
                // fallback in the catch.
                photoInfos = new ArrayList<PhotoInfo>(imagesJsonArray.length());
                for (int i = 0; i < imagesJsonArray.length(); i++) {
                    // getJSONObject throws on a non-object element, so one bad entry drops every
                    // image collected so far in favor of the fallback.
                    JSONObject imgJson = imagesJsonArray.getJSONObject(i);
                    PhotoInfo photoInfo;
                    boolean isGif = TextUtils.equals(imgJson.optString("type"), "gif");
                    // A GIF's grid entry is keyed by its id and uses src only as the thumbnail,
                    // while a plain image is keyed by src directly.
                    if (isGif) {
                        photoInfo = new PhotoInfo(imgJson.optString("id"));
                        photoInfo.setMediaType(0);
                        photoInfo.setPhotoWidth(imgJson.optInt("width"));
                        photoInfo.setPhotoHeight(imgJson.optInt("height"));
                        // gif sub type
                        photoInfo.setMediaSubType(100);
                        photoInfo.setThumbPath(imgJson.optString("src"));
                        photoInfo.setPhotoSize(imgJson.optLong("size"));
                    } else {
                        photoInfo = new PhotoInfo(imgJson.optString("src"));
                        photoInfo.setMediaType(0);
                        photoInfo.setPhotoWidth(imgJson.optInt("width"));
                        photoInfo.setPhotoHeight(imgJson.optInt("height"));
                    }
                    photoInfos.add(photoInfo);

                    // Filled with the same branch as the grid entry so both lists grow together
                    // and keep matching indices.
                    MediaBrowserMediaInfo mediaBrowserMediaInfo = new MediaBrowserMediaInfo();
                    if (isGif) {
                        // For a GIF the browser plays the id and uses src as the first frame,
                        // matching the thumbnail the grid shows.
                        mediaBrowserMediaInfo.src = imgJson.optString("id");
                        mediaBrowserMediaInfo.type = "gif";
                        mediaBrowserMediaInfo.w = imgJson.optInt("width");
                        mediaBrowserMediaInfo.h = imgJson.optInt("height");
                        mediaBrowserMediaInfo.firstFrame = imgJson.optString("src");
                        mediaBrowserMediaInfo.size = imgJson.optLong("size");
                        mediaBrowserMediaInfo.imageMd5 = imgJson.optString("emId");
                    } else {
                        mediaBrowserMediaInfo.src = imgJson.optString("src");
                        mediaBrowserMediaInfo.type = "image";
                        mediaBrowserMediaInfo.w = imgJson.optInt("width");
                        mediaBrowserMediaInfo.h = imgJson.optInt("height");
                    }
                    mediaBrowserModel.mediaInfoList.add(mediaBrowserMediaInfo);
                }
            } else if (TextUtils.equals(data.templateId, "socialVideo") || TextUtils.equals(data.templateId, "socialLogVideo")) {
                mediaBrowserModel.mediaType = "video";
                title = cardJson.optString("title");
                JSONObject videoJson = cardJson.optJSONObject("video");
                photoInfos = new ArrayList<PhotoInfo>(1);
                PhotoInfo photoInfo = new PhotoInfo(videoJson.optString("thumb"));
                photoInfo.setPhotoWidth(videoJson.optInt("width"));
                photoInfo.setPhotoHeight(videoJson.optInt("height"));
                photoInfo.setMediaType(1);
                photoInfos.add(photoInfo);

                MediaBrowserMediaInfo mediaBrowserMediaInfo = new MediaBrowserMediaInfo();
                mediaBrowserMediaInfo.src = videoJson.optString("src");
                mediaBrowserMediaInfo.type = "video";
                mediaBrowserMediaInfo.w = videoJson.optInt("width");
                mediaBrowserMediaInfo.h = videoJson.optInt("height");
                mediaBrowserModel.mediaInfoList.add(mediaBrowserMediaInfo);

            } else if (TextUtils.equals(data.templateId, "lifeImage")) {
                title = null;
                mediaBrowserModel.mediaType = "image";
                photoInfos = new ArrayList<PhotoInfo>(1);
                PhotoInfo photoInfo = new PhotoInfo(cardJson.optString("img"));
                photoInfo.setPhotoWidth(0);
                photoInfo.setPhotoHeight(0);
                photoInfo.setMediaType(0);
                photoInfos.add(photoInfo);

                MediaBrowserMediaInfo mediaBrowserMediaInfo = new MediaBrowserMediaInfo();
                mediaBrowserMediaInfo.src = cardJson.optString("img");
                mediaBrowserMediaInfo.type = "image";
                mediaBrowserMediaInfo.w = 0;
                mediaBrowserMediaInfo.h = 0;
                mediaBrowserModel.mediaInfoList.add(mediaBrowserMediaInfo);

            }
        } catch (Exception e) {
            SocialLogger.error("cawd", e);
            // The fallback keeps photoInfos non-empty, so refreshView still installs the grid
            // listener and passes the grid one empty entry.
            photoInfos = new ArrayList<PhotoInfo>(1);
            photoInfos.add(new PhotoInfo(""));
        }
    }

    @Override
    protected void forceRefreshView() {
        if (this.photoInfos != null && !this.photoInfos.isEmpty()) {
            String card = null;
            if (cardData != null) {
                card = cardData.bizType;
            }
            imageGridLayout.setImagesData(this.photoInfos, MultiCleanTag.ID_HOME_IMAGE, card);
        }
    }

    @Override
    protected void inflateLayout(Context context) {
        // The three lookups below depend on these ids existing in the inflated layout; refreshView
        // and the preview methods use the results without null checks.
        inflate(context, R.layout.card_text_with_image, this);
        textView = (CommonTextView) findViewById(R.id.tv_text);
        imageGridLayout = (PhotoGridMatchLayout) findViewById(R.id.pl_img);
        playIconView = (APImageView) findViewById(R.id.iv_play);
    }

    @Override
    public boolean isSingleGif() {
        return (cardData != null)
               && (!TextUtils.equals(cardData.templateId, "socialVideo")) && (!TextUtils.equals(cardData.templateId, "socialLogVideo"))
               && (photoInfos != null) && (photoInfos.size() == 1)
               && photoInfos.get(0).isGif();
    }

    @Override
    public void refreshView() {

        // Always true here, so whether the text can jump depends only on mShieldWholeClick.
        boolean allowJump = true;

        if (TextUtils.isEmpty(title)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setCardData(cardData);
            textView.setText(title, getCardData().getLinkTagMap());
            // Unfolded text shows every line and offers no unfold control; folded text is capped
            // at 6 lines, and the unfold control is offered only when the source tag allows it.
            textView.setIsFold(!mTVUnfold);
            if(mTVUnfold){
                textView.setSupportUnFold(false);
                textView.setMaxLines(Integer.MAX_VALUE);
            }else{
                textView.setMaxLines(6);
                textView.setSupportUnFold(BaseHelperUtil.isSupportUnfoldText(mSourceTag));
            }
            textView.setCanCopy(true);
            textView.setCardEventListener(mEventListener);
            textView.setCanJump(!mShieldWholeClick && allowJump);
            textView.setLink(linkAction);
            // The social image and video templates get 1.2 line spacing; any other template that
            // has a title uses 1.0.
            float lineSpacing;
            if (TextUtils.equals(cardData.templateId, "socialImage") || TextUtils.equals(cardData.templateId, "socialMultiImages") || TextUtils.equals(cardData.templateId, "socialLogImage")
                || TextUtils.equals(cardData.templateId, "socialVideo") || TextUtils.equals(cardData.templateId, "socialLogVideo")) {
                lineSpacing = 1.2f;
            } else {
                lineSpacing = 1.0f;
            }

            textView.getTextView().setLineSpacing(0, lineSpacing);
        }

        // The play overlay follows the template id, not the photo's media type.
        if (TextUtils.equals(cardData.templateId, "socialVideo") || TextUtils.equals(cardData.templateId, "socialLogVideo")) {
            playIconView.setVisibility(View.VISIBLE);//视频要显示
        }else{
            playIconView.setVisibility(View.GONE);
        }

        if (this.photoInfos != null && !this.photoInfos.isEmpty()) {
            // A new listener is set on every refresh; it reads photoInfos and mediaBrowserModel
            // when tapped, so a later bind changes what an old tap would open.
            imageGridLayout.setOnItemClickListener(
                    new PhotoGridMatchLayout.OnItemClickListener() {
                        @Override
                        public final void onItemClick(int position, View view, boolean unused, PhotoGridMatchLayout unused2) {
                            // Grids of up to nine items always use the media browser; larger grids
                            // use it only for positions 0 to 7. E.g. with 12 photos, position 5
                            // opens the media browser and position 8 opens the list browser.
                            if (position >= 0 && position < photoInfos.size() && (position < 8 || photoInfos.size() <= 9)) {
                                mediaBrowserModel.clickedIndex = position;
                                MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
                                MediaBrowserService service = (MediaBrowserService) context.findServiceByInterface(MediaBrowserService.class.getName());
                                if (null != service) {
                                    service.startMediaBrowser(context.findTopRunningApp(), mediaBrowserModel, cardData.getReportInfo());
                                }
                            } else {
                                // Delete and add are turned off only when the bundle is first
                                // built; later taps just move the scroll position to the new tap.
                                if (browseArgs == null) {
                                    browseArgs = new Bundle();
                                    browseArgs.putInt("BROWSE_AS_LIST_SCROLL_TO_POSITION", position);
                                    browseArgs.putBoolean("enableDelete", false);
                                    browseArgs.putBoolean("ENABLE_ADD_AT_BROWSE_AS_LIST", false);
                                } else {
                                    browseArgs.putInt("BROWSE_AS_LIST_SCROLL_TO_POSITION", position);
                                }
                                getPhotoService().browsePhotoAsList(CommonUtil.getMicroApplication(mContext), photoInfos, MultiCleanTag.ID_HOME_IMAGE, browseArgs, browseListener);
                            }
                            boolean isVideo = false;
                            if (position >= 0 && position < photoInfos.size()) {
                                isVideo = photoInfos.get(position).isVideo();
                            }
                            // The click event is logged for every tap, whichever browser handled
                            // it.
                            SocialLogUtil.eventLog("MAINVIEW_CARD_ACTIVE_135", "click", "UC-MVC-2", cardData, null);
                        }

                        @Override
                        public final void onItemLongClick(int unused, View view, boolean unused2, PhotoGridMatchLayout unused3) {}
                    }
            );

            imageGridLayout.setDefaultDrawableID(R.drawable.default_photo_bg);

            //为所有图片设置随机的loading颜色
            for (PhotoInfo photoInfo : photoInfos) {
                photoInfo.setLoading(getRandomColorDrawable());
            }

            String card = null;
            if (cardData != null) {
                card = cardData.bizType;
            }
            // The grid gets the business type as an extra tag, or null when no card is bound.
            imageGridLayout.setImagesData(this.photoInfos, MultiCleanTag.ID_HOME_IMAGE, card);
        }
    }

    @Override
    public void startPreview() {
        // Only a single-GIF card starts animated preview; multi-image and video cards ignore the
        // call.
        if (isSingleGif()) {
            imageGridLayout.startDynamicPreview(null);
        }
    }

    @Override
    public void stopPreview() {
        // Mirrors startPreview, pausing only when the same single-GIF condition holds.
        if (isSingleGif()) {
            imageGridLayout.pauseDynamicPreview();
        }
    }
}
