/*
 * Backs a drag-to-sort list of emotion packages, showing each as an AUSingleTitleListItem with its
 * icon and name and the right-side views hidden. The adapter edits the caller's list in place.
 * dragItem, insert and remove each mutate the list and call notifyDataSetChanged, and
 * getmEmoiPackageModelList returns that same list, so the new order can be read after sorting.
 */
package com.alipay.mobile.emotion.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.android.phone.emotion.R;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.tablelist.AUSingleTitleListItem;
import com.alipay.mobile.emotion.model.EmoiPackageModel;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.List;

/**
 * 拖拽表情排序的adapter
 */
public class EmotionSortAdapter extends BaseAdapter {

    private List<EmoiPackageModel> mEmoiPackageModelList = null;
    private final MultimediaImageService imageService;

    private final Activity mActivity;

    public EmotionSortAdapter(Activity activity, List<EmoiPackageModel> list) {
        super();
        this.mActivity = activity;
        this.mEmoiPackageModelList = list;
        imageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
    }

    /**
     * Moves an item. It is removed first, so position2 is an index in the shortened list: with [A,
     * B, C], dragItem(0, 2) removes A to give [B, C], then adds it at index 2 to give [B, C, A]. A
     * null or empty list is left unchanged.
     */
    public void dragItem(int position, int position2) {
        if (mEmoiPackageModelList != null && mEmoiPackageModelList.size() > 0) {
            EmoiPackageModel item = mEmoiPackageModelList.remove(position);
            mEmoiPackageModelList.add(position2, item);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mEmoiPackageModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return mEmoiPackageModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        EmoiPackageModel emoiPackageModel = mEmoiPackageModelList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.emotion_sort_item,
                    null);
            holder.item = (AUSingleTitleListItem) convertView.findViewById(R.id.img_emoi_info);

            convertView.setTag(R.layout.emotion_sort_item, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.layout.emotion_sort_item);
        }

        // The style is recomputed on every bind because a drag changes which rows are first and
        // last.
        holder.setPosition(position, getCount());
        imageService.loadImage(emoiPackageModel.getbIconFid(), holder.item.getRoundLeftImageView(), null, "social_emotion");
        holder.item.setLeftText(emoiPackageModel.getName());
        holder.item.getRightImageView().setVisibility(View.GONE);
        holder.item.getRightTextView().setVisibility(View.GONE);
        holder.item.getProcessButton().setVisibility(View.GONE);

        return convertView;
    }

    class ViewHolder {
        AUSingleTitleListItem item;

        /**
         * Same rules as the managing list: a sole row gets 16, the first gets 17, the last gets 18
         * and a middle row gets 19. With 2 rows, positions 0 and 1 get 17 and 18.
         */
        public void setPosition(int position, int total) {
            if (position == 0) {
                if (position == total - 1) {
                    item.setItemPositionStyle(16);
                } else {
                    item.setItemPositionStyle(17);
                }
            } else if (position == total - 1) {
                item.setItemPositionStyle(18);
            } else if (position > 0 && position < total - 1) {
                item.setItemPositionStyle(19);
            }
        }
    }

    public List<EmoiPackageModel> getmEmoiPackageModelList() {
        return mEmoiPackageModelList;
    }

    public void insert(EmoiPackageModel item, int position) {
        mEmoiPackageModelList.add(position, item);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mEmoiPackageModelList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list without notifying. Unlike dragItem, insert and remove, this leaves the
     * call to notifyDataSetChanged to the caller.
     */
    public void setmEmoiPackageModelList(List<EmoiPackageModel> mEmoiPackageModelList) {
        this.mEmoiPackageModelList = mEmoiPackageModelList;
    }
}
