/*
 * Shows a picture taken with the camera or picked from the album, scaled to the screen, and saves
 * it as a WEBP file under external storage when the title bar button is tapped. onAttach binds the
 * host activity as the listener, and onCreateView builds the view and the save button.
 * onActivityCreated gets an executor, shows a progress dialog, decodes the bitmap on a worker
 * thread and posts the display back to the UI thread. Saving runs on the same executor and names
 * the file by hashing the source path. previewBitmap is shared by the worker threads and the UI
 * thread, and onDestroy recycles it.
 */
package com.alipay.mobile.chatapp.bgselector;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.alipay.android.phone.mobilecommon.multimedia.utils.FalconImageProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ThreadPoolExecutor;

public class PicturePreviewFragment extends Fragment {
	
	private static final String logTag = PicturePreviewFragment.class.getSimpleName();
	
	private APTitleBar titleBar;
	private ImageView imageView;
	/**
	 * Written by the loading worker, read on the UI thread for display and by the save worker, and
	 * recycled in onDestroy.
	 */
	private Bitmap previewBitmap;
	/**
	 * Set in onActivityCreated; both the load and the save tasks run on it.
	 */
	private ThreadPoolExecutor executor;
	
	/**
	 * Filled by loadPreviewBitmap from the "imgUri" argument; getImageFileName hashes it, so a
	 * save gets its name from whatever the load stored here.
	 */
	private String imagePath;
	/**
	 * Ensures the save task is submitted at most once per fragment instance, even if clicks arrive
	 * before the listener is removed.
	 */
	private boolean actionTaken = false;
	/**
	 * Set when decoding throws and cleared on each attach; while set, showPreviewBitmapOnUi does
	 * nothing and the error path closes the host.
	 */
	private boolean loadFailed = false;
	
	private OnPicturePreviewActionsListener listener = null;
		
	/**
	 * The host activity must implement this. Both callbacks run on the executor thread:
	 * onImageSaved gets the saved path or null, then onSaveComplete follows.
	 */
	public static interface OnPicturePreviewActionsListener {
		public abstract void onSaveComplete();
		public abstract void onImageSaved(String savedPath);
	}
	
	/**
	 * Runs on the UI thread through imageView.post. A missing or recycled bitmap closes the
	 * activity; a failed load is left to dealOOMException.
	 */
	private void showPreviewBitmapOnUi() {
		SocialBaseFragmentActivity activity = (SocialBaseFragmentActivity) getActivity();
		if ( !loadFailed && activity != null && !activity.isFinishing() ) {
			if (previewBitmap != null && !previewBitmap.isRecycled()) {
				imageView.setImageBitmap(previewBitmap);
			} else {
				activity.finish();
			}
		}
	}
	
	/**
	 * Posted from the catch in loadPreviewBitmap, so it runs on the UI thread ahead of
	 * showPreviewBitmapOnUi. It does nothing if the host is already finishing or the fragment is
	 * detached.
	 */
	private void dealOOMException() {
		final SocialBaseFragmentActivity activity = (SocialBaseFragmentActivity) getActivity();
		if (activity != null && !activity.isFinishing() && !isDetached()) {
			Toast.makeText(activity, getString(R.string.low_space_set_chat_background_fail), Toast.LENGTH_LONG).show();
			activity.finish();
		}
	}
	
