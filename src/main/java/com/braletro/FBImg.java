/*
 * Shows an image inside a rendered document, loading it through the engine's ImageLoader or, for
 * iconfont sources, replacing the view with an icon view. updateAttr and updateCSS record the
 * source, target sizes, placeholder and failure values, blur and grayscale, and they start a
 * reload once the document has finished loading. Every load goes through refreshImage, which moves
 * the work to the UI thread, and each result is reported to the page's onImgLoaded script. This
 * object is passed to loadImage as the layout listener, so its requestLayout can size the element
 * from the image. setRect retries a load that was held back because the size was still unknown.
 */
package com.braletro;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alipay.birdnest.api.BirdNestEngine;
import com.alipay.birdnest.api.ImageLoader;
import com.alipay.birdnest.util.FBLogger;

public class FBImg extends FBView implements ImageLoader.ILayoutListener {
	protected boolean pendingLoad;     // reload the image in setRect when the size was still unknown at src update
	private String src;
	private String defaultValue;
	private String failureValue;
	private boolean grayscale = false;
	private boolean isIconFont = false;
	/**
	 * Stays -1 until a CSS blur filter sets it, and is passed to the image loader unchanged.
	 */
	private int blurRadius = -1;
	private boolean isIndicator = false;

	private ImageView imageView;
	private Context context = null;
	/**
	 * Makes sure requestLayout asks the document for layout at most once.
	 */
	private boolean layoutApplied = false;
	/**
	 * Both are set to -1 in the constructor, and a value of zero or less means no explicit size
	 * was given.
	 */
	private double srcHeight;
	private double srcWidth;

	public FBImg(Context context, FBDocument document) {
		super(context, new FBBorderImg(context), document);
		imageView = (ImageView) getInnerView();
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		this.context = context;
		this.srcHeight = -1;
		this.srcWidth = -1;
	}

	/**
	 * A value ending in "PX" is taken as raw pixels, and anything else is scaled by screen
	 * density, so with density 2 "10PX" gives 10.0 and "10px" gives 20.0; a non-numeric value
	 * throws NumberFormatException.
	 */
	private double parseLength(String value) {
		double tmpLength = 0;
		if (value.contains("PX")) {
			tmpLength = Double.parseDouble(value.replace("PX", "").trim());
		} else {
			value = value.replace("px", "");
			double density = FBTools.getDp(document.mContext);
			tmpLength = Double.parseDouble(value.trim()) * density;
		}
		return tmpLength;
	}

