/*
 * Feeds a grid of a user's custom emotions, picking one image source per cell in turn: an existing
 * local file, the GIF loader, an image under a per-user "custom_" folder, or a download into that
 * folder. The caller supplies the list through setList and toggles edit mode through
 * setSelectMode; neither refreshes the view, so the caller must. An entry whose packageId is "add"
 * is drawn as the add button. Async downloads check a tag on the image view so a recycled cell
 * does not show another item's picture.
 */
package com.alipay.mobile.emotion.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alipay.android.phone.emotion.R;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.emotion.manager.CustomEmotionDataManager;
import com.alipay.mobile.emotion.util.CacheHelper;
import com.alipay.mobile.emotion.util.MagicZipFileReader;
import com.alipay.mobile.emotion.widget.CustomEmoGIfLoader;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionModelVO;

import java.io.File;
import java.util.List;

/**
 * 自定义表情页adapter
 */
public class EmotionCustomAdapter extends BaseAdapter{

    private final Activity mActivity;

    /**
     * Held by reference, not copied; null yields a count of zero.
     */
    private List<EmotionModelVO> mEmotionModelVOList;

    /**
     * Every cell is forced to this width and height through AbsListView.LayoutParams at the end of
     * getView.
     */
    private final int mItemWidth;
    private final int mItemHeight;

    /**
     * Both services are looked up once, in the constructor, from the micro application context.
     */
    private final MultimediaImageService imageService;
    private final MultimediaFileService fileService;

    /**
     * When true, getView shows the selection icon on every cell.
     */
    private boolean isSelectMode; //是否编辑状态


    public EmotionCustomAdapter(Activity context, int itemWidth, int itemHeigh) {
        mItemWidth = itemWidth;
        mItemHeight = itemHeigh;

        mActivity = context;
        imageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
        fileService = (MultimediaFileService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaFileService.class.getName());
    }


    @Override
    public int getCount() {
        return mEmotionModelVOList == null ? 0 : mEmotionModelVOList.size();
    }

    @Override
    public EmotionModelVO getItem(int position) {
        // Out-of-range positions return null instead of throwing; with 5 items, position 5 gives
        // null and getView draws a transparent cell.
        return mEmotionModelVOList == null || position < 0 || position >= mEmotionModelVOList.size() ? null : mEmotionModelVOList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an item when the list changes.
        return position;
    }

    @SuppressWarnings("deprecation")
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.emotion_custom_item, null);
            holder.contentImageView = (APImageView) convertView.findViewById(R.id.image);
            holder.iconSelectIV = (APImageView) convertView.findViewById(R.id.icon_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // Clears the recycled image first so the previous item's picture does not linger while
            // the new one loads.
            holder.contentImageView.setImageDrawable(null);
        }

        // 设置表情内容
        final EmotionModelVO item = getItem(position);
        // Tags the view with the item it now shows; the download callback compares against this by
        // reference.
        holder.contentImageView.setTag(R.id.image, item);
        if (item == null) {
            holder.contentImageView.setImageResource(android.R.color.transparent);

        } else if ("add".equals(item.packageId)) {  //自定义表情包添加按钮
            holder.contentImageView.setImageResource(R.drawable.icon_add);
        } else {
            // A readable local file wins, then GIF, then the per-user folder file.
            if (!StringUtils.isEmpty(item.localPath) && new File(item.localPath).exists()) {
                imageService.loadImage(item.localPath, holder.contentImageView, null, "social_emotion");
            } else if (item.hasGif) {
                CustomEmoGIfLoader.load(item, holder.contentImageView, true);
            } else {
                // If this returns null the cell stays blank, since neither branch below runs.
                File imgFile = MagicZipFileReader.getImgFilePath("custom_" + CacheHelper.getUserIdForCache(), item.emotionId);
                if (imgFile != null && imgFile.exists()) {
                    imageService.loadImage(imgFile.getAbsolutePath(), holder.contentImageView, null, "social_emotion");
                } else if (imgFile != null) {
                    downloadFile(item, imgFile.getAbsolutePath(), holder.contentImageView);
                }
            }
        }

        //编辑模式
        if (isSelectMode) {
            holder.iconSelectIV.setVisibility(View.VISIBLE);
            // Checked mark for items queued for deletion in the data manager, empty mark
            // otherwise; item may be null here for a null entry.
            if (CustomEmotionDataManager.getInstence().isTempDelModel(item)) {
                holder.iconSelectIV.setImageResource(R.drawable.icon_selected);
            } else {
                holder.iconSelectIV.setImageResource(R.drawable.icon_select);
            }
        } else {
            holder.iconSelectIV.setVisibility(View.GONE);
        }

        // Needed because the layout was inflated with a null parent, which drops its own layout
        // params.
        convertView.setLayoutParams(new AbsListView.LayoutParams(mItemWidth, mItemHeight));
        return convertView;
    }

    /** 下载表情图片 */
    private void downloadFile(final EmotionModelVO model, final String localPath, final ImageView imageView) {
        // Downloads the cloud file to the exact path getView derived, so the next getView finds it
        // on disk.
        APFileReq fileReq = new APFileReq();
        fileReq.setCloudId(model.emotionFid);
        fileReq.setSavePath(localPath);
        fileReq.setType("image");

        fileService.downLoad(fileReq, new APFileDownCallback() {
            @Override
            public void onDownloadStart(APMultimediaTaskModel taskInfo) {
            }

            @Override
            public void onDownloadProgress(APMultimediaTaskModel taskInfo, int itemIndex, long progress, long total) {
            }

            @Override
            public void onDownloadError(APMultimediaTaskModel taskInfo, APFileDownloadRsp error) {
                // Failures are only logged; the cell stays blank and a later getView starts a new
                // download.
                LogCatLog.e("AAA", error.getMsg());
            }

            @Override
            public void onDownloadFinished(APMultimediaTaskModel taskInfo, APFileDownloadRsp info) {
                // Shows the file only if this view still shows the same model object; if the cell
                // was rebound meanwhile, the file is saved but not displayed. GIF models are not
                // loaded here.
                if (!model.hasGif && imageView.getTag(R.id.image) == model) {
                    imageService.loadImage(localPath, imageView, null, "social_emotion");
                }
            }

            @Override
            public void onDownloadBatchProgress(APMultimediaTaskModel taskinfo, int total, int progress, long current, long sum) {
            }
        }, "social_emotion");
    }


    /**
     * Does not call notifyDataSetChanged.
     */
    public void setList(List<EmotionModelVO> modelList) {
        mEmotionModelVOList = modelList;
    }

    public boolean isSelectMode() {
        return isSelectMode;
    }

    public void setSelectMode(boolean isSelectMode) {
        this.isSelectMode = isSelectMode;
    }

    /**
     * Stored as the convertView tag so recycled rows skip findViewById.
     */
    private class ViewHolder {
        APImageView contentImageView;
        APImageView iconSelectIV; //选中图标
    }
}
