/*
 * Shows a centered popup card for a community member's profile and dims the host activity while it
 * is visible. The constructor inflates the layout, loads the avatar and name, and sets the first
 * button layout by checking whether the profile is the logged-in user's own. requestProfile then
 * queries the profile over RPC. Only on success does it fill location, badge, praise and best
 * texts, wire the letter and feed buttons from the returned settings, and show the popup. The show
 * and dismiss overrides animate the activity window's alpha and log page start and end, and a
 * static flag stops a second request from starting while one is pending.
 */
package com.alipay.mobile.group.view.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AURoundImageView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.emotion.util.JumpUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.group.GroupResources;
import com.alipay.mobile.group.util.BehaviorTracker;
import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobile.group.util.RpcCall;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobilecommunity.common.service.rpc.CommunityPbRpc;
import com.alipay.mobilecommunity.common.service.rpc.req.QuerySimpleProfileReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.EntryStringString;
import com.alipay.mobilecommunity.common.service.rpc.resp.QuerySimpleProfileResp;

import java.util.HashMap;
import java.util.Iterator;

public final class ProfilePopupWindow extends PopupWindow
{
    /**
     * Host activity, used for resources, the progress dialog, toasts, the window whose alpha is
     * animated, and the anchor when showing; package-private so PrivateLetterClickListener can
     * read it along with the identity fields below.
     */
    Activity activity;
    String userId;
    String loginId;
    String userName;
    String communityId;
    /**
     * Set in the constructor when userId matches the logged-in user's id; onSuccess uses it to
     * choose between full settings handling and the showPost-only check.
     */
    boolean isMyProfile = false;
    private String logoUrl;
    /**
     * Window alpha the activity fades down to while the popup is shown, and fades back up from on
     * dismiss.
     */
    private float dimAlpha = 0.4f;
    /**
     * Background kept here so it can be reinstalled or removed whenever outside-touchability
     * changes.
     */
    private Drawable backgroundDrawable;

    private AURoundImageView logoView;
    private AUTextView nameView;
    AUTextView locationView;
    AUTextView praiseView;
    AUTextView bestView;
    Button letterButton;
    Button feedButton;
    View dividerView;
    private AUIconView closeButton;
    AUImageView iconView;

