/*
 * Shows one credit card's bill summary: a card header, the RMB bill, an optional USD bill behind a
 * currency tab, repayment and deduction rows, an installment entry and bill-query actions. The
 * host calls refreshView with a card, config, DisplayOptions and activity. That call hides every
 * section, uses the card's query switches and bill data to pick which sections to show, and binds
 * them through bindBillInfo, bindBillQueryButton and renderDeductItems. It then restyles the
 * visible cells so they read as one group. cardInfo, configInfo and activityResponsable stay in
 * fields that click listeners read later, so each handler acts on the card from the latest
 * refresh. Results leave through BillInfoCallback, BottomInstallmentListener, behaviour logs,
 * ConfigStore entries and H5 page jumps.
 */
package com.alipay.ccrapp.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.ccrapp.ResourceIds;
import com.alipay.ccrapp.action.BillQueryActions;
import com.alipay.ccrapp.action.CardAddedEvent;
import com.alipay.ccrapp.rpc.SetupBillQueryRunnable;
import com.alipay.ccrapp.util.BankCardUtils;
import com.alipay.ccrapp.util.ConfigStore;
import com.alipay.ccrapp.util.DialogHelper;
import com.alipay.ccrapp.util.UserBehaviorLogger;
import com.alipay.ccrapp.enums.CCROldUserBehavorEnum;
import com.alipay.ccrapp.enums.QueryType;
import com.alipay.ccrapp.widget.BankCardHeaderView;
import com.alipay.ccrprod.biz.rpc.vo.BaseRespVO;
import com.alipay.ccrprod.biz.shared.vo.BankInfo;
import com.alipay.ccrprod.biz.shared.vo.BillChannel;
import com.alipay.ccrprod.biz.shared.vo.BillInfo;
import com.alipay.ccrprod.biz.shared.vo.ConfigInfo;
import com.alipay.ccrprod.biz.shared.vo.CreditCardInfo;
import com.alipay.ccrprod.biz.shared.vo.ForeignBillInfo;
import com.alipay.ccrprod.biz.shared.vo.UserCardInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.badge.bubble.AUBubbleView;
import com.alipay.mobile.antui.iconfont.AUIconDrawable;
import com.alipay.mobile.antui.iconfont.model.IconPaintBuilder;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.util.JumpUtil;
import com.alipay.mobile.beehive.util.ListUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.misc.ExtViewUtil;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APSwitchTab;
import com.alipay.mobile.commonui.widget.APSwitchTab.TabSwitchListener;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APTwoTextView;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.BadgeView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The view inflates its own children in both constructors, so every field looked up in initViews
 * is non-null before the first refreshView.
 */
public class BillInfoView extends LinearLayout {
    /**
     * Shown only after the CREDIT_DETAIL_RIGHT ad callback finds the current bank's mark in the
     * ad's instId list; its text is the ad content.
     */
    AUBubbleView instalRepayBubble;
    /**
     * When set, and the bank's instalEntryLayout is BOTTOM, the host shows the installment entry
     * and the in-view button stays hidden. In every other installment case the host's entry is
     * told to hide.
     */
    private BottomInstallmentListener bottomInstallmentListener;
    private APAdvertisementView adBannerView;
    private TextView installmentAdText;
    /**
     * Created lazily the first time the foreign-tab red point must show. It is non-null only while
     * attached to currencyTab, and removeInstalBadge detaches it and resets it to null.
     */
    private BadgeView badgeView;
    private BankCardHeaderView bankCardHeader;
    private View billInfoDistrict;
    private View billInfoHeader;
    private View noOpenOrErrorDistrict;
    private TextView noOpenOrErrorTv;
    private ViewGroup repayInfoBox;
    private ViewGroup deductBox;
    private APTableView billQueryCell;
    private ViewGroup billPaidAmountBox;
    private TextView billPaidAmountLabel;
    private TextView billPaidAmountValue;
    private TextView instalRepayBtn;
    /**
     * Tab index 0 shows rmbBillLayout and index 1 shows foreignBillLayout; initViews selects tab
     * 0.
     */
    APSwitchTab currencyTab;
    ViewGroup rmbBillLayout;
    /**
     * Null until the user first switches to tab 1, when the foreign ViewStub is inflated and the
     * result is stored here.
     */
    ViewGroup foreignBillLayout;
    /**
     * Holds "positive_bill", "null_bill" or "unauthorized". refreshView sets the last two;
     * bindBillInfo sets the first only for an RMB item with a non-empty amount. Nothing resets it
     * between refreshes, and getBillStatus maps null or empty to "unknown".
     */
    private String billStatus;
    /**
     * Built on the first multi-item query menu and reused for later menus. It indexes the label
     * array captured at that first build, which holds the same two labels each time because the
     * labels are loaded once in initViews.
     */
    private DialogInterface.OnClickListener dialogItemListener;
    /**
     * Replaced on each refreshView. Listeners read this field when clicked, not when bound, so a
     * click after a refresh acts on the newer card.
     */
    CreditCardInfo cardInfo;
    private ConfigInfo configInfo;
    /**
     * Loaded once in initViews. The query menu shows these texts, and performBillQuery compares
     * the chosen text against them to pick the email or SMS path.
     */
    String emailQueryLabel;
    String smsQueryLabel;
    /**
     * Fixed order: bill district, query cell, no-bill district, repay box. updateCellBackgrounds
     * styles the visible ones by their position in this list, so reordering changes which cell
     * gets the top, middle or bottom look.
     */
    private List<View> billViews;
    /**
     * refreshView overwrites this from DisplayOptions on every call. Together with a non-null
     * orderInfo, it decides whether deduction rows render.
     */
    private boolean showRepayNotice;
    BillInfoCallback callback;
    /**
     * Set only when refreshView receives an activity that implements ActivityResponsable, and
     * never cleared. The alert, toast and RPC paths all check it for null and do nothing without
     * it.
     */
    ActivityResponsable activityResponsable;
    /**
     * Bound to the looper of the thread that built the view. The ad callback posts its bubble
     * update through it, so the view is changed on that thread rather than on the callback's.
     */
    private Handler handler = new Handler();

    /**
     * onCancelDeduct fires from the cancel-appointment action in a deduction row. onTabSelected
     * receives the currency tab index, 0 or 1, before this view swaps layouts.
     */
    public interface BillInfoCallback {
        void onCancelDeduct();

        void onTabSelected(int i);
    }

    /**
     * Both constructors defer all child lookup to initViews, so a view built from XML and one
     * built in code end up in the same state.
     */
    public BillInfoView(Context context) {
        super(context);
        initViews();
    }

    public BillInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Per-refresh switches read by refreshView and bindBillInfo. showCardHeader defaults to true;
     * the boolean fields not initialised here default to false.
     */
    public static final class DisplayOptions {
        public boolean showRepayNotice;
        public boolean allowInstallment;
        public boolean allowBillQuery;
        public boolean allowForeign;
        public boolean showCardHeader = true;
    }

    /**
     * Lets a host render the installment entry at the bottom of its own screen.
     * showBottomInstallment receives the card being bound.
     */
    public interface BottomInstallmentListener {
        void hideBottomInstallment();

        void showBottomInstallment(CreditCardInfo creditCardInfo);
    }

