/*
 * Lists emotion packages as icons with titles in a RecyclerView and tracks one selected position.
 * A tap goes through MakerIconClickListener to setSelectedIndex, which rebinds the old and new
 * positions so only the selected one gets the blue title and selected background, then reports the
 * index to the listener. Icons load through MultimediaImageService when that service is found.
 * Package data may be replaced only on the main thread.
 */
package com.alipay.android.phone.emotionmaker.adapter;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.emotionmaker.R;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionPackageBriefVO;

import java.util.ArrayList;
import java.util.List;

public class EmotionMakerIconAdapter extends RecyclerView.Adapter {

    /**
     * Starts at 0, so the first package is highlighted before any tap.
     */
    private int selectedIndex;
    public List<EmotionPackageBriefVO> packages = new ArrayList();
    private Context context;
    private OnEmotionMaskSelectChangeListener listener;
    private MultimediaImageService imageService;

    public interface OnEmotionMaskSelectChangeListener {
        void onSelectChanged(int index);
    }

    public EmotionMakerIconAdapter(Context context,
                                   OnEmotionMaskSelectChangeListener listener) {
        this.context = context;
        this.listener = listener;
        this.selectedIndex = 0;
        // Null if the service is not registered; binding then skips icon loading and shows only
        // titles.
        this.imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaImageService.class.getName());
    }


    /**
     * Rebinding the previous index clears its highlight; for example, moving from 0 to 2 rebinds 0
     * in the normal style and 2 in the selected style. The listener is called even when the index
     * does not change.
     */
    public final void setSelectedIndex(int index) {
        int preIndex = selectedIndex;
        selectedIndex = index;
        notifyItemChanged(preIndex);
        notifyItemChanged(selectedIndex);
        listener.onSelectChanged(selectedIndex);
    }

    public final void updatePackages(List<EmotionPackageBriefVO> data) {
        // Comparing against the main looper's thread rejects worker-thread calls, since packages
        // is read during binding on the UI thread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new RuntimeException("update EmotionIconList  on work thread!");
        }
        packages.clear();
        packages.addAll(data);
        LogCatLog.d("EmotionSticker", "update EmotionMakerIconAdapter data size=" + packages.size());
    }

    @Override
    public int getItemCount() {
        return packages == null || packages.isEmpty() ? 0 : packages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        EmotionPackageBriefVO item = packages.get(i);
        IconViewHolder viewHolderTyped = (IconViewHolder) viewHolder;
        if (selectedIndex == i) {
            viewHolderTyped.titleView.setTextColor(context.getResources().getColor(R.color.blue));
            viewHolderTyped.imageView.setBackgroundResource(R.drawable.icon_image_selected_bg);
        } else {
            viewHolderTyped.titleView.setTextColor(context.getResources().getColor(R.color.emotion_icon_text_normal));
            viewHolderTyped.imageView.setBackgroundDrawable(null);
        }

        viewHolderTyped.titleView.setText(item.getName());
        if (imageService != null) {
            imageService.loadImage(item.getIconFid(), viewHolderTyped.imageView, null);
        }
        // The listener keeps i from bind time, so a moved item reports its new position only after
        // it is rebound.
        viewHolderTyped.itemView.setOnClickListener(new MakerIconClickListener(this, i));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent, the root layout params from the item layout are not applied against
        // the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.emotion_icon_list_item, null);
        return new IconViewHolder(this, view);
    }


}
