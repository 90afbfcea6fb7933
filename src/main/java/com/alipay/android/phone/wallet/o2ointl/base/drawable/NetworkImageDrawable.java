/*
 * Shows a default drawable until an image loaded from a URL through MultimediaImageService
 * arrives, and from then on shows the loaded one. Bounds and alpha are stored in fields so that a
 * drawable assigned later, default or network, gets the same values. setBounds, setAlpha and
 * setColorFilter pass their values to both children when present. The load finishes
 * asynchronously: the displayer callback posts to the main looper, which then calls
 * setNetworkImageDrawable to swap the image and invalidate.
 */
package com.alipay.android.phone.wallet.o2ointl.base.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;

public class NetworkImageDrawable extends Drawable {

	private Drawable networkDrawable; //网络图片drawable

	private Drawable defaultDrawable; //默认图片drawable

	/**
	 * Holds the latest bounds from setBounds; it is empty until the first call, so a child set
	 * before layout starts with empty bounds.
	 */
	private Rect boundsRect = new Rect();

	/**
	 * Starts fully opaque; it is reapplied to any child set later.
	 */
	private int imageAlpha = 255; //图片alpha值

	public NetworkImageDrawable(Context context, int defaultResId, String networkUrl) {
		this(context.getResources().getDrawable(defaultResId), networkUrl);
	}

	public NetworkImageDrawable(Drawable defaultDrawable, String networkUrl) {
		setDefaultDrawable(defaultDrawable);
		// The default is set before the load starts, so it is shown for as long as the request is
		// pending or if it fails.
		loadImage(networkUrl);
	}

	@Override
	public void draw(@NonNull Canvas canvas) {
		canvas.save();

		// The network image takes precedence; when neither child is set, nothing is drawn.
		if (networkDrawable != null) {
			networkDrawable.draw(canvas);
		} else if (defaultDrawable != null) {
			defaultDrawable.draw(canvas);
		}

		canvas.restore();
	}

	@Override
	public int getIntrinsicHeight() {
		if (networkDrawable != null) {
			return networkDrawable.getIntrinsicHeight();
		}
		if (defaultDrawable != null) {
			return defaultDrawable.getIntrinsicHeight();
		}
		// With no child, this falls back to Drawable's default of -1, meaning no intrinsic size.
		return super.getIntrinsicHeight();
	}

	@Override
	public int getIntrinsicWidth() {
		if (networkDrawable != null) {
			return networkDrawable.getIntrinsicWidth();
		}
		if (defaultDrawable != null) {
			return defaultDrawable.getIntrinsicWidth();
		}
		return super.getIntrinsicWidth();
	}

	@Override
	public int getOpacity() {
		// Always reports translucent, whatever the children contain.
		return PixelFormat.TRANSLUCENT;
	}

	protected void loadImage(String networkUrl) {
		// A null or empty URL, or a missing service, starts no request and leaves the current
		// images as they are.
		if (!TextUtils.isEmpty(networkUrl)) {
			MultimediaImageService service = (MultimediaImageService) AlipayUtils.getExtServiceByInterface(MultimediaImageService.class);
			if (service != null) {
				APImageLoadRequest req = new APImageLoadRequest();
				// No target view is given, so the result arrives only through the displayer below.
				req.imageView = null;
				req.path = networkUrl;
				req.displayer = new APDisplayer() {

					@Override
					public void display(View arg0, final Drawable drawable, final String arg2) {
						// Posting to the main looper makes the swap and invalidateSelf run on the
						// UI thread, whichever thread the service calls back on.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								setNetworkImageDrawable(drawable);
							}
						});
					}
				};

				service.loadImage(req, "O2OIntl_detail");
			}

		}
	}

	@Override
	public void setAlpha(int alpha) {
		imageAlpha = alpha;
		if (networkDrawable != null) {
			networkDrawable.setAlpha(alpha);
		}
		if (defaultDrawable != null) {
			defaultDrawable.setAlpha(alpha);
		}
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		boundsRect.set(left, top, right, bottom);

		if (networkDrawable != null) {
			networkDrawable.setBounds(left, top, right, bottom);
		}
		if (defaultDrawable != null) {
			defaultDrawable.setBounds(left, top, right, bottom);
		}
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		if (networkDrawable != null) {
			networkDrawable.setColorFilter(cf);
		}
		if (defaultDrawable != null) {
			defaultDrawable.setColorFilter(cf);
		}
	}

	public void setDefaultDrawable(Drawable drawable) {
		defaultDrawable = drawable;
		if (defaultDrawable != null) {
			defaultDrawable.setBounds(boundsRect);
			defaultDrawable.setAlpha(imageAlpha);
		}
		invalidateSelf();
	}

	public void setNetworkImageDrawable(Drawable drawable) {
		// Passing null clears the loaded image, and draw falls back to the default drawable.
		networkDrawable = drawable;
		if (networkDrawable != null) {
			networkDrawable.setBounds(boundsRect);
			networkDrawable.setAlpha(imageAlpha);
		}
		invalidateSelf();
	}

	public void setNetworkImageUrl(String networkUrl) {
		// Starts another load; the current image stays until its callback replaces it.
		loadImage(networkUrl);
	}
}
