/*
 * Receives the result of the image branch of PublishPhotoView.selectPhoto, which uses takePhoto. A
 * non-empty list is added and uploaded through addImageConcisely, and then onPhotoAdded fires
 * whether or not the view's limits let any item in; null, empty and cancelled results change
 * nothing.
 */
package com.lorrezo.android.component.photo.view.publish;

import android.os.Bundle;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.lorrezo.android.component.photo.service.PhotoListener;
import com.lorrezo.android.component.photo.service.model.Photo;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.List;

class TakePhotoListener implements PhotoListener.OnSelectListener {

	final PublishPhotoView publishPhotoView;

	TakePhotoListener(PublishPhotoView publishPhotoView) {
		this.publishPhotoView = publishPhotoView;
	}

	@Override public void onSelectCanceled() {

	}

	@Override public void onPhotoSelected(List<Photo> photoList, Bundle bundle) {

		if (photoList == null) {
			return;
		}
		if (photoList.isEmpty()) {
			return;
		}
		if (CommonUtils.isDebug) {
			O2OLog.getInstance().debug(PublishPhotoView.logTag, "takePhoto photo.size:" + photoList.size());
		}
		publishPhotoView.addImageConcisely(photoList);
		if (publishPhotoView.onPhotoChangedListener != null) {
			publishPhotoView.onPhotoChangedListener.onPhotoAdded();
		}

	}

}