	/**
	 * Runs on a worker thread. Returns null when the bundle is null, when either key is empty, or
	 * when srcType is neither "camera" nor "album" (case is ignored, so "Album" is accepted).
	 */
	private Bitmap loadPreviewBitmap(Bundle data, SocialBaseFragmentActivity activity) {
		LoggerFactory.getTraceLogger().debug(logTag, "getBitmapEx");
				
		Bitmap previewBitmap = null;
		
		if (null == data) {
			return previewBitmap;
		}
		
		imagePath = data.getString("imgUri");
		String srcType = data.getString("srcType");
		if (TextUtils.isEmpty(imagePath) || TextUtils.isEmpty(srcType)) {
			return previewBitmap;
		}
		
		if(srcType.equalsIgnoreCase("camera") || srcType.equalsIgnoreCase("album")) {
			// The screen size in pixels is the target size; on a 1080x1920 display, 1080 and 1920
			// are passed.
			final DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			LoggerFactory.getTraceLogger().debug(logTag, "getBitmapEx w/h:" + dm.widthPixels + "/" + dm.heightPixels);
			final File file = new File(imagePath);
			try {
				previewBitmap = FalconImageProxy.cutImage_backgroud(file, dm.widthPixels, dm.heightPixels, false);
			} catch (Throwable e) {
				loadFailed = true;
				imageView.post(new Runnable() {
					@Override
					public void run() {
						dealOOMException();
					}
				});
			}
		}
		
		return previewBitmap;
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		LoggerFactory.getTraceLogger().debug(logTag, "onCreate");
		super.onCreate(savedInstanceState);
	}
	
	@Override
    public void onAttach(Activity activity){
		LoggerFactory.getTraceLogger().debug(logTag, "onAttach");
        super.onAttach(activity);
        // Cleared so that a failure from an earlier attachment does not block display after
        // re-attaching.
        loadFailed = false;
        try {
			listener = (OnPicturePreviewActionsListener) activity;
		} catch (ClassCastException e) {
			// Fails fast with a message that names the required interface, instead of a bare cast
			// error.
			throw new ClassCastException(activity.toString()
					+ " must implement OnPicturePreviewActionsListener");
		}
    }
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LoggerFactory.getTraceLogger().debug(logTag, "onCreateView");
		
		View v = inflater.inflate(R.layout.picture_preview_fragment, container, false);
		titleBar = (APTitleBar)v.findViewById(R.id.preview_title);
		imageView = (ImageView)v.findViewById(R.id.preview_image);
		
		setGenericButtonBg();
		// The first click submits the save. On every click the listener is removed and both title
		// bar buttons are disabled, so the screen cannot be left or tapped again while the save
		// runs.
		titleBar.setGenericButtonListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (listener != null) {
					if (!actionTaken) {
						actionTaken = true;
						executor.execute(new Runnable(){
							@Override
							public void run() {
								// saveBitmap returns null on failure; the listener still receives
								// both callbacks, with null as the path.
								String savedPath = saveBitmap(previewBitmap);
								if (listener != null) {
									listener.onImageSaved(savedPath);
									listener.onSaveComplete();
								}
							}
						});
					}
				}
				
