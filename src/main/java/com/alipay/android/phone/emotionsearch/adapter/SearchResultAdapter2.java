/*
 * Shows emotion search results in a RecyclerView backed by a SortedList. Each bind first clears
 * the cell, then acts on the item's status. An item that has not loaded is served from the
 * loader's disk cache when its file is there, or otherwise downloaded through the file service. A
 * loaded or loading item is drawn from its bytes or GIF path, and an error or any other status
 * shows the placeholder. Download results come back through the handler on the main looper and the
 * download listener.
 */
package com.alipay.android.phone.emotionsearch.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.emotionsearch.EmotionSearchDrawables;
import com.alipay.android.phone.emotionsearch.EmotionSearchLayouts;
import com.alipay.android.phone.emotionsearch.model.EmotionItem;
import com.alipay.android.phone.emotionsearch.util.DownloadCallback2;
import com.alipay.android.phone.emotionsearch.util.ImageLoader2;
import com.alipay.android.phone.emotionsearch.util.ImageUtils2;
import com.alipay.android.phone.emotionsearch.util.NotifyItemRunnable;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.ArrayList;
import java.util.List;

public final class SearchResultAdapter2 extends RecyclerView.Adapter {
	/**
	 * Gets the item, saved path and position when a download finishes. It must be set before any
	 * download completes.
	 */
	public ImageDownloadListener callback;
	/**
	 * Every holder this adapter has bound is recorded here once and never removed.
	 */
	public List<SearchItemViewHolder> holders;
	public MultimediaFileService fileService;
	/**
	 * Bound to the main looper, so the runnables posted by download callbacks touch views on the
	 * main thread.
	 */
	public Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Cleared when a download fails.
	 */
	public boolean loading = false;
	Context context;
	private SortedList<EmotionItem> items;
	/**
	 * Provides the local-path cache, the file service, the pending task ids and a main handler
	 * used during binding.
	 */
	private ImageLoader2 cacheManager;

	public SearchResultAdapter2(Context context, ImageLoader2 imageloader) {
		this.context = context;
		cacheManager = imageloader;
		holders = new ArrayList<SearchItemViewHolder>();
		// Looked up from the framework's service registry. It can be null when no service is
		// registered.
		fileService = (MultimediaFileService) AlipayApplication.getInstance().getMicroApplicationContext()
			.findServiceByInterface(MultimediaFileService.class.getName());
		// The callback gets this adapter twice: once as its owner and once as the
		// RecyclerView.Adapter that SortedList notifies of changes.
		items = new SortedList(EmotionItem.class, new EmotionItemCallback(this ,this ));
	}

	/**
	 * Puts the cell into its placeholder state: GIF hidden (8 = GONE), image and overlay visible
	 * (0 = VISIBLE), and the none-pic icon centred without scaling.
	 */
	private static void resetItemView(SearchItemViewHolder searchitemviewholder) {
		searchitemviewholder.gifView.setVisibility(8);
		searchitemviewholder.imageView.setVisibility(0);
		searchitemviewholder.loadingLayout.setVisibility(0);
		searchitemviewholder.imageView.setScaleType(android.widget.ImageView.ScaleType.CENTER_INSIDE);
		searchitemviewholder.imageView.setImageResource(EmotionSearchDrawables.icon_nonepic);
		searchitemviewholder.imageView.setOnClickListener(null);
	}

	/**
	 * GIFs play from their local file, and stills are decoded from the cached bytes. A GIF with a
	 * blank path, or a still with no bytes, falls back to the placeholder.
	 */
	private static void bindItem(SearchItemViewHolder searchitemviewholder, EmotionItem  item) {
		if (item.gif){
			if (StringUtils.isNotBlank(item.localPath)) {
				String localPath = item.localPath;
				searchitemviewholder.gifView.init(localPath);
				searchitemviewholder.gifView.startAnimation();
				searchitemviewholder.gifView.setVisibility(0);
				searchitemviewholder.imageView.setVisibility(8);
			} else {
				resetItemView(searchitemviewholder);
			}
		} else if (item.bytes != null) {
			byte[] draw = item.bytes;
			// Decoding runs on the main thread each time the cell is bound. If the bytes cannot be
			// decoded, the bitmap is null and the image view is left empty.
			Bitmap bitmap = BitmapFactory.decodeByteArray(draw, 0, draw.length);
			searchitemviewholder.imageView.setImageBitmap(bitmap);
			searchitemviewholder.gifView.setVisibility(8);
			searchitemviewholder.imageView.setVisibility(0);
		} else {
			resetItemView(searchitemviewholder);
		}
	}

	/**
	 * Indexes into the sorted list, so the position has to be one the RecyclerView currently knows
	 * about.
	 */
	public final EmotionItem getItem(int i)
	{
		return items.get(i);
	}

	/**
	 * Batching makes the clear reach the RecyclerView as one change instead of one per item.
	 */
	public final void clearItems()
	{
		items.beginBatchedUpdates();
		items.clear();
		items.endBatchedUpdates();
	}

