/*
 * Shows the result of a credit card repayment. After the views are bound, initView reads the bill
 * number, the creation response and the card info from the intent, then queries the repayment
 * status by bill number. The query result comes back through onQueryTradeResultSuccess, which
 * draws a pending, success or failure section and, for pending and success, a recommendation area.
 * A failed query or an unknown bill status opens the home app and closes the page. The title
 * button and back both go through jump, which chooses between opening a return URL, destroying the
 * hosting app or just finishing. h5Page is created while rendering and released in onDestroy.
 */
package com.alipay.ccrapp.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.ccrapp.ResourceIds;
import com.alipay.ccrapp.bean.JumpSource;
import com.alipay.ccrapp.data.CardCacheManager;
import com.alipay.ccrapp.enums.CCROldUserBehavorEnum;
import com.alipay.ccrapp.rpc.GetRepaymentResultRunnable;
import com.alipay.ccrapp.rpc.SendRepaymentChatMsgRunnable;
import com.alipay.ccrapp.util.BankCardUtils;
import com.alipay.ccrapp.util.CcrLogger;
import com.alipay.ccrapp.util.ErrorLogger;
import com.alipay.ccrapp.util.JsonLogUtils;
import com.alipay.ccrapp.util.UserBehaviorLogger;
import com.alipay.ccrprod.biz.rpc.vo.request.RepaymentResultMobileChatMsgReqVO;
import com.alipay.ccrprod.biz.rpc.vo.response.CreateCreditCardRepaymentRespVO;
import com.alipay.ccrprod.biz.rpc.vo.response.GetRepaymentResultRespVO;
import com.alipay.ccrprod.biz.rpc.vo.response.RepaymentResultMobileChatMsgRespVO;
import com.alipay.ccrprod.biz.rpc.vo.response.RepaymentResultRecommendRespVO;
import com.alipay.ccrprod.biz.shared.vo.CreditCardInfo;
import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.iconfont.AUIconDrawable;
import com.alipay.mobile.antui.iconfont.model.IconPaintBuilder;
import com.alipay.mobile.beehive.eventbus.Subscribe;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.util.JumpUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonbiz.image.ImageWorker;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APMultiTextTableView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.Serializable;

@EActivity(resName = "repay_result")
public class RepayResultActivity extends CcrBaseActivity {
    /**
     * Tag shared by the trace logger and CcrLogger calls in this class.
     */
    static final String      TAG           = RepayResultActivity.class.getSimpleName();

    @ViewById(resName = "title_name")
    protected APTitleBar     titleBar;

    @ViewById(resName = "repayment_result_layout")
    protected RelativeLayout resultLayout;

    @ViewById(resName = "repayment_success_image")
    protected APImageView       successImage;

    @ViewById(resName = "success_repayment_layout")
    protected APLinearLayout    successLayout;

    @ViewById(resName = "failure_memo_ll")
    protected APLinearLayout       failureMemoLayout;

    @ViewById(resName = "failure_memo_tv")
    protected APTextView           failureMemoText;

    @ViewById(resName = "repayment_txt_success")
    protected TextView          successText;

    @ViewById(resName = "repayment_bank_info")
    protected TextView          bankInfoText;

    @ViewById(resName = "repayment_payment")
    protected TextView          paymentText;

    @ViewById(resName = "repayment_delay_time_tv")
    protected APTextView           delayTimeText;

    @ViewById(resName = "repayment_completeTime")
    protected TextView          completeTimeText;

    @ViewById(resName = "repayment_result_tail_complete")
    protected APLinearLayout    tailCompleteLayout;

    @ViewById(resName = "repayment_txt_result_complete")
    protected TextView          completeText;

    @ViewById(resName = "repayment_bank_info_complete")
    protected TextView          bankInfoCompleteText;

    @ViewById(resName = "repayment_sucess_delay_time_tv")
    protected APTextView           successDelayTimeText;

    @ViewById(resName = "intime_repayment_amount")
    protected  AUTextView       amountText;

    @ViewById(resName = "intime_repayment_charge")
    protected AUTextView charge;


    @ViewById(resName = "repayment_result_image")
    protected APImageView       resultImage;

    @ViewById(resName = "recommend_layout")
    protected ViewGroup         recommendLayout;

    @ViewById(resName = "suc_result_extension_layout")
    protected APFrameLayout     extensionLayout;

