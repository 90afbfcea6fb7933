/*
 * Shows the login state where the chosen account's avatar sits in a large header, and starts a
 * recommend login when the avatar is tapped, when a verify callback succeeds, or when a
 * direct-login flag is set. The constructor inflates the content layout. It also wires a
 * RecommendLoginUtil callback whose methods run the avatar and header animations, hide and show
 * the loading UI, and report this view's account and stopped flag to the utility. doInitData picks
 * the account, then either restores the large header at once or animates the header and avatar
 * back up after onViewStop has shrunk them. onViewStop reverses this: it removes the header,
 * shrinks the avatar and clears the click listener. headerVisible and viewStopped are the shared
 * state flipped between these two methods.
 */
package com.ali.user.mobile.login.recommandlogin.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.user.mobile.context.AliuserLoginContext;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.login.LoginHistory;
import com.ali.user.mobile.login.LoginParam;
import com.ali.user.mobile.login.recommandlogin.LoginState;
import com.ali.user.mobile.login.recommandlogin.RecommandLoginActivity;
import com.ali.user.mobile.login.recommandlogin.RecommandLoginConstants;
import com.ali.user.mobile.login.recommandlogin.utils.RecommendLoginUtil;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.utils.CommonUtil;
import com.ali.user.mobile.utils.StringUtil;
import com.alipay.android.phone.lottie.LottieAnimationView;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.antui.utils.AULottieFileUtils;

/**
 * 综合登录容器形象登录态
 */
public class PortraitView extends BaseRecommandLoginView{

    /**
     * Lives in the activity's content root rather than inside this view. It is inflated once by
     * attachHeaderView, removed in onViewStop, and hidden while a recommend login is in progress.
     */
    LinearLayout headerView;

    /**
     * Exists only during the SIMPLE-mode zoom in onEnterState. It is added over the avatar and
     * removed and set to null 310 ms later.
     */
    private CircularCoverView coverView;

    /**
     * Set false by doInitData and true by onViewStop. RecommendLoginUtil reads it through
     * isViewStopped.
     */
    private boolean viewStopped = false;

    /**
     * header是否显示
     */
    boolean headerVisible = true;
    /**
     * 当前选择的账号展示区域
     */
    TextView accountTextView;
    /**
     * 执行状态的动画
     */
    LottieAnimationView processAnimView;
    /**
     * 账号遮罩
     */
    View accountShadowView;
    /**
     * Comes from the container and may be null. The shadow and rect views are only ever toggled
     * together, and only when both are non-null.
     */
    View accountRectView;

    /**
     * 处理推荐登录的相关操作
     */
    RecommendLoginUtil recommendLoginUtil;

    /**
     * The content layout is attached straight to mLoginLayoutContainer. The avatar, shadow and
     * rect views are taken from the container instead of this layout, so every size or visibility
     * change below also affects the container's shared header.
     */
    public PortraitView(RecommandLoginActivity activity,BaseRecommandLoginContainer container) {
        super(activity,container);

        //初始化view
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_recommand_login_portrait_content, mLoginLayoutContainer, true);
        accountTextView = (TextView) view.findViewById(R.id.account_view);
        processAnimView = (LottieAnimationView) view.findViewById(R.id.process_lottie);
        //直接使用Container的image
        mAccountImageView = (ImageView) mBaseRecommandLoginContainer.getContainerInfo(RecommandLoginConstants.RECOMMAND_CONTAINER_ACCOUNT_IMAGE_VIEW);
        // These casts do not check for null; every later use checks both views before touching
        // either.
        accountShadowView = (View) mBaseRecommandLoginContainer.getContainerInfo(RecommandLoginConstants.RECOMMAND_CONTAINER_ACCOUNT_SHADOW_VIEW);
        accountRectView = (View) mBaseRecommandLoginContainer.getContainerInfo(RecommandLoginConstants.RECOMMAND_CONTAINER_ACCOUNT_RECT_VIEW);
        mSpmPageId = "a311.b6950";
        recommendLoginUtil = new RecommendLoginUtil();
        recommendLoginUtil.setActivity(mRecommandActivity);

