/*
 * Shows one login view at a time for a recommend-login activity and slides between views inside
 * mSwitchViewLayout. The views are kept in mLoginViewMap under state keys. enterState stops the
 * current view, asks the subclass for the target through getViewByState, sets the bottom links and
 * title bar, then either animates through switchView or swaps the views at once. The shared
 * switching flag rejects new transitions until the animation ends. The bottom links and dialog
 * actions lead to account switching, registration or the security center, each click tracked.
 * toSecurityCenter fetches a URL off the main thread and opens it in an H5 page.
 */
package com.ali.user.mobile.login.recommandlogin.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.common.api.LoginHistoryCallback;
import com.ali.user.mobile.common.api.UIConfigManager;
import com.ali.user.mobile.context.AliuserServiceManager;
import com.ali.user.mobile.h5.AUH5Plugin;
import com.ali.user.mobile.h5.H5Wrapper;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.log.LogAgent;
import com.ali.user.mobile.login.LoginHistory;
import com.ali.user.mobile.login.recommandlogin.LoginState;
import com.ali.user.mobile.login.recommandlogin.RecommandLoginActivity;
import com.ali.user.mobile.login.recommandlogin.RecommandLoginConstants;
import com.ali.user.mobile.login.view.LoginView;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.ImageLoader;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobilesecurity.securitycenter.pb.SecurityMedPackResponsePb;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses supply getViewByState, handleState and getContainerName. getCurrentLoginView and the
 * end of enterState read views from mLoginViewMap by the same state keys, so the map must hold an
 * entry for every state that is entered.
 */
public abstract class BaseRecommandLoginContainer extends LinearLayout implements View.OnClickListener{

	public static final String TAG = "recommandLogin";
    
    protected ImageView mAccountImageView;
    
    protected Context mApplicationContext;

    protected Bundle mParams;

    protected TextView mMoreView;

    /**
     * Key of the view now shown. It starts as the idle state, and onViewStop resets it to idle, so
     * the next enterState for any other state does a full switch.
     */
    protected String mState = LoginState.STATE_LOGIN_IDLE.getType();

    /**
     * Maps a state key to its view. getCurrentLoginView reads it by mState, and enterState calls
     * onNewData on the entry for the target state.
     */
    protected Map<String, BaseRecommandLoginView> mLoginViewMap = new HashMap<String, BaseRecommandLoginView>();
    
    protected LinearLayout mContentLayout;
    
    protected RelativeLayout mHeaderLayout;

	protected RelativeLayout mBottomLayout;

	protected LinearLayout mTransferLayout;
    
    protected ViewGroup mSwitchViewLayout;
    
    protected String mLastState;

    protected RecommandLoginActivity mRecommandActivity;
    
    protected View mShadowView;
    
    protected View mRectView;

    public BaseRecommandLoginContainer(RecommandLoginActivity activity) {
        super(activity);
        
        mApplicationContext = activity.getApplicationContext();

        mRecommandActivity = activity;

        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        
        // attachToRoot is true, so the returned group is this container itself, and the lookups
        // below search the freshly inflated children.
        ViewGroup containerLayout = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_base_recommand_login_container, this, true);
        
        mContentLayout = (LinearLayout) containerLayout.findViewById(R.id.content_layout);
        
        mHeaderLayout = (RelativeLayout) containerLayout.findViewById(R.id.header_layout);

		mBottomLayout = (RelativeLayout) containerLayout.findViewById(R.id.bottom_layout);

        mSwitchViewLayout = (ViewGroup) containerLayout.findViewById(R.id.switch_view_container);
        
        mAccountImageView = (ImageView) containerLayout.findViewById(R.id.userAccountImage);
        
        mShadowView = containerLayout.findViewById(R.id.userAccountShadow);
        
        mRectView = containerLayout.findViewById(R.id.userAccountRect);
        