				titleBar.setGenericButtonListener(null);
				titleBar.getGenericButton().setEnabled(false);
				titleBar.getImageBackButton().setEnabled(false);			
			}
		});
		
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		LoggerFactory.getTraceLogger().debug(logTag, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		
		TaskScheduleService taskScheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
		executor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);		
				
		LoggerFactory.getTraceLogger().debug(logTag, "init preview.");
				
        final Bundle arguments = getArguments();
        // With no arguments or no view, nothing is loaded and no progress dialog is shown.
        if (null == arguments || imageView == null) {
        	return;
        }
        
        LoggerFactory.getTraceLogger().debug(logTag, "get data from activity.");

    	final SocialBaseFragmentActivity activity = (SocialBaseFragmentActivity) getActivity();        
        activity.showProgressDialog("");
        
        executor.execute(new Runnable(){
			@Override
			public void run() {
		        SocialBaseFragmentActivity activity = (SocialBaseFragmentActivity) getActivity();
		        // Checked again on the worker because the activity may have gone away while the
		        // task waited in the queue.
		        if(activity == null || activity.isFinishing() || isDetached()) {
		        	return;
		        }
				previewBitmap = loadPreviewBitmap(arguments, activity);
				activity.dismissProgressDialog();
				
				// Hands the result back to the UI thread; the view may only be touched there.
				imageView.post(new Runnable(){
					@Override
					public void run() {
						showPreviewBitmapOnUi();
					}
				});
			}
        });
	}
	
	private void setGenericButtonBg() {
		APButton button = titleBar.getGenericButton();
		
		ViewGroup.LayoutParams params = button.getLayoutParams();
		button.setLayoutParams(params);
		
		int btnPaddingTop = getResources().getDimensionPixelOffset(R.dimen.titlebar_right_btn_padding_top);
		int btnPaddingLeft = getResources().getDimensionPixelOffset(R.dimen.titlebar_right_btn_padding_left);
		int btnPaddingBottom = getResources().getDimensionPixelOffset(R.dimen.titlebar_right_btn_padding_bottom);
		int btnPaddingRight = getResources().getDimensionPixelOffset(R.dimen.titlebar_right_btn_padding_right);
		// Paddings come from dimension resources in pixels, passed in left, top, right, bottom
		// order.
		button.setPadding(btnPaddingLeft, btnPaddingTop, btnPaddingRight, btnPaddingBottom);
		
		button.setBackgroundResource(R.drawable.social_search_button_selector_blue);
		button.setTextColor(getResources().getColor(R.color.colorWhite));
		titleBar.setGenericButtonVisiable(true);
	}
	
	/**
	 * Runs on the executor. Writes the bitmap as WEBP at quality 90 to "<external
	 * storage>/alipay/chatbg/<name>.dat" and returns that path, or null when the bitmap is missing
	 * or recycled, the directory cannot be resolved, or the write throws.
	 */
	private String saveBitmap(Bitmap image) {
		LoggerFactory.getTraceLogger().debug(logTag, "writeBitmapToSDCard.");
        
        if (null == image || image.isRecycled()) {
        	return null;
        }
        
        File imageFile = null;
        String path = "alipay/chatbg";
        try {
            Uri pathUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), path));
            String imageDataDir = pathUri.getPath();
            imageFile = new File(imageDataDir);

        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(logTag, e);
        }

        if (null == imageFile) {
			return null;
		}
        
        // The result of mkdirs is not checked; if the directory is still missing, opening the
        // stream throws and the catch below handles it.
        if (!imageFile.exists()) {
        	imageFile.mkdirs();
		}
        
        LoggerFactory.getTraceLogger().debug(logTag, "dir exists");
        String dstImgPath = imageFile.getAbsolutePath() + "/" + getImageFileName() + ".dat";
        LoggerFactory.getTraceLogger().debug(logTag, dstImgPath);
        
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(dstImgPath);
            image.compress(Bitmap.CompressFormat.WEBP, 90, fos);
            fos.flush();
            fos.close();
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(logTag, t.getMessage());
            final Activity act = this.getActivity();
            if (act != null) {
				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(PicturePreviewFragment.this.getActivity(), PicturePreviewFragment.this.getString(R.string.set_chat_backgroud_fail), Toast.LENGTH_LONG).show();
                        act.finish();
					}
				});
			}
			return null;
        } finally {
            // Closes the stream when the write threw before it reached close.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(logTag, e);
                }
            }
        }
		
		return dstImgPath;
    }
	
	/**
	 * The same source path always yields the same name, so saving one picture again overwrites its
	 * file. An empty hash, as from an empty imagePath, falls back to the current time in
	 * milliseconds.
	 */
	private String getImageFileName() {
		String fileName = Utilz.toMd5(imagePath);
		LoggerFactory.getTraceLogger().debug(logTag, "FileName: " + fileName);
		if(TextUtils.isEmpty(fileName)) {
			fileName = System.currentTimeMillis() + "";
		}
		return fileName;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Once the bitmap is recycled here, a save that runs later sees it as recycled and returns
		// null.
		if (previewBitmap != null && !previewBitmap.isRecycled()) {
			previewBitmap.recycle();
			previewBitmap = null;
		}
	}
}
