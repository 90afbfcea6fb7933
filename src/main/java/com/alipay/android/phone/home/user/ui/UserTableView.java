/*
 * Builds one row of a user-page table from the user_table layout. The row has an icon, left and
 * right text, up to three small images, an insert area, a badge and four divider lines. A row type
 * decides which of those lines are hidden. XML attributes give the type and left text at
 * construction, and callers then fill the row through the setters and getters and give it an app,
 * an app id and a stage code. The row handles its own clicks: with an app id set, a click logs and
 * opens an app, and the badge's click is acknowledged unless a scheme was opened.
 */
package com.alipay.android.phone.home.user.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.android.phone.home.manager.LauncherAppUtils;
import com.alipay.android.phone.home.util.SpmLogUtil;
import com.alipay.android.phone.home.widget.UserAvatarImageView;
import com.alipay.android.phone.openplatform.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.mpass.badge.BadgeManager;
import com.alipay.mobile.mpass.badge.ui.BadgeView;

/**
 * UserTableView
 * 用户页的表格行视图
 */
public class UserTableView extends APRelativeLayout implements View.OnClickListener{
    /**
     * Passed to every PatchProxy.proxy call in this class. When a call's result reports
     * isSupported, the method's own body is skipped; getImageViewIndex returns that result
     * instead.
     */
    public static ChangeQuickRedirect patchRedirect;
    /** 上边线 */
    private View topLine;
    /** 左上边线 */
    private View topLineLeft;
    /** 下边线 */
    private View bottomLine;
    /** 左下边线 */
    private View bottomLineLeft;
    /** 图标 */
    private APImageView iconView;
    /** 左边文本内容 */
    private APTextView leftTextView;
    /** 右边文本内容 */
    private APTextView rightTextView;
    /** 第一张小图片 */
    private UserAvatarImageView imageView1;
    /** 第二张小图片 */
    private UserAvatarImageView imageView2;
    /** 第三张小图片 */
    private UserAvatarImageView imageView3;
    /** 右侧插入区域 */
    private APLinearLayout insertView;
    /** 点位红点*/
    private BadgeView redFlag;
    /** TAG  */
    private final String logTag = "UserTableView";
    /** 类型 */
    private int viewType = 1;
    /** 左边文本 */
    private String leftText = "";
    /** 是否有xml属性 */
    private Boolean hasAttributes = false;

    /**
     * Used by onClick for any app id other than the two fixed ids. Its stage schema URI for
     * stageCode is checked first, so it must be set before such a click.
     */
    private App app;

    /**
     * Key passed to app.getStageSchemaUri in onClick. The URI it yields decides between opening a
     * scheme and launching the app directly.
     */
    private String stageCode;

    /**
     * A null or empty id makes onClick skip logging and launching, leaving only the badge
     * acknowledgement.
     */
    private String appId;

    /**
     * Used only for the direct app launch in onClick.
     */
    private final LauncherAppUtils launcherAppUtils;

    public UserTableView(Context context) {
        // With no attributes, initView keeps type 1 and empty left text but applies neither.
        this(context, null);
    }

