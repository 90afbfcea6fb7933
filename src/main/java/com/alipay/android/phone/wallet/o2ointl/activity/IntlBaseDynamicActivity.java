/*
 * Hosts a page whose content is a RecyclerView fed by a subclass-supplied adapter, under an
 * immersive title bar that can overlay the content and fade in as the list scrolls. onCreate
 * builds the adapter, registers this activity with the adapter's interface manager, lays out the
 * views and enters the Loading state. Subclasses then load data and report back through setState,
 * handleFailure or hideLoading. Right-side title buttons are rebuilt from TitleButtonInfo lists.
 * Each button with two looks is kept in mReverseButtonInfoList, so the title bar's reversal
 * callback and voucher badge changes can swap its background.
 */
package com.alipay.android.phone.wallet.o2ointl.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alipay.android.phone.o2o.common.view.O2OLoadingView;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oError;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.TitleButtonInfo;
import com.alipay.android.phone.wallet.o2ointl.base.drawable.AlipassDrawable;
import com.alipay.android.phone.wallet.o2ointl.base.drawable.NetworkImageDrawable;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.adapter.DynamicInterfaceManager;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.adapter.IntlBaseDynamicAdapter;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmHandler;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmTracker;
import com.alipay.android.phone.wallet.o2ointl.base.interfaces.AlipassIconInterface;
import com.alipay.android.phone.wallet.o2ointl.base.interfaces.OverlayTitleBarInterface;
import com.alipay.android.phone.wallet.o2ointl.base.interfaces.PageInterface;
import com.alipay.android.phone.wallet.o2ointl.base.interfaces.TitleBarInterface;
import com.alipay.android.phone.wallet.o2ointl.base.manager.VouchersManager;
import com.alipay.android.phone.wallet.o2ointl.base.util.ErrorUtils;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlUtils;
import com.alipay.android.phone.wallet.o2ointl.base.widget.DynamicWrappedRecyclerView;
import com.alipay.android.phone.wallet.o2ointl.base.widget.ImmersiveTitleBar;
import com.alipay.android.phone.wallet.o2ointl.base.widget.stackedgrid.CustomLinearLayoutManager;
import com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.IntlBizDynamicUtils;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.antui.basic.AUSearchBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter is the concrete dynamic adapter type; the two button lists are filled by
 * createCustomizedButtons and emptied together by removeOldButtons.
 */
public abstract class IntlBaseDynamicActivity<Adapter extends IntlBaseDynamicAdapter> extends IntlBaseFragmentActivity implements TitleBarInterface, AlipassIconInterface, OverlayTitleBarInterface, PageInterface {
    protected Adapter mAdapter;
    /**
     * Every button view added to the right button layout, including ones hidden because they could
     * not be built; a non-empty list is what makes the Ready state show the right button area.
     */
    protected List<View> mCreatedButtonList = new ArrayList<>();
    /**
     * Buttons whose background changes when the title bar reverses; each entry's view is also in
     * mCreatedButtonList.
     */
    protected List<ReverseButtonInfo> mReverseButtonInfoList = new ArrayList<>();
    /**
     * The promotions button, or null when the current button set has none, in which case
     * updateAlipassIcon does nothing.
     */
    protected View mAlipassIconView;

    /**
     * Empty is finished by updateError and switchToError; setState alone leaves the error panel
     * and right button as they were for it.
     */
    public enum PageState {Loading, Error, Ready, Empty}

    protected DynamicWrappedRecyclerView mRecyclerView;

