/*
 * Singleton that holds service handles looked up from the micro application context, plus one
 * fixed watermark spec, and uses them to request watermarking of uploaded images and to open an
 * image viewer whose pictures carry the same mark. getInstance creates the instance lazily under
 * double-checked locking; the constructor looks up PhotoService and MultimediaImageService, then
 * builds markRequest before displayOptions, because displayOptions embeds markRequest. The addMark
 * overloads send the watermark call on a new thread per request. browseWaterMarkPic converts list
 * items into PhotoInfo entries and either hands them to PhotoService or launches
 * PhotoPreviewActivity.
 */
package com.alipay.android.phone.o2o.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageMarkRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.mark.AddMarkRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.o2o.common.activity.PhotoPreviewActivity;
import com.alipay.android.phone.o2o.common.model.O2OPhotoInfo;
import com.alipay.android.phone.o2o.o2ocommon.R;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.mobile.beehive.photo.data.PhotoMark;
import com.alipay.mobile.beehive.photo.util.AnimationUtil;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoListener;
import com.alipay.mobile.beehive.service.PhotoMenu;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.List;

public final class WaterMarkManager {
    /**
     * volatile so the double-checked lock in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile WaterMarkManager instance = null;
    private PhotoService photoService;
    private DisplayImageOptions displayOptions;
    private APImageMarkRequest markRequest;
    private MultimediaImageService multimediaImageService;

    /**
     * Service lookups happen once per process lifetime of the singleton; initMarkRequest must run
     * before initDisplayOptions, which skips building when markRequest is null.
     */
    private WaterMarkManager() {
        this.photoService = (PhotoService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(PhotoService.class.getName());;
        multimediaImageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());;

        initMarkRequest();

        initDisplayOptions();
    }

    /**
     * Uses the same mark id and settings as getPhotoMark, so marks added to uploaded images match
     * those shown in the viewer.
     */
    private void initMarkRequest() {
        String cloudId = "Xj1x_TXSRWCHjzk6vGl3KQAAACMAAQED";
        markRequest = new APImageMarkRequest.Builder()
                .markId(cloudId)
                .position(9)
                .transparency(100)
                .markWidth(0)
                .markHeight(0)
                .paddingX(0)
                .paddingY(0)
                .percent(15)
                .build();
    }

    /**
     * Width comes from getPreviewWidth and is fixed at construction, so a later change in screen
     * size is not picked up.
     */
    private void initDisplayOptions() {
        if (null != markRequest) {
            displayOptions = new DisplayImageOptions.Builder()
                    .width(getPreviewWidth()).height(0).imageMarkRequest(markRequest)
                    .build();
        }
    }

    /**
     * Returns 800 only when both dimensions are under 1280: e.g. 480x854 gives 800, while 720x1280
     * gives 1280 because the height is not below 1280.
     */
    private static int getPreviewWidth() {
        int screenWidth = CommonUtils.getScreenWidth();
        int screenHeight = CommonUtils.getScreenHeight();
        return (screenWidth < 1280 && screenHeight < 1280) ? 800 : 1280;
    }

