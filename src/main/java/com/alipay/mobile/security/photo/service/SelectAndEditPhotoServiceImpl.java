/*
 * Tracks select-and-edit photo requests by an int code and launches SelectPhotoActivity for each
 * one. startEdit stores the listener and an optional drawable under the code, then passes the
 * code, URL, title and key to the activity as extras. The activity later reads the drawable once
 * through getDrawable and reports back through notifyResult, which runs the listener callback on
 * the main looper. onCreate must run before any other method, because it creates the three
 * SparseArrays they share. onDestroy fails every listener still held and cancels any callbacks
 * that have not run yet.
 */
package com.alipay.mobile.security.photo.service;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.security.photo.BackgroundCallback;
import com.alipay.mobile.security.photo.SelectAndEditPhotoListener;
import com.alipay.mobile.security.photo.SelectAndEditPhotoService;
import com.alipay.mobile.security.photo.ui.SelectPhotoActivity;

public class SelectAndEditPhotoServiceImpl extends SelectAndEditPhotoService {

	/**
	 * Holds one listener per request code; a second startEdit with the same code replaces the
	 * earlier listener.
	 */
	private SparseArray<SelectAndEditPhotoListener> listeners;
	/**
	 * Only non-null drawables are stored here; getDrawable removes each entry as it reads it.
	 */
	private SparseArray<Drawable> drawables;
	/**
	 * Bound to the main looper, so listener callbacks run on the UI thread whichever thread calls
	 * notifyResult.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Holds posted callbacks that have not run yet, so onDestroy can cancel them.
	 */
	private SparseArray<Runnable> runnables;
	
	@Override
    public void startEdit(MicroApplication ma, int code, String title, String key, String photoUrl, Drawable drawable, SelectAndEditPhotoListener listener) {
		// With no listener there is nobody to report to, so no activity is started.
		if(listener == null){
			return;
		}
		if(ma == null){
			// A missing app is reported as failure 1 with no activity.
			listener.onFailed(code, 1, null);
			return;
		}
		MicroApplicationContext context = ma.getMicroApplicationContext();
		listeners.put(code, listener);
		if(drawable != null){
			drawables.put(code, drawable);
		}
		// The code in the extras lets the activity fetch the drawable and report its result under
		// the same key.
		Intent intent = new Intent(context.getApplicationContext().getApplicationContext(), SelectPhotoActivity.class);
		intent.putExtra("code", code);
		intent.putExtra("uri", photoUrl);
		intent.putExtra("title", title);
		intent.putExtra("key", key);
		context.startActivity(ma, intent);
	}

	@Override
    public void notifyResult(final int code, final int result, final Bitmap bitmap, final byte[] bytes, final Bundle bundle, final BackgroundCallback callback,
            final BaseActivity activity) {
		// A result for a code with no registered listener is dropped.
		final SelectAndEditPhotoListener listener = listeners.get(code);
		if(listener != null){
			Runnable runnable = new Runnable() {
				
				@Override
				public void run() {
					// -1 is the only success value; any other result is passed to onFailed
					// unchanged.
					if(-1 == result){
						listener.onImageGot(code, bitmap, bytes, bundle, callback, activity);
					}else{
						listener.onFailed(code, result, activity);
					}
					// Removes itself after running, so onDestroy only cancels callbacks that are
					// still queued.
					runnables.remove(code);
				}
			};
			runnables.put(code, runnable);
			handler.post(runnable);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		listeners = new SparseArray<SelectAndEditPhotoListener>();
		drawables = new SparseArray<Drawable>();
		runnables = new SparseArray<Runnable>();
	}

	@Override
	protected void onDestroy(Bundle savedInstanceState) {
		for(int i = 0; i < listeners.size(); i++){
			// Each listener still held receives onFailed with result 1002 and no activity.
			listeners.valueAt(i).onFailed(listeners.keyAt(i), 1002, null);
		}
		listeners.clear();
		listeners = null;
		
		drawables.clear();
		drawables = null;
		
		for(int i = 0; i < runnables.size(); i++){
			// Cancels queued callbacks so that no listener is called after teardown.
			handler.removeCallbacks(runnables.valueAt(i));
		}
		runnables.clear();
		runnables = null;
	}

	@Override
	public Drawable getDrawable(int code) {
		// One-shot read: a second call for the same code returns null.
		Drawable ret = drawables.get(code);
		drawables.remove(code);
		return ret;
	}

	@Override
	public void editFinish(int code) {
		// Releases the drawable if the activity never fetched it.
		drawables.remove(code);
	}

}