    public ProfilePopupWindow(Activity contextActivity, String communityId, String userName, String logoUrl, String userId, String loginId)
    {
        this.activity = contextActivity;
        this.userId = userId;
        this.loginId = loginId;
        this.userName = userName;
        this.logoUrl = logoUrl;
        this.communityId = communityId;
        setAnimationStyle(android.R.style.Animation_Dialog);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Fixed width of 274 dp, converted to pixels for the display density; height follows the
        // content.
        int width = DensityUtil.dip2px(this.activity, 274);
        setWidth(width);
        setOutsideTouchable(true);
        // Inflated with a null parent, so setContentView below measures it unconstrained.
        View view = LayoutInflater.from(this.activity).inflate(GroupResources.LayoutRes.profile_window_layout, null);
        setContentView(view);
        // Focusable so the content view can receive the back key that setContentView handles.
        setFocusable(true);
        closeButton = (AUIconView) view.findViewById(GroupResources.IdRes.profile_close);
        logoView = (AURoundImageView) view.findViewById(GroupResources.IdRes.profile_logo);
        nameView = (AUTextView) view.findViewById(GroupResources.IdRes.profile_name);
        locationView = (AUTextView) view.findViewById(GroupResources.IdRes.profile_location);
        praiseView = (AUTextView) view.findViewById(GroupResources.IdRes.profile_praise);
        bestView = (AUTextView) view.findViewById(GroupResources.IdRes.profile_best);
        letterButton = (Button) view.findViewById(GroupResources.IdRes.letter_or_complain);
        feedButton = (Button) view.findViewById(GroupResources.IdRes.search_feed);
        dividerView = view.findViewById(GroupResources.IdRes.profile_divider_vertical);
        iconView = (AUImageView) view.findViewById(GroupResources.IdRes.profile_icon);
        // Any exception while loading the image or setting up buttons is logged and swallowed,
        // leaving whatever views were already configured.
        try
        {
            // The avatar loads into logoView with the default account icon as placeholder; width
            // and height 0 are passed through to the image service.
            MicroServiceUtil.getExtServiceByInterface(MultimediaImageService.class).loadImage(this.logoUrl, logoView, ContextCompat.getDrawable(this.activity, GroupResources.DrawableRes.default_account_icon), 0, 0, "group_profile");
            nameView.setText(this.userName);
            UserInfo userInfo = GroupUtil.getLoginUserInfo();
            // Own-profile check: a null login user or a different id selects the other-user
            // layout.
            if (userInfo != null && TextUtils.equals(this.userId, userInfo.getUserId()))
            {
                feedButton.setText(this.activity.getString(GroupResources.StringRes.profile_my_feed));
                feedButton.setVisibility(View.VISIBLE);
                letterButton.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                isMyProfile = true;
                // The own-profile feed button opens the community feed filtered to this user, with
                // the user name URI-encoded as the query hint, then closes the popup.
                feedButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public final void onClick(View v)
                    {
                        String url = String.format(
                                "alipays://platformapi/startapp?appId=20001003&target=community&homeType=global_home_list&needHistory=false&closeSuggest=true&startMultApp=YES&appClearTop=false&communityId=%s&user_id=%s&queryHint=%s", ProfilePopupWindow.this.communityId, ProfilePopupWindow.this.userId, Uri.encode(ProfilePopupWindow.this.userName));
                        LogCatUtil.debug("ProfilePopupWindow", "his feed =" + url);
                        JumpUtil.startH5OrActivty(url);
                        dismiss();
                        BehaviorTracker.trackClick("a24.b3671.c8582.d15262", ProfilePopupWindow.this.communityId);
                    }
                });
                BehaviorTracker.trackExposure("a24.b3671.c8582", this.communityId);
            }
            else
            {
                // Defaults for someone else's profile; onSuccess may switch the feed label to the
                // female form from the gender setting, or hide either button.
                feedButton.setText(this.activity.getString(GroupResources.StringRes.profile_he_feed));
                letterButton.setText(this.activity.getString(GroupResources.StringRes.profile_private_letter));
                feedButton.setVisibility(View.VISIBLE);
                letterButton.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
            }
            closeButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View v)
                {
                    dismiss();
                }
            });
        }
        catch (Throwable e)
        {
            LogCatUtil.error("ProfilePopupWindow", e);
        }
    }

    /**
     * Reduces the footer to a single confirm button that only dismisses: the feed button is
     * relabelled and shown, and the letter button and divider are hidden. Does nothing if any of
     * the three views is null; calling it again gives the same result.
     */
    final void showConfirmOnly()
    {
        if (letterButton != null && feedButton != null && dividerView != null)
        {
            feedButton.setText(activity.getString(GroupResources.StringRes.confirm));
            feedButton.setVisibility(View.VISIBLE);
            letterButton.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            feedButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View v)
                {
                    dismiss();
                }
            });
        }
    }

    // Dims the host activity window while the popup is shown
    private ValueAnimator createAlphaAnimator()
    {
        // Fades from full opacity down to dimAlpha over 360 ms; the animator is returned
        // unstarted, and each show method starts it after the popup is displayed.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, this.dimAlpha);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation)
            {
                float alpha = ((Float) animation.getAnimatedValue()).floatValue();
                Window window = ProfilePopupWindow.this.activity.getWindow();
                WindowManager.LayoutParams windowParams = window.getAttributes();
                windowParams.alpha = alpha;
                // Window flag 2 is set while alpha is below 1 and cleared once alpha is exactly 1.
                if (alpha == 1.0f)
                {
                    window.clearFlags(2);
                }
                else
                {
                    window.addFlags(2);
                }
                // Attributes must be written back with setAttributes before the alpha change takes
                // effect.
                window.setAttributes(windowParams);
            }
        });
        valueAnimator.setDuration(360);
        return valueAnimator;
    }

    /**
     * Decides success against failure for the RPC: only a non-null response whose resultStatus
     * equals "100" reaches onSuccess; anything else goes to onFail.
     */
    private BaseRpcResultProcessor<QuerySimpleProfileResp> resultProcessor = new BaseRpcResultProcessor<QuerySimpleProfileResp>()
    {
        @Override
        public final boolean isSuccess(QuerySimpleProfileResp response)
        {
            return response != null && "100".equals(response.resultStatus);
        }
    };

    /**
     * Static, so it is shared by every instance: while one popup's request is pending,
     * requestProfile on any popup returns without doing anything. The RPC callbacks reset it.
     */
    static boolean isRequesting = false;

    /**
     * Starts the profile query; the popup itself is displayed only from the success callback, so a
     * failed request shows at most a toast, not a partial card.
     */
    public final void requestProfile()
    {
        if (!isRequesting)
        {
            isRequesting = true;
            if (this.activity != null)
            {
                // The progress dialog is shown only for a BaseActivity host, and each callback
                // dismisses it under the same check.
                if (this.activity instanceof BaseActivity)
                {
                    ((BaseActivity) this.activity).showProgressDialog("");
                }
                try
                {
                    final CommunityPbRpc rpcProxy = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(CommunityPbRpc.class);
                    RpcRunConfig config = new RpcRunConfig();
                    // Silent mode means the runner shows no loading UI of its own, leaving the
                    // progress dialog above as the only indicator.
                    config.loadingMode = LoadingMode.SILENT;
                    config.showFlowTipOnEmpty = false;
                    QuerySimpleProfileReq querySimpleProfileReq = new QuerySimpleProfileReq();
                    querySimpleProfileReq.targetUserId = this.userId;
                    querySimpleProfileReq.communityId = this.communityId;
                    // The runner passes the request object as params to call(), sends the response
                    // through resultProcessor to onSuccess or onFail, and routes thrown exceptions
                    // to onException.
                    RpcRunner.runWithProcessor(config, new RpcCall()
                    {
                        @Override
                        public final Object call(Object params)
                        {
                            return rpcProxy.querySimpleProfile((QuerySimpleProfileReq) params);
                        }
                    }, new RpcSubscriber<QuerySimpleProfileResp>()
                    {

                        @Override
                        protected final void onException(Exception exception, RpcTask task)
                        {
                            super.onException(exception, task);
                            LogCatUtil.debug("ProfilePopupWindow", "result onException");
                            if (ProfilePopupWindow.this.activity != null)
                            {
                                if (ProfilePopupWindow.this.activity instanceof BaseActivity)
                                {
                                    ((BaseActivity) ProfilePopupWindow.this.activity).dismissProgressDialog();
                                }
                                isRequesting = false;
                            }
                        }

                        @Override
                        protected final void onFail(QuerySimpleProfileResp result)
                        {
                            super.onFail(result);
                            LogCatUtil.debug("ProfilePopupWindow", "result failed=" + result);
                            if (ProfilePopupWindow.this.activity != null)
                            {
                                if (ProfilePopupWindow.this.activity instanceof BaseActivity)
                                {
                                    ((BaseActivity) ProfilePopupWindow.this.activity).dismissProgressDialog();
                                    // The server's memo text, when non-empty, is shown as a toast,
                                    // and only on a BaseActivity host.
                                    if (result != null && !TextUtils.isEmpty(result.memo))
                                    {
                                        ((BaseActivity) ProfilePopupWindow.this.activity).toast(result.memo, 0);
                                    }
                                }
                                isRequesting = false;
                            }
                        }

                        @Override
                        protected final void onSuccess(QuerySimpleProfileResp result)
                        {
                            super.onSuccess(result);
                            String dmPreference;
                            String praiseText;
                            LogCatUtil.debug("ProfilePopupWindow", "result=" + result);
                            try
                            {
                                if (result != null)
                                {
                                    String bestText;
                                    // The location row is hidden when its text is empty. When
                                    // shown, an 8x11 dp pin icon is drawn to its left with 3 dp
                                    // padding; setCompoundDrawables uses the drawable's bounds, so
                                    // setBounds must come first.
                                    if (TextUtils.isEmpty(result.location) || locationView == null)
                                    {
                                        if (locationView != null)
                                        {
                                            locationView.setVisibility(View.GONE);
                                        }
                                    }
                                    else
                                    {
                                        Drawable locationIcon = ContextCompat.getDrawable(activity, GroupResources.DrawableRes.profile_location);
                                        locationIcon.setBounds(0, 0, DensityUtil.dip2px(activity, 8), DensityUtil.dip2px(activity, 11));
                                        locationView.setText(result.location);
                                        locationView.setCompoundDrawables(locationIcon, null, null, null);
                                        locationView.setCompoundDrawablePadding(DensityUtil.dip2px(activity, 3));
                                        locationView.setVisibility(View.VISIBLE);
                                    }
                                    if (iconView != null)
                                    {
                                        // The tag picks the badge: "male", "female" or "admin" get
                                        // their own icon, and any other value, including null,
                                        // hides the icon view.
                                        if ("male".equals(result.tag))
                                        {
                                            Drawable maleIcon = ContextCompat.getDrawable(activity, GroupResources.DrawableRes.profile_male);
                                            iconView.setImageDrawable(maleIcon);
                                        }
                                        else if ("female".equals(result.tag))
                                        {
                                            Drawable femaleIcon = ContextCompat.getDrawable(activity, GroupResources.DrawableRes.profile_female);
                                            iconView.setImageDrawable(femaleIcon);
                                        }
                                        else
                                        if ("admin".equals(result.tag))
                                        {
                                            Drawable adminIcon = ContextCompat.getDrawable(activity, GroupResources.DrawableRes.profile_admin);
                                            iconView.setImageDrawable(adminIcon);
                                        }
                                        else
                                        {
                                            iconView.setVisibility(View.GONE);
                                        }
                                    }
                                    bestText = null;
                                    praiseText = null;
                                    dmPreference = null;
                                    // Scans the content entries for praiseStr and bestStr; if a
                                    // key repeats, the last entry wins. With no content, both stay
                                    // null and both views are hidden below.
                                    if (result.content != null && result.content.entries != null && praiseView != null && bestView != null)
                                    {
                                        Iterator<EntryStringString> contentIterator = result.content.entries.iterator();
                                        bestText = null;
                                        praiseText = null;
                                        while (contentIterator.hasNext())
                                        {
                                            EntryStringString entry = contentIterator.next();
                                            if ("praiseStr".equals(entry.key))
                                            {
                                                praiseText = entry.value;
                                            }
                                            if ("bestStr".equals(entry.key))
                                            {
                                                bestText = entry.value;
                                            }
                                        }
                                    }
                                    // For example, content holding only praiseStr shows the praise
                                    // line and hides the best line.
                                    if (!TextUtils.isEmpty(praiseText))
                                    {
                                        praiseView.setText(praiseText);
                                        praiseView.setVisibility(View.VISIBLE);
                                    }
                                    else
                                    {
                                        praiseView.setVisibility(View.GONE);
                                    }
                                    if (!TextUtils.isEmpty(bestText))
                                    {
                                        bestView.setText(bestText);
                                        bestView.setVisibility(View.VISIBLE);
                                    }
                                    else
                                    {
                                        bestView.setVisibility(View.GONE);
                                    }
                                    // For another user's profile, the settings are read in one
                                    // pass and a repeated key keeps its last value. dmSwitch and
                                    // showPost decide which buttons stay, dmPreference and
                                    // dmRefuseToast go to the letter listener, and gender picks
                                    // the feed label.
                                    if (!isMyProfile)
                                    {
                                        String dmSwitch = null;
                                        String showPost = null;
                                        String refuseToast = null;
                                        if (result.settings != null && result.settings.entries != null)
                                        {
                                            Iterator<EntryStringString> settingsIterator = result.settings.entries.iterator();
                                            while (settingsIterator.hasNext())
                                            {
                                                EntryStringString entry = settingsIterator.next();
                                                if ("dmSwitch".equals(entry.key))
                                                {
                                                    dmSwitch = entry.value;
                                                }
                                                else
                                                if ("dmPreference".equals(entry.key))
                                                {
                                                    dmPreference = entry.value;
                                                }
                                                else
                                                if ("dmRefuseToast".equals(entry.key))
                                                {
                                                    refuseToast = entry.value;
                                                }
                                                else
                                                if ("showPost".equals(entry.key))
                                                {
                                                    showPost = entry.value;
                                                }
                                                else
                                                if ("gender".equals(entry.key) && feedButton != null)
                                                {
                                                    String showFeedText;
                                                    if ("female".equals(entry.value))
                                                    {
                                                        showFeedText = activity.getString(GroupResources.StringRes.profile_her_feed);
                                                    }
                                                    else
                                                    {
                                                        showFeedText = activity.getString(GroupResources.StringRes.profile_he_feed);
                                                    }
                                                    feedButton.setText(showFeedText);
                                                }
                                            }
                                        }
                                        // Only the exact string "false" disables messaging. A
                                        // missing dmSwitch keeps the letter button and attaches
                                        // the listener with whatever dmPreference was found,
                                        // possibly null.
                                        if ("false".equals(dmSwitch) && letterButton != null && dividerView != null)
                                        {
                                            letterButton.setVisibility(View.GONE);
                                            dividerView.setVisibility(View.GONE);
                                        }
                                        else
                                        if (letterButton != null)
                                        {
                                            // The listener takes a snapshot of dmPreference, the
                                            // response and refuseToast at this point; a later
                                            // response needs a new listener.
                                            letterButton.setOnClickListener(new PrivateLetterClickListener(ProfilePopupWindow.this, dmPreference, result, refuseToast));
                                            BehaviorTracker.trackExposure("a24.b3671.c8581", communityId);
                                        }
                                        // Hiding the feed button also hides the divider, the same
                                        // as hiding the letter button.
                                        if ("false".equals(showPost) && feedButton != null && dividerView != null)
                                        {
                                            feedButton.setVisibility(View.GONE);
                                            dividerView.setVisibility(View.GONE);
                                        }
                                        else
                                        if (feedButton != null)
                                        {
                                            // Uses the same feed URL as the own-profile button in
                                            // the constructor: community id, user id and the
                                            // URI-encoded user name.
                                            feedButton.setOnClickListener(new View.OnClickListener()
                                            {
                                                @Override
                                                public final void onClick(View v)
                                                {
                                                    String url = String.format(
                                                            "alipays://platformapi/startapp?appId=20001003&target=community&homeType=global_home_list&needHistory=false&closeSuggest=true&startMultApp=YES&appClearTop=false&communityId=%s&user_id=%s&queryHint=%s", communityId, userId, Uri.encode(userName));
                                                    LogCatUtil.debug("ProfilePopupWindow", "his feed =" + url);
                                                    JumpUtil.startH5OrActivty(url);
                                                    dismiss();
                                                    BehaviorTracker.trackClick("a24.b3671.c8582.d15262", communityId);
                                                }
                                            });
                                            BehaviorTracker.trackExposure("a24.b3671.c8582", communityId);
                                        }
                                        // This must run after the hides above, because
                                        // showConfirmOnly makes feedButton visible again; for
                                        // example, dmSwitch="false" with showPost="false" leaves
                                        // only a Confirm button.
                                        if ("false".equals(dmSwitch) && "false".equals(showPost))
                                        {
                                            showConfirmOnly();
                                        }
                                    }
                                    else if (result.settings != null && result.settings.entries != null)
                                    {
                                        Iterator<EntryStringString> settingsIterator = result.settings.entries.iterator();
                                        while (settingsIterator.hasNext())
                                        {
                                            EntryStringString entry = settingsIterator.next();
                                            if ("showPost".equals(entry.key) && "false".equals(entry.value))
                                            {
                                                showConfirmOnly();
                                            }
                                        }
                                    }
                                }
                            }
                            catch (Throwable tr)
                            {
                                LogCatUtil.error("ProfilePopupWindow", tr);
                            }
                            // Runs even after a null result or a caught exception, so the popup is
                            // still shown, possibly holding only the constructor's defaults.
                            if (ProfilePopupWindow.this.activity != null)
                            {
                                if (ProfilePopupWindow.this.activity instanceof BaseActivity)
                                {
                                    ((BaseActivity) ProfilePopupWindow.this.activity).dismissProgressDialog();
                                }
                                // Shown centered on the activity's decor view; the showAtLocation
                                // override also starts the dim animation and logs page start.
                                ProfilePopupWindow.this.showAtLocation(ProfilePopupWindow.this.activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                                isRequesting = false;
                            }
                        }
                    }, this.resultProcessor, querySimpleProfileReq);
                }
                catch (Throwable tr)
                {
                    LogCatUtil.error("ProfilePopupWindow", tr);
                }
            }
        }
    }

    @Override
    public final void dismiss()
    {
        // The popup closes first; then the window fades from dimAlpha back to full opacity over
        // 320 ms. The close, back-key, confirm and link actions all come through here, so each one
        // restores the host window.
        super.dismiss();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(this.dimAlpha, 1.0f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation)
            {
                float alpha = ((Float) animation.getAnimatedValue()).floatValue();
                Window window = ProfilePopupWindow.this.activity.getWindow();
                WindowManager.LayoutParams windowParams = window.getAttributes();
                windowParams.alpha = alpha;
                // The animator's final value is exactly 1.0, which clears the window flag set
                // during the show fade.
                if (alpha == 1.0f)
                {
                    window.clearFlags(2);
                }
                else
                {
                    window.addFlags(2);
                }
                window.setAttributes(windowParams);
            }
        });
        valueAnimator.setDuration(320L);
        valueAnimator.start();
        // The page end event carries the community id under "community_id" and pairs with the page
        // start logged in showAtLocation.
        String communityId = this.communityId;
        HashMap<String, String> arg = new HashMap<>();
        arg.put("community_id", communityId);
        TrackIntegrator.getInstance().logPageEndWithSpmId("a24.b3671", this, "Group", arg);
    }

    @Override
    public final void setBackgroundDrawable(Drawable background)
    {
        // Stored rather than applied directly; setOutsideTouchable decides whether it is
        // installed.
        this.backgroundDrawable = background;
        setOutsideTouchable(isOutsideTouchable());
    }

    @Override
    public final void setContentView(View contentView)
    {
        if (contentView != null)
        {
            // A measure spec of 0 is UNSPECIFIED, so the content is measured at its natural size
            // before it is attached.
            contentView.measure(0, 0);
            super.setContentView(contentView);
            if (contentView != null)
            {
                contentView.setFocusable(true);
                contentView.setFocusableInTouchMode(true);
                // The back key is handled on the content view and dismisses through the override,
                // so the window alpha is restored; other keys are returned as unhandled.
                contentView.setOnKeyListener(new View.OnKeyListener()
                {
                    @Override
                    public final boolean onKey(View v, int keyCode, KeyEvent e)
                    {
                        boolean handled = false;
                        switch (keyCode)
                        {
                            case KeyEvent.KEYCODE_BACK:
                                dismiss();
                                handled = true;
                                break;
                        }
                        return handled;
                    }
                });
            }
        }
    }

    // A background is required for outside touches to dismiss the popup
    @Override
    public final void setOutsideTouchable(boolean touchable)
    {
        super.setOutsideTouchable(touchable);
        // When touchable, a transparent ColorDrawable is created if no background was supplied.
        // When not touchable, the background is removed from the window but kept in the field for
        // later.
        if (touchable)
        {
            if (this.backgroundDrawable == null)
            {
                this.backgroundDrawable = new ColorDrawable(0);
            }
            super.setBackgroundDrawable(this.backgroundDrawable);
            return;
        }
        super.setBackgroundDrawable(null);
    }

    @Override
    public final void showAsDropDown(View anchor)
    {
        // Each show overload starts the dim animation after the popup is displayed; only
        // showAtLocation also logs page start.
        super.showAsDropDown(anchor);
        createAlphaAnimator().start();
    }

    @Override
    public final void showAsDropDown(View anchor, int xoff, int yoff)
    {
        super.showAsDropDown(anchor, xoff, yoff);
        createAlphaAnimator().start();
    }

    @Override
    public final void showAsDropDown(View anchor, int xoff, int yoff, int gravity)
    {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        createAlphaAnimator().start();
    }

    @Override
    public final void showAtLocation(View parent, int gravity, int x, int y)
    {
        super.showAtLocation(parent, gravity, x, y);
        createAlphaAnimator().start();
        TrackIntegrator.getInstance().logPageStartWithSpmId("a24.b3671", this);
    }
}
