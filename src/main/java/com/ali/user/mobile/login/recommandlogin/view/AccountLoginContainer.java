/*
 * Builds the account part of the recommended login screen: an account input box, an optional
 * dropdown of past login histories, and the avatar for a matched account. It also supplies the
 * cached login view for the face, password, account-input and portrait states. Typing, tapping a
 * history row and updateContainerInfo calls all end in setAccount and setPortraitImage, and the
 * current login view is told about each change. These paths share three values:
 * mIsSelectedAccount, mCurrentSelectedAccount and mCurrentSelectedHistory. An account picked from
 * history can be shown through StringUtil.hideAccount, and the next edit clears it entirely.
 * Entering the face state in SIMPLE mode shows a transfer overlay with a blurred avatar and
 * animated dots and starts face login after a delay; fetchSecurityPack removes that overlay.
 */
package com.ali.user.mobile.login.recommandlogin.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ali.user.mobile.common.api.LoginHistoryCallback;
import com.ali.user.mobile.common.api.UIConfigManager;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.login.FaceloginFlowService;
import com.ali.user.mobile.login.LoginHistory;
import com.ali.user.mobile.login.recommandlogin.LoginState;
import com.ali.user.mobile.login.recommandlogin.RecommandLoginActivity;
import com.ali.user.mobile.login.recommandlogin.RecommandLoginConstants;
import com.ali.user.mobile.login.recommandlogin.model.AccountInfoModel;
import com.ali.user.mobile.login.ui.adapter.LoginHistoryAdapter;
import com.ali.user.mobile.login.view.LoginView;
import com.ali.user.mobile.resolver.ConfigResolver;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.ali.user.mobile.ui.widget.ImageLoader;
import com.ali.user.mobile.ui.widget.WidgetUtil;
import com.ali.user.mobile.utils.StringUtil;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.antui.basic.AUCircleImageView;
import com.alipay.mobile.beehive.stackblur.StackBlurManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.keyboard.APSafeEditText;
import com.alipay.mobile.commonui.widget.keyboard.APSafeTextWatcher;
import com.alipay.mobile.framework.locale.LocaleHelper;

import java.util.List;

/**
 * 账号密码/刷脸登录view container
 */
public class AccountLoginContainer extends BaseRecommandLoginContainer {

    /**
     * Value returned by getContainerName.
     */
    public static final String CONTAINER_NAME = "account_pwd_face_container";
    public static final String TAG = "recommandLogin";
    /**
     * Edit field taken from accountInputBox; code that writes to it goes through setAccount, which
     * detaches the text watcher first.
     */
    protected APSafeEditText mAccountInput;
    protected LoginHistoryAdapter<LoginHistory> mLoginHistoryAdapter;
    /**
     * History list read once from the activity in the constructor; when it is non-empty, its first
     * entry becomes the initial mCurrentSelectedHistory.
     */
    protected List<LoginHistory> mLoginHistorys;
    protected ImageButton mArrowDownView;
    protected APListView mLoginHistoryList;
    /**
     * True while the field shows an account taken from history; the next user edit then wipes the
     * whole field, and getContainerInfo returns mCurrentSelectedAccount rather than the field
     * text.
     */
    protected boolean mIsSelectedAccount;
    /**
     * Left offset computed by adjustInputWidth and passed to the history adapter so that row text
     * lines up with the input text.
     */
    protected int mInputLeftMargin = 0;
    AUCircleImageView preFaceImage;
    /**
     * Set false when the transfer overlay appears and true in fetchSecurityPack; the delayed face
     * login and canInvokeFaceLogin both check it, so closing the overlay during the delay stops
     * the login.
     */
    boolean transferHidden;
    /**
     * Raw account last passed to setAccount, kept unmasked even when the field shows a masked
     * form.
     */
    protected String mCurrentSelectedAccount;
    protected LoginHistory mCurrentSelectedHistory;
    /**
     * Repeating dot animation on the overlay title, started in enterState and cancelled in
     * fetchSecurityPack.
     */
    private ValueAnimator dotAnimator;
    /**
     * Larger of the label width and the meta-text width, in pixels; readable through
     * getContainerInfo.
     */
    private int inputNameWidth;
    private ViewGroup accountLayout;
    private AUInputBox accountInputBox;
    /**
     * Held so setAccount can detach and re-attach it around programmatic text changes.
     */
    private APSafeTextWatcher mAccountTextWatcher;

