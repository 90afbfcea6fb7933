/*
 * Handles taps on a grid of chat background images and moves each tapped entity through a small
 * status cycle. SELECTED reports the entity to the callback, and LOCAL makes it the selection.
 * UNDOWNLOAD starts a download and DOWNLOADDING cancels one. The adapter and selectedBgCallBack
 * fields are assigned from outside this class. When a download ends, loadCallBack uses the
 * position it handed to the downloader to find the entity again, then sets it to LOCAL or back to
 * UNDOWNLOAD.
 */
package com.alipay.mobile.chatapp.bgselector;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.socialcommonsdk.api.image.ImagesDownloader;
import com.alipay.mobile.socialcommonsdk.api.image.ImagesLoadCallBack;

public class ImagesOnItemClickListener implements AdapterView.OnItemClickListener {
    private static final String TAG = ImagesOnItemClickListener.class.getSimpleName();
    private Context             context;

    public ImagesOnItemClickListener(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        LoggerFactory.getTraceLogger().debug(TAG, "onItemClick");
        // The cast expects the AdapterView to be backed by a CustomizeImageAdapter; any other
        // adapter type throws ClassCastException here.
        CustomizeImageAdapter adapter = (CustomizeImageAdapter) arg0.getAdapter();
        CustomizeImageEntity entity = adapter.getEntity(position);
        // A position with no entity is ignored, so no status changes and no callback fires.
        if (entity != null) {
            LoggerFactory.getTraceLogger().info(TAG, "onItemClick: " + entity.getOriginalFid());
            doClickEvent(entity, position);
        }
    }

    SelectedBgCallBack selectedBgCallBack;

    CustomizeImageAdapter adapter;

    private void doClickEvent(CustomizeImageEntity entity, int position) {
        LoggerFactory.getTraceLogger().debug(TAG, "doClickEvent");
        if (entity.getStatus() == CustomizeImageStatus.SELECTED) {
            if (selectedBgCallBack != null) {
                LoggerFactory.getTraceLogger().debug(TAG, "CustomizeImageStatus.SELECTED");
                selectedBgCallBack.onSelected(entity);
            }
        } else if (entity.getStatus() == CustomizeImageStatus.LOCAL) {
            if (adapter != null) {
                LoggerFactory.getTraceLogger().debug(TAG, "CustomizeImageStatus.LOCAL");
                // The path is recorded as used and the list statuses are cleared before this
                // entity is marked SELECTED below, so the clearing runs before its new status is
                // set.
                adapter.setUsedImagePath(entity.getOriginalFid());
                adapter.clearImageListStatus();
            }

            // The status changes even when adapter is null, and in that case no other entity's
            // status is cleared.
            entity.setStatus(CustomizeImageStatus.SELECTED);
            if (selectedBgCallBack != null) {
                selectedBgCallBack.onSelected(entity);
            }
        } else if (entity.getStatus() == CustomizeImageStatus.UNDOWNLOAD) {
            // A download starts only with an adapter, because loadCallBack reads adapter to map
            // the returned position back to an entity.
            if (adapter != null) {
                LoggerFactory.getTraceLogger().debug(TAG, "CustomizeImageStatus.UNDOWNLOAD");
                LoggerFactory.getTraceLogger().debug(TAG, "path: " + entity.getOriginalFid());
                entity.setStatus(CustomizeImageStatus.DOWNLOADDING);
                // The position passed here comes back as the position argument of onLoad; that is
                // how the result finds its grid entry.
                ImagesDownloader.getInstance().downloadImageEx(entity.getOriginalFid(), loadCallBack,
                    position);
            }
        } else if (entity.getStatus() == CustomizeImageStatus.DOWNLOADDING) {
            LoggerFactory.getTraceLogger().debug(TAG, "CustomizeImageStatus.DOWNLOADDING");
            // DOWNLOACANCEL lasts only inside this branch; the entity ends as UNDOWNLOAD, so the
            // next tap starts a new download.
            entity.setStatus(CustomizeImageStatus.DOWNLOACANCEL);
            ImagesDownloader.getInstance().getMultimediaImageService().cancelLoad(entity.getOriginalFid());
            entity.setStatus(CustomizeImageStatus.UNDOWNLOAD);
        } else if (entity.getStatus() == CustomizeImageStatus.DOWNLOACANCEL) {
            LoggerFactory.getTraceLogger().debug(TAG, "CustomizeImageStatus.DOWNLOACANCEL");
        }
    }

    private ImagesLoadCallBack loadCallBack = new ImagesLoadCallBack() {
        public void onLoad(String imagePath, BitmapDrawable bitmapDrawable,
                           int position, boolean isFailed) {
            LoggerFactory.getTraceLogger().info(TAG, "onLoad");
            // Failure is signalled by both path and drawable being null; isFailed only decides
            // whether a toast is shown, so a null result with isFailed false resets the status
            // silently.
            if (imagePath == null && bitmapDrawable == null) {
                LoggerFactory.getTraceLogger().debug(TAG, "Load image failed.");
                LoggerFactory.getTraceLogger().debug(TAG, "position: " + position);
                LoggerFactory.getTraceLogger().debug(TAG, "isFailed: " + isFailed);
                // The range check skips positions outside the adapter's current count, e.g.
                // position 5 when getCount() is 3.
                if(position >= 0 && position < adapter.getCount()) {
                    LoggerFactory.getTraceLogger().debug(TAG, "setStatus");
                    adapter.getEntity(position).setStatus(CustomizeImageStatus.UNDOWNLOAD);
                }
                if (isFailed && context != null) {
                    LoggerFactory.getTraceLogger().debug(TAG, "toast");
                    Toast.makeText(context, R.string.download_fail, Toast.LENGTH_LONG).show();
                }
            } else {
                LoggerFactory.getTraceLogger().debug(TAG, "Load image successfully.");
                if(position >= 0 && position < adapter.getCount()) {
                    adapter.getEntity(position).setStatus(CustomizeImageStatus.LOCAL);
                }
            }
        }
    };

    /**
     * The owner implements this to receive the entity chosen as background.
     */
    public interface SelectedBgCallBack {
        void onSelected(CustomizeImageEntity entity);
    }
}
