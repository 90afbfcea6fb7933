/*
 * Drives the pass detail screen: it binds the layout's views, sets up the list with a
 * DetailAdapter, and renders the action button whose colours, text, tracking tag and click
 * handling come from the current voucher detail. Callers fill the public fields detail, response,
 * presenter, isActive and isCountdown and call updateColors before onPurchaseViewChanged, which
 * reads the colours that method computes. When isCountdown is set the button shows a ticking
 * countdown and only gets a click handler when it finishes. The title bar's more menu and
 * ResIdClickListener both route through handleMenuAction to present, complain or delete. Most
 * actions end in calls on the hosting O2OPassDetailActivity.
 */
package telvilix.adapter2;

import telvilix.AlipassRecyclerView;
import telvilix.OperationParser;
import telvilix.PassStatus;
import telvilix.activity.O2OPassDetailActivity;
import telvilix.adapter.DetailAdapter;
import telvilix.helper.CountDownTimer2;
import telvilix.model.O2OInstanceResponse;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.api.AlipassApiService;
import com.alipay.mobile.alipassapp.ui.monitor.AlipassMonitor;
import com.alipay.mobile.android.mvp.scene.app.AppDelegate;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUProgressBar;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.commonui.widget.APPopMenu;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobilecsa.common.service.rpc.pb.voucher.O2OVoucherDetail;
import com.alipay.mobilecsa.common.service.rpc.pb.voucher.O2OVoucherInstanceDetail;
import com.alipay.mobilecsa.common.service.rpc.pb.voucher.O2OVoucherType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves both as the DetailAdapter callback, receiving the button views and busy state, and as the
 * click listener installed on the action button.
 */
public class PassDetailDelegate extends AppDelegate implements DetailAdapter.DetailCallback, View.OnClickListener
{
    /**
     * Static, so one value is shared by every instance; initWidget sets it true and the scroll
     * listener sets it false once the bottom bar takes over the button.
     */
    public static boolean enabled = true;

    public APTitleBar titleBar;
    public AlipassRecyclerView recyclerView;
    public DetailAdapter adapter;
    public AURelativeLayout detailContainer;
    public View bottomWrap;
    public OperationParser presenter;
    public String userId;

    private AULinearLayout buttonWrap;
    private TextView buttonTextView;
    private AUProgressBar btnProgress;
    /**
     * Holds the text shown by the non-countdown, non-plain-label path so it can be read back after
     * the button is redrawn.
     */
    public CharSequence lastButtonText;

    APFlowTipView emptyView;
    private APNoticePopDialog deleteDialog;

    private LinearLayoutManager layoutManager;

    @Override
    public int getRootLayoutId() {
        return R.layout.o2o_kb_alipass_detail;
    }

