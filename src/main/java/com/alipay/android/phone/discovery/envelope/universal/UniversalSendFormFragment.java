/*
 * Runs a red-envelope send form: launch arguments choose a form type (single, combine or passcode)
 * and a split mode, one of two layouts is inflated, and amount, count and message inputs plus a
 * horizontal template list are wired up. Edits flow through getTotalAmount into the fee label and
 * the send button. sendCrowd validates the input, builds a create request and runs it in the
 * background; onCreateCrowdComplete then passes the order to the cashier, whose callback leads to
 * sharing or navigation. selectedTemplate, templateList and addedTemplate are shared by the
 * adapter, the click handlers and onViewTemplateInfoChangedOnMain. createContentView must bind the
 * views before any other method touches them.
 */
package com.alipay.android.phone.discovery.envelope.universal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.android.phone.discovery.envelope.common.EnvelopeConstants;
import com.alipay.android.phone.discovery.envelope.common.SchemaRouter;
import com.alipay.android.phone.discovery.envelope.common.view.ThankEditText;
import com.alipay.android.phone.discovery.envelope.crowd.CrowdSendShareDialog;
import com.alipay.android.phone.discovery.envelope.crowd.CrowdShareHelper;
import com.alipay.android.phone.discovery.envelope.guess.InputBox;
import com.alipay.android.phone.discovery.envelope.realname.RealNameController;
import com.alipay.android.phone.discovery.envelope.templates.view.widget.TemplateImageView;
import com.alipay.android.phone.discovery.envelope.ui.EnvelopeUiUtil;
import com.alipay.mobile.redenvelope.proguard.help.HelpPageOpener;
import com.alipay.android.phone.discovery.envelope.widget.AccountTransferPayer;
import com.alipay.android.phone.discovery.envelope.widget.CashierCallbackHandler;
import com.alipay.android.phone.discovery.envelope.widget.NewTemplateCombinationView;
import com.alipay.android.phone.discovery.envelope.widget.TempTableView;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.giftprod.biz.crowd.gw.request.GiftCrowdCreateReq;
import com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdCreateResult;
import com.alipay.giftprod.biz.front.models.GiftCrowdNewTemplateViewInfo;
import com.alipay.giftprod.biz.shared.gw.model.GiftHbTemplateViewInfo;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUHorizontalListView;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonbiz.image.plugin.RoundImagePlugin;
import com.alipay.mobile.commonui.widget.APAutoResizeTextView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APScrollView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.redenvelope.proguard.amount.AmountConstants;
import com.alipay.mobile.redenvelope.proguard.gender.Gender;
import com.alipay.mobile.redenvelope.proguard.gift.CouponConfig;
import com.alipay.mobile.redenvelope.proguard.items.RedEnvelopeLogger;
import com.alipay.mobile.redenvelope.proguard.model.SpaceIcon;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;
import com.alipay.mobile.redenvelope.proguard.spm.SpmLogger;
import com.alipay.mobile.redenvelope.proguard.util.PromotionUtils;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一发红包表单页面
 */