	/**
	 * Escapes a value for use inside a double-quoted JavaScript string.
	 */
	private static String escapeJs(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("\"", "\\\"")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	/**
	 * Tells the page's onImgLoaded function whether src loaded; nothing is sent once the document
	 * is gone. The guard skips the call when the page defines no onImgLoaded function, so no
	 * script error is raised. src is escaped so quotes, backslashes or newlines in it cannot end
	 * the JS string early.
	 */
	private void notifyImgLoaded(boolean success) {
		FBDocument doc = document;
		if (doc == null) {
			return;
		}
		doc.executeJs("document.onImgLoaded && typeof document.onImgLoaded === 'function' && document.onImgLoaded("
				+ success + ",\"" + escapeJs(src) + "\");");
	}

	/**
	 * ImageView calls must run on the main looper, so calls from other threads are posted to the
	 * UI thread through the document.
	 */
	private void refreshImage() {
		if (isDestroyed())
			return;

		if (Looper.myLooper() != Looper.getMainLooper()) {
			document.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loadImage5();
				}
			});
		} else {
			loadImage5();
		}

	}

	/**
	 * iconfont sources do nothing here because updateAttr has already put an icon view in place;
	 * any Throwable from the load is logged and not rethrown.
	 */
	private void loadImage5() {
		
		try {
			if (!isIconFont) {
				if (isIndicator) {
					Object indicator_predraw = document.getEngine().getConfig().getResourceProvider().getResource(
							document.mContext, "alipay_msp_indicatior_loading", document.param.bundleName, "drawable");
					if (indicator_predraw instanceof Drawable && imageView != null) {
						imageView.setImageDrawable((Drawable)indicator_predraw);
					}
				} else {

					int[] targetSize = new int[2];
					int targetWidth = this.layoutWidth;
					int targetHeight = this.layoutHeight;
					// A single given dimension is used for both sides, so srcwidth 50 with no
					// srcheight asks for 50x50; with neither given, the current layout size is
					// used.
					if (srcWidth > 0) {
						targetWidth = (int) srcWidth;
					} else if (srcHeight > 0) {
						targetWidth = (int) srcHeight;
					}

					if (srcHeight > 0) {
						targetHeight = (int) srcHeight;
					} else if (srcWidth > 0) {
						targetHeight = (int) srcWidth;
					}

					targetSize[0] = targetWidth;
					targetSize[1] = targetHeight;

					ImageLoader imageLoader = document.getEngine().getImageLoader();
					imageLoader.loadImage(document.getEngine(), imageView, src,
							document.param.bundleName, targetSize, false, defaultValue, failureValue, blurRadius,
							grayscale, this, document.param.resourceClient,
							new BirdNestEngine.ResourceProvider.Callback() {

								// Both callbacks report to the page with the src held when the
								// callback fires, which may differ from the src that started the
								// load.
								@Override
								public void onLoadSuccess(int resType, int errorCode, Object out) {
									notifyImgLoaded(true);
								}

								@Override
								public void onLoadFailure(int resType, int errorCode, Object out) {
									notifyImgLoaded(false);
								}
							}, getLoadOptions());
				}
			}
		} catch (Throwable t) {
			FBLogger.e("FBView", t);
		}
	}

	@Override
	protected final void onLoadStateChanged(int loadState) {
		// Only state 0 triggers a reload.
		if (loadState == 0) {
			refreshImage();
		}
	}

	/**
	 * 回收资源
	 */
	@Override
	public void doDestroy() {
		super.doDestroy();
		this.document = null;
		this.imageView = null;
	}

	@Override
	public void onLoadFinish() {
		if (isDestroyed())
			return;
		super.onLoadFinish();
		// Images of hidden views are not loaded when the document finishes loading.
		if (mView != null && mView.getVisibility() == View.VISIBLE) {
			refreshImage();
		}
	}

	@Override
	public void requestLayout(int w, int h) {
		boolean applyLayout = false;
		if (!widthFlag) {
			applyLayout = true;
			layoutWidth = w;
			if (heightFlag && h != 0) {
				layoutWidth = layoutHeight * w / h;
			}

		}

		if (!heightFlag) {
			applyLayout = true;
			layoutHeight = h;
			if (widthFlag && w != 0) {
				layoutHeight = layoutWidth * h / w;
			}
		}

		if (document != null && applyLayout && !layoutApplied) {
			document.layout(this);
			layoutApplied = true;
		}
	}

	@Override
	public void setRect(float left, float top, float right, float bottom) {
		super.setRect(left, top, right, bottom);

		// The flag is cleared only after the reload, when super.setRect has already stored the new
		// rectangle.
		if (pendingLoad) {
			refreshImage();
			pendingLoad = false;
		}
	}

	@Override
	public void updateAttr(String name, String value) {
		super.updateAttr(name, value);

		if (name.equals("src")) {
			// The special value "indicatior" shows the bundled loading drawable and clears src.
			if (TextUtils.equals(value, "indicatior")) {
				isIndicator = true;
				value = "";
			} else {
				isIndicator = false;
			}
			src = value;
			
			// The icon view takes the place of the old view in its parent, at the same child
			// index, so sibling order is kept.
			if (value.startsWith("iconfont://antui")) {
				isIconFont = true;
				try {
		            BirdNestEngine.UiWidgetProvider uiWidgetProvider = document.getEngine().getConfig().getUiWidgetProvider();
		            Uri uri = Uri.parse(value);
		            String id = uri.getQueryParameter("id");
		            String size = uri.getQueryParameter("size");
		            String color = uri.getQueryParameter("color");
		            View oldView = this.mView;
                    ViewGroup parentViewGroup = (ViewGroup) oldView.getParent();
                    if (parentViewGroup != null) {
                        int indexOfParent = parentViewGroup.indexOfChild(oldView);
                        setIconView(uiWidgetProvider.createIconView(context, id, size, color));
                        parentViewGroup.removeView(oldView);
                        parentViewGroup.addView(this.mView, indexOfParent);
                    } else {
                        setIconView(uiWidgetProvider.createIconView(context, id, size, color));
                    }
				} catch (Throwable t) {
		            FBLogger.e("FBView", t);
		        }
			} else {
				if (document.isOnloadFinish() && this.mView.getVisibility() == View.VISIBLE) {
					refreshImage();
					// If the element has no layout size and no srcwidth or srcheight, the load is
					// repeated in setRect once a rectangle arrives.
					if (this.layoutWidth == 0 && this.layoutHeight == 0 && srcWidth < 0 && srcHeight < 0 && getFBDocument().isOnloadFinish()) {
						pendingLoad = true;
					}
				}
			}
			
		} else if (name.equals("srcheight")) {
			// These sizes are read only at the next load, so setting them does not by itself
			// trigger a reload.
			this.srcHeight = parseLength(value);
			
		} else if (name.equals("srcwidth")) {
			this.srcWidth = parseLength(value);
			
		} else if (TextUtils.equals(name, "defaultvalue")) {
			defaultValue = value;
			
		} else if (TextUtils.equals(name, "failurevalue")) {
			failureValue = value;
			
		} else if (TextUtils.equals("imageGray", name)) { // 灰度
			grayscale = Boolean.parseBoolean(value);

		} else if (TextUtils.equals(name, "contentmode")) {
			// Values not listed here leave the scale type as it was, and ScaleAspectAuto maps to
			// the same type as ScaleAspectFit.
			if (!TextUtils.isEmpty(value)) {
				if (!isIconFont) 
				{
					if (TextUtils.equals("ScaleToFill", value)) {
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					} else if (TextUtils.equals("ScaleAspectFit", value)) {
						imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					} else if (TextUtils.equals("ScaleAspectFill", value)) {
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					} else if (TextUtils.equals("ScaleAspectAuto", value)) {
						imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					} else if (TextUtils.equals("Center", value)) {
						 imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					}
				} else {
					FBLogger.e("FBView", "图片源是 iconfont 时，忽略 scaleType：" + value);
				}
				
			}
		} else if (TextUtils.equals(name, "cutscalemode")|| TextUtils.equals(name, "quality")) {
			// These are stored in extraParams and not read anywhere else in this class.
			extraParams.putString(name,value);
		}

	}

	@Override
	public void updateCSS(String name, String value) {
		super.updateCSS(name, value);
		if (TextUtils.equals(name, "-webkit-filter") || TextUtils.equals(name, "webkitFilter")) {
			// For "blur(4px)" the argument becomes "4px", and with density 2 parseLength gives a
			// blurRadius of 8. For "grayscale(1)" the argument is "1", which turns grayscale on,
			// and any other argument turns it off. Without "(" the whole value is used as the
			// argument.
			int start = value.indexOf("(");
			String argument = (start > 0 ? value.substring(start + 1) : value).replace(")","");
			if (value.startsWith("blur")) {
				blurRadius = (int) parseLength(argument);
			} else if (value.startsWith("grayscale")) {
				grayscale = TextUtils.equals(argument, "1");
			}

			if (document.isOnloadFinish()) {
				refreshImage();
			}
		}
	}
}