    @ViewById(resName = "recommend_table")
    protected APMultiTextTableView recommendTable;

    @ViewById(resName = "divideLine")
    protected View              divideLine;

    @ViewById(resName = "adbannerview")
    protected APAdvertisementView adBannerView;

    /**
     * Set only when a PUBLIC_CORE recommendation carries a link; onDestroy exits it when non-null.
     */
    private H5Page           h5Page;

    /**
     * Taken from the "cardInfo" extra; left null when the extra is missing or of another type, and
     * then no result section is filled in.
     */
    private CreditCardInfo   cardInfo;

    /**
     * Read from AuthService in initView; the recommendation area is built only when this and its
     * user id are non-null.
     */
    private UserInfo         userInfo;

    /**
     * Sent as the argument of the repayment query and as billNo of the chat message request.
     */
    String                   billNumber;

    /**
     * Only checked for presence: when it is null the page finishes before any query is made.
     */
    private CreateCreditCardRepaymentRespVO repayResult;

    /**
     * Created in initView and used only to load a recommendation image from a URL.
     */
    private ImageWorker      imageWorker;

    /**
     * A null charge gives the empty string and writes no log; a zero amount gives the "free" text;
     * any other value is wrapped, e.g. "2.00" becomes the prefix string, then "2.00", then the
     * suffix string.
     */
    String formatCharge(String rawCharge) {
        String charge = "";
        if (rawCharge != null) {
            if (BankCardUtils.isZeroAmount(rawCharge)) {
                charge = getString(ResourceIds.StringIds.charge_amount_free);
            } else {
                charge = getString(ResourceIds.StringIds.charge_amount_prefix) +
                        rawCharge +
                        getString(ResourceIds.StringIds.charge_amount_suffix);
            }
            LoggerFactory.getTraceLogger().info(TAG, "还款结果页 收费区域展示: " + charge);
        }
        return charge;
    }

    /**
     * Amount with thousands formatting, then the yuan unit, then the charge text; passing null as
     * the charge leaves only amount and unit, because formatCharge returns "" for null.
     */
    String formatMoney(String rawAmount, String rawCharge) {
        String result = BankCardUtils.formatThousands(rawAmount) +
                getString(ResourceIds.StringIds.ccr_yuan) +
                formatCharge(rawCharge);

        LoggerFactory.getTraceLogger().info(TAG, "还款结果页 金额区域展示: " + result);
        return result;
    }