    protected View mTitleBarContainer;
    protected ImmersiveTitleBar mTitleBar;
    protected O2OLoadingView mLoadingView;
    protected ViewStub mErrorPanelStub;
    protected AUSearchBar searchBar;
    /**
     * True while the title bar is drawn over the content; only then does scrolling change the
     * title bar offsets.
     */
    protected boolean mOverlayTitleBar;
    /**
     * Running sum of vertical scroll deltas since the last data reset; it is the numerator of the
     * fade ratio in trackScrollingState.
     */
    protected int mScrollDistance;
    protected View mOverlayView;
    protected View mTitleBarLineView;
    /**
     * Read once in initTitleBar; used as top padding in overlay mode and subtracted from the fade
     * range.
     */
    protected int mStatusBarHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntlBizDynamicUtils.initMistSdk();
        setContentView(getContentLayoutResId());
        // The adapter must exist before initUI, which attaches it to the RecyclerView.
        mAdapter = createRecyclerAdapter();
        DynamicInterfaceManager interfaceManager = mAdapter.getInterfaceManager();
        if (interfaceManager != null) {
            registerInterfaces(interfaceManager);
        }
        // Fires after the adapter resets its data; it uses mRecyclerView, which is assigned only
        // in initUI below.
        mAdapter.setDataChangedListener(new IntlBaseDynamicAdapter.OnDataChangedListener() {
            @Override
            public void onDataSetChangedWithReset() {
                // Jumping to the top and zeroing the scroll sum keeps mScrollDistance in step with
                // the real position, so the title bar fade restarts from offset 0.
                mRecyclerView.scrollToPosition(0);
                mScrollDistance = 0;
                trackScrollingState();
            }
        });
        initUI();
        // Needs mTitleBar and mLoadingView, so it must follow initUI.
        setState(PageState.Loading);
        // Registration depends on supportAlipass, but finish and onDestroy remove the listener in
        // every case.
        if (supportAlipass()) {
            VouchersManager.getInstance().registerVoucherIconChangedListener(voucherIconChangedListener);
        }
    }

    protected int getContentLayoutResId() {
        return R.layout.activity_intl_dynamic_base;
    }

    protected abstract Adapter createRecyclerAdapter();

    @Override
    public void setOverlayView(View view) {
        mOverlayView = view;
        trackScrollingState();
    }

    /**
     * Exposes this activity to the adapter's dynamic content under three interface types;
     * subclasses can override to add more.
     */
    protected void registerInterfaces(DynamicInterfaceManager interfaces) {
        interfaces.addInterface(PageInterface.class, this);
        interfaces.addInterface(TitleBarInterface.class, this);
        interfaces.addInterface(OverlayTitleBarInterface.class, this);
    }

    /**
     * The title bar is set up first because later state changes and listeners use mTitleBar.
     */
    protected void initUI() {
        initTitleBar();
        mErrorPanelStub = (ViewStub) findViewById(R.id.error_panel_stub);
        mLoadingView = (O2OLoadingView) findViewById(R.id.loading_view);

        mRecyclerView = (DynamicWrappedRecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // Every scroll adds its vertical delta to mScrollDistance and recomputes the title bar
        // fade.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mScrollDistance += dy;
                trackScrollingState();
            }
        });
    }

    /**
     * Loading starts the title bar progress and shows the loading view, and every other state
     * stops the progress; the loading view is hidden only by hideLoading. The left button is
     * hidden in all states. Error shows the error panel, Ready shows the right button when buttons
     * were created, and Empty changes neither.
     */
    protected void setState(PageState state) {
        if (state == PageState.Loading) {
            mTitleBar.startProgressBar();
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            mTitleBar.stopProgressBar();
        }
        IntlUtils.setVisible(mTitleBar.getLeftButton(), false);
        if (state == PageState.Loading) {
            IntlUtils.setVisible(mErrorPanelStub, false);
            IntlUtils.setVisible(mTitleBar.getRightButton(), false);
        } else if (state == PageState.Ready) {
            IntlUtils.setVisible(mErrorPanelStub, false);
            IntlUtils.setVisible(mTitleBar.getRightButton(), isShowTitleRightButton());
        } else if (state == PageState.Error) {
            IntlUtils.setVisible(mErrorPanelStub, true);
            IntlUtils.setVisible(mTitleBar.getRightButton(), false);
        }
    }

    /**
     * Hidden buttons count too, since mCreatedButtonList keeps them.
     */
    protected boolean isShowTitleRightButton() {
        return !mCreatedButtonList.isEmpty();
    }

    /**
     * Starts in the non-overlay layout at offset 1 with a white container; the reversal listener
     * applies the matching drawable of each entry in mReverseButtonInfoList whenever the title bar
     * flips.
     */
    protected void initTitleBar() {
        searchBar = (AUSearchBar) findViewById(R.id.search_bar);
        //设置标题栏
        mStatusBarHeight = IntlUtils.getStatusBarHeight();

        mTitleBarContainer = findViewById(R.id.title_bar_container);
        mTitleBarLineView = findViewById(R.id.title_bar_line);
        mTitleBar = (ImmersiveTitleBar) findViewById(R.id.title_bar);
        setTitleBarOffsets(1.0f);
        updateAlipassIcon();
        // Opaque white as ARGB; setTitleBarColor moves the color onto the container and clears the
        // title bar's own background.
        setTitleBarColor(0xFFFFFFFF);
        mTitleBar.setListener(new ImmersiveTitleBar.Listener() {
            @Override
            public void onReversed(boolean reversed) {
                for (ReverseButtonInfo info : mReverseButtonInfoList) {
                    info.mButtonView.setBackground(reversed ? (info.mReversedDrawable) : (info.mNormalDrawable));
                }
            }
        });
    }

    /**
     * Pairs a title button with the background for each title bar look: mReversedDrawable when the
     * title bar reports reversed, mNormalDrawable otherwise.
     */
    protected static class ReverseButtonInfo {
        public View mButtonView;
        public Drawable mNormalDrawable;
        public Drawable mReversedDrawable;

        public ReverseButtonInfo(View mButtonView) {
            this.mButtonView = mButtonView;
        }
    }

    protected boolean supportAlipass() {
        return true;
    }

    /**
     * Click hook for the built-in share button; does nothing here.
     */
    protected void shareInternal(View shareView) {

    }

    /**
     * The title bar itself is made transparent so only the container color shows; keeping the
     * color on the container as a ColorDrawable is what lets setTitleBarOffsets fade it by alpha.
     */
    @Override
    public void setTitleBarColor(int color) {
        mTitleBar.setBackgroundColor(0);
        mTitleBarContainer.setBackgroundColor(color);
    }

    @Override
    public void setTitle(int resId) {
        // Routes through setTitle(String) so the window title and the title bar text stay the
        // same.
        setTitle(getString(resId));
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        mTitleBar.setTitleText(title);
    }

    /**
     * finish and onDestroy both remove the same listener instance.
     */
    @Override
    public void finish() {
        super.finish();
        VouchersManager.getInstance().unregisterVoucherIconChangedListener(voucherIconChangedListener);
    }

    @Override
    protected void onDestroy() {
        VouchersManager.getInstance().unregisterVoucherIconChangedListener(voucherIconChangedListener);
        super.onDestroy();
    }

    /**
     * setState never hides the loading view, so callers end loading through this.
     */
    protected void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Sets the page state, then the error panel visibility again: hidden for Ready, unchanged for
     * Loading, shown for Error and Empty. For Error and Empty the adapter's data is cleared before
     * the error view is filled in.
     */
    protected void updateError(O2oError error, PageState state) {
        setState(state);
        if (state == PageState.Ready) {
            IntlUtils.setVisible(mErrorPanelStub, false);
        } else if (state == PageState.Loading) {
        } else {
            IntlUtils.setVisible(mErrorPanelStub, true);
        }
        if (state == PageState.Error || state == PageState.Empty) {
            clearData();
            switchToError(error, state);
        }
    }

    protected abstract void refreshData();

    /**
     * Message choice: Empty uses the server message, errorType -2000 uses the network error
     * string, -1000 uses the server message, and any other type, a null error or an empty message
     * falls back to the system error string. For example, an Error state with errorType -2000
     * shows the network text and a retry button, while an Empty state shows no retry button.
     */
    protected void switchToError(O2oError error, PageState state) {
        AUNetErrorView netErrorView = ErrorUtils.loadFlowTipView(this, mErrorPanelStub);
        netErrorView.setButtonBottom(true);
        String errorMessage = null;
        if (error != null) {
            if (state == PageState.Empty) {
                errorMessage = error.errorMessage;
            } else if (error.errorType == -2000) {
                errorMessage = getString(R.string.intl_common_flow_network_error);
            } else if (error.errorType == -1000) {
                errorMessage = error.errorMessage;
            }
        }
        // The retry listener puts the page back into Loading before calling refreshData, so the
        // panel is hidden and progress shown while the reload runs.
        ErrorUtils.showError(netErrorView, TextUtils.isEmpty(errorMessage) ? getString(R.string.intl_common_system_error) : errorMessage, error, state != PageState.Empty ? (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setState(PageState.Loading);
                refreshData();
            }
        }) : null);
    }

    protected void clearData() {
        mAdapter.clearData();
    }

    /**
     * A null error or errorType -2000 counts as a network failure; if the adapter already has
     * content, it only shows a network toast and the list stays. Otherwise errorCode
     * DYNAMIC_CONTENT_EMPTY calls handleContentEmpty and shows the Empty state, errorType -1000
     * with content only shows a toast, and anything else shows the Error state. Example: a null
     * error on a page without content becomes Error with the system error text.
     */
    protected void handleFailure(O2oError error) {
        hideLoading();
        boolean isSystemOrDataErr = error == null || error.errorType == -2000;
        if (!isSystemOrDataErr || !mAdapter.isHasContent()) {
            PageState state = PageState.Error;
            if (error != null) {
                if (TextUtils.equals(error.errorCode, "DYNAMIC_CONTENT_EMPTY")) {
                    handleContentEmpty();
                    state = PageState.Empty;
                } else if (error.errorType == -1000 && mAdapter.isHasContent()) {
                    //有数据的业务错误
                    if (!TextUtils.isEmpty(error.errorMessage)) {
                        showToast(error.errorMessage);
                    } else {
                        showToast(R.string.intl_common_system_error);
                    }
                    // Returning here keeps the existing content and skips updateError.
                    return;
                }
            }
            updateError(error, state);
        } else {
            //已有数据时的网络错误
            showToast(R.string.intl_common_flow_network_error);
        }
    }

    /**
     * Hook called just before the Empty state is shown; does nothing here.
     */
    protected void handleContentEmpty() {

    }

    /**
     * Rebuilds both badge drawables from the current new-voucher flag and stores them in the
     * promotions button's ReverseButtonInfo, so later title bar flips use the updated badge. The
     * reversed drawable is shown when the title bar is not overlaid or is reversed, the same rule
     * createCustomizedButtons uses for image buttons.
     */
    @Override
    public void updateAlipassIcon() {
        if (mAlipassIconView != null) {
            boolean voucherNewCount = VouchersManager.getInstance().hasNewVoucher();
            Drawable normal = new AlipassDrawable(getResources(), false).setBadgeVisible(voucherNewCount);
            Drawable reversed = new AlipassDrawable(getResources(), true).setBadgeVisible(voucherNewCount);
            for (ReverseButtonInfo info : mReverseButtonInfoList) {
                if (info.mButtonView == mAlipassIconView) {
                    info.mNormalDrawable = normal;
                    info.mReversedDrawable = reversed;
                }
            }
            boolean stateTrue = !mOverlayTitleBar || mTitleBar.getReversed();
            mAlipassIconView.setBackground(stateTrue ? reversed : normal);
            mTitleBar.invalidate();
        }
    }

    @Override
    public String getCityCode() {
        return null;
    }

    @Override
    public String getChInfo() {
        // Channel info read from the launch intent in IntlBaseFragmentActivity.
        return mChInfo;
    }

    /**
     * Handles buttons with a non-empty type. promotions becomes the voucher icon button and sets
     * mAlipassIconView; share is built only when canCreateShareBtn allows it. Both start with
     * their reversed drawable and record a click through IntlSpmTracker when spmId is set. An
     * unknown type, or share when disallowed, returns false and the caller hides the view.
     */
    protected boolean createBuiltInButton(View buttonView, final TitleButtonInfo info) {
        boolean createSuc = true;
        if (info.type.equals("promotions")) {
            mAlipassIconView = buttonView;
            boolean voucherNewCount = VouchersManager.getInstance().hasNewVoucher();
            ReverseButtonInfo reverseButtonInfo = new ReverseButtonInfo(buttonView);
            reverseButtonInfo.mNormalDrawable = new AlipassDrawable(getResources(), false).setBadgeVisible(voucherNewCount);
            reverseButtonInfo.mReversedDrawable = new AlipassDrawable(getResources(), true).setBadgeVisible(voucherNewCount);
            mReverseButtonInfoList.add(reverseButtonInfo);

            buttonView.setBackground(reverseButtonInfo.mReversedDrawable);
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(info.spmId)) {
                        IntlSpmTracker.newInstance(getSpmHandler(), info.spmId).click(v.getContext());
                    }
                    VouchersManager.getInstance().openAlipass();
                }
            });
        } else if (info.type.equals("share")) {
            if (canCreateShareBtn()) {
                ReverseButtonInfo reverseButtonInfo = new ReverseButtonInfo(buttonView);
                reverseButtonInfo.mNormalDrawable = getResources().getDrawable(R.drawable.app_titlebar_action_share_state);
                reverseButtonInfo.mReversedDrawable = getResources().getDrawable(R.drawable.app_titlebar_action_share_reversed_state);
                mReverseButtonInfoList.add(reverseButtonInfo);
                buttonView.setBackground(reverseButtonInfo.mReversedDrawable);
                buttonView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(info.spmId)) {
                            IntlSpmTracker.newInstance(getSpmHandler(), info.spmId).click(v.getContext());
                        }
                        shareInternal(v);
                    }
                });
            } else {
                createSuc = false;
            }
        } else {
            createSuc = false;
        }
        return createSuc;
    }

    /**
     * Subclasses return false to suppress the share button; it is then added but hidden.
     */
    protected boolean canCreateShareBtn() {
        return true;
    }

    /**
     * Replaces the whole right-side button set: old views and reverse entries are removed first,
     * and an empty or null list hides the container.
     */
    protected void createCustomizedButtons(final List<TitleButtonInfo> infoList) {
        // Cleared so updateAlipassIcon stops touching a removed view until a new promotions button
        // is built.
        mAlipassIconView = null;
        ViewGroup rightButtonLayout = (ViewGroup) mTitleBar.getRightButton();
        removeOldButtons(rightButtonLayout);
        if (infoList == null || infoList.isEmpty()) {
            rightButtonLayout.setVisibility(View.GONE);
            return;
        }
        rightButtonLayout.setVisibility(View.VISIBLE);

        // Pressing one button does not mark the container pressed, and the container itself takes
        // no clicks.
        rightButtonLayout.setAddStatesFromChildren(false);
        rightButtonLayout.setClickable(false);

        // Each button is a 24dp square with a 14dp right margin.
        int size = CommonUtils.dp2Px(24);
        int rightMargin = CommonUtils.dp2Px(14);

        // Buttons get consecutive ids from this base so button i can be placed RIGHT_OF id
        // START_ID + i - 1, while the first aligns to the container's left. With three buttons the
        // ids are base, base+1 and base+2, chained left to right.
        int START_ID = R.id.common_button_start_id;
        for (int i = 0; i < infoList.size(); i++) {
            View buttonView = new View(this);
            buttonView.setId(START_ID + i);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
            if (i == 0) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                layoutParams.addRule(RelativeLayout.RIGHT_OF, START_ID + i - 1);
            }
            layoutParams.rightMargin = rightMargin;
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

            final TitleButtonInfo info = infoList.get(i);
            IntlSpmTracker.setViewSpmTag(buttonView, info.spmId);
            boolean createSuc;
            // Typed buttons are built by createBuiltInButton; untyped ones come from resources or
            // image URLs and always count as created.
            if (!TextUtils.isEmpty(info.type)) {
                createSuc = createBuiltInButton(buttonView, info);
            } else {
                // Both resource ids must be non-zero to use resource backgrounds; the reversed one
                // is shown first.
                if (info.androidButtonBkgResourceId != 0 && info.androidButtonBkgReversedResourceId != 0) {
                    ReverseButtonInfo reverseButtonInfo = new ReverseButtonInfo(buttonView);
                    reverseButtonInfo.mNormalDrawable = getResources().getDrawable(info.androidButtonBkgResourceId);
                    reverseButtonInfo.mReversedDrawable = getResources().getDrawable(info.androidButtonBkgReversedResourceId);
                    mReverseButtonInfoList.add(reverseButtonInfo);
                    buttonView.setBackgroundResource(info.androidButtonBkgReversedResourceId);
                } else {
                    Drawable drawable;
                    // With translucentImg set, it is the normal look and normalImg the reversed
                    // one, and the starting look follows the current title bar state. Without it,
                    // normalImg is used alone and is not registered for reversal, so it never
                    // changes with the title bar.
                    if (!TextUtils.isEmpty(info.translucentImg)) {
                        ReverseButtonInfo reverseButtonInfo = new ReverseButtonInfo(buttonView);
                        reverseButtonInfo.mNormalDrawable = createStateDrawable(info.translucentImg);
                        reverseButtonInfo.mReversedDrawable = createStateDrawable(info.normalImg);
                        mReverseButtonInfoList.add(reverseButtonInfo);
                        drawable = (!mOverlayTitleBar || mTitleBar.getReversed()) ? reverseButtonInfo.mReversedDrawable : reverseButtonInfo.mNormalDrawable;
                    } else {
                        drawable = createStateDrawable(info.normalImg);
                    }
                    buttonView.setBackground(drawable);
                }
                View.OnClickListener onClickListener = info.onClickListener;
                // A listener supplied in the info takes priority. Otherwise a click opens
                // jumpUrl, and does nothing when it is empty.
                buttonView.setOnClickListener(onClickListener == null ? new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String actionUrl = info.jumpUrl;
                        if (!TextUtils.isEmpty(actionUrl)) {
                            AlipayUtils.executeUrl(actionUrl);
                        }
                    }
                } : onClickListener);
                createSuc = true;
            }
            // A failed view is still added and listed, so the id the next button's RIGHT_OF rule
            // names is present; it is only hidden.
            if (!createSuc) {
                buttonView.setVisibility(View.GONE);
            }
            rightButtonLayout.addView(buttonView, layoutParams);
            mCreatedButtonList.add(buttonView);
        }
    }

    /**
     * The pressed entry comes first because a StateListDrawable uses the first state set that
     * matches, and the empty set matches everything. Pressed gets its own drawable at alpha 102 of
     * 255, about 40 percent, so the default one keeps full opacity.
     */
    private Drawable createStateDrawable(String imageUrl) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable drawablePressed = new NetworkImageDrawable(this, R.drawable.titlebar_default_btn, imageUrl);
        drawablePressed.setAlpha(102);
        drawable.addState(new int[]{android.R.attr.state_pressed}, drawablePressed);
        drawable.addState(new int[]{}, new NetworkImageDrawable(this, R.drawable.titlebar_default_btn, imageUrl));
        return drawable;
    }

    /**
     * Only views this class created are removed, leaving other children of the container in place;
     * both lists are emptied together so no reverse entry outlives its view.
     */
    protected void removeOldButtons(ViewGroup container) {
        for (View oldView : mCreatedButtonList) {
            container.removeView(oldView);
        }
        mCreatedButtonList.clear();
        mReverseButtonInfoList.clear();
    }

    /**
     * One instance for the activity's lifetime, so the object passed to register is the same one
     * unregistered.
     */
    private final VouchersManager.VoucherIconChangedListener voucherIconChangedListener = new VouchersManager.VoucherIconChangedListener() {
        @Override
        public void onVoucherIconChanged() {
            updateAlipassIcon();
        }
    };

    /**
     * Comes from the adapter, so it is available only after onCreate has built mAdapter.
     */
    protected IntlSpmHandler getSpmHandler() {
        return mAdapter.getSpmHandler();
    }

    /**
     * Overlay mode lets the content start at the top under the title bar, with offset 0; normal
     * mode places content below title_bar_container, with offset 1. On Lollipop and later, overlay
     * also lays the window out behind the status bar, pads the title bar container by the status
     * bar height and tints the status bar; normal mode clears those flags and the padding.
     */
    @Override
    public void switchTitleBarOverlayStyle(boolean overlay) {
        mOverlayTitleBar = overlay;
        final View rootView = findViewById(R.id.content_container);
        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        if (mOverlayTitleBar) {
            // A rule anchor of 0 removes the BELOW rule.
            contentLayoutParams.addRule(RelativeLayout.BELOW, 0);
            setTitleBarOffsets(0.0f);
        } else {
            contentLayoutParams.addRule(RelativeLayout.BELOW, R.id.title_bar_container);
            setTitleBarOffsets(1.0f);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mOverlayTitleBar) {
                mTitleBarContainer.setPadding(0, mStatusBarHeight, 0, 0);

                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // Black at alpha 0x4d, about 30 percent.
                window.setStatusBarColor(Color.parseColor("#4d000000"));
            } else {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(0);

                mTitleBarContainer.setPadding(0, 0, 0, 0);
            }
        }
        // The layout params were edited in place; setting them again applies the new rule.
        rootView.setLayoutParams(contentLayoutParams);
        trackScrollingState();
    }

    /**
     * Works only in overlay mode. The fade range is the overlay view's height, or 180dp when there
     * is no overlay view or it has no height yet, minus the title bar and status bar heights. The
     * offset is mScrollDistance divided by that range, not clamped here. Example: overlay 600px,
     * title bar 150px and status bar 75px give a range of 375px, so 187px of scroll gives about
     * 0.5. A range of zero or less pins the offset to 0.
     */
    protected void trackScrollingState() {
        if (mOverlayTitleBar) {
            float threshold = 0;
            if (mOverlayView != null) {
                threshold = mOverlayView.getHeight();
            }
            if (threshold <= 0) {
                threshold = CommonUtils.dp2Px(180);
            }
            threshold -= mTitleBar.getHeight() + mStatusBarHeight;
            if (threshold <= 0) {
                setTitleBarOffsets(0.0f);
            } else {
                setTitleBarOffsets(mScrollDistance / threshold);
            }
        }
    }

    /**
     * The title bar returns the alpha it applied, and the container and divider line follow it. A
     * ColorDrawable background is recolored with that alpha so the container's children are not
     * faded; any other background falls back to fading the whole container view.
     */
    protected void setTitleBarOffsets(float offsets) {
        float appliedAlpha = mTitleBar.setOffsets(offsets);
        if (mTitleBarContainer != null) {
            Drawable background = mTitleBarContainer.getBackground();
            if (background instanceof ColorDrawable) {
                ColorDrawable backgroundColor = (ColorDrawable) background;
                mTitleBarContainer.setBackgroundColor(IntlUtils.applyAlpha(backgroundColor.getColor(), appliedAlpha));
            } else {
                mTitleBarContainer.setAlpha(appliedAlpha);
            }
        }
        if (mTitleBarLineView != null) {
            mTitleBarLineView.setAlpha(appliedAlpha);
        }
    }

}
