/*
 * Fulfils photo requests either through the platform PhotoService or by launching this component's
 * own select, capture and edit activities. Browse and single-photo edit wrap the caller's listener
 * and convert between Photo and PhotoInfo through Utils. Select, take and edit-list share one
 * flow: fill in a businessId, mint a context key, store the listener and a copy of the photos in
 * KBPhotoContext under that key, put the key in the intent extras, then start the activity with a
 * fade. onCreate must run first, since it creates the key counter.
 */
package com.lorrezo.android.component.photo.service.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.beehive.photo.util.AnimationUtil;
import com.alipay.mobile.beehive.service.PhotoBrowseListener;
import com.alipay.mobile.beehive.service.PhotoEditListener;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoMenu;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.MicroApplication;
import com.lorrezo.android.component.photo.actvitiy.CaptureActivity;
import com.lorrezo.android.component.photo.actvitiy.PhotoEditActivity;
import com.lorrezo.android.component.photo.actvitiy.PhotoSelectActivity;
import com.lorrezo.android.component.photo.service.KBPhotoContext;
import com.lorrezo.android.component.photo.service.KbPhotoService;
import com.lorrezo.android.component.photo.service.PhotoListener;
import com.lorrezo.android.component.photo.service.Utils;
import com.lorrezo.android.component.photo.service.model.Photo;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class KbPhotoServiceImpl extends KbPhotoService {
	private final String tag = KbPhotoService.class.getSimpleName();
    /**
     * Counter for context keys; it is null until onCreate runs, so createContextIndex cannot be
     * used before then.
     */
    private AtomicInteger idSequence ;
	
	/**
	 * Keys are unique within one service instance: the first call returns "KbPhotoSvs0", the next
	 * "KbPhotoSvs1", and getAndIncrement keeps this true across threads.
	 */
	private String createContextIndex(){
       return "KbPhotoSvs"+idSequence.getAndIncrement()	; 
	}
    @Override
    public void browsePhoto(List<Photo> photos, final Bundle extras, final PhotoListener.OnBrowseListener listener) {
        // Looked up through findServiceByInterface; if no PhotoService is found the call does
        // nothing and the listener is never invoked.
        PhotoService photoService = (PhotoService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(PhotoService.class.getName());
        if (photoService != null) {
            photoService.browsePhoto(AlipayApplication.getInstance().getMicroApplicationContext().findTopRunningApp(), Utils.KbPhotoList2PhotoInfoList(photos), extras, new PhotoBrowseListener(){

                @Override
                public boolean onBottomMenuClick(Activity activity,
                		List<PhotoInfo> photos, PhotoMenu menu) {
                    return false;
                }
                @Override
                public boolean onLongPressMenuClick(Activity activity,
                		PhotoInfo photo, PhotoMenu menu) {
                    return false;
                }

                //点删除的回调
                @Override
                public boolean onPhotoDelete(List<PhotoInfo> photos, Bundle extras) {
                    // Converts the platform's PhotoInfo list back to Photo objects for the caller;
                    // with no listener it returns false.
                    return listener !=null? listener.onPhotoDelete(Utils.PhotoInfoList2KbPhotoList(photos), extras):false;
                }
            });
        }
    }

    @Override
    public void editPhoto(Photo photo, Bundle extras,
    		final    com.lorrezo.android.component.photo.service.PhotoListener.OnEditListener listener) {
        // Unlike browsePhoto, this uses getExtServiceByInterface; a null result again makes the
        // call a silent no-op.
        PhotoService photoService = (PhotoService) AlipayApplication.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(PhotoService.class.getName());
        if (photoService != null) {
            photoService.editPhoto(AlipayApplication.getInstance().getMicroApplicationContext().findTopRunningApp(), Utils.KbPhoto2PhotoInfo(photo), extras, new PhotoEditListener(){

                @Override
                public void onEditCanceled(PhotoInfo photo) {
                	// Each callback converts the PhotoInfo back to a Photo only when a listener
                	// exists; with a null listener, edit results are dropped.
                	if(listener != null){
                		listener.onEditCanceled(Utils.PhotoInfo2KbPhoto(photo));
                	}
                }

                @Override
                public void onPhotoEdited(PhotoInfo photo, Bundle extras,
                		Bitmap bitmap) {
                	if(listener != null){
                		listener.onPhotoEdited(Utils.PhotoInfo2KbPhoto(photo), extras, bitmap);
                	}
                }
            });
        }
    }

	@Override
	protected void onCreate(Bundle bundle) {
		idSequence = new AtomicInteger(0) ;
	}

	@Override
	protected void onDestroy(Bundle bundle) {
	}
	@Override
	public void selectPhoto(Bundle extras,final PhotoListener.OnSelectListener listener) {
		selectPhoto(null, extras, listener) ;
	} 
	/**
	 * Requires a non-null extras, which every caller ensures. A blank or missing businessId is
	 * replaced by "O2o_" plus the top app's id, so app id 10001 gives "O2o_10001"; the value is
	 * written into extras, so a Bundle passed in by the caller is changed.
	 */
	private void ensureBusinessId(MicroApplication app ,Bundle extras){
		String businessId = extras.getString("businessId"); 
		if(TextUtils.isEmpty(businessId)){
			String appId = app.getAppId();
			businessId = "O2o_"+appId ;
			extras.putString("businessId", businessId);
			O2OLog.getInstance().info(tag, "Caller did not supply BUSINESS_ID,"
					+"simply take APP_ID,"+"which  = "+appId );
		}else{
			O2OLog.getInstance().info(tag, "Caller BUSINESS_ID = "+businessId );
		}
	}

	@Override
	public void selectPhoto(List<Photo> photos, Bundle extras,
			final PhotoListener.OnSelectListener listener) {
		MicroApplication app = AlipayApplication.getInstance()
				.getMicroApplicationContext().findTopRunningApp(); 
		// Without a listener there is no way to return a selection, so the request is logged and
		// dropped and no callback fires.
		if(listener == null || app == null ){
			O2OLog.getInstance().error(tag, "invalid selectPhoto parameters!");
			return ;
		}
		if(extras == null){
			extras = new Bundle();
		}
		ensureBusinessId(app, extras );
		String contextIndex = createContextIndex();
		extras.putString("contextIndex", contextIndex);
		// photoSelect is set only on this path; takePhoto and editPhotoList leave it absent.
		extras.putBoolean("photoSelect", true);
		// The listener is stored in the context under the new key, and that same key has just been
		// put into the extras sent with the intent.
		KBPhotoContext pc = KBPhotoContext.get(contextIndex);
		pc.selectListener = listener;
		// The context gets a new ArrayList holding the same Photo objects, so later adds or
		// removes on the caller's list do not affect it; a null or empty list leaves photoList
		// unset here.
		if(photos != null && !photos.isEmpty()){
			List<Photo> copy = new ArrayList<Photo>();
			for (Photo photo : photos) {
				copy.add(photo) ;
			}
			if(!copy.isEmpty()){
				pc.photoList = copy ;
			}
		}
		Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), PhotoSelectActivity.class);
		// The activity on top before the launch is captured here, and the fade transition is then
		// applied to it after startActivity.
		final Activity activity = getMicroApplicationContext().getTopActivity().get();
		intent.putExtras(extras);
		getMicroApplicationContext().startActivity(app, intent);
		AnimationUtil.fadeInFadeOut(activity);
	}
	@Override
	public void takePhoto(Bundle extras,
			PhotoListener.OnSelectListener listener) {
		takePhoto(null, extras, listener);
	}
	@Override
	public void takePhoto(List<Photo> photos, Bundle extras,
			final PhotoListener.OnSelectListener listener) {
		// Same flow as selectPhoto, except photoSelect is not set and CaptureActivity is launched.
		MicroApplication app = AlipayApplication.getInstance()
				.getMicroApplicationContext().findTopRunningApp(); 
		if(listener == null || app == null ){
			O2OLog.getInstance().error(tag, "invalid selectPhoto parameters!");
			return ;
		}
		if(extras == null){
			extras = new Bundle();
		}
		ensureBusinessId(app, extras );
		String contextIndex = createContextIndex();
		extras.putString("contextIndex", contextIndex);
		KBPhotoContext pc = KBPhotoContext.get(contextIndex);
		pc.selectListener = listener;
		if(photos != null && !photos.isEmpty()){
			List<Photo> copy = new ArrayList<Photo>();
			for (Photo photo : photos) {
				copy.add(photo) ;
			}
			if(!copy.isEmpty()){
				pc.photoList = copy ;
			}
		}
		Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), CaptureActivity.class);
		final Activity activity = getMicroApplicationContext().getTopActivity().get();
		intent.putExtras(extras);
		getMicroApplicationContext().startActivity(app, intent);
		AnimationUtil.fadeInFadeOut(activity);
	}
	@Override
	public void editPhotoList(List<Photo> photos, Bundle extras,
			PhotoListener.OnEditListener listener) {
		MicroApplication app = AlipayApplication.getInstance()
				.getMicroApplicationContext().findTopRunningApp(); 
		if(listener == null || app == null ){
			O2OLog.getInstance().error(tag, "invalid selectPhoto parameters!");
			return ;
		}
		if(extras == null){
			extras = new Bundle();
		}
		ensureBusinessId(app, extras );
		String contextIndex = createContextIndex();
		O2OLog.getInstance().debug(tag, "selectPhoto context index "+contextIndex);
		extras.putString("contextIndex", contextIndex);
		KBPhotoContext pc = KBPhotoContext.get(contextIndex);
		// photoList is first set to the caller's list, so a null or empty input is kept as given;
		// a non-empty list is then replaced by a copy below.
		pc.photoList = photos ;
		// The edit listener goes into editListener rather than selectListener.
		pc.editListener = listener ;
		if(photos != null && !photos.isEmpty()){
			List<Photo> copy = new ArrayList<Photo>();
			for (Photo photo : photos) {
				copy.add(photo) ;
			}
			if(!copy.isEmpty()){
				pc.photoList = copy ;
			}
		}
		Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), PhotoEditActivity.class);
		final Activity activity = getMicroApplicationContext().getTopActivity().get();
		intent.putExtras(extras);
		getMicroApplicationContext().startActivity(app, intent);
		AnimationUtil.fadeInFadeOut(activity);
	}
}
