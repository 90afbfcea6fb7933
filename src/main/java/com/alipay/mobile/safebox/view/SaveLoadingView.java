/*
 * Shows a full overlay over a host view while content is encrypted or decrypted: it takes a
 * snapshot of the host, shrinks and blurs it as a background, and animates a lock header with
 * status and progress text. The host must be given through setBlurredView before encrypt or
 * decrypt, since both read its bottom edge. A global layout listener on the host stores its first
 * bottom value, and a pending mode is shown only once the bottom equals that value again. The
 * drawn flag stops repeat rendering. The finish methods run delayed steps on one shared handler: a
 * lock animation, the finished state, then hiding the overlay.
 */
package com.alipay.mobile.safebox.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.beehive.stackblur.StackBlurManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.securitybiz.R;

public class SaveLoadingView extends RelativeLayout {
    
    public interface LoadingAnimationListener {
        void onLoadingFinished();
    }
    
    ImageView lockHeaderView;
    ImageView lockDownView;
    ImageView lockView;
    private ImageView blurringView;
    TextView statusText;
    TextView progressText;
    SaveCircleView circleView;
    /**
     * Called only from the end of encryptFinish, after the overlay has been hidden.
     */
    LoadingAnimationListener loadingListener;
    private View blurredView;
    
    /**
     * The encrypting and decrypting flags mark a requested mode; the layout listener uses them to
     * show the view late, and isLoading reports them.
     */
    private boolean encrypting;
    private boolean decrypting;
    
    /**
     * Set by both show methods so later layout passes do not rebuild the blurred snapshot; the
     * finish and hide methods clear it.
     */
    private boolean drawn;
    /**
     * -1 means no layout pass has been seen yet. For example, if the first pass stores 1800 and
     * the host then shrinks to a bottom of 1200, showing waits until the bottom is 1800 again.
     */
    private int blurredViewBottom = -1; //等blurredView布局稳定后才显示
    /**
     * Created on the constructing thread; every delayed step in this class is posted here, so
     * those steps run in posting order.
     */
    Handler handler = new Handler();
    private View wifiTip;
    
    public SaveLoadingView(Context context) {
        super(context);
        initViews(context);
    }
    public SaveLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
    public SaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
    
    /**
     * Runs on every layout pass of the host view, so it can fire many times; the drawn check keeps
     * the snapshot and blur from repeating.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public final void onGlobalLayout() {
            LoggerFactory.getTraceLogger().debug("safebox", "mBlurredView bottom:"+blurredView.getBottom());
            // Only the first pass records a value; later passes compare against it.
            if(blurredViewBottom == -1) {
                blurredViewBottom = blurredView.getBottom();
            }
            if(drawn) { //已经处理过了
                LoggerFactory.getTraceLogger().debug("safebox", "has drawed");
            } else if(encrypting) {
                if(blurredViewBottom == blurredView.getBottom()) {
                    showEncryptView();
                }
            } else if(decrypting) {
                if(blurredViewBottom == blurredView.getBottom()) {
                    showDecryptView();
                }
            }
        }
    };
    
    /**
     * 初始化layout
     */
    private void initViews(Context context) {
        // Inflates the layout with this view as parent, so the lookups below search the inflated
        // children.
        inflate(context, R.layout.safebox_saveloading_layout, this);
        lockView = (ImageView)findViewById(R.id.save_status_lock_view);
        lockHeaderView = (ImageView)findViewById(R.id.save_status_lock_header);
        lockDownView = (ImageView)findViewById(R.id.save_status_lock_down_view);
        blurringView = (ImageView)findViewById(R.id.blurring_view);
        circleView = (SaveCircleView)findViewById(R.id.save_circle_view);
        statusText = (TextView)findViewById(R.id.save_status_text_view);
        progressText = (TextView)findViewById(R.id.upload_progress);
        wifiTip = findViewById(R.id.wifi_tip);
    }
    
    public void setLoadingAnimationListener(LoadingAnimationListener listener) {
        this.loadingListener = listener;
    }
    
    /**
     * If the host has not reached its recorded bottom yet, only the flag is set and the layout
     * listener calls showDecryptView later. The host view must already be set, because its bottom
     * is read here.
     */
    public void decrypt( ) {
        decrypting = true;
        LoggerFactory.getTraceLogger().debug("safebox", "decrypt mBlurredView bottom: "+blurredView.getBottom()+" origin:"+blurredViewBottom);
        if(blurredViewBottom == blurredView.getBottom()) { //初始化完成
            showDecryptView();
        }
    }
    
