/*
 * Backs a list of AuthInfoPB entries, each shown as a single-title row with the entry's title and
 * a logo loaded from its targetLogo URL. Row views are inflated once and then reused through
 * convertView. Each row's tag holds its AuthInfoPB, so one shared click listener can pass the
 * tapped entry to the OnAuthSelectListener given at construction.
 */
package com.alipay.android.phone.authmanager.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.android.phone.authmanager.AuthConst;
import com.alipay.android.phone.authmanager.otpinside.AuthInfoPB;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.wear.R;
import com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSingleTitleListItem;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.List;

public class InsideListAdapter extends BaseAdapter {
    private Resources mResources;
    private LayoutInflater mInflater;
    private List<AuthInfoPB> mInsideInfos;
    /**
     * Shared by every row. It reads the entry from the clicked view's tag, which getView sets, and
     * does nothing when no select listener was given.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mSelectListener != null) {
                mSelectListener.onAuthSelect((AuthInfoPB) v.getTag());
            }
        }
    };
    OnAuthSelectListener mSelectListener;

    public interface OnAuthSelectListener {
        public void onAuthSelect(AuthInfoPB info);
    }

    public InsideListAdapter(Resources resources, LayoutInflater inflater,
            List<AuthInfoPB> insideInfos, OnAuthSelectListener listener) {
        this.mResources = resources;
        this.mInflater = inflater;
        this.mInsideInfos = insideInfos;
        this.mSelectListener = listener;
    }

    public int getCount() {
        // The list must not be null; an empty list gives zero rows.
        return mInsideInfos.size();
    }

    public Object getItem(int position) {
        return mInsideInfos.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_inside_detail, null);
        }

        AuthInfoPB authModel = mInsideInfos.get(position);
        SpecialSpecAUSingleTitleListItem item = (SpecialSpecAUSingleTitleListItem) convertView
                .findViewById(R.id.detailItem);

        // position styles: 16 single, 17 first, 18 last, 19 middle
        if (mInsideInfos.size() == 1) {
            item.setItemPositionStyle(16);
        } else if (mInsideInfos.size() > 1) {
            // Example: with three entries, positions 0, 1 and 2 get styles 17, 19 and 18.
            if (position == 0) {
                item.setItemPositionStyle(17);
            } else if (position == mInsideInfos.size() - 1) {
                item.setItemPositionStyle(18);
            } else {
                item.setItemPositionStyle(19);
            }
        }

        item.setLeftText(authModel.title);
        // The default image is set before the load starts, and the same drawable is passed to the
        // loader as its placeholder.
        item.setLeftImage(R.drawable.inside_default);

        // The image service is looked up again for every row bound, not held in a field.
        MultimediaImageService imageService = (MultimediaImageService) AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(MultimediaImageService.class.getName());

        final String url = authModel.targetLogo;
        imageService
                .loadImage(url, item.getLeftImageView(), mResources
                        .getDrawable(R.drawable.inside_default),
                        AuthConst.IMAGE_BIZ_TYPE);

        // The tag must be reset on every bind, because a reused view still carries the entry of
        // the row it showed before.
        convertView.setTag(authModel);
        convertView.setOnClickListener(listener);

        return convertView;
    }
}