    @Override
    public void initWidget() {
        setTitleProgress(true);
        enabled = true;
        emptyView = get(R.id.empty_view);
        titleBar = get(R.id.title_bar);
        detailContainer = get(R.id.layout_detail_container);
        bottomWrap = get(R.id.purchase_bottom_wrap);
        buttonWrap = get(R.id.btn_wrap);
        buttonTextView = get(R.id.btn_text);
        btnProgress = get(R.id.btn_progress);

        // The layout manager is kept in a field because scrollListener later asks it for the last
        // completely visible position.
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView = get(R.id.container);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The cast requires the hosting context to be an O2OPassDetailActivity; any other host
        // throws here.
        adapter = new DetailAdapter((O2OPassDetailActivity) getContext(), this);

        titleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before going back; any exception while doing so is
                // swallowed, so the back tap never crashes the screen.
                try {
                    Context activity = getContext();
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if (activity instanceof Activity) {
                        ((Activity) activity).onBackPressed();
                    }
                } catch (Exception e) {
                }
            }
        });

        titleBar.setGenericButtonVisiable(false);
        titleBar.setImageBackButtonIcon(com.alipay.mobile.ui.R.drawable.title_bar_back_btn);
        titleBar.getGenericButtonParent().setBackgroundResource(R.drawable.o2o_titlebar_btn);
    }

    /**
     * Updated through onCheckedChanged and passed unchanged to applyDiscount on each click.
     */
    boolean isBusy = false;
    private AlipassApiService apiService;
    private CountDownTimer2 countDown;
    /**
     * Default button fill, also used as the bottom bar colour and the plain-label text colour when
     * the voucher gives no colour.
     */
    public int defaultBgColor = Color.parseColor("#D5D8DA");
    int defaultTextColor = Color.parseColor("#333333");

    public View buttonView;

    public TextView buttonText;

    public AUProgressBar buttonProgress;
    private int bgColorLight = Color.parseColor("#f4f4f4");
    private int grayColor = Color.parseColor("#cccccc");
    /**
     * When true, isPaybillMode returns true whatever the voucher flags say, and
     * onPurchaseViewChanged tags the button like a pay-display one.
     */
    public boolean isActive = false;
    /**
     * Selects the countdown rendering in onPurchaseViewChanged instead of the normal text and
     * click setup.
     */
    public boolean isCountdown = false;
    /**
     * Button fill used by onPurchaseViewChanged; primaryColor, textColor and bottomBgColor are
     * written only by updateColors and stay 0 until it runs.
     */
    private int primaryColor;
    private int textColor;
    private int bottomBgColor;

    /**
     * Picks the fill, text and bottom bar colours from the voucher's button status and background
     * colour. A null btnStatus counts as false in both branches, so the button is styled as
     * disabled.
     */
    public void updateColors(O2OVoucherDetail voucherDetail) {
        /**
         * 如果是鼓励收款的话，默认背景色是浅灰色，有按钮信息设了背景色，就用设的
         */
        if (isPaybillMode()) {
            // Enabled button: a voucher colour fills the button with white text; with no colour
            // the default fill and text are used.
            if (voucherDetail.btnStatus != null && voucherDetail.btnStatus) {
                if (StringUtils.isNotEmpty(voucherDetail.backgroudColor)) {
                    primaryColor = CommonUtils.resolveBgColor(voucherDetail.backgroudColor);
                    textColor = Color.WHITE;
                } else {
                    primaryColor = defaultBgColor;
                    textColor = defaultTextColor;
                }
            } else {
                // Disabled button in pay-bill mode gets the light fill and gray text;
                // bottomBgColor is left unchanged in this branch.
                primaryColor = bgColorLight;
                textColor = grayColor;
            }
        } else {
            // Outside pay-bill mode the button stays white and the voucher colour moves to the
            // text instead of the fill.
            if (voucherDetail.btnStatus != null && voucherDetail.btnStatus) {
                if (StringUtils.isNotEmpty(voucherDetail.backgroudColor)) {
                    textColor = CommonUtils.resolveBgColor(voucherDetail.backgroudColor);
                } else {
                    textColor = defaultTextColor;
                }
            } else {
                textColor = grayColor;
            }
            // The bottom bar colour follows the voucher colour regardless of btnStatus.
            if (StringUtils.isNotEmpty(voucherDetail.backgroudColor)) {
                bottomBgColor = CommonUtils.resolveBgColor(voucherDetail.backgroudColor);
            } else {
                bottomBgColor = defaultBgColor;
            }
            primaryColor = Color.WHITE;
        }
    }

    @Override
    public void onPurchaseViewChanged(View view, TextView textView, AUProgressBar progressBar) {
        // Rebinds the shared button fields to the views passed in, so later clicks and countdown
        // ticks act on whichever button was rendered last (list row or bottom bar).
        buttonView = view;
        buttonText = textView;
        buttonProgress = progressBar;
        buttonView.setVisibility(View.VISIBLE);
        // 设置spm
        if (detail.show != null && detail.show || isActive) {
            // The tag matches the branch onClick will take: pay-display (show true) or active
            // mode, or a non-empty btnUrl, get the first tag; other buttons get the second.
            SpmMonitorWrap.setViewSpmTag("a5.b15.c13.d46", buttonView);
        } else if (StringUtils.isNotEmpty(detail.btnUrl)) {
            SpmMonitorWrap.setViewSpmTag("a5.b15.c13.d46", buttonView);
        } else {
            SpmMonitorWrap.setViewSpmTag("a5.b15.c20.d25", buttonView);
        }
        StateListDrawable drawable = new StateListDrawable();
        // Eight radii, an x and y pair for each of the four corners, giving every corner a
        // 10-pixel rounding.
        float[] corner = new float[] { 10, 10, 10, 10, 10, 10, 10, 10 };
        RoundRectShape roundRectShape = new RoundRectShape(corner, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        ShapeDrawable shapeDrawablePress = new ShapeDrawable(roundRectShape);
        // Pulls the red, green and blue bytes out of the ARGB colour; the shift binds tighter than
        // the mask, so each line is (primaryColor >> n) & 0xFF.
        int red = primaryColor >> 16 & 0xFF;
        int green = primaryColor >> 8 & 0xFF;
        int blue = primaryColor & 0xFF;
        int red8 = red * 8 / 10;
        int green8 = green * 8 / 10;
        int blue8 = blue * 8 / 10;
        // Pressed colour is each channel scaled to 80% with integer truncation, alpha kept; for
        // 0xFF102030 the channels 16, 32, 48 become 12, 25, 38, giving 0xFF0C1926.
        int primaryColorPressed = primaryColor & 0xFF000000 | red8 << 16 | green8 << 8 | blue8;
        shapeDrawablePress.getPaint().setColor(primaryColorPressed);
        shapeDrawable.getPaint().setColor(primaryColor);
        // normal unpressed state
        drawable.addState(new int[] { -android.R.attr.state_pressed }, shapeDrawable);
        // pressed state
        drawable.addState(new int[] { android.R.attr.state_pressed }, shapeDrawablePress);
        // A StateListDrawable shows the darker shape while pressed and the plain shape otherwise.
        buttonView.setBackgroundDrawable(drawable);
        if (isCountdown) {
            if (detail != null) {
                // Milliseconds until the voucher starts, from the server's start time minus its
                // system time.
                long interval = detail.gmtStart - detail.systemTime;
                if (isPaybillMode()) {
                    // getCurrent returns the drawable for the button's present state, normally the
                    // unpressed shape, which is recoloured to the light fill while waiting.
                    Drawable optDrawable = buttonView.getBackground().getCurrent();
                    if (optDrawable instanceof ShapeDrawable) {
                        ShapeDrawable sd = (ShapeDrawable) optDrawable;
                        sd.getPaint().setColor(bgColorLight);
                    }
                }
                buttonText.setTextColor(grayColor);
                // The timer is created only on the first call; later calls with isCountdown still
                // set only recolour the button and leave the running timer and its text alone.
                if (countDown == null) {
                    updateCountDownText(buttonText, interval, detail.countDownTitle);
                    countDown = new CountDownTimer2(interval, new CountDownTimer2.CountDownListener() {

                        @Override
                        public void onTick(long l) {
                            updateCountDownText(buttonText, l, detail.countDownTitle);
                        }

                        @Override
                        public void onFinish() {
                            // At zero the button takes the colours updateColors would give an
                            // enabled button, the normal text returns, and a click handler is
                            // attached for the first time.
                            if (isPaybillMode()) {
                                Drawable optDrawable = buttonView.getBackground().getCurrent();
                                if (optDrawable instanceof ShapeDrawable) {
                                    ShapeDrawable shapeDrawables = (ShapeDrawable) optDrawable;
                                    if (shapeDrawables != null) {
                                        if (StringUtils.isNotEmpty(detail.backgroudColor)) {
                                            shapeDrawables.getPaint().setColor(CommonUtils.resolveBgColor(detail.backgroudColor));
                                            buttonText.setTextColor(Color.WHITE);
                                        } else {
                                            shapeDrawables.getPaint().setColor(defaultBgColor);
                                            buttonText.setTextColor(defaultTextColor);
                                        }
                                        buttonView.invalidate();
                                    }
                                }
                            } else {
                                if (StringUtils.isNotEmpty(detail.backgroudColor)) {
                                    buttonText.setTextColor(CommonUtils.resolveBgColor(detail.backgroudColor));
                                } else {
                                    buttonText.setTextColor(defaultTextColor);
                                }
                            }
                            buttonText.setText(detail.buttonDesc);
                            // A non-empty btnUrl sends the tap to onUseVoucher, otherwise to
                            // applyDiscount with the current busy flag; fast repeated taps are
                            // ignored.
                            buttonView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!CommonUtils.isFastClick()) {
                                        if (StringUtils.isNotEmpty(detail.btnUrl)) {
                                            ((O2OPassDetailActivity) getContext()).onUseVoucher(detail);
                                        } else {
                                            ((O2OPassDetailActivity) getContext()).applyDiscount(detail, userId, isBusy);
                                        }
                                    }
                                }
                            });
                        }
                    });
                    countDown.start();
                    // Kept so onDestroy can cancel the running timer.
                    activeCountDown = countDown;
                }
            }
        } else {
            buttonText.setTextColor(textColor);
            // A pay-display voucher that is enabled but has an empty, non-null operation list is
            // shown as a plain label: voucher text in the voucher colour, transparent background,
            // no click.
            if (detail.show != null && detail.show && detail.btnStatus != null && detail.btnStatus && presenter.operations != null && presenter.operations.size() == 0) {
                buttonText.setText(detail.buttonDesc);
                if (detail.backgroudColor != null) {
                    buttonText.setTextColor(CommonUtils.resolveBgColor(detail.backgroudColor));
                } else {
                    buttonText.setTextColor(defaultBgColor);
                }
                // Colour 0 is fully transparent, which replaces the rounded state background set
                // above.
                buttonView.setBackgroundColor(0);
                buttonView.setOnClickListener(null);
            } else {
                // Enabled app, URL or exchange operations show the first operation's alt text, or
                // a default market label when that text is empty.
                if (detail.btnStatus != null && detail.btnStatus && presenter != null && (presenter.isAppOperation() || presenter.isUrlOperation() || presenter.isExchangeOperation()) && presenter.operations != null && presenter.operations.get(0) != null) {
                    if (StringUtils.isEmpty(presenter.operations.get(0).getAltText())) {
                        buttonText.setText(getContext().getString(R.string.o2o_pass_market_btn_alt_text));
                    } else {
                        buttonText.setText(presenter.operations.get(0).getAltText());
                    }
                } else {
                    // Falls back to the voucher's button text, then to a pay-bill or purchase
                    // default chosen by isPaybillMode.
                    buttonText.setText(StringUtils.isEmpty(detail.buttonDesc) ? (isPaybillMode() ? getContext().getString(R.string.o2o_pass_paybill_default) : getContext().getString(R.string.o2o_pass_purchase_default)) : detail.buttonDesc);
                }
                lastButtonText = buttonText.getText();
                // Only an explicit false disables the button; null or true keep it clickable, with
                // this delegate handling the tap.
                if (detail.btnStatus != null && !detail.btnStatus) {
                    buttonView.setEnabled(false);
                    buttonView.setOnClickListener(null);
                } else {
                    buttonView.setEnabled(true);
                    buttonView.setOnClickListener(this);
                }
            }
        }
    }

    @Override
    public void onBackgroundChanged(GradientDrawable drawable, GradientDrawable pressedDrawable) {
        // Normal and pressed backgrounds get the same colour, so the button does not change colour
        // when pressed.
        if (StringUtils.isEmpty(detail.backgroudColor)) {
            drawable.setColor(defaultBgColor);
            pressedDrawable.setColor(defaultBgColor);
        } else {
            int bColor = CommonUtils.resolveBgColor(detail.backgroudColor);
            drawable.setColor(bColor);
            pressedDrawable.setColor(bColor);
        }
    }

    public void setTitle(String title) {
        titleBar.setTitleText(title);
    }

    @Override
    public void onCheckedChanged(boolean _isBusy) {
        // Stores the busy state reported by the adapter for the next applyDiscount call.
        isBusy = _isBusy;
    }

    public ScrollListener scrollListener = new ScrollListener() {
        @Override
        public void onScrollToBottom() {
            if (bottomWrap != null) {
                // Returns -1 when no item is completely visible, which the range check below
                // skips.
                int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                // Fires while the last adapter item is not yet completely visible; with 10 items
                // and position 4 showing, 4 < 9 and the bar appears.
                if (lastVisibleItem >= 0 && lastVisibleItem < adapter.getItemCount() - 1) {
                    // Clears the shared flag and broadcasts so the in-list button can hide while
                    // the bottom bar shows its own.
                    enabled = false;
                    ((O2OPassDetailActivity)getContext()).sendPassBroadcast("ALIPASS_BRODCAST_INVISIBLE_BTN", "");
                    bottomWrap.setVisibility(View.VISIBLE);
                    bottomWrap.setBackgroundColor(bottomBgColor);
                    bottomWrap.setAlpha(0.96F);
                    bottomWrap.setOnClickListener(null);
                    // Renders the button again into the bottom bar's views, which also rebinds
                    // buttonView, buttonText and buttonProgress to them.
                    onPurchaseViewChanged(buttonWrap, buttonTextView, btnProgress);
                    // Detaching the callback makes this switch happen at most once per list.
                    recyclerView.setCallBack(null);
                }
            }
        }
    };

    public interface ScrollListener {
        void onScrollToBottom();
    }

    ArrayList<PopMenuItem> menuItems;

    /**
     * Uses the activity's complainText when it is non-empty, otherwise the bundled complaint
     * string.
     */
    public String getComplainText() {
        String complainText = getContext().getString(R.string.o2o_pass_complaint);
        if (getContext() instanceof O2OPassDetailActivity) {
            String complainTextCopy = ((O2OPassDetailActivity) getContext()).complainText;
            if (!TextUtils.isEmpty(complainTextCopy)) {
                LoggerFactory.getTraceLogger().debug("KbTelviLixDelegate", "Use rpc return complainBtnText :" + complainTextCopy);
                complainText = complainTextCopy;
            }
        }
        return complainText;
    }

    public boolean canDelete() {
        // Defaults to true and is overridden by the activity's supportDelete flag only when the
        // host is the detail activity.
        boolean canDel = true;
        if (getContext() instanceof O2OPassDetailActivity) {
            canDel = ((O2OPassDetailActivity) getContext()).supportDelete;
        }
        return canDel;
    }

    /**
     * Null Boolean flags count as false; with no detail the result is false even when isActive is
     * set.
     */
    public boolean isPaybillMode() {
        //收款码模式(有unused才展示)
        boolean isPaybillMode = detail != null && ((detail.hasUnused != null && detail.hasUnused) || (detail.autoObtain != null && detail.autoObtain) || isActive);
        return isPaybillMode;
    }

    APPopMenu popMenu;

    /**
     * Sharing needs a response whose isPassShare is not "2" and whose shareUserId is empty; a null
     * response gives false.
     */
    public static boolean canShare(O2OInstanceResponse response) {
        if (response != null && !response.isPassShare.equals("2") && StringUtils.isEmpty(response.shareUserId)) {
            return true;
        }
        return false;
    }

    public class MoreMenuClickListener implements View.OnClickListener {
        final O2OVoucherInstanceDetail detail;

        public MoreMenuClickListener(O2OVoucherInstanceDetail detail) {
            this.detail = detail;
        }

        @Override
        public void onClick(View view) {
            // The list is rebuilt on each tap and stored in the field so MenuItemClickListener can
            // map a tapped position back to the same item; order is present, complain, delete.
            menuItems = new ArrayList<>();
            if (detail.canPresent != null && detail.canPresent) {
                PopMenuItem item = new PopMenuItem(getContext().getString(R.string.o2o_pass_present), com.alipay.android.phone.o2o.o2ocommon.R.drawable.more_pop_present);
                menuItems.add(item);
            }
            if (!StringUtils.isEmpty(detail.complainUrl)) {
                PopMenuItem item = new PopMenuItem(getComplainText(), com.alipay.android.phone.o2o.o2ocommon.R.drawable.more_pop_edit);
                menuItems.add(item);
            }
            // Delete is offered only when the pass can be shared, is not being presented, and the
            // host allows deletion; it reads the delegate's response field at tap time.
            if (canShare(response) && !PassStatus.isPresenting(detail.presentStatus, detail.instanceStatus)) {
                PopMenuItem item = new PopMenuItem(getContext().getString(R.string.o2o_pass_delete), com.alipay.mobile.ui.R.drawable.float_delete);
                if (canDelete()) {
                    menuItems.add(item);
                }
            }
            popMenu = new APPopMenu(getContext(), menuItems);
            setMenuSpmTags(popMenu, menuItems);
            popMenu.setOnItemClickListener(new MenuItemClickListener(detail));
            popMenu.showAsDropDownRight(titleBar.getGenericButton());
        }
    }
    
    /**
     * Tags are matched by icon resource rather than position because positions shift with which
     * items were added; with no present item the complain entry sits at index 0.
     */
    private static void setMenuSpmTags(APPopMenu popMenu, ArrayList<PopMenuItem> items) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                int resId = items.get(i).getResId();
                if (resId == com.alipay.android.phone.o2o.o2ocommon.R.drawable.more_pop_present) {
                    SpmMonitorWrap.setViewSpmTagForAPPopMenu(popMenu, i, "a5.b15.c12.d10");
                } else if (resId == com.alipay.mobile.ui.R.drawable.float_delete) {
                    SpmMonitorWrap.setViewSpmTagForAPPopMenu(popMenu, i, "a5.b15.c12.d12");

                } else if (resId == com.alipay.android.phone.o2o.o2ocommon.R.drawable.more_pop_edit) {
                    SpmMonitorWrap.setViewSpmTagForAPPopMenu(popMenu, i, "a5.b15.c12.d11");
                }
            }
        }
    }
    
    private class MenuItemClickListener implements APPopMenu.OnItemClickListener {
        final O2OVoucherInstanceDetail detail;

        MenuItemClickListener(O2OVoucherInstanceDetail detail) {
            this.detail = detail;
        }

        @Override
        public void onItemClick(int position) {
            // Indexes into menuItems, so it depends on the list built for the menu that is
            // currently shown.
            PopMenuItem item = menuItems.get(position);
            int resId = item.getResId();
            handleMenuAction(detail, resId);
        }
    }

    public class ResIdClickListener implements View.OnClickListener {
        final O2OVoucherInstanceDetail detail;
        final Pair pair;

        public ResIdClickListener(O2OVoucherInstanceDetail detail, Pair pair) {
            this.detail = detail;
            this.pair = pair;
        }

        @Override
        public void onClick(View v) {
            // pair.first must hold the Integer icon resource id that handleMenuAction uses to
            // choose the action.
            handleMenuAction(detail, (Integer) pair.first);
        }
    }

    /**
     * Lets the activity add its extra tracking parameters; any other host gets the map back
     * unchanged, which may be null.
     */
    private Map<String, String> appendSpmParams(Map<String, String> paramsMap) {
        if (getContext() instanceof O2OPassDetailActivity) {
            return ((O2OPassDetailActivity) getContext()).mergeExtParams(paramsMap);
        }
        return paramsMap;
    }

    /**
     * The icon resource id doubles as the action key, so the menu and ResIdClickListener share
     * this one dispatcher.
     */
    private void handleMenuAction(O2OVoucherInstanceDetail detail, int resId) {
        if (resId == com.alipay.android.phone.o2o.o2ocommon.R.drawable.more_pop_present) {

            if (apiService == null) {
                // The present service is looked up lazily on first use and cached in the field.
                apiService = (AlipassApiService) AlipayUtils.getExtServiceByInterface(AlipassApiService.class);
            }
            O2OVoucherDetail voucherDetail = detail.voucherDetail;
            if (voucherDetail != null) {

                String descTitle = "";
                String desc = "";

                // Subtitle is itemNameB followed directly by itemUnit with no separator; the unit
                // is added only when the name is present, so "2" and "cups" give "2cups".
                if (StringUtils.isNotEmpty(voucherDetail.itemNameB)) {
                    descTitle = voucherDetail.itemNameB;

                    if (StringUtils.isNotEmpty(voucherDetail.itemUnit)) {
                        descTitle += voucherDetail.itemUnit;
                    }
                }

                // Description prefers the brand name, then itemNameA, and stays empty if both are
                // missing.
                if (StringUtils.isNotEmpty(voucherDetail.brandName)) {
                    desc = voucherDetail.brandName;

                } else if (StringUtils.isNotEmpty(voucherDetail.itemNameA)) {
                    desc = voucherDetail.itemNameA;
                }

                Bundle extra = new Bundle();
                extra.putString("title", getContext().getString(R.string.o2o_pass_present_title));
                extra.putString("itemLogo", voucherDetail.brandLogo);
                extra.putString("subTitle", descTitle);
                extra.putString("desc", desc);
                extra.putString("mPassId", detail.passId);
                extra.putBoolean("showExtraWord", true);

                // The result callback reads the detail captured here, not the delegate's fields,
                // so it reports on the pass that was presented.
                apiService.presentPass(extra, getContext(), new AlipassApiService.AlipassPresentResultCallback() {

                    @Override
                    public void onResponse(boolean isSuccess, String reasonCode, String reasonMsg, String presentShowTime, boolean isNewTip) {
                        // A new-style tip broadcasts NEWPRESENT and closes the screen; otherwise
                        // it broadcasts PRESENT and reloads the detail in place.
                        if (isSuccess) {
                            if (isNewTip) {
                                ((O2OPassDetailActivity) getContext()).sendPassBroadcast("com.eg.android.AlipayGphone.alipass.action.NEWPRESENT", detail.passId);
                                ((O2OPassDetailActivity) getContext()).toast(getContext().getString(R.string.o2o_pass_present_toast), 1);
                                getContext().finish();
                            } else {
                                ((O2OPassDetailActivity) getContext()).sendPassBroadcast("com.eg.android.AlipayGphone.alipass.action.PRESENT", detail.passId);
                                ((O2OPassDetailActivity) getContext()).toast(getContext().getString(R.string.o2o_pass_present_toast), 1);
                                ((O2OPassDetailActivity) getContext()).locateAndRefresh();
                            }
                        } else {
                            // On a failed result the toast shows the presentShowTime argument as
                            // its text after the failure is logged.
                            logPresentFailure(reasonCode, reasonMsg, detail);
                            ((O2OPassDetailActivity) getContext()).toast(presentShowTime, 1);
                        }
                    }

                    @Override
                    public void onException(String reasonCode, String reasonMsg) {
                        // Exceptions are logged only; no toast is shown.
                        logPresentFailure(reasonCode, reasonMsg, detail);
                    }
                });

                // The click log is written only when a voucher detail exists, while the tracking
                // click below is recorded either way.
                MonitorLogWrap.behavorClick("UC-KB-151222-84", "quangive");
            }

            SpmMonitorWrap.behaviorClick(getContext(), "a5.b15.c12.d10", appendSpmParams(null));

        } else if (resId == com.alipay.mobile.ui.R.drawable.float_delete) {
            // The dialog is built once and reused, so its message reflects the detail at first
            // creation.
            if (deleteDialog == null) {
                // The stronger confirmation text is used only when the pass is not usable and the
                // voucher's system time is already past gmtEffective; a null detail also selects
                // it.
                deleteDialog = new APNoticePopDialog(getContext(),
                        "",
                        detail != null && (PassStatus.isUsable(detail.instanceStatus) || !(detail != null && detail.gmtEffective != null && detail.voucherDetail != null && detail.voucherDetail.systemTime != null && detail.voucherDetail.systemTime > detail.gmtEffective)) ?
                                getContext().getResources().getString(R.string.o2o_pass_sure_del)
                                : getContext().getResources().getString(R.string.o2o_pass_is_sure_delete),
                        getContext().getResources().getString(R.string.o2o_pass_ok),
                        getContext().getResources().getString(R.string.o2o_pass_cancle));
            }
            // Back dismisses the dialog but touching outside does not.
            deleteDialog.setCancelable(true);
            deleteDialog.setCanceledOnTouchOutside(false);
            // The confirm listener is reset on each show and asks the activity to delete the
            // voucher.
            deleteDialog.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {
                @Override
                public void onClick() {
                    ((O2OPassDetailActivity) getContext()).deleteVoucher();
                }
            });
            deleteDialog.show();
            SpmMonitorWrap.behaviorClick(getContext(), "a5.b15.c12.d12", appendSpmParams(null));
        } else if (resId == com.alipay.android.phone.o2o.o2ocommon.R.drawable.more_pop_edit) {
            // Opens the complaint page at the voucher's complainUrl.
            AlipayUtils.goUrl(detail.complainUrl);
            SpmMonitorWrap.behaviorClick(getContext(), "a5.b15.c12.d11", appendSpmParams(null));
        }
    }

    /**
     * Same timer as countDown; onDestroy cancels it through this field.
     */
    private CountDownTimer2 activeCountDown;

    @Override
    public void onClick(View view) {
        // Fast repeated taps are ignored so one press triggers one operation.
        if (!CommonUtils.isFastClick()) {
            String buttonTitle = "";
            if (buttonText != null) {
                // The current button label is sent as the title in each tracking click below.
                buttonTitle = buttonText.getText().toString();
            }
            if (detail.show != null && detail.show) {    // 付显
                // 处理扣减券
                String shareId = "";
                // Without a response the operation gets an empty share id.
                if (response != null) {
                    shareId = response.shareUserId;
                }
                ((O2OPassDetailActivity) getContext()).performOperation(detail, shareId, presenter);

                HashMap<String, String> pairs = new HashMap<>();
                pairs.put("title", buttonTitle);
                SpmMonitorWrap.behaviorClick(getContext(), "a5.b15.c13.d46", appendSpmParams(pairs));
            } else if (StringUtils.isNotEmpty(detail.btnUrl)) {
                // Exchange vouchers with no passId open a fixed platform scheme; with a passId the
                // activity confirms the discount use.
                if (StringUtils.equals(detail.type, O2OVoucherType.EXCHANGE)) {    // 处理礼品兑换流程
                    if (StringUtils.isEmpty(detail.passId)) {
                        AlipayUtils.goScheme("alipays://platformapi/startapp?appId=20000021&a=lb&b=d");
                    } else {
                        ((O2OPassDetailActivity) getContext()).confirmDiscountUse();
                    }
                } else {
                    ((O2OPassDetailActivity) getContext()).onUseVoucher(detail);
                }
                HashMap<String, String> pairs = new HashMap<>();
                pairs.put("title", buttonTitle);
                SpmMonitorWrap.behaviorClick(getContext(), "a5.b15.c13.d46", appendSpmParams(pairs));
            } else {
                ((O2OPassDetailActivity) getContext()).applyDiscount(detail, userId, isBusy);
                HashMap<String, String> pairs = new HashMap<>();
                pairs.put("title", buttonTitle);
                SpmMonitorWrap.behaviorClick(getContext(), "a5.b15.c20.d25", appendSpmParams(pairs));
            }
        }
    };

    /** The button row is always added; PurchaseBtnDelegate decides whether it shows (canPurchase, the bottom bar). */
    @Override
    public boolean shouldHidePurchaseBtn() {
        return false;
    }

    @Override
    public boolean canPurchase() {
        // Purchasing is allowed exactly when the screen is in pay-bill mode.
        return isPaybillMode();
    }

    @Override
    public void onDestroy() {
        // Cancels the countdown so its callbacks stop touching views after the screen is gone.
        if (activeCountDown != null) {
            activeCountDown.cancel();
        }
        if (adapter != null) {
            // unregister the local broadcast receivers held by the adapter
            BroadcastHelper helper = adapter.broadcastHelper;
            if (helper != null) {
                // Each non-null receiver is removed from the local broadcast manager for the
                // helper's own context.
                if (helper.receivers != null && helper.receivers.size() > 0) {
                    for (int i = 0; i < helper.receivers.size(); i++) {
                        if (helper.receivers.get(i) != null) {
                            LocalBroadcastManager.getInstance(helper.context).unregisterReceiver(helper.receivers.get(i));
                        }
                    }
                }
            }
        }
    }

    private void updateCountDownText(TextView tv, long interval, String buttonDesc) {
        if (tv != null) {
            // The cast applies to interval before the division; 125000 ms gives 2 minutes and 5
            // seconds, and values convert exactly up to Integer.MAX_VALUE ms.
            int minute = (int) interval / 60000;
            int second = (int) interval % 60000 / 1000;
            StringBuilder sb = new StringBuilder();
            // The minute part is omitted below one minute, so 45000 ms shows only seconds followed
            // by the description.
            if (minute > 0) {
                sb.append(minute).append(getContext().getString(R.string.o2o_pass_shopdetail_time_minute));
            }
            sb.append(second).append(getContext().getString(R.string.o2o_pass_shopdetail_time_second));
            sb.append(buttonDesc);
            tv.setText(sb.toString());
        }
    }

    /**
     * Set by outside code before rendering; onPurchaseViewChanged, onClick and onBackgroundChanged
     * read detail without checking for null.
     */
    public O2OVoucherDetail detail = null;
    public O2OVoucherInstanceDetail instanceDetail = null;
    public O2OInstanceResponse response = null;

    /**
     * Replaces the list with the empty view; blank tips fall back to the system error or empty
     * message depending on isErrorTip.
     */
    public void showErrorTip(boolean isErrorTip, boolean hasAction, String tip) {
        setTitleProgress(false);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        if (isErrorTip) {
            emptyView.resetFlowTipType(17);

            emptyView.setTips(TextUtils.isEmpty(tip) ? getContext().getString(R.string.o2o_pass_system_error_msg) : tip);
        } else {
            emptyView.resetFlowTipType(18);
            emptyView.setTips(TextUtils.isEmpty(tip) ? getContext().getString(R.string.o2o_pass_empty_tip) : tip);
        }
        // The retry action brings the list back, restarts the title spinner and asks the activity
        // to reload.
        if (hasAction) {
            emptyView.setAction(getContext().getString(R.string.o2o_pass_try_once_again), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    titleBar.startProgressBar();
                    ((O2OPassDetailActivity) getContext()).locateAndRefresh();
                }
            });
        } else {
            emptyView.setNoAction();
        }
    }

    /**
     * Does nothing while titleBar is still unbound.
     */
    public void setTitleProgress(boolean isShow) {
        if (titleBar != null) {
            if (isShow) {
                titleBar.startProgressBar();
            } else {
                titleBar.stopProgressBar();
            }
        }
    }


    /**
     * Shared by the failed-result and exception paths of presentPass; detail must be non-null
     * because its passId is read.
     */
    static void logPresentFailure(String reasonCode, String reasonMsg, O2OVoucherInstanceDetail detail) {
        // 赠券失败率记录
        Map<String, String> tags = new HashMap<>();
        tags.put("REASON_CODE", reasonCode);
        tags.put("REASON_MSG", reasonMsg);
        tags.put("PAGE", "MERCHANT_VOUNCHER_DETAIL");
        tags.put("passId", detail.passId);
        // Sends the collected tags with the present-failure event to the monitoring service.
        AlipassMonitor.performance("BIZ_ALIPASS_PRESENT_FALIED", 8004, tags);
    }

}