    /**
     * The unsynchronized first check skips locking once the instance exists; the second check
     * inside the lock stops two racing threads from both constructing one.
     */
    public static WaterMarkManager getInstance() {
        if (null == instance) {
            synchronized (WaterMarkManager.class) {
                if (null == instance) {
                    instance = new WaterMarkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing for a null response, a null task status or an empty cloud id; the mark request
     * and display options are rebuilt lazily if missing before the service call runs on a new
     * thread.
     */
    public final void addMark(APImageUploadRsp imageUploadRsp){
        if (imageUploadRsp!=null&&imageUploadRsp.getTaskStatus() != null) {
            final String id = imageUploadRsp.getTaskStatus().getCloudId();
            if (!TextUtils.isEmpty(id)) {

                if (markRequest == null) {
                    initMarkRequest();
                }
                if (displayOptions == null) {
                    initDisplayOptions();
                }
                new Thread() {
                    public void run() {
                        AddMarkRsp rsp = multimediaImageService.addMark(id, displayOptions);
                        if (CommonUtils.isDebug) {
                            O2OLog.getInstance().debug("AddMarkRsp", rsp.toString());
                        }
                    }
                }.start();
            }
        }

    }

    /**
     * Same flow as the upload-response overload, taking the cloud id directly.
     */
    public final void addMark(final String cloudId){
        if (!TextUtils.isEmpty(cloudId)) {
            if (markRequest == null) {
                initMarkRequest();
            }
            if (displayOptions == null) {
                initDisplayOptions();
            }
            new Thread() {
                public void run() {
                    AddMarkRsp rsp = multimediaImageService.addMark(cloudId, displayOptions);
                    if (CommonUtils.isDebug) {
                        O2OLog.getInstance().debug("AddMarkRsp", rsp.toString());
                    }
                }
            }.start();
        }
    }

    public final void browseWaterMarkPic(List<?> photoDatas, int position,String businessId) {
    	// Defaults to the PhotoService viewer path.
    	browseWaterMarkPic(photoDatas, position,businessId,true);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
	public final void browseWaterMarkPic(List<?> datas, int position,String businessId, boolean isOriginalVersion) {
    	if (datas != null&&!datas.isEmpty()&&datas.get(position)!=null) {

    		Object object = datas.get(position);
    		boolean isString = false;
    		boolean isPhotoInfo = false;
    		isString = object instanceof String;
    		isPhotoInfo = object instanceof O2OPhotoInfo;

    		List<PhotoInfo> dataList = new ArrayList<PhotoInfo>();
    		PhotoMark photoMark = getPhotoMark();
    		// Every entry gets the same width and mark, so the viewer loads marked images at the
    		// preview width.
    		int largePhotoWidth = getPreviewWidth();
    		for (Object o : datas) {
    			PhotoInfo photoInfo = null;

    			if (isPhotoInfo) {
    				O2OPhotoInfo info = (O2OPhotoInfo) o;
    				if(isOriginalVersion){
    					photoInfo = new PhotoInfo(info.getUrl(), info.getName(), info.getAttach());
    				}else{
    					photoInfo = new PhotoPreviewActivity.PhotoInfoExt(info);
    				}

    			} else if (isString) {
    				if(isOriginalVersion){
    					photoInfo = new PhotoInfo((String) o);
    				}else{
    					photoInfo = new PhotoPreviewActivity.PhotoInfoExt((String) o);
    				}
    			}

    			// Items of neither type add nothing, so the viewer may receive an empty list.
    			if (photoInfo != null) {
    				photoInfo.setLargePhotoWidth(largePhotoWidth);
    				photoInfo.setLargePhotoHeight(0);
    				photoInfo.setPhotoMark(photoMark);
    				dataList.add(photoInfo);
    			}

    		}

    		// The top running app hosts the viewer on both paths.
    		MicroApplication microApplication = AlipayApplication.getInstance()
    				.getMicroApplicationContext().findTopRunningApp();
    		Bundle bundle = new Bundle();
    		bundle.putBoolean("enablePreview", true);
    		bundle.putBoolean("showTextIndicator", true);
    		bundle.putBoolean("previewClickExit", true);
    		bundle.putBoolean("browseGallery", true);
    		ArrayList<PhotoMenu> menuItemList = new ArrayList<PhotoMenu>();
    		// The menu label comes from this bundle's resources; "save" is the action key passed
    		// along with it.
    		String flag = LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-o2ocommon").getString(R.string.bigimg_save);
    		menuItemList.add(new PhotoMenu(flag , "save"));
    		bundle.putParcelableArrayList("longClickMenu", menuItemList);
    		bundle.putInt("previewPosition", position);
    		bundle.putString("businessId", businessId);
    		// The PhotoService path passes the app through unchecked; the other path returns
    		// silently if the app, its context or its application is missing.
    		if (isOriginalVersion) {
    			photoService.browsePhoto(microApplication, dataList, bundle, new WaterPhotoListener());
    		} else if (microApplication == null) {
    			return;
    		} else {
    			MicroApplicationContext microContext = microApplication.getMicroApplicationContext();
    			if (microContext == null) {
    				return;
    			}
    			Application applicationContext = microContext.getApplicationContext();
    			if (applicationContext == null) {
    				return;
    			}
    			bundle.putBoolean("fullscreenPreview", true);
    			// The photo list goes through PhotoPreviewActivity's store, and only the returned
    			// key travels in the intent extras.
    			int mediaStoreItemArrayKey = PhotoPreviewActivity.putPhotoList(dataList);
    			bundle.putInt("PhotoPreviewActivity.EXTRA_PHOTO_LIST_KEY", mediaStoreItemArrayKey);
    			Intent intent = new Intent(applicationContext, PhotoPreviewActivity.class);
    			intent.putExtras(bundle);
    			microContext.startActivity(microApplication, intent);

    			// After the launch, the activity reported as top gets the fade-in, fade-out
    			// transition.
    			Activity preActivity = microContext.getTopActivity().get();
    			AnimationUtil.fadeInFadeOut(preActivity);
    		}
    	}
    }


    /**
     * Save callback only logs the number of photos, or a note when the list is null.
     */
    private class WaterPhotoListener extends PhotoListener {
        @Override
        public void onSave(List<PhotoInfo> photoInfos) {
            O2OLog.getInstance().debug("photoInfos", (photoInfos == null ? "photoInfo is empty" : photoInfos.size()) + "");
        }
    }

    /**
     * Builds a new PhotoMark on each call with the same id and settings as markRequest.
     */
    public final PhotoMark getPhotoMark() {
        PhotoMark photoMark = null;
        String cloudId = "Xj1x_TXSRWCHjzk6vGl3KQAAACMAAQED";
        photoMark = new PhotoMark.Builder(
                cloudId)
                .position(9)
                .transparency(100)
                .markWidth(0)
                .markHeight(0)
                .paddingX(0)
                .paddingY(0)
                .percent(15).build();
        return photoMark;
    }
}
