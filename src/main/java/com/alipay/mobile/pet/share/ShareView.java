/*
 * Shows a small circular thumbnail of the latest saved screenshot or recording, adds a video badge
 * for recordings, and forwards taps to an OnShareListener. initShareView decodes a reduced bitmap
 * on an AsyncTask background thread. Back on the UI thread it makes the view visible and fades and
 * scales the thumbnail in. The first show animates the main image view. Later shows animate the
 * new bitmap on a second image view and copy it to the first when the animation ends.
 */
package com.alipay.mobile.pet.share;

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

import com.alipay.mobile.antui.iconfont.util.UIPropUtil;
import com.alipay.mobile.pet.R;
import com.alipay.mobile.scan.arplatform.util.UiUtils;

public class ShareView extends RelativeLayout {
    private ImageView thumbnail;
    private ImageView thumbnail2;
    private ImageView videoIcon;
    /**
     * This flag stays true until a thumbnail has been shown since creation or since the last
     * hideShareView. It selects which image view animates in.
     */
    private boolean   isFirstShown = true;
    private AnimationSet appearAnimation;
    private AnimationSet disappearAnimation;
    /**
     * Set in init to 50dp converted to pixels. It sizes the circular bitmap and positions the
     * animation pivot.
     */
    private float viewWidth;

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
     * The animation is built once and reused on every show. Because it is shared, its listener is
     * set before each start on both branches of onPostExecute.
     */
    private AnimationSet getAppearAnimation() {
        if (appearAnimation == null) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            // The pivot values are absolute pixels at half of viewWidth on both axes. For example,
            // 50dp at density 3 gives 150px and a pivot of (75, 75).
            ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, viewWidth / 2f, viewWidth / 2f);
            appearAnimation = new AnimationSet(true);
            appearAnimation.addAnimation(alphaAnimation);
            appearAnimation.addAnimation(scaleAnimation);
            appearAnimation.setDuration(600);
        }
        return appearAnimation;
    }

    private AnimationSet getDisappearAnimation() {
        if (disappearAnimation == null) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, viewWidth / 2f, viewWidth / 2f);
            disappearAnimation = new AnimationSet(true);
            disappearAnimation.addAnimation(alphaAnimation);
            disappearAnimation.addAnimation(scaleAnimation);
            disappearAnimation.setDuration(600);
        }
        return disappearAnimation;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.share_view, this, true);
        thumbnail = (ImageView) findViewById(R.id.thumbnail);
        thumbnail2 = (ImageView) findViewById(R.id.thumbnail2);
        videoIcon = (ImageView) findViewById(R.id.video_icon);
        // This must be set before either animation getter runs, because each getter captures the
        // pivot when it first builds its cached animation.
        viewWidth = UIPropUtil.convertDipToPx(getContext(), 50);
    }

    public void initShareView(final boolean isPic, final String path, final OnShareListener listener) {
        new AsyncTask<String, Integer, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                String imagePath = params[0];
                Bitmap bitmap = null;
                if (isPic) {
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    // An inSampleSize of 8 decodes at one eighth of each dimension, so a 4000x3000
                    // photo becomes 500x375. This keeps the thumbnail decode small.
                    options.inSampleSize = 8;
                    bitmap = BitmapFactory.decodeFile(imagePath, options);
                } else {
                    // For videos, a micro-kind frame is taken from the file instead of decoding an
                    // image.
                    bitmap = ThumbnailUtils.createVideoThumbnail(imagePath, MediaStore.Video.Thumbnails.MICRO_KIND);
                }

                // The cast applies before the division, so 150.0f px becomes 150 and the argument
                // passed is 75.
                Bitmap bitmap1 = UiUtils.createCircularBitmap(bitmap, (int) viewWidth / 2, 0);
                return bitmap1;
            }

            @Override
            protected void onPostExecute(final Bitmap bitmap) {
                ShareView.this.setVisibility(VISIBLE);
                if (isFirstShown) {
                    isFirstShown = false;
                    if (thumbnail != null) {
                        // This clears any end listener left from an earlier second-image show.
                        // Without it, the shared animation would also copy the bitmap into
                        // thumbnail.
                        getAppearAnimation().setAnimationListener(null);
                        thumbnail.setImageBitmap(bitmap);
                        thumbnail.startAnimation(getAppearAnimation());
                    }
                } else {
                    if (thumbnail2 != null) {
                        // Once the new image finishes animating on thumbnail2, it is copied into
                        // thumbnail so the base image matches the latest capture.
                        ShareView.this.getAppearAnimation().setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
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

                // The click listener is replaced on each show, so a tap shares the most recent
                // path and type.
                ShareView.this.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks are disabled for 800ms after each tap, so repeated taps within
                        // that window don't start several shares.
                        setClickable(false);postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setClickable(true);
                            }
                        }, 800);
                        if (listener != null) {
                            listener.onShare(isPic, path);
                        }
                    }
                });

                videoIcon.setVisibility(isPic ? View.GONE : View.VISIBLE);
            }
        }.execute(path);
    }

    /**
     * Both branches reset the first-show state, so the next initShareView animates thumbnail
     * rather than thumbnail2.
     */
    public void hideShareView(boolean withAnim) {
        isFirstShown = true;
        if (withAnim) {
            // When animating, a view that is already hidden is left alone instead of playing the
            // disappear animation.
            if (getVisibility() != VISIBLE) {
                return;
            }

            // The view is set to GONE only when the animation ends, so it stays visible while it
            // fades and shrinks.
            getDisappearAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ShareView.this.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            startAnimation(getDisappearAnimation());
        } else {
            setVisibility(GONE);
        }
    }

    public interface OnShareListener {
        void onShare(boolean isPic, String path);
    }
}
