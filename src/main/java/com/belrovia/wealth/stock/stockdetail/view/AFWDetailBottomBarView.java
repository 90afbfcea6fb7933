/*
 * Builds the stock-detail bottom bar from a layout: question, diagnostic, share, alert and option
 * tabs plus a trade label, with taps forwarded to one listener after a shared one-second debounce.
 * Callers switch the option tab between three icon and label states, toggle tab visibility, show a
 * discussion badge, and open either a two-item card menu or a confirm dialog. Toasts and a bubble
 * that points at the option tab are sequenced through BottomBarHandler messages 0–5, which share
 * the optionSelected, cardMenu and goPortfolioBubble fields with the view. Showing runs toast →
 * 700 ms → cancel → 300 ms → bubble; hiding runs bubble shrink → deleted toast → 700 ms → cancel.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.antui.dialog.AUCardMenu;
import com.alipay.mobile.antui.iconfont.model.IconInfo;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;
import com.alipay.mobile.antui.iconfont.util.IconUtils;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.StockRouter;
import com.belrovia.wealth.stock.common.Utils.AUIIconfontUtils;
import com.belrovia.wealth.stock.common.Utils.ThemeUtils;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.StockDetailActivity;
import com.belrovia.wealth.stock.stockdetail.framework.view.IBottomView;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockdetail.view.helperview.BubbleRelativeLayout;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.themeuiwidget.StockLinearLayout;
import com.belrovia.wealth.uiwidget.common.ui.view.AFAlertDialog;
import com.belrovia.wealth.uiwidget.util.MobileUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

public class AFWDetailBottomBarView extends StockLinearLayout implements View.OnClickListener, IBottomView {
    // 自选
    private ImageView optionImage;
    private ImageView questionImage;
    private ImageView shareImage;
    private ImageView diagnosticImage;
    private ImageView alertImage;
    private TextView tradeText;
    private TextView questionText;
    private TextView shareText;
    private TextView diagnosticText;
    private TextView optionText;
    private TextView alertText;
    private TextView discussRedNumText;
    private LinearLayout redPointContainer;
    /**
     * Shared by all six tappable items, so a tap on any one of them blocks every other item for
     * the next second; it is only updated when a tap is accepted.
     */
    private long lastClickTime;
    private BottomViewOnClickListener clickListener;
    private RelativeLayout questionLayout;
    private RelativeLayout diagnosticLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout alertLayout;
    private RelativeLayout optionLayout;
    private ArrayList<MessagePopItem> menuItems;
    private AUCardMenu cardMenu;
    /**
     * Written by setOptionStatus and read in handler case 0, where it must be true before the
     * bubble can appear.
     */
    private boolean optionSelected = false;
    private Toast optionToast;
    /**
     * Package-private so the handler can reach it; it stays null until setGoPortfolioBtn is
     * called, and every bubble path checks it before use.
     */
    BubbleRelativeLayout goPortfolioBubble;
    /**
     * Bubble width, screen width and edge margin, all in pixels; case 0 uses them to place the
     * bubble. The screen width is read once at construction.
     */
    private int goPortfolioWidth;
    private int screenWidth;
    private int goPortfolioMargin;
    /**
     * Both animators are created lazily on their first use and then reused, so their listeners are
     * attached only once.
     */
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    /**
     * Carries messages 0–5; the view methods only post messages, and all toast and bubble work
     * runs in handleMessage.
     */
    BottomBarHandler handler;
    private WeakReference<AFWDetailBottomBarView> weakSelf;
    
    public AFWDetailBottomBarView(Context context) {
        super(context);
        initViews();
    }

    public AFWDetailBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @TargetApi(11)
    public AFWDetailBottomBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs from every constructor, so all child views exist before any setter or IBottomView call.
     * Every findViewById result is cast and used without a null check, so the layout must hold
     * each of these ids.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.stockdetail_bottombar, this);
        questionLayout = (RelativeLayout) findViewById(R.id.view_question);
        diagnosticLayout = (RelativeLayout) findViewById(R.id.view_diagnostic);
        shareLayout = (RelativeLayout) findViewById(R.id.view_share);
        alertLayout = (RelativeLayout) findViewById(R.id.view_alert);
        optionLayout = (RelativeLayout) findViewById(R.id.view_option);
        tradeText = (TextView) findViewById(R.id.tv_trade);
        optionImage = (ImageView) findViewById(R.id.img_option);
        // Gives the option tab an initial plus icon at size 19 before setOptionStatus replaces it
        // with a 17.5dp state-list icon.
        optionImage.setImageDrawable(AUIIconfontUtils.getIconfontDrawable(getContext(), -15692055, 19, com.alipay.mobile.antui.R.string.iconfont_plus_square_o));
        alertImage = (ImageView) findViewById(R.id.img_alert);
        questionImage = (ImageView) findViewById(R.id.img_question);
        diagnosticImage = (ImageView) findViewById(R.id.img_diagnostic);
        shareImage = (ImageView) findViewById(R.id.img_share);
        questionText = (TextView) findViewById(R.id.text_question);
        diagnosticText = (TextView) findViewById(R.id.text_diagnostic);
        optionText = (TextView) findViewById(R.id.text_option);
        alertText = (TextView) findViewById(R.id.text_alert);
        shareText = (TextView) findViewById(R.id.text_share);
        redPointContainer = (LinearLayout) findViewById(R.id.red_point_container);
        discussRedNumText = (TextView) findViewById(R.id.discuss_red_num);

        questionLayout.setOnClickListener(this);
        diagnosticLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        alertLayout.setOnClickListener(this);
        optionLayout.setOnClickListener(this);
        tradeText.setOnClickListener(this);

        goPortfolioWidth = getResources().getDimensionPixelOffset(R.dimen.go_portfolio_width);
        // Casts the context to Activity, so the bar must be inflated with an Activity context, or
        // construction throws ClassCastException.
        screenWidth = MobileUtil.getScreenWidth((Activity) getContext());
        goPortfolioMargin = getResources().getDimensionPixelOffset(R.dimen.go_portfolio_margin);
        weakSelf = new WeakReference<>(this);
        // A no-argument Handler binds to the Looper of the thread that builds the view, so
        // messages are handled on that thread.
        handler = new BottomBarHandler(weakSelf);
    }

    @Override
    public void onClick(View v) {
        // With no listener, taps return here and lastClickTime is not touched, so the first tap
        // after a listener is set is never debounced.
        if (clickListener == null) return;
        long now = System.currentTimeMillis();
        // Example: an accepted tap at 5000 ms blocks a tap at 5800 ms (gap 800), and a tap at 6100
        // ms goes through (gap 1100). Math.abs also lets taps through after the clock moves
        // backwards by more than a second.
        if (Math.abs(now - lastClickTime) > 1000L) {
            lastClickTime = now;
            if (v.getId() == R.id.view_question) {
                clickListener.onQuestionClick();
            } else if (v.getId() == R.id.view_diagnostic) {
                clickListener.onDiagnosticClick();
            } else if (v.getId() == R.id.view_share) {
                clickListener.onShareClick();
            } else if (v.getId() == R.id.view_alert) {
                clickListener.onAlertClick();
            } else if (v.getId() == R.id.view_option) {
                clickListener.onOptionClick();
            } else if (v.getId() == R.id.tv_trade) {
                clickListener.onTradeClick();
            }
        }
    }

    public void setBottomViewOnClickListener(BottomViewOnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void setDiscussRedPointNum(int pointNum) {
        // Zero or negative hides the badge; 1–99 shows the number; 100 or more shows the
        // sd_discuss_max_num string instead, so 150 never appears as digits.
        if(pointNum <= 0) {
            updateDiscussRedPointStatus(false);
        } else {
            updateDiscussRedPointStatus(true);
            if(pointNum > 99) {
                discussRedNumText.setText(R.string.sd_discuss_max_num);
            } else {
                discussRedNumText.setText(String.valueOf(pointNum));
            }
        }
    }

    public void setGoPortfolioBtn(BubbleRelativeLayout bubble) {
        goPortfolioBubble = bubble;

    }

    /**
     * Reads indices 0–3 as question, diagnostic, share and alert icons; the option icon is left
     * alone. An array shorter than four entries changes nothing, not even the text colors.
     */
    public void setIconTheme(int[] iconArray) {
        if (iconArray.length > 3) {
            questionImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), iconArray[0], null));
            diagnosticImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), iconArray[1], null));
            shareImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), iconArray[2], null));
            alertImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), iconArray[3], null));

            // The color state list is resolved through the current theme and then applied to all
            // five labels, including the option label.
            ColorStateList colorStateList = ContextCompat.getColorStateList(getContext(), ThemeUtils.getThemeResId(getContext(), R.color.stockdetail_bottom_tab_text_color));
            questionText.setTextColor(colorStateList);
            shareText.setTextColor(colorStateList);
            diagnosticText.setTextColor(colorStateList);
            alertText.setTextColor(colorStateList);
            optionText.setTextColor(colorStateList);
        }
    }

    /**
     * Three outcomes: selected with hasOption and not isHKMarket shows the pressable "更多" drawable
     * with no padding; selected otherwise shows a minus icon labelled "删自选"; not selected shows a
     * plus icon labelled "自选".
     */
    public void setOptionStatus(boolean selected, boolean hasOption, boolean isHKMarket) {
        optionSelected = selected;
        if (selected) {
            if (hasOption && !isHKMarket) {
                // Padding is reset to zero here because the other two branches set 1.5dp padding
                // and the same ImageView is reused.
                optionImage.setPadding(0, 0, 0, 0);
                optionImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.stock_detail_bottom_more_with_press, null));
                optionText.setText("更多");
            } else {
                int dp2 = MobileUtil.dpToPx(1.5f);
                optionImage.setPadding(dp2, dp2, dp2, dp2);
                StateListDrawable drawable = IconUtils.getIconListDrawable(getContext(), MobileUtil.dpToPx(17.5f),
                        -15692055, -7096065, 0, com.alipay.mobile.antui.R.string.iconfont_minus_square_o);
                optionImage.setImageDrawable(drawable);
                optionText.setText("删自选");
            }
        } else {
            StateListDrawable drawable = IconUtils.getIconListDrawable(getContext(), MobileUtil.dpToPx(17.5f),
                    -15692055, -7096065, 0, com.alipay.mobile.antui.R.string.iconfont_plus_square_o);
            int dp2 = MobileUtil.dpToPx(1.5f);
            optionImage.setPadding(dp2, dp2, dp2, dp2);
            optionImage.setImageDrawable(drawable);
            optionText.setText("自选");
        }
    }

    /**
     * hide option menu
     */
    @Override
    public void dismissCardMenu() {
        // cardMenu is null until showCardMenu first runs, so calling this earlier does nothing.
        if (cardMenu != null) {
            cardMenu.hideDrop();
        }
    }

    public void showOptionMsg(String msg) {
        // Cancels any earlier toast first so a new message replaces the current one instead of
        // waiting behind it.
        if (optionToast != null) {
            optionToast.cancel();
        }
        optionToast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
        optionToast.setGravity(Gravity.CENTER, 0, 0);
        optionToast.show();
    }

    @Override
    public void showToastAndBubble(String msg) {
        // Drops a pending show-toast message so repeated calls show only the latest text. A new
        // Message is used because msg.obj must carry the string.
        handler.removeMessages(2);
        Message message = new Message();
        message.obj = msg;
        message.what = 2;
        handler.sendMessage(message);
    }

    @Override
    public void hideToastAndBubble() {
        // When the bubble is fully VISIBLE it shrinks first, and its end callback then posts
        // message 4. In any other state the deleted toast is posted at once.
        if (goPortfolioBubble != null && goPortfolioBubble.getVisibility() == View.VISIBLE) {
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        } else {
            handler.removeMessages(4);
            handler.sendEmptyMessage(4);
        }
    }

    @Override
    public void showCardMenu(AUCardMenu.OnMessageItemClickListener listener) {
        // The menu and its two items ("提醒" and "删自选") are built once and kept. Type 3 marks each
        // icon as a ready-made drawable.
        if (menuItems == null || cardMenu == null) {
            menuItems = new ArrayList<MessagePopItem>();
            cardMenu = new AUCardMenu(getContext());
            MessagePopItem alert = new MessagePopItem();
            IconInfo iconInfo = new IconInfo();
            iconInfo.type = 3;
            iconInfo.drawable = ContextCompat.getDrawable(getContext(), R.drawable.stockdetail_bottom_alert);
            alert.icon = iconInfo;
            alert.title = "提醒";
            menuItems.add(alert);
            MessagePopItem delete = new MessagePopItem();
            IconInfo iconInfo1 = new IconInfo();
            iconInfo1.type = 3;
            iconInfo1.drawable = AUIIconfontUtils.getIconfontDrawable(getContext(), -15692055, 15, com.alipay.mobile.antui.R.string.iconfont_minus_square_o);
            delete.icon = iconInfo1;
            delete.title = "删自选";
            menuItems.add(delete);
            // The listener is attached only when the menu is first built, so the listener passed
            // to later calls has no effect.
            cardMenu.setOnClickListener(listener);
        }
        // The bubble is hidden before the menu drops down, and case 0 will not show it again while
        // the menu is open.
        if (goPortfolioBubble != null) {
            goPortfolioBubble.setVisibility(View.GONE);
        }
        cardMenu.showDrop(optionLayout, menuItems, -2);
    }

    @Override
    public void showDeleteOptionDialog(String hint, Map<String, String> spmMap, View.OnClickListener positiveButtonListener) {
        // Shows the message with the caller's positive listener; the negative button's listener
        // does no extra work.
        AFAlertDialog alertDialog = new AFAlertDialog(getContext());
        alertDialog.setMessage(hint)
                .setPositiveButton(positiveButtonListener)
                .setNegativeButton(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    @Override
    public void updateDiscussRedPointStatus(boolean status) {
        redPointContainer.setVisibility(status ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateDiagnosticView(boolean visible) {
        diagnosticLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateAlertView(boolean visible, boolean isOTC, boolean isHK) {
        // OTC or HK forces the alert tab to GONE whatever visible says; visible only decides for
        // other markets.
        alertLayout.setVisibility((isOTC || isHK) ? View.GONE : visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateOptionView(boolean hasOption, boolean isOTC, boolean isHK) {
        // The three flags map position for position onto setOptionStatus's selected, hasOption and
        // isHKMarket.
        setOptionStatus(hasOption, isOTC, isHK);
    }

    @Override
    public void updateTradeView(boolean visible) {
        tradeText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Drives the option toast and the go-portfolio bubble. It is given a weak reference
     * of its outer view, but keeps the view itself once constructed.
     */
    static final class BottomBarHandler extends Handler {
        /**
         * Holds the view directly once constructed; every case still checks it for null before
         * use.
         */
        private AFWDetailBottomBarView outerView;
        public BottomBarHandler(WeakReference<AFWDetailBottomBarView> view){
            outerView = view.get();
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what){
                case 0: // show bubble
                    if (outerView != null) {
                        // The bubble needs three things before it shows: a bubble has been set,
                        // the card menu is missing or closed, and the option is selected. If any
                        // is missing the message does nothing.
                        if (outerView.goPortfolioBubble != null && (outerView.cardMenu == null || !outerView.cardMenu.isShowing())
                                && outerView.optionSelected) {
                            int[] position = new int[2];
                            outerView.optionLayout.getLocationOnScreen(position);
                            int viewWidth = outerView.optionLayout.getWidth();
                            // The cast requires the bubble to sit inside a RelativeLayout,
                            // otherwise it throws ClassCastException.
                            RelativeLayout.LayoutParams bubbleLayoutParams = (RelativeLayout.LayoutParams) outerView.goPortfolioBubble.getLayoutParams();
                            // Centers the bubble over the option tab using integer division.
                            // Example: tab x 900, tab width 180, bubble width 300 gives 900 + (180
                            // − 300) / 2 = 840.
                            int bubbleMarginLeft = position[0] + (viewWidth - outerView.goPortfolioWidth) / 2;
                            // Continuing the example with margin 30 on a 1080 screen: 300 + 840 +
                            // 30 = 1170 ≥ 1080, so the left edge is clamped to 1080 − 300 − 30 =
                            // 750 and deltaX = 900 − 750 + 90 = 240, which keeps the arrow on the
                            // tab center at 990.
                            if (outerView.goPortfolioWidth + bubbleMarginLeft + outerView.goPortfolioMargin >= outerView.screenWidth) {
                                bubbleMarginLeft = outerView.screenWidth - outerView.goPortfolioWidth - outerView.goPortfolioMargin;
                                float deltaX = position[0] - bubbleMarginLeft + viewWidth / 2.0f;
                                outerView.goPortfolioBubble.setBubbleParams(deltaX);
                            } else {
                                // When the bubble fits on screen, the arrow sits at the bubble's
                                // horizontal middle.
                                outerView.goPortfolioBubble.setBubbleParams(outerView.goPortfolioWidth / 2.0f);
                            }
                            bubbleLayoutParams.leftMargin = bubbleMarginLeft;
                            Logger.log("AFWDetailBottomBarView", "[stock]", "leftMargin: " + bubbleLayoutParams.leftMargin);
                            outerView.goPortfolioBubble.setLayoutParams(bubbleLayoutParams);
                            // Exposure tracking is sent only when the host is StockDetailActivity
                            // with stock data loaded; the bubble itself is shown either way.
                            if (outerView.getContext() instanceof StockDetailActivity) {
                                StockDetailsDataBase stockDetailsDataBase = ((StockDetailActivity) outerView.getContext()).stockData;
                                if (stockDetailsDataBase != null) {
                                    Map<String, String> spmMap = SpmTrackerUtils.fillSharedSpmParams(stockDetailsDataBase,
                                            ((StockDetailActivity) outerView.getContext()).marketType);
                                    SpmTracker.expose(outerView, "SJS64.P2467.c3782.d26295", Constants.MONITOR_BIZ_CODE, spmMap);
                                }
                            }
                            if (outerView.showAnimator == null) {
                                outerView.showAnimator = ValueAnimator.ofFloat(0.0f, 800.0f);
                                outerView.showAnimator.setDuration(800L);
                                outerView.showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public final void onAnimationUpdate(ValueAnimator animation) {
                                        float value = (float) animation.getAnimatedValue();
                                        // Values 0–100 grow the scale linearly from 0 to 1. Values
                                        // 100–800 are mapped to t from 0 to 1 for the wobble
                                        // phase. The range is in value units, not milliseconds,
                                        // because the default interpolator is not linear.
                                        if (value >= 0 && value <= 100) {
                                            value = value / 100f;
                                            outerView.goPortfolioBubble.setScaleX(value);
                                            outerView.goPortfolioBubble.setScaleY(value);
                                        } else if (value > 100 && value <= 800) {
                                            value = (value - 100) / 700f;
                                            // damped oscillation around the full size
                                            value = (float) (Math.sin(4 * Math.PI * value) / Math.exp(value * 2.0f) * 0.1f + 1.0);
                                            outerView.goPortfolioBubble.setScaleX(value);
                                            outerView.goPortfolioBubble.setScaleY(value);
                                        }
                                    }
                                });
                                outerView.showAnimator.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public final void onAnimationEnd(Animator animation) {
                                        // Sets scale to exactly 1 so the bubble does not stay at a
                                        // small wobble offset when the animation ends.
                                        outerView.goPortfolioBubble.setScaleX(1);
                                        outerView.goPortfolioBubble.setScaleY(1);
                                    }

                                    @Override
                                    public final void onAnimationStart(Animator animation) {
                                        // Resets scale to 0 and alpha to 1 before the bubble
                                        // becomes visible, because a previous hide leaves alpha at
                                        // 0.
                                        outerView.goPortfolioBubble.setScaleX(0);
                                        outerView.goPortfolioBubble.setScaleY(0);
                                        outerView.goPortfolioBubble.setVisibility(View.VISIBLE);
                                        outerView.goPortfolioBubble.setAlpha(1);
                                    }

                                    @Override
                                    public final void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public final void onAnimationRepeat(Animator animation) {

                                    }
                                });
                            } else if (outerView.showAnimator.isRunning()) {
                                // A running animation is cancelled first so the next start replays
                                // from scale 0.
                                outerView.showAnimator.cancel();
                            }
                            outerView.showAnimator.start();
                        }
                    }
                    break;
                case 1: // hide bubble
                    if (outerView != null) {
                        // This check accepts INVISIBLE as well as VISIBLE, while
                        // hideToastAndBubble only routes fully VISIBLE bubbles here.
                        if (outerView.goPortfolioBubble != null && outerView.goPortfolioBubble.getVisibility() != View.GONE) {
                            if (outerView.hideAnimator == null) {
                                // Runs 350 value units with a DecelerateInterpolator, so the
                                // shrink is quick at first and slows near the end.
                                outerView.hideAnimator = ValueAnimator.ofFloat(0.0f, 350.0f);
                                outerView.hideAnimator.setDuration(350L);
                                outerView.hideAnimator.setInterpolator(new DecelerateInterpolator());
                                outerView.hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public final void onAnimationUpdate(ValueAnimator animation) {
                                        float value = (float) animation.getAnimatedValue();
                                        // Maps 0→1 and 350→0 and applies the result to scale and
                                        // alpha alike. For example, 175 gives 0.5.
                                        value = (350.0f - value) / 350.0f;
                                        outerView.goPortfolioBubble.setScaleX(value);
                                        outerView.goPortfolioBubble.setScaleY(value);
                                        outerView.goPortfolioBubble.setAlpha(value);
                                    }
                                });
                                outerView.hideAnimator.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public final void onAnimationEnd(Animator animation) {
                                        outerView.goPortfolioBubble.setScaleX(0);
                                        outerView.goPortfolioBubble.setScaleY(0);
                                        outerView.goPortfolioBubble.setAlpha(0);
                                        outerView.goPortfolioBubble.setVisibility(View.GONE);
                                        // Every completed hide goes on to the deleted toast, so
                                        // the bubble shrink and that toast always appear in that
                                        // order.
                                        outerView.handler.removeMessages(4);
                                        outerView.handler.sendEmptyMessage(4);
                                    }

                                    @Override
                                    public final void onAnimationStart(Animator animation) {
                                        outerView.goPortfolioBubble.setScaleX(1);
                                        outerView.goPortfolioBubble.setScaleY(1);
                                        outerView.goPortfolioBubble.setAlpha(1);
                                    }

                                    @Override
                                    public final void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public final void onAnimationRepeat(Animator animation) {

                                    }
                                });
                            } else if (outerView.hideAnimator.isRunning()) {
                                outerView.hideAnimator.cancel();
                            }
                            outerView.hideAnimator.start();
                        }
                    }
                    break;
                case 2: // show toast
                    if (outerView != null) {
                        // Messages without a String payload are ignored, and no follow-up is
                        // scheduled for them.
                        if (msg.obj instanceof String) {
                            outerView.showOptionMsg((String) msg.obj);
                            removeMessages(3);
                            // The toast is cancelled after 700 ms. A newer show replaces any
                            // pending cancel, so the toast shown last gets the full 700 ms.
                            sendEmptyMessageDelayed(3, 700L);
                        }
                    }
                    break;
                case 3: // hide toast, then show bubble if needed
                    if (outerView != null) {
                        if (outerView.optionToast != null) {
                            outerView.optionToast.cancel();
                        }
                        // The bubble step is queued only while StockRouter.enabled is false.
                        // Otherwise the sequence ends with the toast.
                        if (!StockRouter.enabled) {
                            Logger.log("AFWDetailBottomBarView", "[stock]", "has not seen portfolio, show goPortfolio");
                            removeMessages(0);
                            // Waits 300 ms after the toast is cancelled. Case 0 then checks its
                            // own conditions again before showing anything.
                            sendEmptyMessageDelayed(0, 300L);
                        }
                    }
                    break;
                case 4: // show "deleted" toast
                    if (outerView != null) {
                        // Shows a fixed "删除成功" message through the same single-toast path,
                        // replacing any toast already showing.
                        outerView.showOptionMsg("删除成功");
                        removeMessages(5);
                        sendEmptyMessageDelayed(5, 700L);
                    }
                    break;
                case 5: // hide "deleted" toast
                    if (outerView != null) {
                        // The toast is cancelled only if one was ever created, because optionToast
                        // is null until showOptionMsg first runs.
                        if (outerView.optionToast != null) {
                            outerView.optionToast.cancel();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One callback per tappable item. Each is called from onClick only after the listener check
     * and the one-second debounce pass.
     */
    public interface BottomViewOnClickListener {
        public void onQuestionClick();
        public void onDiagnosticClick();
        public void onShareClick();
        public void onAlertClick();
        public void onOptionClick();
        public void onTradeClick();
    }
}
