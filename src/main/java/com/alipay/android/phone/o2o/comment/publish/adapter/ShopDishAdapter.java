/*
 * Lists a shop's dish photos on an album screen, one row per photo with an image, price, name,
 * selection icon and divider. getView binds each row and attaches a download callback that records
 * in downloadResults whether that image loaded. Tapping the image reads that map: a loaded image
 * opens the large watermarked browser, otherwise a toast is shown. Selection state comes from the
 * checkedPhotos list, which the activity passes in and can replace through updateCheckedBmps. The
 * map is written and read only on the UI thread, because the callbacks post their writes through
 * runOnUiThread.
 */
package com.alipay.android.phone.o2o.comment.publish.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.o2o.comment.publish.activity.DishesAlbumActivity;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.common.model.O2OPhotoInfo;
import com.alipay.android.phone.o2o.common.util.WaterMarkManager;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopDishAdapter extends BaseAdapter {

    List<O2OPhotoInfo> photos;
    DishesAlbumActivity activity;
    /**
     * Keyed by image URL. The value is true after a successful download and false after an error;
     * there is no entry while loading or before any attempt. Rows with the same URL share one
     * entry.
     */
    Map<String, Boolean> downloadResults = new HashMap<String, Boolean>();
    private ArrayList<O2OPhotoInfo> checkedPhotos;
    String shopId;

    public ShopDishAdapter(DishesAlbumActivity activity, List<O2OPhotoInfo> photos, ArrayList<O2OPhotoInfo> checkedPhotos, String shopId) {

        this.activity = activity;
        this.photos = photos;
        this.checkedPhotos = checkedPhotos;
        this.shopId = shopId;
    }

    public int getCount() {

        // A null list counts as empty, so the list asks for no rows.
        return photos == null ? 0 : photos.size();
    }

    public Object getItem(int position) {

        return photos.get(position);
    }

    public long getItemId(int position) {

        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {

            convertView = LayoutInflater.from(activity).inflate(R.layout.shop_dish_album_select, parent, // 指定容器
                false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        }

        // The position is made one-based in the tag, so row 0 gets suffix 1; the click handler
        // below logs the same string.
        SpmMonitorWrap.setViewSpmTag("a13.b57.c176." + (position + 1), convertView);

        final O2OPhotoInfo item = (O2OPhotoInfo) getItem(position);

        // A new callback is made on every bind, tied to this row's URL and holder.
        DownloadListener listener = new DownloadListener(item.getUrl(), holder);

        // The image is requested at 240 by 240 with no dp conversion, and the loading image shows
        // until the callback fires.
        ImageBrowserHelper.getInstance()
            .bindImage(holder.dishImage, item.getUrl(), com.alipay.android.phone.o2o.o2ocommon.R.drawable.loading_img, 240, 240, listener, "O2O_dish_small");
        holder.dishImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MonitorLogWrap.behavorClick("UC-KB-151222-49", "dishes_pic", TextUtils.isEmpty(shopId) ? "" : shopId);

                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("shopid", shopId);
                SpmMonitorWrap.behaviorClick(activity, "a13.b57.c176." + (position + 1), paramsMap);

                // Both null checks are needed: get returns null for a URL that is still loading,
                // and unboxing that null would throw. Only a stored true opens the browser, which
                // starts at this position within the whole photo list.
                if (item != null && downloadResults.get(item.getUrl()) != null && downloadResults.get(item.getUrl())) {
                    WaterMarkManager.getInstance().browseWaterMarkPic(photos, position, "O2O_dish_large", false);
                } else {
                    activity.toast(activity.getString(R.string.img_empty), 0);
                }
            }
        });

        String dishPrice = item.getAttach();
        setText(holder.dishPrice, dishPrice);
        holder.dishName.setText(item.getName());

        holder.dishPraiseIcon.setIconfontSize(CommonUtils.dp2Px(24));
        // contains relies on how O2OPhotoInfo defines equals. Opaque orange marks a selected photo
        // and light grey an unselected one, each with a matching content description for screen
        // readers.
        if (checkedPhotos != null && checkedPhotos.contains(item)) {
            holder.dishPraiseIcon.setIconfontColor(0xFFFF5900);
            holder.dishPraiseIcon.setContentDescription(activity.getResources().getString(R.string.selected));
        } else {
            holder.dishPraiseIcon.setIconfontColor(0xFFDADADA);
            holder.dishPraiseIcon.setContentDescription(activity.getResources().getString(R.string.not_selected));
        }

        holder.dishPraiseIcon.setVisibility(View.VISIBLE);
        holder.dishPraiseTv.setVisibility(View.GONE);

        // The last row hides its divider with INVISIBLE, so the divider keeps its space; with four
        // photos, only position 3 hides it.
        if (position == photos.size() - 1) {
            holder.dishLine.setVisibility(View.INVISIBLE);
        } else {
            holder.dishLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Hides the view for null or empty text, so an absent price takes no space. It shows the view
     * again otherwise, because a recycled row may have hidden it.
     */
    public void setText(TextView text, CharSequence c) {

        if (TextUtils.isEmpty(c)) {
            text.setVisibility(View.GONE);
        } else {
            text.setVisibility(View.VISIBLE);
            text.setText(c);
        }
    }

    /**
     * Only swaps the reference; visible rows keep their old icons until the list is redrawn, for
     * example by notifyDataSetChanged.
     */
    public void updateCheckedBmps(ArrayList<O2OPhotoInfo> checkedPhotos) {

        this.checkedPhotos = checkedPhotos;
    }

    class DownloadListener implements APImageDownLoadCallback {

        private String url;
        private ViewHolder holder;

        DownloadListener(String url, ViewHolder holder) {

            this.url = url;
            this.holder = holder;
        }

        @Override
        public void onProcess(String url, int progress) {

        }

        @Override
        public void onSucc(APImageDownloadRsp response) {

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // Writing here keeps all map access on the UI thread, where the click handler
                    // reads it.
                    downloadResults.put(url, true);
                }
            });
        }

        @Override
        public void onError(final APImageDownloadRsp errorResp, final Exception e) {

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // Shows the failure image and marks the URL false, so a later tap shows the
                    // toast instead of opening the browser.
                    holder.dishImage.setImageDrawable(activity.getResources().getDrawable(com.alipay.android.phone.o2o.o2ocommon.R.drawable.loading_img_fail));
                    downloadResults.put(url, false);
                }
            });
        }
    }

    /**
     * Caches a row's child views once per inflated row; the casts require the
     * shop_dish_album_select layout to use these widget types.
     */
    private class ViewHolder {

        View dishWap;
        ImageView dishImage;
        TextView dishName;
        TextView dishPrice;
        TextView dishPraiseTv;
        AUIconView dishPraiseIcon;
        View dishLine;

        ViewHolder(View view) {

            dishWap = view.findViewById(R.id.dish_wap);
            dishImage = (APImageView) view.findViewById(R.id.dish_photo);
            dishName = (APTextView) view.findViewById(R.id.dish_name);
            dishPrice = (APTextView) view.findViewById(R.id.dish_price);
            dishPraiseTv = (APTextView) view.findViewById(R.id.tv_dish_praise);
            dishPraiseIcon = (AUIconView) view.findViewById(R.id.dishPraiseIcon);
            dishLine = view.findViewById(R.id.line_dish);

        }

    }

}