    public AccountLoginContainer(RecommandLoginActivity recommandActivity) {
        super(recommandActivity);

        // Inflated without attaching, then added at index 0 of mContentLayout, which puts the
        // account area before any children the base container has already added.
        accountLayout = (ViewGroup) LayoutInflater.from(recommandActivity).inflate(
                R.layout.layout_recommand_login_account, this, false);

        accountInputBox = (AUInputBox) accountLayout.findViewById(R.id.userAccountInput);
        mAccountInput = (APSafeEditText) accountInputBox.getEtContent();
        mAccountInput.setTextColor(recommandActivity.getResources().getColor(R.color.recommand_login_input_text_normal_color));

        mContentLayout.addView(accountLayout, 0);

        // 特定语言环境下可通过配置替换账户输入提示，配置为空时使用默认文案
        if (1 == LocaleHelper.getInstance().getAlipayLocaleFlag()) {
            String accountTip = ConfigResolver.getConfig("CFG_ALIUSER_ACCOUNT_INPUT_TIP");
            if (!TextUtils.isEmpty(accountTip)) {
                mAccountInput.setHint(accountTip);
            }
        }

        // An empty meta text makes the width depend only on the label. The adapter does not exist
        // yet at this point, so its margin is set separately below.
        adjustInputWidth("");

        mLoginHistorys = mRecommandActivity.getLoginHistoryList();
        mArrowDownView = accountInputBox.getSpecialFuncImg();
        mLoginHistoryList = (APListView) accountLayout.findViewById(R.id.historyList);
        if (hasLoginHistory()) {
            mArrowDownView.setImageResource(R.drawable.arrow_down);
            mArrowDownView.setVisibility(View.VISIBLE);
            mArrowDownView.setContentDescription(getResources().getString(R.string.show_login_history));
            // The first history becomes the default selection, but the field is not filled here;
            // filling happens when RECOMMAND_INIT_INPUT_ACCOUNT arrives.
            mCurrentSelectedHistory = mLoginHistorys.get(0);
            // Each row carries its LoginHistory as the view tag. A tap shows that account masked,
            // marks it as selected and notifies the login view with the raw loginAccount and true.
            // A row with no tag leaves the field unchanged, yet it still sets mIsSelectedAccount
            // and notifies with null.
            OnClickListener historyClickListener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    hideLoginHistory();
                    LoginHistory history = (LoginHistory) v.getTag();
                    setLoginHistoryAccount(history, true);
                    mIsSelectedAccount = true;
                    if (null != getCurrentLoginView()) {
                        // 通知当前登录页账户变化
                        if (null != history) {
                            getCurrentLoginView().notifyAccountChange(history.loginAccount, true);
                        } else {
                            getCurrentLoginView().notifyAccountChange(null, true);
                        }
                    }
                }
            };
            mLoginHistoryAdapter = new LoginHistoryAdapter<LoginHistory>(mRecommandActivity, null, historyClickListener, mLoginHistorys, "alipay");
            // adjustInputWidth ran before the adapter existed, so the computed margin is applied
            // here.
            mLoginHistoryAdapter.setLeftMargin(mInputLeftMargin);
            mLoginHistoryList.setDivider(null);
            mLoginHistoryList.setDividerHeight(0);
            mLoginHistoryList.setAdapter(mLoginHistoryAdapter);
            ViewGroup.LayoutParams params = mLoginHistoryList.getLayoutParams();
            // The list height is fixed at 50dp per entry so that every row fits without scrolling;
            // for example, three histories give a height of 150dp.
            params.height = (getResources().getDimensionPixelOffset(R.dimen.dp_50)) * mLoginHistorys.size();
            mLoginHistoryList.setLayoutParams(params);
        } else {
            mArrowDownView.setVisibility(View.GONE);
        }

        mAccountTextWatcher = new APSafeTextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // 输入内容变化时，自动隐藏账户历史登录列表
                    hideLoginHistory();
                    // When a history account is shown, any edit resets the selection state and
                    // empties the text instead of letting the user edit a masked value.
                    if (mIsSelectedAccount) {
                        clearAccount();
                        s.clear();
                    }
                    // The avatar is updated from the typed text, and the login view is notified
                    // with false, which tells it apart from a history tap.
                    onAccountChanged(s.toString());
                    if (null != getCurrentLoginView()) {
                        getCurrentLoginView().notifyAccountChange(s.toString(), false);
                    }
                } catch (Throwable throwable) {
                    // Errors are logged here so that a failure in this chain does not escape the
                    // text callback.
                    LoggerFactory.getTraceLogger().error(TAG, "initAccountInputView e:" ,throwable);
                }
            }
        };
        mAccountInput.addTextChangedListener(mAccountTextWatcher);
        // The input box's existing focus listener is captured and still called, so its own focus
        // behaviour is kept.
        final OnFocusChangeListener Listener = mAccountInput.getOnFocusChangeListener();
        // 输入框获得焦点时，自动隐藏账户历史登录列表
        mAccountInput.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideLoginHistory();
                }
                if (Listener != null) {
                    Listener.onFocusChange(v, hasFocus);
                }
            }
        });
        mArrowDownView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the list is toggled. Only GONE counts as hidden,
                // so an INVISIBLE list would be hidden again on tap instead of shown.
                closeInputMethod(mAccountInput);
                if (mLoginHistoryList.getVisibility() == View.GONE) {
                    showLoginHistory();
                } else {
                    hideLoginHistory();
                }
            }
        });

    }

    @Override
    public String getContainerName() {
        return CONTAINER_NAME;
    }

    /**
     * A failure to hide the keyboard, such as a missing service or window token, is only logged.
     */
    protected void closeInputMethod(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) mApplicationContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception ex) {
            AliUserLog.d(this.getClass().getSimpleName(), "closeInputMethod exception" + ex.getMessage());
        }
    }

    /**
     * Posts to the UI thread, so it can be called from any thread. It stops the dots, sets
     * transferHidden so a pending delayed face login is skipped, hides the overlay, restores the
     * title bar and reports a page pause. onFaceLogin, hideTransferLayout and the overlay's close
     * and avatar taps all call it.
     */
    final void fetchSecurityPack() {
        mRecommandActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (dotAnimator != null && dotAnimator.isRunning()) {
                    dotAnimator.cancel();
                }
                transferHidden = true;
                mTransferLayout.setVisibility(View.GONE);
                mRecommandActivity.getTitleLayout().setVisibility(View.VISIBLE);

                SpmTracker.onPagePause(AccountLoginContainer.this, "a311.b8156", null, null);
            }
        });

    }

    /**
     * Measures the label text and metaText with the label's paint and adds 1 to each, because the
     * int cast truncates. For example, 63.4px becomes 64 and 80.2px becomes 81, so inputNameWidth
     * is 81. WidgetUtil then lays out the input from that width, and its result becomes the
     * history rows' left margin.
     */
    private void adjustInputWidth(String metaText) {
        final TextPaint paint = accountInputBox.getInputName().getPaint();
        paint.setTextSize(accountInputBox.getInputName().getTextSize());
        int targetWidth = (int) paint.measureText(accountInputBox.getInputName().getText().toString()) + 1;
        final int metaTextWidth = (int) paint.measureText(metaText) + 1;
        inputNameWidth = Math.max(targetWidth, metaTextWidth);
        mInputLeftMargin = WidgetUtil.adjustInputLayout(this.getResources(), mAccountInput, 0,
                inputNameWidth);
        WidgetUtil.adjustInputLayout(this.getResources(), mAccountInput, 0,
                inputNameWidth);
        if (mLoginHistoryAdapter != null) {
            mLoginHistoryAdapter.setLeftMargin(mInputLeftMargin);
            mLoginHistoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Matches the account exactly and case-sensitively, and returns the first match when accounts
     * repeat. A null or empty account, or a null list, returns null.
     */
    private LoginHistory findLoginHistory(String account) {
        if (!TextUtils.isEmpty(account)) {
            if (mLoginHistorys != null) {
                for (LoginHistory history : mLoginHistorys) {
                    if (null != history && TextUtils.equals(account, history.loginAccount)) {
                        return history;
                    }
                }
            }

        }
        return null;
    }

    /**
     * Unlike findLoginHistory, this matches mCurrentSelectedAccount ignoring case. It returns null
     * when no account has been set, for example after clearAccount.
     */
    private LoginHistory getCurrentSelectedHistory() {
        if (mLoginHistorys != null && !mLoginHistorys.isEmpty()) {
            for (LoginHistory history : mLoginHistorys) {
                if (null != history && !TextUtils.isEmpty(mCurrentSelectedAccount)
                        && mCurrentSelectedAccount.equalsIgnoreCase(history.loginAccount)) {
                    return history;
                }
            }
        }
        return null;
    }

    /**
     * Keeps one view per state in mLoginViewMap. A cached view receives onViewRestart; a new one
     * receives onViewStart and is tagged with its state. An unknown state returns null and nothing
     * is cached.
     */
    @Override
    protected LoginView getViewByState(String state) {
        BaseRecommandLoginView loginView = null;
        if (mLoginViewMap.containsKey(state)) {
            loginView = mLoginViewMap.get(state);
            loginView.onViewRestart();
        } else {
            if (LoginState.STATE_LOGIN_FACE.getType().equals(state)) {
                loginView = new RecommandFaceLoginView(mRecommandActivity, this);
            } else if (LoginState.STATE_LOGIN_PWD.getType().equals(state)) {
                loginView = new RecommandPasswordLoginView(mRecommandActivity, this);
            } else if (LoginState.STATE_INPUT_ACCOUNT.getType().equals(state)) {
                loginView = new InputAccountView(mRecommandActivity, this);
            } else if (LoginState.STATE_LOGIN_PORTRAIT.getType().equals(state)) {
                loginView = new PortraitView(mRecommandActivity, this);
            }
            if (null != loginView) {
                mLoginViewMap.put(state, loginView);
                loginView.onViewStart();
                loginView.setTag(state);
            }
        }
        return loginView;
    }

    @Override
    public void onNewData(Bundle data) {
        super.onNewData(data);
    }

    @Override
    public void onFaceLogin() {
        // After the base face-login handling, the transfer overlay is dismissed as well.
        super.onFaceLogin();
        fetchSecurityPack();
    }

    /**
     * Resets all selection state, empties the field without firing the watcher, collapses the list
     * and shows the default avatar.
     */
    public void clearAccount() {
        mIsSelectedAccount = false;
        mCurrentSelectedAccount = "";
        mCurrentSelectedHistory = null;
        setAccount(null, false);
        hideLoginHistory();
        setPortraitImage(false, null);
    }

    /**
     * Handles one update per key. Any Throwable is caught and logged by tag only, so a failing
     * update leaves the view partly updated without reporting the cause.
     */
    @Override
    public void updateContainerInfo(String key, Object obj) {
        try {
            if (RecommandLoginConstants.RECOMMAND_UPDATE_INPUT_LEFT_MARGIN.equals(key)) {
                if (obj != null && (obj instanceof Integer)) {
                    mLoginHistoryAdapter.setLeftMargin((Integer) obj);
                    mLoginHistoryAdapter.notifyDataSetChanged();
                }
            } else if (RecommandLoginConstants.RECOMMAND_UPDATE_ACCOUNT_HISTORY_ARROW.equals(key)) {
                if (obj != null && (obj instanceof String)) {
                    if ("hide".equals((String) obj)) {
                        mArrowDownView.setVisibility(View.GONE);
                    }
                }
            } else if (RecommandLoginConstants.RECOMMAND_INIT_INPUT_ACCOUNT.equals(key)) {
                mIsSelectedAccount = false;
                // The initial account and selected flag come from intent extras; an
                // AccountInfoModel argument overrides both.
                String historyAccount = mRecommandActivity.getIntent().getStringExtra("accountBetweenView");
                boolean isSelectedAccount = mRecommandActivity.getIntent().getBooleanExtra(RecommandLoginConstants.RECOMMAND_IS_SELECTED_ACCOUNT, false);
                if (obj != null && (obj instanceof AccountInfoModel)) {
                    AccountInfoModel accountInfo = (AccountInfoModel) obj;
                    if (accountInfo != null) {
                        historyAccount = accountInfo.account;
                        isSelectedAccount = accountInfo.isSelectedAccount;
                    }
                }
                if (mAccountInput != null) {
                    // An account found in history is shown with its avatar, masked only when it is
                    // marked as selected. Any other account is shown as plain text with the
                    // default avatar.
                    LoginHistory history = findLoginHistory(historyAccount);
                    if (history != null) {
                        if (isSelectedAccount) {
                            setLoginHistoryAccount(history, true);
                        } else {
                            setLoginHistoryAccount(history, false);
                        }
                    } else {
                        setAccount(historyAccount, false);
                        setPortraitImage(false, null);
                    }
                }
                // Applied after the field is filled. If the flag is true but no history matches,
                // getContainerInfo still returns historyAccount through mCurrentSelectedAccount.
                mIsSelectedAccount = isSelectedAccount;
                if (hasLoginHistory()) {
                    mArrowDownView.setVisibility(View.VISIBLE);
                } else {
                    mArrowDownView.setVisibility(View.GONE);
                }
            } else if (RecommandLoginConstants.RECOMMAND_CLEAR_CONTAINER_ACCOUNT_INFO.equals(key)) {
                clearAccount();
            } else if (RecommandLoginConstants.RECOMMAND_UPDATE_ACCOUNT_INPUT_MARGIN.equals(key)) {
                if (obj != null && (obj instanceof String)) {
                    // The string is only measured; it widens the label area when its text is
                    // longer than the label's.
                    adjustInputWidth((String) obj);
                }
            }
        } catch (Throwable throwable) {
            AliUserLog.e(TAG, "updateContainerInfo");
        }
    }

    /**
     * The watcher is detached so that this write neither clears a selection nor notifies the login
     * view again. mCurrentSelectedAccount keeps the raw account even when the field is masked. A
     * null or empty value empties the field; otherwise the cursor moves to the end.
     */
    protected void setAccount(String account, boolean isHideAccount) {
        try {
            if (null != mAccountTextWatcher) {
                mAccountInput.removeTextChangedListener(mAccountTextWatcher);
            }
            mCurrentSelectedAccount = account;
            String showAccount = isHideAccount ? StringUtil.hideAccount(account, "alipay") : account;
            if (!TextUtils.isEmpty(showAccount)) {
                mAccountInput.setText(showAccount);
                mAccountInput.setSelection(mAccountInput.getText().length());
            } else {
                mAccountInput.setText(null);
            }
            mAccountInput.addTextChangedListener(mAccountTextWatcher);
        } catch (Throwable throwable) {
            AliUserLog.e(TAG, "setAccount e:" ,throwable);
        }
    }

    /**
     * A null history is ignored. The avatar is set before the text is written.
     */
    protected void setLoginHistoryAccount(LoginHistory history, boolean isSelectedAccount) {
        if (history != null) {
            mCurrentSelectedHistory = history;
            setPortraitImage(true, history);
            setAccount(history.loginAccount, isSelectedAccount);
        }
    }

    @Override
    public void enterState(String state, boolean canVisible, boolean isBack) {
        // The account area is shown only for the face, password and account-input states; for the
        // portrait state and any other state it is hidden. This runs before the base class
        // switches views.
        if (LoginState.STATE_LOGIN_FACE.getType().equals(state)
                || LoginState.STATE_LOGIN_PWD.getType().equals(state)
                || LoginState.STATE_INPUT_ACCOUNT.getType().equals(state)) {
            accountLayout.setVisibility(View.VISIBLE);
        } else {
            accountLayout.setVisibility(View.GONE);
        }
        super.enterState(state, canVisible, isBack);

        if (LoginState.STATE_LOGIN_FACE.getType().equals(state)) {
            // The overlay runs only when the intent extras have mode SIMPLE, compared ignoring
            // case. Both extras are blanked near the end of this block, so a later entry into the
            // face state does not show the overlay again.
            final Bundle simpleFaceParam = mRecommandActivity.getIntent().getExtras();
            if (null != simpleFaceParam && "SIMPLE".equalsIgnoreCase(simpleFaceParam.getString("mode"))) {
                final String type = simpleFaceParam.getString("switchAuthMode");
                preFaceImage = (AUCircleImageView)mTransferLayout.findViewById(R.id.pre_face_img);
                mTransferLayout.setVisibility(View.VISIBLE);
                mRecommandActivity.getTitleLayout().setVisibility(View.GONE);
                transferHidden = false;
                // Face login starts 1000ms later, and only if the overlay has not been dismissed
                // in the meantime.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!transferHidden) {
                            // The flow calls canInvokeFaceLogin when it is about to start, which
                            // checks the dismissal flag again at that moment.
                            getCurrentLoginView().doSimpleLogin(type, new FaceloginFlowService.IFaceLoginListener() {
                                @Override
                                public boolean canInvokeFaceLogin() {
                                    if (!transferHidden) {
                                        SpmTracker.onPageResume(this, "a311.b8157");
                                    }
                                    return !transferHidden;
                                }
                            });
                        }
                    }
                }, 1000);

                // Avatar priority: a drawable from the login-history callback, then a download of
                // loginPortraitUrl with the default head as placeholder, and the default head
                // otherwise. This also applies when no history matches.
                LoginHistory selectedHistory = getCurrentSelectedHistory();
                if (null != selectedHistory) {
                    LoginHistoryCallback loginHistoryCallback = UIConfigManager.getLoginHistoryCallback();
                    if (null != loginHistoryCallback) {
                        Drawable customizedHeader = loginHistoryCallback.onLoginHistorySwitch(selectedHistory);
                        AliUserLog.d(TAG, String.format(" setTransferImgSource custom avatar of %s is: %s",
                                selectedHistory.loginAccount, customizedHeader));
                        if (null != customizedHeader) {
                            preFaceImage.setImageDrawable(customizedHeader);
                        } else if (!TextUtils.isEmpty(selectedHistory.loginPortraitUrl)) {
                            ImageLoader.download(selectedHistory.loginPortraitUrl, preFaceImage, getResources().getDrawable(R.drawable.alipay_head));
                        } else {
                            preFaceImage.setImageResource(R.drawable.alipay_head);
                        }
                    } else if (!TextUtils.isEmpty(selectedHistory.loginPortraitUrl)) {
                        ImageLoader.download(selectedHistory.loginPortraitUrl, preFaceImage, getResources().getDrawable(R.drawable.alipay_head));
                    } else {
                        preFaceImage.setImageResource(R.drawable.alipay_head);
                    }
                } else {
                    preFaceImage.setImageResource(R.drawable.alipay_head);
                }

                // The cover starts fully transparent and fades in over 200ms once the avatar has
                // been blurred.
                final View preFaceCover = mTransferLayout.findViewById(R.id.pre_face_cover);
                preFaceCover.setAlpha(0f);
                // Runs on every layout pass, but hasBlur makes the blur happen only once, on the
                // first pass where a drawing-cache bitmap exists. The bitmap is copied before the
                // cache is disabled, because disabling the cache releases it.
                preFaceImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    boolean hasBlur = false;

                    @Override
                    public void onGlobalLayout() {
                        if (!hasBlur) {
                            preFaceImage.setDrawingCacheEnabled(true);
                            preFaceImage.buildDrawingCache();
                            Bitmap bitmap = preFaceImage.getDrawingCache();
                            if (null != bitmap) {
                                Bitmap drawingCache = Bitmap.createBitmap(bitmap);
                                preFaceImage.setDrawingCacheEnabled(false);
                                StackBlurManager stackBlurManager = new StackBlurManager(drawingCache);
                                preFaceImage.setImageBitmap(stackBlurManager.process(10));
                                hasBlur = true;

                                if (preFaceImage instanceof PreFaceLoginImageView) {
                                    ((PreFaceLoginImageView) preFaceImage).drawCircle();
                                }

                                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
                                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        float value = (float) animation.getAnimatedValue();
                                        preFaceCover.setAlpha(value);
                                    }
                                });
                                valueAnimator.setDuration(200);
                                valueAnimator.start();
                            }
                        }
                    }
                });

                preFaceImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpmTracker.click(this, "a311.b8156.c19501.d35341", "registerLogin");
                        fetchSecurityPack();
                    }
                });

                final TextView titleDot = (TextView)mTransferLayout.findViewById(R.id.pre_face_title_dot);
                // ofInt(0, 4) over 800ms produces values 0 through 4. Value 4 appears only at the
                // end of a cycle and is skipped because the array has indices 0 to 3, so about
                // every 200ms one more dot is shown; for example, at 250ms the value is 1 and the
                // text is ".  ".
                final String[] dotText = {"   ", ".  ", ".. ", "..."};
                titleDot.setText(String.valueOf(dotText[0]));
                dotAnimator = ValueAnimator.ofInt(0, 4);
                dotAnimator.setDuration(800);
                dotAnimator.setRepeatCount(ValueAnimator.INFINITE);
                dotAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        if (value >= 4) {
                            return;
                        }
                        titleDot.setText(dotText[value]);
                    }
                });
                dotAnimator.start();

                mTransferLayout.findViewById(R.id.closeButton).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fetchSecurityPack();
                        SpmTracker.click(this, "a311.b8156.c19501.d35340", "registerLogin");
                    }
                });

                // Blanking the extras keeps later state changes from rerunning the SIMPLE overlay.
                mRecommandActivity.getIntent().putExtra("mode", "");
                mRecommandActivity.getIntent().putExtra("switchAuthMode", "");

                SpmTracker.onPageResume(this, "a311.b8156");
            }
        }
    }

    @Override
    public boolean handleState(String state) {
        AliUserLog.d(TAG, "enterState, current state:" + mState + ", target state:" + state);
        return LoginState.STATE_LOGIN_FACE.getType().equals(state)
                || LoginState.STATE_LOGIN_PWD.getType().equals(state)
                || LoginState.STATE_INPUT_ACCOUNT.getType().equals(state)
                || LoginState.STATE_LOGIN_PORTRAIT.getType().equals(state);
    }

    @Override
    public Object getContainerInfo(String key) {
        Object resultObj = null;
        if (RecommandLoginConstants.RECOMMAND_CONTAINER_LOGIN_ACCOUNT.equals(key)) {
            // A selected history account returns the raw stored value, not the masked text shown
            // in the field.
            if (mIsSelectedAccount) {
                resultObj = mCurrentSelectedAccount;
            } else {
                String inputAccount = mAccountInput.getText().toString();
                String trimchar = "\uff0d";
                if (inputAccount.contains(trimchar)) {
                    inputAccount = inputAccount.replace(trimchar, "-");
                    if (!TextUtils.isEmpty(inputAccount) && inputAccount.contains("*")) {
                        setAccount(inputAccount, true);
                    }else {
                        setAccount(inputAccount, false);
                    }
                }
                resultObj = inputAccount;
            }
        } else if (RecommandLoginConstants.RECOMMAND_ACCOUNT_INPUT_VIEW.equals(key)) {
            resultObj = mAccountInput;
        } else if (RecommandLoginConstants.RECOMMAND_ACCOUNT_INPUT_BOX_VIEW.equals(key)) {
            resultObj = accountInputBox;
        } else if (RecommandLoginConstants.RECOMMAND_ACCOUNT_INPUT_NAME_WIDTH.equals(key)) {
            resultObj = inputNameWidth;
        } else if (RecommandLoginConstants.RECOMMAND_CONTAINER_ACCOUNT_IMAGE_VIEW.equals(key)) {
            resultObj = mAccountImageView;
        } else if (RecommandLoginConstants.RECOMMAND_IS_SELECTED_ACCOUNT.equals(key)) {
            resultObj = mIsSelectedAccount;
        } else if (RecommandLoginConstants.RECOMMAND_CONTAINER_ACCOUNT_SHADOW_VIEW.equals(key)) {
            resultObj = mShadowView;
        } else if (RecommandLoginConstants.RECOMMAND_CONTAINER_ACCOUNT_RECT_VIEW.equals(key)) {
            resultObj = mRectView;
        }
        return resultObj;
    }

    @Override
    public void hideTransferLayout() {
        super.hideTransferLayout();
        fetchSecurityPack();
    }

    /**
     * True only for a non-null, non-empty history list; this decides whether the dropdown arrow is
     * shown.
     */
    protected final boolean hasLoginHistory() {
        return (mLoginHistorys != null && !mLoginHistorys.isEmpty());
    }

    /**
     * Swaps the arrow to point up and updates its accessibility text to match the open list.
     */
    protected void showLoginHistory() {
        mArrowDownView.setImageResource(R.drawable.arrow_up);
        mLoginHistoryList.setVisibility(View.VISIBLE);
        accountInputBox.getSpecialFuncImg().setContentDescription(
                getResources().getString(R.string.hide_login_history));
    }

    /**
     * Called on any text change, when the input gains focus and after a row tap, so the list
     * closes whenever the account is being changed.
     */
    protected void hideLoginHistory() {
        mArrowDownView.setImageResource(R.drawable.arrow_down);
        mLoginHistoryList.setVisibility(View.GONE);
        accountInputBox.getSpecialFuncImg().setContentDescription(
                getResources().getString(R.string.show_login_history));
    }

    /**
     * An empty account shows the default avatar. Otherwise spaces are removed before the exact
     * history lookup, so "ab c" matches a history "abc" and shows its avatar.
     */
    protected void onAccountChanged(String account) {
        if (TextUtils.isEmpty(account)) {
            setPortraitImage(false, null);
        } else {
            // 输入账户充斥空格时在这里过滤
            LoginHistory history = findLoginHistory(account.replace(" ", ""));
            if (history == null) {
                setPortraitImage(false, null);
            } else {
                setPortraitImage(true, history);
            }
        }
    }
}
