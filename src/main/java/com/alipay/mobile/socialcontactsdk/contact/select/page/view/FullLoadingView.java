/*
 * Full-page overlay that shows either a looping loading animation or a network-error view, and
 * also carries a progress dialog for the same page. onFinishInflate binds both child views, starts
 * the animation, and wires the error view's retry action to switch back to loading and call the
 * OnReloadListener. showLoadingView, showErrorView and hide move between the loading, error and
 * hidden states. The dialog's back key finishes the activity given to setActivity, which is held
 * through a WeakReference so this view does not keep it alive.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.page.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.antui.dialog.AUProgressDialog;
import com.alipay.mobile.antui.load.AUEmptyPageLoadingView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.socialcontactsdk.R;

import java.lang.ref.WeakReference;

/**
 * FullScreenLoadingView, 可以显示加载页面（带动画），显示网络错误，以及关联ProgressDialog
 *
 */
public class FullLoadingView extends APRelativeLayout{

    public static ChangeQuickRedirect patchRedirect;
    private OnReloadListener reloadListener;
    public AUProgressDialog progressDialog;
    public AUEmptyPageLoadingView loadingView;
    public AUNetErrorView netErrorView;
    /**
     * Set true by showLoadingView, and false by showErrorView and hide.
     */
    public boolean loading = false;
    private WeakReference<Activity> activityRef;

    public FullLoadingView(Context context) {
        this(context, null);
    }

    public FullLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void onFinishInflate() {
    	if (PatchProxy.proxy(new Object[0], this, patchRedirect,
				false, "onFinishInflate()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
    	
        super.onFinishInflate();
        // Both views must exist in the inflated layout under these ids, because the lines below
        // use them right away.
        this.loadingView = ((AUEmptyPageLoadingView)findViewById(R.id.loading_view));
        this.netErrorView = ((AUNetErrorView)findViewById(R.id.load_error_view));
        // The overlay starts in the loading state, with the animation set to loop and started at
        // once.
        this.loadingView.setVisibility(View.VISIBLE);
        this.loadingView.getTipView().setText(R.string.loading);
        this.loadingView.getLottieLayout().loop(true);
        this.loadingView.getLottieLayout().playAnimation();
        this.netErrorView.setIsSimpleType(false);
        this.netErrorView.resetNetErrorType(19);
        this.netErrorView.setAction(new OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect,
    					false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
    				return;
    			}
                
                // Retry switches the overlay back to loading before calling the listener, so the
                // page shows progress while it reloads. With no listener set, only the views
                // change.
                FullLoadingView.this.loadingView.setVisibility(View.VISIBLE);
                FullLoadingView.this.loadingView.getLottieLayout().playAnimation();
                FullLoadingView.this.netErrorView.setVisibility(View.GONE);
                if (FullLoadingView.this.reloadListener != null) {
                    FullLoadingView.this.reloadListener.onReload();
                }
            }
        });
        this.progressDialog = new AUProgressDialog(getContext());
        // With the dialog not cancelable, back does not dismiss it. The key listener below handles
        // back instead.
        this.progressDialog.setCancelable(false);
        this.progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{dialog, new Integer(keyCode), event}, this, patchRedirect,
    					false, "onKey(android.content.DialogInterface,int,android.view.KeyEvent)", 
    					new Class[]{DialogInterface.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                if (patchResult.isSupported) {
    				return (Boolean)patchResult.result;
    			}
                
                // Back pressed while the dialog is up finishes the activity given to setActivity,
                // if it is still reachable. Returning false leaves the key event unconsumed.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (FullLoadingView.this.activityRef != null) && (FullLoadingView.this.activityRef.get() != null)){
                    FullLoadingView.this.activityRef.get().finish();
                }
                return false;
            }
        });
    }

    public void setActivity(Activity paramActivity) {
    	if (PatchProxy.proxy(new Object[]{paramActivity}, this, patchRedirect,
				false, "setActivity(android.app.Activity)", new Class[]{Activity.class}, Void.TYPE).isSupported) {
			return;
		}
    	
        // Only a weak reference is kept. Once the activity has been collected, the back-key
        // handling does nothing.
        this.activityRef = new WeakReference<>(paramActivity);
    }

    /** Covers the page with the loading animation. */
    public void showLoadingView() {
        this.loading = true;
        setVisibility(View.VISIBLE);
        this.netErrorView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.VISIBLE);
        this.loadingView.getLottieLayout().playAnimation();
    }

    /** Covers the page with the net error view, whose retry reloads (see onFinishInflate). */
    public void showErrorView(Exception error) {
        this.loading = false;
        setVisibility(View.VISIBLE);
        this.loadingView.setVisibility(View.GONE);
        this.netErrorView.setVisibility(View.VISIBLE);
    }

    /** Uncovers the page. */
    public void hide() {
        this.loading = false;
        setVisibility(View.GONE);
    }

    public void setOnReLoadListener(OnReloadListener listener) {
        // Replaces any earlier listener; with null, retry only switches the views.
        this.reloadListener = listener;
    }

    public interface OnReloadListener
    {
        public void onReload();
    }

}