    public UserTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserTableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Created before initView, which registers the click listener that relies on it.
        launcherAppUtils = new LauncherAppUtils(context);
        initView(context, attrs);
    }

    /**
     * initView
     *
     * @param context
     * @param attrs
     */
    private void initView(Context context, AttributeSet attrs) {
        if(!PatchProxy.proxy(new Object[]{context, attrs}, this, patchRedirect, false, "initView(android.content.Context,android.util.AttributeSet)", new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported){
            // Attaching to this view makes inflate return this, so the lookups below search the
            // row's own children.
            View view = LayoutInflater.from(context).inflate(R.layout.user_table, this, true);
            if (attrs != null) {
                hasAttributes = true;
                TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserTableView);
                // Falls back to type 1 when view_type is absent. leftview_text may come back null,
                // and setLeftText ignores a null value.
                viewType = typedArray.getInteger(R.styleable.UserTableView_view_type, 1);
                leftText = typedArray.getString(R.styleable.UserTableView_leftview_text);
                // The TypedArray must not be used after recycle, so both values are read first.
                typedArray.recycle();
            } else {
                // The defaults are reset here but never applied. The divider lines therefore keep
                // the layout's own visibility until setType is called.
                hasAttributes = false;
                viewType = 1;
                leftText = "";
            }
            topLine = view.findViewById(R.id.top_line);
            topLineLeft = view.findViewById(R.id.top_line_left);
            bottomLine = view.findViewById(R.id.bottom_line);
            bottomLineLeft = view.findViewById(R.id.bottom_line_left);
            iconView = (APImageView) view.findViewById(R.id.table_left_icon);
            leftTextView = (APTextView) view.findViewById(R.id.table_left_text);
            rightTextView = (APTextView) view.findViewById(R.id.table_right_text);
            imageView1 = (UserAvatarImageView) view.findViewById(R.id.image1);
            imageView2 = (UserAvatarImageView) view.findViewById(R.id.image2);
            imageView3 =  (UserAvatarImageView) view.findViewById(R.id.image3);
            insertView = (APLinearLayout) view.findViewById(R.id.insert_view);
            redFlag = (BadgeView) view.findViewById(R.id.red_flag);
            // This comes after every child lookup because setType and setLeftText write to those
            // fields.
            if (hasAttributes) {
                setType(viewType);
                setLeftText(leftText);
            }
            // The row listens to itself. A caller that sets another click listener replaces
            // onClick's launch and badge logic.
            setOnClickListener(this);
        }
    }

    @Override
    public void onFinishInflate() {
        if(!PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "onFinishInflate()", new Class[0], Void.TYPE).isSupported){
            super.onFinishInflate();
            // Only logs; the children are already bound in initView.
            LoggerFactory.getTraceLogger().debug(logTag, "UserTableView onFinishInflate()");
        }
    }

    /**
     * 获取图标
     * @return
     */
    public APImageView getIconView() {
        return iconView;
    }

    public App getApp() {
        return app;
    }

    public View getView() {
        return this;
    }


    /**
     * 按序号显示并获取小图片
     * @param index
     * @return
     */
    public APImageView getImageViewIndex(int index) {
        // Indexes are 1-based. An index of 2 makes imageView2 visible and returns it, while 0, 4
        // or any other value returns null and changes nothing. Images are only ever made visible
        // here, never hidden.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(index)}, this, patchRedirect, false, "getImageViewIndex(int)", new Class[]{Integer.TYPE}, APImageView.class);
        if (proxyResult.isSupported) {
            return (APImageView) proxyResult.result;
        }
        if (index == 1) {
            imageView1.setVisibility(VISIBLE);
            return imageView1;
        } else if (index == 2) {
            imageView2.setVisibility(VISIBLE);
            return imageView2;
        } else if (index == 3) {
            imageView3.setVisibility(VISIBLE);
            return imageView3;
        } else {
            return null;
        }
    }

    /**
     * 获取imageView
     * @return
     */
    public APImageView getImageView1() {
        return imageView1;
    }

    public APLinearLayout getInsertView() {
        return insertView;
    }

    /**
     * 获取红点
     * @return
     */
    public BadgeView getRedFlag() {
        return redFlag;
    }
    public String getStageCode() {
        return stageCode;
    }

    /**
     * 设置图片
     * @param drawable
     */
    public void setIconView(Drawable drawable) {
        if(!PatchProxy.proxy(new Object[]{drawable}, this, patchRedirect, false, "setIconView(android.graphics.drawable.Drawable)", new Class[]{Drawable.class}, Void.TYPE).isSupported){
            // The icon becomes visible even when the drawable is null. In that case the previous
            // image stays.
            if (iconView.getVisibility() != VISIBLE) {
                iconView.setVisibility(VISIBLE);
            }
            if (drawable  == null) {// 图片是空的情况
                return;
            }
            iconView.setImageDrawable(drawable);
        }
    }

    /**
     * 设置左边文本
     * @param text
     */
    public void setLeftText(String text) {
        if(!PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, "setLeftText(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported){
            // Null or empty text leaves the previous text in place, so this method cannot clear
            // the label.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            leftTextView.setText(text);
        }
    }

    /**
     * 右边
     * @param text
     */
    public void setRightText(String text) {
        if(!PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, "setRightText(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported){
            // Empty text changes nothing. Otherwise the insert area and the right text are both
            // made visible before the text is set.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            getInsertView().setVisibility(VISIBLE);
            rightTextView.setVisibility(VISIBLE);
            rightTextView.setText(text);
        }
    }

    /**
     * 按类型隐藏边线
     * @param type
     */
    public void setType(int type) {
        if(!PatchProxy.proxy(new Object[]{type}, this, patchRedirect, false, "setType(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported){
            // Lines are only hidden here, never shown, so a second call adds to the first: type 1
            // then type 8 hides all four lines. Type 1 keeps topLine and bottomLine, and type 2
            // keeps topLine and bottomLineLeft. Type 4 keeps only bottomLine, and type 8 keeps
            // only bottomLineLeft. Values are matched exactly, so 3 or any other unlisted value
            // hides nothing.
            switch (type) {
                case 1:
                    topLineLeft.setVisibility(GONE);
                    bottomLineLeft.setVisibility(GONE);
                    break;
                case 2:
                    topLineLeft.setVisibility(GONE);
                    bottomLine.setVisibility(GONE);
                    break;
                case 4: // 无顶部边线
                    topLine.setVisibility(GONE);
                    topLineLeft.setVisibility(GONE);
                    bottomLineLeft.setVisibility(GONE);
                    break;
                case 8:
                    topLine.setVisibility(GONE);
                    topLineLeft.setVisibility(GONE);
                    bottomLine.setVisibility(GONE);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(!PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported){
            // Without an app id no app is opened, and only the badge step at the end runs.
            if(!TextUtils.isEmpty(appId)){
                LoggerFactory.getTraceLogger().info(logTag, "UserTableView, go to appId = " + appId);
                // The click is logged with the row's current left text.
                if (leftTextView != null && leftTextView.getText() != null) {
                    SpmLogUtil.settingClick2(appId, leftTextView.getText().toString());
                }
                // For these two ids the app field is not used. The static jumpToAppWithParams
                // receives 20000002 and the clicked id, so setApp is not needed for them.
                if (TextUtils.equals(appId, "20000085") || TextUtils.equals(appId, "20000057")) {
                    LauncherAppUtils.jumpToAppWithParams("20000002", appId);
                } else if (!TextUtils.isEmpty(app.getStageSchemaUri(stageCode))) {
                    Uri uri = Uri.parse(app.getStageSchemaUri(stageCode));
                    // SchemeService is looked up from the framework's micro-application context on
                    // each click.
                    SchemeService schemeService = (SchemeService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
                    schemeService.process(uri);
                    // Returning here skips the badge acknowledgement below for rows opened by
                    // scheme.
                    return;
                } else {
                    launcherAppUtils.launchApp(app, "", "");
                }
            }

            // Runs whenever the badge has a widget id, including clicks on rows that have no app
            // id.
            if (!TextUtils.isEmpty(getRedFlag().getWidgetId())) {
                BadgeManager.getInstance(getContext()).ackClick(getRedFlag().getWidgetId());
            }
        }
    }

    public void setAutoLog(String autoLogAction) {
        if(!PatchProxy.proxy(new Object[]{autoLogAction}, this, patchRedirect, false, "setAutoLog(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported){
            // getContentDescription returns the action string. The delegate below gives
            // accessibility node info the left text instead.
            this.setContentDescription(autoLogAction);
            ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
                public static ChangeQuickRedirect patchRedirect;
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    if(!PatchProxy.proxy(new Object[]{host, info}, this, patchRedirect, false, "onInitializeAccessibilityNodeInfo(android.view.View,android.support.v4.view.accessibility.AccessibilityNodeInfoCompat)", new Class[]{View.class, AccessibilityNodeInfoCompat.class}, Void.TYPE).isSupported){
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        if (info != null) {
                            if (leftTextView != null) {
                                // Read each time node info is built, so later setLeftText changes
                                // show up.
                                info.setContentDescription(leftTextView.getText());
                            }
                        }
                    }
                }
            });
        }
    }
    /**
     * Needed before a click on any row whose app id is not one of the two fixed ids in onClick.
     */
    public void setApp(App app) {
        this.app = app;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setStageCode(String code) {
        this.stageCode = code;
    }
}