        mTransferLayout = (LinearLayout) containerLayout.findViewById(R.id.transfer_layout);
		switchAccountButton = (TextView) containerLayout.findViewById(R.id.switchAccount);
		switchAccountButton.setOnClickListener(this);
        registerButton = (TextView) containerLayout.findViewById(R.id.registerAccount);
        registerButton.setOnClickListener(this);
		accountProblemButton = (TextView) containerLayout.findViewById(R.id.hasAccountProblem);
        accountProblemButton.setOnClickListener(this);
		bottomSlashView = (TextView) containerLayout.findViewById(R.id.bottom_slash2);

    }

	/**
	 * Bottom links. enterState resets their visibility for each BaseRecommandLoginView target, and
	 * onClick dispatches on their ids.
	 */
	private TextView switchAccountButton;
	private TextView registerButton;
    private TextView accountProblemButton;
	private TextView bottomSlashView;
    
    /**
     * Defaults to a forward switch with animation.
     */
    public void enterState(String state) {
        enterState(state, false, true);
    }
    
    public void enterState(String state, boolean back) {
        enterState(state, back, true);
    }

    /**
     * Does nothing while a slide is running, so a request made during a transition is dropped, not
     * queued. When the state is unchanged, the shown view stays and only gets onNewData again with
     * the activity's extras. Otherwise the current view is stopped before the target is attached.
     * With back true the target slides in from the left; otherwise it slides in from the right.
     */
    public void enterState(String state, boolean back, boolean enterAnimation) {
        
        try {
            AliUserLog.d(TAG, "enterState, current state:" + this.mState + ", target state:" + state + " misswitching:" + switching);

            if (!switching) {

                // A null mState also counts as a change, so the first call goes through the switch
                // branch.
                if (this.mState == null || !this.mState.equals(state)) {

                    LoginView currentView = getCurrentLoginView();
                    if (currentView != null) {
                        currentView.onViewStop();
                    }

                    LoginView targetView = getViewByState(state);

                    if (targetView != null) {

                        if ( null != targetView && targetView instanceof BaseRecommandLoginView) {
                            BaseRecommandLoginView targetRecommandLoginView = (BaseRecommandLoginView)targetView;
                            if (targetRecommandLoginView.hasSwitchAccountFunction()) {
                                switchAccountButton.setVisibility(VISIBLE);
                            } else {
                                switchAccountButton.setVisibility(GONE);
                            }
                            bottomSlashView.setVisibility(VISIBLE);
                            registerButton.setVisibility(VISIBLE);
                            accountProblemButton.setVisibility(VISIBLE);
                            // INVISIBLE rather than GONE keeps the title bar's space in the
                            // layout, so the content does not jump when back is unavailable.
                            boolean canBack = targetRecommandLoginView.canBack();
                            if (canBack) {
                                mRecommandActivity.getTitleBar().setVisibility(VISIBLE);
                            } else {
                                mRecommandActivity.getTitleBar().setVisibility(INVISIBLE);
                            }
                        }

                        // Set before any animation starts. It is cleared by switchView's end
                        // listener, by switchView's early return, or by the non-animated branch
                        // below.
                        this.switching = true;

                        // The slide distance is the container's current width. Before the first
                        // layout this is 0, and the slide then moves nothing.
                        int width = mSwitchViewLayout.getWidth();

                        // A view that earlier slid forward off screen keeps its translation of
                        // minus the width after removal, so the offset is cleared before the view
                        // is reused.
                        targetView.setTranslationX(0);

                        // A view reused from the map may still be attached from an earlier switch.
                        // Removing it first keeps addView from throwing on a child that already
                        // has a parent.
                        if (targetView.getParent() != null) {
                           try {
                               mSwitchViewLayout.removeView(targetView);
                           } catch (Throwable e) {
                               AliUserLog.e(TAG, "enterState, container e:", e);
                           }
                        }

                        AliUserLog.d(TAG, "enterState, container before width:" + width + " needanimation:" + enterAnimation);

                        if (enterAnimation) {
                            mSwitchViewLayout.addView(targetView);
                            if (back) {
                                switchView(mSwitchViewLayout, targetView, currentView, width, false);
                            } else {
                                switchView(mSwitchViewLayout, currentView, targetView, width, true);
                            }
                        } else {
                            // Without animation, every child is dropped and the target is shown at
                            // once, so no stale view stays behind.
                            mSwitchViewLayout.removeAllViews();
                            mSwitchViewLayout.addView(targetView);
                            this.switching = false;
                        }

                        AliUserLog.d(TAG, "enterState, container add after width:" + mSwitchViewLayout.getWidth());
                    }
                }

                // mState is updated only after this call succeeds. If the map has no entry for
                // state, the exception lands in the catch below and mState keeps its old value.
                mLoginViewMap.get(state).onNewData(mRecommandActivity.getIntent().getExtras());

                this.mState = state;
            }

        } catch (Throwable e) {
            AliUserLog.e(TAG, "enterState, e:", e);
        }
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onViewStart() {
    }

    /**
     * Stops the shown view, resets to idle and detaches all children, so the next enterState
     * rebuilds the display even for the previous state.
     */
    public void onViewStop() {
        LoginView view = getCurrentLoginView();
        if (view != null) {
            view.onViewStop();
        }
        
        this.mState = LoginState.STATE_LOGIN_IDLE.getType();
        
        mSwitchViewLayout.removeAllViews();
    }
    
    /**
     * Only refreshes mParams from the activity's intent; the shown view is not handed the new
     * extras.
     */
    public void onViewRestart() {
        updateParam(mRecommandActivity.getIntent());
    }
    
    public void updateParam(Intent intent) {
        this.mParams = intent.getExtras();
    }
    
    public Object getContainerInfo(String key) {
        return null;
    }

    public void onDestroy() {
    }

    /** The page started a face login. */
    public void onFaceLogin() {
    }
    
    public void updateContainerInfo(String key, Object value) {
        
    }

    public abstract boolean handleState(String state);

    public abstract String getContainerName();

    /**
     * Returns null when no view is registered under mState.
     */
    public BaseRecommandLoginView getCurrentLoginView() {
        return mLoginViewMap.get(mState);
    }
    
    /**
     * When this returns null, enterState skips all switching but still calls onNewData on the map
     * entry for the state.
     */
    protected abstract LoginView getViewByState(String state);
    
    protected void performDialogAction(String type) {
        performDialogAction(type, false);
    }

	/**
	 * Dispatches on the clicked id. The spm id comes from the current view, and the click is
	 * tracked only when a view exists and its id is non-empty. The final log call runs for every
	 * click.
	 */
	@Override
	public void onClick(View v) {
        String spmId = null;
		BaseRecommandLoginView recommandLoginView = getCurrentLoginView();
		if (R.id.switchAccount == v.getId()) {
            // Switching account clears the selected-account flag, empties the between-view account
            // and marks the scene before the activity moves to the account input state.
            mRecommandActivity.getIntent().putExtra(RecommandLoginConstants.RECOMMAND_IS_SELECTED_ACCOUNT, false);
            mRecommandActivity.getIntent().putExtra("accountBetweenView", "");
            mRecommandActivity.getIntent().putExtra("recommendLoginScene", "switchAccount");
            mRecommandActivity.enterState(LoginState.STATE_INPUT_ACCOUNT.getType());
            if (recommandLoginView != null) {
                spmId = recommandLoginView.getSpmId("RECOMMAND_SWITCH_ACCOUNT");
            }
		} else if (R.id.registerAccount == v.getId()) {
            mRecommandActivity.onRdsControlClick("RegisterBtn");
            mRecommandActivity.toRegist(null);
            if (recommandLoginView != null) {
                spmId = recommandLoginView.getSpmId("RECOMMAND_SPMID_REGISTER");
            }
		} else if (R.id.hasAccountProblem == v.getId()) {
            toSecurityCenter();
            if (recommandLoginView != null) {
                spmId = recommandLoginView.getSpmId("RECOMMAND_SPMID_QUESTION");
            }
        }

        if (recommandLoginView != null && !TextUtils.isEmpty(spmId)) {
            SpmTracker.click(recommandLoginView, spmId, "registerLogin");
        }
		LogAgent.logClick("UC-GY-161225-03", "loginmore", null, null, null);
	}

    /**
     * Matches the register and problem branches of onClick, but keyed by the dialog item's text
     * compared with localized string resources. Any other text leaves spmId null, so nothing is
     * tracked.
     */
    protected void performDialogAction(String type, boolean needAnimation) {
        String spmId = null;
        BaseRecommandLoginView recommandLoginView = getCurrentLoginView();
        if (mRecommandActivity.getString(R.string.registNewAccount).equals(type)) {
            mRecommandActivity.onRdsControlClick("RegisterBtn");
            mRecommandActivity.toRegist(null);
            if (recommandLoginView != null) {
                spmId = recommandLoginView.getSpmId("RECOMMAND_SPMID_REGISTER");
            }
        } else if (mRecommandActivity.getString(R.string.loginProblems).equals(type)) {
            toSecurityCenter();
            if (recommandLoginView != null) {
                spmId = recommandLoginView.getSpmId("RECOMMAND_SPMID_QUESTION");
            }
        }
        if (recommandLoginView != null && !TextUtils.isEmpty(spmId)) {
            SpmTracker.click(recommandLoginView, spmId, "registerLogin");
        }
    }
    
    /**
     * Picks the avatar in this order: a drawable from a registered LoginHistoryCallback, then a
     * download of the history's portrait URL with the default head drawable passed along, then the
     * default head. If register is false or history is null, only the default head is shown.
     */
    protected void setPortraitImage(boolean register, LoginHistory history) {
        if (register && history != null) {
            // call custom callback first
            LoginHistoryCallback callback = UIConfigManager.getLoginHistoryCallback();
            Drawable avatar = null;
            if (null != callback) {
                avatar = callback.onLoginHistorySwitch(history);
                AliUserLog.d(TAG, String.format("custom avatar of %s is: %s", history.loginAccount, avatar));
                if (null != avatar) {
                	mAccountImageView.setImageDrawable(avatar);
                    return;
                }
            }

            //没有自定义的头像时，使用默认的
            if(!TextUtils.isEmpty(history.loginPortraitUrl)){
            	ImageLoader.download(history.loginPortraitUrl, mAccountImageView, getResources().getDrawable(R.drawable.alipay_head));
            } else {
            	mAccountImageView.setImageResource(R.drawable.alipay_head);
            }
        } else {
        	mAccountImageView.setImageResource(R.drawable.alipay_head);
        }
    }
    
    /**
     * True from the start of a transition until the animation ends or switchView returns early;
     * isSwitchingView exposes it.
     */
    private boolean switching;
    
    /**
     * Slides two views together over 300 ms by translationX. When forward, currentView leaves to
     * the left and targetView enters from the right; otherwise currentView enters from the left
     * and targetView leaves to the right. Example: width 1080, forward: currentView goes from 0 to
     * -1080 and targetView from 1080 to 0. enterState passes the pair swapped for back switches,
     * so in that case the target arrives from the left.
     */
    protected void switchView(final ViewGroup parent, final LoginView currentView, final LoginView targetView, int translation, final boolean forward) {
        
        // If either view is null there is nothing to slide, so only the flag is cleared and the
        // new view stays where addView put it.
        if (currentView == null || targetView == null) {
            switching = false;
            return;
        }
        
        ObjectAnimator objectAnimator1 = null;
        ObjectAnimator objectAnimator2 = null;
        
        if (forward) {
            objectAnimator1 = ObjectAnimator.ofPropertyValuesHolder(currentView, PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0f, -translation));
            objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(targetView, PropertyValuesHolder.ofFloat(View.TRANSLATION_X, translation, 0f));
        } else {
            objectAnimator1 = ObjectAnimator.ofPropertyValuesHolder(currentView, PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -translation, 0f));
            objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(targetView, PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0f, translation));
        }

        // Shown to block input during the slide; each listener path below hides it.
        mRecommandActivity.showTransParentDialog();

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator1, objectAnimator2);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            // Cancel only hides the dialog. The Android animator still calls onAnimationEnd after
            // a cancel, which clears switching and removes the outgoing view.
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mRecommandActivity.hideTransParentDialog();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                switching = false;
                try {
                    // Removes the view that slid off screen: currentView when forward, targetView
                    // otherwise. The view that ended at translation 0 stays attached.
                    if (forward) {
                        parent.removeView(currentView);
                    } else {
                        parent.removeView(targetView);
                    }
                } catch (Throwable e) {
                    AliUserLog.e(TAG, "switchView, e:", e);
                }
                mRecommandActivity.hideTransParentDialog();
            }

            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
                mRecommandActivity.hideTransParentDialog();
            }
        });
        animatorSet.setDuration(300);
        
        animatorSet.start();
    }

    public RelativeLayout getBottomLayout() {
        return mBottomLayout;
    }

    public View getContentLayout() {
        return mContentLayout;
    }

    public RelativeLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    public boolean isSwitchingView() {
        return switching;
    }
    
    public LinearLayout getTransferLayout() {
        return mTransferLayout;
    }

    public AUTitleBar getTitlebar() {
        return mRecommandActivity.getTitleBar();
    }

	/**
	 * Stores the bundle and forwards it to the shown view, if there is one.
	 */
	public void onNewData(Bundle params) {
		mParams = params;
		LoginView currentLoginView = getCurrentLoginView();
		if (currentLoginView != null) {
			currentLoginView.onNewData(mParams);
		}
	}

	/**
	 * Only stores the new extras; unlike onNewData, it does not forward them to the view.
	 */
	public void onNewIntent(final Intent intent) {
		AliUserLog.d(TAG, String.format("onNewIntent:%s", intent));
		updateParam(intent);
	}

    /**
     * Blocks the calling thread on the RPC while a progress dialog shows. The dialog is dismissed
     * in finally whether the call returns or throws. RpcException is logged and rethrown to the
     * caller. The current view's login account is passed as both arguments.
     */
    private SecurityMedPackResponsePb fetchSecurityPack() {

        SecurityMedPackResponsePb res;
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().showProgressDialog("");
        try {
            String account = getCurrentLoginView().getLoginAccount();
            res = AliuserServiceManager.getMobileSecurityUrlFetchService().getUrl(account, account);
        } catch (RpcException e) {
            AliUserLog.w(TAG, e);
            throw e;
        } finally {
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().dismissProgressDialog();
        }

        return res;
    }

	public void hideTransferLayout() {}

    public void toSecurityCenter() {

        // The fetch runs on a background executor thread, not the UI thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SecurityMedPackResponsePb info = fetchSecurityPack();
                // On success the returned URL opens in an H5 page that cannot go back on its own.
                // A failed response has its message toasted. A null response does nothing.
                if (info != null && info.success) {
                	AUH5Plugin property = new AUH5Plugin() {
            			@Override
            			protected boolean onOverrideUrlLoading(String url) {
            				// Any URL load whose intent carries an empty action or "quit" closes
            				// the page and consumes the load. Other actions let loading continue.
            				String from = getIntentExtra().getStringExtra("action");
            				if(TextUtils.isEmpty(from) || "quit".equals(from)){
            					AliUserLog.d(TAG, "toSecurityCenter return back");
            					getPage().exitPage();
            					return true;
            				}
            				return false;
            			}
                	};
                	property.setBackable(false);
                    H5Wrapper.startPage(info.url, property);
                } else if (info != null) {
                    LauncherApplicationAgent.getInstance().getMicroApplicationContext().Toast(info.message, Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