        // Lets the anonymous callback reach this view's getLoginAccount without going through the
        // callback's own members.
        final PortraitView loginView = this;
        recommendLoginUtil.setRecommendCallback(new RecommendLoginUtil.RecommendRpcCallback() {

            @Override
            public boolean isSelectedAccount() {
                return true;
            }

            @Override
            public String getLoginAccount() {
                return loginView.getLoginAccount();
            }

            @Override
            public long handleWaitTime() {
                Bundle bundle = mRecommandActivity.getIntent().getExtras();
                if(bundle != null && "SIMPLE".equalsIgnoreCase(bundle.getString("mode"))){
                    return 300;
                }
                return super.handleWaitTime();
            }

            @Override
            public void showHideView() {
                super.showHideView();
                PortraitView.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        headerView.setVisibility(View.VISIBLE);
                        accountTextView.setVisibility(VISIBLE);
                        mBaseRecommandLoginContainer.getBottomLayout().setVisibility(VISIBLE);
                    }
                },800);
            }

            @Override
            public boolean isViewStopped() {
                return PortraitView.this.viewStopped;
            }

            @Override
            public void onEnterState() {
                super.onEnterState();
                if (mRecommandActivity != null && !mRecommandActivity.isFinishing()) {
                    mRecommandActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Bundle bundle = mRecommandActivity.getIntent().getExtras();
                            // SIMPLE mode plays a zoom-out of the avatar. Other modes shrink the
                            // header and avatar down to the container's sizes.
                            if(bundle != null && "SIMPLE".equalsIgnoreCase(bundle.getString("mode"))){
                                // The header is made taller and the avatar is lifted by a larger
                                // bottom margin, so the zoomed avatar has room to move up.
                                RelativeLayout.LayoutParams containerHeaderParams = (RelativeLayout.LayoutParams) mBaseRecommandLoginContainer.getHeaderLayout().getLayoutParams();
                                containerHeaderParams.height = mRecommandActivity.getResources().getDimensionPixelSize(R.dimen.recommend_portrait_header_anim_height);
                                RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams)mAccountImageView.getLayoutParams();
                                imgParams.bottomMargin = mRecommandActivity.getResources().getDimensionPixelSize(R.dimen.recommend_portrait_img_anim_height);
                                //缩放动画
                                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,2.85f,1.0f,2.85f,mAccountImageView.getWidth()/2,mAccountImageView.getHeight()/2);
                                scaleAnimation.setDuration(300);
                                //平移动画
                                TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,-0.62f);
                                translateAnimation.setDuration(300);
                                // With false, each child keeps its own interpolator. Both last 300
                                // ms, so they finish together.
                                AnimationSet animationSet = new AnimationSet(false);
                                animationSet.addAnimation(scaleAnimation);
                                animationSet.addAnimation(translateAnimation);

                                // A 240 dp square overlay is added last to the avatar's parent,
                                // aligned to the bottom with an 8 dp margin and centred
                                // horizontally, so it draws over the zooming avatar.
                                coverView = new CircularCoverView(getContext());
                                ViewGroup viewParent = (ViewGroup) mAccountImageView.getParent();
                                ViewGroup coverParent = (ViewGroup) coverView.getParent();
                                if (coverParent != null) {
                                    coverParent.removeView(coverView);
                                }

                                if (viewParent != null) {
                                    viewParent.addView(coverView);
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CommonUtil.dp2Px(getContext(), 240), CommonUtil.dp2Px(getContext(),
                                        240));
                                    params.bottomMargin = CommonUtil.dp2Px(getContext(),8);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                    coverView.setLayoutParams(params);
                                }

                                // A view Animation changes only the drawing, not the layout. The
                                // runnable at 310 ms fires just after the 300 ms zoom ends.
                                mAccountImageView.startAnimation(animationSet);
                                PortraitView.this.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Removes the overlay and sets the field to null, so a
                                        // later onEnterState builds a fresh one.
                                        if(coverView != null){
                                            coverView.setVisibility(View.GONE);
                                            ViewGroup parent = (ViewGroup) coverView.getParent();
                                            if (parent != null) {
                                                parent.removeView(coverView);
                                            }
                                            coverView = null;
                                        }
                                        //回退到默认大小
                                        int normalImageWidth = mRecommandActivity.getResources().getDimensionPixelSize(R.dimen.recommend_portrait_image_size);
                                        RelativeLayout.LayoutParams containerHeaderParams = (RelativeLayout.LayoutParams)mBaseRecommandLoginContainer.getHeaderLayout().getLayoutParams();
                                        containerHeaderParams.height = normalImageWidth;
                                        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams)mAccountImageView.getLayoutParams();
                                        imgParams.bottomMargin = CommonUtil.dp2Px(getContext(),8);
                                    }
                                },310);
                            }else{
                                //缩小动画逻辑
                                final int normalHeaderHeight = mRecommandActivity.getResources().getDimensionPixelSize(R.dimen.recommend_portrait_header_height);
                                final int containerHeaderHeight = mRecommandActivity.getResources().getDimensionPixelSize(R.dimen.recommend_container_header_height);
                                final int normalImageWidth = mRecommandActivity.getResources().getDimensionPixelSize(R.dimen.recommend_portrait_image_size);
                                final int normalImageSmallWidth = mRecommandActivity.getResources().getDimensionPixelSize(R.dimen.recommend_portrait_image_small_size);

                                //外边头高度变换
                                ValueAnimator valueAnimator = ValueAnimator.ofInt(normalHeaderHeight,containerHeaderHeight);
                                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        int currentValue = (Integer) animation.getAnimatedValue();
                                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBaseRecommandLoginContainer.getHeaderLayout().getLayoutParams();
                                        params.height = currentValue;

                                        mBaseRecommandLoginContainer.getHeaderLayout().setLayoutParams(params);
                                    }
                                });
                                //头像变换
                                ValueAnimator imgValueAnimator = ValueAnimator.ofInt(normalImageWidth,normalImageSmallWidth);
                                imgValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        int currentValue = (Integer) animation.getAnimatedValue();
                                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAccountImageView.getLayoutParams();

                                        params.width = currentValue;
                                        params.height = currentValue;


                                        mAccountImageView.setLayoutParams(params);
                                    }
                                });

                                AnimatorSet animatorSet = new AnimatorSet();
                                // This listener adds nothing beyond the adapter's default
                                // behaviour.
                                animatorSet.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                        super.onAnimationCancel(animation);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                    }
                                });
                                animatorSet.playTogether(imgValueAnimator,valueAnimator);
                                animatorSet.setDuration(400);
                                animatorSet.start();
                            }
                        }
                    });
                }
            }

            @Override
            public void onVerifySuccess(final String securityId) {
                updateAvailableLoginMethods();
                headerView.setVisibility(View.GONE);
                accountTextView.setVisibility(View.GONE);
                mRecommandActivity.showTransParentDialog();
                processAnimView.setVisibility(View.VISIBLE);
                processAnimView.loop(true);
                processAnimView.setAnimation(AULottieFileUtils.getLoadingAnimation(mRecommandActivity));
                processAnimView.playAnimation();
                mBaseRecommandLoginContainer.getBottomLayout().setVisibility(View.GONE);
                // Records the same click as an avatar tap.
                SpmTracker.click(PortraitView.this, "a311.b6950.c16871.d30097", "registerLogin");
                /**
                 * 动画执行400ms后发起推荐登录
                 */
                PortraitView.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The scene is written into the intent just before the RPC, so later
                        // readers of the intent see it.
                        mRecommandActivity.getIntent().putExtra("recommendLoginScene", "avaterClick");
                        recommendLoginUtil.doRecommendRpc(securityId);
                    }
                },400);

            }

            @Override
            public void onRpcFinish() {
                if(mRecommandActivity != null && !mRecommandActivity.isFinishing()){
                    mRecommandActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            processAnimView.cancelAnimation();
                            processAnimView.setVisibility(View.GONE);
                            mRecommandActivity.hideTransParentDialog();
                            if (accountShadowView != null && accountRectView != null) {
                                accountShadowView.setVisibility(View.GONE);
                                accountRectView.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }

            @Override
            public void onReInputAccount() {
                mRecommandActivity.getIntent().putExtra(RecommandLoginConstants.RECOMMAND_IS_SELECTED_ACCOUNT, false);
                mRecommandActivity.getIntent().putExtra("accountBetweenView", "");
                //传递场景到下个界面去处理
                mRecommandActivity.getIntent().putExtra("recommendLoginScene", "switchAccount");
                mRecommandActivity.enterState(LoginState.STATE_INPUT_ACCOUNT.getType());
            }

            @Override
            public void onNetworkError() {
                mRecommandActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doInitData();
                    }
                });
            }

        });
    }

    /**
     * Sets the avatar back to the full-size layout: the scale is reset to 1, width and height are
     * set to the normal image size, the shadow and rect views are shown, and the container header
     * gets full width and the portrait header height.
     */
    private void updateAvailableLoginMethods() {
        mAccountImageView.setScaleX(1f);
        mAccountImageView.setScaleY(1f);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) mAccountImageView.getLayoutParams();
        imageParams.width = mRecommandActivity.getResources().getDimensionPixelSize(R.dimen.recommend_portrait_image_size);
        imageParams.height = mRecommandActivity.getResources().getDimensionPixelSize(R.dimen.recommend_portrait_image_size);
        mAccountImageView.setLayoutParams(imageParams);
        if (accountShadowView != null && accountRectView != null) {
            accountShadowView.setVisibility(View.VISIBLE);
            accountRectView.setVisibility(View.VISIBLE);
        }
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) mBaseRecommandLoginContainer.getHeaderLayout().getLayoutParams();
        containerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        containerParams.height = mRecommandActivity.getResources().getDimensionPixelSize(R.dimen.recommend_portrait_header_height);
        mBaseRecommandLoginContainer.getHeaderLayout().setLayoutParams(containerParams);
    }

    /**
     * Inflates the header only once and reuses it. Inflating with attachToRoot false means the
     * params given here decide its size: match_parent width and wrap_content height. If the header
     * still has a parent, it is removed before being added, because a view cannot be added to a
     * second parent.
     */
    final void attachHeaderView(Context context) {
        FrameLayout parentView = (FrameLayout) mRecommandActivity.findViewById(android.R.id.content);
        if(headerView == null){
            headerView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.layout_recommand_login_portrait_header,parentView, false);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (headerView.getParent() != null) {
            parentView.removeView(headerView);
        }
        if (parentView != null) {
            parentView.addView(headerView, params);
        }
        headerView.setVisibility(View.VISIBLE);
    }

    /**
     * Reads "login_param" from the intent extras and returns the history entry matching its
     * loginAccount. Returns null when there are no extras, no param, or no matching history.
     */
    private LoginHistory getLoginHistoryFromParam(){
        Bundle bundle = mRecommandActivity.getIntent().getExtras();
        AliUserLog.d("recommandlogin", "initLoginState，外部参数：" + bundle);
        LoginParam extLoginParam = null;
        if (bundle != null) {
            extLoginParam = (LoginParam) bundle.get("login_param");
            if (extLoginParam != null) {
                LoginHistory history = getLoginHistoryFromAccount(extLoginParam.loginAccount);
                if (history != null) {
                    return history;
                }
            }
        }
        return null;
    }

    @Override
    public boolean hasSwitchFunction() {
        return false;
    }

    @Override
    public boolean hasSwitchAccountFunction() {
        return true;
    }

    @Override
    public boolean canBack() {
        //外部回来的情况要允许返回到外部
        return AliuserLoginContext.isComeBack();
    }

    /**
     * The order matters: viewStopped is cleared and the account is chosen before the header is
     * restored. Header work is wrapped in a catch of Throwable, so a failure is logged and the
     * bottom layout is still shown afterwards.
     */
    protected void doInitData() {
        AliUserLog.d("recommandlogin", "doInitData-param:" + mParams);
        viewStopped = false;
        //选择当前的账号，找到账号头像（从外部参数或者历史账号中查找）
        setCurrentLoginHistory();
        final RecommandLoginActivity recommandActivity = mRecommandActivity;
        //恢复头像
        try {
            // headerVisible starts true, so the first call restores the header at once. After
            // onViewStop it is false, and the grow animation below runs instead.
            if(headerVisible){
                //恢复初始化
                updateAvailableLoginMethods();
                //直接用header显示出来就可以了
                attachHeaderView(recommandActivity);
            } else {
                // Mirrors the shrink in onEnterState. The header goes from the container height to
                // the portrait height and the avatar from the small to the normal size, over 400
                // ms.
                accountTextView.setVisibility(View.GONE);
                //放大图片，同时放大header
                final int normalImageWidth = mRecommandActivity.getResources().getDimensionPixelSize(R.dimen.recommend_portrait_image_size);
                final int normalImageSmallWidth = mRecommandActivity.getResources().getDimensionPixelSize(R.dimen.recommend_portrait_image_small_size);
                final int normalHeaderHeight = mRecommandActivity.getResources().getDimensionPixelSize(R.dimen.recommend_portrait_header_height);
                final int containerHeaderHeight = mRecommandActivity.getResources().getDimensionPixelSize(R.dimen.recommend_container_header_height);
                //外边头高度变换
                ValueAnimator valueAnimator = ValueAnimator.ofInt(containerHeaderHeight,normalHeaderHeight);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int currentValue = (Integer) animation.getAnimatedValue();
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBaseRecommandLoginContainer.getHeaderLayout().getLayoutParams();
                        params.height = currentValue;

                        mBaseRecommandLoginContainer.getHeaderLayout().setLayoutParams(params);
                    }
                });
                //头像变换
                ValueAnimator imgValueAnimator = ValueAnimator.ofInt(normalImageSmallWidth,normalImageWidth);
                imgValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int currentValue = (Integer) animation.getAnimatedValue();
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAccountImageView.getLayoutParams();

                        params.width = currentValue;
                        params.height = currentValue;


                        mAccountImageView.setLayoutParams(params);
                    }
                });

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                    }

                    // The header is attached and headerVisible becomes true only when the
                    // animation ends. A doInitData call made before then takes this branch again.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        attachHeaderView(mRecommandActivity);
                        accountTextView.setVisibility(View.VISIBLE);
                        headerVisible = true;
                        if (accountShadowView != null && accountRectView != null) {
                            accountShadowView.setVisibility(View.VISIBLE);
                            accountRectView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                animatorSet.playTogether(imgValueAnimator,valueAnimator);
                animatorSet.setDuration(400);
                animatorSet.start();
            }
            // Each call replaces any earlier listener, and onViewStop clears it. The steps match
            // onVerifySuccess but pass a null security id and skip the size reset.
            mAccountImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    headerView.setVisibility(View.GONE);
                    accountTextView.setVisibility(GONE);
                    mRecommandActivity.showTransParentDialog();
                    processAnimView.setVisibility(View.VISIBLE);
                    processAnimView.loop(true);
                    processAnimView.setAnimation(AULottieFileUtils.getLoadingAnimation(mRecommandActivity));
                    processAnimView.playAnimation();
                    mBaseRecommandLoginContainer.getBottomLayout().setVisibility(GONE);
                    SpmTracker.click(PortraitView.this, "a311.b6950.c16871.d30097", "registerLogin");
                    //不携带参数发起推荐登录
                    PortraitView.this.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRecommandActivity.getIntent().putExtra("recommendLoginScene", "avaterClick");
                            recommendLoginUtil.doRecommendRpc(null);
                        }
                    }, 400);
                }
            });
        }catch (Throwable throwable){
            AliUserLog.e("recommandlogin","initHeader e:",throwable);
        }
        mBaseRecommandLoginContainer.getBottomLayout().setVisibility(VISIBLE);
    }

    @Override
    public void onViewStop() {
        super.onViewStop();
        viewStopped = true;
        //将Header去掉
        try{
            // The header lives in the content root, not in this view, so it must be removed from
            // there.
            FrameLayout parentView = (FrameLayout) mRecommandActivity.findViewById(android.R.id.content);
            if (parentView != null) {
                parentView.removeView(headerView);
            }
            // The avatar is set to the small size with scale 1 and the header to the container
            // height. This is the same end state the shrink animation in onEnterState reaches.
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) mAccountImageView.getLayoutParams();
            imageParams.width = mRecommandActivity.getResources().getDimensionPixelSize(R.dimen.recommend_portrait_image_small_size);
            imageParams.height = mRecommandActivity.getResources().getDimensionPixelSize(R.dimen.recommend_portrait_image_small_size);
            mAccountImageView.setLayoutParams(imageParams);
            mAccountImageView.setScaleY(1f);
            mAccountImageView.setScaleX(1f);

            RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) mBaseRecommandLoginContainer.getHeaderLayout().getLayoutParams();
            containerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            containerParams.height = mRecommandActivity.getResources().getDimensionPixelSize(R.dimen.recommend_container_header_height);
            mBaseRecommandLoginContainer.getHeaderLayout().setLayoutParams(containerParams);

            // Stops taps on the shared avatar from starting a login while another state is shown.
            mAccountImageView.setOnClickListener(null);
        }catch (Throwable throwable){
            AliUserLog.e("recommandlogin","restoreToDefaultHeader e:",throwable);
        }
        mBaseRecommandLoginContainer.getBottomLayout().setVisibility(VISIBLE);
        // Makes the next doInitData animate the header back instead of showing it at once.
        headerVisible = false;
        if (accountShadowView != null && accountRectView != null) {
            accountShadowView.setVisibility(View.GONE);
            accountRectView.setVisibility(View.GONE);
        }
    }

    /**
     * An account from the intent's login param wins; otherwise the first history entry is used. In
     * the first case only the account string is stored, and mCurrentSelectedHistory keeps its
     * earlier value. With neither, nothing changes.
     */
    protected void setCurrentLoginHistory(){
        LoginHistory loginHistory = getLoginHistoryFromParam();
        if(loginHistory != null){
            mCurrentSelectedAccount = loginHistory.loginAccount;
            accountTextView.setVisibility(VISIBLE);
            // The account is masked by StringUtil.hideAccount before it is shown.
            accountTextView.setText(StringUtil.hideAccount(mCurrentSelectedAccount, "alipay"));
            setPortraitImage(true,loginHistory);
        }else if(hasLoginHistory()){
            mCurrentSelectedHistory = mLoginHistorys.get(0);
            mCurrentSelectedAccount = mLoginHistorys.get(0).loginAccount;
            accountTextView.setVisibility(VISIBLE);
            accountTextView.setText(StringUtil.hideAccount(mCurrentSelectedAccount, "alipay"));
            setPortraitImage(true,mCurrentSelectedHistory);
        }
    }

    @Override
    public boolean trustLoginWithExtLoginParam(LoginParam extLoginParam) {
        boolean ret = true;
        AliUserLog.d("recommandlogin", String.format("has extLoginParam, validateTpye:%s",
            extLoginParam.validateTpye));
        if(extLoginParam.trustLoginEnable()){
            doTrustLogin(extLoginParam);
        }else{
            ret = false;
        }
        return ret;
    }

    /**
     * This state has no input fields, so the focus, clear and input hooks are left empty.
     */
    @Override
    public void requestAccountFocus() {

    }

    @Override
    public void requestPasswordFocus() {

    }

    @Override
    public void showInputPassword() {
    }

    @Override
    public String getCurState() {
        // Reports the input-account state type even though this view shows no input fields.
        return LoginState.STATE_INPUT_ACCOUNT.getType();
    }

    @Override
    public void clearAccount() {

    }

    @Override
    public void clearPassword() {

    }

    @Override
    public String getShownAccount() {
        return null;
    }

    @Override
    public String getLoginPassword() {
        return null;
    }


    /**
     * 获取spmid
     */
    @Override
    public String getSpmId(String itemId) {
        // Maps three item keys to fixed tracking ids. An empty, null or unknown key returns null.
        String ret = null;
        if (!TextUtils.isEmpty(itemId)) {
            if ("RECOMMAND_SPMID_REGISTER".equals(itemId)) {
                ret = "a311.b6950.c16872.d30098";
            } else if ("RECOMMAND_SPMID_QUESTION".equals(itemId)) {
                ret = "a311.b6950.c16872.d30100";
            } else if ("RECOMMAND_SWITCH_ACCOUNT".equals(itemId)) {
                ret = "a311.b6950.c16872.d30099";
            }
        }
        return ret;
    }

    @Override
    public void onNewAccount(String account, int iconType) {

    }

    @Override
    public boolean hasForgetPwd() {
        return false;
    }



    @Override
    public void onNewData(Bundle bundle) {
        super.onNewData(bundle);
        doInitData();
        //再次判断是否有登陆参数
        if(bundle != null){
            LoginParam loginParam = (LoginParam)bundle.get("login_param");
            if(loginParam != null && loginParam.trustLoginEnable()){
                trustLoginWithExtLoginParam(loginParam);
            }
        }
        // Direct login needs the utility switch, a non-null bundle, and "YES" in the activity
        // intent's "portrait_login_direct" extra, which is not read from the bundle. The loading
        // UI starts after 500 ms and the RPC 400 ms after that, about 900 ms after this call.
        if(RecommendLoginUtil.gestureDirectLoginEnable() && (bundle != null) && "YES".equals(mRecommandActivity.getIntent().getStringExtra("portrait_login_direct"))){
            PortraitView.this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    headerView.setVisibility(View.GONE);
                    accountTextView.setVisibility(GONE);
                    mRecommandActivity.showTransParentDialog();
                    processAnimView.setVisibility(View.VISIBLE);
                    processAnimView.loop(true);
                    processAnimView.setAnimation(AULottieFileUtils.getLoadingAnimation(mRecommandActivity));
                    processAnimView.playAnimation();
                    mBaseRecommandLoginContainer.getBottomLayout().setVisibility(GONE);
                    SpmTracker.click(PortraitView.this, "a311.b6950.c16871.d30097", "registerLogin");
                    //不携带参数发起推荐登录
                    PortraitView.this.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRecommandActivity.getIntent().putExtra("recommendLoginScene", "avaterClick");
                            recommendLoginUtil.doRecommendRpc(null);
                        }
                    }, 400);
                    //直接登录只触发一次
                    mRecommandActivity.getIntent().putExtra("portrait_login_direct","NO");
                }
            },500);
        }
    }

}