	/**
	 * Replaces everything inside one batch. The list must hold EmotionItem objects, because the
	 * sorted list and its callback cast each element to that type.
	 */
	public final void setItems(List  list)
	{
		items.beginBatchedUpdates();
		items.clear();
		items.addAll(list);
		items.endBatchedUpdates();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	// All items share a single view type.
	@Override
	public int getItemViewType(int position) {
		// The value is Integer.MIN_VALUE + 1, and onBindViewHolder checks for it.
		return -2147483647;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
		int viewType = getItemViewType(position);
		// Only this view type is bound. Any other value would leave the holder untouched.
		if (viewType == -2147483647){
			SearchItemViewHolder searchitemviewholder =  (SearchItemViewHolder)viewholder;
			if (!holders.contains(searchitemviewholder)) {
				holders.add(searchitemviewholder);
			}
			EmotionItem item = items.get(position);
			// A recycled holder can still carry another item's images, visibility and listeners,
			// so all of them are cleared before the status is read.
			searchitemviewholder.loadingLayout.setVisibility(8);
			searchitemviewholder.loadingLayout.setOnClickListener(null);
			searchitemviewholder.progressBar.setVisibility(8);
			searchitemviewholder.gifView.setImageDrawable(null);
			searchitemviewholder.gifView.setVisibility(8);
			searchitemviewholder.gifView.setOnClickListener(null);
			searchitemviewholder.imageView.setImageDrawable(null);
			searchitemviewholder.imageView.setVisibility(8);
			searchitemviewholder.imageView.setOnClickListener(null);
			LogCatLog.d("EmotionSearch", "onBindViewHolder : "+position+" status="+item.status);
			// A row that has not loaded starts its load here, during binding, and shows the
			// overlay until the load is done.
			if (item.status == EmotionItem.STATUS_NOT_LOADED)
			{
				searchitemviewholder.loadingLayout.setVisibility(0);
				searchitemviewholder.loadingLayout.setOnClickListener(new NotLoadedClickListener(this));

				ImageLoader2 imageLoader =cacheManager;
				// The preview URL is used when there is one. It is also the key for the disk cache
				// and the id of the download request.
				String url =item.hasPreviewUrl()?item.previewUrl:item.url;

				if (imageLoader.localPaths.containsKey(url)){
					String path = imageLoader.localPaths.get(url);
					// A cache entry whose file is gone falls through to a network download.
					if (ImageLoader2.fileExists(path)){

						LoggerFactory.getTraceLogger().debug("EmotionSearchManager", position + "命中磁盘缓存");
						// A failed read marks the item as an error. A successful read fills in its
						// bytes, GIF flag and path. Either way the status is no longer not-loaded,
						// so the redraw posted below does not load again.
						byte[] filedata = ImageUtils2.readFile(path);
						if (filedata==null){
							item.status = EmotionItem.STATUS_ERROR;
						}else {
							item.status = EmotionItem.STATUS_LOADED;
							item.gif =ImageUtils2.isGif(filedata);
							item.bytes = filedata;
							item.localPath = path;
						}
						// The redraw is posted rather than done here, so it does not happen in the
						// middle of the current bind.
						imageLoader.mainHandler.post(new NotifyItemRunnable(imageLoader,this,position));
						// Returns early so that a cached file never also starts a network
						// download.
						return ;
					}
				}
				LoggerFactory.getTraceLogger().debug("EmotionSearchManager", "从网络加载图片 " + position + " " + url);

				// Every bind that misses the cache builds a new request, so binding the same
				// not-loaded item again starts another download.
				APFileReq req = new APFileReq();
				req.setCloudId(url);
				APMultimediaTaskModel taskModel = null;
				// With no file service, nothing is downloaded and the item stays not loaded, so it
				// retries on its next bind.
				if (imageLoader.fileService == null){
					LoggerFactory.getTraceLogger().error("EmotionSearchApp", "MultiMediaFileService 为空,不能执行正常逻辑。");
				}else {
					taskModel = imageLoader.fileService.downLoad(req,
							new DownloadCallback2(imageLoader,position,url,this,item),"SOCIAL.GIF" );
				}

				if (taskModel != null) {
					String taskId = taskModel.getTaskId();
					// The loader's task-id set is shared with other threads, so it is locked
					// before the id is added.
					synchronized (imageLoader.pendingTaskIds){
						imageLoader.pendingTaskIds.add(taskId);
					}
				}
			}

			else if (item.status == EmotionItem.STATUS_LOADED){
				// A loaded item is drawn from its bytes or GIF path, and falls back to the
				// placeholder when it has neither.
				bindItem(searchitemviewholder,item);
			}else 	if (item.status != EmotionItem.STATUS_ERROR){
				// A loading item shows whatever it already has, with the progress bar on top.
				if (item.status == EmotionItem.STATUS_LOADING){
					bindItem(searchitemviewholder,item);
					searchitemviewholder.progressBar.setVisibility(0);
				}else {
					// A status that matches none of the known cases gets the placeholder.
					resetItemView(searchitemviewholder);
				}
			}else {
				// An error status gets the placeholder, and no download is started again.
				resetItemView(searchitemviewholder);
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewType) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// Inflated with no parent, so the root layout params in emotion_search_item are ignored.
		View view = layoutInflater.inflate(EmotionSearchLayouts.emotion_search_item, null);
		return new SearchItemViewHolder(view);
	}
}
