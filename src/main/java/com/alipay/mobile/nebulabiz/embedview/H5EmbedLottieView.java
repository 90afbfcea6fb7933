/*
 * Shows a Lottie animation as a view embedded in an H5 page. getView creates a hidden
 * LottieAnimationView when the page's context is an Activity. onEmbedViewAttachedToWebView then
 * reads the animation JSON from a zipped app asset on the IO executor. Back on the main thread it
 * sets the JSON, shows and plays the view, and adds a click listener that sends "lottieViewClick"
 * to the web page. The lottieLoadingView field is the only state shared by these steps, so
 * attaching has a visible effect only after a getView call has created the view.
 */
package com.alipay.mobile.nebulabiz.embedview;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.phone.lottie.LottieAnimationView;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.H5LottieViewProvider;
import com.alipay.mobile.nebula.util.H5IOUtils;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.H5BaseEmbedView;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public class H5EmbedLottieView extends H5BaseEmbedView{

	private static final String TAG = "H5EmbedLottieView";
	public static final String NO_NETWORK_VIEW = "nonetwork";
	public static final String NETWORK_ERROR_VIEW = "networkerror";
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Set by getView and read by the main-thread step posted from onEmbedViewAttachedToWebView.
	 * Each successful getView replaces it, so a later attach affects only the newest view.
	 */
	private LottieAnimationView lottieLoadingView;

	@Override
	public Bitmap getSnapshot(int containerId, int nodeId, String viewId,
			String params, Map<String, String> commonParams) {
		return null;
	}

	@Override
	public View getSpecialRestoreView(int containerId, int id, String viewId,
			String params, Map<String, String> commonParams) {
		return null;
	}

	@Override
	public View getView(int containerId, int id, final String viewId,
						final String params, final Map<String, String> commonParams) {
		// If PatchProxy reports the call as supported, its result is returned and none of the code
		// below runs; the other callbacks and inner methods follow the same pattern.
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(containerId), Integer.valueOf(id), viewId, params, commonParams}, this, changeQuickRedirect, false, "getView(int,int,java.lang.String,java.lang.String,java.util.Map)", new Class[]{Integer.TYPE, Integer.TYPE, String.class, String.class, Map.class}, View.class);
		if (proxyResult.isSupported) {
			return (View) proxyResult.result;
		} else if (((H5LottieViewProvider) H5Utils.getProvider(H5LottieViewProvider.class.getName())) == null) {
			return lottieLoadingView;
		}
		H5Page h5Page = mH5Page.get();
		// A view is created only for an Activity context; otherwise the earlier field value is
		// returned unchanged.
		if (h5Page != null && h5Page.getContext().getContext() instanceof Activity) {
			Context mContext = h5Page.getContext().getContext();
			lottieLoadingView = new LottieAnimationView(mContext);
			lottieLoadingView.setRepeatCount(60);
			lottieLoadingView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// It starts invisible so that nothing shows until the attach step has loaded and set
			// the animation.
			lottieLoadingView.setVisibility(View.INVISIBLE);
		}
		return lottieLoadingView;
	}

	@Override
	public void onEmbedViewAttachedToWebView(final int containerId, final int nodeId,
											 final String viewId, final String params, final Map<String, String> commonParams) {
		if (PatchProxy.proxy(new Object[]{Integer.valueOf(containerId), Integer.valueOf(nodeId), viewId, params, commonParams}, this, changeQuickRedirect, false, "onEmbedViewAttachedToWebView(int,int,java.lang.String,java.lang.String,java.util.Map)", new Class[]{Integer.TYPE, Integer.TYPE, String.class, String.class, Map.class}, Void.TYPE).isSupported) {
			return;
		}
		H5Log.d(TAG, "onEmbedViewAttachedToWebView viewId " + viewId);
		// Asset reading and unzipping run off the main thread. The animation setup, the visibility
		// change and the listener setup are posted back to it.
		H5Utils.getExecutor("IO").execute(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
					return;
				}
				JSONObject lottieJson = null;
				String lottieName = "";
				if (commonParams != null) {
					// A null commonParams leaves the name empty, while a missing "name" key gives
					// null, which string concatenation turns into the text "null".
					lottieName = commonParams.get("name");
				}
				// the animation json "<name>.json" is packed in the zipped asset "errorpage/<name>"
				String lottiePath = "errorpage/" + lottieName;
				// For example, the name "nonetwork" opens the asset "errorpage/nonetwork" and
				// looks inside it for the entry "nonetwork.json".
				String entryJsonName = lottieName + ".json";
				ZipInputStream zis = null;
				ZipEntry ze = null;
				ByteArrayOutputStream baos = null;
				byte[] streamBuf = null;
				try {
					AssetManager am = NebulaBiz.getResources().getAssets();
					InputStream loadStream = am.open(lottiePath);
					zis = new ZipInputStream(new BufferedInputStream(loadStream));
					byte[] jsonByte = null;

					while ((ze = zis.getNextEntry()) != null) {
						H5Log.d(TAG, "zipEntry : " + ze.getName());
						// Names are compared ignoring case. If several entries match, the loop
						// keeps going and the bytes of the last match are used.
						if (ze.isDirectory() || !entryJsonName.equalsIgnoreCase(ze.getName())) {
							continue;
						}

						baos = new ByteArrayOutputStream();
						int bufSize = 1024;
						// The buffer comes from H5IOUtils and is handed back in the finally block,
						// even when reading fails.
						streamBuf = H5IOUtils.getBuf(bufSize);
						int len;
						// On a ZipInputStream, read returns -1 at the end of the current entry, so
						// this copies exactly one entry.
						while ((len = zis.read(streamBuf)) != -1) {
							baos.write(streamBuf, 0, len);
						}
						baos.close();
						jsonByte = baos.toByteArray();
					}

					// If no entry matched, jsonByte is still null, so this throws. The exception
					// is logged and lottieJson stays null.
					lottieJson = new JSONObject(new String(jsonByte));
				} catch (Throwable e) {
					H5Log.e(TAG, e);
				} finally {
					H5IOUtils.returnBuf(streamBuf);
					H5IOUtils.closeQuietly(zis);
					H5IOUtils.closeQuietly(baos);
				}

				// The final copy lets the anonymous Runnable capture the result.
				final JSONObject loadedJson = lottieJson;
				// The UI work is posted to the main thread with a 120 ms delay.
				H5Utils.runOnMain(new Runnable() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void run() {
						if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
							return;
						}
						// The null check covers an attach that happens without a view having been
						// created by getView.
						if (lottieLoadingView != null) {
							lottieLoadingView.setAnimation(loadedJson);
							lottieLoadingView.setVisibility(View.VISIBLE);
							lottieLoadingView.playAnimation();
							lottieLoadingView.playAnimation();
							lottieLoadingView.setOnClickListener(new View.OnClickListener() {
								public static ChangeQuickRedirect changeQuickRedirect;

								@Override
								public void onClick(View view) {
									if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
										// mH5Page.get() may return null, so the page and its
										// bridge are each checked before the event is sent.
										H5Page h5Page = mH5Page.get();
										if (h5Page != null) {
											H5Bridge h5Bridge = h5Page.getBridge();
											if (h5Bridge != null) {
												// The event carries no data and no callback.
												h5Bridge.sendToWeb("lottieViewClick", null, null);
											}
										}
									}
								}
							});
						}
					}
				}, 120L);
			}
		});
	}

	@Override
	public void onEmbedViewDetachedFromWebView(int containerId, int nodeId,
											   String viewId, String params, Map<String, String> commonParams) {

	}

	@Override
	public void onEmbedViewParamChanged(int containerId, int nodeId,
										String viewId, String params, Map<String, String> commonParams, String[] paramKeys, String[] paramVals) {

	}

	@Override
	public void onEmbedViewVisibilityChanged(int containerId, int nodeId, String viewId, String params, Map<String, String> commonParams, int visibility) {
		if (PatchProxy.proxy(new Object[]{Integer.valueOf(containerId), Integer.valueOf(nodeId), viewId, params, commonParams, Integer.valueOf(visibility)}, this, changeQuickRedirect, false, "onEmbedViewVisibilityChanged(int,int,java.lang.String,java.lang.String,java.util.Map,int)", new Class[]{Integer.TYPE, Integer.TYPE, String.class, String.class, Map.class, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// Visibility changes are only logged; the animation keeps its current state.
		H5Log.d(TAG, "onEmbedViewVisibilityChanged viewId " + viewId);
	}

	@Override
	public void onEmbedViewDestory(int containerId, int nodeId, String viewId,
								   String params, Map<String, String> commonParams) {

	}

	@Override
	public void onWebViewDestory() {

	}

	@Override
	public void onWebViewPause() {
	}

	@Override
	public void onWebViewResume() {
	}

	@Override
	public void triggerPreSnapshot() {

	}

	/**
	 * Messages and render calls from the page are ignored, so only getView and the attach callback
	 * drive this view.
	 */
	@Override
	public void onReceivedMessage(String action, com.alibaba.fastjson.JSONObject params, H5BridgeContext context) {

	}

	@Override
	public void onReceivedRender(com.alibaba.fastjson.JSONObject param, H5BridgeContext context) {
	}

}
