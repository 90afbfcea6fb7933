/*
 * Shows a circular thumbnail of a just-saved photo or video and reports a tap on it to a share
 * listener. initShareView decodes and crops the image on a background thread, then shows the view
 * with a fade-and-grow animation. hideShareView hides it, with an optional fade-and-shrink. The
 * isFirstShown flag links the two methods: after a hide, the next thumbnail animates in on the
 * main image view; while the view stays up, later thumbnails animate in on a second image view
 * layered over the first.
 */
package com.alipay.mobile.scan.arplatform.app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.iconfont.util.UIPropUtil;
import com.alipay.mobile.scan.arplatform.R;
import com.alipay.mobile.scan.arplatform.util.UiUtils;

public class ShareView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView thumbnail;
    private ImageView thumbnail2;
    private ImageView videoIcon;
    private AnimationSet appearAnimation;
    private AnimationSet disappearAnimation;
    private boolean isFirstShown = true;

    /**
     * Builds the fade-in plus scale-from-zero set once and reuses it on every later call. The
     * scale pivot is half of thumbnail's width and height, read only on that first call, so a
     * later size change does not move it. Callers replace its listener before each use because the
     * cached set keeps the last one.
     */
    private AnimationSet getAppearAnimation() {
        // When PatchProxy reports the call as supported, its result replaces the method body. The
        // same guard opens each method below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getAppearAnimation()", new Class[0], AnimationSet.class);
        if (proxyResult.isSupported) {
            return (AnimationSet) proxyResult.result;
        }
        if (appearAnimation == null) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, thumbnail.getWidth() / 2, thumbnail.getHeight() / 2);
            appearAnimation = new AnimationSet(true);
            appearAnimation.addAnimation(alphaAnimation);
            appearAnimation.addAnimation(scaleAnimation);
            appearAnimation.setDuration(600);
        }
        return appearAnimation;
    }

    /**
     * Mirror of getAppearAnimation: fades out and shrinks toward the same kind of pivot over 600
     * ms, built once and cached.
     */
    private AnimationSet getDisappearAnimation() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getDisappearAnimation()", new Class[0], AnimationSet.class);
        if (proxyResult.isSupported) {
            return (AnimationSet) proxyResult.result;
        }
        if (disappearAnimation == null) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, thumbnail.getWidth() / 2, thumbnail.getHeight() / 2);
            disappearAnimation = new AnimationSet(true);
            disappearAnimation.addAnimation(alphaAnimation);
            disappearAnimation.addAnimation(scaleAnimation);
            disappearAnimation.setDuration(600);
        }
        return disappearAnimation;
    }

    public ShareView(Context context) {
        super(context);
        init(context);
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates share_view directly into this layout and caches the three image views. Both
     * thumbnail views are used by initShareView, and videoIcon is used without a null check.
     */
    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "init(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.share_view, this, true);
        thumbnail = (ImageView) findViewById(R.id.thumbnail);
        thumbnail2 = (ImageView) findViewById(R.id.thumbnail2);
        videoIcon = (ImageView) findViewById(R.id.video_icon);
    }

    /**
     * Resetting isFirstShown means the next initShareView draws on thumbnail with a fresh appear
     * animation instead of cross-fading through thumbnail2.
     */
    public void hideShareView(boolean animate) {
        if (PatchProxy.proxy(new Object[]{animate ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "hideShareView(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        isFirstShown = true;
        if (animate) {
            // When the view is not visible, the animated path does nothing further, so it never
            // plays the animation on a view that is already hidden.
            if (getVisibility() == VISIBLE) {
                getDisappearAnimation().setAnimationListener(new Animation.AnimationListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, "onAnimationEnd(android.view.animation.Animation)", new Class[]{Animation.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Visibility switches to GONE only after the 600 ms fade finishes, so the
                        // view stays laid out while it shrinks.
                        setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                startAnimation(getDisappearAnimation());
            }
        } else {
            setVisibility(GONE);
        }
    }


    /**
     * Decodes the file at path off the main thread, then updates the views and installs the click
     * handler on the main thread. Each call starts a new task, and results are applied in the
     * order the tasks finish.
     */
    public void initShareView(final boolean isPic, final String path, final OnShareListener listener) {
        if (PatchProxy.proxy(new Object[]{isPic ? (byte) 1 : (byte) 0, path, listener}, this, changeQuickRedirect, false, "initShareView(boolean,java.lang.String,com.alipay.mobile.scan.arplatform.app.ui.ShareView$OnShareListener)", new Class[]{Boolean.TYPE, String.class, OnShareListener.class}, Void.TYPE).isSupported) {
            return;
        }
        new AsyncTask<String, Integer, Bitmap>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            private float width;
            @Override
            public void onPreExecute() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onPreExecute()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Reads the dimension on the main thread before the background work starts, so
                // doInBackground can use it.
                width = getContext().getResources().getDimension(R.dimen.circular_view_width);
            }

            @Override
            public Bitmap doInBackground(String... strings) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{strings}, this, changeQuickRedirect, false, "doInBackground(java.lang.String[])", new Class[]{String[].class}, Bitmap.class);
                if (proxyResult.isSupported) {
                    return (Bitmap) proxyResult.result;
                }
                String filePath = strings[0];
                Bitmap bitmap;
                if (isPic) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 8 decodes at one eighth of each dimension. For example, a
                    // 4000x3000 photo becomes about 500x375, which keeps memory low for a small
                    // thumbnail.
                    options.inSampleSize = 8;
                    bitmap = BitmapFactory.decodeFile(filePath, options);
                } else {
                    // For videos, MICRO_KIND asks the platform for its smallest frame thumbnail
                    // instead of decoding the file.
                    bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MICRO_KIND);
                }

                // The radius is half the dimension, truncated to an int first. For example, 120.5
                // becomes 120, giving 60.
                return UiUtils.createCircularBitmap(bitmap, (int)width / 2, 10);
            }

            @Override
            public void onPostExecute(final Bitmap bitmap) {
                if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, "onPostExecute(android.graphics.Bitmap)", new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
                    return;
                }
                setVisibility(VISIBLE);
                // The first result after construction or a hide sets the bitmap straight on
                // thumbnail and animates it in with no listener.
                if (isFirstShown) {
                    isFirstShown = false;
                    if (thumbnail != null) {
                        thumbnail.setImageBitmap(bitmap);
                        getAppearAnimation().setAnimationListener(null);
                        thumbnail.startAnimation(getAppearAnimation());
                    }
                } else {
                    if (thumbnail2 != null) {
                        // Later results grow in on thumbnail2, which lies over thumbnail. When the
                        // animation ends, thumbnail takes the same bitmap, so the lower view
                        // catches up to what is on screen.
                        getAppearAnimation().setAnimationListener(new Animation.AnimationListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, "onAnimationEnd(android.view.animation.Animation)", new Class[]{Animation.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                thumbnail.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        thumbnail2.setImageBitmap(bitmap);
                        thumbnail2.startAnimation(getAppearAnimation());
                    }
                }
                //点击分享
                setOnClickListener(new OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Taps are ignored for 800 ms after a click, so a quick double tap
                        // triggers only one share.
                        setClickable(false);
                        postDelayed(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                setClickable(true);
                            }
                        }, 800);
                        if (listener != null) {
                            listener.onShare(isPic, path);
                        }
                    }
                });
                // The play icon appears only for videos. It is set on every result because the
                // view is reused for both kinds.
                videoIcon.setVisibility(isPic ? GONE : VISIBLE);
            }
        }.execute(path);

    }

    /**
     * Called on the main thread from the click handler with the same isPic flag and file path that
     * were passed to initShareView.
     */
    public interface OnShareListener {
        void onShare(boolean isPic, String path);
    }

}
