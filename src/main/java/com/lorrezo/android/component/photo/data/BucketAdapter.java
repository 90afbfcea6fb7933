package com.lorrezo.android.component.photo.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.lorrezo.android.component.photo.R;
import com.lorrezo.android.component.photo.service.model.Photo;
import com.lorrezo.android.component.photo.utils.ImageHelper;
import com.lorrezo.android.component.photo.utils.PhotoUtil;
import com.lorrezo.android.component.photo.utils.VideoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's album list: each row shows the album's cover, name and photo count; the album
 * shown now is marked selected.
 */
public class BucketAdapter extends BaseAdapter {

    private final Context context;

    private List<BucketInfo> data;

    private final int coverSize;

    public BucketAdapter(Context context, List<BucketInfo> buckets) {
        this.context = context;
        this.coverSize = CommonUtils.dp2Px(60);
        setData(buckets);
    }

    public List<BucketInfo> getData() {
        return data;
    }

    public void setData(List<BucketInfo> buckets) {
        data = buckets == null ? new ArrayList<BucketInfo>() : buckets;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public BucketInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.album_item, parent, false);
        }
        BucketInfo bucket = getItem(position);
        ImageView coverView = (ImageView) view.findViewById(R.id.iv_album);
        TextView nameView = (TextView) view.findViewById(R.id.tv_album_name);
        TextView countView = (TextView) view.findViewById(R.id.tv_album_count);
        nameView.setText(bucket.getName());
        countView.setText(String.valueOf(bucket.getCount()));
        view.setSelected(bucket.isSelected());

        Photo cover = bucket.getCover();
        Drawable placeholder = context.getResources().getDrawable(R.drawable.default_photo);
        if (cover == null) {
            coverView.setImageDrawable(placeholder);
        } else if (cover.isVideo()) {
            VideoHelper.loadVideoAlbum(cover.getPhotoPath(), coverView, coverSize, coverSize, placeholder, null,
                    ImageHelper.BUSINESSID);
        } else {
            Size size = PhotoUtil.getPhotoSize(cover);
            ImageHelper.load(coverView, cover.getPhotoPath(), placeholder, coverSize, coverSize, size);
        }
        return view;
    }
}