    /**
     * Uses only the first foreign bill, and only when its currencyType is exactly "usd", compared
     * case-sensitively. For example, a list [eur, usd] yields null because the first entry is eur.
     * A null card, bill or list, or an empty list, also yields null.
     */
    private static ForeignBillInfo getForeignBillInfo(CreditCardInfo cardInfo) {
        if (cardInfo == null || cardInfo.billInfo == null) {
            return null;
        }
        List<ForeignBillInfo> foreignBills = cardInfo.billInfo.foreignBillInfo;
        if (foreignBills == null || foreignBills.size() <= 0) {
            return null;
        }
        ForeignBillInfo foreignBillInfo = foreignBills.get(0);
        if (!TextUtils.equals(foreignBillInfo.currencyType, "usd")) {
            return null;
        }
        return foreignBillInfo;
    }

    /**
     * Removes every occurrence of marker and sets the matching drawable as the left compound
     * drawable, replacing any left drawable set before. Text without the marker is returned
     * unchanged and the target is not touched.
     */
    private String replaceMarkerWithIcon(String text, TextView target, int drawableRes, String marker) {
        if (!text.contains(marker)) {
            return text;
        }
        String nextText = text.replace(marker, "");
        target.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(drawableRes), null, null, null);
        return nextText;
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this view and
     * findViewById searches them directly.
     */
    private void initViews() {
        this.showRepayNotice = false;
        this.emailQueryLabel = getContext().getString(ResourceIds.StringIds.email_query);
        this.smsQueryLabel = getContext().getString(ResourceIds.StringIds.sms_query);
        LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutIds.ccr_billinfo_view, this, true);
        this.bankCardHeader = (BankCardHeaderView) findViewById(ResourceIds.ViewIds.bank_card_info);
        this.currencyTab = (APSwitchTab) findViewById(ResourceIds.ViewIds.currency_tab);
        this.currencyTab.setCurrentSelTab(0);
        this.rmbBillLayout = (ViewGroup) findViewById(ResourceIds.ViewIds.rmb_bill_info_layout);
        this.billInfoDistrict = findViewById(ResourceIds.ViewIds.bill_info_district);
        this.billInfoHeader = findViewById(ResourceIds.ViewIds.bill_info_header);
        this.noOpenOrErrorDistrict = findViewById(ResourceIds.ViewIds.bill_info_no_open_or_error_district);
        this.noOpenOrErrorTv = (TextView) findViewById(ResourceIds.ViewIds.bill_info_no_open_or_error_tv);
        this.billQueryCell = (APTableView) findViewById(ResourceIds.ViewIds.bill_info_query_cell);
        this.repayInfoBox = (ViewGroup) findViewById(ResourceIds.ViewIds.repay_info_box);
        this.deductBox = (ViewGroup) findViewById(ResourceIds.ViewIds.deduct_box);
        this.billPaidAmountBox = (ViewGroup) findViewById(ResourceIds.ViewIds.bill_paid_amount);
        this.billPaidAmountLabel = (TextView) findViewById(ResourceIds.ViewIds.bill_paid_amount_label);
        this.billPaidAmountValue = (TextView) findViewById(ResourceIds.ViewIds.bill_paid_amount_value);
        this.instalRepayBtn = (TextView) findViewById(ResourceIds.ViewIds.instal_repay_btn);
        this.installmentAdText = (TextView) findViewById(ResourceIds.ViewIds.installment_ad_text);
        this.instalRepayBubble = (AUBubbleView) findViewById(ResourceIds.ViewIds.instal_repay_bubble);
        // Only these four cells take part in the background styling pass; the deduct box, the tab
        // and the header are styled elsewhere.
        this.billViews = new ArrayList<>();
        this.billViews.add(this.billInfoDistrict);
        this.billViews.add(this.billQueryCell);
        this.billViews.add(this.noOpenOrErrorDistrict);
        this.billViews.add(this.repayInfoBox);
        this.adBannerView = (APAdvertisementView) findViewById(ResourceIds.ViewIds.adbannerview);
        // Points the header banner at the CREDIT_DETAIL_HEADER ad slot once, at construction.
        this.adBannerView.updateSpaceCode("CREDIT_DETAIL_HEADER");
    }

    /**
     * Variant of the no-bill message used when no query entry may show. It adds 15dp of vertical
     * padding around the text and hides errorCell. The other no-bill branch clears the padding
     * instead, because a query button then sits beside the text.
     */
    private void showNoBillError(View errorCell) {
        int TWO_TEXT_VIEW_PADDING_V = DensityUtil.dip2px(getContext(), 15.0f);
        this.noOpenOrErrorTv.setPadding(0, TWO_TEXT_VIEW_PADDING_V, 0, TWO_TEXT_VIEW_PADDING_V);
        this.noOpenOrErrorTv.setText(ResourceIds.StringIds.ccr_bill_no_bill_no_retry);
        errorCell.setVisibility(View.GONE);
    }

    /**
     * Common input to bindBillInfo. refreshView fills it from BillInfo for RMB and from
     * ForeignBillInfo for the foreign tab. Only the RMB item sets unpaidAmount.
     */
    private final class BillItem {
        public String currencyType;
        public String billFromDesc;
        public String amount;
        public String paidAmount;
        public String minPayment;
        public String dueDate;
        public String unpaidAmount;

        private BillItem() {
        }
    }

    /**
     * Fills the label views found inside target, which may be the RMB or the foreign layout
     * because both use the same ids. The repay and installment views are fields of the whole view,
     * so only an RMB item touches them. The amount, minimum payment and due date rows each show
     * only when their value is non-empty.
     */
    final void bindBillInfo(View target, BillItem billItem, DisplayOptions options) {
        // The header is hidden by refreshView and shown again whenever any bill item is bound.
        this.billInfoHeader.setVisibility(View.VISIBLE);
        TextView billFromLabelTxtView = (TextView) target.findViewById(ResourceIds.ViewIds.bill_from_label);
        TextView billFromTxtView = (TextView) target.findViewById(ResourceIds.ViewIds.bill_from_value);
        TextView billAmountTxtView = (TextView) target.findViewById(ResourceIds.ViewIds.bill_amount);
        APTwoTextView billMinPayView = (APTwoTextView) target.findViewById(ResourceIds.ViewIds.bill_min_payment);
        APTwoTextView billDueDateView = (APTwoTextView) target.findViewById(ResourceIds.ViewIds.due_date);
        billFromLabelTxtView.setTextSize(14.6f);
        setTwoTextViewSize(billMinPayView);
        setTwoTextViewSize(billDueDateView);
        billFromLabelTxtView.setVisibility(View.VISIBLE);
        billFromTxtView.setText(billItem.billFromDesc);
        billFromTxtView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(billItem.amount)) {
            billAmountTxtView.setVisibility(View.VISIBLE);
            billAmountTxtView.setText(BankCardUtils.formatThousands(billItem.amount));
            // Only an RMB amount marks the status positive; binding the foreign tab never changes
            // it.
            if (TextUtils.equals("rmb", billItem.currencyType)) {
                this.billStatus = "positive_bill";
            }
        } else {
            billAmountTxtView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(billItem.minPayment)) {
            billMinPayView.setVisibility(View.VISIBLE);
            billMinPayView.setRightText(BankCardUtils.formatThousands(billItem.minPayment));
        } else {
            billMinPayView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(billItem.dueDate)) {
            billDueDateView.setVisibility(View.VISIBLE);
            billDueDateView.setRightText(billItem.dueDate);
        } else {
            billDueDateView.setVisibility(View.GONE);
        }
        // Everything below concerns the shared repay box and the installment entry. A foreign item
        // stops here, so switching tabs leaves the RMB repay state intact.
        boolean isRmb = TextUtils.equals("rmb", billItem.currencyType);
        if (isRmb) {
            boolean showRepayRmbLayout = false;
            // An unpaid amount takes precedence over a paid one. With unpaidAmount "100" and
            // paidAmount "50", the box shows the unpaid label and the formatted "100".
            if (!TextUtils.isEmpty(billItem.unpaidAmount)) {
                this.repayInfoBox.setVisibility(View.VISIBLE);
                showRepayRmbLayout = true;
                this.billPaidAmountBox.setVisibility(View.VISIBLE);
                this.billPaidAmountLabel.setText(getResources().getString(ResourceIds.StringIds.ccr_card_bill_unpaid_txt));
                this.billPaidAmountValue.setText(BankCardUtils.formatThousands(billItem.unpaidAmount));
                // The installment ad text is made visible only here, for banks whose queryMode
                // equals DAILY ignoring case.
                if (this.cardInfo != null && this.cardInfo.bankInfo != null && "DAILY".equalsIgnoreCase(this.cardInfo.bankInfo.queryMode)) {
                    this.installmentAdText.setVisibility(View.VISIBLE);
                }
            } else if (!TextUtils.isEmpty(billItem.paidAmount)) {
                this.repayInfoBox.setVisibility(View.VISIBLE);
                showRepayRmbLayout = true;
                this.billPaidAmountBox.setVisibility(View.VISIBLE);
                this.billPaidAmountLabel.setText(getResources().getString(ResourceIds.StringIds.ccr_card_bill_paided_txt));
                this.billPaidAmountValue.setText(BankCardUtils.formatThousands(billItem.paidAmount));
            } else {
                // With neither amount, the paid box hides, and repayInfoBox stays as refreshView
                // left it until renderDeductItems may show it.
                this.billPaidAmountBox.setVisibility(View.GONE);
            }
            // The installment button and the bottom listener are touched only when a paid or
            // unpaid row is showing; otherwise they keep their earlier state.
            if (showRepayRmbLayout) {
                if (options.allowInstallment) {
                    BankInfo bankInfo = this.cardInfo.bankInfo;
                    BillInfo billInfo = this.cardInfo.billInfo;
                    // Installment is offered when the bank supports it, the bill allows it, and
                    // the order carries no installment flow id yet (hasInstallment is false).
                    boolean allowInstal = (bankInfo.supportInstal && billInfo != null && billInfo.canInstal) && !hasInstallment();
                    if (allowInstal) {
                        // A one-element array lets the click listener and the ad callback share a
                        // mutable flag. A click logs whatever the ad callback has stored by then,
                        // which stays false if the ad has not answered.
                        final boolean[] isAdvertised = {false};
                        // With the BOTTOM layout and a listener, the host owns the entry. The
                        // early return also skips the ad lookup, so no bubble or exposure log is
                        // produced on this path.
                        if (bankInfo != null && "BOTTOM".equals(bankInfo.instalEntryLayout) && this.bottomInstallmentListener != null) {
                            this.instalRepayBtn.setVisibility(View.GONE);
                            this.bottomInstallmentListener.showBottomInstallment(this.cardInfo);
                            return;
                        }
                        // The in-view button is used, so the host's bottom entry is hidden to
                        // avoid two entries at once.
                        if (this.bottomInstallmentListener != null) {
                            this.bottomInstallmentListener.hideBottomInstallment();
                        }
                        this.instalRepayBtn.setVisibility(View.VISIBLE);
                        this.instalRepayBtn.setText(getResources().getString(ResourceIds.StringIds.instal_repay));
                        this.instalRepayBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                Bundle params = new Bundle();
                                BankInfo bankInfo2 = BillInfoView.this.cardInfo.bankInfo;
                                // A bank whose bankMark is BOC opens the "bocModal" H5 page; every
                                // other bank opens "index". Both URLs are built from the current
                                // card at click time.
                                params.putString("url", "BOC".equals(bankInfo2.bankMark) ? BankCardUtils.buildH5Url("bocModal", BillInfoView.this.cardInfo) : BankCardUtils.buildH5Url("index", BillInfoView.this.cardInfo));
                                JumpUtil.startApp(params, "66666715");
                                boolean advertised = isAdvertised[0];
                                String bankName = bankInfo2.bankName;
                                Behavor behavor = new Behavor();
                                behavor.setBehaviourPro("bankcard");
                                behavor.setSeedID("a91.b2730.c6217.d10600");
                                behavor.addExtParam("is_advert", advertised ? "Y" : "N");
                                behavor.addExtParam("bank_name", bankName);
                                LoggerFactory.getBehavorLogger().click(behavor);
                            }
                        });
                        // Looks up the advertisement service through the framework and asks for
                        // the CREDIT_DETAIL_RIGHT slot, whose content becomes the bubble text.
                        AdvertisementService adservice = (AdvertisementService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(AdvertisementService.class.getName());
                        adservice.getSpaceInfoByCode("CREDIT_DETAIL_RIGHT", null, new AdvertisementService.IAdGetSingleSpaceInfoCallBack() {
                            @Override
                            public final void onSuccess(SpaceInfo spaceInfo) {
                                // Only the first space object is considered, and it must carry
                                // content. Missing data at any level falls through to the
                                // non-advertised exposure log below.
                                if (spaceInfo != null && spaceInfo.spaceObjectList != null && spaceInfo.spaceObjectList.size() > 0) {
                                    SpaceObjectInfo spaceObjectInfo = spaceInfo.spaceObjectList.get(0);
                                    if (spaceObjectInfo != null && !TextUtils.isEmpty(spaceObjectInfo.content)) {
                                        Map<String, String> bizExtInfo = spaceObjectInfo.bizExtInfo;
                                        // instId holds a comma-separated list of bank marks. With
                                        // "A,B" and a bankMark of "B", the second entry matches,
                                        // the flag becomes true and the bubble shows. A card
                                        // without a match falls through after the loop.
                                        if (bizExtInfo != null && bizExtInfo.size() > 0 && bizExtInfo.containsKey("instId") && !TextUtils.isEmpty(bizExtInfo.get("instId"))) {
                                            String[] instIds = bizExtInfo.get("instId").split(",");
                                            int length = instIds.length;
                                            int i = 0;
                                            while (i < length) {
                                                String instId = instIds[i];
                                                if (BillInfoView.this.cardInfo == null || BillInfoView.this.cardInfo.bankInfo == null || !TextUtils.equals(instId, BillInfoView.this.cardInfo.bankInfo.bankMark)) {
                                                    i++;
                                                } else {
                                                    isAdvertised[0] = true;
                                                    BillInfoView.this.logInstalExposure(true, bankInfo);
                                                    // Views are updated through handler rather than
                                                    // inside the ad callback.
                                                    BillInfoView.this.handler.post(new Runnable() {
                                                        @Override
                                                        public final void run() {
                                                            BillInfoView.this.instalRepayBubble.setText(spaceObjectInfo.content);
                                                            BillInfoView.this.instalRepayBubble.setVisibility(View.VISIBLE);
                                                        }
                                                    });
                                                    // The SHOW feedback is sent only when the object has
                                                    // an id; the advertised exposure has already been
                                                    // logged either way.
                                                    if (TextUtils.isEmpty(spaceObjectInfo.objectId)) {
                                                        return;
                                                    }
                                                    adservice.userFeedback("CREDIT_DETAIL_RIGHT", spaceObjectInfo.objectId, AdvertisementService.Behavior.SHOW);
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                                // Reached when nothing matched or the data was incomplete. Each ad
                                // path logs exactly one exposure: true on a match, false here or
                                // in onFail.
                                BillInfoView.this.logInstalExposure(false, bankInfo);
                            }

                            @Override
                            public final void onFail() {
                                BillInfoView.this.logInstalExposure(false, bankInfo);
                            }
                        });
                        // Skips the hide below, which applies only when installment is not
                        // allowed.
                        return;
                    }
                }
                // Covers options.allowInstallment false and allowInstal false: both the host's
                // bottom entry and the in-view button hide.
                if (this.bottomInstallmentListener != null) {
                    this.bottomInstallmentListener.hideBottomInstallment();
                }
                this.instalRepayBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Has two modes. While the card's query switch is off, the cell always shows and a click
     * offers to enable bill query through an RPC. Once the switch is on, the cell shows only if
     * the bank supports institution query or at least one of the email and SMS items is shown;
     * showMenuItems then decides whether a click goes to that menu.
     */
    private void bindBillQueryButton(View billQueryCell, boolean showMenuItems) {
        boolean allow = false;
        if (!this.cardInfo.userCardInfo.billQuerySwitchOn) {
            billQueryCell.setVisibility(View.VISIBLE);
            billQueryCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    Runnable runnable = null;
                    // The enabling prompt appears only while the switch is still off at click time
                    // and an ActivityResponsable is present.
                    if (BillInfoView.this.cardInfo.userCardInfo.billQuerySwitchOn) {
                        if (runnable != null) {
                            runnable.run();
                        }
                    } else if (BillInfoView.this.activityResponsable != null) {
                        BillInfoView.this.activityResponsable.alert("", BillInfoView.this.getContext().getString(ResourceIds.StringIds.open_bill_query_setting_tip), BillInfoView.this.getContext().getString(ResourceIds.StringIds.open_start), new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int i) {
                                String cardId = BillInfoView.this.cardInfo.userCardInfo.cardId;
                                if (BillInfoView.this.activityResponsable != null) {
                                    RpcRunConfig config = new RpcRunConfig();
                                    config.loadingMode = LoadingMode.CANCELABLE_LOADING;
                                    // Runs SetupBillQueryRunnable with a cancelable loading
                                    // indicator, passing the card id and true as its arguments.
                                    RpcRunner.run(config, new SetupBillQueryRunnable(), new RpcSubscriber(BillInfoView.this.activityResponsable) {
                                        @Override
                                        protected final void onSuccess(Object result) {
                                            BaseRespVO respVO = (BaseRespVO) result;
                                            if (respVO != null && !TextUtils.isEmpty(respVO.resultView) && BillInfoView.this.activityResponsable != null) {
                                                BillInfoView.this.activityResponsable.toast(respVO.resultView, 0);
                                            }
                                            // Flips the switch locally so later clicks see bill
                                            // query as enabled, then posts CardAddedEvent with the
                                            // card's id.
                                            BillInfoView.this.cardInfo.userCardInfo.billQuerySwitchOn = true;
                                            CardAddedEvent.post(BankCardUtils.getCardId(BillInfoView.this.cardInfo));
                                        }
                                    }, cardId, true);
                                }
                            }
                        }, BillInfoView.this.getContext().getString(ResourceIds.StringIds.ccr_cancel), null);
                    }
                }
            });
            return;
        }
        // In this mode the cell needs institution query support or at least one shown email or SMS
        // item; otherwise it hides.
        int billQueryShowCount = getBillQueryShowCount();
        if (supportsInstBillQuery() || billQueryShowCount > 0) {
            allow = true;
        }
        if (allow) {
            billQueryCell.setVisibility(View.VISIBLE);
            billQueryCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Choices are re-read at click time. With showMenuItems true or no institution
                    // query, a count of 2 opens a chooser, 1 runs that single channel, and 0 falls
                    // back to the bank query when supported. With showMenuItems false and
                    // institution query supported, the bank query runs directly.
                    boolean instBillQuery = BillInfoView.this.supportsInstBillQuery();
                    if (showMenuItems || !instBillQuery) {
                        int billQueryShowCount2 = BillInfoView.this.getBillQueryShowCount();
                        if (billQueryShowCount2 > 1) {
                            // The order is email then SMS, and the dialog's which index points
                            // into this array.
                            final String[] billMenuItems = {BillInfoView.this.emailQueryLabel, BillInfoView.this.smsQueryLabel};
                            if (BillInfoView.this.dialogItemListener == null) {
                                BillInfoView.this.dialogItemListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        // Runs the query before dismissing and then logs a click
                                        // event for whichever label was chosen.
                                        BillInfoView.this.performBillQuery(billMenuItems[which]);
                                        dialog.dismiss();
                                        if (!TextUtils.isEmpty(billMenuItems[which])) {
                                            if (billMenuItems[which].equals(BillInfoView.this.emailQueryLabel)) {
                                                CCROldUserBehavorEnum behavior = CCROldUserBehavorEnum.GO_EMAIL_BILL_QUERY_CLICK;
                                                BillInfoView.this.getContext();
                                                UserBehaviorLogger.logBehavior(behavior, null, null, null);
                                            } else if (billMenuItems[which].equals(BillInfoView.this.smsQueryLabel)) {
                                                CCROldUserBehavorEnum behavior2 = CCROldUserBehavorEnum.GO_SMS_BILL_QUERY_CLICK;
                                                BillInfoView.this.getContext();
                                                UserBehaviorLogger.logBehavior(behavior2, null, null, null);
                                            }
                                        }
                                    }
                                };
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(BillInfoView.this.getContext());
                            builder.setTitle("");
                            builder.setItems(billMenuItems, BillInfoView.this.dialogItemListener);
                            AlertDialog dialog = builder.create();
                            // Touching outside cancels the chooser without running any query.
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                        } else if (billQueryShowCount2 == 1) {
                            // When the count is 1, email is tried first, then SMS.
                            if (BillInfoView.this.isEmailQueryShown()) {
                                BillInfoView.this.performBillQuery(BillInfoView.this.emailQueryLabel);
                            } else if (BillInfoView.this.isSmsQueryShown()) {
                                BillInfoView.this.performBillQuery(BillInfoView.this.smsQueryLabel);
                            }
                        } else if (instBillQuery) {
                            BillQueryActions.queryBankBill(BillInfoView.this.cardInfo);
                        }
                    } else {
                        BillQueryActions.queryBankBill(BillInfoView.this.cardInfo);
                    }
                }
            });
        } else {
            billQueryCell.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on the label text. Any exception inside is written to the trace logger rather
     * than thrown, so a failed SMS launch leaves the UI unchanged.
     */
    private void performBillQuery(String billQueryItem) {
        try {
            if (billQueryItem.equals(this.emailQueryLabel)) {
                BillQueryActions.queryEmailBill(this.cardInfo);
            } else if (billQueryItem.equals(this.smsQueryLabel)) {
                CreditCardInfo cardInfo = this.cardInfo;
                Context context = getContext();
                // activity is null when the view's context is not an Activity; it is passed on to
                // DialogHelper as it is.
                Activity activity = context instanceof Activity ? (Activity) context : null;
                if (cardInfo != null) {
                    // A phone type of zero sends the device-not-supported message instead of
                    // trying SMS.
                    if (((TelephonyManager) context.getSystemService("phone")).getPhoneType() != 0) {
                        String msg = null;
                        BillChannel billChannel = null;
                        UserCardInfo userCardInfo = null;
                        if (cardInfo != null) {
                            if (cardInfo.bankInfo != null) {
                                billChannel = cardInfo.bankInfo.billChannel;
                            }
                            userCardInfo = cardInfo.userCardInfo;
                        }
                        // A message body is built only when the bank's channel has smsSwitch 1 and
                        // a template exists; otherwise the SMS opens with a null body.
                        if (billChannel != null && 1 == billChannel.smsSwitch) {
                            String smsTemplate = billChannel.smsTemplate;
                            String tail = userCardInfo != null ? userCardInfo.tail : null;
                            Calendar calendar = Calendar.getInstance();
                            // Calendar months are zero-based, so 1 is added; String.format then
                            // pads to two digits, turning month index 2 into "03".
                            int currentYear = calendar.get(1);
                            int currentMonth = calendar.get(2) + 1;
                            if (smsTemplate != null) {
                                if (tail != null) {
                                    // The card-tail marker is replaced only when the tail is
                                    // known; otherwise it stays in the text.
                                    smsTemplate = smsTemplate.replace("卡号后四位", tail);
                                }
                                // String.replace swaps every occurrence of each marker, so a
                                // template using the year marker twice gets the year twice.
                                msg = smsTemplate.replace("年", String.valueOf(currentYear)).replace("月", String.format("%02d", Integer.valueOf(currentMonth)));
                            }
                        }
                        String msg2 = msg;
                        int POS_MOBILE = 1;
                        int POS_TEL_COM = 3;
                        int POS_UNICON = 2;
                        int POS_UNKNOWN = 4;
                        int pos = POS_UNKNOWN;
                        String operator = ((TelephonyManager) context.getSystemService("phone")).getNetworkOperator();
                        String providerCode = null;
                        // The network operator string starts with the three-digit country code, so
                        // characters 3 and 4 are the first two network-code digits. A string
                        // shorter than five characters leaves the carrier unknown. For example,
                        // "12307" gives "07", which maps to position 1.
                        if (operator != null && operator.length() >= 5) {
                            providerCode = operator.substring(3, 5);
                        }
                        if (providerCode != null && (providerCode.equalsIgnoreCase("00") || providerCode.equalsIgnoreCase("02") || providerCode.equalsIgnoreCase("07"))) {
                            pos = 1;
                        } else if (providerCode != null && (providerCode.equalsIgnoreCase("01") || providerCode.equalsIgnoreCase("06") || providerCode.equalsIgnoreCase("09"))) {
                            pos = 2;
                        } else if (providerCode != null && (providerCode.equalsIgnoreCase("03") || providerCode.equalsIgnoreCase("05") || providerCode.equalsIgnoreCase("11"))) {
                            pos = 3;
                        }
                        String sendTo = null;
                        // The destination number is chosen by position from the bank's channel.
                        // The unknown position, or a missing channel, leaves it null.
                        BillChannel billChannel2 = cardInfo.bankInfo != null ? cardInfo.bankInfo.billChannel : null;
                        if (billChannel2 != null) {
                            if (pos == POS_MOBILE) {
                                sendTo = billChannel2.smsMobile;
                            } else if (pos == 2) {
                                sendTo = billChannel2.smsUnicon;
                            } else if (pos == 3) {
                                sendTo = billChannel2.smsTelecom;
                            }
                        }
                        // An unknown carrier gets the unsupported dialog. A non-blank number opens
                        // an smsto: compose screen with the body. A known carrier without a number
                        // gets a toast naming that carrier group.
                        if (pos == POS_UNKNOWN) {
                            DialogHelper.showMessage(activity, context.getResources().getString(ResourceIds.StringIds.ccr_unsupport_sms_query_bill));
                        } else if (sendTo != null && !TextUtils.isEmpty(sendTo.trim())) {
                            Uri uri = Uri.parse("smsto:" + sendTo);
                            Intent it = new Intent("android.intent.action.VIEW", uri);
                            it.setFlags(268435456);
                            it.putExtra("sms_body", msg2);
                            context.startActivity(it);
                        } else if (pos == POS_MOBILE) {
                            Toast.makeText(context, "" + context.getText(ResourceIds.StringIds.ccr_mobile_no_support_send_msg), Toast.LENGTH_SHORT).show();
                        } else if (pos == POS_TEL_COM) {
                            Toast.makeText(context, "" + context.getText(ResourceIds.StringIds.ccr_tel_com_no_support_send_msg), Toast.LENGTH_SHORT).show();
                        } else if (pos == POS_UNICON) {
                            Toast.makeText(context, "" + context.getText(ResourceIds.StringIds.ccr_unicon_no_support_send_msg), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        DialogHelper.showMessage(activity, context.getResources().getString(ResourceIds.StringIds.ccr_device_not_support_bill_query));
                    }
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("ccr", e);
        }
    }

    /**
     * Puts one of three states into warningElement. A warning text shows in the warning colour,
     * with a tip icon that opens an alert when tipText exists. With no warning and
     * showActionButton true, a cancel-appointment action calls callback.onCancelDeduct. Otherwise
     * the element is cleared and hidden.
     */
    private void bindDeductWarning(String deductWarn, final String tipText, TextView warningElement, boolean showActionButton) {
        if (!TextUtils.isEmpty(deductWarn)) {
            warningElement.setTextColor(getResources().getColor(ResourceIds.ColorIds.text_warn));
            warningElement.setText(deductWarn);
            if (!TextUtils.isEmpty(tipText)) {
                // The icon is 13dp and goes on the right side.
                IconPaintBuilder tipIconPaintBuilder = new IconPaintBuilder(getResources().getColor(ResourceIds.ColorIds.icon_grey), DensityUtil.dip2px(getContext(), 13.0f), R.string.iconfont_system_tips);
                warningElement.setCompoundDrawablesWithIntrinsicBounds(null, null, new AUIconDrawable(getContext(), tipIconPaintBuilder), null);
                warningElement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        if (BillInfoView.this.activityResponsable != null) {
                            BillInfoView.this.activityResponsable.alert("", tipText, BillInfoView.this.getContext().getString(ResourceIds.StringIds.ccr_sure), null, "", null);
                        }
                    }
                });
            }
            warningElement.setVisibility(View.VISIBLE);
        } else if (showActionButton) {
            warningElement.setTextColor(getResources().getColor(ResourceIds.ColorIds.alipay_blue_black));
            warningElement.setText(getResources().getString(ResourceIds.StringIds.cancel_appoint_deduct));
            warningElement.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (BillInfoView.this.callback != null) {
                        BillInfoView.this.callback.onCancelDeduct();
                    }
                }
            });
            warningElement.setVisibility(View.VISIBLE);
        } else {
            warningElement.setText("");
            warningElement.setVisibility(View.GONE);
        }
    }

    // Key under which a click on the foreign-currency tab is remembered for this card and bill.
    static String getForeignTabClickKey(CreditCardInfo cardInfo) {
        // A missing card id or due date falls back to a fixed placeholder. A card id "123" with an
        // empty due date gives "ccr-123-[due-date]-click". Because the due date is part of the
        // key, a new bill gets a fresh key and can show the red point again.
        String cardId = "";
        if (cardInfo != null && cardInfo.userCardInfo != null) {
            cardId = cardInfo.userCardInfo.cardId;
        }
        if (TextUtils.isEmpty(cardId)) {
            cardId = "[card-id]";
        }
        String dueDate = "";
        if (cardInfo != null && cardInfo.billInfo != null) {
            dueDate = cardInfo.billInfo.dueDate;
        }
        return "ccr-" + cardId + "-" + (TextUtils.isEmpty(dueDate) ? "[due-date]" : dueDate) + "-click";
    }

    /**
     * Uses the same seed id and parameters as the installment button click, but records an
     * "exposure" event. The ad callback calls it once per lookup.
     */
    private void logInstalExposure(boolean advertised, BankInfo bankInfo) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("bankcard");
        behavor.setSeedID("a91.b2730.c6217.d10600");
        behavor.addExtParam("is_advert", advertised ? "Y" : "N");
        behavor.addExtParam("bank_name", bankInfo != null ? bankInfo.bankName : null);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    /**
     * Both sides are set to the same 14.6 size as the bill-from label; a null view is ignored.
     */
    private static void setTwoTextViewSize(APTwoTextView textView) {
        if (textView != null) {
            textView.setLeftTextSize(14.6f);
            textView.setRightTextSize(14.6f);
        }
    }

    public String getBillStatus() {
        return TextUtils.isEmpty(this.billStatus) ? "unknown" : this.billStatus;
    }

    /**
     * Counts only the bill district and the no-bill district as the bill; a visible query cell
     * alone returns false.
     */
    public boolean isBillVisible() {
        return (this.billInfoDistrict != null && this.billInfoDistrict.getVisibility() == 0) || (this.noOpenOrErrorDistrict != null && this.noOpenOrErrorDistrict.getVisibility() == 0);
    }

    /**
     * Main entry point. It must run before any click handler can act, because the handlers and
     * helpers read cardInfo, configInfo and bankInfo without null checks in several places.
     */
    public void refreshView(CreditCardInfo cardInfo, ConfigInfo configInfo, DisplayOptions options, Activity activity) {
        if (activity instanceof ActivityResponsable) {
            this.activityResponsable = (ActivityResponsable) activity;
        }
        this.showRepayNotice = options.showRepayNotice;
        this.cardInfo = cardInfo;
        this.configInfo = configInfo;
        // A null card hides the whole view and binds nothing. The fields are still replaced, so
        // later listener calls see the null card.
        if (cardInfo == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            this.bankCardHeader.setShowRightView(true);
            // Unlike the other listeners, this one opens the card passed to this refresh, not the
            // field.
            this.bankCardHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    SpmTracker.click(this, "a91.b2730.c16614.d29529", "bankcard");
                    BillQueryActions.openCardDetail(cardInfo);
                }
            });
            if (options.showCardHeader) {
                this.bankCardHeader.setVisibility(View.VISIBLE);
                BankCardUtils.bindCardHeader(getContext(), this.bankCardHeader, cardInfo, true);
            } else {
                this.bankCardHeader.setVisibility(View.GONE);
            }
            // Every section is reset to gone so that each refresh starts from a blank state and
            // only the branches below re-show what applies.
            this.billInfoDistrict.setVisibility(View.GONE);
            this.billInfoHeader.setVisibility(View.GONE);
            this.noOpenOrErrorDistrict.setVisibility(View.GONE);
            this.currencyTab.setVisibility(View.GONE);
            this.repayInfoBox.setVisibility(View.GONE);
            this.billPaidAmountBox.setVisibility(View.GONE);
            this.deductBox.setVisibility(View.GONE);
            this.billQueryCell.setVisibility(View.GONE);
            bindForeignHint(false, false);
            // Requires the switch to be on and the query type matching the bank's mode to be
            // opened: bank query when institution query is supported, email query otherwise. For
            // example, a bank without institution query and no email query opened lands in the
            // unauthorized branch.
            if (cardInfo.userCardInfo.billQuerySwitchOn && (!supportsInstBillQuery() || BankCardUtils.hasOpenedQuery(QueryType.QUERY_TYPE_BANK, cardInfo.userCardInfo))
                    && (supportsInstBillQuery() || BankCardUtils.hasOpenedQuery(QueryType.QUERY_TYPE_EMAIL, cardInfo.userCardInfo))) {
                // Authorized but no bill yet: the no-bill district shows. A query button in menu
                // mode appears only when queries are allowed and at least one email or SMS item is
                // shown.
                if (cardInfo.billInfo == null) {
                    this.billStatus = "null_bill";
                    this.noOpenOrErrorDistrict.setVisibility(View.VISIBLE);
                    // Looked up on the whole view, because this button sits in the no-bill
                    // district rather than in billQueryCell.
                    View billQueryView = findViewById(ResourceIds.ViewIds.bill_query_tv);
                    if (options.allowBillQuery) {
                        if (getBillQueryShowCount() > 0) {
                            this.noOpenOrErrorTv.setPadding(0, 0, 0, 0);
                            this.noOpenOrErrorTv.setText(ResourceIds.StringIds.ccr_bill_no_bill);
                            billQueryView.setVisibility(View.VISIBLE);
                            bindBillQueryButton(billQueryView, true);
                        } else {
                            showNoBillError(billQueryView);
                        }
                    } else {
                        showNoBillError(billQueryView);
                    }
                } else {
                    ForeignBillInfo foreignBillInfo = getForeignBillInfo(cardInfo);
                    // hasForeignBill is true only for a USD first entry; see getForeignBillInfo.
                    boolean hasForeignBill = foreignBillInfo != null;
                    boolean allowBillQuery = options.allowBillQuery;
                    boolean allowForeign = options.allowForeign;
                    if (hasForeignBill && allowForeign) {
                        this.currencyTab.setVisibility(View.VISIBLE);
                        ForeignBillInfo redPointBill = getForeignBillInfo(cardInfo);
                        boolean showBadge;
                        // The red point shows when the foreign bill asks for it and the click key
                        // for this card and due date has not been stored as "true".
                        if (redPointBill != null && redPointBill.needRedPoint) {
                            showBadge = !TextUtils.equals(ConfigStore.getValue(getForeignTabClickKey(cardInfo)), "true");
                        } else {
                            showBadge = false;
                        }
                        if (showBadge) {
                            // The badge is created once and kept on later refreshes while it is
                            // still wanted; otherwise it is removed.
                            if (this.badgeView == null) {
                                this.badgeView = new BadgeView(getContext());
                                this.badgeView.setStyleAndMsgCount(BadgeStyle.POINT, 1);
                                this.badgeView.setPadding(DensityUtil.dip2px(getContext(), 5.0f), 0, 0, 0);
                                this.currencyTab.addTextRightView(this.badgeView, 1);
                            }
                        } else {
                            removeInstalBadge();
                        }
                        // Replaced on each refresh. It captures this refresh's showBadge,
                        // foreignBillInfo and options, so a tab click binds the foreign data from
                        // the latest refresh.
                        this.currencyTab.setTabSwitchListener(new TabSwitchListener() {
                            @Override
                            public final void onTabClick(int i, View view) {
                                BillInfoView.this.currencyTab.selectTabAndAdjustLine(i);
                                if (BillInfoView.this.callback != null) {
                                    BillInfoView.this.callback.onTabSelected(i);
                                }
                                // The first click after the badge appears removes it and stores
                                // the key, so later refreshes of the same card and due date keep
                                // it hidden.
                                if (showBadge) {
                                    CreditCardInfo currentCard = BillInfoView.this.cardInfo;
                                    BillInfoView.this.removeInstalBadge();
                                    ConfigStore.putValue(getForeignTabClickKey(currentCard), "true");
                                }
                                if (i == 0) {
                                    if (BillInfoView.this.foreignBillLayout != null) {
                                        BillInfoView.this.foreignBillLayout.setVisibility(View.GONE);
                                    }
                                    BillInfoView.this.rmbBillLayout.setVisibility(View.VISIBLE);
                                } else if (i == 1) {
                                    // The soft keyboard is hidden before the foreign layout is
                                    // shown.
                                    ExtViewUtil.hideSoftInput(BillInfoView.this);
                                    if (BillInfoView.this.foreignBillLayout == null) {
                                        // The stub inflates only on the first switch to tab 1; the
                                        // foreign item is bound on every switch so it follows the
                                        // current card and bill.
                                        BillInfoView.this.foreignBillLayout = (ViewGroup) ((ViewStub) BillInfoView.this.findViewById(ResourceIds.ViewIds.foreign_view_stub)).inflate();
                                    }
                                    ViewGroup foreignLayout = BillInfoView.this.foreignBillLayout;
                                    // The foreign item borrows billFromDesc and dueDate from the
                                    // RMB bill and takes its paid amount from backMoney.
                                    // unpaidAmount stays unset, and bindBillInfo skips the repay
                                    // section for a non-RMB item anyway.
                                    BillInfo currentBill = BillInfoView.this.cardInfo.billInfo;
                                    BillItem foreignItem = new BillItem();
                                    foreignItem.currencyType = foreignBillInfo.currencyType;
                                    foreignItem.amount = foreignBillInfo.cash;
                                    foreignItem.paidAmount = foreignBillInfo.backMoney;
                                    foreignItem.minPayment = foreignBillInfo.minBackExpendit;
                                    foreignItem.billFromDesc = currentBill.billFromDesc;
                                    foreignItem.dueDate = currentBill.dueDate;
                                    BillInfoView.this.bindBillInfo(foreignLayout, foreignItem, options);
                                    BillInfoView.this.foreignBillLayout.setVisibility(View.VISIBLE);
                                    BillInfoView.this.rmbBillLayout.setVisibility(View.GONE);
                                }
                            }
                        });
                    } else {
                        // Without a foreign bill, or when foreign is not allowed, the tab hides
                        // and the RMB layout shows alone.
                        this.currencyTab.setVisibility(View.GONE);
                        if (this.foreignBillLayout != null) {
                            this.foreignBillLayout.setVisibility(View.GONE);
                        }
                        this.rmbBillLayout.setVisibility(View.VISIBLE);
                    }
                    this.billInfoDistrict.setVisibility(View.VISIBLE);
                    if (allowBillQuery) {
                        // A click queries only when the card has an id and the bank supports some
                        // query. Email is used when email query is opened and bank query is not;
                        // every other case uses the bank query.
                        this.billInfoDistrict.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                CreditCardInfo currentCard = BillInfoView.this.cardInfo;
                                if (currentCard != null && currentCard.userCardInfo != null && currentCard.userCardInfo.cardId != null
                                        && BankCardUtils.supportsQuery(QueryType.QUERY_TYPE_ALL, currentCard.bankInfo)) {
                                    if (BankCardUtils.hasOpenedQuery(QueryType.QUERY_TYPE_EMAIL, currentCard.userCardInfo)
                                            && !BankCardUtils.hasOpenedQuery(QueryType.QUERY_TYPE_BANK, currentCard.userCardInfo)) {
                                        BillQueryActions.queryEmailBill(currentCard);
                                    } else {
                                        BillQueryActions.queryBankBill(currentCard);
                                    }
                                }
                            }
                        });
                    }
                    // The RMB item is bound on every bill refresh, whichever tab is selected. Its
                    // bankUnpaid value feeds the unpaid row.
                    BillInfo billInfo = cardInfo.billInfo;
                    BillItem rmbItem = new BillItem();
                    rmbItem.currencyType = "rmb";
                    rmbItem.billFromDesc = billInfo.billFromDesc;
                    rmbItem.amount = billInfo.billAmount;
                    rmbItem.paidAmount = billInfo.aliPayedAmount;
                    rmbItem.minPayment = billInfo.minPayment;
                    rmbItem.dueDate = billInfo.dueDate;
                    rmbItem.unpaidAmount = billInfo.bankUnpaid;
                    bindBillInfo(this.rmbBillLayout, rmbItem, options);
                    // The hint shows the "only RMB repay" text whenever a USD bill exists, even if
                    // the foreign tab is not allowed; otherwise it shows the other-channel text.
                    bindForeignHint(true, hasForeignBill);
                }
            } else {
                // Not authorized for the bank's query mode: the query cell is bound in non-menu
                // mode, with its enable prompt while the switch is off.
                this.billStatus = "unauthorized";
                bindBillQueryButton(this.billQueryCell, false);
            }
            // Deduction rows render only when the card has orderInfo and the repay notice is on
            // for this refresh.
            if (cardInfo.orderInfo != null && this.showRepayNotice) {
                renderDeductItems();
            }
            // Runs last, after every branch has settled visibility, because styling depends on
            // which cells are visible.
            updateCellBackgrounds();
        }
    }

    public void setArrowImageVisibility(boolean visibility) {
        this.bankCardHeader.setShowRightView(visibility);
    }

    public void setBottomInstallmentEntry(BottomInstallmentListener listener) {
        this.bottomInstallmentListener = listener;
    }

    public void setCallback(BillInfoCallback callback) {
        this.callback = callback;
    }

    /**
     * refreshView overwrites this from DisplayOptions, so a value set here lasts only until the
     * next refresh.
     */
    public void setShowRepayNoticeLayout(boolean show) {
        this.showRepayNotice = show;
    }

    /**
     * Reads bankInfo directly, so cardInfo and its bankInfo must be non-null before any caller
     * reaches it.
     */
    private boolean supportsInstBillQuery() {
        return this.cardInfo.bankInfo.supportInstBillQuery;
    }

    /**
     * Email shows only when both the config flag and the bank's email support are true.
     */
    private boolean isEmailQueryShown() {
        return this.configInfo.emailBillQueryShow && this.cardInfo.bankInfo.supportEmailBillQuery;
    }

    private boolean hasInstallment() {
        return !TextUtils.isEmpty(getInstalFlowId());
    }

    /**
     * SMS shows only when the config flag is on and the bank's channel exists with smsSwitch 1; a
     * null channel gives false.
     */
    private boolean isSmsQueryShown() {
        boolean smsByConfig = this.configInfo.smsBillQueryShow;
        if (smsByConfig) {
            if (this.cardInfo.bankInfo.billChannel == null || this.cardInfo.bankInfo.billChannel.smsSwitch != 1) {
                return false;
            }
            return true;
        }
        return smsByConfig;
    }

    /**
     * Returns 0, 1 or 2: one for a shown email item and one for a shown SMS item. A null config,
     * card or bank gives 0; for example, email shown and SMS off gives 1.
     */
    private int getBillQueryShowCount() {
        int count;
        if (this.configInfo == null || this.cardInfo == null || this.cardInfo.bankInfo == null) {
            return 0;
        }
        boolean showEmailQueryItem = isEmailQueryShown();
        boolean showSmsQueryItem = isSmsQueryShown();
        if (showSmsQueryItem) {
            showSmsQueryItem = this.cardInfo.bankInfo.billChannel != null && 1 == this.cardInfo.bankInfo.billChannel.smsSwitch;
        }
        if (showEmailQueryItem) {
            count = 0 + 1;
        } else {
            count = 0;
        }
        if (showSmsQueryItem) {
            count++;
        }
        return count;
    }

    /**
     * No orderInfo gives an empty id, which hasInstallment treats as no installment.
     */
    private String getInstalFlowId() {
        return this.cardInfo.orderInfo == null ? "" : this.cardInfo.orderInfo.applyInstalFlowId;
    }

    /**
     * Detaches the badge from whatever parent holds it and resets the field, so the next show
     * creates a new badge.
     */
    final void removeInstalBadge() {
        if (this.badgeView != null) {
            ((ViewGroup) this.badgeView.getParent()).removeView(this.badgeView);
            this.badgeView = null;
        }
    }

    /**
     * The hint lives inside rmbBillLayout. A false first argument hides it regardless of the
     * second.
     */
    private void bindForeignHint(boolean showRmbOrForeignHint, boolean showForeignHint) {
        TextView foreignHintTxtView = (TextView) this.rmbBillLayout.findViewById(ResourceIds.ViewIds.bill_bottom_tv);
        if (!showRmbOrForeignHint) {
            foreignHintTxtView.setVisibility(View.GONE);
            return;
        }
        foreignHintTxtView.setVisibility(View.VISIBLE);
        if (showForeignHint) {
            foreignHintTxtView.setText(getResources().getString(ResourceIds.StringIds.only_rmb_repay));
        } else {
            foreignHintTxtView.setText(getResources().getString(ResourceIds.StringIds.query_foreign_use_other));
        }
    }

    /**
     * Rebuilds the rows from scratch on each call. The order's description is split on '|', and
     * each segment becomes one row. For example, "x[W]|[AUTO_DEDUCT]y" gives two rows: a warning
     * row and an auto-deduct row. An empty or null description adds no rows and leaves both boxes
     * as refreshView set them.
     */
    private void renderDeductItems() {
        this.deductBox.removeAllViews();
        String deductDesc = this.cardInfo.orderInfo.cardDetailRepayStatusDesc;
        if (!TextUtils.isEmpty(deductDesc)) {
            // The pipe is escaped because split takes a regex. Trailing empty segments are dropped
            // by String.split, while empty middle segments still produce rows with the left text
            // hidden.
            String[] deductItems = deductDesc.split("\\|");
            for (int i = 0; i < deductItems.length; i++) {
                String text = deductItems[i];
                LinearLayout deductItem = (LinearLayout) LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutIds.billinfo_deduct_item, this.deductBox, false);
                TextView leftElement = (TextView) deductItem.findViewById(ResourceIds.ViewIds.left_tv);
                TextView rightElement = (TextView) deductItem.findViewById(ResourceIds.ViewIds.right_tv);
                IconPaintBuilder icon = new IconPaintBuilder(getResources().getColor(ResourceIds.ColorIds.icon_red), DensityUtil.dip2px(getContext(), 15.0f), R.string.iconfont_system_warning3);
                if (!TextUtils.isEmpty(text)) {
                    leftElement.setVisibility(View.VISIBLE);
                    String displayText = text;
                    // [W] marks a warning row, which gets the alert colour and a red warning icon.
                    // A later icon marker in the same text replaces that icon.
                    if (text.contains("[W]")) {
                        displayText = text.replace("[W]", "");
                        leftElement.setTextColor(getResources().getColor(ResourceIds.ColorIds.alert_tip));
                        leftElement.setCompoundDrawablesWithIntrinsicBounds(new AUIconDrawable(getContext(), icon), null, null, null);
                    }
                    // Markers are stripped in a fixed order, and each match replaces the left
                    // icon, so when several appear the last one in this chain wins. For example,
                    // [AUTO_DEDUCT] together with [INSTAL] ends with the installment icon.
                    displayText = replaceMarkerWithIcon(replaceMarkerWithIcon(replaceMarkerWithIcon(replaceMarkerWithIcon(replaceMarkerWithIcon(displayText, leftElement, ResourceIds.DrawableIds.appoint_repay_line_tip, "[APPOINTMENT_DEDUCT]"), leftElement, ResourceIds.DrawableIds.auto_repay_line_tip, "[AUTO_DEDUCT]"), leftElement, ResourceIds.DrawableIds.repay_remind_line_tip, "[REMIND_DATE]"), leftElement, ResourceIds.DrawableIds.repay_date_line_tip, "[MANUAL_REPAY]"), leftElement, ResourceIds.DrawableIds.instal_repay_tip, "[INSTAL]");
                    BankCardUtils.highlightText(leftElement, displayText, "s", "red", -16777216, -65536);
                } else {
                    leftElement.setVisibility(View.GONE);
                }
                // The right side is chosen from the raw text, checking appointment first, then
                // auto-deduct, then installment. A text with both appointment and auto markers
                // takes the appointment branch. A missing deduct info leaves the right element as
                // inflated.
                if (text.contains("[APPOINTMENT_DEDUCT]")) {
                    boolean hasAppointDeduct = (this.cardInfo.userCardInfo.appointDeductInfo == null || TextUtils.isEmpty(this.cardInfo.userCardInfo.appointDeductInfo.deductId)) ? false : true;
                    if (hasAppointDeduct) {
                        bindDeductWarning(this.cardInfo.userCardInfo.appointDeductInfo.deductWarn, this.cardInfo.userCardInfo.appointDeductInfo.deductRemindDesc, rightElement, true);
                    }
                } else if (text.contains("[AUTO_DEDUCT]")) {
                    if (this.cardInfo.userCardInfo.autoDeductInfo != null) {
                        bindDeductWarning(this.cardInfo.userCardInfo.autoDeductInfo.deductWarn, this.cardInfo.userCardInfo.autoDeductInfo.deductRemindDesc, rightElement, false);
                    }
                } else if (text.contains("[INSTAL]")) {
                    // Installment rows show a "view detail" link only when an installment flow id
                    // exists; the link opens the "result" H5 page, and an exposure is recorded
                    // when it is shown.
                    boolean hasInstallment = hasInstallment();
                    if (hasInstallment) {
                        rightElement.setTextColor(getResources().getColor(ResourceIds.ColorIds.alipay_blue_black));
                        rightElement.setText(getResources().getString(ResourceIds.StringIds.view_detail));
                        rightElement.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                Bundle params = new Bundle();
                                params.putString("url", BankCardUtils.buildH5Url("result", BillInfoView.this.cardInfo));
                                JumpUtil.startApp(params, "66666715");
                                SpmTracker.click(BillInfoView.this.getContext(), "a91.b2730.c6217.d10601", "bankcard");
                            }
                        });
                        rightElement.setVisibility(View.VISIBLE);
                        SpmTracker.expose(getContext(), "a91.b2730.c6217.d10601", "bankcard");
                    } else {
                        rightElement.setVisibility(View.GONE);
                    }
                }
                // The boxes are made visible only after at least one segment was processed, which
                // requires a non-empty description.
                this.deductBox.addView(deductItem);
            }
            this.deductBox.setVisibility(View.VISIBLE);
            this.repayInfoBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Styles visible cells by position. With three visible, they get 17, 19 and 18; a single
     * visible cell gets 18. Table cells take the number through setType, while other views get the
     * middle drawable for 19 and the bottom drawable otherwise.
     */
    private void updateCellBackgrounds() {
        if (!ListUtil.isEmpty(this.billViews)) {
            List<View> visibleViews = new ArrayList<>();
            for (View view : this.billViews) {
                if (view.getVisibility() == 0) {
                    visibleViews.add(view);
                }
            }
            int visibleCount = visibleViews.size();
            for (int index = 0; index < visibleCount; index++) {
                View view2 = visibleViews.get(index);
                int BG_STYLE = 18;
                if (index == 0 && index < visibleCount - 1) {
                    BG_STYLE = 17;
                } else if (index > 0 && index < visibleCount - 1) {
                    BG_STYLE = 19;
                }
                if (view2 instanceof APTableView) {
                    ((APTableView) view2).setType(BG_STYLE);
                } else if (BG_STYLE == 19) {
                    view2.setBackgroundResource(ResourceIds.DrawableIds.table_square_middle);
                } else {
                    view2.setBackgroundResource(ResourceIds.DrawableIds.table_square_bottom);
                }
            }
        }
    }
}