public final class UniversalSendFormFragment extends GuessRangeFragment implements View.OnLayoutChangeListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Passed to each PatchProxy.proxy guard in this class. When a guard reports isSupported, the
     * method returns the redirect's result, or simply returns if it is void, and skips its own
     * body; the same pattern repeats in the enums and in every inner class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 红包类型
     */
    public enum FormType {
        /**
         * Single-receiver form. The count box is hidden and forced to "1", the split mode starts
         * as AVG so the amount box holds that one envelope's amount, and the request carries
         * gender "specify".
         */
        FORM_TYPE_SINGLE,
        /**
         * Group form. It starts in RANDOM split mode so the amount box holds the total; the range
         * selector is hidden and the amount field's IME action moves to the next field.
         */
        FORM_TYPE_COMBINE,
        /**
         * 口令红包
         */
        FORM_TYPE_PASSCODE;

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Maps the launch string to a form type using exact, case-sensitive matches for "single",
         * "combine" and "passcode". Null, empty or any other text falls back to COMBINE; for
         * example "Passcode" yields FORM_TYPE_COMBINE.
         */
        public static FormType typeFromString(String typeStr) {
            FormType t = FORM_TYPE_COMBINE;
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{typeStr}, null, changeQuickRedirect, true, "typeFromString(java.lang.String)", new Class[]{String.class}, FormType.class);
            if (proxyResult.isSupported) {
                return (FormType) proxyResult.result;
            }
            if (!TextUtils.isEmpty(typeStr)) {
                if ("single".equals(typeStr)) {
                    t = FORM_TYPE_SINGLE;
                } else if ("combine".equals(typeStr)) {
                    t = FORM_TYPE_COMBINE;
                } else if ("passcode".equals(typeStr)) {
                    t = FORM_TYPE_PASSCODE;
                }
            }
            return t;
        }
    }

    /**
     * Split mode that decides what the amount box means. Under AVG, getTotalAmount multiplies the
     * box value by the count; under RANDOM the box value is already the total.
     */
    public enum CouponSendMode {
        /**
         * 每个红包都一样
         */
        AVG("AVG"),
        /**
         * 每个红包不一样
         */
        RANDOM("RANDOM");

        public static ChangeQuickRedirect changeQuickRedirect;
        private String label;

        CouponSendMode(String l) {
            label = l;
        }
    }

    /**
     * Used for passcode forms, because useShortcutLayout is false only when the form type is null
     * or passcode.
     */
    private static final int layoutNormal = ResourceIds.LayoutRes.fragment_universal_send;
    /**
     * Used for single and combine forms; there the template entry and the shortcut list both come
     * from NewTemplateCombinationView.
     */
    private static final int layoutShortcut = ResourceIds.LayoutRes.fragment_universal_send_template_shortcut;

    /**
     * Sent as FORM_TOKEN in every create request. It is replaced with a fresh UUID in onCreate and
     * again whenever the cashier reports a failed payment, so the next submission carries a
     * different token.
     */
    String formToken;
    /**
     * nextInt(999) + 1 gives a value from 1 to 999, but onCreate later overwrites it with
     * nextInt(1000), a value from 0 to 999. onActivityResult only accepts results whose request
     * code equals the current value.
     */
    int requestCode = new Random().nextInt(999) + 1;

    //  [<UI Views>]
    private AUHorizontalListView templateListView;
    private TemplateAdapter templateAdapter;
    /**
     * In the shortcut layout this view supplies both templateTable and templateListView, and
     * resizeTemplateShortcut resizes it to the computed item height.
     */
    NewTemplateCombinationView combinationView;
    @SuppressWarnings("deprecation")
    BadgeView newFlagBadge;
    private TextView durationHintView;
    private APAutoResizeTextView feeView;
    ImageView bottomImageView;
    private APTextView passcodeTipView;

    private RadioGroup selectEntryGroup;
    private TextView crowdDescView;

    APRelativeLayout targetInfoLayout;
    APTextView targetNameView;
    private TempTableView templateTable;
    private CrowdSendShareDialog shareDialog;

    private View universalBackground;

    private View rootView;

    SpaceObjectInfo spaceInfo;

    //  [<tasks>]
    RealNameController realNameController;
    /**
     * Also created in initPayChannel, as an AccountTransferPayer. It receives the order number of
     * a successful create result together with a CashierCallback.
     */
    protected CashierCallbackHandler sendHelper;

    //  [<Send Data>]
    /**
     * 模版列表
     */
    private List<GiftHbTemplateViewInfo> templateList;

    /**
     * The template currently marked as chosen. An empty hbTemplateId stands for the common
     * template, which always sits at adapter position 0. This field is replaced by list clicks,
     * activity results, parseSchemaInput and list refreshes.
     */
    GiftHbTemplateViewInfo selectedTemplate;

    /**
     * Keyed by hbTemplateId and filled asynchronously in onHbTemplateSelected. A matching entry
     * makes the adapter show a corner icon and report exposure, and makes an item click report a
     * click.
     */
    private Map<String, SpaceIcon> promotionInfos;

    /**
     * 新增模版
     */
    private GiftHbTemplateViewInfo addedTemplate;

    /**
     * 发普通还是口令
     */
    FormType formType;
    /**
     * 金额分配方式
     */
    CouponSendMode couponSendMode;

    /**
     * 来源业务
     */
    String prevBiz;

    /**
     * 来自群组的发红包
     */
    String groupId;
    /**
     * 来自单聊的发红包
     */
    String chatUserId;
    /**
     * 单聊发红包的用户类型
     */
    String chatUserType;

    /**
     * 二级页面发送对象
     */
    String subPrevBiz;

    //  [<End of Data>]

    private APScrollView scrollWrapper;

    /**
     * 是否使用模版快捷列表布局
     */
    private boolean useShortcutLayout;

    /**
     * 软键盘是否弹出
     */
    private boolean softKeyboardOpen = false;

    // 左右滑动
    int itemCount = 0;
    /**
     * The item width, height and offset are set only by resizeTemplateShortcut, so they stay 0 in
     * the normal layout; selectItem then falls back to the measured width of the first child.
     */
    int itemWidth = 0;
    int itemHeight = 0;
    int itemOffset = 0;

    /**
     * init the content views
     *
     * @param inflater
     * @param savedInstanceState
     *         启动参数
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads chat, group and form settings from the passed bundle, picks the split mode and
        // layout, binds views, and then applies the steps in a required order.
        // adjustFormByFormMode and onCouponSendModeChanged need the input boxes and crowdDescView.
        // parseSchemaInput ends in onViewTemplateInfoChanged, which needs the adapter, the list
        // and messageInput. The send button state is computed after the prefilled amount and count
        // are in place.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "initViews(android.view.LayoutInflater,android.view.ViewGroup,android.os.Bundle)", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }

        //  Process The Parameters/ReadData From Params
        chatUserId = savedInstanceState.getString("chatUserId");
        chatUserType = savedInstanceState.getString("chatUserType");
        // Derived from the same bundle; chatUserId and chatUserType read above also feed
        // getFormTypeFromBundle's fallback when no explicit formType is present.
        formType = getFormTypeFromBundle(savedInstanceState);

        prevBiz = savedInstanceState.getString("prevBiz");
        groupId = savedInstanceState.getString("groupId");
        // Single forms start in AVG mode, so the amount typed is that one envelope's value.
        // Combine and passcode forms start in RANDOM mode, where the amount typed is the total.
        if (formType == FormType.FORM_TYPE_SINGLE) {
            couponSendMode = CouponSendMode.AVG;
        } else {
            couponSendMode = CouponSendMode.RANDOM;
        }

        //  [<Initial Layout>]
        //  口令红包用普通布局，其余用模版快捷列表布局
        useShortcutLayout = formType != null && formType != FormType.FORM_TYPE_PASSCODE;

        View view;
        if (useShortcutLayout) {
            view = inflater.inflate(layoutShortcut, container, false);
        } else {
            view = inflater.inflate(layoutNormal, container, false);
        }

        countBox = (InputBox) view.findViewById(ResourceIds.IdRes.coupon_count); // 个数
        amountBox = (InputBox) view.findViewById(ResourceIds.IdRes.coupon_amount); // 金额
        sendButton = (Button) view.findViewById(ResourceIds.IdRes.coupon_send); // 发送按钮
        messageInput = (ThankEditText) view.findViewById(ResourceIds.IdRes.thank_message); // 留言
        // Only gaining focus matters here. onThanksInputFocus scrolls only when the keyboard is
        // already open; when the keyboard opens after focus, onGlobalLayout does the scrolling
        // instead.
        messageInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{v, Byte.valueOf(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "onFocusChange(android.view.View,boolean)", new Class[]{View.class, boolean.class}, void.class).isSupported) {
                    return;
                }
                if (hasFocus) {
                    onThanksInputFocus();
                }
            }
        });

        // This initial hint is the blessing prefix followed by the default message.
        // onViewTemplateInfoChangedOnMain later rewrites it with the template memo, and getRemark
        // strips the prefix when the message is left empty.
        messageInput.setHint(getString(ResourceIds.StringRes.hint_blessing) + getString(ResourceIds.StringRes.common_send_msg_hint));
        selectEntryGroup = (RadioGroup) view.findViewById(ResourceIds.IdRes.select_entry);
        // getSendType reads the Gender stored in the checked button's tag, so every radio button
        // that can be checked in this group needs a tag.
        selectEntryGroup.findViewById(ResourceIds.IdRes.select_all).setTag(Gender.All);
        selectEntryGroup.findViewById(ResourceIds.IdRes.select_friend).setTag(Gender.Friend);

        //  模版列表
        combinationView = (NewTemplateCombinationView) view.findViewById(ResourceIds.IdRes.tc_template_combination);
        // In the shortcut layout both widgets belong to combinationView; in the normal layout they
        // are looked up by id in the inflated root.
        templateTable = useShortcutLayout ? combinationView.getTemplateEntryTV() : (TempTableView) view.findViewById(ResourceIds.IdRes.coupon_template);
        templateTable.setRightText(getString(ResourceIds.StringRes.more));
        templateListView = useShortcutLayout ? combinationView.getTemplateShortcutLV() : (AUHorizontalListView) view.findViewById(ResourceIds.IdRes.lv_template_shortcut);

        // 去掉横向ListView默认的按压效果
        templateListView.setSelector(ResourceIds.DrawableRes.bg_transparent_selector);

        // useShortcutLayout is already false for passcode, so this branch runs exactly when the
        // shortcut layout is used. It must run before TemplateAdapter is built, because the
        // adapter's constructor reads itemWidth.
        if (useShortcutLayout && formType != FormType.FORM_TYPE_PASSCODE) {
            combinationView.setVisibility(View.VISIBLE);
            resizeTemplateShortcut(combinationView);
        } else {
            templateListView.setVisibility(View.GONE);
        }

        //  [<模版列表>]
        templateAdapter = new TemplateAdapter(getActivity());
        // templateList may still be null at this point. setData still inserts the common entry, so
        // the adapter always has at least one item.
        templateAdapter.setData(templateList);
        templateListView.setAdapter(templateAdapter);

        bottomImageView = (ImageView) view.findViewById(ResourceIds.IdRes.bottom_image_view);
        crowdDescView = (TextView) view.findViewById(ResourceIds.IdRes.crowd_desc);
        durationHintView = (TextView) view.findViewById(ResourceIds.IdRes.coupon_duration_hint);
        feeView = (APAutoResizeTextView) view.findViewById(ResourceIds.IdRes.coupon_fee);
        universalBackground = view.findViewById(ResourceIds.IdRes.universal_background);
        //  [<口令>]
        String tip = CouponConfig.getPasscodeTip();
        if (TextUtils.isEmpty(tip)) {
            tip = getString(ResourceIds.StringRes.form_passcode_default_tip);
        }

        passcodeTipView = (APTextView) view.findViewById(ResourceIds.IdRes.passcode_tip);
        if (formType == FormType.FORM_TYPE_PASSCODE && !TextUtils.equals(tip, "empty")) {
            passcodeTipView.setVisibility(View.VISIBLE);
            passcodeTipView.setText(tip);
        } else {
            if (passcodeTipView != null) {
                passcodeTipView.setVisibility(View.GONE);
            }
        }

        // Tapping either box moves the cursor to the end of its current text before focusing, so
        // new digits are appended rather than inserted mid-number.
        amountBox.getEditText().setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                resetInputBoxCursor(amountBox);
                amountBox.getEditText().requestFocus();
            }
        });
        countBox.getEditText().setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                resetInputBoxCursor(countBox);
                countBox.getEditText().requestFocus();
            }
        });

        newFlagBadge = new BadgeView(getActivity());
        if (formType != FormType.FORM_TYPE_PASSCODE) {
            templateTable.attachNewFlag2LeftText(newFlagBadge);
            templateTable.setLeftText(getString(ResourceIds.StringRes.coupon_theme));
        }

        // The message box finishes input with a DONE action. adjustFormByFormMode gives the amount
        // box a NEXT action on combine and passcode forms.
        messageInput.setImeOptions(EditorInfo.IME_ACTION_DONE);

        //  [<表单布局微调>]
        adjustFormByFormMode();

        //  [<金额分配方式>]
        onCouponSendModeChanged(couponSendMode, false);

        parseSchemaInput(savedInstanceState);

        //  单聊时显示收红包人
        targetInfoLayout = (APRelativeLayout) view.findViewById(ResourceIds.IdRes.rl_target_info);
        targetNameView = (APTextView) view.findViewById(ResourceIds.IdRes.tv_targetName);
        // Called after targetInfoLayout and targetNameView are bound; it starts a background query
        // only for single forms with a chat user id and chat user type "1".
        tryShowReceiverInfo();

        // Must run before any send, since onCreateCrowdComplete uses sendHelper and
        // realNameController.
        initPayChannel();

        bindListeners();

        // Computed after parseSchemaInput, so prefilled amount and count from the launch bundle
        // can enable the button immediately.
        sendButton.setEnabled(shouldSendButtonEnable());

        // 默认发送对象
        updateDefaultRangeSelector(selectEntryGroup);

        scrollWrapper = (APScrollView) view.findViewById(ResourceIds.IdRes.scroll_wrapper);
        // 监听软键盘弹出/收起
        rootView = view;
        // Watches for keyboard show and hide via onGlobalLayout; onDestroyView removes this
        // listener using the same rootView.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return view;
    }

    /**
     * 从参数中获取红包类型
     *
     * @param params
     * @return 红包类型 FormType
     */
    public static FormType getFormTypeFromBundle(Bundle params) {
        // An explicit "formType" key, or a target of "universalForm", makes the form type come
        // from typeFromString; a missing formType then yields COMBINE. Otherwise a non-null
        // chatUserId with chatUserType "1" gives SINGLE, and everything else gives COMBINE.
        // Example: chatUserId "u" with chatUserType "2" and no formType yields FORM_TYPE_COMBINE.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params}, null, changeQuickRedirect, true, "getFormTypeFromBundle(android.os.Bundle)", new Class[]{Bundle.class}, FormType.class);
        if (proxyResult.isSupported) {
            return (FormType) proxyResult.result;
        }
        FormType type;
        String target = params.getString("target");
        if (params.containsKey("formType") || "universalForm".equals(target)) {
            String typeFromLaunch = params.getString("formType");
            type = FormType.typeFromString(typeFromLaunch);
        } else {
            String chatUserId = params.getString("chatUserId");
            String chatUserType = params.getString("chatUserType");
            if (chatUserId != null && "1".equals(chatUserType)) {
                type = FormType.FORM_TYPE_SINGLE;
            } else {
                type = FormType.FORM_TYPE_COMBINE;
            }
        }

        return type;
    }

    /**
     * 获取页面标题
     *
     * @param context
     * @param type
     * @return 页面标题
     */
    public static String getFormTitle(Context context, FormType type) {
        // Passcode forms get the passcode title. Single, combine and null types all resolve to the
        // common title.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, type}, null, changeQuickRedirect, true, "getFormTitle(android.content.Context,com.alipay.android.phone.discovery.envelope.universal.UniversalSendFormFragment$FormType)", new Class[]{Context.class, FormType.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (type == FormType.FORM_TYPE_SINGLE || type == FormType.FORM_TYPE_COMBINE) {
            return context.getString(ResourceIds.StringRes.common_coupon);
        } else if (type == FormType.FORM_TYPE_PASSCODE) {
            return context.getString(ResourceIds.StringRes.passcode_coupon);
        }
        return context.getString(ResourceIds.StringRes.common_coupon);
    }

    /**
     * 模版选择框
     */
    private static class ViewHolder {

        /**
         * 模版图片
         */
        TemplateImageView thumbnailView;
        /**
         * 标题
         */
        APTextView nameView;

        /**
         * Caches the thumbnail container and the name label of a freshly inflated item, so
         * recycled rows can skip findViewById.
         */
        private ViewHolder(View convertView) {
            thumbnailView = (TemplateImageView) convertView.findViewById(ResourceIds.IdRes.template_image_view_container);
            nameView = (APTextView) convertView.findViewById(ResourceIds.IdRes.tv_template_name);
        }
    }

    /**
     * 模版图片列表
     */
    private final class TemplateAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Adapter over a synthetic common entry followed by the templates passed to setData.
         * Position 0 is always the common entry, and position i ≥ 1 maps to entry i - 1 of the
         * source list, which the item click handler relies on.
         */
        protected Activity activity;
        /**
         * 数据
         */
        protected List<GiftHbTemplateViewInfo> templateItems;
        /**
         * 图片服务
         */
        protected final MultimediaImageService imageService;

        /**
         * These shadow the fragment's own itemWidth and itemHeight. They are fixed when the
         * adapter is constructed, so later changes to the fragment fields do not reach an existing
         * adapter.
         */
        protected int itemWidth;
        protected int itemHeight;
        /**
         * 圆角插件
         */
        protected RoundImagePlugin roundPlugin;

        protected Map<String, SpaceIcon> promotionInfos;

        /**
         * Sizes are derived from the fragment's itemWidth minus a 1dp margin on each side, with
         * height at 1.4 times the width. Example: density 3 and an outer width of 200 give a
         * margin of 3, width 194 and height 271; the corner radius is round(2dp), which is 6px.
         */
        public TemplateAdapter(Activity activity) {
            this.activity = activity;
            this.imageService = AlipayServices.getExtServiceByInterface(MultimediaImageService.class);

            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "calViewSize()", new Class[0], void.class).isSupported) {
                //  size
                DisplayMetrics dis = activity.getResources().getDisplayMetrics();

                int margins = (int) (1.0f * dis.density + 0.5f);
                itemWidth = UniversalSendFormFragment.this.itemWidth - margins * 2;
                itemHeight = (int) (itemWidth * 1.4);

                //  round
                int round = (int) (2.0f * dis.density + 0.5f);
                roundPlugin = new RoundImagePlugin();
                roundPlugin.setRoundWidth(round);
                roundPlugin.setRoundHeight(round);
            }
        }

        /**
         * 设置数据
         *
         * @param dataSource
         */
        public void setData(List<GiftHbTemplateViewInfo> dataSource) {
            // Rebuilds the internal list from scratch: it clears it, adds a fresh common entry
            // with an empty id, and then appends dataSource. Example: [A, B] gives [common, A, B],
            // while null or empty input gives [common]. Later changes to dataSource are seen only
            // after another setData call.
            if (PatchProxy.proxy(new Object[]{dataSource}, this, changeQuickRedirect, false, "setData(java.util.List)", new Class[]{List.class}, void.class).isSupported) {
                return;
            }
            if (templateItems == null) {
                templateItems = new ArrayList<>();
            }
            templateItems.clear();

            GiftHbTemplateViewInfo defaultTemplateViewInfo = new GiftHbTemplateViewInfo();
            defaultTemplateViewInfo.templateName = getString(ResourceIds.StringRes.common);
            defaultTemplateViewInfo.hbTemplateId = "";
            templateItems.add(defaultTemplateViewInfo);

            if (dataSource != null && dataSource.size() > 0) {
                templateItems.addAll(dataSource);
            }
        }

        /**
         * Stores the map reference only; the caller must call notifyDataSetChanged for the corner
         * icons to appear.
         */
        public void setPromotionInfos(Map<String, SpaceIcon> promotionInfos2) {
            promotionInfos = promotionInfos2;
        }

        @Override
        public int getCount() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getCount()", new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
            // templateItems is created only in setData, so setData must run before the list asks
            // for a count.
            return templateItems.size();
        }

        @Override
        public Object getItem(int position) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "getItem(int)", new Class[]{Integer.TYPE}, Object.class);
            if (proxyResult.isSupported) {
                return proxyResult.result;
            }
            return templateItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            // A new row is inflated, tagged with its holder and sized once; recycled rows reuse
            // the holder from the tag and keep their earlier size.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, "getView(int,android.view.View,android.view.ViewGroup)", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
            ViewHolder holder;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(ResourceIds.LayoutRes.list_item_send_form_template_promotion, parent, false);

                holder = new ViewHolder(convertView);
                convertView.setTag(holder);

                //  触发Adjust Image View Size
                if (!PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, "resizeConvertView(com.alipay.android.phone.discovery.envelope.universal.UniversalSendFormFragment$ViewHolder)", new Class[]{ViewHolder.class}, void.class).isSupported) {
                    holder.thumbnailView.adjustImageViewSize2(itemWidth, itemHeight);
                }
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final GiftHbTemplateViewInfo tempTemplate = (GiftHbTemplateViewInfo) getItem(position);

            try {
                String uri;
                if (tempTemplate.templateThumbnail == null) {
                    uri = "res://" + ResourceIds.DrawableRes.template_default;
                } else {
                    uri = tempTemplate.templateThumbnail;
                }

                Drawable d = activity.getResources().getDrawable(ResourceIds.DrawableRes.template_default);
                imageService.loadImage(uri, holder.thumbnailView.contentImage, d, itemWidth, itemHeight, roundPlugin, "88886666");
            } catch (Exception e) {
                RedEnvelopeLogger.error("UniversalSendFormFragment", "error when load template thumbnail!", e);
                // 异常
                holder.thumbnailView.contentImage.setImageResource(ResourceIds.DrawableRes.template_default);
            }

            // 第一项表示通用模版
            // templateId empty show common style
            // templateId not empty, show template style
            boolean isCurrentSelectTemplate = false;
            // Row 0 is highlighted when nothing is selected or the selection has an empty id;
            // other rows compare ids. Example: a selected id "T1" with items [common, T0, T1]
            // highlights position 2 only.
            if (position == 0) {
                if (selectedTemplate == null || TextUtils.isEmpty(selectedTemplate.hbTemplateId)) {
                    isCurrentSelectTemplate = true;
                }
            } else if (selectedTemplate != null && !TextUtils.isEmpty(selectedTemplate.hbTemplateId) && getItem(position) != null) {
                isCurrentSelectTemplate = selectedTemplate.hbTemplateId.equals(((GiftHbTemplateViewInfo) getItem(position)).hbTemplateId);
            }

            holder.nameView.setWidth(itemWidth);

            holder.nameView.setText(tempTemplate.templateName);

            if (isCurrentSelectTemplate) {
                holder.thumbnailView.contentImage.setBackgroundResource(ResourceIds.DrawableRes.list_item_coupon_form_template_frame);
            } else {
                holder.thumbnailView.contentImage.setBackgroundColor(Color.TRANSPARENT);
            }
            // The accessibility text is the template name followed by the checked or unchecked
            // string, so screen readers announce the selection state.
            convertView.setContentDescription((tempTemplate == null ? getString(ResourceIds.StringRes.common) : tempTemplate.templateName) + (isCurrentSelectTemplate ? getString(ResourceIds.StringRes.checked) : getString(ResourceIds.StringRes.uncheck)));
            // Exposure is reported each time a promoted row is bound, and the corner icon is
            // loaded as a square of itemWidth. Rows without a promotion entry hide their corner
            // image, because a recycled row may still show one.
            if (promotionInfos != null && promotionInfos.containsKey(tempTemplate.hbTemplateId)) {
                SpaceIcon iconInfo = promotionInfos.get(tempTemplate.hbTemplateId);
                try {
                    // 曝光反馈
                    PromotionUtils.feedBackPromoIcon2(iconInfo.spaceInfo.objectId, AdvertisementService.Behavior.SHOW);

                    holder.thumbnailView.cornerImage.setVisibility(View.VISIBLE);
                    imageService.loadImage(iconInfo.iconUrl, holder.thumbnailView.cornerImage, itemWidth, itemWidth, "88886666");
                } catch (Exception e) {
                    RedEnvelopeLogger.error("UniversalSendFormFragment", "error when load template thumbnail!", e);
                }
            } else {
                holder.thumbnailView.cornerImage.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * 可见子项中最小的left
     */
    private int getFirstViewLeft(AUHorizontalListView listView) {
        // Returns the smallest left edge among the laid-out children, or 0 when there are none. A
        // negative value means the first visible item is partly scrolled past the left edge, which
        // selectItem checks.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{listView}, this, changeQuickRedirect, false, "getFirstViewLeft(com.alipay.mobile.antui.basic.AUHorizontalListView)", new Class[]{AUHorizontalListView.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int targetLeft = 0;
        for (int i = 0, count = listView.getChildCount(); i < count; i++) {
            int left = listView.getChildAt(i).getLeft();
            LoggerFactory.getTraceLogger().debug("UniversalSendFormFragment", "getFirstViewLeft() - rect left: " + left);
            if (i == 0) {
                targetLeft = left;
            } else {
                targetLeft = Math.min(targetLeft, left);
            }
        }
        return targetLeft;
    }

    /**
     * 滚到查看提交按钮
     *
     * @param scrollWrapper
     */
    private void scrollToShowCreateCouponBtn(final ScrollView scrollWrapper) {
        // Posted with zero delay so it runs after the current layout pass. The target is the
        // current scrollY plus the send button's bottom; for example 100 + 900 gives 1000. A
        // target of 0 is skipped.
        if (PatchProxy.proxy(new Object[]{scrollWrapper}, this, changeQuickRedirect, false, "scrollToShowCreateCouponBtn(android.widget.ScrollView)", new Class[]{ScrollView.class}, Void.TYPE).isSupported) {
            return;
        }
        scrollWrapper.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                if (sendButton != null && scrollWrapper != null) {
                    try {
                        int pos = scrollWrapper.getScrollY() + sendButton.getBottom();
                        if (pos != 0) {
                            scrollWrapper.smoothScrollTo(0, pos);
                        }
                    } catch (Exception e) {
                        RedEnvelopeLogger.error("UniversalSendFormFragment", e);
                    }
                }
            }
        }, 0);
    }

    /**
     * 重置inputBox光标
     *
     * @param inputBox
     */
    private void resetInputBoxCursor(InputBox inputBox) {
        // A null box is ignored; otherwise the selection is placed after the last character of the
        // current text.
        if (PatchProxy.proxy(new Object[]{inputBox}, this, changeQuickRedirect, false, "resetInputBoxCursor(com.alipay.android.phone.discovery.envelope.guess.InputBox)", new Class[]{InputBox.class}, Void.TYPE).isSupported || inputBox == null) {
            return;
        }
        String amount = inputBox.getInputText().toString();
        inputBox.getEditText().setSelection(amount.length());
    }

    /**
     * 发送方式切换接口
     *
     * @param sendMode
     * @param userTriggered
     *         仅用于日志
     */
    private void onCouponSendModeChanged(CouponSendMode sendMode, boolean userTriggered) {
        // Retitles the amount box for the mode and converts any typed amount to the new meaning.
        // AVG divides the box value by the count, rounding down to scale 0, then divides by
        // AMOUNT_UNIT; RANDOM multiplies by the count, then divides by AMOUNT_UNIT. Example: value
        // 1000 with count 3 gives 333 before the unit division, and switching back gives 999.
        // userTriggered only affects the log.
        if (PatchProxy.proxy(new Object[]{sendMode, Byte.valueOf(userTriggered ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "onCouponSendModeChanged(com.alipay.android.phone.discovery.envelope.universal.UniversalSendFormFragment$CouponSendMode,boolean)", new Class[]{CouponSendMode.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        RedEnvelopeLogger.info("UniversalSendFormFragment", String.format("onCouponSendModeChanged, is %s", String.valueOf(userTriggered)));
        if (sendMode == CouponSendMode.AVG) {
            countBox.setLeftTitle(getString(ResourceIds.StringRes.coupon_count));

            if (formType == FormType.FORM_TYPE_SINGLE) {
                amountBox.setLeftTitle(getString(ResourceIds.StringRes.money));
            } else {
                amountBox.setLeftTitle(getString(ResourceIds.StringRes.one_coupon_money));
            }
            TextView leftTV = amountBox.getLeftTextView();
            if (leftTV != null) {
                // AVG removes any compound drawable; the RANDOM branch below adds the pin icon at
                // the end side of the same label.
                leftTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            EnvelopeUiUtil.setHighlightText(crowdDescView, getString(ResourceIds.StringRes.change_crowd_to_pin_type_tips_head), getString(ResourceIds.StringRes.change_crowd_to_pin_type_tips_end));

            // A count that does not parse above zero skips the conversion and the fee refresh,
            // leaving the amount text untouched.
            BigDecimal tmpCount = EnvelopeUiUtil.getDecimalValue(countBox.getInputText(), 1);
            //  Fix Div By 0
            if (tmpCount.compareTo(BigDecimal.ZERO) > 0) {
                BigDecimal tmpRange = EnvelopeUiUtil.getDecimalValue(amountBox.getInputText(), 100).divide(tmpCount, 0, BigDecimal.ROUND_DOWN).divide(AmountConstants.AMOUNT_UNIT);
                String tmpAmountInput = String.format("%.02f", tmpRange);
                // An empty amount box is left empty instead of being filled with a formatted zero.
                if (!TextUtils.isEmpty(amountBox.getInputText())) {
                    amountBox.getEditText().setText(tmpAmountInput);
                }
                resetInputBoxCursor(amountBox);
                onCountOrAmountChanged();
            }

        } else if (sendMode == CouponSendMode.RANDOM) {
            amountBox.setLeftTitle(getString(ResourceIds.StringRes.total_money));
            TextView leftTV = amountBox.getLeftTextView();
            if (leftTV != null) {
                // The drawable is bounded to a square of crowd_form_icon_size and placed in the
                // right slot, even though the variable is named left.
                Drawable left = getResources().getDrawable(ResourceIds.DrawableRes.ic_crowd_pin);
                int imgSize = getResources().getDimensionPixelSize(ResourceIds.DimenRes.crowd_form_icon_size);
                left.setBounds(0, 0, imgSize, imgSize);
                leftTV.setCompoundDrawables(null, null, left, null);
            }
            EnvelopeUiUtil.setHighlightText(crowdDescView, getString(ResourceIds.StringRes.change_crowd_type_to_normal_tips_head), getString(ResourceIds.StringRes.change_crowd_type_to_normal_tips_end));

            BigDecimal tmpCount = EnvelopeUiUtil.getDecimalValue(countBox.getInputText(), 1);
            if (tmpCount.compareTo(BigDecimal.ZERO) > 0) {
                BigDecimal tmpRange = EnvelopeUiUtil.getDecimalValue(amountBox.getInputText(), 100).multiply(tmpCount).divide(AmountConstants.AMOUNT_UNIT);
                String tmpAmountInput = String.format("%.02f", tmpRange);
                if (!TextUtils.isEmpty(amountBox.getInputText())) {
                    amountBox.getEditText().setText(tmpAmountInput);
                }
                resetInputBoxCursor(amountBox);
                onCountOrAmountChanged();
            }

        } else {
            RedEnvelopeLogger.error("UniversalSendFormFragment", "unknonw send mode");
        }
    }

    /**
     * 切换发送方式并转换已输入的金额
     */
    void changeCouponSendMode(CouponSendMode sendMode) {
        // Marks the change as user-triggered. couponSendMode, which getTotalAmount and
        // createCrowdReq read, is not assigned on this path.
        onCouponSendModeChanged(sendMode, true);
    }

    /**
     * 留言框获得焦点时，若软键盘已弹出则滚到发送按钮
     */
    void onThanksInputFocus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onThanksInputFocus()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // All three conditions are needed: the keyboard must be open, the scroll wrapper bound,
        // and the message box still focused when this runs.
        if (softKeyboardOpen && scrollWrapper != null && messageInput.isFocused()) {
            scrollToShowCreateCouponBtn(scrollWrapper);
        }
    }

    void onCreateCrowdComplete(GiftCrowdCreateResult result) {
        // A successful result goes to the cashier with its order number. A failure is offered
        // first to HelpPageOpener, then to the real-name check. Code "1060" opens a notice dialog
        // with resultView or a default text; other failures toast resultView, then resultDesc,
        // then a generic busy message. A null result does nothing.
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "onCreateCrowdComplete(com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdCreateResult)", new Class[]{GiftCrowdCreateResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (result != null && result.success) {
            sendHelper.handleResult(result.orderNo, new CashierCallback(result));
        } else if (result != null && !result.success && !HelpPageOpener.handleFailure(getActivity(), result)) {
            if (!realNameController.checkSendRealNameCertify(result, null)) {
                if ("1060".equals(result.resultCode)) {
                    String resultView = result.resultView;
                    String message = TextUtils.isEmpty(resultView) ? getString(ResourceIds.StringRes.commit_duplit) : resultView;
                    new AUNoticeDialog(getActivity(), "", message, getString(ResourceIds.StringRes.ensure), null).show();
                } else if (!TextUtils.isEmpty(result.resultView)) {
                    AUToast.makeToast(getActivity(), 0, result.resultView, 0).show();
                } else if (!TextUtils.isEmpty(result.resultDesc)) {
                    AUToast.makeToast(getActivity(), 0, result.resultDesc, 0).show();
                } else {
                    AUToast.makeToast(getActivity(), 0, getString(ResourceIds.StringRes.system_busy_try_later), 0).show();
                }
            }
        }
    }

    void gotoSentDetail(String crowdNo) {
        if (PatchProxy.proxy(new Object[]{crowdNo}, this, changeQuickRedirect, false, "gotoSentDetail(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The activity is finished only when this fragment is alive and crowdNo is non-empty, but
        // the detail route below is requested in every case.
        if (!isDead() && !TextUtils.isEmpty(crowdNo)) {
            getActivity().finish();
        }
        Bundle params = new Bundle();
        params.putString("target", "groupSendDetail");
        params.putString("schemeMode", "portalInside");
        params.putString("bizType", "CROWD_G_CASH");
        params.putString("crowdNo", crowdNo);
        params.putString("detailFromCreate", "true");
        SchemaRouter.route(params);
    }

    /**
     * 可见子项中最大的right
     */
    private int getLastViewRight(AUHorizontalListView listView) {
        // Mirrors getFirstViewLeft: it returns the largest right edge among laid-out children, or
        // 0 when there are none.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{listView}, this, changeQuickRedirect, false, "getLastViewRight(com.alipay.mobile.antui.basic.AUHorizontalListView)", new Class[]{AUHorizontalListView.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int targetRight = 0;
        for (int i = 0, count = listView.getChildCount(); i < count; i++) {
            int right = listView.getChildAt(i).getRight();
            LoggerFactory.getTraceLogger().debug("UniversalSendFormFragment", "getFirstViewLeft() - rect right: " + right);
            if (i == 0) {
                targetRight = right;
            } else {
                targetRight = Math.max(targetRight, right);
            }
        }
        return targetRight;
    }

    /**
     * Posted to the list so the position is applied after any pending layout; index is an adapter
     * position, counting the common entry as 0.
     */
    private void scrollLV(final int index, final int offset) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(index), Integer.valueOf(offset)}, this, changeQuickRedirect, false, "scrollLV(int,int)", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        templateListView.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                RedEnvelopeLogger.debug("UniversalSendFormFragment", "scrollLV() - index: " + index + ", offset: " + offset);
                templateListView.setSelectionFromOffset(index, offset);
            }
        });
    }

    /**
     * 选中模版在列表中的位置（第0项为通用模版），找不到时返回-1
     */
    private int getSelectedTemplateIndex(List<GiftHbTemplateViewInfo> templates, GiftHbTemplateViewInfo selectedModel) {
        // Returns the adapter position of the selection, which is the list index plus 1 because
        // the common entry comes first. A selection with an empty id gives 0, while a missing
        // list, an empty list or an id not found gives -1. Example: templates [A, B, C] with B
        // selected gives 2.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{templates, selectedModel}, this, changeQuickRedirect, false, "getSelectedTemplateIndex(java.util.List,com.alipay.giftprod.biz.shared.gw.model.GiftHbTemplateViewInfo)", new Class[]{List.class, GiftHbTemplateViewInfo.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int index = -1;
        if (templates != null && !templates.isEmpty()) {
            if (selectedModel != null && !TextUtils.isEmpty(selectedModel.hbTemplateId)) {
                for (int i = 0, size = templates.size(); i < size; i++) {
                    GiftHbTemplateViewInfo t = templates.get(i);
                    if (t != null && TextUtils.equals(t.hbTemplateId, selectedModel.hbTemplateId)) {
                        index = i + 1;
                        break;
                    }
                }
            } else {
                index = 0;
            }
        }
        return index;
    }

    /**
     * Scrolls the list only when the selection is off-screen or clipped, and needs the list to
     * show at least position 1. A target left of the window is placed at itemOffset minus the left
     * padding. A target on the right ends itemOffset short of the right padding: width 1000, item
     * 200, padding 20 and offset 150 give 630.
     */
    private void selectItem(GiftHbTemplateViewInfo selectedModel) {
        if (PatchProxy.proxy(new Object[]{selectedModel}, this, changeQuickRedirect, false, "selectItem(com.alipay.giftprod.biz.shared.gw.model.GiftHbTemplateViewInfo)", new Class[]{GiftHbTemplateViewInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        int selectedIndex = getSelectedTemplateIndex(templateList, selectedModel);
        // A second guard, keyed on the index form of the method, can take over once the index is
        // known; a missing adapter or list ends the method.
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(selectedIndex)}, this, changeQuickRedirect, false, "selectItem(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported || templateAdapter == null || templateListView == null) {
            return;
        }

        int firstVisibleIndex = templateListView.getFirstVisiblePosition();
        int lastVisibleIndex = templateListView.getLastVisiblePosition();

        RedEnvelopeLogger.debug("UniversalSendFormFragment", "selectItemOnMain() index: " + selectedIndex + ", firstVisiblePosition: " + firstVisibleIndex + ", lastVisiblePosition: " + lastVisibleIndex);

        if (lastVisibleIndex > 0) {
            //  当索引在listview可见窗口左面的时候
            if (selectedIndex < firstVisibleIndex) {
                scrollLV(selectedIndex, itemOffset - templateListView.getPaddingLeft());
            } else if (selectedIndex == firstVisibleIndex) {  // 索引相等的时候，坐标再判断一次
                int first = getFirstViewLeft(templateListView);
                // The first visible item is fully shown when its left edge is not negative, so no
                // scroll is needed.
                if (first < 0) {
                    scrollLV(selectedIndex, itemOffset - templateListView.getPaddingLeft());
                }
            } else if (lastVisibleIndex > 0 && selectedIndex > lastVisibleIndex) {  // 当索引在listview可见窗口右面的时候
                int realItemWidth = 0;
                // Prefers the width computed by resizeTemplateShortcut; in the normal layout
                // itemWidth is 0, so the first child's measured width is used. Without either, no
                // scroll happens.
                if (itemWidth != 0) {
                    realItemWidth = itemWidth;
                } else {
                    if (templateListView.getChildAt(0) != null) {
                        realItemWidth = templateListView.getChildAt(0).getMeasuredWidth();
                    }
                }
                if (realItemWidth != 0) {
                    int scrollTarget = templateListView.getMeasuredWidth() - realItemWidth - templateListView.getPaddingRight() - itemOffset;
                    scrollLV(selectedIndex, scrollTarget);
                }
            } else if (lastVisibleIndex > 0 && selectedIndex == lastVisibleIndex) {     // 当索引等的时候，坐标再判断一次
                int realItemWidth = 0;
                if (itemWidth != 0) {
                    realItemWidth = itemWidth;
                } else {
                    if (templateListView.getChildAt(0) != null) {
                        realItemWidth = templateListView.getChildAt(0).getMeasuredWidth();
                    }
                }
                if (realItemWidth != 0) {
                    int last = getLastViewRight(templateListView);
                    // Scrolls only when the last visible child extends past the list's right edge.
                    if (last > templateListView.getRight()) {
                        int scrollTarget = templateListView.getMeasuredWidth() - realItemWidth - templateListView.getPaddingRight() - itemOffset;
                        scrollLV(selectedIndex, scrollTarget);
                    }
                }
            }
        }
    }

    /**
     * Records the used template and logs the click, then branches on the product code. For common
     * envelopes from a chat with both a user id and a type, card handling runs in the background
     * and the app opens a follow-up page and finishes. Without chat info it builds and shows a
     * share dialog. Passcode envelopes go to shareEnvelopeByPasscode.
     */
    void onCashierPaySuccess(GiftCrowdCreateResult result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "onCashierPaySuccess(com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdCreateResult)", new Class[]{GiftCrowdCreateResult.class}, Void.TYPE).isSupported) {
            return;
        }
        String prodCode = getProdCode();
        if (selectedTemplate != null) {
            saveUsedTemplateId(selectedTemplate.hbTemplateId);
        }
        SpmLogger.logClick("", "a76.b2583.c5895.d23701", getSpmParams());
        if ("CROWD_COMMON_CASH".equals(prodCode)) {
            if (!TextUtils.isEmpty(chatUserId) && !TextUtils.isEmpty(chatUserType)) {
                if (result.cards != null) {
                    BackgroundExecutor.execute(new ShowCardsRunnable(this, result));
                    // With at least one card, the first card's receiver fields go into the launch
                    // bundle and the method returns after finishing the activity, skipping the
                    // fallback launch below.
                    if (result.cards.size() > 0) {
                        Bundle params = new Bundle();
                        params.putString("tUserType", chatUserType);
                        params.putString("tUserType", result.cards.get(0).receiverUserType);
                        params.putString("tUserId", result.cards.get(0).toUser);
                        params.putString("tLoginId", result.cards.get(0).toLogonId);
                        AlipayApplication.getInstance().getMicroApplicationContext().startApp("88886666", "20000167", params);
                        getActivity().finish();
                        return;
                    }
                }
                Bundle params = new Bundle();
                params.putString("actionType", "20000217");
                AlipayApplication.getInstance().getMicroApplicationContext().startApp("88886666", "20000001", params);
                getActivity().finish();
            } else {
                // The dialog is built once and reused. Its dismiss listeners are bound to the
                // first result passed here, while the share data and token callback are refreshed
                // on every call.
                if (shareDialog == null) {
                    shareDialog = new CrowdSendShareDialog(getActivity());
                    shareDialog.setOnDismissListener(new DismissFinishListener(this));
                    shareDialog.dismissListener = new CrowdShareCallback(this, result);
                }
                Bundle params = CrowdShareHelper.getSendShareData(getActivity(), result.crowdNo, result.snsShareInfo, false, getProdCode(), getString(ResourceIds.StringRes.passcode_coupon));
                params.putString("thankMessage", getRemark());
                params.putString("gender", getSendType().label);
                params.putString("detailFromCreate", "true");
                shareDialog.setDataSource2(params);
                shareDialog.shareTokenCallback = new ShareTokenCallback(this, result);
                // Showing a dialog on a finishing or detached activity is avoided by this check.
                if (!isDead()) {
                    shareDialog.show();
                }
            }
        } else if ("CROWD_CODE_CASH".equals(prodCode)) {
            shareEnvelopeByPasscode(result);
        }
    }

    /**
     * Builds the share bundle from the crowd number and share info, then hands it to
     * shareByPasscode with a callback. The activity is finished right away unless the
     * shouldOptCreatePasscode config is on; when it is on, finishing is left to other code.
     */
    private void shareEnvelopeByPasscode(GiftCrowdCreateResult result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "shareEnvelopeByPasscode(com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdCreateResult)", new Class[]{GiftCrowdCreateResult.class}, Void.TYPE).isSupported || isDead()) {
            return;
        }
        Bundle params = CrowdShareHelper.getSendShareData(getActivity(), result.crowdNo, result.snsShareInfo, false, getProdCode(), getString(ResourceIds.StringRes.passcode_coupon));
        params.putString("detailFromCreate", "true");
        CrowdShareHelper.shareByPasscode(getActivity(), params, new CodeShareCallback(this, result));
        if (!CouponConfig.getInstance().shouldOptCreatePasscode() && !isDead()) {
            getActivity().finish();
        }
    }

    /**
     * Bridges cashier outcomes back to the form. On success, onCashierPaySuccess runs on the UI
     * thread; on failure, formToken is replaced so the next submission sends a new token; an
     * install failure is ignored. Success checks isDead both before posting and again inside the
     * runnable, because the page can finish in between.
     */
    private final class CashierCallback implements PhoneCashierCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        private GiftCrowdCreateResult crowdResult;

        /**
         * 构造方法
         *
         * @param result
         *         创建结果
         */
        public CashierCallback(GiftCrowdCreateResult result) {
            // A null result is only logged here; onCashierPaySuccess will receive it unchanged.
            this.crowdResult = result;
            if (this.crowdResult == null) {
                RedEnvelopeLogger.error("UniversalSendFormFragment", "cashier back initialized with null pointer");
            }
        }

        @Override
        public void onPaySuccess(PhoneCashierPaymentResult payResult) {
            if (PatchProxy.proxy(new Object[]{payResult}, this, changeQuickRedirect, false, "onPaySuccess(com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult)", new Class[]{PhoneCashierPaymentResult.class}, Void.TYPE).isSupported || isDead()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported || isDead()) {
                        return;
                    }
                    onCashierPaySuccess(crowdResult);
                }
            });
        }

        @Override
        public void onPayFailed(PhoneCashierPaymentResult payResult) {
            if (PatchProxy.proxy(new Object[]{payResult}, this, changeQuickRedirect, false, "onPayFailed(com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult)", new Class[]{PhoneCashierPaymentResult.class}, Void.TYPE).isSupported || isDead()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // A failed payment gets a new token, so a resubmitted form is sent as a new
                    // request rather than a repeat of the old one.
                    formToken = UUID.randomUUID().toString();
                }
            });
        }

        @Override
        public void onInstallFailed() {
        }
    }

    /**
     * 检查页面是否已不可用
     */
    final boolean isDead() {
        // True when the fragment is not attached, has no activity, or its activity is finishing;
        // callbacks check it before touching views or showing UI.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isDead()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return !isAdded() || this.getActivity() == null || this.getActivity().isFinishing();
    }

    /**
     * Refreshes the adapter from templateList on the UI thread (runOnUiThread runs at once when
     * already on it). It then swaps selectedTemplate for the instance in the new list with the
     * same id, so memo and form URL come from fresh data. Next it runs onViewTemplateInfoChanged
     * and installs a new item click listener.
     */
    private void updateList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateList()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isDead()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                RedEnvelopeLogger.debug("UniversalSendFormFragment", "updateList()");
                if (isDead()) {
                    return;
                }
                // The adapter is normally created in createContentView; this branch covers a
                // refresh that finds none.
                if (templateAdapter == null) {
                    templateAdapter = new TemplateAdapter(getActivity());
                    templateAdapter.setData(templateList);
                    templateListView.setAdapter(templateAdapter);
                } else {
                    templateAdapter.setData(templateList);
                    templateAdapter.notifyDataSetChanged();
                }

                if (selectedTemplate != null) {
                    for (GiftHbTemplateViewInfo t : templateList) {
                        if (TextUtils.equals(t.hbTemplateId, selectedTemplate.hbTemplateId)) {
                            selectedTemplate = t;
                            break;
                        }
                    }
                }

                onViewTemplateInfoChanged();

                templateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (PatchProxy.proxy(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, this, changeQuickRedirect, false, "onItemClick(android.widget.AdapterView,android.view.View,int,long)", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        //  UI
                        if (position == 0) {
                            selectedTemplate = new GiftHbTemplateViewInfo();
                            selectedTemplate.templateName = getString(ResourceIds.StringRes.common);
                            selectedTemplate.hbTemplateId = "";
                        } else {
                            if (templateList.size() > 0) {
                                selectedTemplate = templateList.get(position - 1);
                            }
                        }
                        onViewTemplateInfoChanged();

                        HashMap<String, String> spmParams = new HashMap<String, String>();
                        // tagID is the selected template id, which is empty for the common
                        // template.
                        if (selectedTemplate != null) {
                            spmParams.put("tagID", selectedTemplate.hbTemplateId);
                        }

                        SpmLogger.logClick("", "a76.b2583.c5894.d22360", spmParams);

                        //click
                        if (selectedTemplate != null && promotionInfos != null) {
                            SpaceIcon iconInfo = promotionInfos.get(selectedTemplate.hbTemplateId);
                            if (iconInfo != null) {
                                PromotionUtils.feedBackPromoIcon2(iconInfo.spaceInfo.objectId, AdvertisementService.Behavior.CLICK);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds tracking parameters from the formType argument, the passcode config flag as "true" or
     * "false", and subPrevBiz. subPrevBiz stays null until parseSchemaInput has run.
     */
    final HashMap<String, String> getSpmParams() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getSpmParams()", new Class[0], HashMap.class);
        if (proxyResult.isSupported) {
            return (HashMap<String, String>) proxyResult.result;
        }
        HashMap<String, String> spmMap = new HashMap<String, String>();
        if (getArguments() != null) {
            spmMap.put("title", getArguments().getString("formType"));
        }
        spmMap.put("tagID", CouponConfig.getInstance().shouldOptCreatePasscode() + "");
        spmMap.put("subPrevBiz", subPrevBiz);
        return spmMap;
    }

    /**
     * Returns the Gender stored as the tag of the checked radio button; updateDefaultRangeSelector
     * normally checks one during setup.
     */
    final Gender getSendType() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getSendType()", new Class[0], Gender.class);
        if (proxyResult.isSupported) {
            return (Gender) proxyResult.result;
        }
        int rbId = selectEntryGroup.getCheckedRadioButtonId();
        Gender sendType = (Gender) selectEntryGroup.findViewById(rbId).getTag();
        return sendType;
    }

    /**
     * 获取实时输入的红包留言
     *
     * @return 红包内容
     */
    final String getRemark() {
        // Takes the UBB text, trims it, and turns "\n" into spaces and "\r" into U+FEFF. An empty
        // result falls back to the current hint with the blessing prefix removed. Example: the
        // hint prefix + "memo" gives "memo"; when the hint lacks the prefix, the hint is returned
        // whole.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Byte.valueOf((byte) 1)}, this, changeQuickRedirect, false, "getRemark(boolean)", new Class[]{Boolean.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String remark;
        getString(ResourceIds.StringRes.common_send_msg_hint);

        String message = messageInput.getUbbStr();
        if (message != null) {
            message = message.trim();
        }
        remark = message.replaceAll("\n", " ").replaceAll("\r", "\uFEFF");

        if (TextUtils.isEmpty(remark)) {
            //  留言为空时使用提示语（去掉前缀）
            remark = messageInput.getHint().toString();
            if (remark.startsWith(getString(ResourceIds.StringRes.hint_blessing))) {
                remark = remark.substring(getString(ResourceIds.StringRes.hint_blessing).length());
            }
        }
        return remark;
    }

    void alertNoInfo() {
        // Shows a one-button alert through the container activity; the activity must be a
        // UniversalSendContainerActivity for the cast to succeed.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "alertNoInfo()", new Class[0], Void.TYPE).isSupported || isDead()) {
            return;
        }
        CancelClickListener listener = new CancelClickListener(this);
        Activity activity = getActivity();
        ((UniversalSendContainerActivity) activity).alert("", activity.getString(ResourceIds.StringRes.form_fail_get_target_info), activity.getString(ResourceIds.StringRes.ensure), listener, null, null, null);
    }

    // false 表示发送按钮置灰不可用，true表示发送按钮可用点击
    final boolean shouldSendButtonEnable() {
        // Disabled when either box is empty, the computed total is zero, or the count parses to
        // zero. Example: amount "5" with count "0" gives false even though the amount is positive.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "shouldSendButtonEnable()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        BigDecimal total = getTotalAmount();
        return !(TextUtils.isEmpty(amountBox.getInputText().toString())
                || TextUtils.isEmpty(countBox.getInputText().toString())
                || total.compareTo(BigDecimal.ZERO) == 0
                || (EnvelopeUiUtil.getDecimalValue(countBox.getInputText(), 1).compareTo(BigDecimal.ZERO) == 0));
    }

    /**
     * 更新总金额显示
     */
    final void onCountOrAmountChanged() {
        // The fee is getTotalAmount divided by AMOUNT_UNIT and shown with two decimals after the
        // currency sign. A zero total is written as the literal "￥0.00". The text size is
        // re-fitted after every change.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onCountOrAmountChanged()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // update fee
        BigDecimal total = getTotalAmount();
        BigDecimal fee = total.divide(AmountConstants.AMOUNT_UNIT);
        if (fee.compareTo(BigDecimal.ZERO) == 0) {
            feeView.setText("￥0.00");
        } else {
            String amountFee = String.format("￥%.02f", fee);
            feeView.setText(amountFee);
        }
        feeView.setAutoTextSize();
    }

    void sendCrowd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "sendCrowd()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Nothing happens unless all checks pass. The button is then disabled so a second tap
        // cannot start another request, and the request is built here on the UI thread because it
        // reads the views; only the network call runs on the background executor.
        if (checkInputValid()) {
            showProgressDialog("");
            sendButton.setEnabled(false);
            EnvelopeUiUtil.hideSoftInput(getActivity(), amountBox.getEditText());
            GiftCrowdCreateReq req = createCrowdReq();
            BackgroundExecutor.execute(new CrowdCreateRunnable(this, req));
        }
    }

    private boolean checkInputValid() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Byte.valueOf((byte) 1)}, this, changeQuickRedirect, false, "checkInputValid(boolean)", new Class[]{Boolean.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // The checks short-circuit in this order, so a failing count check stops the amount checks
        // and any toasts they would show.
        return checkCountBox() && checkAmountBox(true) && checkAmountCountRelativeValid();
    }

    /**
     * In AVG mode, an amount value below 1 fails. In RANDOM mode, an amount value below a positive
     * count fails; for example a value of 3 with a count of 5 shows the limit toast. A zero count
     * skips the RANDOM check here.
     */
    private boolean checkAmountCountRelativeValid() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Byte.valueOf((byte) 1)}, this, changeQuickRedirect, false, "checkAmountCountRelativeValid(boolean)", new Class[]{Boolean.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        BigDecimal amount = EnvelopeUiUtil.getDecimalValue(amountBox.getInputText(), 100);
        BigDecimal count = EnvelopeUiUtil.getDecimalValue(countBox.getInputText(), 1);
        if (couponSendMode == CouponSendMode.AVG) {
            if (amount.longValue() < 1L) {
                if (!isDead()) {
                    EnvelopeUiUtil.showToast(getActivity(), getString(ResourceIds.StringRes.coupon_money_limit));
                }
                return false;
            }
            return true;
        } else if (couponSendMode == CouponSendMode.RANDOM && amount.compareTo(count) < 0 && count.compareTo(BigDecimal.ZERO) > 0) {
            if (!isDead()) {
                EnvelopeUiUtil.showToast(getActivity(), getString(ResourceIds.StringRes.coupon_money_limit));
            }
            return false;
        }
        return true;
    }

    private void showProgressDialog(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, "showProgressDialog(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only BaseFragmentActivity hosts can show the dialog; other hosts, or a dead page, skip
        // it without error.
        if (!isDead() && getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showProgressDialog(message);
        }
    }

    void dismissProgressDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "dismissProgressDialog()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Uses the same host checks as showProgressDialog.
        if (!isDead() && getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).dismissProgressDialog();
        }
    }

    /**
     * Builds the create request from the form. The count is truncated to an int and the total from
     * getTotalAmount to a long; for example, AVG with value 200 and count 3 sends 600 plus
     * GCashUseAvg. A group id with a chat type takes precedence over a chat user id. Gender goes
     * in only for passcode (the selected label) and single ("specify") forms.
     */
    private GiftCrowdCreateReq createCrowdReq() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "createCrowdReq()", new Class[0], GiftCrowdCreateReq.class);
        if (proxyResult.isSupported) {
            return (GiftCrowdCreateReq) proxyResult.result;
        }
        GiftCrowdCreateReq req = new GiftCrowdCreateReq();
        req.prodCode = getProdCode();
        req.count = EnvelopeUiUtil.getDecimalValue(countBox.getInputText(), 1).intValue();
        req.totalAmount = getTotalAmount().longValue();
        req.remark = getRemark();
        req.extInfo = new HashMap<>();
        if (couponSendMode == CouponSendMode.AVG) {
            req.extInfo.put("GCashUseAvg", "true");
        }
        if (TextUtils.isEmpty(prevBiz)) {
            req.extInfo.put("prevBiz", "other");
        } else {
            req.extInfo.put("prevBiz", prevBiz);
        }
        if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(chatUserType)) {
            req.extInfo.put("groupId", groupId);
            req.extInfo.put("receiverUserType", chatUserType);
        } else if (!TextUtils.isEmpty(chatUserId) && !TextUtils.isEmpty(chatUserType)) {
            req.extInfo.put("receiverUserId", chatUserId);
            req.extInfo.put("receiverUserType", chatUserType);
        }
        if (formType == FormType.FORM_TYPE_PASSCODE) {
            req.extInfo.put("gender", getSendType().label);
            req.extInfo.put("createPasscodeOpt", "" + CouponConfig.getInstance().shouldOptCreatePasscode());
        } else if (formType == FormType.FORM_TYPE_SINGLE) {
            req.extInfo.put("gender", "specify");
        }
        // Passcode forms never carry a template, and the common template is omitted because its id
        // is empty.
        if (selectedTemplate != null && !TextUtils.isEmpty(selectedTemplate.hbTemplateId) && formType != FormType.FORM_TYPE_PASSCODE) {
            req.extInfo.put("hbTemplateId", selectedTemplate.hbTemplateId);
            req.extInfo.put("arTemplate", "" + selectedTemplate.arTemplate);
        }
        req.extInfo.put("FORM_TOKEN", formToken);
        req.extInfo.put("subPrevBiz", subPrevBiz);
        // A detached fragment reads from an empty Intent, so no commonExtraParam is added.
        String businessExtend = (getActivity() != null ? getActivity().getIntent() : new Intent()).getStringExtra("businessExtend");
        if (!TextUtils.isEmpty(businessExtend)) {
            req.extInfo.put("commonExtraParam", businessExtend);
        }
        return req;
    }

    /**
     * An empty URL clears the current image. In the normal layout the image is sized to the screen
     * width, with height at 0.2666… of that width: 1080 gives 288. The download goes through
     * ImageDisplayer with no target view. The shortcut layout loads nothing here.
     */
    private void updateBottomImageView(String formUrl) {
        if (PatchProxy.proxy(new Object[]{formUrl}, this, changeQuickRedirect, false, "updateBottomImageView(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        MultimediaImageService imageService = AlipayServices.getExtServiceByInterface(MultimediaImageService.class);
        if (bottomImageView != null) {
            if (StringUtils.isEmpty(formUrl)) {
                bottomImageView.setImageDrawable(null);
            }

            // 快捷列表布局不加载底图
            if (!useShortcutLayout) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomImageView.getLayoutParams();
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                lp.height = (int) (screenWidth * 0.2666666805744171);
                bottomImageView.setLayoutParams(lp);
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .width(screenWidth)
                        .height(lp.height).showImageOnLoading(null)
                        .displayer(new ImageDisplayer(this))
                        .build();
                imageService.loadImage(formUrl, null, options, new NoopImageDownloadCallback(this), "88886666");
            }
        }
    }

    /**
     * 单聊时查询并显示接收者
     */
    private void tryShowReceiverInfo() {
        // Starts the contact query only for single forms with chat user type "1" and a non-empty
        // chat user id.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "tryShowReceiverInfo()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        boolean shouldShowReceiverInfo = FormType.FORM_TYPE_SINGLE == formType && TextUtils.equals(chatUserType, "1") && !TextUtils.isEmpty(chatUserId);
        if (shouldShowReceiverInfo) {
            BackgroundExecutor.execute(new QueryContactRunnable(this));
        }
    }

    /**
     * Fits 4.75 items across the screen width minus the list's left padding. The height is 1.4
     * times the width and the scroll offset three quarters of it. Example: 1080 with padding 30
     * gives width 221, height 309 and offset 165.
     */
    private void resizeTemplateShortcut(NewTemplateCombinationView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "resizeTemplateShortcut(com.alipay.android.phone.discovery.envelope.widget.NewTemplateCombinationView)", new Class[]{NewTemplateCombinationView.class}, Void.TYPE).isSupported) {
            return;
        }
        // 一屏显示4.75个模版
        itemWidth = (int) ((getResources().getDisplayMetrics().widthPixels - templateListView.getPaddingLeft()) / 4.75);
        itemHeight = (int) (itemWidth * 1.4);
        itemOffset = itemWidth * 3 / 4;
        view.resize(itemHeight);
    }

    private void adjustFormByFormMode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "adjustFormByFormMode()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Single forms hide the count, range and description, and force the count to "1", so AVG's
        // amount times count equals the typed amount.
        if (formType == FormType.FORM_TYPE_SINGLE) {
            countBox.setVisibility(View.GONE);
            selectEntryGroup.setVisibility(View.GONE);
            crowdDescView.setVisibility(View.GONE);
            countBox.setInputText("1");
        } else if (formType == FormType.FORM_TYPE_COMBINE) {
            selectEntryGroup.setVisibility(View.GONE);
            amountBox.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
            amountBox.getEditText().setOnEditorActionListener(new PrimaryEditorActionListener(this));
        } else if (formType == FormType.FORM_TYPE_PASSCODE) {
            amountBox.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
            amountBox.getEditText().setOnEditorActionListener(new SecondaryEditorActionListener(this));
            templateTable.setVisibility(View.GONE);
        } else {
            RedEnvelopeLogger.error("UniversalSendFormFragment", "adjustFormByFormMode unknown form type");
        }
    }

    /**
     * 从参数里获取输入
     *
     * @param params
     */
    private void parseSchemaInput(Bundle params) {
        // Applies the launch bundle: selectedTemplate comes from the template id and name, and a
        // non-empty amount, count or remark is prefilled. Because a count parameter is written
        // after adjustFormByFormMode, it can replace the "1" set for single forms. subPrevBiz
        // defaults to "OTHER" when the key is absent. Group chats with type "2" or "3" load the
        // member count in the background.
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, "parseSchemaInput(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        RedEnvelopeLogger.debug("UniversalSendFormFragment", "parseSchemaInput()");
        selectedTemplate = createDefaultViewTemplate(params);
        onViewTemplateInfoChanged();
        String amount = params.getString("amount");
        String count = params.getString("count");
        String remark = params.getString("remark");
        subPrevBiz = params.getString("subPrevBiz", "OTHER");
        if (!TextUtils.isEmpty(amount) && amountBox != null) {
            amountBox.setInputText(amount);
        }
        if (!TextUtils.isEmpty(count) && countBox != null) {
            countBox.setInputText(count);
        }
        if (!TextUtils.isEmpty(remark) && messageInput != null) {
            messageInput.setText(remark);
        }
        if (!TextUtils.isEmpty(groupId) && (TextUtils.equals("2", chatUserType) || TextUtils.equals("3", chatUserType))) {
            BackgroundExecutor.execute(new GroupMemberCountLoader(this));
        }
        // Refreshes the fee so prefilled values show at once.
        onCountOrAmountChanged();
    }

    /**
     * Both the template id and the name must be non-empty to use the passed template; otherwise,
     * including for a null bundle, the common template with an empty id is returned.
     */
    private GiftHbTemplateViewInfo createDefaultViewTemplate(Bundle params) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, "createDefaultViewTemplate(android.os.Bundle)", new Class[]{Bundle.class}, GiftHbTemplateViewInfo.class);
        if (proxyResult.isSupported) {
            return (GiftHbTemplateViewInfo) proxyResult.result;
        }
        GiftHbTemplateViewInfo template = new GiftHbTemplateViewInfo();
        if (params != null) {
            String templateId = params.getString(EnvelopeConstants.KEY_TEMPLATE_ID);
            String templateName = params.getString(EnvelopeConstants.KEY_TEMPLATE_NAME);
            if (!TextUtils.isEmpty(templateId) && !TextUtils.isEmpty(templateName)) {
                template.templateName = templateName;
                template.hbTemplateId = templateId;
            } else {
                template.templateName = getString(ResourceIds.StringRes.common);
                template.hbTemplateId = "";
            }
        } else {
            template.templateName = getString(ResourceIds.StringRes.common);
            template.hbTemplateId = "";
        }
        return template;
    }

    private void initPayChannel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initPayChannel()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Requires the host to be a BaseFragmentActivity for the cast.
        realNameController = new RealNameController((BaseFragmentActivity) getActivity());
        sendHelper = new AccountTransferPayer(getActivity());
    }

    private void bindListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "bindListeners()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Tapping the background hides the keyboard; the view is excluded from accessibility so
        // screen readers skip this tap target.
        universalBackground.setOnClickListener(new HideKeyboardClickListener(this));
        universalBackground.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        sendButton.setOnClickListener(new ActionClickListener(this));
        amountBox.getEditText().addTextChangedListener(new ContentTextWatcher(this));
        countBox.getEditText().addTextChangedListener(new TargetTextWatcher(this));
        crowdDescView.setOnClickListener(new SplitModeToggleListener(this));
        templateTable.setOnClickListener(new SendClickListener(this));
    }

    /**
     * 根据配置选中默认发送范围
     */
    private void updateDefaultRangeSelector(RadioGroup group) {
        // Checks "all" first, so a parse failure leaves that choice, then reads the JSON config
        // under prevBiz, falling back to "default". "friend" checks the friend button and any
        // other value checks all. Example: {"default":"friend","chat":"all"} gives all for prevBiz
        // "chat" and friend for "x". A missing config service returns before anything is checked.
        if (PatchProxy.proxy(new Object[]{group}, this, changeQuickRedirect, false, "updateDefaultRangeSelector(android.widget.RadioGroup)", new Class[]{RadioGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        ConfigService configService = AlipayServices.getExtServiceByInterface(ConfigService.class);
        if (configService == null) {
            return;
        }
        String config = configService.getConfig("RE_UNIVERSAL_DEFAULT_RANGE");
        group.check(ResourceIds.IdRes.select_all);
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            JSONObject configJson = new JSONObject(config);
            String range;
            try {
                range = configJson.getString(prevBiz);
            } catch (JSONException e) {
                range = configJson.getString("default");
            }
            switch (range) {
                case "friend":
                    group.check(ResourceIds.IdRes.select_friend);
                    break;
                case "all":
                case "f":
                case "m":
                    group.check(ResourceIds.IdRes.select_all);
                    break;
                default:
                    group.check(ResourceIds.IdRes.select_all);
                    break;
            }
        } catch (JSONException e) {
            RedEnvelopeLogger.error("UniversalSendFormFragment", e);
        }
    }

    @Override
    public final void onRangeTemplateBound(GiftCrowdNewTemplateViewInfo info) {
        // The superclass handles the template first; then, while the page is alive, the duration
        // hint shows info.crowdDuration converted by toMinutes.
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, "onRangeTemplateQueryChanged(com.alipay.giftprod.biz.front.models.GiftCrowdNewTemplateViewInfo)", new Class[]{GiftCrowdNewTemplateViewInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onRangeTemplateBound(info);
        if (!isDead()) {
            int duration = EnvelopeUiUtil.toMinutes(info.crowdDuration);
            durationHintView.setText(String.format(getString(ResourceIds.StringRes.fetch_time_tips), Integer.valueOf(duration)));
        }
    }

    @Override
    public final void onHbTemplateSelected(GiftHbTemplateViewInfo template, List<GiftHbTemplateViewInfo> templates) {
        // Copies the new templates into the existing templateList; while that list is still null
        // the given list is not kept. A selection with the same id as the given template is
        // swapped for it. The list is refreshed, and promotion info is queried asynchronously and
        // applied on the UI thread.
        if (PatchProxy.proxy(new Object[]{template, templates}, this, changeQuickRedirect, false, "updateTemplateListData(com.alipay.giftprod.biz.shared.gw.model.GiftHbTemplateViewInfo,java.util.List)", new Class[]{GiftHbTemplateViewInfo.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (templateList != null) {
            templateList.clear();
            templateList.addAll(templates);
        }
        if (selectedTemplate != null && template != null && TextUtils.equals(template.hbTemplateId, selectedTemplate.hbTemplateId)) {
            selectedTemplate = template;
        }
        updateList();
        PromotionUtils.getTemplatePromotionInfos2(new PromotionUtils.QueryTemplatePromoListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(final Map<String, SpaceIcon> infos) {
                if (PatchProxy.proxy(new Object[]{infos}, this, changeQuickRedirect, false, "queryCompletion(java.util.Map)", new Class[]{Map.class}, Void.TYPE).isSupported || isDead()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported || isDead()) {
                            return;
                        }
                        // Both the fragment and the adapter hold the same map; the refresh shows
                        // corner icons for promoted ids.
                        promotionInfos = infos;
                        templateAdapter.setPromotionInfos(promotionInfos);
                        templateAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    public final String getProdCode() {
        // Passcode forms use CROWD_CODE_CASH and every other form uses CROWD_COMMON_CASH, which
        // also drives the branch in onCashierPaySuccess.
        return formType == FormType.FORM_TYPE_PASSCODE ? "CROWD_CODE_CASH" : "CROWD_COMMON_CASH";
    }

    public final String getCurrentThemeTeplateId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getCurrentThemeTeplateId()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Returns null when nothing is selected or the id is "0"; the common template's empty id
        // is returned as an empty string.
        return selectedTemplate != null && !StringUtils.equals(selectedTemplate.hbTemplateId, "0") ? selectedTemplate.hbTemplateId : null;
    }

    public final void showDefaultDataForTemplateList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "showDefaultDataForTemplateList()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Replaces templateList with the cached list, which later becomes the list
        // onHbTemplateSelected copies into.
        templateList = readCachedTemplateList();
        updateList();
    }

    /**
     * Starts from the amount box value and the count, using 0 for any unbound box. AVG multiplies
     * them, RANDOM keeps the amount as it is, and any other mode, or an exception, yields zero.
     * Example: value 150 with count 4 gives 600 in AVG and 150 in RANDOM.
     */
    public final BigDecimal getTotalAmount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getTotalAmount()", new Class[0], BigDecimal.class);
        if (proxyResult.isSupported) {
            return (BigDecimal) proxyResult.result;
        }
        BigDecimal total;
        if (amountBox != null) {
            total = EnvelopeUiUtil.getDecimalValue(amountBox.getInputText(), 100);
        } else {
            total = new BigDecimal(0);
        }
        BigDecimal count = countBox != null ? EnvelopeUiUtil.getDecimalValue(countBox.getInputText(), 1) : new BigDecimal(0);
        try {
            if (couponSendMode == CouponSendMode.AVG) {
                total = total.multiply(count);
            } else if (couponSendMode != CouponSendMode.RANDOM) {
                total = BigDecimal.ZERO;
            }
        } catch (Exception e) {
            total = BigDecimal.ZERO;
        }
        return total;
    }

    public final void onViewTemplateInfoChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onViewTemplateInfoChanged()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Calls from background callbacks are posted to mainHandler, because the work below
        // touches views.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            onViewTemplateInfoChangedOnMain();
        } else {
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    onViewTemplateInfoChangedOnMain();
                }
            });
        }
    }

    /**
     * Inserts the selection into the list if it is missing; otherwise it only refreshes the
     * adapter, since insertion refreshes too. It then registers a layout listener so the next list
     * layout scrolls to the selection, except on passcode forms. Finally it sets the hint from the
     * template memo and loads the bottom image from the template's form URL.
     */
    public final void onViewTemplateInfoChangedOnMain() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onViewTemplateInfoChangedOnMain()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        RedEnvelopeLogger.debug("UniversalSendFormFragment", "onViewTemplateInfoChangedOnMain()");

        boolean updated = updateSelectedTemplate(selectedTemplate);

        if (!updated) {
            templateAdapter.notifyDataSetChanged();
        }
        // 布局完成后滚动到选中的模版
        if (formType != FormType.FORM_TYPE_PASSCODE) {
            templateListView.addOnLayoutChangeListener(this);
        }
        messageInput.setHint(getString(ResourceIds.StringRes.hint_blessing) + (selectedTemplate != null && !TextUtils.isEmpty(selectedTemplate.memo) ? selectedTemplate.memo : getString(ResourceIds.StringRes.common_send_msg_hint)));
        String templateUrl;
        if (selectedTemplate == null) {
            templateUrl = null;
        } else {
            templateUrl = selectedTemplate.templateFormUrl;
        }
        updateBottomImageView(templateUrl);
    }

    /**
     * 更新当前选中模版，不在templateList中的模版加到列表首位
     *
     * @param newSelectedTemplate
     * @return 新添加了模版
     */
    private boolean updateSelectedTemplate(GiftHbTemplateViewInfo newSelectedTemplate) {
        // A null list gives false. The common template or a template already present also gives
        // false. Otherwise the previous inserted template is removed by id and the new one is put
        // at index 0. Example: [A, B] selecting X gives [X, A, B]; selecting Y next gives [Y, A,
        // B]. True means the adapter was already refreshed.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{newSelectedTemplate}, this, changeQuickRedirect, false, "updateSelectedTemplate(com.alipay.giftprod.biz.shared.gw.model.GiftHbTemplateViewInfo)", new Class[]{GiftHbTemplateViewInfo.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (templateList == null) {
            return false;
        }

        // 添加新模版
        if (!isTemplateInList(newSelectedTemplate, templateList)) {
            // 先删除已经存在的新模版
            if (addedTemplate != null) {
                GiftHbTemplateViewInfo templateToBeRemoved = null;
                for (GiftHbTemplateViewInfo t : templateList) {
                    if (TextUtils.equals(addedTemplate.hbTemplateId, t.hbTemplateId)) {
                        templateToBeRemoved = t;
                        break;
                    }
                }
                if (templateToBeRemoved != null) {
                    templateList.remove(templateToBeRemoved);
                }
            }
            // 再用新模版
            addedTemplate = newSelectedTemplate;

            templateList.add(0, addedTemplate);
            templateAdapter.setData(templateList);
            templateAdapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * 判断模版是否在列表里面
     *
     * @param targetTemplate
     *         目标模版
     * @param templateList
     *         模版列表
     *
     * @return 是否在列表中
     */
    private boolean isTemplateInList(GiftHbTemplateViewInfo targetTemplate, List<GiftHbTemplateViewInfo> templateList) {
        // A null template or an empty id counts as present, so the common template is never
        // inserted; a null or empty list counts as not containing anything else.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{targetTemplate, templateList}, this, changeQuickRedirect, false, "isTemplateInList(com.alipay.giftprod.biz.shared.gw.model.GiftHbTemplateViewInfo,java.util.List)", new Class[]{GiftHbTemplateViewInfo.class, List.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        //  没模版
        if (targetTemplate == null || TextUtils.isEmpty(targetTemplate.hbTemplateId)) {
            return true;
        }

        if (templateList == null || templateList.isEmpty()) {
            return false;
        }

        for (GiftHbTemplateViewInfo t : templateList) {
            if (TextUtils.equals(targetTemplate.hbTemplateId, t.hbTemplateId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onActivityCreated(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);

        // Runs after the superclass setup and uses newFlagBadge, which createContentView creates.
        checkAndShowRedPoint();
    }

    /**
     * check新小红点
     */
    private void checkAndShowRedPoint() {
        // Resets the badge to the NEW style with a count of 0, then asks for template cell
        // promotion info through AdSpaceInfoCallback.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkAndShowRedPoint()", new Class[0], Void.TYPE).isSupported || isDead()) {
            return;
        }
        newFlagBadge.setStyleAndMsgCount(BadgeStyle.NEW, 0);
        AdSpaceInfoCallback singleSpaceInfoCallBack = new AdSpaceInfoCallback(this);
        PromotionUtils.getTemplateCellPromotionInfos(singleSpaceInfoCallBack);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "onActivityResult(int,int,android.content.Intent)", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        RedEnvelopeLogger.debug("UniversalSendFormFragment", "onActivityResult() resultCode: " + resultCode + ", requestCode: " + requestCode);
        // Only results for this fragment's current request code, with RESULT_OK and a "template"
        // extra, replace the selection; onViewTemplateInfoChanged then inserts it into the list if
        // it is missing.
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.hasExtra("template")) {
                    selectedTemplate = (GiftHbTemplateViewInfo) data.getSerializableExtra("template");
                    onViewTemplateInfoChanged();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty("a76.b2583")) {
            SpmTracker.onPageCreate(this, "a76.b2583");
        }

        // Each fragment instance starts with its own token, and the request code is redrawn here
        // in the range 0 to 999.
        formToken = UUID.randomUUID().toString();
        requestCode = new Random().nextInt(1000);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDestroyView()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (rootView != null) {
            // Removed before the superclass tears down the view, so onGlobalLayout cannot run
            // against a destroyed rootView.
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        super.onDestroyView();
        if (shareDialog != null) {
            // The dismiss listener is cleared first so this teardown dismissal does not trigger
            // the listener's finish handling.
            shareDialog.setOnDismissListener(null);
            shareDialog.dismiss();
        }
    }

    @Override
    public void onGlobalLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onGlobalLayout()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The gap is the root height minus the visible frame height. Above 200px counts as
        // keyboard open and below 200px as closed; exactly 200 changes nothing. Example: root 2000
        // with a visible height of 1200 gives 800, which marks the keyboard open and scrolls if
        // the message box has focus. Only transitions act.
        Rect r = new Rect();

        rootView.getWindowVisibleDisplayFrame(r);
        int heightDiff = rootView.getRootView().getHeight() - (r.bottom - r.top);
        if (!softKeyboardOpen && heightDiff > 200) { // if more than 200, means keyboard is opened
            softKeyboardOpen = true;
            RedEnvelopeLogger.info("UniversalSendFormFragment", "notifyOnSoftKeyboardOpened");
            if (scrollWrapper != null && messageInput.isFocused()) {
                scrollToShowCreateCouponBtn(scrollWrapper);
            }
        } else if (softKeyboardOpen && heightDiff < 200) { // if less than 200, means keyboard is closed
            softKeyboardOpen = false;
            RedEnvelopeLogger.info("UniversalSendFormFragment", "notifyOnSoftKeyboardClosed");
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (PatchProxy.proxy(new Object[]{v, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom), Integer.valueOf(oldLeft), Integer.valueOf(oldTop), Integer.valueOf(oldRight), Integer.valueOf(oldBottom)}, this, changeQuickRedirect, false, "onLayoutChange(android.view.View,int,int,int,int,int,int,int,int)", new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        RedEnvelopeLogger.debug("UniversalSendFormFragment", "onLayoutChange()");

        // The listener is one-shot: it removes itself before scrolling, so each registration in
        // onViewTemplateInfoChangedOnMain leads to one selectItem call.
        templateListView.removeOnLayoutChangeListener(this);
        selectItem(selectedTemplate);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onPause()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        if (!TextUtils.isEmpty("a76.b2583")) {
            // Pause tracking sends the same parameters as getSpmParams, including the current
            // subPrevBiz.
            SpmTracker.onPagePause(this, "a76.b2583", "LuckyMoney", getSpmParams());
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onResume()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        if (!TextUtils.isEmpty("a76.b2583")) {
            SpmTracker.onPageResume(this, "a76.b2583");
        }

        // Looks up the cashier service on each resume and preloads it ahead of a later payment.
        PhoneCashierServcie phoneCashierServcie = (PhoneCashierServcie) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(PhoneCashierServcie.class.getName());
        phoneCashierServcie.preload();
    }
}
