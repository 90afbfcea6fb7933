/*
 * Shows pasters as thumbnail rows, loading each thumb_url through a multimedia image service
 * looked up lazily from the launcher's micro-application context. Each row's PasterClickListener
 * asks isCached whether the paster's url already has a local cache file on disk. If it does, the
 * selection listener is told; if not, downloadPaster starts a DownloadHelper download with a
 * PasterDownloadCallback that holds the row's progress bar and position. The footer hooks inflate
 * an admin view with its own click listener, although the constructor switches the footer off. The
 * constructor also records the entry names of the paster assets folder.
 */
package com.bellaza.inimage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.bellaza.inimage.InSDKEntrance;
import com.bellaza.inimage.R;
import com.bellaza.inimage.bean.BeanDataPaster;
import com.bellaza.inimage.download.DownloadHelper;
import com.bellaza.inimage.util.FileNameUtils;
import com.bellaza.inimage.util.FileUtils2;
import com.bellaza.inimage.util.PasterPaths;
import com.bellaza.inimage.widget.RoundProgressBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PasterAdapter extends HeaderFooterAdapter {
    /**
     * Package-private and read by PasterClickListener on a tap; it may be null, which that
     * listener checks.
     */
    PasterSelectListener listener;
    /**
     * Both services start null and are resolved on first use by the getters at the end of the
     * class.
     */
    private MultimediaImageService imageService;
    private MultimediaFileService fileService;

    private List<BeanDataPaster> pasters = new ArrayList<>();
    /**
     * Names of the entries in the paster assets folder, read once in the constructor. The list
     * stays empty if listing fails.
     */
    private List<String> assetNames = new ArrayList<>();

    public PasterAdapter(Context context) {
        super(context);
        setHasHeader(false);
        setHasFooter(false);
        String[] names = null;
        try {
            // An IOException is only printed. names stays null in that case, so the null check
            // below leaves assetNames empty.
            names = this.context.getAssets().list("paster");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (names != null) {
            assetNames.addAll(Arrays.asList(names));
        }
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public int getDataCount() {
        return pasters.size();
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    public void setListener(PasterSelectListener listener) {
        this.listener = listener;
    }

    public void addPasters(List<BeanDataPaster> pasters) {
        this.pasters.addAll(pasters);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.view_paster_admin, parent, false);
        return new FooterViewHolder(view);
    }

    /**
     * Unlike replacePasters, this makes no notify call, so the view keeps its old rows until
     * something else refreshes it.
     */
    public void clearPasters() {
        pasters.clear();
    }

    @Override
    public void bindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A new FooterClickListener holding this adapter is attached on each bind.
        holder.itemView.setOnClickListener(new FooterClickListener(this));
    }

    public void replacePasters(List<BeanDataPaster> list) {
        pasters.clear();
        addPasters(list);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.view_paster_item, parent, false);
        return new PasterViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PasterViewHolder h = (PasterViewHolder) holder;
        final BeanDataPaster paster = pasters.get(position);
        // A gray drawable fills the image view while the thumbnail loads; the business tag for the
        // load comes from InSDKEntrance.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(new ColorDrawable(Color.GRAY))
                .build();
        getImageService().loadImage(paster.thumb_url, h.image, options, null, InSDKEntrance.getDownloadBiz());
        // Hidden on every bind, because a recycled holder may still show progress from an earlier
        // row.
        h.progress.setVisibility(View.GONE);

        if (!isCached(paster.url)) {
        }

        // The whole holder is passed so that a tap can reach this row's progress bar when a
        // download starts.
        h.itemView.setOnClickListener(new PasterClickListener(this, paster, h, position));
    }

    /**
     * Saves into PasterPaths.dir under a file name that FileNameUtils derives from the url, keyed
     * by paster.id. The callback gets the progress bar and position, so it can report back into
     * the tapped row.
     */
    final void downloadPaster(BeanDataPaster paster, RoundProgressBar progress, int position) {
        String filename = FileNameUtils.getFileName(paster.url);
        String folder = PasterPaths.dir;
        DownloadHelper.downloadFile(context, paster.id, paster.url, folder, filename, new PasterDownloadCallback(this, progress, position, paster));
    }

    /** 相应的资源文件是否已经在本地缓存 */
    boolean isCached(String url) {
        // A null or empty url counts as not cached. Otherwise the cache lookup must return a
        // result whose path is non-empty and exists on disk, so a cache record whose file was
        // removed gives false.
        if (!TextUtils.isEmpty(url)) {
            APFileQueryResult result = getFileService().queryCacheFile(url);
            boolean fileExists = result != null && !TextUtils.isEmpty(result.path) && FileUtils2.exists(result.path);
            if (fileExists) {
                return true;
            }
        }
        return false;
    }

    private MultimediaFileService getFileService() {
        // Resolved once through the service registry by interface name, then reused for later
        // calls.
        if (fileService == null) {
            fileService = (MultimediaFileService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(MultimediaFileService.class.getName());
        }
        return fileService;
    }

    private MultimediaImageService getImageService() {
        if (imageService == null) {
            imageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(MultimediaImageService.class.getName());
        }
        return imageService;
    }
}
