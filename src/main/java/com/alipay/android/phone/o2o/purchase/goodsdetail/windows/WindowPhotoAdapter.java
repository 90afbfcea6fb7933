/*
 * Pager adapter for a looping image carousel. setData copies the last item to the front and the
 * first item to the end, so swiping past either edge lands on a copy. Each page is an ImageView
 * bound to its item's cover URL. Tapping a page opens WindowPhotoActivity over showPhotoList, a
 * parallel list of PhotoInfo built from the same items, and hands that list over through
 * WindowPhotoActivity.putPhotoList. An image-binding failure is retried once with raw pixel sizes,
 * and the outcome is reported as a behaviour event.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail.windows;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alipay.android.phone.o2o.o2ocommon.R;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.purchase.goodsdetail.model.WindowItemModel;
import com.alipay.mobile.beehive.photo.data.PhotoMark;
import com.alipay.mobile.beehive.photo.util.AnimationUtil;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoMenu;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class WindowPhotoAdapter extends PagerAdapter {

    /**
     * step is 1 when the retry with raw pixel sizes succeeded after a first failure, and 2 when
     * the retry failed as well.
     */
    private static void reportImageError(String url, int step) {
        Behavor behavor = new Behavor.Builder("UC-KB")
                .setBehaviourPro("LORREZO")
                .setSeedID("kb_goods_detail_gallery_img_error")
                .setParam1("imgUrl=" + url)
                .setParam2("num=" + step)
                .build();
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }

    // Opens the full-screen photo browser at the given position
    private void openPhotoBrowser(Context context, List<PhotoInfo> photoList, int position, String businessId) {
        // context is cast to Activity for the fade animation, so callers must pass an Activity
        // context.
        if (photoList != null && photoList.size() >= 0 && context != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("enablePreview", true);
            bundle.putBoolean("showTextIndicator", true);
            bundle.putBoolean("previewClickExit", true);
            bundle.putBoolean("browseGallery", true);
            ArrayList menuList = new ArrayList<>();
            menuList.add(new PhotoMenu("保存图片", "save"));
            bundle.putParcelableArrayList("longClickMenu", menuList);
            bundle.putInt("previewPosition", position);
            bundle.putString("businessId", businessId);
            bundle.putBoolean("fullscreenPreview", true);
            // Only the cache key goes into the bundle, not the list itself; WindowPhotoActivity
            // removes that cache entry when it reads it.
            bundle.putInt(WindowPhotoActivity.EXTRA_PHOTO_LIST_KEY, WindowPhotoActivity.putPhotoList(photoList));
            Intent intent = new Intent(context, WindowPhotoActivity.class);
            intent.putExtras(bundle);
            AlipayUtils.startActivity(intent);
            AnimationUtil.fadeInFadeOut((Activity) context);
        }
    }

    /**
     * Pager-facing list that includes the two wrap copies; after the first setData it is the same
     * object as dataList and as the caller's list.
     */
    List<WindowItemModel> models = new ArrayList<WindowItemModel>();
    /**
     * Number of items the caller passed, without the wrap copies; for example, 3 items give
     * mRealCount 3 and getCount 5.
     */
    int mRealCount;
    List<PhotoInfo> showPhotoList = new ArrayList<PhotoInfo>();
    List<WindowItemModel> dataList = new ArrayList<WindowItemModel>();
    /**
     * Guards the wrap setup so the copies are added only on the first setData call.
     */
    private boolean modelsInitialized = false;

    String itemId;
    /**
     * Returns 1280 when either screen side is at least 1280 px and 800 otherwise; for example,
     * 1080x1920 gives 1280 and 480x800 gives 800.
     */
    private static int getPhotoSize() {
        int screenWidth = CommonUtils.getScreenWidth();
        int screenHeight = CommonUtils.getScreenHeight();
        int size = 800;
        if (screenWidth >= 1280 || screenHeight >= 1280) {
            size = 1280;
        }
        return size;
    }

    public WindowPhotoAdapter(String id) {
        this.itemId = id;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return models.size();
    }

    public int getRealCount() {
        return mRealCount;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Returns null for an empty list or a null entry, and no view is added to the container in
        // that case.
        if(models==null || models.size() == 0 || models.get(position) == null)
            return null;
        final WindowItemModel model = models.get(position);
        // The SPM tag uses the pager position, which counts the wrap copies, so with 3 items the
        // positions run from 0 to 4.
        String spmTag = "a13.b205.c489." + position;
        final View view = new ImageView(container.getContext());
        ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
        Throwable bindError = null;
        // The first attempt sizes the image at 200x150 dp; any Throwable, not only an Exception,
        // triggers the second attempt.
        try {
            ImageBrowserHelper.getInstance().bindImage((ImageView) view, model.coverUrl, R.drawable.default_goods_header,
                    CommonUtils.dp2Px(200), CommonUtils.dp2Px(150), true, "O2O_GoodsDetail");
        } catch (Throwable e) {
            bindError = e;
        }
        if (bindError != null) {
            try {
                ImageBrowserHelper.getInstance().bindImage((ImageView) view, model.coverUrl, R.drawable.default_goods_header,
                        200, 150, true, "O2O_GoodsDetail");
                reportImageError(model.coverUrl, 1);
                O2OLog.getInstance().error("WindowPhotoAdapter", bindError);
            } catch (Throwable error) {
                O2OLog.getInstance().error("WindowPhotoAdapter", error);
                reportImageError(model.coverUrl, 2);
            }
        }
        view.setOnClickListener(new View.OnClickListener() {
            private int position;
            private String spmTag;
            @Override
            public void onClick(View v) {
                // Inside the listener, position is the listener's own field, which shadows the
                // outer parameter. It is clamped to 1..showPhotoList.size() and then shifted to a
                // 0-based index, so pager position 2 with 3 photos opens photo index 1.
                if (this.position > showPhotoList.size()) {
                    this.position = showPhotoList.size();
                } else if (this.position <= 0) {
                    this.position = 1;
                }
                if (CommonUtils.isFastClick()) {
                    return;
                }
                openPhotoBrowser(container.getContext(), showPhotoList, position - 1, "O2O_GoodsDetail");
                //埋点
                final Map<String, String> params = new HashMap<String, String>();
                params.put("objectid", WindowPhotoAdapter.this.itemId);
                params.put("itemid", WindowPhotoAdapter.this.itemId);
                SpmMonitorWrap.behaviorClick(v.getContext(), spmTag, params);
            }
            View.OnClickListener setData(int position, String spmTag) {
                this.position = position;
                this.spmTag = spmTag;
                return this;
            }
        }.setData(position, spmTag));

        SpmMonitorWrap.setViewSpmTag(spmTag, view);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void onDestroy() {
        // After setData, models and dataList share the caller's list, so clearing them also
        // empties that list.
        if(models != null){
            models.clear();
        }
        if(showPhotoList != null){
            showPhotoList.clear();
        }
        if(dataList != null){
            dataList.clear();
        }
    }

    public boolean onlyOne() {
        // Uses the real count, so a single item reports true; no wrap copies are added in that
        // case.
        return 1 == mRealCount;
    }

    public void setData(List<WindowItemModel> data) {
        if(data == null || data.size() == 0){
            return;
        }
        // The caller's list is kept rather than copied, and on the first call it grows by the two
        // wrap copies.
        dataList = data;
        mRealCount = data.size();
        // showPhotoList is rebuilt only when its size differs from the new data's size. Null items
        // are skipped, so it can hold fewer entries than mRealCount.
        if (showPhotoList.size() != dataList.size()) {
            showPhotoList.clear();
            for (WindowItemModel model : dataList) {
                if (null == model) {
                    continue;
                }
                PhotoInfo photoInfo = new PhotoInfo(model.coverUrl);
                // Every photo gets the same mark settings, and a square size from getPhotoSize for
                // both the normal and the large view.
                PhotoMark photoMark = new PhotoMark.Builder("Xj1x_TXSRWCHjzk6vGl3KQAAACMAAQED").position(9).transparency(100)
                        .markWidth(0).markHeight(0).paddingX(0).paddingY(0).percent(20).build();
                photoInfo.setPhotoMark(photoMark);
                photoInfo.setPhotoHeight(getPhotoSize());
                photoInfo.setPhotoWidth(getPhotoSize());
                photoInfo.setLargePhotoWidth(getPhotoSize());
                photoInfo.setLargePhotoHeight(getPhotoSize());
                showPhotoList.add(photoInfo);
            }
        }

        if(!modelsInitialized){
            models.clear();
            models = dataList;
            int size = dataList.size();
            if (size > 1) {
                // For example, [A, B, C] becomes [C, A, B, C, A]. size is read before the inserts,
                // and after the first insert models.get(1) is the old first item.
                models.add(0, models.get(size - 1));
                models.add(models.get(1));
            }
            modelsInitialized = true;
        }

        // Called on every non-empty setData, even when only mRealCount or showPhotoList changed.
        notifyDataSetChanged();
    }
}
