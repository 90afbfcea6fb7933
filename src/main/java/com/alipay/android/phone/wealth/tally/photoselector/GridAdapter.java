/*
 * Grid adapter that shows one square thumbnail per TallyImageInfo, loading each one from its big
 * image URL. The list comes in through setImageInfos and is held by reference, so later changes to
 * it appear at the next refresh. Each cell gets a DeletePhotoListener bound to its position, with
 * the delete icon hidden. Cell size depends on whether there is one picture or more.
 */
package com.alipay.android.phone.wealth.tally.photoselector;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alipay.android.phone.wealth.tally.R;
import com.alipay.android.phone.wealth.tally.util.TallyUtil;
import com.alipay.mobile.beehive.photo.wrapper.ImageHelper;
import com.alipay.tallycore.core.model.tally.domain.infos.TallyImageInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class GridAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount works before setImageInfos is called; setImageInfos never sets it
     * to null.
     */
    List<TallyImageInfo> imageInfos = new ArrayList<TallyImageInfo>();
    private final LayoutInflater inflater;
    private int selectedIndex = -1;

    public GridAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null list is ignored. The previous list, when it is not the list passed in, is cleared
     * before being replaced, and that is the caller's own list, since lists are held by reference.
     */
    public final void setImageInfos(List<TallyImageInfo> imageInfos) {
        if (imageInfos != null) {
            if (this.imageInfos != null && this.imageInfos != imageInfos) {
                this.imageInfos.clear();
            }
            this.imageInfos = imageInfos;
        }
    }

    @Override
    public int getCount() {
        return imageInfos.size();
    }

    /**
     * getItem gives null and getItemId gives 0 for every position, so the data is reachable only
     * through imageInfos.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A newly inflated cell keeps its two image views in a ViewHolder tag, so recycled views
        // skip findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.picselector_item_published_grida,
                    viewGroup, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) view
                    .findViewById(R.id.item_grida_image);
            holder.deleteView = (ImageView) view
                    .findViewById(R.id.item_grida_del);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // INVISIBLE, unlike GONE, keeps the icon's space in the layout.
        holder.deleteView.setVisibility(View.INVISIBLE);

        ImageHelper.load(holder.imageView,imageInfos.get(position).bigImageUrl);

        // A new listener is set on each bind because recycled views move between positions.
        holder.deleteView.setOnClickListener(new DeletePhotoListener(this, position));

        // A single picture is shown larger than pictures in a grid
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (imageInfos.size() < 2) {
            params.height = TallyUtil.dpToPx(view.getContext(), 250.0F);
        } else {
            params.height = TallyUtil.dpToPx(view.getContext(), 160.0F);
        }
        params.width = params.height;
        view.setLayoutParams(params);
        return view;
    }

    class ViewHolder {
        ImageView imageView;
        ImageView deleteView;
    }
}
