/*
 * Full-screen photo viewer that receives its photo list through a static in-process cache instead
 * of the intent. A caller stores the list with putPhotoList and puts the returned integer key in
 * the extras. onCreate reads the key from the saved state or the intent extras, takes the list out
 * of the cache and gives it to a PhotoBrowseView as a single group. A missing bundle or an empty
 * list finishes the activity at once. Page selections are posted through RouteManager as
 * GoodsWindowsMessage objects.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail.windows;

import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Window;

import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.android.phone.o2o.purchase.goodsdetail.message.GoodsWindowsMessage;
import com.alipay.android.phone.o2o.purchase.ui.R;
import com.alipay.mobile.beehive.photo.data.PhotoGroup;
import com.alipay.mobile.beehive.photo.ui.PhotoBrowseView;
import com.alipay.mobile.beehive.photo.ui.PhotoPagerListener;
import com.alipay.mobile.beehive.photo.wrapper.PhotoActivity;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.List;

public class WindowPhotoActivity extends PhotoActivity implements ActivityStatusBarSupport {
    public static final String EXTRA_PHOTO_LIST_KEY = "WindowPhotoActivity.EXTRA_PHOTO_LIST_KEY";

    /**
     * Lists waiting to be picked up, keyed by the integer returned from putPhotoList; putPhotoList
     * synchronizes on this array.
     */
    private static final SparseArray<List<PhotoInfo>> photoListCache = new SparseArray<List<PhotoInfo>>();
    private static int nextListKey = 0;

    /**
     * Keys count up from 0, so the first list gets 0 and the next gets 1; every call stores a new
     * entry, even for the same list.
     */
    public static int putPhotoList(List<PhotoInfo> photoList) {
        synchronized (photoListCache) {
            int key = nextListKey;
            nextListKey += 1;
            photoListCache.put(key, photoList);
            return key;
        }
    }

    private PhotoBrowseView photoBrowseView;
    private List<PhotoInfo> photoList;
    private PhotoPagerListener pagerListener = new PhotoPagerListener() {

        @Override
        public void onPageSelected(int index, int total, String groupId) {
            // Only the selected index is posted; the total and group id are not passed on.
            RouteManager.getInstance().post(new GoodsWindowsMessage(index));
        }

        @Override
        public void onPageScrolledAcross(int fromPosition, int toPosition, String fromGroupId, String toGroupId) {

        }

        @Override
        public boolean onPageLongClicked(String groupId, int index) {
            return false;
        }

        @Override
        public void onPageClicked() {

        }
    };

    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public int getSupportType() {
        return 2;
    }

    @Override
    public void onBackPressed() {
        if (photoBrowseView != null) {
            photoBrowseView.backPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With no saved state, the intent extras serve as the bundle, and without extras there is
        // nothing to show.
        if (savedInstanceState != null) {
            O2OLog.getInstance().debug("WindowActivity", "initialize WindowActivity with save instance.");
        } else {
            savedInstanceState = getIntent().getExtras();
            if (savedInstanceState == null) {
                finish();
                return;
            }
        }
        setContentView(R.layout.goods_detail_windows);
        photoBrowseView = (PhotoBrowseView) findViewById(R.id.photo_browse_view);
        photoBrowseView.setActivity(this);
        photoBrowseView.setPhotoPagerListener(pagerListener);
        // -1 is the default when the key is absent; keys start at 0, so in that case the lookup is
        // skipped.
        int key = savedInstanceState.getInt(EXTRA_PHOTO_LIST_KEY, -1);
        if (key >= 0) {
            photoList = photoListCache.get(key);
            // The entry is removed as soon as it is read, so each stored list is taken by one
            // activity and does not stay in the static cache.
            photoListCache.remove(key);
        }

        if (photoList != null && photoList.size() > 0) {
            PhotoGroup photoGroup = new PhotoGroup();
            // All photos go into a single group with an empty id, opened at position 0.
            photoGroup.setId("");
            photoGroup.setPhotoInfoList(photoList);
            List<PhotoGroup> photoGroupList = new ArrayList<PhotoGroup>(1);
            photoGroupList.add(photoGroup);
            photoBrowseView.setPhotoGroups(photoGroupList, 0, savedInstanceState);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (photoBrowseView != null) {
            photoBrowseView.removeAllViews();
            // Clears the listener and activity references held by the view.
            photoBrowseView.setPhotoPagerListener(null);
            photoBrowseView.setActivity(null);
        }
        if (pagerListener != null) {
            pagerListener=null;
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
    protected void onResume() {
        super.onResume();
        photoBrowseView.resume();
    }
}
