/*
 * Binds a list of emotion tab models to tab cells for an Android adapter view, loading each tab's
 * icon and badges and passing clicks to a listener set from outside. getView picks the icon source
 * per item: a local drawable when the model has a non-zero resource id, otherwise an icon file
 * from the unpacked zip if it exists on disk, otherwise a remote file id through the multimedia
 * image service. The list can be swapped through setItemList, and the click listener is looked up
 * when a click happens, so either can change after construction.
 */
package com.alipay.mobile.emotion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.android.phone.emotion.R;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.emotion.model.EmotionTabBarItemModel;
import com.alipay.mobile.emotion.util.EmotionBoardHelper;
import com.alipay.mobile.emotion.util.MagicZipFileReader;
import com.alipay.mobile.emotion.util.StorageHelper;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;
import java.util.List;

public class EmotionTabBarAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * May be null, in which case getCount reports zero items.
     */
    private List<EmotionTabBarItemModel> list;
    private final MultimediaImageService imageService;
    private OnItemClickListener mOnItemClickListener;

    public EmotionTabBarAdapter(Context context, List<EmotionTabBarItemModel> list) {
        this.list = list;
        // The image service is fetched once from the micro-application context and reused for
        // every file or remote icon load.
        imageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
            .getExtServiceByInterface(MultimediaImageService.class.getName());
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public EmotionTabBarItemModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.emotion_tab_item, null);
            convertView.setTag(Integer.valueOf(position));
        }

        // Cells are recycled, so each badge's visibility is set on every call rather than left
        // over from the item this cell showed before.
        APImageView tabImage = (APImageView) convertView.findViewById(R.id.tab_image);
        APImageView tabNewImage = (APImageView) convertView.findViewById(R.id.iv_new);
        APImageView tabRedDotImage = (APImageView) convertView.findViewById(R.id.iv_reddot); 

        final EmotionTabBarItemModel itemModel = list.get(position);
    
        // Only the tab whose id is "search" can show the red dot, and only when the board helper
        // says so; every other tab hides it.
        if ("search".equals(itemModel.internalModel.id)) {
            if (EmotionBoardHelper.needShowRedDot()) {   
                tabRedDotImage.setVisibility(View.VISIBLE);  
            } else {
                tabRedDotImage.setVisibility(View.GONE);
            }
        } else {
            tabRedDotImage.setVisibility(View.GONE);
        }
        
        // Hidden by default; it is turned back on only for a local-resource tab with id "store"
        // whose stored "store_new" value is exactly "true".
        tabNewImage.setVisibility(View.GONE);
        // 本地添加的图标，使用本地资源
        if(itemModel.internalModel.iconResourceId != 0){
            tabImage.setImageResource(itemModel.internalModel.iconResourceId);
            if ("store".equals(itemModel.internalModel.id)) {
                String value = StorageHelper.getString("store_new");
                if ("true".equals(value)) {
                    tabNewImage.setVisibility(View.VISIBLE);
                } else {
                    tabNewImage.setVisibility(View.GONE);
                }
            }
        }else{
            String zipIconFilePathString = MagicZipFileReader.getZipIconFilePath(itemModel.internalModel.id);
            // The zip path is used only when it is non-empty and the file exists; a missing file
            // falls back to the model's remote file id.
            if (!StringUtils.isEmpty(zipIconFilePathString) && new File(zipIconFilePathString).exists()) {
                imageService.loadImage(zipIconFilePathString, tabImage, null,"social_emotion");
            } else {
                imageService.loadImage(itemModel.internalModel.bIconFid, tabImage, null, "social_emotion");
            }   
        }
        
        tabImage.setContentDescription(itemModel.internalModel.getName());
        convertView.setBackgroundResource(R.drawable.emotion_tab_normal);
        // A new listener is attached on each bind so it captures this position's model, not the
        // one a recycled cell showed before.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(v, itemModel);
                }
            }
        });
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return EmotionTabBarItemModel.TYPE_COUNT;
    }

    /**
     * Only replaces the reference; the adapter view redraws after notifyDataSetChanged is called.
     */
    public void setItemList(List<EmotionTabBarItemModel> list) {
        this.list = list;
    }

    public static interface OnItemClickListener {
        public void OnItemClick(View v, EmotionTabBarItemModel itemModel);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
