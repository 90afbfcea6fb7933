package com.alipay.android.phone.o2o.common.activity;

import android.os.Bundle;
import android.util.SparseArray;

import com.alipay.android.phone.o2o.common.model.O2OPhotoInfo;
import com.alipay.android.phone.o2o.o2ocommon.R;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.mobile.beehive.photo.data.PhotoGroup;
import com.alipay.mobile.beehive.photo.ui.PhotoBrowseView;
import com.alipay.mobile.beehive.service.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The local-services pages' own full-screen photo browser (WaterMarkManager opens it when the
 * platform browser is not wanted). The photo list does not travel in the Intent: putPhotoList
 * keeps it in this process and only its int key goes in the extras, under EXTRA_PHOTO_LIST_KEY;
 * "previewPosition" is the photo shown first.
 */
public class PhotoPreviewActivity extends O2oBaseActivity {
    public static final String EXTRA_PHOTO_LIST_KEY = "PhotoPreviewActivity.EXTRA_PHOTO_LIST_KEY";

    private static final SparseArray<List<PhotoInfo>> photoListCache = new SparseArray<List<PhotoInfo>>();
    private static int nextListKey = 0;

    /** Stores the list and gives its key; the entry stays until a page reads that key. */
    public static int putPhotoList(List<PhotoInfo> photoList) {
        synchronized (photoListCache) {
            int key = nextListKey;
            nextListKey += 1;
            photoListCache.put(key, photoList);
            return key;
        }
    }

    /**
     * A photo of this browser: its picture url, with the local-services photo it was made from
     * when there is one (name, price and the rest of O2OPhotoInfo).
     */
    public static class PhotoInfoExt extends PhotoInfo {
        private final O2OPhotoInfo o2oPhotoInfo;

        public PhotoInfoExt(O2OPhotoInfo info) {
            super(info.getUrl());
            this.o2oPhotoInfo = info;
        }

        public PhotoInfoExt(String photoPath) {
            super(photoPath);
            this.o2oPhotoInfo = null;
        }

        public O2OPhotoInfo getO2OPhotoInfo() {
            return o2oPhotoInfo;
        }
    }

    private PhotoBrowseView photoBrowseView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }
        List<PhotoInfo> photoList = null;
        int key = extras.getInt(EXTRA_PHOTO_LIST_KEY, -1);
        if (key >= 0) {
            synchronized (photoListCache) {
                photoList = photoListCache.get(key);
                photoListCache.remove(key);
            }
        }
        if (photoList == null || photoList.isEmpty()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_photo_preview);
        photoBrowseView = (PhotoBrowseView) findViewById(R.id.photo_browse_view);
        photoBrowseView.setActivity(this);
        PhotoGroup photoGroup = new PhotoGroup();
        photoGroup.setId("");
        photoGroup.setPhotoInfoList(photoList);
        List<PhotoGroup> groups = new ArrayList<PhotoGroup>(1);
        groups.add(photoGroup);
        photoBrowseView.setPhotoGroups(groups, extras.getInt("previewPosition", 0), extras);
    }

    /** No page id is known for this browser: the base then names the page by its class. */
    @Override
    public String getPageSpmId() {
        return null;
    }

    @Override
    public void onBackPressed() {
        if (photoBrowseView != null) {
            photoBrowseView.backPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (photoBrowseView != null) {
            photoBrowseView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (photoBrowseView != null) {
            photoBrowseView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (photoBrowseView != null) {
            photoBrowseView.setActivity(null);
        }
    }
}