    /**
     * Runs a 500 ms delay, then a 200 ms header animation, then a further 500 ms before hiding, so
     * the finished text stays visible for about half a second.
     */
    public void decryptSuccess( ) {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Clearing both flags before the animation means later host layout passes do not
                // bring back the in-progress decrypt view.
                drawn = false;
                decrypting = false;
                lockHeaderView.setVisibility(View.VISIBLE);
                lockDownView.setVisibility(View.VISIBLE);
                lockView.setVisibility(View.GONE);
            
                // With a single value, the animator starts from the header's current translation,
                // which showDecryptView set to the move distance, and ends at 0.
                PropertyValuesHolder pvhTY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0);
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(lockHeaderView, pvhTY);
                animator.addListener(new Animator.AnimatorListener() {
                    
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        lockHeaderView.setVisibility(View.GONE);
                        lockDownView.setVisibility(View.GONE);
                        lockView.setVisibility(View.VISIBLE);
                        statusText.setText(R.string.safebox_decrypt_finish);
                        // The finished state uses the same text color as the encrypt finish path.
                        statusText.setTextColor(getResources().getColor(R.color.safebox_save_finish_loading_text_color));
                        circleView.setMode(1);
                        
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                setVisibility(View.GONE);
                                if (loadingListener != null) {
                                    // the listener is not notified when decryption finishes
                                }
                            }
                        }, 500);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                });
                animator.setDuration(200);
                animator.start();
            }
            
        }, 500);
    }
    
    /**
     * Same late-show rule as decrypt: it shows at once only when the host's bottom already equals
     * the recorded value.
     */
    public void encrypt() {
        encrypting = true;
        if(blurredViewBottom == blurredView.getBottom()) { //初始化完成
            showEncryptView();
        }
    }
    
    /**
     * Same timing as decryptSuccess, but the header moves the other way, from 0 to the
     * move-distance dimension.
     */
    public void encryptFinish( ) {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                encrypting = false;
                drawn = false;
                int distance = getResources().getDimensionPixelSize(R.dimen.safebox_save_animation_lock_header_move_distance);
                PropertyValuesHolder pvhTY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, distance);
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(lockHeaderView, pvhTY);
                animator.addListener(new Animator.AnimatorListener() {
                    
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        lockHeaderView.setVisibility(View.GONE);
                        lockDownView.setVisibility(View.GONE);
                        lockView.setVisibility(View.VISIBLE);
                        circleView.setMode(1);
                        statusText.setText(R.string.safebox_save_finish);
                        statusText.setTextColor(getResources().getColor(R.color.safebox_save_finish_loading_text_color));
                        
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                setVisibility(View.GONE);
                                if (loadingListener != null) {
                                    // Notified only after the overlay is gone, so the listener
                                    // sees the final hidden state.
                                    loadingListener.onLoadingFinished();
                                }
                            }
                        }, 500);
                        // Runs right away in onAnimationEnd, before the delayed hide above.
                        progressText.setTextColor(getResources().getColor(R.color.safebox_save_finish_loading_text_color));
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                });
                animator.setDuration(200);
                animator.start();
            }
        }, 500);
    }
    
    /**
     * Stops at once with no finish animation; the decrypting flag is left as it is.
     */
    public void hideEncrypt() {
        encrypting = false;
        drawn = false;
        circleView.stopAnim();
        setVisibility(View.GONE);
    }
    
    /**
     * Mirror of hideEncrypt; the encrypting flag is left as it is.
     */
    public void hideDecrypt() {
        decrypting = false;
        drawn = false;
        circleView.stopAnim();
        setVisibility(View.GONE);
    }
    
    /**
     * Marks drawn before the snapshot, so a null drawing cache below leaves the overlay hidden and
     * later layout passes do not try again.
     */
    private void showEncryptView() {
        drawn = true;
        wifiTip.setVisibility(View.VISIBLE);
        progressText.setTextColor(getResources().getColor(R.color.safebox_save_in_loading_text_color));
        lockHeaderView.setBackgroundResource(R.drawable.safebox_save_lock_header);
        lockView.setBackgroundResource(R.drawable.safebox_save_lock);
        lockDownView.setBackgroundResource(R.drawable.safebox_save_lock_down);
        
        // The header is reset to 0 here because encryptFinish leaves it at the move distance.
        lockHeaderView.setTranslationY(0);
        lockHeaderView.setVisibility(View.VISIBLE);
        lockDownView.setVisibility(View.VISIBLE);
        lockView.setVisibility(View.GONE);
        circleView.setMode(0);
        
        statusText.setText(R.string.safebox_save_loading);
        statusText.setTextColor(getResources().getColor(R.color.safebox_save_in_loading_text_color));
        // The host's drawing cache gives a bitmap of what it currently shows, which becomes the
        // blurred background.
        blurredView.setDrawingCacheEnabled(true);
        blurredView.buildDrawingCache();
        Bitmap localBitmap1 = blurredView.getDrawingCache();
        if(localBitmap1 != null) {
            // The copy keeps the pixels usable after the drawing cache is turned off below, which
            // discards the cache.
            Bitmap localBitmap2 = Bitmap.createBitmap(localBitmap1);
            Matrix matrix = new Matrix();
            // A scale of 0.5 shrinks a 1080x1920 snapshot to 540x960, a quarter of the pixels for
            // the blur to process.
            matrix.setScale(0.5f, 0.5f);
            Bitmap localBitmap3 = Bitmap.createBitmap(localBitmap2, 0, 0, localBitmap2.getWidth(), localBitmap2.getHeight(), matrix, true);
            blurredView.setDrawingCacheEnabled(false);

            StackBlurManager localStackBlurManager = new StackBlurManager(localBitmap3);
            // A blur radius of 10 is applied to the shrunk copy; the result is shown in the
            // background image view.
            Bitmap localBitmap4 = localStackBlurManager.process(10);
            blurringView.setImageBitmap(localBitmap4);
            setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Starts the header at the move distance, so decryptSuccess can animate it back to 0.
     */
    public void showDecryptView() {
        drawn = true;
        wifiTip.setVisibility(View.GONE);
        // The wifi tip and progress text are cleared, since decryption shows no upload progress
        // here.
        progressText.setText("");
        lockView.setBackgroundResource(R.drawable.safebox_save_lock_open);
        lockHeaderView.setBackgroundResource(R.drawable.safebox_save_lock_header);
        lockDownView.setBackgroundResource(R.drawable.safebox_save_lock_down);
        
        int distance = getResources().getDimensionPixelSize(R.dimen.safebox_save_animation_lock_header_move_distance);
        lockHeaderView.setTranslationY(distance);
        lockHeaderView.setVisibility(View.VISIBLE);
        lockDownView.setVisibility(View.VISIBLE);
        lockView.setVisibility(View.GONE);
        circleView.setMode(0);
        
        statusText.setText(R.string.safebox_decrypt_loading);
        statusText.setTextColor(getResources().getColor(R.color.safebox_save_in_loading_text_color));
        blurredView.setDrawingCacheEnabled(true);
        blurredView.buildDrawingCache();
        Bitmap localBitmap1 = blurredView.getDrawingCache();
        // Drawn is already true, so when the cache is null nothing becomes visible and layout
        // passes do not try again.
        if(localBitmap1 == null) { //有些界面为空
            LoggerFactory.getTraceLogger().debug("safebox", "decrypt bitmap is null");
        } else {
            Bitmap localBitmap2 = Bitmap.createBitmap(localBitmap1);
            Matrix matrix = new Matrix();
            matrix.setScale(0.5f, 0.5f);
            Bitmap localBitmap3 = Bitmap.createBitmap(localBitmap2, 0, 0, localBitmap2.getWidth(), localBitmap2.getHeight(), matrix, true);
            blurredView.setDrawingCacheEnabled(false);

            StackBlurManager localStackBlurManager = new StackBlurManager(localBitmap3);
            Bitmap localBitmap4 = localStackBlurManager.process(10);
            blurringView.setImageBitmap(localBitmap4);
            setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * The value is shown as given, for example 42 becomes "42%"; there is no clamping to 0–100.
     */
    public void updateProgress(int progress) {
        progressText.setText(progress+"%");
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the layout listener from the host's observer, using the API 16 method name where
        // available and the older name otherwise.
        if (blurredView != null) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                blurredView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            } else {
                blurredView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            }
        }
    }
    
    /**
     * A null view registers nothing. Any non-null view gets the layout listener that records its
     * bottom and shows a pending mode late.
     */
    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
        if(this.blurredView != null) {
            this.blurredView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }
    
    public boolean isLoading() {
        // True from an encrypt or decrypt call until a finish or hide method clears the matching
        // flag.
        return encrypting || decrypting;
    }
    
    /**
     *  hide loading
     */
    public void hideLoading() {
        // Unlike hideEncrypt and hideDecrypt, this clears both mode flags and also empties the
        // progress text.
        encrypting = false;
        decrypting = false;
        drawn = false;
        circleView.stopAnim();
        setVisibility(View.GONE);
        progressText.setText("");
    }
}