    @AfterViews
    protected void initView() {

        // The ad banner is fixed in place and loads its content for the MOBILEREPAY_RESULT space
        // code.
        adBannerView.setScrollDisable(true);
        adBannerView.updateSpaceCode("MOBILEREPAY_RESULT", null, true);

        // The auth service can be absent; then userInfo stays null and the recommendation area is
        // skipped later.
        AuthService authService = (AuthService) AlipayApplication.getInstance()
            .getMicroApplicationContext()
            .getExtServiceByInterface(AuthService.class.getName());

        if (authService != null) {
            userInfo = authService.getUserInfo();
        }

        Intent intent = getIntent();
        // Any exception while reading extras is only logged; fields not yet read stay null, so a
        // missing repayResult still ends the page below.
        try {
            billNumber = intent.getStringExtra("billNumber");
            Serializable createRepayResult = intent.getSerializableExtra("createRepayResult");
            // The instanceof checks make an extra of the wrong type count as missing instead of
            // throwing ClassCastException.
            if (createRepayResult instanceof CreateCreditCardRepaymentRespVO) {
                repayResult = (CreateCreditCardRepaymentRespVO) createRepayResult;
            }
            Serializable ser = intent.getSerializableExtra("cardInfo");
            if (ser instanceof CreditCardInfo) {
                cardInfo = (CreditCardInfo) ser;
            }
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
        // Returning here leaves the title listener unset and sends no query.
        if (repayResult == null) {
            finish();
            return;
        }
        imageWorker = new ImageWorker(RepayResultActivity.this);
        // The title button logs a click event and calls jump(true), whose last fallback finishes
        // the page.
        titleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBehaviorLogger.logEvent(CCROldUserBehavorEnum.REPAYMENT_SUCCESS_FINISH_CLICK, null, null, null);
                jump(true);
            }
        });

        RpcRunConfig config = new RpcRunConfig();
        // The loading indicator can be cancelled by the user.
        config.loadingMode = LoadingMode.CANCELABLE_LOADING;
        // billNumber is passed as the runnable's argument; the outcome arrives in exactly one of
        // the three callbacks below.
        RpcRunner.run(config, new GetRepaymentResultRunnable(),
            new RpcSubscriber(this) {

                @Override
                protected void onSuccess(Object result) {
                    // Rendering is handed to onQueryTradeResultSuccess, which is marked @UiThread
                    // so view updates run on the main thread.
                    GetRepaymentResultRespVO respVO = (GetRepaymentResultRespVO) result;
                    RepayResultActivity.this.onQueryTradeResultSuccess(respVO);
                    return;
                }

                @Override
                protected void onFail(Object result) {
                    GetRepaymentResultRespVO respVO = (GetRepaymentResultRespVO) result;
                    // The base class gets the failed response first, then the page logs it as
                    // JSON, opens the home app and closes.
                    super.onFail(respVO);
                    String logMsg = "信用卡还款结果页 查询还款结果返回失败 " + JsonLogUtils.toJson(respVO);
                    CcrLogger.log(TAG, "[CCR_REPAY_RESULT]", logMsg);
                    BankCardUtils.openHomeApp();
                    finish();
                }

                @Override
                protected void onException(Exception e, RpcTask task) {
                    // Same exit path as a failure; a null exception logs an empty message instead
                    // of throwing.
                    super.onException(e, task);
                    String logMsg = "信用卡还款结果页 查询还款结果返回异常 " + ( e == null ? "" : e.getMessage());
                    CcrLogger.log(TAG, "[CCR_REPAY_RESULT]", logMsg);
                    BankCardUtils.openHomeApp();
                    finish();
                }
            }, billNumber);
        // Written right after the query is started, not after it returns.
        CcrLogger.log(TAG, "[CCR_REPAY_RESULT]", "信用卡还款结果页 界面初始化完成 ");
    }

    @Override
    protected boolean isRegisterToEventBus() {
        // Registration lets onRouteFinish receive EVENT_ROUTE_FINISH.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ErrorLogger.logMessage("receive result from bill query");
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 111 with RESULT_OK has an effect: the recommendation layout is hidden.
        // The card check only decides whether a trace line is written.
        if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                // 最新账单查询成功
                if (cardInfo != null && cardInfo.userCardInfo != null) {
                    LoggerFactory.getTraceLogger().info("ccr", "query bill success");
                }
                recommendLayout.setVisibility(View.GONE);
            }
        }
    }

    @UiThread
    protected void onQueryTradeResultSuccess(GetRepaymentResultRespVO respVO) {
        String logMsg = "信用卡还款结果页 查询还款结果返回成功 respVO.billStatus" + respVO.billStatus;
        CcrLogger.log(TAG, "[CCR_REPAY_RESULT]", logMsg);
        // Only S, P and F (any case) or an exact "I" pass. A null billStatus fails every test, so
        // the page opens the home app and closes.
        if (!"S".equalsIgnoreCase(respVO.billStatus)
                && !"P".equalsIgnoreCase(respVO.billStatus)
                && !"F".equalsIgnoreCase(respVO.billStatus)
                && !"I".equals(respVO.billStatus)) {
            BankCardUtils.openHomeApp();
            finish();
            return;
        }

        LoggerFactory.getTraceLogger().info("ccr", "onQueryTradeResultSuccess");
        // Shown before the card check, so with a null cardInfo or bankInfo this layout is visible
        // but none of its sections are filled.
        resultLayout.setVisibility(View.VISIBLE);

        String repayStatus = respVO.repayStatus;

        if (cardInfo != null && cardInfo.bankInfo != null) {
            // repayStatus picks the section: PAID shows the pending layout, SUCCESS and FAIL share
            // the tail layout with different icon and text, and any other value, null included,
            // logs a warning and draws nothing.
            if ("PAID".equalsIgnoreCase(repayStatus)) {

                String bankName = cardInfo.bankInfo.bankName;

                ErrorLogger.logMessage("repayment result is p refresh view");
                successLayout.setVisibility(View.VISIBLE);

                //pending
                successText.setText(getString(ResourceIds.StringIds.repayment_suc_tips));
                //bank info
                String bankDesc = bankName;

                // With bank "X", tail "1234" and holder "Y" this gives "X(" + tail label + "1234)
                // Y"; an empty tail keeps just the bank name.
                if (cardInfo.userCardInfo != null
                    && !TextUtils.isEmpty(cardInfo.userCardInfo.tail)) {
                    bankDesc = bankName + "(" + getString(ResourceIds.StringIds.ccr_tail)
                               + cardInfo.userCardInfo.tail + ") "
                               + cardInfo.userCardInfo.holderName;
                }
                bankInfoText.setText(bankDesc);

                // In the pending layout the charge is shown in the same line as the amount.
                paymentText.setText(formatMoney(respVO.repayAmount, respVO.chargeAmount));
                completeTimeText.setText(respVO.arriveTimeDesc);

                BankCardUtils.highlightText(completeTimeText, respVO.arriveTimeDesc,
                        "", "d", 0,
                        getResources().getColor(ResourceIds.ColorIds.text_warn));

                // Visibility is set in both branches so the tips view never keeps a state from the
                // layout.
                if (!TextUtils.isEmpty(respVO.ebankTips)) {
                    delayTimeText.setText(respVO.ebankTips);
                    delayTimeText.setVisibility(View.VISIBLE);
                } else {
                    delayTimeText.setVisibility(View.GONE);
                }

                // The memo is only ever shown here, never hidden, so with no reason it keeps its
                // layout visibility.
                if (!TextUtils.isEmpty(respVO.failureReason)) {
                    failureMemoLayout.setVisibility(View.VISIBLE);
                    failureMemoText.setText(respVO.failureReason);
                }

            } else if ("SUCCESS".equalsIgnoreCase(repayStatus)) {
                //success

                String bankName = cardInfo.bankInfo.bankName;
                tailCompleteLayout.setVisibility(View.VISIBLE);

                // 加载默认Alipay图标
                resultImage.setImageResource(ResourceIds.DrawableIds.alipay_logo);
                // ARGB color with full alpha; the failure branch uses its own red value.
                completeText.setTextColor(0xFF00AAEE);
                completeText.setText(getString(ResourceIds.StringIds.repayment_suc_tv));

                //bank info
                String bankDesc = bankName;

                if (cardInfo.userCardInfo != null
                        && !TextUtils.isEmpty(cardInfo.userCardInfo.tail)) {
                    bankDesc = bankName + "(" + getString(ResourceIds.StringIds.ccr_tail)
                            + cardInfo.userCardInfo.tail + ") "
                            + cardInfo.userCardInfo.holderName;
                }
                bankInfoCompleteText.setText(bankDesc);
                if (!TextUtils.isEmpty(respVO.ebankTips)) {
                    successDelayTimeText.setText(respVO.ebankTips);
                    successDelayTimeText.setVisibility(View.VISIBLE);
                } else {
                    successDelayTimeText.setVisibility(View.GONE);
                }

                // The amount is formatted without a charge because the charge has its own view. A
                // zero charge still shows the "free" text; only a null charge hides it.
                amountText.setText(formatMoney(respVO.repayAmount, null));
                if (respVO.chargeAmount != null) {
                    charge.setVisibility(View.VISIBLE);
                    charge.setText(formatCharge(respVO.chargeAmount));
                } else {
                    charge.setVisibility(View.GONE);
                }

            } else if ("FAIL".equalsIgnoreCase(repayStatus)) {
                //fail
                String bankName = cardInfo.bankInfo.bankName;

                // show fail
                IconPaintBuilder iconPaintBuilder = new IconPaintBuilder(
                        getResources().getColor(ResourceIds.ColorIds.icon_red),
                        DensityUtil.dip2px(this, 70),
                        R.string.iconfont_cancel_surface_ios);
                // A 70dp red iconfont drawable replaces the image instead of the logo used for
                // success.
                AUIconDrawable drawable = new AUIconDrawable(this, iconPaintBuilder);
                resultImage.setImageDrawable(drawable);

                tailCompleteLayout.setVisibility(View.VISIBLE);
                completeText.setText(getString(ResourceIds.StringIds.repayment_failed_tv));
                completeText.setTextColor(0xFFF84545);

                amountText.setText(formatMoney(respVO.repayAmount, null));
                if (respVO.chargeAmount != null) {
                    charge.setVisibility(View.VISIBLE);
                    charge.setText(formatCharge(respVO.chargeAmount));
                } else {
                    charge.setVisibility(View.GONE);
                }
                //bank info
                String bankDesc = bankName;

                if (cardInfo.userCardInfo != null
                        && !TextUtils.isEmpty(cardInfo.userCardInfo.tail)) {
                    bankDesc = bankName + "(" + getString(ResourceIds.StringIds.ccr_tail)
                            + cardInfo.userCardInfo.tail + ") "
                            + cardInfo.userCardInfo.holderName;
                }

                bankInfoCompleteText.setText(bankDesc);
                // The return skips the recommendation area, so a failed repayment never shows one.
                return;
            } else {
                // Any status other than PAID, SUCCESS or FAIL ends here, and no recommendation is
                // drawn.
                LoggerFactory.getTraceLogger().warn("ccr",
                        String.format("还款结果页 状态(billStatus=%s)非P,S,F，无法渲染支付结果流程", respVO.billStatus));
                return;
            }

            // Reached only for PAID and SUCCESS. It also needs a logged-in user id and
            // userCardInfo; bankInfo is already known to be non-null.
            RepaymentResultRecommendRespVO recommend = respVO.recommendInfo;
            if (userInfo != null
                && userInfo.getUserId() != null) {

                if (cardInfo.userCardInfo != null && cardInfo.bankInfo != null) {
                    // No recommendation shows the divider alone. Otherwise the table is shown,
                    // while the extension frame and divider are hidden until a PUBLIC_CORE type
                    // shows the frame.
                    if (recommend == null) {
                        recommendLayout.setVisibility(View.GONE);
                        divideLine.setVisibility(View.VISIBLE);
                    } else {
                        recommendLayout.setVisibility(View.VISIBLE);
                        extensionLayout.setVisibility(View.GONE);
                        divideLine.setVisibility(View.GONE);

                        // A bank logo by institution id wins over an image URL; a logo load error
                        // is only logged and leaves the table without a left image.
                        if (!TextUtils.isEmpty(recommend.instId)) {
                            try {
                                recommendTable.setLeftImage(BankCardUtils.loadBankLogo(this, recommend.instId));
                            } catch (Exception e) {
                                LoggerFactory.getTraceLogger().warn("ccr", e);
                            }
                        } else if (!TextUtils.isEmpty(recommend.imgUrl)) {
                            imageWorker.loadImage(recommend.imgUrl, recommendTable);
                        }
                        // Each text is set only when non-empty; otherwise the table keeps whatever
                        // the layout defined.
                        if (!TextUtils.isEmpty(recommend.title)) {
                            recommendTable.setLeftText(recommend.title);
                        }
                        if (!TextUtils.isEmpty(recommend.subTitle)) {
                            recommendTable.setLeftText2(recommend.subTitle);
                        }
                        if (!TextUtils.isEmpty(recommend.buttonText)) {
                            recommendTable.setRightText(recommend.buttonText);
                        }

                        // The type sets the click behavior: FRIEND sends a chat message,
                        // PUBLIC_CORE embeds a web page instead of the table, and any other type
                        // opens its link.
                        if( TextUtils.equals(recommend.type, "FRIEND")) {
                            recommendTable.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CcrLogger.log(TAG, "[CCR_REPAY_RESULT]", "信用卡还款结果页 向对方发送消息 ");
                                    RepaymentResultMobileChatMsgReqVO reqVO = new RepaymentResultMobileChatMsgReqVO();
                                    // The request names the recommended user and this bill.
                                    reqVO.uid = recommend.userId;
                                    reqVO.billNo = billNumber;
                                    // Default run config: no loading mode is set, unlike the
                                    // result query.
                                    RpcRunConfig config = new RpcRunConfig();
                                    RpcRunner.run(config, new SendRepaymentChatMsgRunnable(),
                                            new RpcSubscriber(RepayResultActivity.this) {
                                                @Override
                                                protected void onSuccess(Object result) {
                                                    RepaymentResultMobileChatMsgRespVO respVO = (RepaymentResultMobileChatMsgRespVO) result;
                                                    String logMsg = "信用卡还款结果页 向对方发送消息成功 " + JsonLogUtils.toJson(respVO);
                                                    CcrLogger.log(TAG, "[CCR_REPAY_RESULT]", logMsg);
                                                    // Only a non-empty link in the response opens a
                                                    // schema and closes the page; otherwise the page
                                                    // stays open after the message is sent.
                                                    if (!TextUtils.isEmpty(respVO.link)) {
                                                        JumpUtil.processSchema(respVO.link);
                                                        finish();
                                                    }
                                                }

                                                @Override
                                                protected void onFail(Object result) {
                                                    RepaymentResultMobileChatMsgRespVO respVO = (RepaymentResultMobileChatMsgRespVO) result;
                                                    super.onFail(respVO);
                                                    String logMsg = "信用卡还款结果页 向对方发送消息失败 " + JsonLogUtils.toJson(respVO);
                                                    CcrLogger.log(TAG, "[CCR_REPAY_RESULT]", logMsg);
                                                }
                                            },
                                            reqVO);
                                }
                            });
                        } else if (TextUtils.equals(recommend.type, "PUBLIC_CORE")) {
                            // With an empty link nothing here changes, so the table stays visible
                            // with its texts and has no click listener.
                            String url = recommend.link;
                            if (!TextUtils.isEmpty(url)) {
                                final Bundle params = new Bundle();
                                params.putString("url", url);
                                final H5Bundle bundle = new H5Bundle();
                                bundle.setParams(params);
                                final H5Service h5Service = (H5Service) AlipayApplication
                                        .getInstance().getMicroApplicationContext()
                                        .getExtServiceByInterface(H5Service.class.getName());
                                // The page is kept in the field so onDestroy can exit it.
                                h5Page = h5Service.createPage(this, bundle);
                                // Full width and 133dp tall, converted to pixels, with a bottom
                                // margin of -1 pixel.
                                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        (int) BankCardUtils.dpToPx(this, 133.0F));
                                layoutParams.setMargins(0, 0, 0, -1);

                                extensionLayout.addView(h5Page.getContentView(), layoutParams);
                                extensionLayout.setVisibility(View.VISIBLE);
                                // The embedded page takes the table's place.
                                recommendLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // Other types become clickable only when they carry a link.
                            if (!TextUtils.isEmpty(recommend.link)) {
                                recommendTable.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        JumpUtil.processSchema(recommend.link);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The base call finishes the page first; jump(false) then only adds the return URL or
        // app-destroy routes, since its last branch finishes only for the title button.
        super.onBackPressed();
        jump(false);
    }

    /**
     * Closes the page whenever EVENT_ROUTE_FINISH is posted on the event bus.
     */
    @Subscribe(name = "EVENT_ROUTE_FINISH")
    public void onRouteFinish() {
        //监听到该事件时需要finish当前activity
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The open event is logged once for each creation of the activity.
        UserBehaviorLogger.logEvent(CCROldUserBehavorEnum.REPAYMENT_SUCCESS_RESULT_OPEN, null, null, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null unless a PUBLIC_CORE recommendation was embedded.
        if (h5Page != null) {
            h5Page.exitPage();
        }
    }

    /**
     * @param isFromBtn 是否由标题栏按钮触发的跳转
     */
    @UiThread
    protected void jump(boolean isFromBtn) {

        JumpSource source = CardCacheManager.getInstance().jumpSource;

        Intent intent = getIntent();
        String outTradeNo = intent.getStringExtra("outTradeNo");
        String returnUrl = intent.getStringExtra("returnUrl");
        ErrorLogger.logMessage("returnUrl:" + returnUrl);
        if (StringUtils.isNotBlank(outTradeNo) && StringUtils.isNotBlank(returnUrl)) {
            try{
                mApp.destroy(null);

                Intent viewIntent = new Intent();
                viewIntent.setAction(Intent.ACTION_VIEW);
                viewIntent.setData(Uri.parse(returnUrl));
                // Opened as a new task through ACTION_VIEW, so any handler registered for the
                // URL's scheme may receive it.
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(viewIntent);
            }catch (Exception e){
                ErrorLogger.logError(e);
            }
        } else if (source != null
                   && ("assets".equalsIgnoreCase(source.source) || "bill".equalsIgnoreCase(source.source) || "todo".equalsIgnoreCase(source.source) || "push".equalsIgnoreCase(source.source))) {
            mApp.destroy(null);
        } else {
            if (isFromBtn) {
                finish();
            }
        }
    }
}
